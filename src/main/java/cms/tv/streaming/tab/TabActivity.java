/*
 * Hosts a two-tab screen, with videos at position 0 and favorites at position 1, whose pages are
 * fragments held by a PagerAdapter. Tab selection, search text, FAB taps and regained window focus
 * all lead to the same per-tab restyle. That restyle puts the tab's saved query back into the
 * search view, refreshes the fragment, recolors the tab indicator and FAB, and turns
 * pull-to-refresh on or off. The query, the two per-tab search copies and pendingTabPosition are
 * shared across these callbacks, and a tab switch is put off until an interstitial closes when one
 * is ready. Connectivity is checked at startup, whenever the offline dialog is dismissed and on
 * each network change. A reconnection after onCreate has finished reloads the video tab.
 */
package cms.tv.streaming.tab;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cms.tv.streaming.AppController;
import cms.tv.streaming.R;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.fragment.FavoriteListViewFragment;
import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.internetcheck.ConnectivityReceiver;
import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.model.Project_Settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Receives the MyTabListener callbacks of both fragments, the search view's text events and
 * connectivity changes. Each handler branches on the selected tab position, so that position is
 * the main input to nearly every method here.
 */
public class TabActivity extends AppCompatActivity implements FavoriteListViewFragment.MyTabListener, YouTubeListViewFragment.MyTabListener, SearchView.OnQueryTextListener, ConnectivityReceiver.ConnectivityReceiverListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter adapter;
    TextView txt_No_Data_Label;
    private String page_Title;
    public static final String EXTRA_TITLE = "extra_title";
    AppBarLayout appBarLayout;
    FloatingActionButton fab_Up_Tab_Activity;
    SearchView mSearchView;
    /**
     * Search text last typed while the favorites tab was selected. setQuerySearchBasedOnTab writes
     * it, and it is put back into the SearchView whenever that tab is brought up again.
     */
    String favorite_Search = "";
    /**
     * Stays false until the last step of onCreate. showAlert checks it, so the connectivity check
     * made during onCreate hides the dialog but does not reload data.
     */
    Boolean isLoaded = false;
    /**
     * Search text last typed while the video tab was selected, restored into the SearchView when
     * that tab becomes active.
     */
    String normal_Search = "";
    /**
     * Latest text from either search callback, shared by both tabs. On the video tab an empty
     * value enables pull-to-refresh, and the favorites list is filtered by it on each restyle.
     */
    private String query = "";
    private InterstitialAd mInterstitialAd;
    // Tab whose content is refreshed once the interstitial closes
    private int pendingTabPosition;

    /**
     * Loads the next interstitial into mInterstitialAd. It runs only inside the ad-enabled branch
     * of onCreate, after the unit id is set, and again each time an ad closes, so a later tab
     * switch can show a fresh ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Fallback banner from the layout. It is hidden once the code-built banner is requested and
     * shown again if that banner fails to load.
     */
    private Banner banner;
    private LinearLayout mAdView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the label text and color for the selected tab and shows the label only when that tab's
     * fragment reports it is empty. A position other than 0 or 1 leaves the label as it was. It
     * runs from tab_Callback, after a fragment has reported its FAB visibility.
     */
    private void updateNodataTextLabel() {
        switch (this.tabLayout.getSelectedTabPosition()) {
            case 0:
                this.txt_No_Data_Label.setText("NO PLAYLIST");
                this.txt_No_Data_Label.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                if (this.adapter.youTubeListViewFragment.isEmpty()) {
                    this.txt_No_Data_Label.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.txt_No_Data_Label.setVisibility(View.GONE);
                    return;
                }
            case 1:
                this.txt_No_Data_Label.setText("NO FAVORITE LIST");
                this.txt_No_Data_Label.setTextColor(getResources().getColor(R.color.favoriteColor));
                if (this.adapter.favoriteListViewFragment.isEmpty()) {
                    this.txt_No_Data_Label.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.txt_No_Data_Label.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tab);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The page title comes from the launching intent under EXTRA_TITLE and is shown in the
        // toolbar.
        this.page_Title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(this.page_Title);



        this.banner = (Banner) findViewById(R.id.startAppBanner);

        // When AdMob is active, a smart banner is built in code and added to the adView container.
        // The fallback banner is hidden at once, and the listener brings it back only if the AdMob
        // request fails.
        if (Classic_Media_const.isActive_adMob) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Classic_Media_const.AD_MOB_BANNER_AD_PUB_ID);
            ((RelativeLayout) findViewById(R.id.adView)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
            this.banner.hideBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    banner.showBanner();
                }
            });
        }

        // Prepare an Interstitial Ad Listener

        this.mInterstitialAd = new InterstitialAd(this);
        // The interstitial object is always created, but it gets a unit id and a load request only
        // here. Without AdMob it never loads, so isLoaded() stays false and onTabSelected always
        // restyles the tab directly.
        if (Classic_Media_const.isActive_adMob) {
            // Any exception during interstitial setup is caught and ignored. The ad then stays
            // unloaded and tab switches take the path without an ad.
            try {
                // Insert the Ad Unit ID
                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Finishes the tab switch that onTabSelected put off while the ad was on
                        // screen. pendingTabPosition records which tab was chosen. If that tab's
                        // fragment is still null, nothing is updated for it.
                        switch (pendingTabPosition) {
                            case 0:
                                if (adapter.youTubeListViewFragment != null) {
                                    if (mSearchView != null) {
                                        mSearchView.setQuery(normal_Search, false);

                                    }
                                    adapter.youTubeListViewFragment.updateContent();
                                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                                    fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                                    fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                                    adapter.youTubeListViewFragment.updateUIonScroll(true);
                                    // Pull-to-refresh is allowed on the video tab only while no
                                    // search text is set. For example, with query "abc" it is
                                    // disabled, and clearing the text back to "" enables it again.
                                    if (query.equals("")) {
                                        swipeRefreshLayout.setEnabled(true);
                                    } else {
                                        swipeRefreshLayout.setEnabled(false);
                                    }
                                }
                                break;
                            case 1:
                                if (adapter.favoriteListViewFragment != null) {

                                    if (mSearchView != null) {
                                        mSearchView.setQuery(favorite_Search, false);
                                    }
                                    adapter.favoriteListViewFragment.updateContent();
                                    // The refreshed favorites list is filtered again by the shared
                                    // query, so reloading it does not drop an active filter.
                                    adapter.favoriteListViewFragment.filter(query);

                                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.favoriteColor));
                                    fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
                                    fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                                    adapter.favoriteListViewFragment.updateUIonScroll(true);
                                    // Favorites never allow pull-to-refresh, because refreshData
                                    // only acts on the video tab.
                                    swipeRefreshLayout.setEnabled(false);
                                }
                                break;
                        }

                        // A new request is made after every close, whatever the pending tab, so
                        // the next tab switch can show another ad.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                // Load the ads
                requestNewInterstitial();
            } catch (Exception e) {

            }

        }

        // A pull-to-refresh gesture reaches refreshData through RefreshListener.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshTabLayout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout_tab);
        appBarLayout.setExpanded(true);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tabs are added in this order, which fixes Videos at 0 and Favorites at 1. Every switch
        // in this class depends on those positions.
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("Favorites"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.txt_No_Data_Label = (TextView) findViewById(R.id.txt_No_Data_Label);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built with the tab count of 2. Its youTubeListViewFragment and
        // favoriteListViewFragment fields are read throughout the class and are null-checked
        // before most uses.
        adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // setStatusBarColor exists only from API 21, so the status bar is colored only on Lollipop
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Links the pager and tabs in both directions. A page swipe selects the matching tab, and
        // a tab tap moves the pager in TabSelectedListener.onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        tabLayout.setOnTabSelectedListener(new TabSelectedListener());
        fab_Up_Tab_Activity = (FloatingActionButton) findViewById(R.id.fab_Up_Tab_Activity);
        fab_Up_Tab_Activity.setOnClickListener(new FabClickListener());
        // The offline dialog gets a transparent window background. Its dismiss listener runs the
        // check again, so dismissing it while still offline shows it again.
        this.noInternetConnection = new NoInternetConnection(this);
        noInternetConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetConnection.setOnDismissListener(new NoInternetDismissListener());
        // The check runs before isLoaded is set. A connected startup therefore only hides the
        // dialog and does not reload the video list.
        checkConnectivity();
        isLoaded = true;
    }

    /**
     * Reloads the video list only when tab 0 is selected and its fragment exists, and does nothing
     * otherwise. Both pull-to-refresh and a reconnection reported to showAlert call it.
     */
    private void refreshData() {
        if (this.tabLayout.getSelectedTabPosition() != 0) {
            return;
        }
        if (this.adapter.youTubeListViewFragment != null) {
            this.adapter.youTubeListViewFragment.reloadingData();
        }
    }

    /**
     * Saves the new text as the shared query and into the current tab's slot, then updates that
     * tab. On the video tab, filterInDetail runs only when the text becomes empty, which restores
     * the full list; non-empty text waits for submit. Favorites are filtered on every keystroke.
     * It returns true for tabs 0 and 1 and false for any other position.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        this.query = newText;
        setQuerySearchBasedOnTab();
        switch (this.tabLayout.getSelectedTabPosition()) {
            case 0:
                if (this.adapter.youTubeListViewFragment != null) {
                    if (newText.equalsIgnoreCase("")) {
                        this.adapter.youTubeListViewFragment.filterInDetail(newText);

                    }
                    this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                    this.fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                    this.fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    this.adapter.youTubeListViewFragment.updateUIonScroll(false);
                    if (newText.equalsIgnoreCase("")) {
                        this.swipeRefreshLayout.setEnabled(true);
                    } else {
                        this.swipeRefreshLayout.setEnabled(false);
                    }

                }
                return true;
            case 1:
                if (this.adapter.favoriteListViewFragment != null) {
                    this.adapter.favoriteListViewFragment.filter(newText);
                    this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.favoriteColor));
                    this.fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
                    this.fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    this.adapter.favoriteListViewFragment.updateUIonScroll(false);
                    this.swipeRefreshLayout.setEnabled(false);

                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the video tab handles submit, running its detailed filter and re-enabling
     * pull-to-refresh whatever the text is. On favorites it returns false and leaves the submit to
     * the SearchView's default handling, since that list is already filtered as the user types.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        setQuerySearchBasedOnTab();
        if (this.tabLayout.getSelectedTabPosition() == 0) {
            if (this.adapter.youTubeListViewFragment != null) {
                this.adapter.youTubeListViewFragment.filterInDetail(query);
                this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                this.fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                this.fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                this.adapter.youTubeListViewFragment.updateUIonScroll(false);
                this.swipeRefreshLayout.setEnabled(true);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the current query into the slot of the selected tab. Callers set query first, so the
     * slot always gets the new text.
     */
    private void setQuerySearchBasedOnTab() {
        switch (this.tabLayout.getSelectedTabPosition()) {
            case 0:
                this.normal_Search = this.query;
                return;
            case 1:
                this.favorite_Search = this.query;
                return;
            default:
                return;
        }
    }

    /**
     * Moves the pager at once, but the restyle of the new tab either happens now or waits for the
     * interstitial. pendingTabPosition is written before show() so onAdClosed knows which tab to
     * finish. For example, if Favorites is tapped while an ad is loaded, pendingTabPosition
     * becomes 1 and the ad shows. On close, the favorites list is refreshed, filtered and
     * recolored, and the next ad is requested.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            switch (tab.getPosition()) {
                case 0:
                    pendingTabPosition = 0;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        if (adapter.youTubeListViewFragment != null) {
                            if (mSearchView != null) {
                                mSearchView.setQuery(normal_Search, false);
                            }
                            adapter.youTubeListViewFragment.updateContent();
                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                            fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                            fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                            adapter.youTubeListViewFragment.updateUIonScroll(true);
                            if (query.equals("")) {
                                swipeRefreshLayout.setEnabled(true);
                            } else {
                                swipeRefreshLayout.setEnabled(false);
                            }

                        }
                    }
                    break;
                case 1:
                    pendingTabPosition = 1;

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        if (adapter.favoriteListViewFragment != null) {
                            if (mSearchView != null) {
                                mSearchView.setQuery(favorite_Search, false);
                            }
                            adapter.favoriteListViewFragment.updateContent();
                            adapter.favoriteListViewFragment.filter(query);

                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.favoriteColor));
                            fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
                            fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                            adapter.favoriteListViewFragment.updateUIonScroll(true);
                            swipeRefreshLayout.setEnabled(false);

                        }
                    }
                    break;
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Expands the app bar and scrolls the current fragment to its top, then applies that tab's
     * colors and pull-to-refresh rule. Nothing happens past the app bar if the fragment for the
     * tab is still null.
     */
    class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            appBarLayout.setExpanded(true);
            switch (tabLayout.getSelectedTabPosition()) {
                case 0:
                    if (adapter.youTubeListViewFragment != null) {
                        adapter.youTubeListViewFragment.gotoTop();
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                        fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                        fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        adapter.youTubeListViewFragment.updateUIonScroll(true);
                        if (query.equals("")) {
                            swipeRefreshLayout.setEnabled(true);
                            return;
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                            return;
                        }
                    }
                    break;
                case 1:
                    if (adapter.favoriteListViewFragment != null) {
                        adapter.favoriteListViewFragment.gotoTop();
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.favoriteColor));
                        fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
                        fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                        adapter.favoriteListViewFragment.updateUIonScroll(true);
                        swipeRefreshLayout.setEnabled(false);
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * A fragment reports the FAB visibility to use, as a View visibility constant. The no-data
     * label is then re-evaluated for the selected tab.
     */
    @Override
    public void tab_Callback(Integer visibility) {
        this.fab_Up_Tab_Activity.setVisibility(visibility);
        updateNodataTextLabel();
    }

    /**
     * Mirrors a fragment's loading state on the refresh spinner. The null check covers calls after
     * onDestroy has cleared swipeRefreshLayout.
     */
    @Override
    public void tab_ProgressBar(Boolean isProgressing) {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(isProgressing);
        }
    }

    /**
     * Whenever the window regains focus, for example after a dialog or another activity, the
     * selected tab gets the same restore, refresh and restyle used on tab selection. Losing focus
     * does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            switch (this.tabLayout.getSelectedTabPosition()) {
                case 0:
                    if (this.adapter.youTubeListViewFragment != null) {
                        if (this.mSearchView != null) {
                            this.mSearchView.setQuery(this.normal_Search, false);

                        }
                        this.adapter.youTubeListViewFragment.updateContent();
                        this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                        this.fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
                        this.fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                        this.adapter.youTubeListViewFragment.updateUIonScroll(true);
                        if (this.query.equals("")) {
                            this.swipeRefreshLayout.setEnabled(true);
                            return;
                        } else {
                            this.swipeRefreshLayout.setEnabled(false);
                            return;
                        }
                    }
                    break;
                case 1:
                    if (this.adapter.favoriteListViewFragment != null) {

                        if (this.mSearchView != null) {
                            this.mSearchView.setQuery(this.favorite_Search, false);
                        }
                        this.adapter.favoriteListViewFragment.updateContent();
                        this.adapter.favoriteListViewFragment.filter(this.query);

                        this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.favoriteColor));
                        this.fab_Up_Tab_Activity.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
                        this.fab_Up_Tab_Activity.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                        this.adapter.favoriteListViewFragment.updateUIonScroll(true);
                        this.swipeRefreshLayout.setEnabled(false);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only inflates the menu. The search view is wired up later, when the search item is
        // selected, so mSearchView stays null until then and every restore step checks it.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                // The SearchView is taken from the menu item's action view and this activity
                // becomes its query listener. Search callbacks only start after this point.
                this.mSearchView = (SearchView) item.getActionView();
                this.mSearchView.setOnQueryTextListener(this);
                return true;
            // Opens the system list of downloads through DownloadManager's view action.
            case R.id.cloud_downnload:
                Intent intent = new Intent();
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
            case R.id.remove_ads:
                return true;
            case R.id.share_app:
                shareApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends a plain-text share whose subject is the app name and whose body is the share message
     * followed by a store link built from package_Id. The intent is started directly, without a
     * chooser.
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message + " : https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void rateUs() {
        // The market: scheme needs a store app to handle it; without one the web store page opens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.package_Id)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id)));
        }
    }

    /**
     * Opens a store search for the developer's apps, with flags that open it without history in a
     * separate document task. The lint warning on that flag mix is suppressed. If no activity
     * handles the market: scheme, the developer page opens on the web store instead.
     */
    @SuppressLint({"WrongConstant"})
    private void moreApps() {
        Intent myAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Project_Settings.developer_Id));
        myAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppsIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Project_Settings.developer_Id)));
        }
    }

    /**
     * Offline dialog, created and configured in onCreate before the first connectivity check.
     */
    private NoInternetConnection noInternetConnection;

    /**
     * Called through the listener that onResume registers with AppController.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showAlert(isConnected);
    }

    private void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showAlert(isConnected);
    }

    class NoInternetDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            checkConnectivity();
        }
    }

    /**
     * When connected, the dialog is closed if it is showing, and the video tab is reloaded once
     * onCreate has finished. When offline, the dialog is shown. hide() does not fire the dismiss
     * listener, so closing the dialog here does not start another check.
     */
    public void showAlert(boolean isConnected) {
        if (isConnected) {
            if (this.noInternetConnection != null && this.noInternetConnection.isShowing()) {
                this.noInternetConnection.hide();
            }
            if (isLoaded) {
                refreshData();
                return;
            }
            return;
        }
        this.noInternetConnection.show();
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshData();
        }
    }

    /**
     * Registers this activity as the app-wide connectivity listener every time it resumes, so
     * network changes reach onNetworkConnectionChanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The adapter is released only when the pager exists, since both are assigned together in
     * onCreate. View references are then cleared before super.onDestroy(), and later callbacks
     * such as tab_ProgressBar check them for null.
     */
    @Override
    public void onDestroy() {
        if (this.viewPager != null) {
            this.adapter.onDestroy();
        }
        this.tabLayout = null;
        this.adapter = null;
        this.viewPager = null;
        this.txt_No_Data_Label = null;
        this.appBarLayout = null;
        this.fab_Up_Tab_Activity = null;
        this.swipeRefreshLayout = null;
        super.onDestroy();
    }
}
