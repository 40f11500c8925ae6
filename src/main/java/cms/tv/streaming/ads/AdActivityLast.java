/*
 * Shows an exit screen that fills itself with ads from several networks and offers two buttons: go
 * back to AdActivityFirst or leave to the home screen. When isActive_adMob is set, onCreate sets
 * up an AdMob interstitial and a Facebook native ad strip, and falls back to a StartApp native ad
 * if the Facebook load fails. A grid of cross-promoted apps comes from the list held by
 * MyLocalAdsService.AdData. When that list is empty, AdDataExitFetch posts to the ad server off
 * the main thread, parses the reply into that list and then calls showAd on the main thread.
 * Tapping a grid item opens that app's store page, and back shows the interstitial if it has
 * loaded; closing it ends the activity.
 */
package cms.tv.streaming.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cms.tv.streaming.R;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActivityLast extends Activity implements View.OnClickListener {

    /**
     * Base address that getAdDataExit appends the endpoint script name to.
     */
    public static final String HOST_URL = "https://adservice.example/prank_adservice/";

    /**
     * Facebook Native Ads
     */
    private LinearLayout start_up_native;
    private ImageView img_banner;
    private NativeAdScrollView nativeAdScrollView;
    /**
     * Requests five Facebook native ads; onAdsLoaded shows them in a scroll view added to
     * hscrollContainer, and onAdError switches to the StartApp fallback.
     */
    private NativeAdsManager manager;
    ListView listView;

    /***
     * Play Exit Ads
     ***/
    Button btnNo, btnYes;
    TextView txt_privacyPolicy, txt_nav;
    /**
     * Set to this activity in onCreate; the adapter and gotoAppStore use it, so neither may run
     * before onCreate.
     */
    private Context mContext;
    /***
     * RecyclerView
     ***/
    RecyclerView ad_exit_recycle_view;
    /***
     * AdMob Ads
     **/
    private InterstitialAd mInterstitialAd;

    /**
     * Starts an asynchronous load with a request that registers one device as a test device;
     * mInterstitialAd must already have its ad unit id and listener, as onCreate sets them before
     * the first call.
     */
    private void requestNewInterstitial() {
        String deviceId = "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID";
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(deviceId)
                .build();
        mInterstitialAd.loadAd(adRequest);

    }
    /***
     * StartApp Redirect Ads
     ***/
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Keeps the first ad of the latest StartApp batch; an empty batch leaves the previous value,
     * initially null, in place.
     */
    private NativeAdDetails nativeAd = null;
    private ImageView imgFreeApp = null;
    private TextView txtFreeApp = null;
    /**
     * Called only from the Facebook error callback: it swaps the banner for the native container,
     * looks up the two views the listener fills, then asks StartApp for three ads with bitmaps
     * downloaded automatically, so onReceiveAd can set the image directly.
     */
    private void loadStartAppNative() {
        img_banner.setVisibility(View.GONE);
        start_up_native.setVisibility(View.VISIBLE);
        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        txtFreeApp = (TextView) findViewById(R.id.txtFreeApp);
        if (imgFreeApp == null)
            imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        if (txtFreeApp == null)
            txtFreeApp = (TextView) findViewById(R.id.txtFreeApp);
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(3)
                .setAutoBitmapDownload(true).setPrimaryImageSize(3), nativeAdListener);
    }

    /**
     * Fills imgFreeApp and txtFreeApp from the first received ad; loadStartAppNative looks up
     * these views before it starts the load.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            if (ads.size() > 0) {
                nativeAd = ads.get(0);
            }
            if (nativeAd != null) {
                // The impression is reported before the views are checked, so it is sent even when
                // they were not found.
                nativeAd.sendImpression(AdActivityLast.this);
                if (imgFreeApp != null && txtFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
                    txtFreeApp.setText(nativeAd.getTitle());
                }
            }
        }

        // Puts back the banner that loadStartAppNative hid, but only once the StartApp views have
        // been looked up.
        @Override
        public void onFailedToReceiveAd(Ad ad) {
            if (txtFreeApp != null)
                img_banner.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Holds the cross-promotion apps shown in the grid; showAd reloads it from
     * MyLocalAdsService.AdData each time, and getAdDataExit appends to it.
     */
    ArrayList<MyLocalAdsService.AdData> arrAdData = new ArrayList<>();
    /**
     * Last success value read from the server reply; only 1 makes getAdDataExit read the ad list.
     */
    int success = 0;

    /**
     * Recycle View for Ad
     **/
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        /**
         * An adapter built with the no-argument constructor keeps this empty list and so shows
         * zero items.
         */
        ArrayList<MyLocalAdsService.AdData> data = new ArrayList<>();
        int layoutResourceId;
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<MyLocalAdsService.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(view);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {
            // Each cell shows the icon loaded from the app_icon value and the app name in 12 sp
            // text.
            final MyLocalAdsService.AdData adData = data.get(position);
            // Uses the activity's mContext rather than the adapter's context field; Picasso
            // fetches the icon asynchronously and puts it into the holder's image when it arrives.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adview_layout_last);
        mContext = this;
        start_up_native = (LinearLayout) findViewById(R.id.start_up_native);
        // The native container stays hidden and the banner stays visible until the Facebook ads
        // fail and loadStartAppNative swaps them.
        start_up_native.setVisibility(View.GONE);
        img_banner = (ImageView) findViewById(R.id.img_banner);
        img_banner.setVisibility(View.VISIBLE);


         /*****************Load AdMobAd*******************/
        mInterstitialAd = new InterstitialAd(this);
        // Both ad blocks below read isActive_adMob only at this moment, so a later change made by
        // getAdDataExit does not affect this activity's ads.
        if (Classic_Media_const.isActive_adMob) {
            // Any exception while configuring the interstitial is swallowed and leaves it
            // unloaded, so onBackPressed takes the StartApp path.
            try {
                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            }catch (Exception e){}
        }
        /*****************Load FBNativeAd*******************/
        if (Classic_Media_const.isActive_adMob) {
            manager = new NativeAdsManager(this, Classic_Media_const.FB_NATIVE_PUB_ID_2, 5);
            manager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    nativeAdScrollView = new NativeAdScrollView(AdActivityLast.this, manager, NativeAdView.Type.HEIGHT_120);
                    LinearLayout adView = (LinearLayout) findViewById(R.id.hscrollContainer);
                    adView.addView(nativeAdScrollView);
                }

                @Override
                public void onAdError(AdError adError) {
                    loadStartAppNative();
                }
            });
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }
        // Spins img1 around its own centre (pivot 0.5, 0.5 relative to itself) once every 3000 ms,
        // forever, at constant speed because of the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.img1).startAnimation(rotateAnimation);
        // Needs the layout set above to find the buttons.
        initButtonsAndAdList();
    }

    /**
     * Wires both buttons to onClick, then shows the cached ad list at once or, if it is empty,
     * fetches it in the background; showAd runs in both cases, after the fetch in the second.
     */
    private void initButtonsAndAdList() {
        btnNo = (Button) findViewById(R.id.btn_no);
        btnNo.setOnClickListener(this);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(this);
        arrAdData = MyLocalAdsService.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                // CLEAR_TOP brings an existing AdActivityFirst in this task to the front and
                // closes the activities above it; this activity also finishes itself.
                Intent firstScreenIntent = new Intent(AdActivityLast.this, AdActivityFirst.class);
                firstScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(firstScreenIntent);
                finish();
                break;
            case R.id.btn_yes:
                // Sends the user to the home screen as a new task and finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // mInterstitialAd is always created in onCreate, so it exists here even when AdMob is
        // inactive; if no ad has loaded, StartApp handles the back press and the activity finishes
        // at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            StartAppAd.onBackPressed(this);
            finish();
        }
    }

    private void showAd() {
        // Re-reads the shared list that getAdDataExit fills through setArrAdDataExit, so the fetch
        // path and the cached path both show the same data.
        arrAdData = MyLocalAdsService.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {
            ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
            ad_exit_recycle_view.setHasFixedSize(true);
            // Freezing the layout blocks scrolling and postpones new layout passes, so the
            // four-column vertical grid stays as first shown.
            ad_exit_recycle_view.setLayoutFrozen(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ad_exit_recycle_view.setLayoutManager(gridLayoutManager);
            final AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);
            ItemClickSupport.addTo(ad_exit_recycle_view)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                           // The position indexes arrAdData, the same list the adapter binds, so a
                           // tap opens the store entry of the tapped icon.
                           gotoAppStore(arrAdData.get(position).getApp_name(),arrAdData.get(position).getPackage_name());
                        }
                    });
        } else {
            callWhenAdNotVisible();
        }
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Tries a market: details URI first, with the package as its id parameter (package
     * cms.tv.streaming gives id cms.tv.streaming). If no installed app handles that URI,
     * startActivity throws ActivityNotFoundException and the same id is opened as a web page
     * instead.
     */
    private void gotoAppStore(String appName, String appPackage) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It posts packagename as a form field and expects a JSON
     * object with success and a data array of app_name, package_name and app_icon entries. For
     * example, success 1 with two entries sets isActive_adMob true and adds two items, success 1
     * with an empty array sets it false and adds none, and any other success value changes
     * nothing.
     */
    private void getAdDataExit() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getalladswithadid.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair(
                    "packagename", Classic_Media_const.APP_PACKAGE));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response AdPopup: ", "" + result);
            JSONObject jObj = new JSONObject(result);
            success = jObj.getInt("success");
            /*Checking response success or failure*/
            if (success == 1) {
                JSONArray adsArray = jObj.getJSONArray("data");
                if (adsArray.length() == 0) {
                    Classic_Media_const.isActive_adMob = false;
                } else {
                    Classic_Media_const.isActive_adMob = true;
                }
                for (int i = 0; i < adsArray.length(); i++) {
                    JSONObject adJson = adsArray.getJSONObject(i);
                    String appname = adJson.getString("app_name");
                    String appPackage = adJson.getString("package_name");
                    String appIcon = adJson.getString("app_icon");

                    MyLocalAdsService.AdData adData = new MyLocalAdsService.AdData();
                    adData.setApp_name(appname);
                    adData.setPackage_name(appPackage);
                    adData.setApp_icon(appIcon);
                    arrAdData.add(adData);
                    // The shared list is set after each item, so it already holds the entries
                    // parsed before a JSONException stops the loop; IO and JSON errors are
                    // otherwise ignored.
                    MyLocalAdsService.AdData.setArrAdDataExit(arrAdData);

                }
            }
        } catch (IOException | JSONException e) {
        }
    }

    /**
     * doInBackground makes the blocking network call off the main thread, and onPostExecute then
     * runs showAd on the main thread, where views may be touched.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }
    }
}
