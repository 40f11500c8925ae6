/*
 * Carries one video's details, readable from JSON through Gson and passable between Android
 * components as a Parcelable. Every count, the duration and the image link are kept as strings,
 * with two Boolean flags for favorite and downloaded state. writeToParcel and readFromParcel must
 * handle the fields in the same sequence. CREATOR rebuilds an instance through the Parcel
 * constructor.
 */
package cms.tv.streaming.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDetailModel implements Parcelable {

    @Expose
    @SerializedName("VIDEO_ID")
    private String VIDEO_ID;
    @Expose
    @SerializedName("VIDEO_TITLE")
    private String VIDEO_TITLE;
    @Expose
    @SerializedName("VIDEO_DESC")
    private String VIDEO_DESC;
    @Expose
    @SerializedName("VIDEO_IMAGE_URL")
    private String VIDEO_IMAGE_URL;
    @Expose
    @SerializedName("VIDEO_DURATION")
    private String VIDEO_DURATION;
    @Expose
    @SerializedName("VIDEO_VIEW_COUNT")
    private String VIDEO_VIEW_COUNT;
    @Expose
    @SerializedName("VIDEO_LIKE_COUNT")
    private String VIDEO_LIKE_COUNT;
    @Expose
    @SerializedName("VIDEO_DISLIKE_COUNT")
    private String VIDEO_DISLIKE_COUNT;
    @Expose
    @SerializedName("VIDEO_FAVORITE_COUNT")
    private String VIDEO_FAVORITE_COUNT;
    @Expose
    @SerializedName("VIDEO_COMMENT_COUNT")
    private String VIDEO_COMMENT_COUNT;
    @Expose
    @SerializedName("IS_FAVORITE")
    private Boolean IS_FAVORITE;
    @Expose
    @SerializedName("IS_DOWNLOADED")
    private Boolean IS_DOWNLOADED;

    /**
     * CREATOR uses this to restore an instance, reading fields in the order writeToParcel wrote
     * them.
     */
    public VideoDetailModel(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Leaves every field null, including both flags, until setters or Gson fill them.
     */
    public VideoDetailModel() {
    }

    /**
     * Android looks up this static CREATOR field to turn parcel data back into objects. newArray
     * supplies a typed array of the requested size for parceled arrays.
     */
    public static final Creator CREATOR = new Creator() {
        public VideoDetailModel createFromParcel(Parcel in) {
            return new VideoDetailModel(in);
        }

        public VideoDetailModel[] newArray(int size) {
            return new VideoDetailModel[size];
        }
    };

    /**
     * Writes ten strings and then two bytes. Changing the order or count here without the same
     * change in readFromParcel shifts every later field on read. Both flags are unboxed, so they
     * must be non-null when this runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VIDEO_ID);
        dest.writeString(VIDEO_TITLE);
        dest.writeString(VIDEO_DESC);
        dest.writeString(VIDEO_IMAGE_URL);
        dest.writeString(VIDEO_DURATION);
        dest.writeString(VIDEO_VIEW_COUNT);
        dest.writeString(VIDEO_LIKE_COUNT);
        dest.writeString(VIDEO_DISLIKE_COUNT);
        dest.writeString(VIDEO_FAVORITE_COUNT);
        dest.writeString(VIDEO_COMMENT_COUNT);
        dest.writeByte((byte) (IS_FAVORITE ? 1 : 0));     //if IS_FAVORITE == true, byte == 1
        dest.writeByte((byte) (IS_DOWNLOADED ? 1 : 0));     //if IS_DOWNLOADED == true, byte == 1
    }

    /**
     * Mirrors writeToParcel step for step. A null string written there comes back as null here,
     * but the flags always come back as true or false, never null.
     */
    private void readFromParcel(Parcel in) {
        VIDEO_ID = in.readString();
        VIDEO_TITLE = in.readString();
        VIDEO_DESC = in.readString();
        VIDEO_IMAGE_URL = in.readString();
        VIDEO_DURATION = in.readString();
        VIDEO_VIEW_COUNT = in.readString();
        VIDEO_LIKE_COUNT = in.readString();
        VIDEO_DISLIKE_COUNT = in.readString();
        VIDEO_FAVORITE_COUNT = in.readString();
        VIDEO_COMMENT_COUNT = in.readString();
        IS_FAVORITE = in.readByte() != 0;     //IS_FAVORITE == true if byte != 0
        IS_DOWNLOADED = in.readByte() != 0;     //IS_DOWNLOADED == true if byte != 0
    }

    /**
     * Zero tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String get_VIDEO_ID() {
        return VIDEO_ID;
    }

    public void set_VIDEO_ID(String _VIDEO_ID) {
        VIDEO_ID = _VIDEO_ID;
    }

    public String get_VIDEO_TITLE() {
        return VIDEO_TITLE;
    }

    public void set_VIDEO_TITLE(String _VIDEO_TITLE) {
        VIDEO_TITLE = _VIDEO_TITLE;
    }

    public String get_VIDEO_DESC() {
        return VIDEO_DESC;
    }

    public void set_VIDEO_DESC(String _VIDEO_DESC) {
        VIDEO_DESC = _VIDEO_DESC;
    }

    public String get_VIDEO_IMAGE_URL() {
        return VIDEO_IMAGE_URL;
    }

    public void set_VIDEO_IMAGE_URL(String _VIDEO_IMAGE_URL) {
        VIDEO_IMAGE_URL = _VIDEO_IMAGE_URL;
    }

    public String get_VIDEO_DURATION() {
        return VIDEO_DURATION;
    }

    public void set_VIDEO_DURATION(String _VIDEO_DURATION) {
        VIDEO_DURATION = _VIDEO_DURATION;
    }

    public String get_VIDEO_VIEW_COUNT() {
        return VIDEO_VIEW_COUNT;
    }

    public void set_VIDEO_VIEW_COUNT(String _VIDEO_VIEW_COUNT) {
        VIDEO_VIEW_COUNT = _VIDEO_VIEW_COUNT;
    }

    public String get_VIDEO_LIKE_COUNT() {
        return VIDEO_LIKE_COUNT;
    }

    public void set_VIDEO_LIKE_COUNT(String _VIDEO_LIKE_COUNT) {
        VIDEO_LIKE_COUNT = _VIDEO_LIKE_COUNT;
    }

    public String get_VIDEO_DISLIKE_COUNT() {
        return VIDEO_DISLIKE_COUNT;
    }

    public void set_VIDEO_DISLIKE_COUNT(String _VIDEO_DISLIKE_COUNT) {
        VIDEO_DISLIKE_COUNT = _VIDEO_DISLIKE_COUNT;
    }

    public String get_VIDEO_FAVORITE_COUNT() {
        return VIDEO_FAVORITE_COUNT;
    }

    public void set_VIDEO_FAVORITE_COUNT(String _VIDEO_FAVORITE_COUNT) {
        VIDEO_FAVORITE_COUNT = _VIDEO_FAVORITE_COUNT;
    }

    public String get_VIDEO_COMMENT_COUNT() {
        return VIDEO_COMMENT_COUNT;
    }

    public void set_VIDEO_COMMENT_COUNT(String _VIDEO_COMMENT_COUNT) {
        VIDEO_COMMENT_COUNT = _VIDEO_COMMENT_COUNT;
    }

    /**
     * Returns the boxed flag, which is null on an instance from the no-argument constructor until
     * it is set.
     */
    public Boolean get_IS_FAVORITE() {
        return IS_FAVORITE;
    }

    public void set_IS_FAVORITE(Boolean _IS_FAVORITE) {
        this.IS_FAVORITE = _IS_FAVORITE;
    }

    public Boolean get_IS_DOWNLOADED() {
        return IS_DOWNLOADED;
    }

    public void set_IS_DOWNLOADED(Boolean _IS_DOWNLOADED) {
        this.IS_DOWNLOADED = _IS_DOWNLOADED;
    }
}
