/*
 * Stand-in for the YouTube Android Player API (not served by any registry): why a player
 * could not be initialized.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {

    // the YouTube app is not installed; the user can fix that by installing it
    SERVICE_MISSING(true, "Get YouTube App", "This app won't run without the YouTube App, which is missing from your device.");

    private final boolean userRecoverable;
    private final String action;
    private final String message;

    YouTubeInitializationResult(boolean userRecoverable, String action, String message) {
        this.userRecoverable = userRecoverable;
        this.action = action;
        this.message = message;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /**
     * A dialog explaining the error whose button opens the YouTube app's store page, started for
     * a result with requestCode.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubePlayerView.YOUTUBE_PACKAGE)), requestCode);
                    }
                })
                .create();
    }

    @Override
    public String toString() {
        return name() + ": " + message;
    }
}
