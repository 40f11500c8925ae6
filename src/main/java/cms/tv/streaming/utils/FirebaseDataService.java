/*
 * Loads the app's remote configuration and menu tree from the root of a Firebase Realtime Database
 * into static fields of Project_Settings. When the read fails or is cancelled, it falls back to a
 * bundled JSON asset. A single shared instance must first get setContext, which builds the YouTube
 * client, binds the callback context and restores saved favorites. Then loadDataFromFirebase
 * attaches a listener that reparses on every change. Both paths fill Project_Settings.album_List
 * through the recursive getMenu or getJsonMenu, and retryDynamicImage then fills in thumbnail and
 * banner URLs, some through playlist lookups whose count in loadingCounter holds back
 * call_DataSetChanged until they have reported back.
 */
package cms.tv.streaming.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import cms.tv.streaming.R;
import cms.tv.streaming.async.GetPlaylistAsyncTask;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.firebase.CustomPlaylistModel;
import cms.tv.streaming.model.firebase.FB_Ads_Settings_Data;
import cms.tv.streaming.model.firebase.FB_Display_Settings_Data;
import cms.tv.streaming.model.firebase.FB_Project_Settings_Data;

import com.firebase.client.Firebase;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing and image-resolution state live in instance fields, while results are written to static
 * Project_Settings fields rather than returned.
 */
public class FirebaseDataService {

    /**
     * Created lazily by getInstance; being static, it lets one object hold the context, callback
     * and loadingCounter for the whole process.
     */
    static FirebaseDataService instance;

    /**
     * Uses the implicit no-argument constructor, so none of the setup in the void method
     * FirebaseDataService runs here, and gson stays null until setContext or storeDataLocally
     * creates it.
     */
    public static FirebaseDataService getInstance() {

        if (instance == null) {

            instance = new FirebaseDataService();

        }

        return instance;
    }

    /**
     * Set in setContext by casting the context; each finishing path checks it for null before
     * calling call_DataSetChanged.
     */
    private OnDatasetChangedCallBack monDatasetChangedCallBack;
    private Context context;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mRef;
    private Gson gson;
    /**
     * Opened in setContext under a file named after the package; storeDataLocally dereferences it,
     * so setContext must have run before any save.
     */
    public SharedPreferences share_Preferences = null;
    // index of the last matched key, shared by all parsing calls
    int keyIndex;
    /**
     * Number of playlist lookups started by retryDynamicImage whose results have not yet been
     * handled; retryDynamicImage only increments it and handleGetDynamicImageResult only
     * decrements it, and the dataset callback fires when it reads zero.
     */
    private int loadingCounter = 0;
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private YouTube mYoutubeDataApi;

    /**
     * Declared with a void return type, so this is an ordinary method that runs only when called
     * by name; it resets the favorites and album containers in Project_Settings to empty ones and
     * sets website_Url to an empty string.
     */
    public void FirebaseDataService() {

        gson = new Gson();
        Project_Settings.favorite_List_All = new ArrayList<FavoritelistVideos>();
        Project_Settings.favorite_List = new FavoritelistVideos("");
        Project_Settings.website_Url = "";
        Project_Settings.album_List = new ArrayList<Album>();
    }

