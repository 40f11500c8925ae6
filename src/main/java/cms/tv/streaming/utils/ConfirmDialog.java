/*
 * Shows a non-cancelable exit-confirmation dialog that also offers promotional actions: rating the
 * app, opening a Facebook page, sharing the app, and listing the publisher's other apps. onCreate
 * inflates the layout and wires each button to a handler. Each handler builds an ACTION_VIEW or
 * ACTION_SEND intent from the values in Project_Settings and starts it. The store and publisher
 * handlers retry with a web URL if no activity handles the market scheme.
 */
package cms.tv.streaming.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import cms.tv.streaming.R;
import cms.tv.streaming.model.Project_Settings;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity conctext;
    public Dialog dialog;

    public FloatingActionButton btn_Yes,btn_No;
    public ImageButton btn_RateUs,btn_LikeUs,btn_shareApp,btn_moreApps;

    public  static String FACEBOOK_URL = "https://www.facebook.com/";

    /**
     * setCancelable(false) blocks the back key and outside touches, so the dialog closes only
     * through the Yes or No buttons.
     */
    public ConfirmDialog(Activity context) {
        super(context);
        this.conctext = context;
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirmation_dialog);

        btn_Yes = (FloatingActionButton) findViewById(R.id.btn_Yes);
        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed first, then the whole process ends with status 0 rather
                // than just the activity.
                System.exit(0);
            }
        });
        btn_No = (FloatingActionButton) findViewById(R.id.btn_No);
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_RateUs = (ImageButton) findViewById(R.id.btn_RateUs);
        btn_RateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });
        btn_LikeUs = (ImageButton) findViewById(R.id.btn_LikeUs);
        btn_LikeUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeUs();
            }
        });
        btn_shareApp = (ImageButton) findViewById(R.id.btn_ShareApp);
        btn_shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        btn_moreApps = (ImageButton) findViewById(R.id.btn_MoreApps);
        btn_moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreApps();
            }
        });

    }

    private void likeUs() {

        // Unlike rateUs and moreApps, this has no fallback, so an unhandled URI throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getFacebookPageURL(conctext)));
        conctext.startActivity(intent);
    }
    public String getFacebookPageURL(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            return "fb://page/" + Project_Settings.facebook_page_id;

        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL + Project_Settings.facebook_page_id; //normal web url
        }
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,getContext().getString(R.string.app_name));
        // The shared text is share_message, then " : ", then the public store link built from
        // package_Id.
        sendIntent.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message+" : https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id);
        sendIntent.setType("text/plain");
        // The intent goes straight to startActivity without a chooser or exception handling.
        getContext().startActivity(sendIntent);
    }
    private  void rateUs() {
        // Falls back to the web store page when no app handles market links.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.package_Id)));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.package_Id)));
        }
    }
    private void moreApps() {
        // This searches the market by publisher using the "pub:" prefix followed by developer_Id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + "pub:" + Project_Settings.developer_Id));
        // NO_HISTORY keeps the store out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens
        // it as a separate task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(intent);
        } catch(ActivityNotFoundException e) {
            // The fallback is the web developer page for the same developer_Id.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Project_Settings.developer_Id)));
        }
    }

    @Override
    public void onClick(View view) {
        // Any view registered with this dialog as its listener simply closes the dialog.
        dismiss();
    }
}
