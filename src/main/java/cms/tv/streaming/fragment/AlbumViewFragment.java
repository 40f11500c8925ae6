/*
 * Shows the album catalogue as a grid with a banner slider above it, inside a collapsing app bar,
 * and sends each banner tap to the screen its album asks for. onCreateView sets up the toolbar,
 * the status-bar colour and two interstitial ads, then calls initViews. initViews attaches the
 * grid adapter through loadPlaylist, then createSlider fills the slider, applies the grid style
 * and wires the collapsing toolbar. Album data and navigation targets live in static
 * Project_Settings fields, which a banner tap writes before starting the next activity. The up
 * button and the ad close callbacks share flags, so a scroll to top requested during an ad runs
 * once the ad closes.
 */
package cms.tv.streaming.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cms.tv.streaming.R;
import cms.tv.streaming.activity.AlbumSubActivity;
import cms.tv.streaming.adapter.albumlist.AlbumAdapter;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.Project_Settings;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.api.services.youtube.model.Video;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.List;
import java.util.Random;

/**
 * Needs an AppCompatActivity host that implements onSomeEventListener: onAttach rejects any other
 * host, and onCreateView casts getActivity() to install the toolbar. It also listens to the
 * toolbar SearchView for query text and suggestions.
 */
public class AlbumViewFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    /**
     * Each flag is set to 1 by FabClickListener just before its interstitial is shown; that ad's
     * close callback checks it to run the deferred scroll to top.
     */
    private int fbAdFlag, adMobAdFlag;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Shown by the up button only when neither interstitial is loaded.
     */
    StartAppAd startAppAd;

    /**
     * The host activity, stored after the cast in onAttach succeeds.
     */
    onSomeEventListener someEventListener;

    /**
     * Looked up lazily in createSlider and set to null in onDestroy, so a later createSlider finds
     * it again.
     */
    private SliderLayout mDemoSlider;// Slider Initialize
    private RecyclerView recyclerView;
    public AlbumAdapter mAlbumAdapter;
    ProgressDialog pd;

    /**
     * Four grid managers cover portrait and landscape on tablet and phone. They are built with the
     * sub_* span counts in initViews, and recycleGridStyle then switches them to the main_*
     * counts. Only the one matching the current configuration is attached.
     */
    GridLayoutManager mLayoutManager_P_Tab;//Setting Span Count
    GridLayoutManager mLayoutManager_L_Tab;//Setting Span Count
    GridLayoutManager mLayoutManager_P_Mob;//Setting Span Count
    GridLayoutManager mLayoutManager_L_Mob;//Setting Span Count

    /**
     * Spacing decorations paired one to one with the four managers above.
     */
    GridSpacingItemDecoration decor_P_Tab, decor_L_Tab, decor_P_Mob, decor_L_Mob;//Setting Span Decoration

    View rootView;
    /**
     * The current status-bar colour tween. It is replaced before each animateStatusBar call, so
     * each animation starts from the colour the bar shows at that moment.
     */
    AnimatedColor oneToTwo;
    Window window;
    AppBarLayout appBarLayout;
    /**
     * The up button, made visible only while the app bar is fully collapsed.
     */
    FloatingActionButton fab_Up;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;

    public interface onSomeEventListener {
        public void someEvent(String channelId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.youtube_album_view_activity, container, false);
        startAppAd = new StartAppAd(rootView.getContext());
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_album_toolbar);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_album);

        // Needed so onOptionsItemSelected receives clicks from the toolbar menu.
        setHasOptionsMenu(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_Album);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.app_name));
        // The fragment's own toolbar becomes the action bar; the cast above throws if the host is
        // not an AppCompatActivity.
        activity.setSupportActionBar(toolbar);

        // The status-bar colour can only be set from Lollipop on. The flags let the window draw an
        // opaque bar background, and the tween runs from the bar's present colour toward
        // colorPrimary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            animateStatusBar();
        }

        /*-----------------------------Facebook Interstitial Ads------------------------------*/
        interstitialAd = new InterstitialAd(rootView.getContext(), Classic_Media_const.FB_INTRESTITIAL_AD_PUB_ID_1);
        if (Classic_Media_const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // fbAdFlag is set by FabClickListener before showing this ad, so closing it
                        // also finishes the scroll-to-top the button asked for.
                        if (fbAdFlag == 1) {
                            recyclerView.smoothScrollToPosition(0);//scroll View to Top
                            appBarLayout.setExpanded(true);//scroll Collapsing Bar
                            fab_Up.setVisibility(View.GONE);
                        }
                        // Reloads right after each dismissal so the next up-button tap can find a
                        // loaded ad.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
            catch (Exception e){}
        }

        /*------------------------------Admob Interstitial Ads--------------------------------*/
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(rootView.getContext());
        if (Classic_Media_const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdClosed() {
                        // adMobAdFlag is set by FabClickListener before showing this ad, so the
                        // scroll-to-top runs after it closes.
                        if (adMobAdFlag == 1) {
                            recyclerView.smoothScrollToPosition(0);//scroll View to Top
                            appBarLayout.setExpanded(true);//scroll Collapsing Bar
                            fab_Up.setVisibility(View.GONE);
                        }
                        requestNewInterstitial();//preload the next interstitial
                    }
                });
                // First load; onAdClosed reloads after every later close.
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        // Runs last because initViews and the methods it calls use rootView, appBarLayout,
        // collapsingToolbar and, on Lollipop, window, all set above.
        initViews();
        return rootView;
    }

    /**
     * Builds a fresh request on each call; it is called once at setup and again from onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.remove_ads:
                return true;

            case R.id.action_search:
                // The SearchView is configured when the search item is tapped; from then on each
                // keystroke reaches onQueryTextChange.
                SearchView searchView = (SearchView) item.getActionView();
                searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                searchView.setOnSuggestionListener(this);
                searchView.setOnQueryTextListener(this);
                return true;

            case R.id.cloud_downnload:
                Intent intent = new Intent();
                // Opens the system list of downloads.
                intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(intent);
                return true;

            case R.id.disclaimer:
                return true;
            case R.id.more_app:
                moreApps();
                return true;
            case R.id.rate_app:
                rateUs();
                return true;
            case R.id.share_app:
                shareApp();
                return true;
            default:
                return false;
        }
    }

    /**
     * Shares plain text made of share_message, a colon and the store page link for package_Id,
     * with the app name as the subject.
     */
    private void shareApp() {
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareintent.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message + " : " + "https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id);
        shareintent.setType("text/plain");
        getContext().startActivity(shareintent);
    }

    private void rateUs() {
        // Falls back to the web store page when no app handles market links.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.package_Id)));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id)));
        }
    }

    private void moreApps() {
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task. If no app handles the market scheme, the
        // developer's web store page opens instead.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Project_Settings.developer_Id));
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(i);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Project_Settings.developer_Id)));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (mAlbumAdapter != null) {
            mAlbumAdapter.getFilter().filter(query);//Search and Filter
        }
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    /**
     * Animates a fraction from 0 to 1 over 250 ms. The default interpolator is symmetric, so at
     * 125 ms the fraction passed to oneToTwo.with is 0.5.
     */
    private void animateStatusBar() {
        ValueAnimator colorAnimation = ObjectAnimator.ofFloat(0f, 1f).setDuration(250L);
        colorAnimation.addUpdateListener(new StatusBarColorListener());
        colorAnimation.start();
    }

    class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reads the current fraction. The version check is repeated here because
            // setStatusBarColor exists only from Lollipop on.
            float fraction = (float) animation.getAnimatedValue();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(oneToTwo.with(fraction));
            }
        }
    }

    /**
     * Sets up the expanded state: the title is a single space, the up button is hidden and the
     * status bar fades to colorPrimary. The offset listener added below then switches between this
     * state and the collapsed one.
     */
    private void initCollapsingToolbar() {
        collapsingToolbar.setTitle(" ");
        fab_Up.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            animateStatusBar();
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
    }

    /**
     * Switches between the collapsed and expanded looks only when the state actually changes,
     * tracked by isShow. Without that, the status-bar animation would restart on every scroll
     * step.
     */
    class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        boolean isShow = false;
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The total scroll range is read once, on the first callback, and cached.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            // The offset runs from 0 when expanded to minus the range when fully collapsed. With a
            // range of 300, an offset of -300 gives 0 and the bar counts as collapsed, while -150
            // gives 150 and does not.
            if (scrollRange + verticalOffset == 0) {
                collapsingToolbar.setTitle(getString(R.string.app_name));
                fab_Up.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorStatusBar));
                    animateStatusBar();
                }
                isShow = true;
            } else if (isShow) {
                collapsingToolbar.setTitle(" ");
                fab_Up.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    animateStatusBar();
                }
                isShow = false;
            }
        }
    }

    /**
     * Converts dp to whole pixels using the display density, with Math.round rounding halves up.
     * For example, 8 dp at density 2.0 is 16 px, and 5 dp at density 1.5 is 7.5, which becomes 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void initViews() {
        // Dismissed at the end of loadPlaylist, which runs synchronously below, so the dialog
        // closes within this same call.
        pd = new ProgressDialog(rootView.getContext());
        pd.setMessage("Fetching Albums...");
        pd.setCancelable(true);
        pd.show();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_album);
        recyclerView.setHasFixedSize(true);

        mLayoutManager_L_Mob = new GridLayoutManager(getActivity(), Project_Settings.sub_L_Mob);//Setting Span Count
        mLayoutManager_P_Mob = new GridLayoutManager(getActivity(), Project_Settings.sub_P_Mob);//Setting Span Count
        mLayoutManager_L_Tab = new GridLayoutManager(getActivity(), Project_Settings.sub_L_Tab);//Setting Span Count
        mLayoutManager_P_Tab = new GridLayoutManager(getActivity(), Project_Settings.sub_P_Tab);//Setting Span Count

        // Built with the sub_* spans and sub_Grid_Margin; recycleGridStyle later overwrites both
        // with the main_* values.
        decor_L_Mob = new GridSpacingItemDecoration(Project_Settings.sub_L_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Mob = new GridSpacingItemDecoration(Project_Settings.sub_P_Mob, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_L_Tab = new GridSpacingItemDecoration(Project_Settings.sub_L_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);
        decor_P_Tab = new GridSpacingItemDecoration(Project_Settings.sub_P_Tab, dpToPx(Project_Settings.sub_Grid_Margin), true);

        fab_Up = (FloatingActionButton) rootView.findViewById(R.id.fab_Album_Up);
        fab_Up.setOnClickListener(new FabClickListener());

        // Order matters. loadPlaylist attaches the adapter and dismisses the dialog first.
        // createSlider then scrolls the grid, sets its layout manager and wires the toolbar, which
        // all need recyclerView and fab_Up assigned above.
        loadPlaylist();
        createSlider();
    }

    /**
     * Prefers a loaded Facebook interstitial, then a loaded AdMob one. When either is shown, the
     * scroll to top waits for that ad's close callback through its flag. With neither loaded, it
     * scrolls at once and shows the StartApp ad.
     */
    class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                fbAdFlag = 1;
                interstitialAd.show();
            } else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                adMobAdFlag = 1;
                mInterstitialAd.show();
            } else {
                recyclerView.smoothScrollToPosition(0);//scroll View to Top
                appBarLayout.setExpanded(true);//scroll Collapsing Bar
                fab_Up.setVisibility(View.GONE);
                startAppAd.showAd();
            }
        }
    }

    /**
     * Reapplies the main_* span counts and spacing to all four managers and decorations. It then
     * attaches the pair matching the current orientation and the isTablet resource. Called from
     * createSlider and on each configuration change.
     */
    private void recycleGridStyle() {
        mLayoutManager_L_Mob.setSpanCount(Project_Settings.main_L_Mob);//Setting Span Count
        mLayoutManager_P_Mob.setSpanCount(Project_Settings.main_P_Mob);//Setting Span Count
        mLayoutManager_L_Tab.setSpanCount(Project_Settings.main_L_Tab);//Setting Span Count
        mLayoutManager_P_Tab.setSpanCount(Project_Settings.main_P_Tab);//Setting Span Count

        decor_L_Mob.setSpanAndSpacing(Project_Settings.main_L_Mob, dpToPx(Project_Settings.main_Grid_Margin), true);
        decor_P_Mob.setSpanAndSpacing(Project_Settings.main_P_Mob, dpToPx(Project_Settings.main_Grid_Margin), true);
        decor_L_Tab.setSpanAndSpacing(Project_Settings.main_L_Tab, dpToPx(Project_Settings.main_Grid_Margin), true);
        decor_P_Tab.setSpanAndSpacing(Project_Settings.main_P_Tab, dpToPx(Project_Settings.main_Grid_Margin), true);

        // All four decorations are removed first, so a repeated call, such as after a rotation,
        // leaves exactly one attached instead of stacking spacing.
        recyclerView.removeItemDecoration(decor_P_Tab);
        recyclerView.removeItemDecoration(decor_P_Mob);
        recyclerView.removeItemDecoration(decor_L_Tab);
        recyclerView.removeItemDecoration(decor_L_Mob);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                recyclerView.setLayoutManager(mLayoutManager_P_Tab);
                recyclerView.addItemDecoration(decor_P_Tab);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                recyclerView.setLayoutManager(mLayoutManager_P_Mob);
                recyclerView.addItemDecoration(decor_P_Mob);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } else {
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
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

    /**
     * Rebuilds the banner slider from album_List. It then resets the screen to its expanded top
     * state and applies the grid and toolbar setup.
     */
    public void createSlider() {
        if (mDemoSlider == null) {
            mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        }

        if (Project_Settings.is_Main_Banner) {
            mDemoSlider.setVisibility(View.VISIBLE);
        } else {
            mDemoSlider.setVisibility(View.GONE);
        }

        // Old slides are cleared first so a repeated call does not duplicate them. The height is
        // the main_Banner_Height setting in dp, converted to pixels.
        mDemoSlider.removeAllSliders();
        mDemoSlider.getLayoutParams().height = dpToPx(Project_Settings.main_Banner_Height);

        // albumIndex is passed on and stored in each slide's bundle, so it must stay the album_List
        // index.
        for (Integer albumIndex = 0; albumIndex < Project_Settings.album_List.size(); albumIndex++) {
            Album album = Project_Settings.album_List.get(albumIndex);
            // Albums with an empty banner url get no slide, so stored positions can skip indices.
            // If album 0 has no banner and album 1 has one, the first slide stores position 1.
            if (!album.getBanner_url().equalsIgnoreCase("")) {
                BaseSliderView sliderView = getSliderView(album, albumIndex);
                mDemoSlider.addSlider(sliderView);
            }
        }

        // The page indicator is hidden, and main_Banner_Duration is passed straight to
        // setDuration.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.getPagerIndicator().setVisibility(View.GONE);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(Project_Settings.main_Banner_Duration);
        recyclerView.smoothScrollToPosition(0);//scroll View to Top
        appBarLayout.setExpanded(true);//scroll Collapsing Bar

        fab_Up.setVisibility(View.GONE);
        // The grid style and the collapsing toolbar are set up last, after the slider is filled.
        recycleGridStyle();
        initCollapsingToolbar();
    }

    private void handleGetPlaylistResult(BaseSliderView view, Pair<String, List<Video>> playlistResult, Album album) {
        if (playlistResult == null || playlistResult.second == null || playlistResult.second.size() <= 0) {
            String default_url = album.getBanner_url();
            String album_title = album.getName();
            view.description(album_title.trim()).
                    image(default_url).error(R.mipmap.ic_launcher)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        } else {
            Video video = playlistResult.second.get(0);
            String album_title = album.getName();

            String mainBanner_url = null;
            if (Project_Settings.is_Hd_Banner) {
                mainBanner_url = "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg";
            } else {
                mainBanner_url = "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg";
            }
            view.description(album_title.trim()).
                    image(mainBanner_url).error(R.mipmap.ic_launcher)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        }
    }

    /**
     * Chooses a text or a plain slide according to is_Main_Banner_Text. In dummy mode every slide
     * shows default_Thumbnail_Url and the app name instead of the album's data.
     */
    private BaseSliderView getSliderView(final Album album, Integer albumIndex) { // builds the slider view for an album
        BaseSliderView sliderView = null;
        if (Project_Settings.is_Main_Banner_Text) {
            sliderView = new TextSliderView(rootView.getContext());
        } else {
            sliderView = new DefaultSliderView(rootView.getContext());
        }

        String default_url = album.getBanner_url();
        if (Project_Settings.isDummy) {
            default_url = Project_Settings.default_Thumbnail_Url;
        } else {
            default_url = album.getBanner_url();
        }

        String album_title = album.getName().trim();
        if (Project_Settings.isDummy) {
            album_title = getResources().getString(R.string.app_name);
        } else {
            album_title = album.getName().trim();
        }

        sliderView.description(album_title)
                .image(default_url).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        // The album index travels in the slide's bundle because the click listener receives only
        // the slide.
        sliderView.bundle(new Bundle());
        sliderView.getBundle().putInt("position", albumIndex);
        sliderView.setOnImageLoadListener(new SliderImageLoadListener());

        // On a tap, dummy mode opens dummyURL in the in-app browser; otherwise the album is read
        // back by its stored index.
        sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView baseSliderView) {
                if (Project_Settings.isDummy) {//*****************isDummy******************
                    Intent intent = new Intent(getContext(), Browser_managerActivity.class);
                    intent.putExtra("web_url", Project_Settings.dummyURL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {//*****************isDummy******************
                    int position = baseSliderView.getBundle().getInt("position");
                    Album album = Project_Settings.album_List.get(position);
                    // menu_List is written before the check. A non-null sub-list opens
                    // AlbumSubActivity, and none of the other fields are set.
                    Project_Settings.menu_List = album.getAlbumList();
                    if (Project_Settings.menu_List != null) {//*****************getAlbumList******************
                        Intent intent = new Intent(getContext(), AlbumSubActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        // Otherwise every target field is copied into Project_Settings before the
                        // branch is chosen, so all of them hold this album's values when the
                        // chosen screen starts.
                        Project_Settings.playlist_Id = album.getPlaylistID();
                        Project_Settings.search_keyword = album.getSearch_Keyword();
                        Project_Settings.website_Url = album.getWebsite_url();
                        Project_Settings.android_app_id = album.getAndroid_app_id();
                        Project_Settings.youtube_video_id = album.getYoutube_video_id();
                        Project_Settings.custom_playlist_Id = album.getCustom_PlaylistIDsJoint();

                        // uniq_Id gets one key. A non-empty custom playlist uses the album's
                        // unique id. Otherwise an empty search keyword means a plain playlist,
                        // keyed by its playlist id, and a non-empty keyword is used as the key
                        // itself.
                        if (!Project_Settings.custom_playlist_Id.equalsIgnoreCase("")) {//*****************isCustom_Playlist******************
                            Project_Settings.uniq_Id = album.getUnique_id();
                        } else if (Project_Settings.search_keyword.equalsIgnoreCase("")) {//*****************isRegular_Playlist******************
                            Project_Settings.uniq_Id = Project_Settings.playlist_Id;
                        } else {//*****************isSearch******************
                            Project_Settings.uniq_Id = album.getSearch_Keyword();
                        }

                        // Targets are checked in a fixed order and the first match wins: website,
                        // then YouTube video, then the in-app video tabs when no app id is set,
                        // and otherwise the app's store page.
                        if (!Project_Settings.website_Url.equals("")) {//*****************isWebpageLoad******************
                            Intent intent = new Intent(getContext(), Browser_managerActivity.class);
                            intent.putExtra("web_url", Project_Settings.website_Url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } else if (!Project_Settings.youtube_video_id.equals("")) {//*****************isPlayYoutubeVideo******************
                            // The player receives the video id, the default style, flags for the
                            // audio UI and error handling, and fade animations as extras.
                            YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
                            Intent intent = new Intent(getContext(), YTPlayer.class);
                            intent.putExtra("video_id", Project_Settings.youtube_video_id);
                            intent.putExtra("player_style", playerStyle);
                            intent.putExtra("show_audio_ui", true);
                            intent.putExtra("handle_error", true);
                            intent.putExtra("anim_enter", R.anim.fade_in);
                            intent.putExtra("anim_exit", R.anim.fade_out);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } else if (Project_Settings.android_app_id.equals("")) {//*****************isPlayVideo******************
                            Intent intent = new Intent(getContext(), TabActivity.class);
                            intent.putExtra("extra_title", album.getName());
                            getContext().startActivity(intent);
                        } else {//*****************isGetAppFromPlayStore******************
                            // Falls back to the web store page when no app handles market links.
                            try {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.android_app_id)));
                            } catch (ActivityNotFoundException anfe) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.android_app_id)));
                            }
                        }
                    }
                }
            }
        });
        return sliderView;
    }

    private void loadPlaylist() {
        // The adapter is built on album_List; onQueryTextChange filters it later.
        mAlbumAdapter = new AlbumAdapter(rootView.getContext(), Project_Settings.album_List);
        recyclerView.setAdapter(mAlbumAdapter);
        recyclerView.smoothScrollToPosition(0);
        pd.dismiss();
    }

    class SliderImageLoadListener implements BaseSliderView.ImageLoadListener {
        @Override
        public void onStart(BaseSliderView target) {
        }

        @Override
        public void onEnd(boolean result, BaseSliderView target) {
            // random opaque background behind the loaded banner
            Random rnd = new Random();
            mDemoSlider.setBackgroundColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recycleGridStyle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mDemoSlider != null) {
            mDemoSlider.stopAutoCycle();
            mDemoSlider.removeAllSliders();
        }
        mDemoSlider = null;
        super.onDestroy();
    }
}
