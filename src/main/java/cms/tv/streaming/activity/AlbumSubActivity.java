/*
 * Shows one level of a nested album menu as a searchable grid and a banner slider, after first
 * resolving thumbnail and banner image URLs for albums flagged for automatic images. Start-up
 * waits for connectivity: showAlert runs initApp once, retryDynamicImage fills URLs directly or
 * through playlist fetches, and initViews builds the grid, slider and collapsing toolbar only when
 * the count of outstanding fetches reaches zero. The album list comes from the shared static
 * Project_Settings.menu_List, which a slide click replaces with the chosen album's children before
 * opening the next screen, so this screen keeps its own reference in menuList. The status bar
 * colour is animated through the shared window and oneToTwo fields, which the app bar listener
 * swaps as the toolbar collapses and expands.
 */
package cms.tv.streaming.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cms.tv.streaming.AppController;
import cms.tv.streaming.R;
import cms.tv.streaming.adapter.albumlist.AlbumAdapter;
import cms.tv.streaming.async.GetPlaylistAsyncTask;
import cms.tv.streaming.internetcheck.ConnectivityReceiver;
import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.firebase.CustomPlaylistModel;
import cms.tv.streaming.player.YTPlayer;
import cms.tv.streaming.recycler.GridSpacingItemDecoration;
import cms.tv.streaming.tab.TabActivity;
import cms.tv.streaming.utils.AnimatedColor;
import cms.tv.streaming.utils.Browser_managerActivity;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.api.services.youtube.model.Video;

import java.util.List;

/**
 * Activity for one album level. Typing in the search box filters the adapter, and connectivity
 * changes reach showAlert once onResume has registered this activity with AppController.
 */
