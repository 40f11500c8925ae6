/*
 * Runs the main album screen once the device is online. onCreate prepares a transparent
 * no-internet dialog, registers this activity with FirebaseDataService and checks connectivity;
 * every later path (network changes, data-set changes, dialog dismissal) goes through showAlert.
 * Offline, showAlert shows the dialog, and dismissing it re-checks. The first online call runs
 * initApp, which adds AlbumViewFragment on a fresh start and may show an update prompt. Later
 * online calls refresh that fragment's adapter and slider, but only while the static isActive flag
 * set by the lifecycle callbacks is true.
 */
package cms.tv.streaming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cms.tv.streaming.activity.AlbumSubActivity;
import cms.tv.streaming.ads.AdActivityFirst;
import cms.tv.streaming.fragment.AlbumViewFragment;
import cms.tv.streaming.internetcheck.ConnectivityReceiver;
import cms.tv.streaming.internetcheck.NoInternetConnection;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.utils.FirebaseDataService;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.firebase.database.FirebaseDatabase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends AppCompatActivity implements AlbumViewFragment.onSomeEventListener,
        ConnectivityReceiver.ConnectivityReceiverListener, FirebaseDataService.OnDatasetChangedCallBack {

    private static final String[] YOUTUBE_PLAYLISTS = new String[]{"PL095CA373D64B70C0", "PL6Rtnh6YJK7YlyVw9RO5se1iLlXvUzeUf"};

    /**
     * Set on the first online showAlert so initApp runs once per activity instance; later online
     * calls only refresh the fragment.
     */
    Boolean isLoaded = false;
    private FirebaseDatabase mFirebaseDatabase;
    private YouTube mYoutubeDataApi;
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Kept so initApp, which may run well after onCreate once the network returns, can tell a
     * fresh start (null) from a recreation, where the fragment manager restores fragments itself.
     */
    private Bundle savedInstanceState;
    public AlbumViewFragment albumfragment;
    private NoInternetConnection noInternetConnection;
    /**
     * Static, true from onStart/onResume until onPause/onStop; it gates the fragment refresh in
     * showAlert.
     */
    static boolean isActive;
    static MainActivity instance;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Callback from AlbumViewFragment: shows the channel id as a toast, then opens
     * AlbumSubActivity with an intent that carries no extras.
     */
    @Override
    public void someEvent(String channelId) {
        Toast.makeText(this,channelId,Toast.LENGTH_LONG).show();
        Intent intent = new Intent(MainActivity.this, AlbumSubActivity.class);
        startActivity(intent);
    }

    // Version name with letters and hyphens stripped, or "" if the package is not found
    private String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Letters and hyphens are removed so the result compares with update_current_version,
            // e.g. "2.1.3-beta" becomes "2.1.3".
            version = packageInfo.versionName.replaceAll("[a-zA-Z]|-", "");

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Main Activity : ", e.getMessage());
        }
        return version;
    }

    public void setUpdateDialog() {
        String playStoreVersion = Project_Settings.update_current_version;
        String currentVersion = getAppVersion(this);
        // When this app's package equals update_store_app_id, an update exists if the stripped
        // versions differ ("2.1.3" vs "2.1.4"); otherwise the prompt concerns another app and
        // fires when that package is not installed.
        boolean updateAvailable = TextUtils.equals(getApplicationContext().getPackageName(), Project_Settings.update_store_app_id) ? !TextUtils.equals(playStoreVersion, currentVersion) : !appInstalledOrNot(Project_Settings.update_store_app_id);

        // The shown flag is set before showing, so the prompt is not repeated while the
        // Project_Settings flag stays true.
        if (updateAvailable && !Project_Settings.isUpdateDialogShown && Project_Settings.update_required) {
            Project_Settings.isUpdateDialogShown = true;

            android.app.AlertDialog notifyDialog = new android.app.AlertDialog.Builder(this)
                    .setTitle(Project_Settings.alert_title)
                    .setMessage(Project_Settings.alert_message)
                    .setPositiveButton("Update", new UpdateClickListener())
                    .setNegativeButton("No, thanks", new NoThanksClickListener()).create();
            // With force the dialog cannot be dismissed by back or an outside tap, so the user
            // must pick a button, and declining then finishes the activity.
            if (Project_Settings.force) {
                notifyDialog.setCancelable(false);
            } else {
                notifyDialog.cancel();
            }
            notifyDialog.show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // NEW_TASK lets the store or browser open in its own task rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        this.savedInstanceState = savedInstanceState;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());

        // Built before checkConnectivity because showAlert shows it immediately when offline.
        noInternetConnection = new NoInternetConnection(this);
        noInternetConnection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissal re-runs the connectivity check, so closing the dialog acts as a retry.
        noInternetConnection.setOnDismissListener(new ConnectivityDismissListener());
        FirebaseDataService.getInstance().setContext(this);

        // Once connected, initApp adds the album fragment.
        checkConnectivity();
    }

    @Override
    public void call_DataSetChanged() {
        Toast.makeText(getBaseContext(), "DATA SET CHANGE", Toast.LENGTH_LONG).show();
        checkConnectivity();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showAlert(isConnected);
    }

    class ConnectivityDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            checkConnectivity();
        }
    }

    private void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showAlert(isConnected);
    }

    public void showAlert(boolean isConnected) {
        if (isConnected) {
            // hide, unlike dismiss, does not fire ConnectivityDismissListener, so going online
            // does not trigger another check.
            if (noInternetConnection != null && noInternetConnection.isShowing())
                noInternetConnection.hide();

            if (!isLoaded) {
                isLoaded = true;
                if (Project_Settings.dialogShown) {
                    initApp();
                } else {
                    initApp();
                }
            } else {
                // The refresh happens only when the activity is visible and the fragment and its
                // adapter exist; otherwise this change is not applied.
                if (isActive && albumfragment != null && albumfragment.mAlbumAdapter != null) {
                    albumfragment.mAlbumAdapter.notifyDataSetChanged();
                    albumfragment.createSlider();
                }
            }
        } else noInternetConnection.show();
    }

    /**
     * Adds the fragment only when there is no saved state, then evaluates the update prompt.
     */
    private void initApp() {
        if (savedInstanceState == null) {
            albumfragment = new AlbumViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, albumfragment).commit();
        }

        setUpdateDialog();
    }

    /**
     * Back does not finish this activity; it starts AdActivityFirst with CLEAR_TOP, which clears
     * the activities above an existing AdActivityFirst in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AdActivityFirst.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume so connectivity changes are delivered to this instance.
        AppController.getInstance().setConnectivityListener(this);
        isActive = true;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the Play Store details page for update_store_app_id through redirectStore.
     */
    class UpdateClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String updateURL = "https://play.google.com/store/apps/details?id=" + Project_Settings.update_store_app_id;
            redirectStore(updateURL);
        }
    }

    class NoThanksClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Declining a forced update closes the activity; otherwise only the dialog is
            // cancelled.
            if (Project_Settings.force) finish();
            else dialog.cancel();
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
}
