package cms.tv.streaming.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cms.tv.streaming.fragment.FavoriteListViewFragment;
import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;

/**
 * The two tabs of TabActivity: position 0 is the video list, position 1 the favorites list. Each
 * fragment field stays null until the ViewPager asks for its position.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    public YouTubeListViewFragment youTubeListViewFragment;
    public FavoriteListViewFragment favoriteListViewFragment;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        selectFavoriteList();
    }

    /**
     * Points Project_Settings.favorite_List at this album's entry of favorite_List_All (the one
     * whose playlistId is uniq_Id), adding an empty entry when there is none. Both tabs and
     * storeDataLocally then work on that entry.
     */
    private void selectFavoriteList() {
        for (FavoritelistVideos favoritelistVideos : Project_Settings.favorite_List_All) {
            if (Project_Settings.uniq_Id.equals(favoritelistVideos.playlistId)) {
                Project_Settings.favorite_List = favoritelistVideos;
                return;
            }
        }
        Project_Settings.favorite_List = new FavoritelistVideos(Project_Settings.uniq_Id);
        Project_Settings.favorite_List_All.add(Project_Settings.favorite_List);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                youTubeListViewFragment = new YouTubeListViewFragment();
                return youTubeListViewFragment;
            case 1:
                favoriteListViewFragment = new FavoriteListViewFragment();
                return favoriteListViewFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Drops the references to both fragments; the fragment manager destroys the fragments
     * themselves.
     */
    public void onDestroy() {
        youTubeListViewFragment = null;
        favoriteListViewFragment = null;
    }
}
