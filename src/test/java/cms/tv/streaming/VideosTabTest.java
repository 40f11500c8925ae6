/*
 * Robolectric tests of the tab screen an album card opens, run against the sample database.
 * openAlbum finds a card by title in AppRun.cards, clicks its thumbnail, starts the intent that
 * click recorded and waits until the swipe refresh stops. list then finds a fragment's
 * RecyclerView, and cards steps through every position to read each card's text. The tests cover
 * paging, three other albums, title search, the scroll-to-top button and pull to refresh.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {

    /** Launches the app, clicks the album's card and starts the tab screen it opens, loaded. */
    static TabActivity openAlbum(MainActivity main, String title) {
        RecyclerView grid = AppRun.visible(main, R.id.recycler_view_album);
        List<String> cards = AppRun.cards(main);
        int position = 0;
        // Matching the title plus " |" keeps "Live Bears" from matching a card titled "Live Bears
        // Search"; a title with no card runs past the end and throws IndexOutOfBoundsException.
        while (!cards.get(position).startsWith(title + " |"))
            position++;
        // Scrolling and idling first lets the grid lay out the row, as
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail_album).performClick();
        idle();
        // Robolectric only records started intents, so the tab activity is started here from the
        // recorded one.
        TabActivity tab = (TabActivity) AppRun.start(shadowOf(main).getNextStartedActivity());
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeRefreshTabLayout);
        // Loading is over once the swipe refresh stops spinning, so the tab is returned only then.
        AppRun.idleUntil(() -> !swipe.isRefreshing());
        return tab;
    }

    static RecyclerView list(TabActivity tab, Class<? extends Fragment> type) {
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView().findViewById(R.id.youtube_recycler_view);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Each card's text views joined with "|" (title|duration|views|likes|dislikes), in order. */
    static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before its holder is read, so lists longer
            // than the screen are read in full.
            list.scrollToPosition(i);
            idle();
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            cards.add(text(card, R.id.video_title) + "|" + text(card, R.id.video_dutation_text) + "|"
                    + text(card, R.id.video_view_count) + "|" + text(card, R.id.video_like_count) + "|"
                    + text(card, R.id.video_dislike_count));
        }
        return cards;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String card : cards(list))
            titles.add(card.substring(0, card.indexOf('|')));
        return titles;
    }

    static void search(TabActivity tab, String query, boolean submit) {
        MenuItem item = ((Toolbar) tab.findViewById(R.id.toolbar_tab)).getMenu().findItem(R.id.action_search);
        // The item is selected through the activity before its SearchView gets the query; submit
        // true sends it as a submitted search, false only changes the text, and idling lets the
        // list update.
        tab.onOptionsItemSelected(item);
        ((SearchView) item.getActionView()).setQuery(query, submit);
        idle();
    }

    private static TabActivity wildlifeWithBothPages() {
        TabActivity tab = openAlbum(AppRun.launch(), "Live Wildlife Diaries");
        RecyclerView videos = list(tab, YouTubeListViewFragment.class);
        // The first page holds 5 videos; scrolling to the last of them brings in the second page,
        // which makes 7.
        videos.scrollToPosition(4);
        AppRun.idleUntil(() -> videos.getAdapter().getItemCount() == 7);
        return tab;
    }

    @Test
    public void playlistAlbumListsItsVideosPageByPage() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = openAlbum(AppRun.launch(), "Live Wildlife Diaries");
        RecyclerView videos = list(tab, YouTubeListViewFragment.class);
        assertEquals(5, videos.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.txt_No_Data_Label).getVisibility());

        videos.scrollToPosition(4);
        AppRun.idleUntil(() -> videos.getAdapter().getItemCount() == 7);
        // Durations show as m:ss or h:mm:ss, e.g. 1:02:30 and 0:45, and counts use thousands
        // separators.
        assertEquals(Arrays.asList(
                "River Otters at Play|4:13|1,523,400|48,210|312",
                "Bald Eagle Fishing Season|12:05|884,120|20,311|150",
                "Wolf Pack Winter Hunt|1:02:30|2,310,554|61,022|904",
                "Grizzly Bears and the Salmon Run|8:47|3,902,113|101,450|1,203",
                "Snowy Owl Chicks First Flight|3:09|405,221|15,003|61",
                "Humpback Whale Songs|25:00|12,044,580|310,220|2,210",
                "Red Fox Kits in Spring|0:45|98,012|4,120|18"), cards(videos));
    }

    @Test
    public void searchCustomAndUnknownPlaylistAlbums() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        TabActivity tab = openAlbum(main, "Live Bears Search");
        assertEquals(Arrays.asList("Grizzly Bears and the Salmon Run", "Black Bears Climbing Trees"),
                titles(list(tab, YouTubeListViewFragment.class)));

        tab = openAlbum(main, "Live Editor's Picks");
        assertEquals(Arrays.asList("Mars Rover Panorama Tour", "Quick Chicken Curry", "River Otters at Play"),
                titles(list(tab, YouTubeListViewFragment.class)));

        tab = openAlbum(main, "Live Lost Playlist");
        assertEquals(0, list(tab, YouTubeListViewFragment.class).getAdapter().getItemCount());
        TextView label = tab.findViewById(R.id.txt_No_Data_Label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("NO PLAYLIST", label.getText().toString());
    }

    @Test
    public void submittedSearchKeepsTitlesHoldingEveryWord() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = wildlifeWithBothPages();
        RecyclerView videos = list(tab, YouTubeListViewFragment.class);

        // Every query word must appear in a kept title, case-insensitively: "in Fox" drops "Wolf
        // Pack Winter Hunt", which holds "in" but not "Fox", and "eagle" keeps "Bald Eagle Fishing
        // Season". Clearing the query without submitting restores all 7.
        search(tab, "in Fox", true);
        assertEquals(Arrays.asList("Red Fox Kits in Spring"), titles(videos));
        search(tab, "eagle", true);
        assertEquals(Arrays.asList("Bald Eagle Fishing Season"), titles(videos));
        search(tab, "", false);
        assertEquals(7, titles(videos).size());
    }

    @Test
    public void fabGoesToTopAndPullToRefreshReloads() throws ReflectiveOperationException {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = wildlifeWithBothPages();
        RecyclerView videos = list(tab, YouTubeListViewFragment.class);
        View fab = tab.findViewById(R.id.fab_Up_Tab_Activity);
        // Scrolling 1500 pixels down is enough to bring up the top button.
        videos.scrollBy(0, 1500);
        idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Three seconds of looper time let the scroll to the top and the button's hiding finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(0, ((LinearLayoutManager) videos.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeRefreshTabLayout);
        // No swipe gesture is simulated, so the private mListener field of SwipeRefreshLayout is
        // read by reflection and its onRefresh called directly; this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        AppRun.idleUntil(() -> !swipe.isRefreshing());
        // A refresh reloads from the first page only, dropping the count from 7 back to 5.
        assertEquals(5, videos.getAdapter().getItemCount());
    }
}
