/*
 * Drives the app from the launcher under Robolectric and checks what the first album grid shows.
 * Each test first points AppRun.settings at a database file, or at null, then launches and reads
 * the card labels through AppRun.cards. The offline test switches the shadow ConnectivityManager's
 * active network between disconnected and connected. That walks the splash screen through its
 * no-internet dialog, its retry button and its hand-off to MainActivity.
 */
package cms.tv.streaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cms.tv.streaming.internetcheck.NoInternetConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainWithDatabaseAlbums() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        // Once launched, the main screen holds exactly one fragment.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        List<String> cards = AppRun.cards(main);
        // The stub database yields nine top-level cards. Each label is the album name, a bar and
        // its kind, so the first card is a playlist and the ninth a single video.
        assertEquals(9, cards.size());
        assertEquals("Live Wildlife Diaries | Playlist", cards.get(0));
        assertEquals("Live Sourdough Bread | Video", cards.get(8));
    }

    @Test
    public void unreadableDatabaseFallsBackToOfflineAsset() {
        // With no database file to read, eight cards are expected, each named with the "Offline "
        // prefix.
        AppRun.settings(null);
        List<String> cards = AppRun.cards(AppRun.launch());
        assertEquals(8, cards.size());
        for (String card : cards)
            assertTrue(card, card.startsWith("Offline "));
    }

    @Test
    public void offlineLaunchShowsDialogUntilRetryFindsNetwork() {
        AppRun.settings("stubs/firebase-database.json");
        network(false);
        // Starts from the real launcher intent, so that intent must resolve to Splash or the cast
        // fails.
        Splash splash = (Splash) AppRun.start(launcher());
        NoInternetConnection dialog = (NoInternetConnection) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user cannot get past it without a network.
        assertFalse(shadowOf(dialog).isCancelable());

        // A retry while still disconnected must leave the dialog up and start no activity.
        dialog.retry.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        network(true);
        dialog.retry.performClick();
        // With the network back, the next start may be posted later, so the test waits until an
        // intent is queued rather than idling once.
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike the peek above, getNextStartedActivity consumes the queued intent. The
        // MainActivity it starts must show the same first card as a direct launch.
        MainActivity main = (MainActivity) AppRun.start(shadowOf(splash).getNextStartedActivity());
        assertEquals("Live Wildlife Diaries | Playlist", AppRun.cards(main).get(0));
        assertTrue(splash.isFinishing());
    }

    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        // This is the intent the home screen would use, resolved from the app's own package.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Sets the shadow's active network to a Wi-Fi NetworkInfo that is either fully connected or
     * disconnected. The detailed state and the plain state move together, so either check the app
     * makes gives the same answer.
     */
    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
