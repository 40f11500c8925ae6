/*
 * Acts as a process-wide store of settings shared through public static fields, with no instance
 * state and no methods. Any code in the app can read or replace a value, so whatever assigns a
 * field must run before code that reads it. Boxed Integer and Boolean fields start as null, apart
 * from isUpdateDialogShown. Unboxing them before they are assigned throws NullPointerException.
 * The primitive booleans start false, except isAdsShown, which starts true.
 */
package cms.tv.streaming.model;

import com.google.api.services.youtube.YouTube;

import java.util.ArrayList;
import java.util.List;

public class Project_Settings {

    /**
     * Shared YouTube Data API client, null until some code builds and stores one.
     */
    public static YouTube yt_DataApi = null;

    public static String developer_Id;

    public static String playlist_Id;
    public static Boolean is_Main_Banner;
    public static Boolean is_Hd_Thumbnail;
    public static boolean is_Hd_Banner;
    public static Boolean is_Main_Banner_Text;
    public static Boolean is_Sub_Banner;
    public static Boolean is_Sub_Banner_Text;
    public static Boolean is_Banner_Ads;
    public static Boolean isUpdateDialogShown = false;

    /**
     * The main_ and sub_ groups hold the same seven settings, one group each; as boxed Integers
     * they stay null until assigned.
     */
    public static Integer main_L_Tab;
    public static Integer main_L_Mob;
    public static Integer main_P_Tab;
    public static Integer main_P_Mob;
    public static Integer main_Grid_Margin;
    public static Integer main_Banner_Duration;
    public static Integer main_Banner_Height;

    public static Integer sub_L_Tab;
    public static Integer sub_L_Mob;
    public static Integer sub_P_Tab;
    public static Integer sub_P_Mob;
    public static Integer sub_Grid_Margin;
    public static Integer sub_Banner_Duration;
    public static Integer sub_Banner_Height;

    /**
     * All favorite lists, kept beside favorite_List for a single one; both are null until
     * assigned.
     */
    public static ArrayList<FavoritelistVideos> favorite_List_All;
    public static FavoritelistVideos favorite_List;

    public static String search_keyword;
    public static List<Album> album_List;
    public static List<Album> menu_List;

    public static String update_store_app_id;
    public static String update_current_version;
    public static Boolean update_required;
    public static Boolean force;
    public static String alert_title;
    public static String alert_message;
    public static Boolean update;

    public static Boolean isDummy;
    public static String dummyURL;
    public static String disclaimer;

    public static String android_app_id = null;
    public static String youtube_video_id;

    public static String custom_playlist_Id;
    public static boolean dialogShown;
    public static boolean isAdsShown = true;

    public static Integer adsDuration;
    public static Integer adsDelay;

    public static Integer ads_Tap_Duration;
    public static Integer ads_Tap_Delay;

    public static Integer ads_On_Cancel_Delay;

    public static String banner_ad_unit_id;
    public static String interstitial_ad_unit_id;
    public static String native_ad_unit_id;
    public static String rewarded_video_ad_unit_id;
    public static String ads_app_id;

    public static String share_message;

    public static String facebook_page_id;

    public static String initial_remove_ads_text;
    public static String success_remove_ads_text;

    public static String package_Id = null;
    public static String uniq_Id;

    public static String default_Thumbnail_Url;
    public static String default_Banner_Url;

    public static String website_Url;


}
