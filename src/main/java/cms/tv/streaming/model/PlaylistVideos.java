/*
 * Is itself a list of videos for one fixed playlist id, plus a next-page token that stays null
 * until setNextPageToken stores one.
 */
package cms.tv.streaming.model;

import java.util.ArrayList;

public class PlaylistVideos extends ArrayList<VideoDetailModel> {
    private String mNextPageToken;
    public final String playlistId;


    public PlaylistVideos(String playlistId) {
        super();
        this.playlistId = playlistId;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }
}
