/*
 * Shows one video's details, taken from a parcelable VideoDetailModel in the launching Intent, and
 * offers play, share, download and favorite actions through floating buttons and toolbar menu
 * items. onCreate sets up the ad slots, binds the views and click listeners, and then calls
 * initCollapsingToolbar. That method adds an offset listener which swaps the floating buttons for
 * menu items, and retints the status bar, as the app bar collapses or expands. Toggling a favorite
 * flips the model flag, recolors the screen through updateFavoriteStatus, edits the shared
 * Project_Settings.favorite_List and saves it through FirebaseDataService. Each status bar color
 * change assigns oneToTwo and then calls animateStatusBar, which needs the window field set in
 * onCreate on Lollipop or later. updateFavoriteStatus, hideOption and showOption read the menu
 * field, so they depend on onCreateOptionsMenu having run first.
 */
package cms.tv.streaming.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cms.tv.streaming.AppController;
import cms.tv.streaming.R;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.internetcheck.ConnectivityReceiver;
import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.VideoDetailModel;
import cms.tv.streaming.player.YTPlayer;
import cms.tv.streaming.utils.AnimatedColor;
import cms.tv.streaming.utils.FirebaseDataService;
import cms.tv.streaming.ytdownload.DownloadActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.text.DecimalFormat;

/**
 * Implements the connectivity listener so that AppController can deliver network changes to
 * onNetworkConnectionChanged once onResume has registered this activity.
 */
