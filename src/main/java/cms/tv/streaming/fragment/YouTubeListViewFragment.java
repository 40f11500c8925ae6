package cms.tv.streaming.fragment;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cms.tv.streaming.R;
import cms.tv.streaming.adapter.playlist.PlaylistFragment;
import cms.tv.streaming.async.GetPlaylistAsyncTask;
import cms.tv.streaming.model.PlaylistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.VideoDetailModel;
import cms.tv.streaming.recycler.GridSpacingItemDecoration;
import cms.tv.streaming.utils.AnimatedColor;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the album's videos in a grid: the playlist's items, the search results for the keyword,
 * or the custom list's videos in the album's order. Further pages load when the last card binds.
 * The host activity must implement MyTabListener, because onCreateView casts getActivity() to it.
 */
public class YouTubeListViewFragment extends Fragment {

    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");
    // ISO 8601 duration as the API gives it, e.g. PT4M13S or P1DT2H3M.
    private static final Pattern DURATION_PATTERN = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    private PlaylistVideos mPlaylistVideos;
    private RecyclerView mRecyclerView;
    private PlaylistFragment mPlaylistCardAdapter;
    private YouTube mYouTubeDataApi;
    private RecyclerView.LayoutManager mLayoutManager;
    Window window;
    AnimatedColor oneToTwo;
    View rootView;
    private boolean isTopPosion = false;
    private int overallYScroll = 0;
    AppBarLayout appBarLayout;
    private GridSpacingItemDecoration decor_L_Mob, decor_P_Mob, decor_L_Tab, decor_P_Tab;
    private MyTabListener myTabListener;
    private Integer crrent_FabUp_Visibility;
    private boolean isLoading = false;
    // Bumped by every first-page load, so results of a load that was started over are dropped.
    private int loadGeneration = 0;
    // The page token last asked for, so rebinding the last card does not ask twice.
    private String requestedPageToken;
    private String filterText = "";

    /**
     * Called by the adapter when the last card binds while the list has a next page.
     */
    public interface LastItemReachedListener {
        void onLastItem(int position, String nextPageToken);
    }

    /**
     * tab_Callback receives View.VISIBLE or View.GONE whenever this fragment sets
     * crrent_FabUp_Visibility; tab_ProgressBar is true while a first page loads.
     */
    public interface MyTabListener {
        void tab_Callback(Integer visibility);

        void tab_ProgressBar(Boolean isProgressing);
    }

    /**
     * True when a finished load left no videos. While the first page is loading the list does not
     * count as empty yet.
     */
    public boolean isEmpty() {
        if (isLoading)
            return false;
        else if (mPlaylistVideos == null)
            return true;
        else
            return mPlaylistVideos.size() <= 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        recycleGridStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        crrent_FabUp_Visibility = View.GONE;
        // Throws ClassCastException if the activity does not implement MyTabListener.
        myTabListener = (MyTabListener) getActivity();
        mYouTubeDataApi = Project_Settings.yt_DataApi;
        rootView = inflater.inflate(R.layout.youtube_list_view_fragment, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Fades the status bar from its current colour to the primary colour.
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            animateStatusBar();
        }

        // Started before initView, so its tab_Callback already finds a load under way and the host
        // does not show "NO PLAYLIST" meanwhile. The result arrives after onCreateView returns.
        loadFirstPage();
        initView();

        // An empty list until the first page arrives, so the adapter is never null.
        initCardAdapter(new PlaylistVideos(Project_Settings.uniq_Id));
        return rootView;
    }

    /**
     * Marks each video's favourite state again from Project_Settings.favorite_List (the other tab
     * or the details screen may have changed it), refreshes the cards and re-sends the current
     * button visibility to the host.
     */
    public void updateContent() {
        if (mPlaylistVideos != null) {
            for (VideoDetailModel videoDetailModel : mPlaylistVideos) {
                videoDetailModel.set_IS_FAVORITE(isFavorite(videoDetailModel.get_VIDEO_ID()));
            }
        }
        mPlaylistCardAdapter.notifyDataSetChanged();
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
    }

