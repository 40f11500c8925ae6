/*
 * Gathers app-wide settings, namely ad timing values, ad unit ids, texts, an update flag, store
 * identifiers and extra fields, for storage in Firebase through toMap. The constructor sets only
 * the five timing values and the update flag; the rest are assigned directly afterwards. toMap
 * copies the scalar fields into a map keyed by each field's name.
 */
package cms.tv.streaming.model.firebase;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class FB_Project_Settings_Data {
    public Integer ads_Delay;
    public Integer ads_Duration;
    public Integer ads_Tap_Duration;
    public Integer ads_Tap_Delay;
    public Integer ads_On_Cancel_Delay;
    public String disclaimer;
    public Boolean update;
    public String developer_Id;
    public String package_Id;
    public String share_message;
    public String success_remove_ads_text;
    public String initial_remove_ads_text;
    public String native_ad_unit_id;
    public String ads_app_id;
    /**
     * Initialised to an empty HashMap so it is never null after construction, even though the
     * constructor does not touch it.
     */
    public Map<String, Boolean> stars = new HashMap<>();
    public String banner_ad_unit_id;
    public String interstitial_ad_unit_id;
    public String rewarded_video_ad_unit_id;
    public Boolean is_Banner_Ads;
    /**
     * Long rather than Integer, so ids beyond the int range fit.
     */
    public Long facebook_page_id;
    public Boolean isDummy;
    public String dummyURL;

    /**
     * Parameter order differs from field order: a call with (1, 2, 3, 4, 5, true) sets ads_Delay
     * 1, ads_Tap_Delay 2, ads_Tap_Duration 3, ads_Duration 4, ads_On_Cancel_Delay 5 and update
     * true.
     */
    public FB_Project_Settings_Data(Integer ads_Delay, Integer ads_Tap_Delay, Integer ads_Tap_Duration, Integer ads_Duration, Integer ads_On_Cancel_Delay, Boolean update) {
        this.ads_Delay = ads_Delay;
        this.ads_Duration = ads_Duration;
        this.ads_Tap_Duration = ads_Tap_Duration;
        this.ads_Tap_Delay = ads_Tap_Delay;
        this.ads_On_Cancel_Delay = ads_On_Cancel_Delay;
        this.update = update;
    }

    /**
     * Excluded from Firebase's own bean mapping; if the map is passed to updateChildren, any null
     * entry deletes that child rather than leaving it unchanged.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ads_Delay", ads_Delay);
        result.put("ads_Duration", ads_Duration);
        result.put("ads_Tap_Duration", ads_Tap_Duration);
        result.put("ads_On_Cancel_Delay", ads_On_Cancel_Delay);
        result.put("ads_Tap_Delay", ads_Tap_Delay);
        result.put("disclaimer", disclaimer);
        result.put("update", update);
        result.put("developer_Id", developer_Id);
        result.put("package_Id", package_Id);
        result.put("share_message", share_message);
        result.put("success_remove_ads_text", success_remove_ads_text);
        result.put("initial_remove_ads_text", initial_remove_ads_text);
        /** ads **/
        result.put("ads_app_id", ads_app_id);
        result.put("banner_ad_unit_id", banner_ad_unit_id);
        result.put("interstitial_ad_unit_id", interstitial_ad_unit_id);
        result.put("rewarded_video_ad_unit_id", rewarded_video_ad_unit_id);
        result.put("native_ad_unit_id", native_ad_unit_id);
        result.put("is_Banner_Ads", is_Banner_Ads);
        /** extra **/
        result.put("facebook_page_id", facebook_page_id);
        result.put("isDummy", isDummy);
        result.put("dummyURL", dummyURL);
        return result;
    }
}