    /**
     * Must run before loadDataFromFirebase and storeDataLocally: it builds the YouTube client,
     * takes the callback, gives the Firebase client its Android context, opens the preferences and
     * restores saved favorites.
     */
    public void setContext(Context context) {
        this.context = context;

            // Published through Project_Settings.yt_DataApi so the playlist tasks share this
            // client.
            // The system property youtube.root.url points the client at another server.
            mYoutubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null)
                    .setApplicationName(this.context.getResources().getString(R.string.app_name))
                    .setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL))
                    .build();
            Project_Settings.yt_DataApi = mYoutubeDataApi;

        monDatasetChangedCallBack = null;
        // The context must implement OnDatasetChangedCallBack; any other context makes this cast
        // throw ClassCastException.
        monDatasetChangedCallBack = (OnDatasetChangedCallBack) context;
        Firebase.setAndroidContext(context);
        share_Preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Favorites are saved as one Gson JSON string; the empty-string default means nothing was
        // stored, and in that case favorite_List_All keeps its current value.
        String All_FavoriteList = share_Preferences.getString("All_FavoriteList", "");
        // dialogShown reads as false when the key has never been written.
        Project_Settings.dialogShown = share_Preferences.getBoolean("dialogShown", false);

        if (gson == null)
            gson = new Gson();

        // A stored string replaces the current list wholesale; malformed JSON makes Gson throw at
        // this point.
        if (!All_FavoriteList.equalsIgnoreCase(""))
            Project_Settings.favorite_List_All = gson.fromJson(All_FavoriteList, new FavoriteListTypeToken().getType());

    }

    /**
     * Writes the whole favorites list back under the same key setContext reads, replacing the
     * earlier value; apply() updates the in-memory preferences at once and queues the disk write
     * without waiting.
     */
    public void storeDataLocally() {


        if (gson == null)
            gson = new Gson();
        share_Preferences.edit().
                putString("All_FavoriteList", gson.toJson(Project_Settings.favorite_List_All)).apply();



    }

    /**
     * Captures ArrayList<FavoritelistVideos> as its type argument, so getType() hands Gson the
     * full generic type that erasure would drop from a plain class literal.
     */
    class FavoriteListTypeToken extends TypeToken<ArrayList<FavoritelistVideos>> {
    }


    /**
     * Reads from the database root, so every top-level node arrives in one snapshot; setContext
     * must come first because the listener reads resources through context.
     */
    public void loadDataFromFirebase() {

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mRef = mFirebaseDatabase.getReference();
        // keepSynced(true) keeps this location's locally cached copy up to date, even while no
        // listener is attached.
        mRef.keepSynced(true);

        // addValueEventListener stays registered: onDataChange runs once with the current data and
        // again after every later change, and each time it repeats the whole parse and image pass.
        mRef.addValueEventListener(new DatasetValueListener());
    }

    /**
     * Maps each known top-level node to Project_Settings fields; any runtime failure while doing
     * so swaps in the offline defaults.
     */
    class DatasetValueListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {


            try {
                // Children are matched by key, ignoring case; a node whose key matches none of the
                // four names is skipped.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    System.out.println(child);
                    // Copied straight from the bound model; a missing Ads_Settings node leaves
                    // these fields as they were.
                    if (child.getKey().equalsIgnoreCase("Ads_Settings")) {
                        FB_Ads_Settings_Data adsSetting = child.getValue(FB_Ads_Settings_Data.class);
                        Project_Settings.ads_app_id = adsSetting.ads_app_id;
                        Project_Settings.banner_ad_unit_id = adsSetting.banner_ad_unit_id;
                        Project_Settings.interstitial_ad_unit_id = adsSetting.interstitial_ad_unit_id;

                        Project_Settings.rewarded_video_ad_unit_id = adsSetting.rewarded_video_ad_unit_id;
                        Project_Settings.native_ad_unit_id = adsSetting.native_ad_unit_id;


                    }

                    // child.getValue binds the node to FB_Display_Settings_Data through the
                    // Firebase mapper; a property absent from the node leaves that model field at
                    // whatever the model class initialises it to.
                    if (child.getKey().equalsIgnoreCase("Display_Settings")) {
                        FB_Display_Settings_Data displaySetting = child.getValue(FB_Display_Settings_Data.class);
                        Project_Settings.main_L_Mob = displaySetting.main_L_Mob;
                        Project_Settings.main_L_Tab = displaySetting.main_L_Tab;
                        Project_Settings.main_P_Tab = displaySetting.main_P_Tab;
                        Project_Settings.main_P_Mob = displaySetting.main_P_Mob;
                        Project_Settings.sub_L_Mob = displaySetting.sub_L_Mob;
                        Project_Settings.sub_L_Tab = displaySetting.sub_L_Tab;
                        Project_Settings.sub_P_Mob = displaySetting.sub_P_Mob;
                        Project_Settings.sub_P_Tab = displaySetting.sub_P_Tab;
                        Project_Settings.is_Hd_Banner = displaySetting.is_Hd_Banner;
                        Project_Settings.is_Hd_Thumbnail = displaySetting.is_Hd_Thumbnail;
                        Project_Settings.main_Banner_Duration = displaySetting.main_Banner_Duration;
                        Project_Settings.sub_Banner_Duration = displaySetting.sub_Banner_Duration;
                        Project_Settings.is_Main_Banner_Text = displaySetting.is_Main_Banner_Text;
                        Project_Settings.is_Sub_Banner_Text = displaySetting.is_Sub_Banner_Text;
                        Project_Settings.main_Grid_Margin = displaySetting.main_Grid_Margin;
                        Project_Settings.sub_Grid_Margin = displaySetting.sub_Grid_Margin;
                        Project_Settings.main_Banner_Height = displaySetting.main_Banner_Height;
                        Project_Settings.sub_Banner_Height = displaySetting.sub_Banner_Height;
                        Project_Settings.is_Main_Banner = displaySetting.is_Main_Banner;
                        Project_Settings.is_Sub_Banner = displaySetting.is_Sub_Banner;
                        Project_Settings.default_Banner_Url = displaySetting.default_Banner_Url;
                        Project_Settings.default_Thumbnail_Url = displaySetting.default_Thumbnail_Url;
                        continue;

                    }
                    // Project-level settings; the facebook_page_id set here is overwritten if the
                    // show node is handled later in the same loop, and again by the isDummy block
                    // after the loop.
                    if (child.getKey().equalsIgnoreCase("Settings")) {
                        FB_Project_Settings_Data projectSetting = child.getValue(FB_Project_Settings_Data.class);
                        Project_Settings.dummyURL = projectSetting.dummyURL;
                        Project_Settings.is_Banner_Ads = projectSetting.is_Banner_Ads;
                        Project_Settings.adsDelay = projectSetting.ads_Delay;
                        Project_Settings.adsDuration = projectSetting.ads_Duration;
                        Project_Settings.ads_Tap_Duration = projectSetting.ads_Tap_Duration;
                        Project_Settings.ads_Tap_Delay = projectSetting.ads_Tap_Delay;
                        Project_Settings.ads_On_Cancel_Delay = projectSetting.ads_On_Cancel_Delay;
                        Project_Settings.developer_Id = projectSetting.developer_Id;
                        Project_Settings.success_remove_ads_text = projectSetting.success_remove_ads_text;
                        Project_Settings.initial_remove_ads_text = projectSetting.initial_remove_ads_text;
                        Project_Settings.update = projectSetting.update;
                        Project_Settings.disclaimer = projectSetting.disclaimer;
                        // toString needs a non-null value, so a node without facebook_page_id
                        // throws and sends the whole pass to the catch below.
                        Project_Settings.facebook_page_id = projectSetting.facebook_page_id.toString();
                        continue;
                    }

                    // The node whose key equals the show_Identifier string resource holds this
                    // app's own fields, its Update_App block and, beneath them, the menu tree.
                    if (child.getKey().equalsIgnoreCase(context.getResources().getString(R.string.show_Identifier))) {

                        DataSnapshot facebook_page_id = child.child("facebook_page_id");
                        DataSnapshot isDummy = child.child("isDummy");
                        DataSnapshot share_message = child.child("share_message");
                        DataSnapshot package_Id = child.child("package_Id");

                        // child(path) accepts a slash-separated path, so these reach into the
                        // nested Update_App node; an absent node still returns a snapshot, whose
                        // value is null.
                        DataSnapshot force = child.child("Update_App/force");
                        DataSnapshot update_required = child.child("Update_App/update_required");
                        DataSnapshot update_current_version = child.child("Update_App/update_current_version");
                        DataSnapshot update_store_app_id = child.child("Update_App/update_store_app_id");
                        DataSnapshot alert_title = child.child("Update_App/alert_title");
                        DataSnapshot alert_message = child.child("Update_App/alert_message");

                        // These nodes must exist. A missing node has a null value and toString
                        // throws, and the offline defaults are loaded instead.
                        Project_Settings.package_Id = package_Id.getValue().toString();
                        Project_Settings.share_message = share_message.getValue().toString();

                        // Absent boolean nodes default to false; the cast assumes a stored
                        // boolean, and any other type throws ClassCastException, which the catch
                        // below handles.
                        Project_Settings.isDummy = (isDummy.getValue() != null) ? (boolean) isDummy.getValue() : false;
                        Project_Settings.facebook_page_id = facebook_page_id.getValue().toString();


                        // Cleared first because getMenu appends to the list it is given; without
                        // this, a second onDataChange would add every album again.
                        Project_Settings.album_List.clear();

                        // getMenu walks the show node itself; entries such as facebook_page_id
                        // fall to its default branch and recurse, so albums may sit at any depth
                        // below this node.
                        Project_Settings.album_List = getMenu(child, Project_Settings.album_List);


                        // These Update_App fields follow the same rules as above: booleans fall
                        // back to false, and strings must be present.
                        Project_Settings.force = (force.getValue() != null) ? (boolean) force.getValue() : false;
                        Project_Settings.update_required = (update_required.getValue() != null) ? (boolean) update_required.getValue() : false;
                        Project_Settings.update_current_version = update_current_version.getValue().toString();
                        Project_Settings.update_store_app_id = update_store_app_id.getValue().toString();
                        Project_Settings.alert_title = alert_title.getValue().toString();
                        Project_Settings.alert_message = alert_message.getValue().toString();

                    }



                }

                // Applied after the loop, so dummy mode overrides whatever Settings supplied
                // regardless of child order: banner ads off, fixed delays of 200 and 100, and a
                // fixed page id.
                if (Project_Settings.isDummy) {

                    Project_Settings.is_Banner_Ads = false;
                    Project_Settings.adsDelay = 200;
                    Project_Settings.ads_On_Cancel_Delay = 100;

                    Project_Settings.facebook_page_id = "000000000";

                }
                // Starts image resolution on the fresh album list; the dataset callback is fired
                // from there, once no lookups remain, rather than here.
                retryDynamicImage(Project_Settings.album_List);

            } catch (RuntimeException | Error error) {
                // Catching Error as well as RuntimeException means a ClassCastException or a
                // NullPointerException from a missing node ends in the offline defaults, followed
                // by a direct call to the callback.
                defautValue();
                if (monDatasetChangedCallBack != null)
                    monDatasetChangedCallBack.call_DataSetChanged();
            }

        }

        /**
         * Runs when the read is refused, for example by database security rules; Firebase then
         * sends this listener no further events, so the offline values stay until a listener is
         * attached again.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {

            defautValue();
            if (monDatasetChangedCallBack != null)
                monDatasetChangedCallBack.call_DataSetChanged();

        }


    }

    private void sortToAscending(List<Album> list) {
        Collections.sort(list, new AlbumIdComparator());
    }

    class AlbumIdComparator implements Comparator<Album> {
        @Override
        public int compare(Album item1, Album item2) {
            return item1.getId() - item2.getId();
        }
    }

    /**
     * Implemented by the context passed to setContext; called when settings and album images are
     * ready or the offline defaults are in place.
     */
    public interface OnDatasetChangedCallBack {

        void call_DataSetChanged();
    }

    /**
     * Fills the same Project_Settings fields from the bundled asset instead of Firebase. A missing
     * key or a wrong type throws JSONException at that point, which is printed; fields assigned up
     * to there keep their new values and the rest stay as before.
     */
    private void defautValue() {

        try {

            // The asset must contain Settings, Ads_Settings, Display_Settings and show_Identifier
            // objects for all of the steps below to run.
            JSONObject jsonData = getJSONData();

            JSONObject ProjectSettings = jsonData.getJSONObject("Settings");

            Project_Settings.isDummy = ProjectSettings.getBoolean("isDummy");
            Project_Settings.dummyURL = ProjectSettings.getString("dummyURL");
            Project_Settings.adsDelay = ProjectSettings.getInt("ads_Delay");
            Project_Settings.adsDuration = ProjectSettings.getInt("ads_Duration");
            Project_Settings.ads_Tap_Duration = ProjectSettings.getInt("ads_Tap_Duration");
            Project_Settings.ads_Tap_Delay = ProjectSettings.getInt("ads_Tap_Delay");
            Project_Settings.ads_On_Cancel_Delay = ProjectSettings.getInt("ads_On_Cancel_Delay");

            Project_Settings.success_remove_ads_text = ProjectSettings.getString("success_remove_ads_text");
            Project_Settings.initial_remove_ads_text = ProjectSettings.getString("initial_remove_ads_text");
            Project_Settings.disclaimer = ProjectSettings.getString("disclaimer");
            Project_Settings.update = ProjectSettings.getBoolean("update");
            Project_Settings.is_Banner_Ads = ProjectSettings.getBoolean("is_Banner_Ads");
            Project_Settings.developer_Id = ProjectSettings.getString("developer_Id");
            Long facebook_page_id = ProjectSettings.getLong("facebook_page_id");


            JSONObject Ads_Settings = jsonData.getJSONObject("Ads_Settings");
            Project_Settings.ads_app_id = Ads_Settings.getString("ads_app_id");
            Project_Settings.banner_ad_unit_id = Ads_Settings.getString("banner_ad_unit_id");
            Project_Settings.interstitial_ad_unit_id = Ads_Settings.getString("interstitial_ad_unit_id");
            Project_Settings.rewarded_video_ad_unit_id = Ads_Settings.getString("rewarded_video_ad_unit_id");
            Project_Settings.native_ad_unit_id = Ads_Settings.getString("native_ad_unit_id");


            JSONObject Display_Settings = jsonData.getJSONObject("Display_Settings");
            Project_Settings.main_P_Tab = Display_Settings.getInt("main_P_Tab");
            Project_Settings.main_L_Tab = Display_Settings.getInt("main_L_Tab");
            Project_Settings.main_P_Mob = Display_Settings.getInt("main_P_Mob");
            Project_Settings.main_L_Mob = Display_Settings.getInt("main_L_Mob");
            Project_Settings.sub_P_Tab = Display_Settings.getInt("sub_P_Tab");
            Project_Settings.sub_L_Tab = Display_Settings.getInt("sub_L_Tab");
            Project_Settings.sub_P_Mob = Display_Settings.getInt("sub_P_Mob");
            Project_Settings.sub_L_Mob = Display_Settings.getInt("sub_L_Mob");
            Project_Settings.is_Hd_Banner = Display_Settings.getBoolean("is_Hd_Banner");
            Project_Settings.is_Hd_Thumbnail = Display_Settings.getBoolean("is_Hd_Thumbnail");
            Project_Settings.main_Banner_Duration = Display_Settings.getInt("main_Banner_Duration");
            Project_Settings.sub_Banner_Duration = Display_Settings.getInt("sub_Banner_Duration");
            Project_Settings.is_Main_Banner_Text = Display_Settings.getBoolean("is_Main_Banner_Text");
            Project_Settings.is_Sub_Banner_Text = Display_Settings.getBoolean("is_Sub_Banner_Text");
            Project_Settings.main_Grid_Margin = Display_Settings.getInt("main_Grid_Margin");
            Project_Settings.sub_Grid_Margin = Display_Settings.getInt("sub_Grid_Margin");
            Project_Settings.main_Banner_Height = Display_Settings.getInt("main_Banner_Height");
            Project_Settings.sub_Banner_Height = Display_Settings.getInt("sub_Banner_Height");
            Project_Settings.is_Main_Banner = Display_Settings.getBoolean("is_Main_Banner");
            Project_Settings.is_Sub_Banner = Display_Settings.getBoolean("is_Sub_Banner");
            Project_Settings.default_Banner_Url = Display_Settings.getString("default_Banner_Url");
            Project_Settings.default_Thumbnail_Url = Display_Settings.getString("default_Thumbnail_Url");

            // Uses the same show_Identifier resource as the Firebase path, so both sources keep
            // this app's fields under the same key.
            JSONObject show = jsonData.getJSONObject(context.getResources().getString(R.string.show_Identifier));

            // Overwrites the isDummy read from Settings, so the show object's value is the one
            // kept.
            Project_Settings.isDummy = show.getBoolean("isDummy");
            Project_Settings.facebook_page_id = show.getString("facebook_page_id");
            Project_Settings.share_message = show.getString("share_message");
            Project_Settings.package_Id = show.getString("package_Id");


            // Update_App is an object nested inside the show object, matching the Update_App/
            // paths read from Firebase.
            JSONObject Update_App = show.getJSONObject("Update_App");
            Project_Settings.force = Update_App.getBoolean("force");
            Project_Settings.update_required = Update_App.getBoolean("update_required");
            Project_Settings.update_current_version = Update_App.getString("update_current_version");
            Project_Settings.update_store_app_id = Update_App.getString("update_store_app_id");
            Project_Settings.alert_title = Update_App.getString("alert_title");
            Project_Settings.alert_message = Update_App.getString("alert_message");

            // Cleared before parsing because getJsonMenu appends; the offline menu replaces any
            // albums from an earlier Firebase pass.
            Project_Settings.album_List.clear();


            // getJsonMenu reads the whole show object, so the menu nodes sit alongside isDummy,
            // share_message and Update_App in the asset.
            Project_Settings.album_List = getJsonMenu(show, Project_Settings.album_List);

            // Resolves images for the offline albums with the same rules as the Firebase path.
            retryDynamicImage(Project_Settings.album_List);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works on the top-level albums only; sub-albums held in getAlbumList are not visited. For
     * each album with auto_thumbnail or auto_banner set, it picks one source in a fixed order:
     * search keyword, then playlist id, then a single video id, then an empty custom_id, then the
     * first entry of the custom playlist. The first two start asynchronous lookups counted in
     * loadingCounter; the others set URLs at once.
     */
    private void retryDynamicImage(List<Album> albumList) {
        for (int i = 0; i < albumList.size(); i++) {
            final Album album = albumList.get(i);

            // Fallback URLs: an empty album URL is replaced by the display default (an empty
            // thumbnail_url becomes default_Thumbnail_Url), while a non-empty one is kept as is.
            String thumbnailUrl = (album.getThumbnail_url().equalsIgnoreCase("")) ? Project_Settings.default_Thumbnail_Url : album.getThumbnail_url();
            String bannerUrl = (album.getBanner_url().equalsIgnoreCase("")) ? Project_Settings.default_Banner_Url : album.getBanner_url();

            // Albums with both auto flags false keep their stored URLs untouched, even empty ones.
            if (album.getAuto_thumbnail() || album.getAuto_Banner()) {

                // Set immediately, so the album carries the fallback while any lookup below is
                // still running.
                if (album.getAuto_thumbnail())
                    album.setThumbnail_url(thumbnailUrl);

                if (album.getAuto_Banner())
                    album.setBanner_url(bannerUrl);

                // The search keyword outranks the playlist id, although the task is still executed
                // with the playlist id as its argument.
                if (!album.getSearch_Keyword().equalsIgnoreCase("")) {

                    loadingCounter++;

                    // onPostExecute is overridden so the task's result goes to
                    // handleGetDynamicImageResult together with this album, captured through the
                    // final local.
                    new GetPlaylistAsyncTask(Project_Settings.yt_DataApi, album.getSearch_Keyword()) {
                        @Override
                        public void onPostExecute(Pair<String, List<Video>> result) {
                            handleGetDynamicImageResult(album, result);
                        }
                    }.execute(album.getPlaylistID());

                } else if (!album.getPlaylistID().equalsIgnoreCase("")) {
                    loadingCounter++;

                    // Same task class, constructed with an empty search string and executed with
                    // the playlist id.
                    new GetPlaylistAsyncTask(Project_Settings.yt_DataApi, "") {
                        @Override
                        public void onPostExecute(Pair<String, List<Video>> result) {
                            handleGetDynamicImageResult(album, result);
                        }
                    }.execute(album.getPlaylistID());


                } else if (!album.getYoutube_video_id().equalsIgnoreCase("")) {

                    // Nested choice: when the matching auto flag is set, the HD flag picks the
                    // sddefault image and otherwise the mqdefault one; when the auto flag is off,
                    // the fallback from above stays. For example, is_Hd_Thumbnail true,
                    // auto_thumbnail true and video id X give the sddefault image of X, while
                    // auto_thumbnail false keeps thumbnailUrl.
                    thumbnailUrl = (Project_Settings.is_Hd_Thumbnail) ? (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + album.getYoutube_video_id() + "/sddefault.jpg" : thumbnailUrl
                            : (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + album.getYoutube_video_id() + "/mqdefault.jpg" : thumbnailUrl;

                    bannerUrl = (Project_Settings.is_Hd_Banner) ? (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + album.getYoutube_video_id() + "/sddefault.jpg" : bannerUrl
                            : (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + album.getYoutube_video_id() + "/mqdefault.jpg" : bannerUrl;
                    album.setThumbnail_url(thumbnailUrl);
                    album.setBanner_url(bannerUrl);

                } else if (album.getCustom_id().equalsIgnoreCase("")) {

                    // With no source to look up, the fallback URLs from the top of the loop are
                    // written to both fields, so an empty URL becomes the display default even
                    // when its own auto flag is off.
                    album.setThumbnail_url(thumbnailUrl);
                    album.setBanner_url(bannerUrl);

                } else {
                    // Only the first entry of the custom playlist decides the image; a null or
                    // empty playlist leaves the fallback URLs.
                    if (album.getCustom_Playlist() != null && album.getCustom_Playlist().size() > 0) {
                        final CustomPlaylistModel customPlaylistModel = album.getCustom_Playlist().get(0);

                        thumbnailUrl = (Project_Settings.is_Hd_Thumbnail) ? (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + customPlaylistModel.getVideoID() + "/sddefault.jpg" : thumbnailUrl
                                : (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + customPlaylistModel.getVideoID() + "/mqdefault.jpg" : thumbnailUrl;

                        bannerUrl = (Project_Settings.is_Hd_Banner) ? (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + customPlaylistModel.getVideoID() + "/sddefault.jpg" : bannerUrl
                                : (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + customPlaylistModel.getVideoID() + "/mqdefault.jpg" : bannerUrl;
                    }

                    // Writes both fields on either outcome of the check above, so this branch
                    // never leaves an album with an empty URL when a display default exists.
                    album.setThumbnail_url(thumbnailUrl);
                    album.setBanner_url(bannerUrl);

                }
            }
        }
        // Fires the callback at once only when the counter reads zero after the loop; otherwise
        // the handleGetDynamicImageResult call that brings it to zero fires it.
        if (loadingCounter == 0 && monDatasetChangedCallBack != null)
            monDatasetChangedCallBack.call_DataSetChanged();

    }

    /**
     * Finishes one lookup: applies the first returned video's image under the same HD and
     * auto-flag rules as retryDynamicImage, then decrements loadingCounter.
     */
    private void handleGetDynamicImageResult(Album album, Pair<String, List<Video>> result) {
        String thumbnailUrl = album.getThumbnail_url();
        String bannerUrl = album.getBanner_url();

        // A null result, a null list or an empty list keeps the album's current URLs, which
        // retryDynamicImage already set to the fallbacks.
        if (result != null && result.second != null && result.second.size() > 0) {
            Video video = result.second.get(0);

            thumbnailUrl = (Project_Settings.is_Hd_Thumbnail) ? (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg" : thumbnailUrl
                    : (album.getAuto_thumbnail()) ? "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg" : thumbnailUrl;

            bannerUrl = (Project_Settings.is_Hd_Banner) ? (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg" : bannerUrl
                    : (album.getAuto_Banner()) ? "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg" : bannerUrl;

        }
        // Both auto flags are cleared even when nothing was found, so a later retryDynamicImage
        // pass over the same Album objects skips this album instead of starting another lookup.
        album.setAuto_thumbnail(false);
        album.setAuto_banner(false);

        album.setThumbnail_url(thumbnailUrl);
        album.setBanner_url(bannerUrl);

        // Each started lookup must reach this line exactly once; otherwise the counter never
        // returns to zero and the callback is never fired.
        loadingCounter--;

        if (loadingCounter == 0 && monDatasetChangedCallBack != null)
            monDatasetChangedCallBack.call_DataSetChanged();
    }

    /**
     * Reads the asset named by the offline_file_path string resource and parses it as one JSON
     * object; a read or parse failure is printed and null is returned.
     */
    public JSONObject getJSONData() {
        String json = null;
        try {
            InputStream is = context.getAssets().open(context.getResources().getString(R.string.offline_file_path));

            // available() is taken as the whole length of the asset, and a single read fills the
            // buffer, which is then decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

            try {
                return new JSONObject(json);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        return null;
    }

    /**
     * Recursively turns a snapshot into albums. All recognised keys among one node's children fill
     * a single Album, and any other key is treated as a nested node and recursed into with the
     * same albumList, while sub builds that album's own child list. The Album is added only if it
     * has an id and at least one source: website, video, app, playlist, search keyword, a
     * non-empty sub list or a custom playlist. Returns the list it was given, now extended.
     */
    private List<Album> getMenu(DataSnapshot dataSnapshot, List<Album> albumList) {

        if (dataSnapshot != null && dataSnapshot.hasChildren()) {

            Album album = null;

            // Each recognised key sets its own field on the same Album, so the order in which
            // children arrive does not change the result.
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                // This child's own index; the recursion below has its own.
                int keyIndex;

                // Created lazily on the first child, whatever its key, so a node with no children
                // never builds one.
                if (album == null)
                    album = new Album();

                // Keys are matched exactly here, unlike the case-insensitive top-level match in
                // onDataChange, so "ID" or "Name" falls to the default branch.
                switch (child.getKey()) {
                    case "name":

                        keyIndex = 1;
                        album.setName(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;

                    case "id":

                        keyIndex = 0;
                        // Firebase hands whole numbers back as Long, so the value is cast to Long
                        // and narrowed to int; a stored decimal or string id throws
                        // ClassCastException, which ends the pass in the offline defaults.
                        album.setId(((Long) dataSnapshot.child(child.getKey()).getValue()).intValue());

                        break;
                    case "banner_url":

                        keyIndex = 2;
                        album.setBanner_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "auto_banner":

                        keyIndex = 3;
                        album.setAuto_banner((Boolean) dataSnapshot.child(child.getKey()).getValue());

                        break;
                    case "playlist_id":

                        keyIndex = 5;
                        album.setPlaylistID(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;

                    case "auto_thumbnail":

                        keyIndex = 4;
                        album.setAuto_thumbnail((Boolean) dataSnapshot.child(child.getKey()).getValue());

                        break;

                    case "search_keyword":

                        keyIndex = 6;
                        album.setSearch_Keyword(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "custom_id":

                        keyIndex = 7;
                        album.setCustom_id(dataSnapshot.child(child.getKey()).getValue().toString());
                        album.setUnique_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "thumbnail_url":

                        keyIndex = 8;
                        album.setThumbnail_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "sub":

                        // sub holds child albums; recursion starts from a fresh list, so they
                        // attach to this album rather than to albumList.
                        keyIndex = 14;
                        album.setAlbumList(getMenu(child, new ArrayList<Album>()));

                        break;

                    case "website_url":
                        keyIndex = 9;
                        album.setWebsite_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "android_app_id":

                        keyIndex = 10;
                        album.setAndroid_app_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;

                    case "youtube_video_id":

                        keyIndex = 11;
                        album.setYoutube_video_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case "sub_name":

                        keyIndex = 12;
                        album.setSub_name(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;

                    case "custom_playlist":

                        keyIndex = 13;
                        // The children of custom_playlist are read as playlist entries by
                        // getCustomList rather than as albums.
                        album.setCustom_Playlist(getCustomList(child));

                        break;
                    default:
                        // Any other key recurses with the same albumList: albums found under it
                        // are added at this level, and a leaf value adds nothing because it has no
                        // children.
                        getMenu(child, albumList);
                        continue;

                }

                // the value is applied a second time by the last matched index
                switch (keyIndex) {
                    case 0:

                        album.setId(((Long) dataSnapshot.child(child.getKey()).getValue()).intValue());

                        break;
                    case 1:

                        album.setName(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 2:

                        album.setBanner_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 3:

                        album.setAuto_banner((Boolean) dataSnapshot.child(child.getKey()).getValue());

                        break;
                    case 4:

                        album.setAuto_thumbnail((Boolean) dataSnapshot.child(child.getKey()).getValue());

                        break;
                    case 5:

                        album.setPlaylistID(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 6:

                        album.setSearch_Keyword(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 7:

                        album.setCustom_id(dataSnapshot.child(child.getKey()).getValue().toString());
                        album.setUnique_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 8:

                        album.setThumbnail_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 9:

                        album.setWebsite_url(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 10:

                        album.setAndroid_app_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 11:

                        album.setYoutube_video_id(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 12:

                        album.setSub_name(dataSnapshot.child(child.getKey()).getValue().toString());

                        break;
                    case 13:

                        album.setCustom_Playlist(getCustomList(child));

                        break;
                    case 14:

                        album.setAlbumList(getMenu(child, new ArrayList<Album>()));

                        break;
                    default:
                        getMenu(child, albumList);

                }
            }

            // Both parse paths share this acceptance rule; for example, an album with an id and
            // only a name is dropped, while the same album with a playlist_id is kept.
            if (album != null && album.getId() != null && (!album.getWebsite_url().equalsIgnoreCase("") || !album.getYoutube_video_id().equalsIgnoreCase("") || !album.getAndroid_app_id().equalsIgnoreCase("") || !album.getPlaylistID().equalsIgnoreCase("") || !album.getSearch_Keyword().equalsIgnoreCase("") || (album.getAlbumList() != null && album.getAlbumList().size() > 0) || (album.getCustom_Playlist() != null && album.getCustom_Playlist().size() > 0))) {

                albumList.add(album);
                // Re-sorted with the Album.album_id comparator after every add, so albums merged
                // in from deeper recursion stay in that order.
                Collections.sort(albumList, Album.album_id);
            }
        }
        return albumList;
    }

    /**
     * JSON counterpart of getMenu for the offline asset, with the same key handling and acceptance
     * rule. Values are read through typed getters, and a JSONException skips only the key that
     * raised it; for example, isDummy: true falls to the default branch, getJSONObject throws, and
     * the loop moves on.
     */
    private List<Album> getJsonMenu(JSONObject jsonObject, List<Album> albumList) {

        // An object with no keys returns albumList unchanged.
        if (jsonObject != null && jsonObject.keys().hasNext()) {

            Album album = null;

            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {

                String key = it.next();
                // This key's own index; the recursion below has its own.
                int keyIndex;

                // a new album is kept only once a key has been read without error
                Album current;
                if (album == null)
                    current = new Album();
                else
                    current = album;

                try {
                    switch (key) {
                        case "id":

                            keyIndex = 0;
                            current.setId(jsonObject.getInt(key));

                            break;
                        case "name":

                            keyIndex = 1;
                            current.setName(jsonObject.getString(key));

                            break;
                        case "playlist_id":

                            keyIndex = 4;
                            current.setPlaylistID(jsonObject.getString(key));

                            break;
                        case "custom_id":

                            keyIndex = 6;
                            current.setCustom_id(jsonObject.getString(key));
                            current.setUnique_id(jsonObject.getString(key));

                            break;
                        case "auto_thumbnail":

                            keyIndex = 8;
                            current.setAuto_thumbnail(jsonObject.getBoolean(key));

                            break;

                        case "auto_banner":

                            keyIndex = 3;
                            current.setAuto_banner(jsonObject.getBoolean(key));

                            break;
                        case "thumbnail_url":

                            keyIndex = 7;
                            current.setThumbnail_url(jsonObject.getString(key));

                            break;
                        case "banner_url":

                            keyIndex = 2;
                            current.setBanner_url(jsonObject.getString(key));

                            break;
                        case "search_keyword":

                            keyIndex = 5;
                            current.setSearch_Keyword(jsonObject.getString(key));

                            break;
                        case "sub":

                            keyIndex = 14;
                            // A sub object recurses from a fresh list; a sub value that is not an
                            // object throws, and the album is left without children.
                            current.setAlbumList(getJsonMenu(jsonObject.getJSONObject(key), new ArrayList<Album>()));

                            break;

                        case "website_url":
                            keyIndex = 9;
                            current.setWebsite_url(jsonObject.getString(key));

                            break;
                        case "android_app_id":

                            keyIndex = 10;
                            current.setAndroid_app_id(jsonObject.getString(key));

                            break;

                        case "youtube_video_id":

                            keyIndex = 11;
                            current.setYoutube_video_id(jsonObject.getString(key));

                            break;
                        case "sub_name":

                            keyIndex = 12;
                            current.setSub_name(jsonObject.getString(key));

                            break;

                        case "custom_playlist":

                            keyIndex = 13;
                            current.setCustom_Playlist(getJsonCustomList(jsonObject.getJSONObject(key)));

                            break;
                        default:

                            // Unknown keys recurse only when their value is an object, and
                            // continue skips album = current, so such keys never create the album
                            // on their own, whereas getMenu creates it for any first child.
                            getJsonMenu(jsonObject.getJSONObject(key), albumList);
                            continue;


                    }

                    // the value is applied a second time by the last matched index
                    switch (keyIndex) {
                        case 0:

                            current.setId(jsonObject.getInt(key));

                            break;
                        case 1:


                            current.setName(jsonObject.getString(key));

                            break;
                        case 2:


                            current.setBanner_url(jsonObject.getString(key));

                            break;
                        case 3:


                            current.setAuto_banner(jsonObject.getBoolean(key));

                            break;
                        case 4:


                            current.setPlaylistID(jsonObject.getString(key));

                            break;

                        case 8:


                            current.setAuto_thumbnail(jsonObject.getBoolean(key));

                            break;

                        case 5:


                            current.setSearch_Keyword(jsonObject.getString(key));

                            break;
                        case 6:


                            current.setCustom_id(jsonObject.getString(key));
                            current.setUnique_id(jsonObject.getString(key));


                            break;
                        case 7:


                            current.setThumbnail_url(jsonObject.getString(key));

                            break;
                        case 14:


                            current.setAlbumList(getJsonMenu(jsonObject.getJSONObject(key), new ArrayList<Album>()));

                            break;

                        case 9:

                            current.setWebsite_url(jsonObject.getString(key));

                            break;
                        case 10:


                            current.setAndroid_app_id(jsonObject.getString(key));

                            break;

                        case 11:


                            current.setYoutube_video_id(jsonObject.getString(key));

                            break;
                        case 12:
                            current.setSub_name(jsonObject.getString(key));

                            break;
                        case 13:


                            current.setCustom_Playlist(getJsonCustomList(jsonObject.getJSONObject(key)));

                            break;
                        default:


                            getJsonMenu(jsonObject.getJSONObject(key), albumList);

                    }

                    // Reached only after both switches succeed, which is what makes the new Album
                    // the kept one.
                    album = current;
                } catch (JSONException e) {
                    // values of an unexpected type are skipped
                }

            }

            // Same acceptance rule as getMenu; because the add comes after the loop, nested albums
            // found through recursion are appended before their parent.
            if (album != null && album.getId() != null && (!album.getWebsite_url().equalsIgnoreCase("") || !album.getYoutube_video_id().equalsIgnoreCase("") || !album.getAndroid_app_id().equalsIgnoreCase("") || !album.getPlaylistID().equalsIgnoreCase("") || !album.getSearch_Keyword().equalsIgnoreCase("") || (album.getAlbumList() != null && album.getAlbumList().size() > 0) || (album.getCustom_Playlist() != null && album.getCustom_Playlist().size() > 0)))
                albumList.add(album);

        }
        return albumList;
    }

    /**
     * Builds playlist entries from a custom_playlist snapshot: each child is one entry whose own
     * children give id, video_id and custom_id. An entry is kept only if it has an id and a
     * non-empty video id.
     */
    private List<CustomPlaylistModel> getCustomList(DataSnapshot dataSnapshot) {
        List<CustomPlaylistModel> customPlaylistList = new ArrayList<>();
        Log.d("|||||||||||||||||||", "|||||||||||||||||||");
        for (DataSnapshot child : dataSnapshot.getChildren()) {

            CustomPlaylistModel customPlaylistModel = null;

            for (DataSnapshot grand_child : child.getChildren()) {
                if (customPlaylistModel == null)
                    customPlaylistModel = new CustomPlaylistModel();

                Log.d("key = ", grand_child.getKey());
                Log.d("video ID = ", child.child(grand_child.getKey()).getValue().toString());

                switch (grand_child.getKey()) {
                    case "id":

                        keyIndex = 0;
                        // getValue(Integer.class) lets the Firebase mapper convert the stored
                        // number to Integer.
                        customPlaylistModel.setId(child.child(grand_child.getKey()).getValue(Integer.class));

                        break;

                    case "video_id":

                        keyIndex = 1;
                        customPlaylistModel.setVideoID(child.child(grand_child.getKey()).getValue().toString());

                        break;

                    case "custom_id":

                        keyIndex = 2;
                        customPlaylistModel.setCustom_Id(child.child(grand_child.getKey()).getValue().toString());

                        break;
                    default:
                        // Other keys are not read, so no index is applied for them.
                        continue;
                }

                // the value is applied a second time by the last matched index
                switch (keyIndex) {
                    case 0:

                        customPlaylistModel.setId(child.child(grand_child.getKey()).getValue(Integer.class));

                        break;

                    case 1:

                        customPlaylistModel.setVideoID(child.child(grand_child.getKey()).getValue().toString());

                        break;

                    case 2:

                        customPlaylistModel.setCustom_Id(child.child(grand_child.getKey()).getValue().toString());

                        break;
                }
            }

            // For example, an entry with id 3 and an empty video_id is dropped, and an entry with
            // no children never builds a model.
            if (customPlaylistModel != null && customPlaylistModel.getId() != null && !customPlaylistModel.getVideoID().equalsIgnoreCase(""))
                customPlaylistList.add(customPlaylistModel);


        }
        Log.d("|||||||||||||||||||", "|||||||||||||||||||");

        return customPlaylistList;

    }

    /**
     * JSON counterpart of getCustomList: each key of the object names an entry object whose id,
     * video_id and custom_id fill one CustomPlaylistModel under the same keep rule.
     */
    private List<CustomPlaylistModel> getJsonCustomList(JSONObject jsonObject) {


        List<CustomPlaylistModel> customPlaylistList = new ArrayList<>();
        Log.d("|||||||||||||||||||", "|||||||||||||||||||");

        // dad walks the entry keys, and son walks the keys inside the current entry.
        for (Iterator<String> dad = jsonObject.keys(); dad.hasNext(); ) {
            String parent_key = dad.next();


            CustomPlaylistModel customPlaylistModel = null;


            Iterator<String> son = null;

            try {
                // Each entry value is expected to be an object; otherwise getJSONObject throws
                // JSONException, which is printed here.
                son = jsonObject.getJSONObject(parent_key).keys();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            while (son.hasNext()) {
                String key = son.next();


                // a new model is kept only once a key has been read without error
                CustomPlaylistModel current;
                if (customPlaylistModel == null)
                    current = new CustomPlaylistModel();
                else
                    current = customPlaylistModel;

                try {
                    switch (key) {
                        case "id":

                            keyIndex = 0;
                            // getInt accepts a number or a numeric string and throws for anything
                            // else, which skips this key through the catch below.
                            current.setId(jsonObject.getJSONObject(parent_key).getInt(key));

                            break;

                        case "video_id":


                            keyIndex = 1;
                            current.setVideoID(jsonObject.getJSONObject(parent_key).getString(key));

                            break;

                        case "custom_id":


                            keyIndex = 2;
                            current.setCustom_Id(jsonObject.getJSONObject(parent_key).getString(key));

                            break;
                        default:
                            // Other keys are not read, so no index is applied for them.
                            continue;
                    }

                    // the value is applied a second time by the last matched index
                    switch (keyIndex) {
                        case 0:


                            current.setId(jsonObject.getJSONObject(parent_key).getInt(key));

                            break;

                        case 1:

                            current.setVideoID(jsonObject.getJSONObject(parent_key).getString(key));

                            break;

                        case 2:

                            current.setCustom_Id(jsonObject.getJSONObject(parent_key).getString(key));

                            break;

                    }

                    customPlaylistModel = current;
                } catch (JSONException e) {
                    // values of an unexpected type are skipped
                }


            }

            // Same keep rule as getCustomList; kept entries are appended in the order the keys are
            // iterated.
            if (customPlaylistModel != null && customPlaylistModel.getId() != null && !customPlaylistModel.getVideoID().equalsIgnoreCase(""))
                customPlaylistList.add(customPlaylistModel);


        }
        Log.d("|||||||||||||||||||", "|||||||||||||||||||");

        return customPlaylistList;

    }


}
