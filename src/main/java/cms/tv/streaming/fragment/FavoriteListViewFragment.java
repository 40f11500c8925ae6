/*
 * Shows the shared favorites list in a RecyclerView grid whose column count follows the screen
 * orientation and a tablet flag, and tints the status bar as the list scrolls. onCreateView takes
 * the host activity as a MyTabListener, inflates the layout and builds the grid in initView. It
 * then attaches a FavoritetFragment adapter over Project_Settings.favorite_List, creating an empty
 * list first when that field is null. The scroll listener adds each vertical offset to
 * overallYScroll and calls updateUIonScroll. That method switches between an at-top state (up
 * button GONE, primary status-bar color) and a scrolled state (VISIBLE, favorite color), and sends
 * the visibility to the activity through tab_Callback. onDestroy detaches listeners and
 * decorations and drops the view references.
 */
package cms.tv.streaming.fragment;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cms.tv.streaming.R;
import cms.tv.streaming.adapter.favoritelist.FavoritetFragment;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.recycler.GridSpacingItemDecoration;
import cms.tv.streaming.utils.AnimatedColor;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.api.services.youtube.YouTube;
import com.squareup.picasso.Picasso;

public class FavoriteListViewFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, FavoritetFragment.MyListener {

    /**
     * Holds the list given to the adapter; it is set in initCardAdapter and cleared in onDestroy.
     */
    private FavoritelistVideos _playlistVideos;
    private RecyclerView mRecyclerView;
    private FavoritetFragment mPlaylistCardAdapter;
    private YouTube mYouTubeDataApi;
    private RecyclerView.LayoutManager mLayoutManager;
    Window window;
    /**
     * Start and end colors read by StatusBarColorListener on each frame; it is replaced before
     * each animateStatusBar call, so every animation starts from the bar's current color.
     */
    AnimatedColor oneToTwo;
    View rootView;
    /**
     * Becomes true once the list has been seen at the top, and false after switching to the
     * scrolled state, so VISIBLE and the color change fire once per departure from the top rather
     * than on every scroll event.
     */
    private boolean isTopPosion = false;
    /**
     * Running sum of scroll dy values, reset to 0 in the at-top branch; scrolling 30 px down then
     * 30 px up brings it back to 0, which counts as being at the top.
     */
    private int overallYScroll = 0;
    AppBarLayout appBarLayout;
    /**
     * All four decorations are created once, so recycleGridStyle can remove them by identity
     * before adding the one that fits.
     */
    private GridSpacingItemDecoration decor_L_Mob, decor_P_Mob, decor_L_Tab, decor_P_Tab;
    private MyTabListener myTabListener;
    /**
     * Last visibility sent to the activity; updateContent sends it again.
     */
    private Integer crrent_FabUp_Visibility;
    /**
     * Does nothing while no adapter exists, i.e. before onCreateView or after onDestroy.
     */
    public void filter(String charText) {
        if (mPlaylistCardAdapter != null)
            mPlaylistCardAdapter.getFilter().filter(charText);
    }

    /**
     * Reads only the static shared list, so it works whether or not the view exists; a null list
     * and a list with no elements both count as empty.
     */
    public boolean isEmpty() {
        if (Project_Settings.favorite_List == null)
            return true;
        else if (Project_Settings.favorite_List.arrayList.size() <= 0)

            return true;
        else
            return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the layout manager and spacing for the new orientation; this needs
        // mRecyclerView, which is null after onDestroy.
        recycleGridStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        crrent_FabUp_Visibility = View.GONE;
        // The host activity must implement MyTabListener, or this cast throws ClassCastException;
        // initView calls tab_Callback, so this assignment has to come first.
        myTabListener = (MyTabListener) getActivity();
        rootView = inflater.inflate(R.layout.youtube_list_view_fragment, container, false);

        // setStatusBarColor needs API 21, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // finally change the color
            animateStatusBar();
        }

        // initView needs rootView and myTabListener set above, and it creates mRecyclerView before
        // reloadUi attaches the adapter to it.
        initView();

        if (Project_Settings.favorite_List != null)
            reloadUi(Project_Settings.favorite_List);
        else {
            // The new empty list is stored in the shared static field, so later isEmpty calls and
            // other readers see the same instance.
            Project_Settings.favorite_List = new FavoritelistVideos("");
          reloadUi(Project_Settings.favorite_List);
        }
        return rootView;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void callback() {

    }


    /**
     * Refreshes the adapter and then repeats the current up-button visibility to the activity; it
     * needs onCreateView to have run, since mPlaylistCardAdapter and myTabListener are set there.
     */
    public void updateContent() {
        mPlaylistCardAdapter.updateContent();
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
    }

