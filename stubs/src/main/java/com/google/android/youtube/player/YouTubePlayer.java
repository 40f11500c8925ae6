/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player
 * handed over by a successful initialize (see YouTubePlayerView), with the calls the app makes.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle playerStyle);

    void loadVideo(String videoId);

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
