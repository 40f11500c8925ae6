/*
 * Robolectric tests that open cards from the launched main screen and check the screen each card
 * starts. With a package named for the YouTube app registered, card 4 starts a player holding its
 * video id in the default style, and finishing that player sets fade transitions. Without that
 * package, an error dialog shows and no player is set. Card 5 loads its page into a WebView.
 */
package cms.tv.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import cms.tv.streaming.ads.Classic_Media_const;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndWebTest {

    /**
     * Runs before each test, so every test starts with the ad flag on and the sample database
     * selected before any launch.
     */
    @Before
    public void sampleDatabase() {
        Classic_Media_const.isActive_adMob = true;
        AppRun.settings("stubs/firebase-database.json");
    }

    @Test
    public void videoCardPlaysItsVideoWithTheYouTubeApp() {
        PackageInfo youTube = new PackageInfo();
        // Only the package name is set; registering it with the shadow package manager makes the
        // app count as installed, which the next test leaves out.
        youTube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
        Activity player = AppRun.start(OpenAlbumTest.clickCard(AppRun.launch(), 4));
        StandInYouTubePlayer played = ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getPlayer();
        assertEquals("wildWhale06", played.getVideoId());
        assertEquals(YouTubePlayer.PlayerStyle.DEFAULT, played.getPlayerStyle());

        player.finish();
        assertEquals(R.anim.fade_in, shadowOf(player).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(player).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void withoutTheYouTubeAppTheErrorShowsOnlyWhenAsked() {
        // Kept so the same intent can be started again below with one extra added.
        Intent play = OpenAlbumTest.clickCard(AppRun.launch(), 4);
        Activity player = AppRun.start(play);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getMessage().toString().contains("without the YouTube App"));
        assertNull(((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getPlayer());

        // Starting the same card's intent with handle_error false must create no new dialog, so
        // the latest dialog is still the first one.
        play.putExtra("handle_error", false);
        AppRun.start(play);
        assertSame(error, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void websiteCardShowsItsPageInTheWebView() {
        Activity browser = AppRun.start(OpenAlbumTest.clickCard(AppRun.launch(), 5));
        // The page is the first child of the content frame, so the activity's content view is the
        // WebView itself.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/tv-show", shadowOf(page).getLastLoadedUrl());
    }
}
