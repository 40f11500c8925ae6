/*
 * Tests the Favorites tab of an album screen. Clicking a row's heart toggles that video in and out
 * of the album's favourites. The tests open albums with the VideosTabTest helpers, heart rows in
 * the videos list or the favourites list, and select the Favorites tab with favourites. label
 * reports the no-data text only while it is visible. The checks cover favourites kept per album,
 * favourites kept across launches, toggling off, and search filtering.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cms.tv.streaming.fragment.FavoriteListViewFragment;
import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static final String WILDLIFE = "Live Wildlife Diaries";

    private static void heart(RecyclerView list, int position) {
        // The row must be laid out before its holder exists, and the click's effects are drained
        // before returning.
        list.scrollToPosition(position);
        VideosTabTest.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_Favorite).performClick();
        VideosTabTest.idle();
    }

    private static RecyclerView videos(TabActivity tab) {
        return VideosTabTest.list(tab, YouTubeListViewFragment.class);
    }

    /** Selects the Favorites tab and returns its list. */
    private static RecyclerView favourites(TabActivity tab) {
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        VideosTabTest.idle();
        return VideosTabTest.list(tab, FavoriteListViewFragment.class);
    }

    private static String label(TabActivity tab) {
        TextView label = tab.findViewById(R.id.txt_No_Data_Label);
        // A hidden label counts as an empty string, so the tests can compare against "" when the
        // list has items.
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    @Test
    public void heartPutsVideoInThisAlbumsFavouritesOnly() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        TabActivity tab = VideosTabTest.openAlbum(main, WILDLIFE);
        heart(videos(tab), 0);
        assertEquals(Arrays.asList("River Otters at Play"), VideosTabTest.titles(favourites(tab)));
        assertEquals("", label(tab));

        // Another album opened from the same main screen starts with no favourites, which shows
        // that favourites are kept per album.
        TabActivity picks = VideosTabTest.openAlbum(main, "Live Editor's Picks");
        assertEquals(0, favourites(picks).getAdapter().getItemCount());
        assertEquals("NO FAVORITE LIST", label(picks));
    }

    @Test
    public void favouritesAreKeptForTheNextLaunch() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), WILDLIFE);
        heart(videos(tab), 1);
        // Hearting position 1 and then position 0 must still list the videos in list order, as the
        // check below shows.
        heart(videos(tab), 0);

        tab = VideosTabTest.openAlbum(AppRun.launch(), WILDLIFE);
        RecyclerView favourites = favourites(tab);
        assertEquals(Arrays.asList("River Otters at Play", "Bald Eagle Fishing Season"), VideosTabTest.titles(favourites));
        // Removing a favourite from the favourites list must also hold over to the next launch.
        heart(favourites, 0);

        tab = VideosTabTest.openAlbum(AppRun.launch(), WILDLIFE);
        assertEquals(Arrays.asList("Bald Eagle Fishing Season"), VideosTabTest.titles(favourites(tab)));
    }

    @Test
    public void removingTheHeartRemovesTheVideo() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), WILDLIFE);
        heart(videos(tab), 2);
        // A second heart on the same row toggles the video off again.
        heart(videos(tab), 2);
        assertEquals(0, favourites(tab).getAdapter().getItemCount());
        assertEquals("NO FAVORITE LIST", label(tab));

        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(0).select();
        heart(videos(tab), 2);
        RecyclerView favourites = favourites(tab);
        assertEquals("", label(tab));
        heart(favourites, 0);
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals("NO FAVORITE LIST", label(tab));
    }

    @Test
    public void searchFiltersTheFavourites() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), WILDLIFE);
        for (int position : new int[] {0, 1, 3})
            heart(videos(tab), position);
        RecyclerView favourites = favourites(tab);

        // Search ignores case, and every word must match: "season EAGLE" leaves only the eagle
        // video. "river eagle" leaves nothing, even though each word matches some title.
        VideosTabTest.search(tab, "season EAGLE", false);
        assertEquals(Arrays.asList("Bald Eagle Fishing Season"), VideosTabTest.titles(favourites));
        VideosTabTest.search(tab, "river eagle", false);
        assertEquals(Collections.<String>emptyList(), VideosTabTest.titles(favourites));
        // An empty query brings back all three favourites.
        VideosTabTest.search(tab, "", false);
        assertEquals(3, favourites.getAdapter().getItemCount());
    }
}
