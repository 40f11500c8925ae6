/*
 * Holds one album record as mapped to and from JSON by Gson, with each field bound to the key
 * named in its SerializedName annotation. An album can contain further albums through albumList,
 * which gives a tree of entries. It can also carry its own list of CustomPlaylistModel entries.
 * getCustom_PlaylistIDsJoint flattens that list into one comma-separated string of video IDs.
 */
package cms.tv.streaming.model;

import cms.tv.streaming.model.firebase.CustomPlaylistModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

public class Album {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("auto_banner")
    private Boolean auto_banner;
    @Expose
    @SerializedName("auto_thumbnail")
    private Boolean auto_thumbnail;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("numOfVideos")
    private String numOfVideos;
    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnail_url;
    @Expose
    @SerializedName("banner_url")
    private String banner_url;
    @Expose
    @SerializedName("playlistID")
    private String playlistID;
    /**
     * Child albums. This is null after the no-argument constructor and after the other constructor
     * if null is passed in, so code walking the tree must check for null at each level.
     */
    @Expose
    @SerializedName("albumList")
    private List<Album> albumList;
    @Expose
    @SerializedName("website_url")
    private String website_url;
    @Expose
    @SerializedName("unique_id")
    private String unique_id;
    @Expose
    @SerializedName("android_app_id")
    private String android_app_id;
    @Expose
    @SerializedName("youtube_video_id")
    private String youtube_video_id;
    @Expose
    @SerializedName("sub_name")
    private String sub_name;
    @Expose
    @SerializedName("custom_Id")
    private String custom_Id;
    @Expose
    @SerializedName("search_Keyword")
    private String search_Keyword;


    /**
     * Neither constructor assigns this, so it stays null until Gson fills it from the
     * customPlayList key or setCustom_Playlist is called.
     */
    @Expose
    @SerializedName("customPlayList")
    private List<CustomPlaylistModel> customPlayList;

    /**
     * Sets only the listed display fields. Unlike with the no-argument constructor, id, both auto
     * flags, unique_id, android_app_id, youtube_video_id, sub_name, custom_Id, search_Keyword and
     * customPlayList stay null.
     */
    public Album(String name,
                 String numOfVideos,
                 String thumbnail_url,
                 String banner_url,
                 String playlistID,
                 String website_url,
                 List<Album> albumList) {
        this.name = name;
        this.numOfVideos = numOfVideos;
        this.thumbnail_url = thumbnail_url;
        this.banner_url = banner_url;
        this.playlistID = playlistID;
        this.albumList = albumList;
        this.website_url = website_url;
    }

    /**
     * Gives every string field an empty value and both flags false, so only id, albumList and
     * customPlayList start as null. Gson calls a no-argument constructor when one exists, so keys
     * missing from the JSON keep these defaults.
     */
    public Album() {
        id = null;
        auto_banner = false;
        auto_thumbnail = false;
        name = "";
        numOfVideos = "";
        thumbnail_url = "";
        banner_url = "";
        playlistID = "";
        albumList = null;
        website_url = "";
        unique_id = "";
        android_app_id = "";
        youtube_video_id = "";
        sub_name = "";
        custom_Id = "";
        search_Keyword = "";
    }

    // Treats all albums as equal, so sorting keeps the original order
    public static Comparator<Album> album_id = new Comparator<Album>() {
        @Override
        public int compare(Album o1, Album o2) {
            return 0;
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the boxed flag, which is null after the seven-argument constructor until set.
     */
    public Boolean getAuto_Banner() {
        return auto_banner;
    }

    public void setAuto_banner(Boolean auto_banner) {
        this.auto_banner = auto_banner;
    }

    public String getNumOfVideos() {
        return numOfVideos;
    }

    public void setNumOfVideos(String numOfVideos) {
        this.numOfVideos = numOfVideos;
    }

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public List<CustomPlaylistModel> getCustom_Playlist() {
        return customPlayList;
    }

    /**
     * Builds the IDs by concatenation in list order, putting a comma after every entry but the
     * last. Entries with IDs a, b and c give a,b,c, a single entry a gives a, and a null or empty
     * list gives the empty string. A null ID is appended as the text null.
     */
    public String getCustom_PlaylistIDsJoint() {
        String ids = "";
        if (customPlayList != null && customPlayList.size() > 0) {
            for (int i = 0; i < customPlayList.size(); i++) {
                CustomPlaylistModel m = customPlayList.get(i);

                // Only the last index, size minus one, skips the comma, so the result never ends
                // with a separator.
                if (i < customPlayList.size() - 1) {
                    ids += m.getVideoID() + ",";
                } else {
                    ids += m.getVideoID();
                }
            }
        }

        return ids;
    }

    public void setCustom_Playlist(List<CustomPlaylistModel> customPlayList) {
        this.customPlayList = customPlayList;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setAndroid_app_id(String android_app_id) {
        this.android_app_id = android_app_id;
    }

    public String getAndroid_app_id() {
        return android_app_id;
    }

    public void setYoutube_video_id(String youtube_video_id) {
        this.youtube_video_id = youtube_video_id;
    }

    public String getYoutube_video_id() {
        return youtube_video_id;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setCustom_id(String custom_Id) {
        this.custom_Id = custom_Id;
    }

    public String getCustom_id() {
        return custom_Id;
    }

    public void setAuto_thumbnail(Boolean auto_thumbnail) {
        this.auto_thumbnail = auto_thumbnail;
    }

    public Boolean getAuto_thumbnail() {
        return auto_thumbnail;
    }

    public void setSearch_Keyword(String search_Keyword) {
        this.search_Keyword = search_Keyword;
    }

    public String getSearch_Keyword() {
        return search_Keyword;
    }
}
