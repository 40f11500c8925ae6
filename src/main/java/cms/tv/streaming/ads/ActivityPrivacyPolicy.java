package cms.tv.streaming.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cms.tv.streaming.R;

/**
 * Shows the privacy policy page in a WebView, with a progress dialog until the page finishes
 * loading and an alert on load errors.
 */
public class ActivityPrivacyPolicy extends Activity {

    private static final String TAG = "Main";
    private WebView webview;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // call activity's parent class's onCreate method
        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.privacy_policy);

        webview = (WebView) findViewById(R.id.webview);

        // enable javascript capabilities
        webview.getSettings().setJavaScriptEnabled(true);

        // get rid of browser scrollbars
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //set alert dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // display progress dialog box while the page loads
        progressDialog = ProgressDialog.show(ActivityPrivacyPolicy.this,
                "Please Wait...", "Loading...");

        // webview client method set for the activity
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // log event and process url loading
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loading the URL here keeps link clicks inside this WebView
                // instead of handing them to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // log event and terminate progress dialog
                Log.i(TAG, "Finished loading URL: " + url);
                // onPageFinished can run once per navigated page, so the dialog is dismissed only
                // while it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // log event and display error in a popup dialog
                Log.e(TAG, "Error: " + description);
                // One dialog instance is reused for every error; its OK button only closes it.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });

        // Loading starts only after the client is set, so the first page also reports progress and
        // errors.
        webview.loadUrl(Classic_Media_const.PRIVACY_POLICY);

    }


}
