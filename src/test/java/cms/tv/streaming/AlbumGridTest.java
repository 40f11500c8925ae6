/*
 * Drives MainActivity's album grid as a user would under Robolectric, then checks the cards, the
 * slider pages, the toolbar search, the scroll-up button and the grid span counts. Each test first
 * calls AppRun.settings with a database file and only then launches, because settings resets the
 * app's static state and picks the data source the launch will read. Variant databases come from
 * database(), which copies the stub file, applies one edit and writes it to a single shared path,
 * so each call replaces the previous variant. slides, spanCount and album only read views or JSON.
 */
package cms.tv.streaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AlbumGridTest {

    @Test
    public void cardsShowTitleAndKind() {
        // The stub gives nine cards, in this order, and each card reads as its title followed by
        // the album's kind or its sub-album count.
        AppRun.settings("stubs/firebase-database.json");
        assertEquals(Arrays.asList(
                "Live Wildlife Diaries | Playlist",
                "Live Documentaries | 3 Collections",
                "Live Bears Search | Playlist",
                "Live Editor's Picks | Playlist",
                "Live Humpback Whale Songs | Video",
                "Live Show Website | Website",
                "Live Companion App | App",
                "Live Lost Playlist | Playlist",
                "Live Sourdough Bread | Video"), AppRun.cards(AppRun.launch()));
    }

    @Test
    public void subTitleCountsSubAlbumsOrShowsSubName() throws IOException {
        // Keys "2" and "7" are the second and seventh cards, as the asserts on indexes 1 and 6
        // show; an empty sub_name keeps the count but with the word Albums, while a non-empty one
        // replaces the kind.
        AppRun.settings(database(db -> {
            album(db, "2").addProperty("sub_name", "");
            album(db, "7").addProperty("sub_name", "Extras");
        }));
        MainActivity main = AppRun.launch();
        assertEquals("Live Documentaries | 3 Albums", AppRun.cards(main).get(1));
        assertEquals("Live Companion App | Extras", AppRun.cards(main).get(6));
    }

    @Test
    public void sliderHoldsAlbumsWithBanners() {
        AppRun.settings("stubs/firebase-database.json");
        // Only membership is checked, not order or position in the slider.
        List<String> slides = slides(AppRun.launch());
        for (String slide : Arrays.asList(
                "Live Wildlife Diaries | https://img.youtube.com/vi/wildOtter01/mqdefault.jpg",
                "Live Documentaries | https://example.com/images/documentaries_banner.png",
                "Live Editor's Picks | https://img.youtube.com/vi/spaceMars12/mqdefault.jpg",
                "Live Show Website | https://example.com/images/website_banner.png",
                "Live Sourdough Bread | https://example.com/images/bread_banner.png"))
            assertTrue(slide, slides.contains(slide));
        // Albums without a banner must have no slide at all.
        for (String slide : slides)
            for (String noBanner : Arrays.asList("Live Bears Search", "Live Companion App", "Live Lost Playlist"))
                assertFalse(slide, slide.startsWith(noBanner));
    }

    @Test
    public void dummyModeShowsAppNameAndDefaultThumbnail() throws IOException {
        // Setting isDummy on tv_show turns every card into the app name with its count hidden, and
        // every slide into the default thumbnail.
        AppRun.settings(database(db -> db.getAsJsonObject("tv_show").addProperty("isDummy", true)));
        MainActivity main = AppRun.launch();
        RecyclerView grid = AppRun.visible(main, R.id.recycler_view_album);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only positions near the screen, so each card is scrolled to and
            // the looper idled before its holder is looked up; otherwise the holder can be null.
            grid.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("TV Streaming", ((TextView) card.findViewById(R.id.title_album)).getText().toString());
            assertEquals(View.GONE, card.findViewById(R.id.count_album).getVisibility());
        }
        List<String> slides = slides(main);
        assertFalse(slides.isEmpty());
        for (String slide : slides)
            assertEquals("TV Streaming | https://example.com/images/default_thumbnail.png", slide);
    }

    @Test
    public void searchFiltersByNameAndSubAlbumNames() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        Toolbar toolbar = AppRun.visible(main, R.id.toolbar_Album);
        // Expanding the search action creates the SearchView in the menu so that query changes
        // reach its listener.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // With submit false, setQuery fires only the text-change listener, and idling lets the
        // filtered list post to the grid.
        search.setQuery("bears", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Live Bears Search | Playlist"), AppRun.cards(main));
        // No album title contains "moon", so this only passes if the filter also matches sub-album
        // names.
        search.setQuery("moon", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Live Documentaries | 3 Collections"), AppRun.cards(main));
        // An empty query brings back all nine cards.
        search.setQuery("", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(9, AppRun.cards(main).size());
    }

    @Test
    public void fabScrollsBackToTop() {
        AppRun.settings("stubs/firebase-database.json");
        MainActivity main = AppRun.launch();
        RecyclerView grid = AppRun.visible(main, R.id.recycler_view_album);
        AppBarLayout bar = AppRun.visible(main, R.id.appbar_album);
        // At the top of the grid the button is not shown, so visible returns null.
        assertNull(AppRun.visible(main, R.id.fab_Album_Up));
        grid.scrollToPosition(8);
        // Collapsing without animation leaves the app bar state settled before the button is
        // checked.
        bar.setExpanded(false, false);
        shadowOf(getMainLooper()).idle();

        View fab = AppRun.visible(main, R.id.fab_Album_Up);
        assertNotNull(fab);
        fab.performClick();
        // Two seconds of looper time let the smooth scroll and the app bar expansion finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // A top of 0 means the app bar was expanded again.
        assertEquals(0, bar.getTop());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void gridSpansFollowDisplaySettings() throws IOException {
        // With default qualifiers the grid uses 1 span, with landscape 5 and with sw600dp portrait
        // 4, which ties each Display_Settings key to its screen case.
        String spans = database(db -> {
            JsonObject display = db.getAsJsonObject("Display_Settings");
            display.addProperty("main_P_Mob", 1);
            display.addProperty("main_L_Mob", 5);
            display.addProperty("main_P_Tab", 4);
        });
        AppRun.settings(spans);
        MainActivity main = AppRun.launch();
        assertEquals(1, spanCount(main));
        RuntimeEnvironment.setQualifiers("+land");
        // Calling onConfigurationChanged directly makes the running activity re-apply the span
        // count for landscape.
        main.onConfigurationChanged(main.getResources().getConfiguration());
        shadowOf(getMainLooper()).idle();
        assertEquals(5, spanCount(main));

        // This qualifier string has no leading plus, so it replaces the landscape setting, and a
        // fresh launch then reads the tablet portrait value.
        RuntimeEnvironment.setQualifiers("sw600dp-port");
        AppRun.settings(spans);
        assertEquals(4, spanCount(AppRun.launch()));
    }

    @Test
    public void subGridSpansFollowTheOfflineSubSettings() {
        // With no database file, the app falls back to its offline data.
        AppRun.settings(null);
        android.app.Activity sub = AppRun.start(OpenAlbumTest.clickCard(AppRun.launch(), 1));
        // The sub-album screen fills its grid later, so the test waits for its first card.
        AppRun.idleUntil(() -> AppRun.cards(sub).size() > 0);
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) AppRun.visible(sub, R.id.recycler_view_album)).getLayoutManager()).getSpanCount());
        RuntimeEnvironment.setQualifiers("+land");
        sub.onConfigurationChanged(sub.getResources().getConfiguration());
        shadowOf(getMainLooper()).idle();
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) AppRun.visible(sub, R.id.recycler_view_album)).getLayoutManager()).getSpanCount());
    }

    private static int spanCount(MainActivity main) {
        RecyclerView grid = AppRun.visible(main, R.id.recycler_view_album);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    /**
     * Unwraps the looping adapter to reach the real one, so each slide is counted once.
     */
    private static List<String> slides(MainActivity main) {
        SliderLayout slider = AppRun.visible(main, R.id.slider);
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter adapter = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseSliderView slide = adapter.getSliderView(i);
            // Each entry reads as "description | image url", the form the slider tests compare.
            slides.add(slide.getDescription() + " | " + slide.getUrl());
        }
        return slides;
    }

    private static JsonObject album(JsonObject db, String key) {
        return db.getAsJsonObject("tv_show").getAsJsonObject(key);
    }

    /**
     * Paths are relative to the working directory, and Files.write does not create target/tmp, so
     * that directory must already exist.
     */
    private static String database(Consumer<JsonObject> change) throws IOException {
        JsonObject db;
        try (Reader in = new FileReader("stubs/firebase-database.json")) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        change.accept(db);
        File file = new File("target/tmp/album-grid-database.json");
        Files.write(file.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }
}
