package cms.tv.streaming.player;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cms.tv.streaming.R;
import cms.tv.streaming.model.ApiKey;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one YouTube video. Extras: video_id (String), player_style (YouTubePlayer.PlayerStyle),
 * handle_error (boolean, show why the player could not start), show_audio_ui (boolean, volume
 * keys show the system volume panel), anim_enter and anim_exit (anim resources for finishing).
 */
public class YTPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private String videoId;
    private YouTubePlayer.PlayerStyle playerStyle;
    private boolean handleError;
    private boolean showAudioUi;
    private int animEnter;
    private int animExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_view_activity);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        playerStyle = (YouTubePlayer.PlayerStyle) intent.getSerializableExtra("player_style");
        if (playerStyle == null)
            playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
        handleError = intent.getBooleanExtra("handle_error", false);
        showAudioUi = intent.getBooleanExtra("show_audio_ui", false);
        animEnter = intent.getIntExtra("anim_enter", 0);
        animExit = intent.getIntExtra("anim_exit", 0);

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        playerView.initialize(ApiKey.YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(playerStyle);
        // A restored player carries on with the video it already had.
        if (!wasRestored)
            player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (!handleError)
            return;
        // A recoverable error (e.g. the YouTube app is missing) gets the dialog that leads to the
        // fix; any other is reported in a toast.
        if (errorReason.isUserRecoverableError())
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        else
            Toast.makeText(this, "Error initializing YouTube player: " + errorReason.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int flags = showAudioUi ? AudioManager.FLAG_SHOW_UI : 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, flags);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, flags);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(animEnter, animExit);
    }
}
