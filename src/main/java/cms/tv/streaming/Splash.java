/*
 * Splash screen that gates startup on connectivity and a data load. onCreate locks portrait, shows
 * the loading text, builds the no-internet dialog and checks connectivity. The first online check
 * resets the shared Project_Settings data and asks FirebaseDataService to load. When the service
 * reports a data-set change, the repeated check finds isLoaded set, starts MainActivity and
 * finishes the splash. Offline, it hides the loading text and shows the dialog; dismissing the
 * dialog retries.
 */
package cms.tv.streaming;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cms.tv.streaming.internetcheck.ConnectivityReceiver;
import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.utils.FirebaseDataService;

import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class Splash extends AppCompatActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener, FirebaseDataService.OnDatasetChangedCallBack {

    TextView txt_Loading;
    private NoInternetConnection noInternetConnection;
    /**
     * Marks that a load was requested; the next online check launches MainActivity instead of
     * loading again.
     */
    Boolean isLoaded = false;
    private NativeAdsManager manager;
    private LinearLayout hscrollContainer;
    /**
     * Static visibility flag, true between onStart and onPause/onStop.
     */
    static boolean isActive;

    @Override
    public void call_DataSetChanged() {
        checkConnectivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.splash);
        txt_Loading = (TextView) findViewById(R.id.txt_Loading);
        txt_Loading.setVisibility(View.VISIBLE);

        noInternetConnection = new NoInternetConnection(this);
        noInternetConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetConnection.setOnDismissListener(new RetryDismissListener());

        checkConnectivity();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showAlert(isConnected);
    }

    private void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showAlert(isConnected);
    }

    public void showAlert(boolean isConnected) {
        if (isConnected) {
            if (noInternetConnection != null && noInternetConnection.isShowing())
                noInternetConnection.hide();
            if (isLoaded) {
                initApp();
            } else {
                retriveDataSet();
            }
        } else {
            // The loading text is hidden while offline so it does not show behind the dialog.
            txt_Loading.setVisibility(View.GONE);
            if (noInternetConnection != null)
                noInternetConnection.show();
        }
    }

    private void retriveDataSet() {
        isLoaded = true;

        // The shared static lists and URL are reset before the load, so the data starts from
        // empty.
        Project_Settings.favorite_List_All = new ArrayList<>();
        Project_Settings.favorite_List = new FavoritelistVideos("");
        Project_Settings.website_Url = "";
        Project_Settings.album_List = new ArrayList<>();

        // The context is set before loading, so the service reports back to this splash instead of
        // an earlier registrant.
        FirebaseDataService.getInstance().setContext(this);
        FirebaseDataService.getInstance().loadDataFromFirebase();
    }

    private void initApp() {
        this.startActivity(new Intent(this, MainActivity.class));
        txt_Loading.setVisibility(View.GONE);
        // finish takes the splash off the back stack below MainActivity.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Dismissing the no-internet dialog re-runs the check, so the dialog reappears while still
     * offline.
     */
    class RetryDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            checkConnectivity();
        }
    }
}
