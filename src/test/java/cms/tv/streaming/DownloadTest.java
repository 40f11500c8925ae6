/*
 * Tests the download screen, which receives text shared from other apps. shareText builds a
 * plain-text ACTION_SEND limited to this app, resolves it through the package manager and starts
 * the target. It checks that the manifest routes the share to DownloadActivity. The tests then
 * check how many requests reached the shadow DownloadManager, the toast text, and that the screen
 * finishes.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cms.tv.streaming.ytdownload.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Shares the text with this app the way another app's share sheet does, and starts the target. */
    private static Activity shareText(String text) {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, text);
        // Resolving instead of naming the class tests the manifest's intent filter as well as the
        // activity.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(DownloadActivity.class.getName(), target.activityInfo.name);
        return AppRun.start(send.setClassName(app, target.activityInfo.name));
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void sharedWatchUrlIsHandedToDownloadManager() {
        AppRun.settings("stubs/firebase-database.json");
        Activity download = shareText("Look at this: http://www.youtube.com/watch?v=wildOtter01");

        // The link in the shared sentence must be pulled out and sent as exactly one request,
        // without the text around it.
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("http://www.youtube.com/watch?v=wildOtter01", shadowOf(request).getUri().toString());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
    }

    @Test
    public void textWithoutLinkDownloadsNothing() {
        AppRun.settings("stubs/firebase-database.json");
        Activity download = shareText("nothing to fetch here");

        // Without a link, no request is made, but the screen still shows a toast and finishes.
        assertEquals(0, downloads().getRequestCount());
        assertEquals("No link to download", ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());
    }
}
