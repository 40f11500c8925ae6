/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the view that
 * shows a player. initialize() answers like the real one, on the main thread: it fails with
 * SERVICE_MISSING when the YouTube app (com.google.android.youtube) is not installed, otherwise
 * it hands over a StandInYouTubePlayer, which keeps what it is told and renders nothing.
 * getPlayer() returns that player (null before a successful initialize).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private StandInYouTubePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        boolean installed;
        try {
            getContext().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean serviceFound = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (serviceFound) {
                    player = new StandInYouTubePlayer();
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                } else {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
                }
            }
        });
    }

    public StandInYouTubePlayer getPlayer() {
        return player;
    }
}
