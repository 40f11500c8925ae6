/*
 * Checks what tapping album cards and banner slides opens with the stub database: sub-album grids,
 * their nested levels and their search, and leaf cards that open a web page, a video player, the
 * tab screen or a store listing. clickCard, which MenuTest also uses, scrolls a grid to a card,
 * taps its thumbnail and returns the queued intent. Opening the tab screen sets static
 * Project_Settings fields (playlist id, search keyword, custom playlist ids and uniq_Id). The
 * before step clears these, and the tests assert them after each click. The dummy-mode test writes
 * a changed copy of the database and points the app at it.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cms.tv.streaming.activity.AlbumSubActivity;
import cms.tv.streaming.adapter.albumlist.AlbumAdapter;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.player.YTPlayer;
import cms.tv.streaming.tab.TabActivity;
import cms.tv.streaming.utils.Browser_managerActivity;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenAlbumTest {

    private static final String DATABASE = "stubs/firebase-database.json";

    @Before
    public void adsActiveNoAlbumOpen() {
        Classic_Media_const.isActive_adMob = true;
        // These statics survive earlier tests in the same JVM, so each test clears them.
        Project_Settings.playlist_Id = Project_Settings.search_keyword = Project_Settings.custom_playlist_Id = null;
        Project_Settings.uniq_Id = null;
    }

    @Test
    public void subAlbumCardOpensSubGridAndItsNestedLevel() {
        AppRun.settings(DATABASE);
        // Card 1 is an album of albums; it opens AlbumSubActivity with its name as the title
        // extra.
        Intent open = clickCard(AppRun.launch(), 1);
        assertEquals(AlbumSubActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Live Documentaries", open.getStringExtra("extra_title"));

        Activity sub = AppRun.start(open);
        // The sub screen loads its grid behind a progress dialog, and the cards are read only once
        // the dialog is gone.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        AppRun.idleUntil(() -> !progress.isShowing());
        // A card holding albums shows their count, 2 for Live Space.
        assertEquals(Arrays.asList("Live Cooking Basics | Playlist", "Live Space | 2 Albums",
                "Live Cooking Website | Website"), AppRun.cards(sub));
        ((AlbumSubActivity) sub).onNetworkConnectionChanged(true);
        // A reconnect after loading must not raise a new progress dialog, so the latest dialog is
        // still the same object.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals("https://img.youtube.com/vi/cookPasta08/mqdefault.jpg", album(sub, 0).getThumbnail_url());

        // A card holding more albums opens another AlbumSubActivity one level deeper.
        Intent nested = clickCard(sub, 1);
        assertEquals(AlbumSubActivity.class.getName(), nested.getComponent().getClassName());
        Activity space = AppRun.start(nested);
        assertEquals(Arrays.asList("Live Space Stories | Playlist", "Live Moon Landing | Video"), AppRun.cards(space));
        assertEquals("https://img.youtube.com/vi/spaceMoon11/mqdefault.jpg", album(space, 1).getThumbnail_url());
    }

    @Test
    public void subAlbumScreenSearchFiltersItsGrid() {
        AppRun.settings(DATABASE);
        Activity sub = AppRun.start(clickCard(AppRun.launch(), 1));
        // Wait for all three cards so the search acts on the full grid.
        AppRun.idleUntil(() -> AppRun.cards(sub).size() == 3);
        Toolbar toolbar = sub.findViewById(R.id.toolbar_Album);
        // The search item is expanded first so its SearchView is live. Setting the query without
        // submitting still filters.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("moon", false);
        AppRun.idleUntil(() -> AppRun.cards(sub).size() == 1);
        // Only the album whose sub-album name holds "moon" remains.
        assertEquals(Arrays.asList("Live Space | 2 Albums"), AppRun.cards(sub));
    }

    @Test
    public void leafCardsOpenWebsiteVideoTabsOrStore() {
        AppRun.settings(DATABASE);
        MainActivity main = AppRun.launch();

        // Card 5 is a website and card 4 a single video, and each passes its target as an extra.
        assertEquals("https://example.com/tv-show", opens(clickCard(main, 5), Browser_managerActivity.class).getStringExtra("web_url"));
        assertEquals("wildWhale06", opens(clickCard(main, 4), YTPlayer.class).getStringExtra("video_id"));

        // A playlist card sets playlist_Id and uses the same value as uniq_Id.
        assertEquals("Live Wildlife Diaries", opens(clickCard(main, 0), TabActivity.class).getStringExtra("extra_title"));
        assertEquals("PLwildlifeDiariesStandIn000001", Project_Settings.playlist_Id);
        assertEquals("PLwildlifeDiariesStandIn000001", Project_Settings.uniq_Id);

        // A custom playlist card joins its video ids with commas, while uniq_Id takes a different
        // value from those ids.
        assertEquals("Live Editor's Picks", opens(clickCard(main, 3), TabActivity.class).getStringExtra("extra_title"));
        assertEquals("spaceMars12,cookCurry10,wildOtter01", Project_Settings.custom_playlist_Id);
        assertEquals("live_editors_picks", Project_Settings.uniq_Id);

        assertEquals("Live Bears Search", opens(clickCard(main, 2), TabActivity.class).getStringExtra("extra_title"));
        assertEquals("bears", Project_Settings.search_keyword);
        // The search card resets custom_playlist_Id, set by the previous click, to an empty string
        // rather than null.
        assertEquals("", Project_Settings.custom_playlist_Id);

        // Card 6 gives a plain VIEW intent on a market details link, not an app screen.
        Intent store = clickCard(main, 6);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.tvcompanion", store.getDataString());
    }

    @Test
    public void searchAlbumCardKeysItsFavouritesByKeyword() {
        AppRun.settings(DATABASE);
        opens(clickCard(AppRun.launch(), 2), TabActivity.class);
        // A search card's uniq_Id is its keyword.
        assertEquals("bears", Project_Settings.uniq_Id);
    }

    @Test
    public void bannerSlideOpensItsAlbum() {
        AppRun.settings(DATABASE);
        MainActivity main = AppRun.launch();
        SliderLayout slider = AppRun.visible(main, R.id.slider);
        // Auto cycling is stopped so the slide position holds while the test looks for the slide.
        slider.stopAutoCycle();
        slider.setCurrentPosition(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager may hold several slide views, so the one whose caption matches is found by its
        // text.
        ViewGroup pager = slider.findViewById(R.id.daimajia_slider_viewpager);
        View slide = null;
        for (int c = 0; c < pager.getChildCount(); c++) {
            if ("Live Editor's Picks".equals(((TextView) pager.getChildAt(c).findViewById(R.id.description)).getText().toString()))
                slide = pager.getChildAt(c);
        }
        // If no slide shows that caption, this fails with a NullPointerException.
        slide.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A slide opens its album the way its card does and sets the same Project_Settings fields.
        assertEquals("Live Editor's Picks", opens(shadowOf(main).getNextStartedActivity(), TabActivity.class).getStringExtra("extra_title"));
        assertEquals("spaceMars12,cookCurry10,wildOtter01", Project_Settings.custom_playlist_Id);
        assertEquals("live_editors_picks", Project_Settings.uniq_Id);
    }

    @Test
    public void dummyModeOpensTheDummyPage() throws Exception {
        JsonObject db;
        try (FileReader in = new FileReader(DATABASE)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        // The copy turns the tv_show isDummy flag on and leaves the rest of the database as it is.
        db.getAsJsonObject("tv_show").addProperty("isDummy", true);
        // The target/tmp folder must already exist, because FileWriter does not create folders.
        String file = "target/tmp/dummy-database.json";
        try (FileWriter out = new FileWriter(file)) {
            out.write(db.toString());
        }
        AppRun.settings(file);
        Intent open = clickCard(AppRun.launch(), 1);
        // In dummy mode the sub-album card opens a web page instead of the sub-album grid.
        assertEquals("https://example.com/tv-show/about", opens(open, Browser_managerActivity.class).getStringExtra("web_url"));
    }

    private static Album album(Activity activity, int position) {
        RecyclerView grid = AppRun.visible(activity, R.id.recycler_view_album);
        // Reads the adapter's backing list, so the result is the model behind the card at that
        // position.
        return ((AlbumAdapter) grid.getAdapter()).albumList.get(position);
    }

    private static Intent opens(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent clickCard(Activity activity, int position) {
        RecyclerView grid = AppRun.visible(activity, R.id.recycler_view_album);
        // Scroll first so the card at that position gets a bound view holder;
        // findViewHolderForAdapterPosition gives null for positions not laid out.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The click is made on the thumbnail view, not on the whole item.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
