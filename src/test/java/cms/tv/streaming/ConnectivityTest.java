/*
 * Tests how the app reacts when the network drops and returns, using Robolectric to fake
 * connectivity. Each test loads the stub database through AppRun and launches a screen. It then
 * changes the shadowed ConnectivityManager's active network and, in most cases, sends the
 * connectivity broadcast. It finds the NoInternetConnection dialog with offlineDialog and checks
 * what the screen shows afterwards. Every helper that broadcasts or clicks also idles the main
 * looper, so receivers and click handlers have run before the next assertion.
 */
package cms.tv.streaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.tab.PagerAdapter;
import cms.tv.streaming.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void mainScreenShowsTheOfflineDialogUntilReconnected() {
        // The settings source must be chosen before AppRun.launch, because the launch loads its
        // data from it.
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();

        network(false);
        Dialog offline = offlineDialog(main);
        network(true);
        // After reconnecting, the dialog must close and the main grid must still list the same
        // first card.
        assertFalse(offline.isShowing());
        assertEquals("Live Wildlife Diaries | Playlist", AppRun.cards(main).get(0));
    }

    @Test
    public void retryChecksTheNetworkAgain() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        // A null active network covers the case of no network at all, which differs from a network
        // that reports DISCONNECTED.
        setNetwork(null);
        broadcast();
        Dialog offline = offlineDialog(main);

        // The network is still absent, so Retry must leave the dialog up.
        retry(offline);
        assertTrue(offline.isShowing());
        // The connection comes back without a broadcast, so only the second Retry click can notice
        // it and close the dialog.
        setNetwork(NetworkInfo.State.CONNECTED);
        retry(offline);
        assertFalse(offline.isShowing());
    }

    @Test
    public void videosTabReloadsOnReconnect() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        RecyclerView grid = AppRun.visible(main, R.id.recycler_view_album);
        // Clicking the first album thumbnail queues the TabActivity intent, which is then started
        // by hand.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail_album).performClick();
        shadowOf(getMainLooper()).idle();
        TabActivity tab = (TabActivity) AppRun.start(shadowOf(main).getNextStartedActivity());
        PagerAdapter pages = (PagerAdapter) ((ViewPager) tab.findViewById(R.id.pager)).getAdapter();
        // The videos list lives inside the pager adapter's YouTube fragment, so it is reached
        // through that fragment's view.
        RecyclerView videos = pages.youTubeListViewFragment.getView().findViewById(R.id.youtube_recycler_view);
        AppRun.idleUntil(() -> videos.getAdapter().getItemCount() == 5);
        // The current adapter is kept so that later checks can compare by identity whether the
        // list was rebuilt.
        RecyclerView.Adapter<?> shown = videos.getAdapter();

        network(false);
        Dialog offline = offlineDialog(tab);
        // Going offline must not replace the adapter; the loaded videos stay as they were.
        assertSame(shown, videos.getAdapter());
        network(true);
        assertFalse(offline.isShowing());
        // Reconnecting must install a new adapter and fill it again with the same 5 videos, which
        // shows that the list reloaded.
        AppRun.idleUntil(() -> videos.getAdapter() != shown && videos.getAdapter().getItemCount() == 5);
    }

    /**
     * Requires that the latest dialog is a NoInternetConnection that is showing and is bound,
     * through its conctext field, to the given screen.
     */
    private static Dialog offlineDialog(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoInternetConnection && dialog.isShowing());
        assertSame(screen, ((NoInternetConnection) dialog).conctext);
        return dialog;
    }

    private static void network(boolean on) {
        setNetwork(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        broadcast();
    }

    /**
     * A null state clears the active network. Any other state installs a Wi-Fi NetworkInfo with
     * subtype 0, marked available, whose detailed state is CONNECTED only for CONNECTED and
     * DISCONNECTED otherwise.
     */
    private static void setNetwork(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private static void broadcast() {
        // Idling runs the receivers that screens registered for this action before the caller
        // makes its assertions.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    private static void retry(Dialog offline) {
        // The click handler may post work, so the looper is drained before the dialog's state is
        // checked.
        offline.findViewById(R.id.btn_Retry).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
