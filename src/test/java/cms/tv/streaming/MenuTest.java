/*
 * Checks the toolbar menus of the main, sub-album and tab screens. Each item is fired through
 * Menu.performIdentifierAction, and the test reads the intent the activity queued. The before step
 * switches ads on and loads the stub database, and the sub and tab screens are reached with
 * OpenAlbumTest.clickCard. More Apps and Rate are checked with Robolectric's activity checking
 * off, when the store intent goes out, and with it on and only an https browser registered, when
 * the web page is used.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import cms.tv.streaming.ads.Classic_Media_const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=cms.tv.streaming";
    /**
     * The store must open in a new task of its own that stays out of history. The check needs all
     * three flags set but allows other bits.
     */
    private static final int NEW_STORE_TASK = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

    @Before
    public void sampleDatabase() {
        // The ads flag is static and stays set for any later test in the same JVM.
        Classic_Media_const.isActive_adMob = true;
        AppRun.settings("stubs/firebase-database.json");
    }

    @Test
    public void mainMenuOpensDownloadsRatingAndSharing() {
        MainActivity main = AppRun.launch();
        // The menu lives on the visible album toolbar, and its search item must use a SearchView.
        Menu menu = ((Toolbar) AppRun.visible(main, R.id.toolbar_Album)).getMenu();
        assertTrue(menu.findItem(R.id.action_search).getActionView() instanceof SearchView);

        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, select(main, menu, R.id.cloud_downnload).getAction());
        Intent rate = select(main, menu, R.id.rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=cms.tv.streaming", rate.getDataString());
        Intent share = select(main, menu, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch the Live TV Show on your phone : " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // Remove Ads and Disclaimer start no activity, so no intent is queued.
        assertNull(select(main, menu, R.id.remove_ads));
        assertNull(select(main, menu, R.id.disclaimer));
    }

    @Test
    public void mainMoreAppsOpensStoreSearchElseWebPage() {
        MainActivity main = AppRun.launch();
        assertMoreApps(main, ((Toolbar) AppRun.visible(main, R.id.toolbar_Album)).getMenu());
    }

    @Test
    public void subAndTabScreensGoUpAndUseTheirOwnMenuCode() {
        MainActivity main = AppRun.launch();
        // Card 1 is a sub-album; card 0 below is a playlist that opens the tab screen.
        Activity sub = AppRun.start(OpenAlbumTest.clickCard(main, 1));
        assertMoreApps(sub, ((Toolbar) sub.findViewById(R.id.toolbar_Album)).getMenu());
        // The home item finishes the sub screen.
        shadowOf(sub).clickMenuItem(android.R.id.home);
        assertTrue(sub.isFinishing());

        Activity tab = AppRun.start(OpenAlbumTest.clickCard(main, 0));
        Menu menu = ((Toolbar) tab.findViewById(R.id.toolbar_tab)).getMenu();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, select(tab, menu, R.id.cloud_downnload).getAction());
        Intent share = select(tab, menu, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch the Live TV Show on your phone : " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=cms.tv.streaming", select(tab, menu, R.id.rate_app).getDataString());
        assertMoreApps(tab, menu);
        // assertMoreApps left an https browser registered. With checking on and no store app, the
        // tab screen's Rate item falls back to the https store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(STORE_PAGE, select(tab, menu, R.id.rate_app).getDataString());
        // Turned off again so the home click below starts without resolution checks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(tab).clickMenuItem(android.R.id.home);
        assertTrue(tab.isFinishing());
    }

    private static void assertMoreApps(Activity activity, Menu menu) {
        // Off first: every intent then counts as startable, so the market search link goes out
        // unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent store = select(activity, menu, R.id.more_app);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:StandIn+Studio", store.getDataString());
        assertEquals(NEW_STORE_TASK, store.getFlags() & NEW_STORE_TASK);

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registers a browser that takes https VIEW intents. The "if not present" form lets a
        // second call in the same test skip adding it again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checking on, the market link no longer resolves, so More Apps must open the
        // developer web page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("https://play.google.com/store/apps/developer?id=StandIn+Studio",
                select(activity, menu, R.id.more_app).getDataString());
        // Turned off again so the caller's later selects start without checks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    private static Intent select(Activity activity, Menu menu, int item) {
        // performIdentifierAction returns true only when the item was handled. Idling then runs
        // posted work before the queued intent is read, which may be null.
        assertTrue(menu.performIdentifierAction(item, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
