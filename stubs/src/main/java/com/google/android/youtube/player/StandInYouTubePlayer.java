/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player
 * YouTubePlayerView hands over. Nothing renders: it keeps the video it was told to load and the
 * style it was given, readable through getVideoId() and getPlayerStyle().
 */
package com.google.android.youtube.player;

public class StandInYouTubePlayer implements YouTubePlayer {

    private String videoId;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

    StandInYouTubePlayer() {
    }

    @Override
    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }
}