    /**
     * Implemented by the host activity; this fragment only ever passes View.VISIBLE or View.GONE.
     */
    public interface MyTabListener {
        void tab_Callback(Integer visibility);

    }

    private class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Goes from 0 to 1 over the 500 ms animation and is handed to oneToTwo.with for this
            // frame's color; the null checks cover frames that arrive after onDestroy has cleared
            // window and oneToTwo.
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
        // Column counts are 1 for a portrait phone, 2 for a portrait tablet, 2 for a landscape
        // phone and 3 for a landscape tablet, each with 5 dp spacing.
        decor_L_Mob = new GridSpacingItemDecoration(2, dpToPx(5), true);
        decor_P_Mob = new GridSpacingItemDecoration(1, dpToPx(5), true) ;
        decor_L_Tab = new GridSpacingItemDecoration(3, dpToPx(5), true) ;
        decor_P_Tab = new GridSpacingItemDecoration(2, dpToPx(5), true);
         recycleGridStyle();
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener());
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_list_fragment);
        appBarLayout.setExpanded(true);
        crrent_FabUp_Visibility = View.GONE;
        // The list starts at the top, so the activity is first told GONE.
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // finally change the color
            animateStatusBar();
        }
    }
    private void recycleGridStyle(){
        // Removing all four first means only one spacing decoration stays attached, so repeated
        // calls from onConfigurationChanged don't stack spacing.
        mRecyclerView.removeItemDecoration(decor_P_Tab);
        mRecyclerView.removeItemDecoration(decor_P_Mob);
        mRecyclerView.removeItemDecoration(decor_L_Tab);
        mRecyclerView.removeItemDecoration(decor_L_Mob);
        // Orientation and the R.bool.isTablet resource pick the branch; for example, a landscape
        // tablet gets 3 columns with decor_L_Tab.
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

    /**
     * Scales by screen density and rounds: 5 dp is 10 px at density 2.0, and 7.5 rounds up to 8 px
     * at density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    class RecyclerScrollListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when scrolling down and negative when scrolling up, so the sum tracks
            // the net offset from where it was last reset.
            overallYScroll = overallYScroll + dy;
            updateUIonScroll(false);


        }

    }

    public void updateUIonScroll(Boolean showAds) {
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for every layout
        // manager set in recycleGridStyle; the result is -1 when no item is fully visible.
        Integer current = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

            // The scrolled state needs both a nonzero offset and a first fully visible item other
            // than position 0; otherwise the list counts as at the top.
            if (overallYScroll != 0 && current != 0) {
                // showAds forces the switch even when isTopPosion is false; the scroll listener
                // always passes false.
                if (isTopPosion || showAds) {
                    crrent_FabUp_Visibility = View.VISIBLE;
                    myTabListener.tab_Callback(crrent_FabUp_Visibility);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.favoriteColor));
                        animateStatusBar();
                    }
                    isTopPosion = false;
                }
            } else {
                // This branch runs on every scroll event while at the top, so it sends GONE and
                // restarts the color animation each time.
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
     * Reports GONE right away, without waiting for the smooth scroll to finish; the scroll events
     * it produces then pass through updateUIonScroll.
     */
    public void gotoTop() {
        mRecyclerView.smoothScrollToPosition(0);
        appBarLayout.setExpanded(true);

        crrent_FabUp_Visibility = View.GONE;
        myTabListener.tab_Callback(crrent_FabUp_Visibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            oneToTwo = new AnimatedColor(window.getStatusBarColor(), ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // finally change the color
            animateStatusBar();
        }
    }

    private void reloadUi(final FavoritelistVideos favoriteList) {
              initCardAdapter(favoriteList);
    }

    private void initCardAdapter(FavoritelistVideos favoriteList) {
        _playlistVideos = favoriteList;
        // The adapter gets this fragment as its MyListener, whose callback here does nothing.
        mPlaylistCardAdapter = new FavoritetFragment(favoriteList,this);
        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }


    @Override
    public void onDestroy() {
        // Scroll listeners and decorations are removed before the references are dropped, so the
        // RecyclerView no longer points back into this fragment.
        if (mRecyclerView != null){
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.removeItemDecoration(decor_L_Mob);
            mRecyclerView.removeItemDecoration(decor_P_Mob);
            mRecyclerView.removeItemDecoration(decor_L_Tab);
            mRecyclerView.removeItemDecoration(decor_P_Tab);
        }
        decor_L_Mob = null;
        decor_P_Mob=null;
        decor_L_Tab=null;
        decor_P_Tab=null;
        mRecyclerView = null;
        _playlistVideos = null;
        mYouTubeDataApi = null;
        mPlaylistCardAdapter = null;
        rootView = null;
        window = null;
        oneToTwo = null;
        appBarLayout = null;
        super.onDestroy();
    }
}
