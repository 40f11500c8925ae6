/*
 * Pairs a playlist id with a video list that starts empty; any caller can read or replace either
 * public field.
 */
package cms.tv.streaming.model;

import java.util.ArrayList;

public class FavoritelistVideos {
    public String playlistId;

    public ArrayList<VideoDetailModel> arrayList;

    public FavoritelistVideos(String playlistId) {
        arrayList = new ArrayList();
        this.playlistId = playlistId;
    }
}