    /**
     * Filters the shown cards by title; an empty text shows the whole list again.
     */
    public void filterInDetail(String charText) {
        filterText = charText;
        if (mPlaylistCardAdapter != null)
            mPlaylistCardAdapter.getFilter().filter(charText);
    }

    /**
     * Starts over from the first page. The current cards stay until it arrives.
     */
    public void reloadingData() {
        loadFirstPage();
    }

    /**
     * Loads the page after the last card and appends it.
     */
    class NextPageListener implements LastItemReachedListener {

        @Override
        public void onLastItem(int position, String nextPageToken) {
            // One request per token, and none while a first page is on its way.
            if (isLoading || nextPageToken.equals(requestedPageToken))
                return;
            requestedPageToken = nextPageToken;
            final int generation = loadGeneration;
            new GetPlaylistAsyncTask(mYouTubeDataApi, getSearchKeyword()) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> result) {
                    handleNextPageResult(generation, result);
                }
            }.execute(Project_Settings.playlist_Id, nextPageToken);
        }
    }

    private void loadFirstPage() {
        isLoading = true;
        requestedPageToken = null;
        final int generation = ++loadGeneration;
        myTabListener.tab_ProgressBar(true);

        String keyword = getSearchKeyword();
        String playlistId = (Project_Settings.playlist_Id == null) ? "" : Project_Settings.playlist_Id;
        if (keyword.equals("") && playlistId.equals("")
                && !TextUtils.isEmpty(Project_Settings.custom_playlist_Id)) {
            // The custom list comes in one go, in the album's order, with no next page.
            new GetCustomPlaylistAsyncTask(mYouTubeDataApi) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> result) {
                    handleFirstPageResult(generation, result);
                }
            }.execute(Project_Settings.custom_playlist_Id);
        } else {
            new GetPlaylistAsyncTask(mYouTubeDataApi, keyword) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> result) {
                    handleFirstPageResult(generation, result);
                }
            }.execute(playlistId);
        }
    }

    private String getSearchKeyword() {
        return (Project_Settings.search_keyword == null) ? "" : Project_Settings.search_keyword;
    }

    /**
     * A failed load keeps the cards already shown (none on the first load). Results arriving after
     * onDestroy or after a newer load started are dropped.
     */
    private void handleFirstPageResult(int generation, Pair<String, List<Video>> result) {
        if (rootView == null || generation != loadGeneration)
            return;
        isLoading = false;
        if (result != null) {
            PlaylistVideos playlistVideos = new PlaylistVideos(Project_Settings.uniq_Id);
            addVideos(playlistVideos, result.second);
            playlistVideos.setNextPageToken(result.first);
            initCardAdapter(playlistVideos);
            // A search typed before the reload still applies to the new list.
            if (!TextUtils.isEmpty(filterText))
                mPlaylistCardAdapter.getFilter().filter(filterText);
        }
        myTabListener.tab_ProgressBar(false);
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
    }

    /**
     * Appends the page and stores its next token, so the new last card asks for the page after.
     * On failure the token may be asked for again the next time the last card binds.
     */
    private void handleNextPageResult(int generation, Pair<String, List<Video>> result) {
        if (rootView == null || generation != loadGeneration)
            return;
        if (result == null) {
            requestedPageToken = null;
            return;
        }
        addVideos(mPlaylistVideos, result.second);
        mPlaylistVideos.setNextPageToken(result.first);
        mPlaylistCardAdapter.notifyDataSetChanged();
    }

    private void addVideos(PlaylistVideos playlistVideos, List<Video> videos) {
        if (videos == null)
            return;
        for (Video video : videos) {
            playlistVideos.add(toVideoDetailModel(video));
        }
    }

    private VideoDetailModel toVideoDetailModel(Video video) {
        VideoDetailModel videoDetailModel = new VideoDetailModel();
        videoDetailModel.set_VIDEO_ID(video.getId());
        if (video.getSnippet() != null) {
            videoDetailModel.set_VIDEO_TITLE(video.getSnippet().getTitle());
            videoDetailModel.set_VIDEO_DESC(video.getSnippet().getDescription());
            videoDetailModel.set_VIDEO_IMAGE_URL(getThumbnailUrl(video.getSnippet().getThumbnails()));
        }
        if (video.getContentDetails() != null) {
            videoDetailModel.set_VIDEO_DURATION(parseDuration(video.getContentDetails().getDuration()));
        }
        if (video.getStatistics() != null) {
            videoDetailModel.set_VIDEO_VIEW_COUNT(formatCount(video.getStatistics().getViewCount()));
            videoDetailModel.set_VIDEO_LIKE_COUNT(formatCount(video.getStatistics().getLikeCount()));
            videoDetailModel.set_VIDEO_DISLIKE_COUNT(formatCount(video.getStatistics().getDislikeCount()));
            videoDetailModel.set_VIDEO_FAVORITE_COUNT(formatCount(video.getStatistics().getFavoriteCount()));
            videoDetailModel.set_VIDEO_COMMENT_COUNT(formatCount(video.getStatistics().getCommentCount()));
        }
        videoDetailModel.set_IS_FAVORITE(isFavorite(video.getId()));
        videoDetailModel.set_IS_DOWNLOADED(false);
        return videoDetailModel;
    }

    private boolean isFavorite(String videoId) {
        if (Project_Settings.favorite_List == null)
            return false;
        for (VideoDetailModel favorite : Project_Settings.favorite_List.arrayList) {
            if (favorite.get_VIDEO_ID().equals(videoId))
                return true;
        }
        return false;
    }

    /**
     * The HD setting picks the high thumbnail, otherwise the medium one; the default one when the
     * chosen size is missing.
     */
    private String getThumbnailUrl(ThumbnailDetails thumbnails) {
        if (thumbnails == null)
            return "";
        Thumbnail thumbnail = (Boolean.TRUE.equals(Project_Settings.is_Hd_Thumbnail)) ? thumbnails.getHigh() : thumbnails.getMedium();
        if (thumbnail == null)
            thumbnail = thumbnails.getDefault();
        return (thumbnail == null) ? "" : thumbnail.getUrl();
    }

    /**
     * Example: PT4M13S gives 4:13, PT1H2M3S gives 1:02:03, PT45S gives 0:45.
     */
    private static String parseDuration(String isoDuration) {
        if (isoDuration == null)
            return "";
        Matcher matcher = DURATION_PATTERN.matcher(isoDuration);
        if (!matcher.matches())
            return isoDuration;
        long hours = 24 * parseGroup(matcher.group(1)) + parseGroup(matcher.group(2));
        long minutes = parseGroup(matcher.group(3));
        long seconds = parseGroup(matcher.group(4));
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long parseGroup(String group) {
        return (group == null) ? 0 : Long.parseLong(group);
    }

    /**
     * Example: 1234567 gives "1,234,567". A count the API leaves out (hidden by the owner) gives "".
     */
    private static String formatCount(BigInteger count) {
        return (count == null) ? "" : sFormatter.format(count);
    }

    /**
     * Turns the animator fraction (0 to 1) into a blended colour. It does nothing once onDestroy
     * has cleared window or oneToTwo.
     */
    private class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                if (window != null) {
                    if (oneToTwo != null) {
                        window.setStatusBarColor(oneToTwo.with(value));

                    }

                }
        }


    }

    private void animateStatusBar() {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(500);
        anim.addUpdateListener(new StatusBarColorListener());
        anim.start();
    }

    public void initView() {
        Picasso.with(rootView.getContext()).setIndicatorsEnabled(false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.youtube_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Spans are: phone portrait 1, phone landscape 2, tablet portrait 2, tablet landscape 3,
        // each with 5 dp spacing.
        decor_L_Mob = new GridSpacingItemDecoration(2, dpToPx(5), true);
        decor_P_Mob = new GridSpacingItemDecoration(1, dpToPx(5), true);
        decor_L_Tab = new GridSpacingItemDecoration(3, dpToPx(5), true);
        decor_P_Tab = new GridSpacingItemDecoration(2, dpToPx(5), true);
        recycleGridStyle();
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener());
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_list_fragment);
        appBarLayout.setExpanded(true);
        crrent_FabUp_Visibility = View.GONE;
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
    }

    private void recycleGridStyle() {
        // All four are removed before one is added, so repeated rotations do not stack spacing.
        mRecyclerView.removeItemDecoration(decor_P_Tab);
        mRecyclerView.removeItemDecoration(decor_P_Mob);
        mRecyclerView.removeItemDecoration(decor_L_Tab);
        mRecyclerView.removeItemDecoration(decor_L_Mob);
        if ((getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT)) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                mLayoutManager = new GridLayoutManager(getContext(), 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.addItemDecoration(decor_P_Tab);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                mLayoutManager = new GridLayoutManager(getContext(), 1);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.addItemDecoration(decor_P_Mob);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } else {
            if (getResources().getBoolean(R.bool.isTablet)) {
                mLayoutManager = new GridLayoutManager(getContext(), 3);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.addItemDecoration(decor_L_Tab);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                mLayoutManager = new GridLayoutManager(getContext(), 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.addItemDecoration(decor_L_Mob);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Running vertical offset: positive dy means scrolling down, negative means scrolling
            // up.
            overallYScroll = overallYScroll + dy;
            updateUIonScroll(false);
        }

    }

    /**
     * At the top (no net scroll, or item 0 fully visible), this hides the button and restores the
     * primary colour on every call. Away from the top, it shows the button and fades to
     * colorPrimaryDark only on the first call after the top was reached, or whenever showAds is
     * true.
     */
    public void updateUIonScroll(Boolean showAds) {
        Integer current = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        if (overallYScroll != 0 && current != 0) {
            if (isTopPosion || showAds) {
                crrent_FabUp_Visibility = View.VISIBLE;
                myTabListener.tab_Callback(crrent_FabUp_Visibility);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                    animateStatusBar();
                }
                isTopPosion = false;
            }
        } else {
            overallYScroll = 0;
            isTopPosion = true;
            crrent_FabUp_Visibility = View.GONE;
            myTabListener.tab_Callback(crrent_FabUp_Visibility);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
                animateStatusBar();
            }
        }
    }

    /**
     * The button and colour are reset at once, without waiting for the smooth scroll to finish.
     */
    public void gotoTop() {
        mRecyclerView.smoothScrollToPosition(0);
        appBarLayout.setExpanded(true);

        crrent_FabUp_Visibility = View.GONE;
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            animateStatusBar();
        }
    }

    private void initCardAdapter(PlaylistVideos playlistVideos) {
        mPlaylistVideos = playlistVideos;
        mPlaylistCardAdapter = new PlaylistFragment(playlistVideos, new NextPageListener());
        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }

    /**
     * Removes the scroll listener and decorations and drops view, window and adapter references.
     * Loads still running then find rootView null and change nothing.
     */
    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.removeItemDecoration(decor_L_Mob);
            mRecyclerView.removeItemDecoration(decor_P_Mob);
            mRecyclerView.removeItemDecoration(decor_L_Tab);
            mRecyclerView.removeItemDecoration(decor_P_Tab);
        }
        decor_L_Mob = null;
        decor_P_Mob = null;
        decor_L_Tab = null;
        decor_P_Tab = null;
        mRecyclerView = null;
        mPlaylistVideos = null;
        mYouTubeDataApi = null;
        mPlaylistCardAdapter = null;
        rootView = null;
        window = null;
        oneToTwo = null;
        appBarLayout = null;
        super.onDestroy();
    }

    /**
     * Fetches the videos of a custom list (ids joined with commas), in that order. The result has
     * no next page; any failure gives null.
     */
    private static class GetCustomPlaylistAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>> {

        private final YouTube mYouTubeDataApi;

        GetCustomPlaylistAsyncTask(YouTube api) {
            mYouTubeDataApi = api;
        }

        @Override
        protected Pair<String, List<Video>> doInBackground(String... params) {
            try {
                return new Pair<String, List<Video>>(null, GetPlaylistAsyncTask.getVideos(mYouTubeDataApi, params[0]));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