@SuppressLint("WrongConstant")
public class AlbumSubActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra key for the title shown when the toolbar is fully collapsed; the same key
     * carries the album name on to TabActivity.
     */
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * recycleGridStyle attaches the P_ managers in portrait and the L_ ones otherwise, choosing
     * the _Tab variant when R.bool.isTablet is true; all four exist only after initViews.
     */
    GridLayoutManager mLayoutManager_L_Tab;
    GridLayoutManager mLayoutManager_P_Tab;
    GridLayoutManager mLayoutManager_L_Mob;
    GridLayoutManager mLayoutManager_P_Mob;
    /**
     * Each decoration is built with the same span count as the manager of the same suffix, so
     * spacing matches the column count in use.
     */
    GridSpacingItemDecoration decor_L_Mob;

    GridSpacingItemDecoration decor_P_Mob;
    GridSpacingItemDecoration decor_L_Tab;
    GridSpacingItemDecoration decor_P_Tab;
    FloatingActionButton fab_Up;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    Window window;
    AnimatedColor oneToTwo;
    private RecyclerView recyclerView;
    private AlbumAdapter mAlbumAdapter;
    private NoInternetConnection noInternetConnection;
    /**
     * Set the first time a connection is seen, so regaining the network later never restarts
     * loading.
     */
    Boolean isLoaded = false;

    //Slider Related
    private SliderLayout mDemoSlider;
    ProgressDialog pd;
    /**
     * This screen's list, taken in initApp; slide clicks index it because a click overwrites
     * Project_Settings.menu_List before opening a deeper screen.
     */
    List<Album> menuList;
    /**
     * Read from EXTRA_TITLE; null when the screen was opened without that extra.
     */
    private String page_Title;
    /**
     * Playlist fetches still outstanding; initViews runs when it drops back to zero.
     */
    private int loadingCounter = 0;
    /**
     * Fetches started in total, used only to size each progress-bar step.
     */
    private int totalloadingCounter = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Needs the layout managers and decorations from initViews, which is why onCreate holds
        // the orientation until they exist.
        recycleGridStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Set Orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_album_view_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar_Album);
        toolbar.setVisibility(Toolbar.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        page_Title = intent.getStringExtra(EXTRA_TITLE);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_album_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_album);
        // Status bar colour calls need Lollipop; on older versions window and oneToTwo stay null
        // and no colour animation runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Fades from the current status bar colour to colorPrimary, the expanded-toolbar
            // colour.
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
            animateStatusBar();
        }
        // Dialog shown while offline; its dismissal re-checks connectivity, so it reappears until
        // a connection is found.
        noInternetConnection = new NoInternetConnection(this);
        noInternetConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetConnection.setOnDismissListener(new NoInternetDismissListener());
        // Loading starts here only if already connected; otherwise onNetworkConnectionChanged
        // starts it later.
        checkConnectivity();

    }

    /**
     * Takes the shared list, opens a horizontal progress dialog that handleGetDynamicImageResult
     * advances and loadPlaylist closes, then resolves images.
     */
    private void initApp() {
        menuList = Project_Settings.menu_List;
        SpannableString ss = new SpannableString("Fetching Data...");
        ss.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.colorPrimaryDark)), 0, ss.length(),
                0);
        pd = new ProgressDialog(AlbumSubActivity.this);
        pd.setMessage("Fetching Data...");
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        this.retryDynamicImage(menuList);
    }

    /**
     * Visits each album that has an auto thumbnail or auto banner flag. A search keyword wins,
     * then a playlist ID, both resolved by an asynchronous fetch; then a direct video ID or the
     * first video of a custom playlist, both turned into image URLs with no network. Every string
     * getter used must return non-null, since each is compared with equalsIgnoreCase.
     */
    private void retryDynamicImage(List<Album> album_List) {
        if (album_List != null) {
            for (int p = 0; p < album_List.size(); p++) {
                final Album final_Album = album_List.get(p);
                String Thumb_URL = final_Album.getThumbnail_url();
                String Banner_URL = final_Album.getBanner_url();
                // Empty stored URLs fall back to the project defaults before any auto image is
                // tried.
                if (Thumb_URL.equalsIgnoreCase("")) {
                    Thumb_URL = Project_Settings.default_Thumbnail_Url;
                } else {
                    Thumb_URL = final_Album.getThumbnail_url();
                }
                if (Banner_URL.equalsIgnoreCase("")) {
                    Banner_URL = Project_Settings.default_Banner_Url;
                } else {
                    Banner_URL = final_Album.getBanner_url();
                }
                // Albums with neither flag keep their stored URLs untouched, including empty
                // banners, which createSlider then leaves out.
                if (final_Album.getAuto_thumbnail() || final_Album.getAuto_Banner()) {

                    if (final_Album.getAuto_thumbnail()) {
                        final_Album.setThumbnail_url(Thumb_URL);
                    }
                    if (final_Album.getAuto_Banner()) {
                        final_Album.setBanner_url(Banner_URL);
                    }
                    //Dynamic Search Fetch
                    if (!final_Album.getSearch_Keyword().equalsIgnoreCase("")) {
                        // Both counters rise once per fetch started; three fetching albums leave
                        // both at 3 when the loop ends.
                        totalloadingCounter++;
                        loadingCounter++;

                        new GetPlaylistAsyncTask(Project_Settings.yt_DataApi, final_Album.getSearch_Keyword()) {
                            @Override
                            public void onPostExecute(Pair<String, List<Video>> result) {
                                // The callback writes the resolved URLs and decrements
                                // loadingCounter, so the last fetch to finish triggers initViews.
                                handleGetDynamicImageResult(final_Album, result);
                            }
                        }.execute(final_Album.getPlaylistID());

                    }
                    //Dynamic Select
                    else if (!final_Album.getPlaylistID().equalsIgnoreCase("")) {
                        totalloadingCounter++;
                        loadingCounter++;
                        new GetPlaylistAsyncTask(Project_Settings.yt_DataApi, "") {
                            @Override
                            public void onPostExecute(Pair<String, List<Video>> result) {
                                handleGetDynamicImageResult(final_Album, result);
                            }
                        }.execute(final_Album.getPlaylistID());
                    } else if (!final_Album.getYoutube_video_id().equalsIgnoreCase("")) {
                        if (Project_Settings.is_Hd_Thumbnail) {
                            if (final_Album.getAuto_thumbnail()) {
                                Thumb_URL = "https://img.youtube.com/vi/" + final_Album.getYoutube_video_id() + "/sddefault.jpg";
                            }
                        } else {
                            if (final_Album.getAuto_thumbnail()) {
                                Thumb_URL = "https://img.youtube.com/vi/" + final_Album.getYoutube_video_id() + "/mqdefault.jpg";
                            }

                        }
                        if (Project_Settings.is_Hd_Banner) {
                            if (final_Album.getAuto_Banner()) {
                                Banner_URL = "https://img.youtube.com/vi/" + final_Album.getYoutube_video_id() + "/sddefault.jpg";
                            }
                        } else {
                            if (final_Album.getAuto_Banner()) {
                                Banner_URL = "https://img.youtube.com/vi/" + final_Album.getYoutube_video_id() + "/mqdefault.jpg";
                            }
                        }
                        final_Album.setThumbnail_url(Thumb_URL);
                        final_Album.setBanner_url(Banner_URL);
                    } else {
                        // No custom ID either, so the defaults or stored URLs chosen above are
                        // written back.
                        if (final_Album.getCustom_id().equalsIgnoreCase("")) {
                            final_Album.setThumbnail_url(Thumb_URL);
                            final_Album.setBanner_url(Banner_URL);
                        } else {
                            // A null or empty custom playlist leaves the fallback URLs; otherwise
                            // only its first entry's video ID supplies the images.
                            if (final_Album.getCustom_Playlist() != null) {
                                if (final_Album.getCustom_Playlist().size() > 0) {
                                    CustomPlaylistModel customPlaylist = final_Album.getCustom_Playlist().get(0);
                                    if (Project_Settings.is_Hd_Thumbnail) {
                                        if (final_Album.getAuto_thumbnail()) {
                                            Thumb_URL = "https://img.youtube.com/vi/" + customPlaylist.getVideoID() + "/sddefault.jpg";
                                        }
                                    } else {
                                        if (final_Album.getAuto_thumbnail()) {
                                            Thumb_URL = "https://img.youtube.com/vi/" + customPlaylist.getVideoID() + "/mqdefault.jpg";
                                        }
                                    }
                                    if (Project_Settings.is_Hd_Banner) {
                                        if (final_Album.getAuto_Banner()) {
                                            Banner_URL = "https://img.youtube.com/vi/" + customPlaylist.getVideoID() + "/sddefault.jpg";
                                        }
                                    } else {
                                        if (final_Album.getAuto_Banner()) {
                                            Banner_URL = "https://img.youtube.com/vi/" + customPlaylist.getVideoID() + "/mqdefault.jpg";
                                        }
                                    }
                                }
                            }
                            final_Album.setThumbnail_url(Thumb_URL);
                            final_Album.setBanner_url(Banner_URL);
                        }
                    }
                }
            }
            // With no fetch started the grid is built at once; otherwise the last fetch callback
            // builds it.
            if (loadingCounter == 0) {
                initViews();
            }
        }
    }


    /**
     * Handles one finished fetch: the first returned video's ID becomes the flagged image URLs,
     * using sddefault or mqdefault per the HD flags, then the album is marked resolved and the
     * shared counters advance.
     */
    private void handleGetDynamicImageResult(Album final_Album, Pair<String, List<Video>> result) {
        String Thumb_URL = final_Album.getThumbnail_url();
        String Banner_URL = final_Album.getBanner_url();
        // A null result or empty list keeps the current URLs but still counts as finished, so a
        // failed fetch cannot hold back initViews.
        List<Video> videos = result != null ? result.second : null;
        if (videos != null) {
            if (videos.size() > 0) {
                Video video = videos.get(0);
                if (Project_Settings.is_Hd_Thumbnail) {
                    if (final_Album.getAuto_thumbnail()) {
                        Thumb_URL = "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg";
                    }
                } else {
                    if (final_Album.getAuto_thumbnail()) {
                        Thumb_URL = "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg";
                    }
                }
                if (Project_Settings.is_Hd_Banner) {
                    if (final_Album.getAuto_Banner()) {
                        Banner_URL = "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg";
                    }
                } else {
                    if (final_Album.getAuto_Banner()) {
                        Banner_URL = "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg";
                    }
                }
            }
        }

        // Clears both auto flags so any later pass of retryDynamicImage leaves this album alone.
        final_Album.setAuto_thumbnail(false);
        final_Album.setAuto_banner(false);
        final_Album.setThumbnail_url(Thumb_URL);
        final_Album.setBanner_url(Banner_URL);
        loadingCounter--;
        // Integer division happens before rounding: with 3 fetches each step is 100 / 3 = 33, so
        // the bar ends at 99; with 7 it ends at 98.
        pd.incrementProgressBy(Math.round(100 / totalloadingCounter));
        if (loadingCounter == 0) {
            initViews();
        }

    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The adapter exists only after loadPlaylist, so typing before loading finishes is
        // ignored.
        if (mAlbumAdapter != null) {
            mAlbumAdapter.getFilter().filter(query);
        }
        // Returning false keeps the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each text change, so submission is left to the SearchView's
        // default handling.
        return false;
    }

    /**
     * Puts the toolbar in its expanded state, with a blank title, hidden FAB and colorPrimary
     * status bar, before attaching the listener that toggles them on collapse.
     */
    private void initCollapsingToolbar() {

        collapsingToolbar.setTitle(" ");
        fab_Up.setVisibility(FloatingActionButton.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
            animateStatusBar();
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
    }

    /**
     * Toggles title, FAB and status bar colour between the fully collapsed app bar and any other
     * position.
     */
    class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        boolean isShow = false;
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The total range is read once on the first callback and reused; later changes to the
            // range are not picked up.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            // verticalOffset runs from 0 when expanded to minus the range when collapsed; with a
            // range of 420, an offset of -420 gives 0 and selects the collapsed state.
            if (scrollRange + verticalOffset == 0) {
                collapsingToolbar.setTitle(page_Title);
                fab_Up.setVisibility(FloatingActionButton.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(AlbumSubActivity.this, R.color.colorStatusBar));
                    animateStatusBar();
                }
                isShow = true;
            } else if (isShow) {
                collapsingToolbar.setTitle(" ");//title was careted to just space
                fab_Up.setVisibility(FloatingActionButton.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(AlbumSubActivity.this, R.color.colorPrimary));
                    animateStatusBar();
                }
                isShow = false;
            }
        }

    }

    /**
     * Runs a 250 ms animation whose listener reads oneToTwo on every frame, so callers assign
     * oneToTwo first; a call made while an earlier animation still runs leaves both driving the
     * new colour pair.
     */
    private void animateStatusBar() {

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);   // animate from 0 to 1
        anim.setDuration(250);                              // for 250 ms

        anim.addUpdateListener(new StatusBarColorUpdateListener());
        anim.start();
    }

    class StatusBarColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Fraction from 0 to 1, passed to oneToTwo to get the colour for this frame.
            float fraction = (float) animation.getAnimatedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // onDestroy nulls window and oneToTwo, so frames arriving after destruction do
                // nothing.
                if ((window != null) && (oneToTwo != null)) {
                    window.setStatusBarColor(oneToTwo.with(fraction));
                }
            }
        }
    }

    /**
     * Scrolls the grid to its first item and expands the app bar, then hides the FAB, which the
     * collapsed state had shown.
     */
    class FabScrollToTopListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            recyclerView.smoothScrollToPosition(0);
            appBarLayout.setExpanded(true);
            fab_Up.setVisibility(FloatingActionButton.GONE);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels; 3 dp at density 1.5 gives 4.5, which
     * rounds to 5.
     */
    private int dpToPx(int dp) {
        android.content.res.Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Builds the grid objects from the Project_Settings span counts and margin, wires the FAB,
     * then fills the list and the slider; createSlider calls recycleGridStyle, which needs every
     * object created here.
     */
    private void initViews() {
        // Lifts the portrait lock from onCreate now that rotation can be handled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Lookup the recyclerview in activity layout
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_album);
        recyclerView.setHasFixedSize(true);
        mLayoutManager_L_Mob = new GridLayoutManager(this, Project_Settings.sub_L_Mob);
        mLayoutManager_P_Mob = new GridLayoutManager(this, Project_Settings.sub_P_Mob);
        mLayoutManager_L_Tab = new GridLayoutManager(this, Project_Settings.sub_L_Tab);
        mLayoutManager_P_Tab = new GridLayoutManager(this, Project_Settings.sub_P_Tab);

        // One margin, converted to pixels, is shared by all four decorations; only their span
        // counts differ.
        decor_L_Mob = new GridSpacingItemDecoration(Project_Settings.sub_L_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Mob = new GridSpacingItemDecoration(Project_Settings.sub_P_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_L_Tab = new GridSpacingItemDecoration(Project_Settings.sub_L_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Tab = new GridSpacingItemDecoration(Project_Settings.sub_P_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);
        fab_Up = (FloatingActionButton) findViewById(R.id.fab_Album_Up);
        fab_Up.setOnClickListener(new FabScrollToTopListener());
        loadPlaylist();
        createSlider();
    }

    /**
     * Rebuilds the banner slider from albums with a non-empty banner URL, then resets scroll, app
     * bar and FAB and finishes the grid and toolbar setup.
     */
    private void createSlider() {
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        if (Project_Settings.is_Sub_Banner) {
            mDemoSlider.setVisibility(View.VISIBLE);
        } else {
            mDemoSlider.setVisibility(View.GONE);
        }
        // Clears earlier slides so a rebuild does not duplicate them.
        mDemoSlider.removeAllSliders();
        mDemoSlider.getLayoutParams().height = dpToPx(Project_Settings.sub_Banner_Height);
        // Each slide carries its index in the full list, not its slide index; if only albums 0 and
        // 2 have banners, the two slides carry 0 and 2.
        for (Integer i = 0; i < Project_Settings.menu_List.size(); i++) {
            final Album album = Project_Settings.menu_List.get(i);
            if (!album.getBanner_url().equalsIgnoreCase("")) {
                mDemoSlider.addSlider(getSliderView(album, i));
            }
        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);

        mDemoSlider.getPagerIndicator().setVisibility(View.GONE);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(Project_Settings.sub_Banner_Duration);
        // Returns to the top with the app bar expanded, matching the expanded state that
        // initCollapsingToolbar assumes.
        recyclerView.smoothScrollToPosition(0);
        appBarLayout.setExpanded(true);
        fab_Up.setVisibility(FloatingActionButton.GONE);
        recycleGridStyle();
        initCollapsingToolbar();
    }

    private void handleGetPlaylistResult(BaseSliderView sliderView, Pair<String, List<Video>> result, Album album) {
        //Set Thumbnail/Banner
        String banner_url = album.getBanner_url();
        String name = album.getName();
        List<Video> videos = result != null ? result.second : null;
        if (videos != null) {
            if (videos.size() > 0) {
                Video video = videos.get(0);
                if (Project_Settings.is_Hd_Banner) {
                    banner_url = "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg";
                } else {
                    banner_url = "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg";

                }
            }
        }
        sliderView
                .description(name.trim())
                .image(banner_url)
                .error(R.mipmap.ic_launcher)
                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);

    }

    /**
     * Creates one slide, with text when is_Sub_Banner_Text is set, and a click handler that routes
     * by the fields of the album at the stored position.
     */
    private BaseSliderView getSliderView(final Album album, Integer position) {
        BaseSliderView sliderView;
        if (Project_Settings.is_Sub_Banner_Text) {
            sliderView = new TextSliderView(this);
        } else {
            sliderView = new DefaultSliderView(this);
        }
        final String banner_url = album.getBanner_url();
        // In dummy mode every slide shows the default thumbnail and the app name, and a click
        // opens dummyURL instead.
        final String banner_url_new = (Project_Settings.isDummy) ? Project_Settings.default_Thumbnail_Url : banner_url;
        final String name = album.getName().trim();
        final String name_new = (Project_Settings.isDummy) ? getResources().getString(R.string.app_name) : name;

        sliderView
                .description(name_new)
                .image(banner_url_new)
                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        // Slide position is read back on click
        sliderView.bundle(new Bundle());
        // The position is read back from the bundle on click to find the album.
        sliderView.getBundle().putInt("position", position);
        sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSliderClick(BaseSliderView slider) {
                if (Project_Settings.isDummy) {
                    Intent intent = new Intent(AlbumSubActivity.this, Browser_managerActivity.class);
                    intent.putExtra("web_url", Project_Settings.dummyURL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    int position = slider.getBundle().getInt("position");
                    // Indexes menuList, the list this screen was built from, because the next step
                    // overwrites the static list.
                    Album selectedAlbum = menuList.get(position);
                    // A non-null child list opens another instance of this screen, which reads the
                    // new static list; it is started without EXTRA_TITLE.
                    Project_Settings.menu_List = selectedAlbum.getAlbumList();
                    if (Project_Settings.menu_List != null) { // Album Activity
                        Intent intent = new Intent(AlbumSubActivity.this, AlbumSubActivity.class);
                        startActivity(intent);
                    } else {
                        // A leaf album publishes its fields through Project_Settings for the next
                        // screen to read.
                        Project_Settings.playlist_Id = selectedAlbum.getPlaylistID();
                        Project_Settings.search_keyword = selectedAlbum.getSearch_Keyword();
                        Project_Settings.website_Url = selectedAlbum.getWebsite_url();
                        Project_Settings.android_app_id = selectedAlbum.getAndroid_app_id();
                        Project_Settings.youtube_video_id = selectedAlbum.getYoutube_video_id();
                        Project_Settings.custom_playlist_Id = selectedAlbum.getCustom_PlaylistIDsJoint();

                        // With no custom IDs and no keyword, a playlist ID PL1 gives uniq_Id PL1;
                        // a keyword takes its place when present, and custom IDs use the album's
                        // unique ID.
                        if (!Project_Settings.custom_playlist_Id.equalsIgnoreCase("")) {
                            Project_Settings.uniq_Id = selectedAlbum.getUnique_id();
                        } else if (Project_Settings.search_keyword.equalsIgnoreCase("")) {
                            Project_Settings.uniq_Id = Project_Settings.playlist_Id;
                        } else {
                            Project_Settings.uniq_Id = Project_Settings.search_keyword;
                        }
                        // Tab Activity Or Website
                        if (!Project_Settings.website_Url.equals("")) {
                            Intent intent = new Intent(AlbumSubActivity.this, Browser_managerActivity.class);
                            intent.putExtra("web_url", Project_Settings.website_Url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (!Project_Settings.youtube_video_id.equals("")) {
                            // The player gets the video ID, default style, audio UI and error
                            // handling flags, and fade animations for entry and exit.
                            YouTubePlayer.PlayerStyle player_style = YouTubePlayer.PlayerStyle.DEFAULT;
                            Intent intent = new Intent(AlbumSubActivity.this, YTPlayer.class);
                            intent.putExtra("video_id", Project_Settings.youtube_video_id);
                            intent.putExtra("player_style", player_style);

                            intent.putExtra("show_audio_ui", true);
                            intent.putExtra("handle_error", true);
                            intent.putExtra("anim_enter", R.anim.fade_in);
                            intent.putExtra("anim_exit", R.anim.fade_out);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else if (Project_Settings.android_app_id.equals("")) {

                            Intent intent = new Intent(AlbumSubActivity.this, TabActivity.class);
                            // The tab screen shows this album's name as its title.
                            intent.putExtra(EXTRA_TITLE, album.getName());
                            startActivity(intent);
                        } else {
                            // Falls back to the web store page when no app handles market links.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.android_app_id)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.android_app_id)));
                            }
                        }
                    }
                }

            }
        });
        return sliderView;
    }

    /**
     * Re-applies span counts and spacing from Project_Settings, then attaches the manager and
     * decoration for the current orientation and device class.
     */
    private void recycleGridStyle() {
        //Update the Grid Parameter
        mLayoutManager_L_Mob.setSpanCount(Project_Settings.sub_L_Mob);
        mLayoutManager_P_Mob.setSpanCount(Project_Settings.sub_P_Mob);
        mLayoutManager_L_Tab.setSpanCount(Project_Settings.sub_L_Tab);
        mLayoutManager_P_Tab.setSpanCount(Project_Settings.sub_P_Tab);

        decor_L_Mob.setSpanAndSpacing(Project_Settings.sub_L_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Mob.setSpanAndSpacing(Project_Settings.sub_P_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_L_Tab.setSpanAndSpacing(Project_Settings.sub_L_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Tab.setSpanAndSpacing(Project_Settings.sub_P_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);

        //Clear the Item Decoration
        recyclerView.removeItemDecoration(decor_P_Tab);
        recyclerView.removeItemDecoration(decor_P_Mob);
        recyclerView.removeItemDecoration(decor_L_Tab);
        recyclerView.removeItemDecoration(decor_L_Mob);

        // Portrait uses the P_ pair and any other orientation the L_ pair; R.bool.isTablet picks
        // _Tab over _Mob.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                recyclerView.setLayoutManager(mLayoutManager_P_Tab);
                recyclerView.addItemDecoration(decor_P_Tab);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                recyclerView.setLayoutManager(mLayoutManager_P_Mob);
                recyclerView.addItemDecoration(decor_P_Mob);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } else {
            if (getResources().getBoolean(R.bool.isTablet)) {
                recyclerView.setLayoutManager(mLayoutManager_L_Tab);
                recyclerView.addItemDecoration(decor_L_Tab);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                recyclerView.setLayoutManager(mLayoutManager_L_Mob);
                recyclerView.addItemDecoration(decor_L_Mob);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
    }

    //List View Related
    private void loadPlaylist() {
        // The adapter takes the shared static list, and dismissing the progress dialog marks
        // loading as finished.
        mAlbumAdapter = new AlbumAdapter(this, Project_Settings.menu_List);
        recyclerView.setAdapter(mAlbumAdapter);
        recyclerView.smoothScrollToPosition(0);
        pd.dismiss();
    }
    //List View Related

    //Main
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; the search view gets its colour and query listener when its menu item
        // is selected.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                SearchView searchView = (SearchView) item.getActionView();
                searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                searchView.setOnQueryTextListener(this);
                return true;
            case R.id.cloud_downnload:
                Intent intent = new Intent();
                // Opens the system list of downloads.
                intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(intent);
                return true;
            case R.id.remove_ads:
                return true;
            case R.id.disclaimer:
                return true;
            case R.id.rate_app:
                rateUs();
                return true;
            case R.id.more_app:
                moreApps();
                return true;
            case R.id.share_app:
                shareApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shares the app name as the subject and share_message followed by a store link built from
     * package_Id as plain text.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message + " : https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Opens the store listing for package_Id, falling back to the web page when nothing handles
     * market links.
     */
    private void rateUs() {
        // Falls back to the web store page when no app handles market links.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.package_Id)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id)));
        }
    }

    @SuppressLint("WrongConstant")
    private void moreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", Project_Settings.developer_Id)));
        // The store search opens in its own task and document and is not kept in history; the web
        // developer page is the fallback.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", Project_Settings.developer_Id))));
        }
    }


    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Delivered only after onResume has registered this activity with AppController.
        showAlert(isConnected);
    }

    private void checkConnectivity() {
        // Reads the current state once, on start and each time the offline dialog is dismissed.
        showAlert(ConnectivityReceiver.isConnected());
    }


    /**
     * Online, hides the offline dialog and starts loading the first time only; offline, shows the
     * dialog.
     */
    public void showAlert(boolean isConnected) {
        if (isConnected) {
            if (noInternetConnection != null) {
                if (noInternetConnection.isShowing()) {
                    // hide does not dismiss the dialog, so the dismiss listener's re-check is not
                    // triggered here.
                    noInternetConnection.hide();
                }
            }
            if (!isLoaded) {
                isLoaded = true;
                initApp();
            }
        } else {
            noInternetConnection.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Stops the slider's auto-cycle, detaches decorations and scroll listeners, and drops view and
     * helper references; the null check covers destruction before initViews ever ran.
     */
    @Override
    public void onDestroy() {
        menuList = null;
        collapsingToolbar = null;
        appBarLayout = null;
        fab_Up = null;
        window = null;
        oneToTwo = null;
        noInternetConnection = null;
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.removeItemDecoration(decor_L_Mob);
            recyclerView.removeItemDecoration(decor_P_Mob);
            recyclerView.removeItemDecoration(decor_L_Tab);
            recyclerView.removeItemDecoration(decor_P_Tab);
        }

        recyclerView = null;
        mLayoutManager_L_Tab = null;
        mLayoutManager_P_Tab = null;
        mLayoutManager_L_Mob = null;
        mLayoutManager_P_Mob = null;
        decor_L_Mob = null;
        decor_P_Mob = null;
        decor_L_Tab = null;
        decor_P_Tab = null;
        pd = null;
        if (mDemoSlider != null) {
            mDemoSlider.stopAutoCycle();
            mDemoSlider.removeAllSliders();
        }
        mDemoSlider = null;
        mAlbumAdapter = null;
        super.onDestroy();
    }

    /**
     * Re-checks connectivity whenever the offline dialog is dismissed; if still offline, showAlert
     * shows it again.
     */
    class NoInternetDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            checkConnectivity();
        }
    }
}
