/*
 * Carries the ad network identifiers for the app, and toMap flattens them into a map keyed by the
 * same names as the fields, ready to be written to Firebase Realtime Database.
 */
package cms.tv.streaming.model.firebase;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class FB_Ads_Settings_Data {
    public String banner_ad_unit_id;
    public String interstitial_ad_unit_id;
    public String rewarded_video_ad_unit_id;
    public String native_ad_unit_id;
    public String ads_app_id;

    /**
     * The arguments are not stored, so all five fields start null and are filled by direct
     * assignment before toMap is called.
     */
    public FB_Ads_Settings_Data(Integer ads_Delay, Integer ads_Tap_Delay, Integer ads_Tap_Duration, Integer ads_Duration, Integer ads_On_Cancel_Delay, Boolean update) {
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ads_app_id", ads_app_id);
        result.put("banner_ad_unit_id", banner_ad_unit_id);
        result.put("interstitial_ad_unit_id", interstitial_ad_unit_id);
        result.put("rewarded_video_ad_unit_id", rewarded_video_ad_unit_id);
        result.put("native_ad_unit_id", native_ad_unit_id);
        return result;
    }
}