@SuppressLint("WrongConstant")
public class YoutubeDetails extends AppCompatActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    CoordinatorLayout detail_coordinate;
    ImageView mThumbnailImage;
    TextView mTitleText, mDescriptionText, mDurationText, mViewCountText, mLikeCountText, mDislikeCountText;
    AnimatedColor oneToTwo;
    Window window;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * True while the app bar is expanded, which targets colorPrimary for the status bar. False
     * while it is collapsed, which targets favoriteColor or colorStatusBar depending on the
     * favorite flag.
     */
    private boolean isGreyModeStatusbar = true;

    String m_Title, m_Desc, m_Comment_Count, m_ImageUrl, m_Duration, m_Favorite_Count;
    String m_VideoId, m_Like_Count, m_Dislike_Count, m_View_Count;
    boolean m_Handler_Error;

    VideoDetailModel videoDetailModel;

    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");


    private FloatingActionButton fab_Play, fab_Share, fab_Download, fab_Favorite;

    private Menu menu;


    /**
     * Intent extra key under which the launcher must put the VideoDetailModel. onCreate reads it
     * and immediately calls getters on the result.
     */
    public static final String VIDEO_MODEL = "video_model";


    /* AdMob  */

    private AdView adView;
    private Banner banner2;
    StartAppAd startAppAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Set to 1 when a favorite tap shows the interstitial, so that onAdClosed performs the
     * favorite toggle that the tap deferred.
     */
    private int adMobAdFlag;

    /**
     * Builds a fresh request and loads it into mInterstitialAd. It is called once during setup and
     * again after every close, so an ad can be ready for the next favorite tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Dialog shown while offline. Its dismiss listener re-runs the connectivity check, so it comes
     * back if the device is still disconnected.
     */
    private NoInternetConnection noInternetConnection;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.youtube_detail_view_activity);
        startAppAd = new StartAppAd(YoutubeDetails.this);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was installed just above. The home arrow
        // it enables is handled in onOptionsItemSelected, which calls onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        noInternetConnection = new NoInternetConnection(YoutubeDetails.this);
        // A transparent window background lets only the dialog's own layout show.
        noInternetConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetConnection.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkConnectivity();
            }
        });


        // Display an ad
        banner2 = (Banner) findViewById(R.id.startAppBanner2);
        // Banner fallback chain: the Facebook banner is tried first, and on error an AdMob smart
        // banner is added to the same container. The StartApp banner is hidden while AdMob loads
        // and shown again if AdMob fails too.
        if (Classic_Media_const.isActive_adMob) {
            adView = new AdView(this, Classic_Media_const.FB_BANNER_AD_PUB_ID, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Reached only after the Facebook banner reports an error, so the AdMob view
                    // is added alongside the failed Facebook view in banner_container.
                    final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(YoutubeDetails.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(Classic_Media_const.AD_MOB_BANNER_AD_PUB_ID);
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    adContainer.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    mAdView.loadAd(adRequest);
                    // Hide the StartApp banner so it does not show together with the AdMob banner
                    // that is loading.
                    banner2.hideBanner();
                    mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Both networks failed, so the StartApp banner becomes the visible ad.
                            banner2.showBanner();


                        }
                    });


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }

        // Created even when the ad flag is off, so the favorite listener always has an object to
        // query. Without a unit id and a load it never reports loaded, and taps take the direct
        // path.
        mInterstitialAd = new InterstitialAd(this);

        if (Classic_Media_const.isActive_adMob) {
            // Any exception during interstitial setup is caught and dropped, and favorite taps
            // then use the direct path.
            try {
                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);

                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Completes the favorite toggle deferred by the click listener once the
                        // user closes the ad.
                        if (adMobAdFlag == 1) {
                            onFavoriteAction();
                        }
                        // Reload after each close, because a shown interstitial cannot be shown
                        // again.
                        requestNewInterstitial();
                    }
                });

                requestNewInterstitial();

            } catch (Exception e) {
            }
        }
        // window is assigned only on Lollipop or later, so every later status bar change repeats
        // this same version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Animates from the current status bar color toward colorPrimary, the color used while
            // the app bar is expanded.
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
            animateStatusBar();
        }

        mTitleText = (TextView) findViewById(R.id.video_detail_title);
        detail_coordinate = (CoordinatorLayout) findViewById(R.id.detail_coordinate);
        mDescriptionText = (TextView) findViewById(R.id.video_detail_description);
        mThumbnailImage = (ImageView) findViewById(R.id.video_detail_thumbnail);
        mDurationText = (TextView) findViewById(R.id.video_detail_dutation_text);
        mViewCountText = (TextView) findViewById(R.id.video_detail_view_count);
        mLikeCountText = (TextView) findViewById(R.id.video_detail_like_count);
        mDislikeCountText = (TextView) findViewById(R.id.video_detail_dislike_count);

        // The Intent must carry a VideoDetailModel under VIDEO_MODEL; a missing extra gives null
        // and the getter calls below would throw.
        videoDetailModel = getIntent().getParcelableExtra(VIDEO_MODEL);

        m_Title = videoDetailModel.get_VIDEO_TITLE();
        m_Desc = videoDetailModel.get_VIDEO_DESC();
        m_VideoId = videoDetailModel.get_VIDEO_ID();
        m_ImageUrl = videoDetailModel.get_VIDEO_IMAGE_URL();
        m_Favorite_Count = videoDetailModel.get_VIDEO_FAVORITE_COUNT();
        m_Comment_Count = videoDetailModel.get_VIDEO_COMMENT_COUNT();
        m_Duration = videoDetailModel.get_VIDEO_DURATION();
        m_View_Count = videoDetailModel.get_VIDEO_VIEW_COUNT();
        m_Like_Count = videoDetailModel.get_VIDEO_LIKE_COUNT();
        m_Dislike_Count = videoDetailModel.get_VIDEO_DISLIKE_COUNT();

        // Picasso loads the thumbnail asynchronously, so the image may appear after the text
        // fields are filled.
        Picasso.with(YoutubeDetails.this).load(m_ImageUrl).into(mThumbnailImage);
        mTitleText.setText(m_Title);
        mDescriptionText.setText(m_Desc);
        mDurationText.setText(m_Duration);
        // The counts are shown exactly as the model's strings, with no number formatting.
        mViewCountText.setText(m_View_Count);
        mLikeCountText.setText(m_Like_Count);
        mDislikeCountText.setText(m_Dislike_Count);

        // Tapping the thumbnail starts YTPlayer with the same extras as the play button, keyed by
        // m_VideoId.
        mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;
                Intent intent = new Intent(YoutubeDetails.this, YTPlayer.class);
                intent.putExtra("video_id", m_VideoId);
                intent.putExtra("player_style", style);
                intent.putExtra("show_audio_ui", true);
                intent.putExtra("handle_error", true);
                intent.putExtra("anim_enter", R.anim.fade_in);
                intent.putExtra("anim_exit", R.anim.fade_out);
                // NEW_TASK starts the player in its own task rather than stacking it on this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        // The play button is visible only while the app bar is collapsed. Otherwise the thumbnail
        // acts as the play target.
        fab_Play = (FloatingActionButton) findViewById(R.id.fab_Play);
        fab_Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;
                Intent intent = new Intent(YoutubeDetails.this, YTPlayer.class);
                intent.putExtra("video_id", m_VideoId);
                intent.putExtra("player_style", style);
                intent.putExtra("show_audio_ui", true);
                intent.putExtra("handle_error", true);
                intent.putExtra("anim_enter", R.anim.fade_in);
                intent.putExtra("anim_exit", R.anim.fade_out);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareAction();
            }
        };
        fab_Share = (FloatingActionButton) findViewById(R.id.fab_Share);
        fab_Share.setOnClickListener(shareClickListener);

        View.OnClickListener favoriteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an interstitial is ready, the favorite toggle waits until the ad is closed.
                // adMobAdFlag marks that onAdClosed should perform it.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    adMobAdFlag = 1;
                    mInterstitialAd.show();
                } else {
                    // With no interstitial ready, the toggle happens at once and a StartApp ad is
                    // shown afterwards.
                    onFavoriteAction();
                    startAppAd.showAd();
                }
            }
        };
        fab_Favorite = (FloatingActionButton) findViewById(R.id.fab_Favorite);
        fab_Favorite.setOnClickListener(favoriteClickListener);


        View.OnClickListener downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadAction();
            }
        };
        fab_Download = (FloatingActionButton) findViewById(R.id.fab_Download);
        fab_Download.setOnClickListener(downloadClickListener);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_detail);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_Detail);

        // All three action buttons start with the colorPrimary tint. updateFavoriteStatus later
        // changes only the favorite icon, not these tints.
        fab_Favorite.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        fab_Favorite.setImageResource(R.drawable.ic_menu_favorite);

        fab_Download.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        fab_Download.setImageResource(R.drawable.ic_menu_download);

        fab_Share.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        fab_Share.setImageResource(R.drawable.ic_menu_share);

        // Must come last, because it reads the buttons, collapsingToolbar and appBarLayout
        // assigned above.
        initCollapsingToolbar();

    }

    /**
     * Runs a fraction from 0 to 1 over 500 ms and sets the status bar to oneToTwo.with(fraction)
     * on each frame. Because the field is read on every frame, a new oneToTwo assigned while an
     * earlier animation runs also redirects that animation.
     */
    private void animateStatusBar() {
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, 1f).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(oneToTwo.with(fraction));
                }
            }
        });
        valueAnimator.start();
    }

    private void onShareAction() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + m_Title + "\" on YouTube");
        sendIntent.putExtra(Intent.EXTRA_TEXT, cms.tv.streaming.model.Project_Settings.share_message+" : "+"https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\nPlease visit here there is something for you : " + "http://www.youtube.com/watch?v=" + m_VideoId);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Opens DownloadActivity with an Intent shaped like a text share: action ACTION_SEND and the
     * watch URL in EXTRA_TEXT.
     */
    private void onDownloadAction() {
        Intent downloadIntent = new Intent(YoutubeDetails.this, DownloadActivity.class);
        downloadIntent.setAction(Intent.ACTION_SEND);
        downloadIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + m_VideoId);
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(downloadIntent);
    }

    /**
     * Order matters: flip the flag, redraw for the new state, update the shared list to match the
     * flag, then persist. updateFavoriteStatus needs the options menu to exist.
     */
    private void onFavoriteAction() {
        videoDetailModel.set_IS_FAVORITE(!videoDetailModel.get_IS_FAVORITE());
        updateFavoriteStatus();
        if (videoDetailModel.get_IS_FAVORITE()) {
            addToFavorite(videoDetailModel);
        } else {
            removeFromFavorite(videoDetailModel);
        }
        // Saves the shared favorite list after it changes, so the toggle is kept beyond this
        // screen.
        FirebaseDataService.getInstance().storeDataLocally();
    }


    public void addToFavorite(VideoDetailModel videoDetailModel) {
        if (Project_Settings.favorite_List != null) {
            if (Project_Settings.favorite_List.arrayList.size() > 0) {
                // Iterates backwards so removing an item does not shift indexes still to be
                // visited. With ids [A, B, A] and target A, index 2 goes first, then index 0,
                // leaving [B].
                for (int i = Project_Settings.favorite_List.arrayList.size() - 1; i >= 0; i--) {
                    if (Project_Settings.favorite_List.arrayList.get(i).get_VIDEO_ID().equals(videoDetailModel.get_VIDEO_ID())) {
                        Project_Settings.favorite_List.arrayList.remove(i);
                    }
                }
            }
        }
        // Any existing entries for this video id are removed first, so the list holds it once, as
        // the newest item at index 0. A list not yet loaded starts empty.
        if (Project_Settings.favorite_List == null)
            Project_Settings.favorite_List = new FavoritelistVideos("");
        // Index 0 puts the newest favorite at the front of the list.
        Project_Settings.favorite_List.arrayList.add(0, videoDetailModel);
    }

    /**
     * Drops every entry with this video id, iterating backwards for the same reason as
     * addToFavorite. A null list, an empty list or no match leaves everything unchanged.
     */
    public void removeFromFavorite(VideoDetailModel videoDetailModel) {
        if (Project_Settings.favorite_List != null) {
            if (Project_Settings.favorite_List.arrayList.size() > 0) {
                for (int i = Project_Settings.favorite_List.arrayList.size() - 1; i >= 0; i--) {
                    if (Project_Settings.favorite_List.arrayList.get(i).get_VIDEO_ID().equals(videoDetailModel.get_VIDEO_ID())) {
                        Project_Settings.favorite_List.arrayList.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Puts the screen in its expanded look: share and favorite buttons visible, play and download
     * hidden, blank title and colorPrimary status bar. It then installs the listener that switches
     * between the two looks.
     */
    private void initCollapsingToolbar() {
        // A single space keeps the collapsing title blank while expanded; the video title is set
        // only when the bar is fully collapsed.
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);
        fab_Play.setVisibility(View.GONE);
        fab_Download.setVisibility(View.GONE);
        fab_Share.setVisibility(View.VISIBLE);
        fab_Favorite.setVisibility(View.VISIBLE);
        isGreyModeStatusbar = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
            animateStatusBar();
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the collapsed look is applied, so the expanded branch runs once per
            // return from collapse rather than on every scroll offset.
            boolean isShow = false;
            // Cached on the first callback and reused afterwards; -1 marks it as not yet read.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    // verticalOffset runs from 0 when expanded to minus the scroll range when
                    // collapsed. For example, with a range of 400 an offset of -400 sums to 0, and
                    // the collapsed look is applied.
                    isGreyModeStatusbar = false;
                    if (videoDetailModel.get_IS_FAVORITE()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(YoutubeDetails.this, R.color.favoriteColor));
                            animateStatusBar();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(YoutubeDetails.this, R.color.colorStatusBar));
                            animateStatusBar();
                        }
                    }
                    fab_Play.setVisibility(View.VISIBLE);
                    fab_Download.setVisibility(View.GONE);
                    fab_Share.setVisibility(View.GONE);
                    fab_Favorite.setVisibility(View.GONE);
                    collapsingToolbar.setTitle(m_Title);
                    isShow = true;
                    // The floating share and favorite buttons are hidden while collapsed, so the
                    // matching toolbar menu items take their place.
                    showOption(R.id.action_favorite);
                    showOption(R.id.action_share);
                } else if (isShow) {
                    // First offset after a collapse that is not fully collapsed: restore the
                    // expanded look and hide the menu items again.
                    isGreyModeStatusbar = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(YoutubeDetails.this, R.color.colorPrimary));
                        animateStatusBar();
                    }
                    fab_Play.setVisibility(View.GONE);
                    fab_Download.setVisibility(View.GONE);
                    fab_Share.setVisibility(View.VISIBLE);
                    fab_Favorite.setVisibility(View.VISIBLE);
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                    hideOption(R.id.action_favorite);
                    hideOption(R.id.action_share);
                }
            }
        });
    }

    /**
     * Applies the favorite or plain color scheme to the icons, background, description and play
     * button. Both onCreateOptionsMenu and onFavoriteAction call it, and it needs menu to be set.
     * The status bar goes to colorPrimary while expanded, and to favoriteColor or colorStatusBar
     * while collapsed, matching the offset listener.
     */
    private void updateFavoriteStatus() {
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (videoDetailModel.get_IS_FAVORITE()) {
            fab_Favorite.setImageResource(R.drawable.ic_red_favorite);
            item.setIcon(R.drawable.ic_red_favorite);
            detail_coordinate.setBackgroundColor(getResources().getColor(R.color.favoriteColor));
            mDescriptionText.setBackgroundColor(getResources().getColor(R.color.viewFavBg));
            fab_Play.setBackgroundTintList(getResources().getColorStateList(R.color.favoriteColor));
            fab_Play.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            // Expanded mode keeps colorPrimary whatever the favorite state; only the collapsed
            // status bar color reflects it.
            if (isGreyModeStatusbar) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
                    animateStatusBar();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.favoriteColor));
                    animateStatusBar();
                }
            }
        } else {
            fab_Favorite.setImageResource(R.drawable.ic_menu_favorite);
            item.setIcon(R.drawable.ic_menu_favorite);
            detail_coordinate.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            mDescriptionText.setBackgroundColor(getResources().getColor(R.color.viewBg));
            fab_Play.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryDark));
            fab_Play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            if (isGreyModeStatusbar) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorPrimary));
                    animateStatusBar();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(this, R.color.colorStatusBar));
                    animateStatusBar();
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before the helpers below run, because hideOption, showOption and
        // updateFavoriteStatus all read this field.
        this.menu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // All three menu items start hidden; the offset listener shows favorite and share only
        // while the bar is collapsed.
        hideOption(R.id.action_downnload);
        hideOption(R.id.action_favorite);
        hideOption(R.id.action_share);
        // Applies the initial favorite colors once the menu exists, since updateFavoriteStatus
        // changes a menu icon.
        updateFavoriteStatus();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions reuse the same private methods as the floating buttons, so the two stay in
        // sync.
        switch (item.getItemId()) {
            case R.id.action_favorite:
                onFavoriteAction();
                return true;
            case R.id.action_share:
                onShareAction();
                return true;
            case R.id.action_downnload:
                onDownloadAction();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects menu to be set and the id to exist in menu_detail; findItem returns null otherwise.
     */
    private void hideOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }

    private void showOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }

    // Method to manually check connection status
    private void checkConnectivity() {
        // Reads the current state on demand and routes it through the same showAlert path used by
        // network callbacks.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showAlert(isConnected);

    }

    /**
     * Connected: hide the offline dialog if it is showing and run initApp while isLoaded is false.
     * Disconnected: show the dialog.
     */
    public void showAlert(boolean isConnected) {

        if (isConnected) {
            if (noInternetConnection != null && noInternetConnection.isShowing()) {
                noInternetConnection.hide();
            }

            if (!isLoaded) {
                initApp();
            }
        } else {
            noInternetConnection.show();
        }
    }

    /**
     * Guards initApp in showAlert so it runs only while this is false.
     */
    Boolean isLoaded = false;

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Called by the connectivity receiver through AppController after onResume has registered
        // this activity.
        showAlert(isConnected);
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

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initApp() {

    }
}
