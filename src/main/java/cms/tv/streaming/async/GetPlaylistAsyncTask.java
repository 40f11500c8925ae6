package cms.tv.streaming.async;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import cms.tv.streaming.model.ApiKey;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches one page of videos. With a non-empty search keyword the page comes from a video search,
 * otherwise from the items of the playlist given to execute. The page's ids are then looked up
 * again to get full Video objects (snippet, contentDetails and statistics).
 * <p>
 * execute(playlistId) loads the first page, execute(playlistId, pageToken) the page after it. The
 * result is Pair(nextPageToken, videos); nextPageToken is null on the last page. Any failure gives
 * null, and onPostExecute still runs, so callers that count pending fetches get every one back.
 */
public class GetPlaylistAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {

    /**
     * Videos per page. Also the API's own default for search and playlist items.
     */
    public static final long YOUTUBE_PLAYLIST_MAX_RESULTS = 5L;

    private static final String YOUTUBE_SEARCH_PART = "id,snippet";
    private static final String YOUTUBE_PLAYLIST_PART = "snippet,contentDetails";
    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";

    private final YouTube mYouTubeDataApi;
    private final String mSearchKeyword;

    public GetPlaylistAsyncTask(YouTube api, String searchKeyword) {
        mYouTubeDataApi = api;
        mSearchKeyword = searchKeyword;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        final String playlistId = params[0];
        // A missing or null token means the first page.
        final String pageToken = (params.length > 1) ? params[1] : null;

        try {
            String nextPageToken;
            List<String> videoIds = new ArrayList<>();

            if (!TextUtils.isEmpty(mSearchKeyword)) {
                YouTube.Search.List searchList = mYouTubeDataApi.search()
                        .list(Collections.singletonList(YOUTUBE_SEARCH_PART))
                        .setQ(mSearchKeyword)
                        .setType(Collections.singletonList("video"))
                        .setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS)
                        .setKey(ApiKey.YOUTUBE_API_KEY);
                if (pageToken != null) {
                    searchList.setPageToken(pageToken);
                }
                SearchListResponse searchResponse = searchList.execute();
                for (SearchResult searchResult : searchResponse.getItems()) {
                    videoIds.add(searchResult.getId().getVideoId());
                }
                nextPageToken = searchResponse.getNextPageToken();
            } else {
                YouTube.PlaylistItems.List playlistItemsList = mYouTubeDataApi.playlistItems()
                        .list(Collections.singletonList(YOUTUBE_PLAYLIST_PART))
                        .setPlaylistId(playlistId)
                        .setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS)
                        .setKey(ApiKey.YOUTUBE_API_KEY);
                if (pageToken != null) {
                    playlistItemsList.setPageToken(pageToken);
                }
                PlaylistItemListResponse playlistItemResponse = playlistItemsList.execute();
                for (PlaylistItem item : playlistItemResponse.getItems()) {
                    videoIds.add(item.getContentDetails().getVideoId());
                }
                nextPageToken = playlistItemResponse.getNextPageToken();
            }

            // videos.list needs at least one id, so an empty page ends here.
            if (videoIds.isEmpty()) {
                return new Pair<String, List<Video>>(nextPageToken, new ArrayList<Video>());
            }

            return new Pair<String, List<Video>>(nextPageToken, getVideos(mYouTubeDataApi, TextUtils.join(",", videoIds)));
        } catch (Exception e) {
            // IOException from the request, or a null client or response field.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The full videos (snippet, contentDetails and statistics) of the ids joined with commas, in
     * that order.
     */
    public static List<Video> getVideos(YouTube api, String joinedIds) throws IOException {
        VideoListResponse videoListResponse = api.videos()
                .list(Collections.singletonList(YOUTUBE_VIDEOS_PART))
                .setId(Collections.singletonList(joinedIds))
                .setKey(ApiKey.YOUTUBE_API_KEY)
                .execute();
        return videoListResponse.getItems();
    }
}
