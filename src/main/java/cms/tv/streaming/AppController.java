package cms.tv.streaming;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cms.tv.streaming.internetcheck.ConnectivityReceiver;

/**
 * Application named in the manifest. It keeps the process-wide instance that ConnectivityReceiver
 * reads the ConnectivityManager from, and registers that receiver at run time, because a receiver
 * declared in the manifest gets no connectivity broadcasts on Android 7 and later.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Connectivity changes are a system broadcast, so no exported flag is needed. The
        // receiver lives as long as the process.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Only one listener is kept: each screen sets itself in onResume, replacing the one before.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
