/*
 * Holds display options for main and sub screens: eight integer grid values, banner switches,
 * heights, margins, durations, HD flags and default banner and thumbnail URLs. All 22 fields are
 * public and set by direct assignment, and toMap copies each one into a map under its own name for
 * a Firebase write. A field that is renamed must also have its key changed in toMap, or the value
 * lands under the old database child.
 */
package cms.tv.streaming.model.firebase;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class FB_Display_Settings_Data {
    public Integer main_L_Mob;
    public Integer main_P_Mob;
    public Integer main_L_Tab;
    public Integer main_P_Tab;
    public Integer sub_L_Mob;
    public Integer sub_P_Mob;
    public Integer sub_L_Tab;
    public Integer sub_P_Tab;
    public Boolean is_Main_Banner;
    public Boolean is_Sub_Banner;
    public Integer main_Banner_Height;
    public Integer sub_Banner_Height;
    public Integer main_Grid_Margin;
    public Integer sub_Grid_Margin;
    public Integer main_Banner_Duration;
    public Integer sub_Banner_Duration;
    public Boolean is_Main_Banner_Text;
    public Boolean is_Sub_Banner_Text;
    public Boolean is_Hd_Banner;
    public Boolean is_Hd_Thumbnail;
    public String default_Banner_Url;
    public String default_Thumbnail_Url;

    /**
     * Parameters are ignored; each of the 22 fields begins null, and toMap passes any unassigned
     * one through as a null entry.
     */
    public FB_Display_Settings_Data(Integer ads_Delay, Integer ads_Tap_Delay, Integer ads_Tap_Duration, Integer ads_Duration, Integer ads_On_Cancel_Delay, Boolean update) {
    }

    /**
     * Excluded so Firebase's bean mapping does not treat toMap as a property named map when
     * serialising the object itself.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("main_L_Mob", main_L_Mob);
        result.put("main_P_Mob", main_P_Mob);
        result.put("main_L_Tab", main_L_Tab);
        result.put("main_P_Tab", main_P_Tab);
        result.put("sub_L_Mob", sub_L_Mob);
        result.put("sub_P_Mob", sub_P_Mob);
        result.put("sub_L_Tab", sub_L_Tab);
        result.put("sub_P_Tab", sub_P_Tab);
        result.put("is_Main_Banner", is_Main_Banner);
        result.put("is_Sub_Banner", is_Sub_Banner);
        result.put("main_Banner_Height", main_Banner_Height);
        result.put("sub_Banner_Height", sub_Banner_Height);
        result.put("main_Grid_Margin", main_Grid_Margin);
        result.put("sub_Grid_Margin", sub_Grid_Margin);
        // Written before main_Banner_Duration, but HashMap keeps no insertion order, so the order
        // of these puts changes nothing.
        result.put("sub_Banner_Duration", sub_Banner_Duration);
        result.put("main_Banner_Duration", main_Banner_Duration);
        result.put("is_Main_Banner_Text", is_Main_Banner_Text);
        result.put("is_Sub_Banner_Text", is_Sub_Banner_Text);
        result.put("is_Hd_Banner", is_Hd_Banner);
        result.put("is_Hd_Thumbnail", is_Hd_Thumbnail);
        result.put("default_Banner_Url", default_Banner_Url);
        result.put("default_Thumbnail_Url", default_Thumbnail_Url);
        return result;
    }
}
