package cms.tv.streaming.ytdownload;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.regex.Matcher;

import cms.tv.streaming.R;

/**
 * Receives a link as ACTION_SEND text (from YoutubeDetails, or shared from another app), hands it
 * to the system DownloadManager and closes. The download then shows in the system downloads view.
 */
public class DownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Text shared from other apps may carry words around the link, so the first web address
        // in it is used.
        Matcher matcher = Patterns.WEB_URL.matcher(text == null ? "" : text);
        if (Intent.ACTION_SEND.equals(intent.getAction()) && matcher.find()) {
            String url = matcher.group();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(getString(R.string.app_name));
            request.setDescription(url);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, null, null));
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "No link to download", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
