/*
 * Checks the rules behind the lists without launching MainActivity: album search through nested
 * sub-albums, word-based title filters on the playlist and favourites cards, how heart taps add
 * and remove favourites, comma-joined custom playlist ids, and a parcel round trip of the video
 * model. Adapters are driven directly: filter runs an adapter's Filter and waits for its callback,
 * and heart builds and binds one card, then taps it. host resets the app state and gives
 * FirebaseDataService a Context from an unstarted Splash. Favourites live in the static
 * Project_Settings.favorite_List, which both the card adapters and YoutubeDetails change.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.Filterable;
import android.widget.FrameLayout;

import cms.tv.streaming.activity.YoutubeDetails;
import cms.tv.streaming.adapter.albumlist.AlbumAdapter;
import cms.tv.streaming.adapter.favoritelist.FavoritetFragment;
import cms.tv.streaming.adapter.playlist.PlaylistFragment;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.PlaylistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.VideoDetailModel;
import cms.tv.streaming.model.firebase.CustomPlaylistModel;
import cms.tv.streaming.utils.FirebaseDataService;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rules: album and title filters, favourites, and the models that carry them. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * The three titles share no words, so each filter case matches by words, not by position.
     */
    private static final String OTTERS = "River Otters at Play";
    private static final String BEARS = "Grizzly Bears and the Salmon Run";
    private static final String EAGLE = "Bald Eagle Fishing Season";

    @Test
    public void albumSearchLooksIntoSubAlbumsAtAnyDepth() {
        Splash host = host();
        // Two levels of nesting under one top album: the search must find deep names and report
        // the top-level album that holds them.
        Album documentaries = album("Live Documentaries", album("Live Cooking Basics"),
                album("Live Space", album("Live Space Stories"), album("Live Moon Landing")));
        Album bears = album("Live Bears Search");
        AlbumAdapter adapter = new AlbumAdapter(host, Arrays.asList(documentaries, bears));
        // Each pair is a query and the expected top-level names joined by bars. Case is ignored,
        // "moon" reaches an album two levels down, and a two-word query matches a sub-album name.
        // No match gives an empty list, and an empty query keeps both albums in order.
        String[][] cases = {{"moon", "Live Documentaries"}, {"Bears", "Live Bears Search"}, {"cooking basics", "Live Documentaries"},
                {"pizza", ""}, {"live", "Live Documentaries|Live Bears Search"}, {"", "Live Documentaries|Live Bears Search"}};
        for (String[] c : cases) {
            filter(adapter, c[0]);
            List<String> names = new ArrayList<>();
            for (Album album : adapter.albumList)
                names.add(album.getName());
            // The query is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], String.join("|", names));
        }
    }

    @Test
    public void titleFiltersKeepTitlesHoldingEveryWordOfTheQuery() {
        host();
        PlaylistVideos videos = new PlaylistVideos("p");
        videos.addAll(Arrays.asList(video("wildOtter01", OTTERS), video("wildBears04", BEARS), video("wildEagle02", EAGLE)));
        PlaylistFragment playlist = new PlaylistFragment(videos, null);
        FavoritelistVideos favourites = new FavoritelistVideos("p");
        // The favourites list gets the same three videos, so both fragments should filter to the
        // same result.
        favourites.arrayList.addAll(videos);
        FavoritetFragment favouriteCards = new FavoritetFragment(favourites, null);
        // "salmon BEARS" keeps the bears title although the words are reordered and differ in
        // case. "bears otters" keeps nothing, since no title holds both words. Whitespace alone
        // also keeps nothing, and an empty query restores all three in order.
        String[][] cases = {{"salmon BEARS", BEARS}, {"bears otters", ""}, {"river", OTTERS}, {"   ", ""},
                {"", OTTERS + "|" + BEARS + "|" + EAGLE}};
        for (String[] c : cases) {
            filter(playlist, c[0]);
            filter(favouriteCards, c[0]);
            assertEquals(c[0], c[1], titles(playlist.mPlaylistVideos));
            assertEquals(c[0], c[1], titles(favouriteCards.mPlaylistVideos.arrayList));
        }
    }

    @Test
    public void favouritesHoldEachVideoOnceNewestFirst() {
        Splash host = host();
        // A fresh favourites list, so earlier tests leave nothing in the static.
        Project_Settings.favorite_List = new FavoritelistVideos("album");
        PlaylistVideos videos = new PlaylistVideos("album");
        // The third video is a separate object with the same id as the first.
        videos.addAll(Arrays.asList(video("wildOtter01", OTTERS), video("wildBears04", BEARS), video("wildOtter01", OTTERS)));
        PlaylistFragment cards = new PlaylistFragment(videos, null);
        // Taps one heart per card. The first adds the otter and the second adds the bears at the
        // front. The third card's video is not yet a favourite, so it is added at the front and
        // the older entry with the same id is dropped, leaving two entries.
        for (int i = 0; i < 3; i++)
            heart(host, cards, i);
        assertEquals("wildOtter01|wildBears04", ids(Project_Settings.favorite_List.arrayList));
        assertSame(videos.get(2), Project_Settings.favorite_List.arrayList.get(0));
        // The first card's video is now marked favourite, so its heart removes the otter entry,
        // even though that entry is the third object.
        heart(host, cards, 0);
        assertEquals("wildBears04", ids(Project_Settings.favorite_List.arrayList));

        // A fresh otter object is added by hand, behind the bears, to see how the details screen
        // treats an id already present.
        Project_Settings.favorite_List.arrayList.add(video("wildOtter01", OTTERS));
        YoutubeDetails details = (YoutubeDetails) AppRun.start(new Intent(host, YoutubeDetails.class)
                .putExtra(YoutubeDetails.VIDEO_MODEL, video("wildOtter01", OTTERS)));
        // The first tap leaves one otter, now at the front, and the second tap removes it.
        details.findViewById(R.id.fab_Favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wildOtter01|wildBears04", ids(Project_Settings.favorite_List.arrayList));
        details.findViewById(R.id.fab_Favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wildBears04", ids(Project_Settings.favorite_List.arrayList));

        FavoritelistVideos saved = Project_Settings.favorite_List;
        // Eagle goes first and every entry is marked favourite, so a heart tap on the favourites
        // screen means removal.
        saved.arrayList.add(0, video("wildEagle02", EAGLE));
        for (VideoDetailModel video : saved.arrayList)
            video.set_IS_FAVORITE(true);
        int[] told = {0};
        // The callback counts how often the fragment reports a change.
        FavoritetFragment favourites = new FavoritetFragment(saved, () -> told[0]++);
        // The filter leaves only the bears card, so position 0 below is the bears video even
        // though eagle is first in the saved list.
        filter(favourites, "grizzly");
        heart(host, favourites, 0);
        assertEquals("", ids(favourites.mPlaylistVideos.arrayList));
        assertEquals("wildEagle02", ids(saved.arrayList));
        // Removal prunes both the filtered view and the saved list and calls the callback exactly
        // once.
        assertEquals(1, told[0]);
        // Clearing the filter rebuilds from the saved list, and the removed video stays gone.
        filter(favourites, "");
        assertEquals("wildEagle02", ids(favourites.mPlaylistVideos.arrayList));
    }

    @Test
    public void customPlaylistIdsJoinInOrderWithCommas() {
        Album album = new Album();
        // A new album with no list and an album with an empty list both join to an empty string.
        assertEquals("", album.getCustom_PlaylistIDsJoint());
        album.setCustom_Playlist(new ArrayList<CustomPlaylistModel>());
        assertEquals("", album.getCustom_PlaylistIDsJoint());
        List<CustomPlaylistModel> entries = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String id : new String[]{"spaceMars12", "cookCurry10", "wildOtter01"}) {
            CustomPlaylistModel entry = new CustomPlaylistModel();
            entry.setVideoID(id);
            entries.add(entry);
            added.add(id);
            // Setting the list after each addition checks the joined string for one, two and three
            // ids: commas only between ids, and order kept.
            album.setCustom_Playlist(entries);
            assertEquals(String.join(",", added), album.getCustom_PlaylistIDsJoint());
        }
    }

    @Test
    public void videoDetailModelSurvivesAParcel() {
        // Runs with favourite both true and false, and downloaded always the opposite, so a swap
        // of the two flags would show.
        for (boolean favourite : new boolean[]{true, false}) {
            VideoDetailModel video = new VideoDetailModel();
            video.set_VIDEO_ID("wildBears04");
            video.set_VIDEO_TITLE(BEARS);
            video.set_VIDEO_DESC("Grizzly bears wait at the falls for leaping salmon.");
            video.set_VIDEO_IMAGE_URL("https://i.ytimg.com/vi/wildBears04/hqdefault.jpg");
            video.set_VIDEO_DURATION("8:47");
            video.set_VIDEO_VIEW_COUNT("3,902,113");
            video.set_VIDEO_LIKE_COUNT("101,450");
            video.set_VIDEO_DISLIKE_COUNT("1,203");
            video.set_VIDEO_FAVORITE_COUNT("7");
            video.set_VIDEO_COMMENT_COUNT("42");
            video.set_IS_FAVORITE(favourite);
            video.set_IS_DOWNLOADED(!favourite);
            Parcel parcel = Parcel.obtain();
            // writeParcelable also stores the class name, so readParcelable needs the model's
            // class loader to find its CREATOR.
            parcel.writeParcelable(video, 0);
            // Rewind before reading, since the write left the position at the end.
            parcel.setDataPosition(0);
            VideoDetailModel copy = parcel.readParcelable(VideoDetailModel.class.getClassLoader());
            parcel.recycle();
            // Gson writes every non-transient field, so comparing the JSON compares the fields
            // without relying on equals.
            assertEquals(new Gson().toJson(video), new Gson().toJson(copy));
        }
    }

    /** Resets the app state and sets the data service up on a Splash that is built, not created. */
    private static Splash host() {
        AppRun.settings(null);
        // The activity's lifecycle never runs, so nothing is launched; it serves only as a
        // Context.
        Splash splash = Robolectric.buildActivity(Splash.class).get();
        FirebaseDataService.getInstance().setContext(splash);
        return splash;
    }

    private static Album album(String name, Album... subAlbums) {
        Album album = new Album();
        album.setName(name);
        // A leaf album is left without a sub-album list.
        if (subAlbums.length > 0)
            album.setAlbumList(Arrays.asList(subAlbums));
        return album;
    }

    private static VideoDetailModel video(String id, String title) {
        VideoDetailModel video = new VideoDetailModel();
        video.set_VIDEO_ID(id);
        video.set_VIDEO_TITLE(title);
        // Both flags start false, so the first heart tap on a card means adding.
        video.set_IS_FAVORITE(false);
        video.set_IS_DOWNLOADED(false);
        return video;
    }

    private static void filter(Filterable adapter, String query) {
        boolean[] done = {false};
        // Android's Filter works on a worker thread and then posts its result. The listener sets
        // the flag once the result is published, and idleUntil waits for it.
        adapter.getFilter().filter(query, count -> done[0] = true);
        AppRun.idleUntil(() -> done[0]);
    }

    /** Binds the card at this position as the list would and taps its heart. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void heart(Splash host, RecyclerView.Adapter cards, int position) {
        // The parent is a throwaway FrameLayout and the view type is 0. Binding at the position
        // wires that card's listeners to its video.
        RecyclerView.ViewHolder holder = cards.createViewHolder(new FrameLayout(host), 0);
        cards.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.video_Favorite).performClick();
        // Idle so any change posted by the tap has landed before the caller checks the lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles and ids are joined by bars so that a whole list compares as one string.
     */
    private static String titles(List<VideoDetailModel> videos) {
        List<String> titles = new ArrayList<>();
        for (VideoDetailModel video : videos)
            titles.add(video.get_VIDEO_TITLE());
        return String.join("|", titles);
    }

    private static String ids(List<VideoDetailModel> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoDetailModel video : videos)
            ids.add(video.get_VIDEO_ID());
        return String.join("|", ids);
    }
}
