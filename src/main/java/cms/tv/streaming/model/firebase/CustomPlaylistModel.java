/*
 * Holds one playlist entry's custom id, numeric id and video id for JSON conversion by Gson, which
 * reads and writes each field under the key in its SerializedName annotation; a shared comparator
 * is also exposed for sorting lists of entries.
 */
package cms.tv.streaming.model.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class CustomPlaylistModel {

    /**
     * Returns 0 for every pair, so a stable sort such as Collections.sort leaves entries in their
     * existing order.
     */
    public static Comparator<CustomPlaylistModel> custom_list_id = new Comparator<CustomPlaylistModel>() {
        @Override
        public int compare(CustomPlaylistModel o1, CustomPlaylistModel o2) {
            return 0;
        }
    };


    @Expose
    @SerializedName("custom_id")
    private String custom_id = "";

    /**
     * Boxed and null by default, unlike the string fields, which start empty, so callers unboxing
     * getId must handle null.
     */
    @Expose
    @SerializedName("id")
    private Integer id = null;

    @Expose
    @SerializedName("video_id")
    private String video_id = "";


    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getVideoID() {
        return video_id;
    }

    public void setVideoID(String video_id) {
        this.video_id = video_id;
    }

    public String getCustom_Id() {
        return custom_id;
    }

    public void setCustom_Id(String custom_id) {
        this.custom_id = custom_id;
    }

}
