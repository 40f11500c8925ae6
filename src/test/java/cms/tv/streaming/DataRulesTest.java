/*
 * Checks the rules that decide which albums and settings the app keeps from its dataset. Most
 * tests change a parsed copy of the stub database, write it to target/tmp, and launch Splash on it
 * with launch. They then read the results from the static Project_Settings fields, which later
 * launches overwrite. The tests of the offline path call private FirebaseDataService methods
 * through method. They give it a Host context, which can serve a rewritten offline asset and
 * counts dataset callbacks.
 */
package cms.tv.streaming;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.utils.FirebaseDataService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The dataset rules: the snapshot and offline parsers, the settings nodes and the auto images. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void snapshotAdmitsAlbumsWithIdAndDestinationNestedAndFlattened() throws Exception {
        JsonObject db = sample();
        JsonObject show = db.getAsJsonObject("tv_show");
        // Albums 10 to 13 must all be dropped: 10 has only a name, 11 has no id, 12 has a sub
        // whose only child has only a name, and 13 has a custom playlist whose only entry has an
        // empty video_id.
        show.add("10", album(10, "Name Only"));
        show.add("11", album(null, "No Id", "website_url", "'https://example.com/a'"));
        show.add("12", album(12, "Empty Sub", "sub", "{'1': " + album(121, "Name Only Child") + "}"));
        show.add("13", album(13, "Empty Custom", "custom_id", "'c13'",
                "custom_playlist", "{'1': {'custom_id': 'c13', 'id': 1, 'video_id': ''}}"));
        // The non-numeric Extras key holds a group whose album must be flattened into the top
        // level.
        show.add("Extras", JsonParser.parseString("{'1': " + album(14, "Grouped Website", "website_url", "'https://example.com/g'") + "}"));
        // Album 15 has no destination of its own, and an extra key, but it has a child with a
        // website, so it must be admitted through that child.
        show.add("15", JsonParser.parseString("{'id': 15, 'name': 'Parent Of One', 'note': 'staff pick', "
                + "'sub': {'1': {'id': 151, 'name': 'Child', 'website_url': 'https://example.com/c'}}}"));
        JsonObject picks = show.getAsJsonObject("4").getAsJsonObject("custom_playlist");
        // Album 4 gets two bad playlist entries: one has no id and one has an empty video_id. Both
        // must be left out of the joined IDs checked below.
        picks.add("4", JsonParser.parseString("{'custom_id': 'live_editors_picks', 'video_id': 'wildBears04'}"));
        picks.add("5", JsonParser.parseString("{'custom_id': 'live_editors_picks', 'id': 5, 'video_id': ''}"));

        launch(db, "albums");

        List<Album> albums = Project_Settings.album_List;
        // The numbered key 15 must come before the Extras group, even though Extras was added
        // first.
        assertEquals(Arrays.asList("Live Wildlife Diaries", "Live Documentaries", "Live Bears Search", "Live Editor's Picks",
                "Live Humpback Whale Songs", "Live Show Website", "Live Companion App", "Live Lost Playlist",
                "Live Sourdough Bread", "Parent Of One", "Grouped Website"), names(albums));
        // Index 9 is Parent Of One. Being admitted through its child does not give it a website of
        // its own.
        assertEquals("", albums.get(9).getWebsite_url());
        assertEquals(Arrays.asList("Live Cooking Basics", "Live Space", "Live Cooking Website"), names(albums.get(1).getAlbumList()));
        assertEquals(Arrays.asList("Live Space Stories", "Live Moon Landing"), names(albums.get(1).getAlbumList().get(1).getAlbumList()));
        assertEquals("spaceMars12,cookCurry10,wildOtter01", albums.get(3).getCustom_PlaylistIDsJoint());
    }

    @Test
    public void snapshotSettingsNodesMapOntoProjectSettingsAndDummyModeOverrides() throws Exception {
        JsonObject db = sample();
        JsonObject display = db.getAsJsonObject("Display_Settings");
        int n = 10;
        // Each number becomes a distinct value counting up from 10. Each boolean takes whether the
        // counter is divisible by 3 before it is incremented. For example, a number gets 10, the
        // next boolean gets 11 % 3 == 0 (false), and the next boolean gets 12 % 3 == 0 (true). A
        // key mapped to the wrong field therefore shows up as a mismatch.
        for (String key : new ArrayList<>(display.keySet())) {
            JsonPrimitive value = display.getAsJsonPrimitive(key);
            if (value.isNumber())
                display.addProperty(key, n++);
            else if (value.isBoolean())
                display.addProperty(key, n++ % 3 == 0);
        }
        JsonObject show = db.getAsJsonObject("tv_show");
        JsonObject update = show.getAsJsonObject("Update_App");
        update.addProperty("force", true);
        update.addProperty("update_current_version", "2.5");
        show.addProperty("share_message", "Shared from the derived show");

        launch(db, "settings");

        for (String node : new String[]{"Display_Settings", "Ads_Settings", "Settings"})
            assertMapped(db.getAsJsonObject(node));
        assertMapped(update);
        assertMapped(show);
        // assertMapped skips isDummy, so dummy mode is checked here and again after the second
        // launch.
        assertEquals(false, Project_Settings.isDummy);

        show.addProperty("isDummy", true);
        // With isDummy set, the same data must give the fixed dummy values below instead of the
        // ones in the nodes.
        launch(db, "dummy");

        assertEquals(true, Project_Settings.isDummy);
        assertEquals(false, Project_Settings.is_Banner_Ads);
        assertEquals(200, (int) Project_Settings.adsDelay);
        assertEquals(100, (int) Project_Settings.ads_On_Cancel_Delay);
        assertEquals("000000000", Project_Settings.facebook_page_id);
        assertEquals(60, (int) Project_Settings.adsDuration);
    }

    @Test
    public void snapshotWithoutOptionalFlagsLoadsAndWithoutARequiredNodeFallsBackOffline() throws Exception {
        JsonObject db = sample();
        JsonObject show = db.getAsJsonObject("tv_show");
        show.remove("isDummy");
        show.getAsJsonObject("Update_App").remove("force");
        show.getAsJsonObject("Update_App").remove("update_required");
        // The flags are preset to true, so that a load which skipped absent keys would leave them
        // true and fail the checks.
        Project_Settings.isDummy = Project_Settings.force = Project_Settings.update_required = true;

        launch(db, "no-flags");

        assertEquals(false, Project_Settings.isDummy);
        assertEquals(false, Project_Settings.force);
        assertEquals(false, Project_Settings.update_required);
        assertEquals("Live Wildlife Diaries", Project_Settings.album_List.get(0).getName());

        show.remove("share_message");
        // Without share_message the snapshot is not used, and the data comes from the bundled
        // offline asset: its default message and its 8 albums.
        launch(db, "no-share-message");

        assertEquals("Watch the Offline TV Show on your phone", Project_Settings.share_message);
        assertEquals(8, Project_Settings.album_List.size());
    }

    @Test
    public void autoImagesFollowSourcePrecedenceAndAFailedFetchStillEndsTheWait() throws Exception {
        JsonObject db = sample();
        // An HD thumbnail with no HD banner makes thumbnails use the sd image form and banners the
        // mq form, as the expected URLs below show.
        db.getAsJsonObject("Display_Settings").addProperty("is_Hd_Thumbnail", true);
        db.getAsJsonObject("Display_Settings").addProperty("is_Hd_Banner", false);
        JsonObject show = db.getAsJsonObject("tv_show");
        // The sample albums are removed so that the list holds only the seven albums built here,
        // in order.
        for (int i = 1; i <= 9; i++)
            show.remove(String.valueOf(i));
        show.add("1", album(1, "Search", "auto_thumbnail", "true", "auto_banner", "true",
                "search_keyword", "'bears'", "playlist_id", "'PLwildlifeDiariesStandIn000001'"));
        show.add("2", album(2, "Playlist", "auto_thumbnail", "true", "auto_banner", "true",
                "playlist_id", "'PLcookingBasicsStandIn00000002'", "youtube_video_id", "'spaceMoon11'"));
        show.add("3", album(3, "Video", "auto_thumbnail", "true", "auto_banner", "true", "youtube_video_id", "'wildWhale06'",
                "custom_id", "'c3'", "custom_playlist", "{'1': {'custom_id': 'c3', 'id': 1, 'video_id': 'cookCurry10'}}"));
        show.add("4", album(4, "Custom", "auto_thumbnail", "true", "auto_banner", "true", "custom_id", "'c4'", "custom_playlist",
                "{'1': {'custom_id': 'c4', 'id': 1, 'video_id': 'spaceMars12'}, '2': {'custom_id': 'c4', 'id': 2, 'video_id': 'cookCurry10'}}"));
        show.add("5", album(5, "Defaults", "auto_thumbnail", "true", "auto_banner", "true", "website_url", "'https://example.com/w'"));
        show.add("6", album(6, "Lost", "auto_thumbnail", "true", "auto_banner", "true",
                "playlist_id", "'PLremovedPlaylistStandIn000404'", "thumbnail_url", "'https://example.com/own.png'"));
        show.add("7", album(7, "Thumbnail Only", "auto_thumbnail", "true",
                "playlist_id", "'PLspaceStoriesStandIn000000003'", "banner_url", "'https://example.com/keep.png'"));

        Splash splash = launch(db, "images");

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        List<String> images = new ArrayList<>();
        for (Album album : Project_Settings.album_List)
            images.add(album.getThumbnail_url() + " " + album.getBanner_url());
        String defaultThumbnail = "https://example.com/images/default_thumbnail.png";
        String defaultBanner = "https://example.com/images/default_banner.png";
        // The expected URLs, in album order: the search keyword wins over the playlist id, the
        // playlist wins over the video id, and the video id wins over the custom playlist. A
        // custom playlist gives its first video. A website-only album gets both defaults. A
        // playlist that cannot be fetched keeps its own thumbnail and gets the default banner. An
        // album without auto_banner keeps its banner_url.
        assertEquals(Arrays.asList(yt("wildBears04", "sd") + " " + yt("wildBears04", "mq"),
                yt("cookPasta08", "sd") + " " + yt("cookPasta08", "mq"),
                yt("wildWhale06", "sd") + " " + yt("wildWhale06", "mq"),
                yt("spaceMars12", "sd") + " " + yt("spaceMars12", "mq"),
                defaultThumbnail + " " + defaultBanner,
                "https://example.com/own.png " + defaultBanner,
                yt("spaceMoon11", "sd") + " https://example.com/keep.png"), images);
        // Both the looper clock and real time are advanced, so that background fetches can finish.
        // No second activity may be started after the first.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offlineMenuAdmitsAlbumsWithIdAndDestinationNestedAndFlattened() throws Exception {
        // The launch does not matter here: this test calls the offline parser directly.
        AppRun.settings(null);
        // Only One, Parent, Grouped, Custom and Sub First may survive. Name Only has no
        // destination, No Id has no id, and Empty Custom has only an empty video. Parent keeps
        // just its website child. Album 8 is written by hand with sub first and no
        // youtube_video_id, so the result must not depend on key order. isDummy and package_Id are
        // not albums.
        String show = "{'1': " + offline("'id': 1, 'name': 'One', 'playlist_id': 'P1'")
                + ", '2': " + offline("'id': 2, 'name': 'Name Only'")
                + ", '3': " + offline("'name': 'No Id', 'website_url': 'https://example.com/a'")
                + ", '4': " + offline("'id': 4, 'name': 'Parent', 'sub': {'1': "
                + offline("'id': 41, 'name': 'Child', 'website_url': 'https://example.com/c'")
                + ", '2': " + offline("'id': 42, 'name': 'Name Only Child'") + "}")
                + ", 'group': {'x': " + offline("'android_app_id': 'com.example.app', 'id': 5, 'name': 'Grouped'") + "}"
                + ", '6': " + offline("'custom_id': 'c', 'custom_playlist': {'1': {'custom_id': 'c', 'id': 1, 'video_id': 'v1'}, "
                + "'2': {'custom_id': 'c', 'video_id': 'v2'}, '3': {'custom_id': 'c', 'id': 3, 'video_id': ''}, "
                + "'4': {'custom_id': 'c', 'id': 4, 'video_id': 'v4'}}, 'id': 6, 'name': 'Custom'")
                + ", '7': " + offline("'custom_id': 'e', 'custom_playlist': {'1': {'custom_id': 'e', 'id': 1, 'video_id': ''}}, "
                + "'id': 7, 'name': 'Empty Custom'")
                + ", '8': {'sub': {'1': {'name': 'Child Eight', 'website_url': 'https://example.com/e', 'id': 81}}, 'id': 8, 'name': 'Sub First'}"
                + ", 'isDummy': false, 'package_Id': 'cms.tv.streaming'}";

        List<Album> albums = (List<Album>) method("getJsonMenu", JSONObject.class, List.class)
                .invoke(FirebaseDataService.getInstance(), new JSONObject(show), new ArrayList<Album>());

        assertEquals(Arrays.asList("One", "Parent", "Grouped", "Custom", "Sub First"), names(albums));
        assertEquals(Arrays.asList("Child"), names(albums.get(1).getAlbumList()));
        // In Custom's playlist, entry 2 has no id and entry 3 has an empty video_id, so only v1
        // and v4 are joined.
        assertEquals("v1,v4", albums.get(3).getCustom_PlaylistIDsJoint());
    }

    @Test
    public void offlineDefaultsKeepWhatWasReadBeforeAMissingKey() throws Exception {
        AppRun.settings(null);
        // The asset is rewritten with main_L_Mob set to 7 and sub_P_Tab removed, and packed as
        // assets/offline_data.json in a zip. The zip then serves as an extra asset path.
        JsonObject asset = JsonParser.parseString(read("src/main/assets/offline_data.json")).getAsJsonObject();
        asset.getAsJsonObject("Display_Settings").addProperty("main_L_Mob", 7);
        asset.getAsJsonObject("Display_Settings").remove("sub_P_Tab");
        File apk = new File("target/tmp/offline-missing-key.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/offline_data.json"));
            out.write(asset.toString().getBytes(UTF_8));
        }
        // The AssetManager constructor and addAssetPath are reached by reflection, because the
        // public SDK does not expose them.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        Host host = new Host(Robolectric.buildActivity(Splash.class).get(), assets);
        FirebaseDataService.getInstance().setContext(host);
        // Sentinel values show which fields the parse reaches before the missing key stops it.
        Project_Settings.main_L_Mob = -1;
        Project_Settings.sub_L_Mob = -1;
        Project_Settings.package_Id = "before";
        List<Album> before = new ArrayList<>();
        Project_Settings.album_List = before;

        method("defautValue").invoke(FirebaseDataService.getInstance());

        // Keys read before the missing one are applied: main_L_Mob becomes 7 and the interstitial
        // id is set. sub_L_Mob is read after it, so it keeps its -1. The package id and the album
        // list are not touched, and no callback fires.
        assertEquals(7, (int) Project_Settings.main_L_Mob);
        assertEquals("ca-app-pub-0000000000000000/2222222222", Project_Settings.interstitial_ad_unit_id);
        assertEquals(-1, (int) Project_Settings.sub_L_Mob);
        assertEquals("before", Project_Settings.package_Id);
        assertSame(before, Project_Settings.album_List);
        assertEquals(0, host.calls);

        // Clearing the assets makes Host serve the real asset, so the full parse runs and reports
        // once.
        host.assets = null;
        method("defautValue").invoke(FirebaseDataService.getInstance());
        // The callback may arrive after a posted step, so the test waits for it instead of
        // checking at once.
        AppRun.idleUntil(() -> host.calls > 0);

        assertEquals(4, (int) Project_Settings.sub_L_Mob);
        assertEquals(2, (int) Project_Settings.sub_P_Mob);
        assertEquals("cms.tv.streaming", Project_Settings.package_Id);
        assertEquals(8, Project_Settings.album_List.size());
        assertEquals(1, host.calls);
    }

    /** A context around an activity that answers the dataset callback and may serve other assets. */
    static class Host extends ContextWrapper implements FirebaseDataService.OnDatasetChangedCallBack {
        /**
         * When null, getAssets falls back to the wrapped activity's assets.
         */
        AssetManager assets;
        /**
         * Counts call_DataSetChanged, so tests can check whether and how often the service
         * reported a finished load.
         */
        int calls;

        Host(Context base, AssetManager assets) {
            super(base);
            this.assets = assets;
        }

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }

        @Override
        public void call_DataSetChanged() {
            calls++;
        }
    }

    private static Method method(String name, Class<?>... types) throws NoSuchMethodException {
        // getDeclaredMethod finds private methods, which must be made accessible before invoke.
        Method method = FirebaseDataService.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
    }

    private static JsonObject sample() throws Exception {
        return JsonParser.parseString(read("stubs/firebase-database.json")).getAsJsonObject();
    }

    /** A sample album with every key (no sub), this id (null: no id key) and name, and the changes. */
    private static JsonObject album(Integer id, String name, String... changes) throws Exception {
        // sample() parses the file again on each call, so each album starts from a fresh copy of
        // album 7 and changes do not leak between calls.
        JsonObject album = sample().getAsJsonObject("tv_show").getAsJsonObject("7");
        album.addProperty("android_app_id", "");
        album.addProperty("thumbnail_url", "");
        album.addProperty("name", name);
        if (id == null)
            album.remove("id");
        else
            album.addProperty("id", id);
        // changes must come in key and JSON-text pairs. Each value is parsed, so strings need
        // their own quotes: for example, "custom_id", "'c3'" sets the string c3.
        for (int i = 0; i < changes.length; i += 2)
            album.add(changes[i], JsonParser.parseString(changes[i + 1]));
        return album;
    }

    /** An offline album: the keys given, in order, then youtube_video_id last as the asset has it. */
    private static String offline(String keys) {
        return "{" + keys + ", 'youtube_video_id': ''}";
    }

    /** Writes the database, launches the app on it and waits until Splash starts the next screen. */
    private static Splash launch(JsonObject db, String name) throws Exception {
        // The file keeps the given name, so each launch in one test reads its own snapshot.
        File file = new File("target/tmp", name + ".json");
        Files.write(file.toPath(), db.toString().getBytes(UTF_8));
        AppRun.settings(file.getPath());
        Context app = RuntimeEnvironment.getApplication();
        Splash splash = (Splash) AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waiting uses peek, so the started activity stays queued for the caller to read.
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    private static void assertMapped(JsonObject node) throws ReflectiveOperationException {
        for (String key : node.keySet()) {
            // Non-primitives, isDummy and a numeric facebook_page_id are skipped; the rest are
            // compared as strings. For example, a value of 12 under ads_Delay must match
            // String.valueOf(Project_Settings.adsDelay), which is "12".
            if (!node.get(key).isJsonPrimitive() || key.equals("isDummy") || (key.equals("facebook_page_id") && node.get(key).getAsJsonPrimitive().isNumber()))
                continue;
            String field = key.equals("ads_Delay") ? "adsDelay" : key.equals("ads_Duration") ? "adsDuration" : key;
            assertEquals(key, node.get(key).getAsString(), String.valueOf(Project_Settings.class.getField(field).get(null)));
        }
    }

    private static String yt(String videoId, String quality) {
        return "https://img.youtube.com/vi/" + videoId + "/" + quality + "default.jpg";
    }

    private static List<String> names(List<Album> albums) {
        List<String> names = new ArrayList<>();
        for (Album album : albums)
            names.add(album.getName());
        return names;
    }
}
