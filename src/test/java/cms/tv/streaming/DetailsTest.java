/*
 * Tests the video details screen, which is reached by clicking a card in an album's tab lists.
 * Each test launches MainActivity, opens an album with the VideosTabTest helpers and starts
 * YoutubeDetails with open. It then checks the text shown, the activities started by the play and
 * share controls, and how favourites are added and removed. The assertStarts and assertShares
 * helpers each take the next queued intent. Each check therefore applies to the action that came
 * just before it.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import cms.tv.streaming.activity.YoutubeDetails;
import cms.tv.streaming.fragment.FavoriteListViewFragment;
import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.player.YTPlayer;
import cms.tv.streaming.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /** Clicks the card at this position and starts the screen it opens. */
    private static YoutubeDetails open(Activity from, RecyclerView list, int position) {
        // A RecyclerView binds only rows near the screen, so the row is scrolled in and laid out
        // before its holder is looked up.
        list.scrollToPosition(position);
        VideosTabTest.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view_list).performClick();
        VideosTabTest.idle();
        // getNextStartedActivity also removes the intent from the queue, so a later check sees
        // only newer starts.
        return (YoutubeDetails) AppRun.start(shadowOf(from).getNextStartedActivity());
    }

    private static Menu menu(YoutubeDetails details) {
        return ((Toolbar) details.findViewById(R.id.toolbar_detail)).getMenu();
    }

    private static void assertStarts(Activity from, Class<?> type, String extra, String value) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    private static void assertShares(Activity from, String videoId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only the end of the text is checked: the watch URL of this video after " : ".
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" : http://www.youtube.com/watch?v=" + videoId));
    }

    @Test
    public void cardOpensDetailsAndThumbnailPlays() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), "Live Wildlife Diaries");
        YoutubeDetails details = open(tab, VideosTabTest.list(tab, YouTubeListViewFragment.class), 3);
        View screen = details.getWindow().getDecorView();
        assertEquals("Grizzly Bears and the Salmon Run", VideosTabTest.text(screen, R.id.video_detail_title));
        assertEquals("Grizzly bears wait at the falls for leaping salmon.", VideosTabTest.text(screen, R.id.video_detail_description));
        assertEquals("8:47", VideosTabTest.text(screen, R.id.video_detail_dutation_text));
        assertEquals("3,902,113", VideosTabTest.text(screen, R.id.video_detail_view_count));
        assertEquals("101,450", VideosTabTest.text(screen, R.id.video_detail_like_count));
        assertEquals("1,203", VideosTabTest.text(screen, R.id.video_detail_dislike_count));

        // Clicking the thumbnail must start the player with this card's video id.
        details.findViewById(R.id.video_detail_thumbnail).performClick();
        assertStarts(details, YTPlayer.class, "video_id", "wildBears04");
        details.findViewById(R.id.fab_Share).performClick();
        assertShares(details, "wildBears04");
    }

    @Test
    public void collapsedToolbarSwapsFabsForPlayAndMenuItems() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), "Live Wildlife Diaries");
        YoutubeDetails details = open(tab, VideosTabTest.list(tab, YouTubeListViewFragment.class), 1);
        int[] fabs = {R.id.fab_Play, R.id.fab_Share, R.id.fab_Favorite};
        // While the bar is expanded, Play is hidden and Share and Favorite show as buttons. The
        // toolbar's share item stays hidden.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), visibility(details, fabs));
        assertFalse(menu(details).findItem(R.id.action_share).isVisible());

        ((AppBarLayout) details.findViewById(R.id.appbar_Detail)).setExpanded(false, false);
        VideosTabTest.idle();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibility(details, fabs));
        assertTrue(menu(details).findItem(R.id.action_share).isVisible());
        assertTrue(menu(details).findItem(R.id.action_favorite).isVisible());

        details.findViewById(R.id.fab_Play).performClick();
        assertStarts(details, YTPlayer.class, "video_id", "wildEagle02");
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_share));
        assertShares(details, "wildEagle02");
    }

    private static List<Integer> visibility(Activity activity, int[] ids) {
        List<Integer> result = new ArrayList<>();
        for (int id : ids)
            result.add(activity.findViewById(id).getVisibility());
        return result;
    }

    @Test
    public void favouriteButtonAndMenuItemAddAndRemove() {
        AppRun.settings("stubs/firebase-database.json");
        TabActivity tab = VideosTabTest.openAlbum(AppRun.launch(), "Live Wildlife Diaries");
        YoutubeDetails details = open(tab, VideosTabTest.list(tab, YouTubeListViewFragment.class), 4);
        // The Favorite button must add the video so that the favourites tab lists it after going
        // back.
        details.findViewById(R.id.fab_Favorite).performClick();
        VideosTabTest.idle();
        details.onBackPressed();
        RecyclerView favourites = favouritesTab(tab);
        assertEquals(Arrays.asList("Snowy Owl Chicks First Flight"), VideosTabTest.titles(favourites));

        details = open(tab, favourites, 0);
        // Opening the video from the favourites list and choosing the menu item must remove it
        // again.
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_favorite));
        details.onBackPressed();
        assertEquals(0, favouritesTab(tab).getAdapter().getItemCount());

        details = open(tab, VideosTabTest.list(tab, YouTubeListViewFragment.class), 4);
        // With no favourites list loaded, the button must create a new one that holds this video.
        Project_Settings.favorite_List = null;
        details.findViewById(R.id.fab_Favorite).performClick();
        VideosTabTest.idle();
        assertEquals("wildOwlet05", Project_Settings.favorite_List.arrayList.get(0).get_VIDEO_ID());
    }

    private static RecyclerView favouritesTab(TabActivity tab) {
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        // Tab 0 is selected first, so that tab 1 is freshly selected even if it already was, and
        // its list reloads.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        VideosTabTest.idle();
        return VideosTabTest.list(tab, FavoriteListViewFragment.class);
    }
}
