/*
 * Walks the ways out of the app: back from MainActivity to AdActivityFirst, back again to
 * AdActivityLast with its yes and no buttons, the privacy policy page, and the exit dialog with
 * its store, share and quit buttons. Each screen is reached by taking the intent an activity
 * queued in its shadow, checking its target class in next, and starting it through AppRun.start.
 * Every click idles the main looper so posted work has run before the asserts. exitScreen runs
 * AsyncTasks inline so the ad fetch is finished. The quit test catches System.exit with a
 * temporary SecurityManager.
 */
package cms.tv.streaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cms.tv.streaming.ads.ActivityPrivacyPolicy;
import cms.tv.streaming.ads.AdActivityFirst;
import cms.tv.streaming.ads.AdActivityLast;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.utils.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    @Test
    public void backLeavesThroughTheExitScreens() {
        // Each call does a fresh launch, so this first screen sits above its own MainActivity.
        AdActivityFirst first = firstScreen();

        AdActivityLast last = exitScreen(first);
        // exitScreen ran the ad fetch to its end, so these checks see the settled screen: both
        // image areas shown, but no app text, no strip entries and no grid adapter.
        assertEquals(View.VISIBLE, last.findViewById(R.id.start_up_native).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.img_banner).getVisibility());
        assertEquals("", ((TextView) last.findViewById(R.id.txtFreeApp)).getText().toString());
        assertEquals(0, ((ViewGroup) last.findViewById(R.id.hscrollContainer)).getChildCount());
        assertNull(((RecyclerView) last.findViewById(R.id.ad_inter_recycle_view)).getAdapter());

        // No returns to the first screen with CLEAR_TOP, so the screens above it are dropped
        // instead of a second copy being stacked, and the exit screen finishes.
        click(last.findViewById(R.id.btn_no));
        Intent no = next(last, AdActivityFirst.class);
        assertTrue((no.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(last.isFinishing());

        // Back again builds a new exit screen, because the previous one is finishing.
        last = exitScreen(first);
        click(last.findViewById(R.id.btn_yes));
        // Yes sends the user to the home screen with a MAIN/HOME intent and also finishes.
        Intent home = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(last.isFinishing());

        // Start on the first screen returns to MainActivity, again clearing what is above it.
        click(first.findViewById(R.id.btn_start));
        Intent start = next(first, MainActivity.class);
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(first.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsWithProgressAndShowsErrors() {
        AdActivityFirst first = firstScreen();
        click(first.findViewById(R.id.txt_privacyPolicy));
        // The policy screen is started for real so that its WebView and client exist.
        Activity policy = AppRun.start(next(first, ActivityPrivacyPolicy.class));
        WebView web = policy.findViewById(R.id.webview);
        // The web view loads the constant policy address, and a progress dialog stays up until the
        // page finishes.
        assertEquals(Classic_Media_const.PRIVACY_POLICY, shadowOf(web).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // The shadow WebView loads nothing, so page events are driven by calling the installed
        // client by hand.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, Classic_Media_const.PRIVACY_POLICY);
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());

        // An error callback must raise an alert titled "Error" whose message is the description
        // passed in, here a failed host lookup.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                Classic_Media_const.PRIVACY_POLICY);
        shadowOf(getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void exitDialogButtons() {
        AdActivityFirst first = firstScreen();
        ConfirmDialog dialog = exitDialog(first);

        // Each store or share button queues one intent and leaves the dialog open; only No closes
        // it.
        click(dialog.findViewById(R.id.btn_RateUs));
        // With activity checking off, every intent counts as startable, so the links come out in
        // their first-choice forms.
        assertEquals("market://details?id=cms.tv.streaming", shadowOf(first).getNextStartedActivity().getDataString());
        click(dialog.findViewById(R.id.btn_LikeUs));
        assertEquals("https://www.facebook.com/100000000000001", shadowOf(first).getNextStartedActivity().getDataString());
        click(dialog.findViewById(R.id.btn_ShareApp));
        Intent share = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch the Live TV Show on your phone : https://play.google.com/store/apps/details?id=cms.tv.streaming",
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(dialog.findViewById(R.id.btn_MoreApps));
        assertEquals("market://search?q=pub:StandIn+Studio", shadowOf(first).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());

        // No closes the dialog without starting anything. The null also shows that each earlier
        // intent was consumed.
        click(dialog.findViewById(R.id.btn_No));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void exitDialogPicksTheAppOrTheWebPage() {
        AdActivityFirst first = firstScreen();
        ConfirmDialog dialog = exitDialog(first);
        // Installing the social app's package makes Like Us switch from the web address to the
        // app's page scheme.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(first.getPackageManager()).installPackage(facebook);
        click(dialog.findViewById(R.id.btn_LikeUs));
        assertEquals("fb://page/100000000000001", shadowOf(first).getNextStartedActivity().getDataString());

        // Only the https form gets a resolving activity, and checking is then turned on. The
        // market search intent can no longer start, so the button must fall back to the developer
        // web page.
        String web = "https://play.google.com/store/apps/developer?id=StandIn+Studio";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(dialog.findViewById(R.id.btn_MoreApps));
        assertEquals(web, shadowOf(first).getNextStartedActivity().getDataString());

        // Rate Us follows the same fallback once its web page resolves.
        String page = "https://play.google.com/store/apps/details?id=cms.tv.streaming";
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        click(dialog.findViewById(R.id.btn_RateUs));
        assertEquals(page, shadowOf(first).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogYesEndsTheProcess() {
        ConfirmDialog dialog = exitDialog(firstScreen());
        // A one-slot array lets the anonymous SecurityManager record the exit status.
        final int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // Permission checks are let through so that installing this manager changes nothing else.
        // Only checkExit acts: it records the status and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            dialog.findViewById(R.id.btn_Yes).performClick();
            // Reaching this line means the click returned normally, so exit was never requested.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is restored even on failure, so later tests run as before.
            System.setSecurityManager(before);
        }
        // Yes asks for exit status zero. The dialog is already closed, so it was dismissed before
        // the exit call cut the click short.
        assertEquals(0, exitStatus[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Back on MainActivity must lead to AdActivityFirst rather than closing the app.
     */
    private static AdActivityFirst firstScreen() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        main.onBackPressed();
        return (AdActivityFirst) AppRun.start(next(main, AdActivityFirst.class));
    }

    /** Back on the first screen; the exit screen's ad fetch runs to its end before this returns. */
    private static AdActivityLast exitScreen(AdActivityFirst first) {
        first.onBackPressed();
        Intent intent = next(first, AdActivityLast.class);
        // Swaps the AsyncTask executor for one that runs each task on the calling thread, so every
        // background step of the ad fetch completes inside AppRun.start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            return (AdActivityLast) AppRun.start(intent);
        } finally {
            // Reset in finally so later starts use the normal paused executor.
            ShadowPausedAsyncTask.reset();
        }
    }

    private static ConfirmDialog exitDialog(AdActivityFirst first) {
        // The exit button must show a ConfirmDialog, which is taken as the latest dialog.
        click(first.findViewById(R.id.btn_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        return (ConfirmDialog) dialog;
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) {
        // Consumes the next queued intent and checks its target class. When nothing was queued,
        // this fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(View view) {
        // performClick returns true only when a click listener is set, so this also checks that
        // the view is wired. Idling then runs posted work.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }
}
