/*
 * Shows Album entries as cards in a RecyclerView and, on a thumbnail tap, opens that album's
 * destination: its sub-album list, a web page, a YouTube video, a tab screen or a store page. A
 * tap first tries to show a loaded Facebook interstitial, then an AdMob one. In that case it only
 * stores the position and sets a flag, and the ad's dismiss or close listener later does the
 * navigation and reloads the ad. With no loaded ad the tap navigates at once and then shows a
 * StartApp ad. Navigation copies the album's fields into static Project_Settings fields, and
 * search goes through AlbumFilter, which replaces albumList while filterList keeps the full list.
 */
package cms.tv.streaming.adapter.albumlist;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cms.tv.streaming.R;
import cms.tv.streaming.activity.AlbumSubActivity;
import cms.tv.streaming.ads.Classic_Media_const;
import cms.tv.streaming.model.Album;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.player.YTPlayer;
import cms.tv.streaming.tab.TabActivity;
import cms.tv.streaming.utils.Browser_managerActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.api.services.youtube.model.Video;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("WrongConstant")
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements Filterable {
    /**
     * List currently bound to rows. It starts as the constructor's list and is replaced by
     * AlbumFilter.publishResults after each search, so every position used in the handlers below
     * indexes this list.
     */
    public List<Album> albumList;
    private Context mContext;
    /**
     * Full list from the constructor, handed to AlbumFilter as its search source; it is not
     * reassigned here, so clearing a search brings every album back.
     */
    public List<Album> filterList;
    /**
     * Recreated on each onCreateViewHolder call, like both interstitials below, so a tap on any
     * row uses the instances built for the most recently created holder.
     */
    StartAppAd startAppAd;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    
    /**
     * Set to 1 when a tap shows the Facebook interstitial; its dismiss listener navigates only
     * while this is 1.
     */
    private int fbAdFlag ;
    /**
     * Set to 1 when a tap shows the AdMob interstitial; its close listener navigates only while
     * this is 1.
     */
    private int adMobAdFlag ;

    /**
     * Adapter position of the last tapped row, saved at tap time because the ad listeners run
     * after onClick has returned; it can be RecyclerView.NO_POSITION, which the listeners check
     * before indexing albumList.
     */
    private int clickedPosition;

    AlbumFilter filter;

    public AlbumAdapter(Context mContext, List<Album> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.filterList = albumList;
    }

    //Return filter Object
    @Override
    public Filter getFilter() {
        // Built on the first request and reused afterwards, always searching filterList.
        if (filter == null) { filter = new AlbumFilter(filterList, this);
        }
        return filter;
    }

    //View Holder Class

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, sub_Title;
        public ImageView thumbnail,playlist_icon;
        public ProgressBar img_loadingbar;
        public CardView card_view;
        public LinearLayout lnl_holderBG;
        public LinearLayout ll_text_Title;
        ExecutorService executor = Executors.newFixedThreadPool(5);

        /**
         * Looks up the card_album views once per holder; the type icon starts hidden and
         * onBindViewHolder shows it only for leaf albums.
         */
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_album);
            sub_Title = (TextView) view.findViewById(R.id.count_album);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_album);
            playlist_icon = (ImageView) view.findViewById(R.id.playlist_icon);
            img_loadingbar = (ProgressBar) view.findViewById(R.id.img_loadingbar);
            card_view = (CardView) view.findViewById(R.id.card_view_album);
            lnl_holderBG = (LinearLayout) view.findViewById(R.id.lnl_holderBG);
            ll_text_Title = (LinearLayout) view.findViewById(R.id.ll_text_Title);
            playlist_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Besides inflating card_album, each call builds a new StartApp object and both interstitials,
     * overwriting the adapter fields, and starts their loads when
     * Classic_Media_const.isActive_adMob is true; when it is false both interstitials are created
     * but neither is loaded nor given a listener.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        startAppAd = new StartAppAd(parent.getContext());

        //FaceBookAd-1
        interstitialAd = new InterstitialAd(parent.getContext(), Classic_Media_const.FB_INTRESTITIAL_AD_PUB_ID_2);
        if(Classic_Media_const.isActive_adMob) {
            interstitialAd.loadAd();

            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    // Runs when the user closes the Facebook ad and carries out the navigation the
                    // tap deferred, using clickedPosition. Check order: dummy mode opens dummyURL;
                    // an album with a sub-album list opens AlbumSubActivity; otherwise a website
                    // URL opens the browser, then a video id opens YTPlayer, then an empty app id
                    // opens TabActivity, and any other app id opens its store page.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if(fbAdFlag==1){//in case of Clicking on Item
                            // Dummy mode ignores the tapped album and always opens the same dummy
                            // URL.
                            if (Project_Settings.isDummy) {
                                Intent intent = new Intent(mContext,
                                        Browser_managerActivity.class);
                                intent.putExtra("web_url", Project_Settings.dummyURL);
                                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                return;
                            } else {
                                // NO_POSITION means the row had left the adapter when tapped;
                                // nothing opens, but the ad is still reloaded below.
                                if (clickedPosition != RecyclerView.NO_POSITION) {
                                    Album album = albumList.get(clickedPosition);
                                    // Written to the shared static field even when null, replacing
                                    // whatever onBindViewHolder last stored there.
                                    Project_Settings.menu_List = album.getAlbumList();

                                    if (Project_Settings.menu_List != null)//means There are SubCategory
                                    {
                                        Intent i = new Intent(mContext, AlbumSubActivity.class);
                                        i.putExtra("extra_title", albumList.get(clickedPosition).getName());
                                        mContext.startActivity(i);
                                        return;
                                    } else {
                                        // Every field is copied whatever the destination turns out
                                        // to be, replacing the values left by any earlier tap.
                                        Project_Settings.playlist_Id = album.getPlaylistID();
                                        Project_Settings.search_keyword = album.getSearch_Keyword();
                                        Project_Settings.website_Url = album.getWebsite_url();
                                        Project_Settings.android_app_id = album.getAndroid_app_id();
                                        Project_Settings.youtube_video_id=album.getYoutube_video_id();
                                        Project_Settings.custom_playlist_Id = album.getCustom_PlaylistIDsJoint();
                                        // Without a custom playlist the playlist id, or for a
                                        // search the keyword, doubles as the unique id.
                                        if (Project_Settings.custom_playlist_Id.equalsIgnoreCase("")) {
                                            // Example: empty custom id, empty keyword and playlist
                                            // "PL7" give uniq_Id "PL7"; keyword "news" gives
                                            // "news" whatever the playlist id.
                                            Project_Settings.uniq_Id = Project_Settings.search_keyword.equalsIgnoreCase("") ? Project_Settings.playlist_Id : Project_Settings.search_keyword;
                                        } else {
                                            Project_Settings.uniq_Id = album.getUnique_id();
                                        }
                                        // A website URL beats every other field, so an album with
                                        // both a URL and a video id opens the browser.
                                        if (!Project_Settings.website_Url.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext,
                                                    Browser_managerActivity.class);
                                            intent.putExtra("web_url", Project_Settings.website_Url);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                     else if(!Project_Settings.youtube_video_id.equalsIgnoreCase("")) {
                                        YouTubePlayer.PlayerStyle theme = YouTubePlayer.PlayerStyle.DEFAULT;
                                        Intent intent = new Intent(mContext, YTPlayer.class);
                                        intent.putExtra("video_id", Project_Settings.youtube_video_id);
                                        intent.putExtra("player_style", theme);
                                        intent.putExtra("show_audio_ui", true);
                                        intent.putExtra("handle_error", true);
                                        intent.putExtra("anim_enter", R.anim.fade_in);
                                        intent.putExtra("anim_exit", R.anim.fade_out);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);}
                                        else if (Project_Settings.android_app_id.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext, TabActivity.class);
                                            intent.putExtra("extra_title", albumList.get(clickedPosition).getName());
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.android_app_id));
                                            // Falls back to the web store page when no app handles market links.
                                            try {
                                                mContext.startActivity(goToMarket);
                                            } catch (ActivityNotFoundException anfe) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.android_app_id)));
                                            }
                                        }
                                    }//if album
                                }
                            }
                        }
                        // Reloads the Facebook ad for the next tap; the early returns in the dummy
                        // and sub-album branches leave before reaching it.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }

        //Ad Mob-2
       mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(parent.getContext());

        // The ad unit id and listener are set before the first load request at the end of this
        // block.
        if(Classic_Media_const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
                mInterstitialAd.setAdListener(new AdListener() {
                    // Mirrors onInterstitialDismissed branch for branch, keyed on adMobAdFlag; any
                    // change to the navigation rules has to be made here, in that listener and in
                    // the tap handler alike.
                    @Override
                    public void onAdClosed() {
                        if (adMobAdFlag == 1) {//in case of Clicking on Item
                            if (Project_Settings.isDummy) {
                                Intent intent = new Intent(mContext,
                                        Browser_managerActivity.class);
                                intent.putExtra("web_url", Project_Settings.dummyURL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                return;
                            } else {
                                if (clickedPosition != RecyclerView.NO_POSITION) {
                                    Album album = albumList.get(clickedPosition);
                                    Project_Settings.menu_List = album.getAlbumList();

                                    if (Project_Settings.menu_List != null)//means There are SubCategory
                                    {
                                        Intent i = new Intent(mContext, AlbumSubActivity.class);
                                        i.putExtra("extra_title", albumList.get(clickedPosition).getName());
                                        mContext.startActivity(i);
                                        return;
                                    } else {
                                        Project_Settings.playlist_Id = album.getPlaylistID();
                                        Project_Settings.search_keyword = album.getSearch_Keyword();
                                        Project_Settings.website_Url = album.getWebsite_url();
                                        Project_Settings.android_app_id = album.getAndroid_app_id();
                                        Project_Settings.youtube_video_id=album.getYoutube_video_id();
                                        Project_Settings.custom_playlist_Id = album.getCustom_PlaylistIDsJoint();
                                        if (Project_Settings.custom_playlist_Id.equalsIgnoreCase("")) {
                                            Project_Settings.uniq_Id = Project_Settings.search_keyword.equalsIgnoreCase("") ? Project_Settings.playlist_Id : Project_Settings.search_keyword;
                                        } else {
                                            Project_Settings.uniq_Id = album.getUnique_id();
                                        }
                                        if (!Project_Settings.website_Url.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext,
                                                    Browser_managerActivity.class);
                                            intent.putExtra("web_url", Project_Settings.website_Url);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                        else if(!Project_Settings.youtube_video_id.equalsIgnoreCase("")) {
                                            YouTubePlayer.PlayerStyle theme = YouTubePlayer.PlayerStyle.DEFAULT;
                                            Intent intent = new Intent(mContext, YTPlayer.class);
                                            intent.putExtra("video_id", Project_Settings.youtube_video_id);
                                            intent.putExtra("player_style", theme);
                                            intent.putExtra("show_audio_ui", true);
                                            intent.putExtra("handle_error", true);
                                            intent.putExtra("anim_enter", R.anim.fade_in);
                                            intent.putExtra("anim_exit", R.anim.fade_out);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }

                                        else if (Project_Settings.android_app_id.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext, TabActivity.class);
                                            intent.putExtra("extra_title", albumList.get(clickedPosition).getName());
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.android_app_id));
                                            // Falls back to the web store page when no app handles market links.
                                            try {
                                                mContext.startActivity(goToMarket);
                                            } catch (ActivityNotFoundException anfe) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.android_app_id)));
                                            }
                                        }
                                    }//if album
                                }
                            }
                        }
                        // Load the next interstitial.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                        // First load, issued after the listener is attached so the close callback
                        // is in place for the first ad shown.
                        requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_album, parent, false));
    }



    /**
     * Fills a holder from albumList at position: title and subtitle text, visibility of each text
     * view, thumbnail and type icon, then installs a tap listener on the thumbnail. Each
     * visibility is set afresh on every bind because a recycled holder may still carry the state
     * of another album.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //get Album data from ArrayList
        String albumName = albumList.get(position).getName();
        String albumSubName = albumList.get(position).getSub_name();
        // Dummy mode shows the app name on every row and hides the subtitle.
        if (Project_Settings.isDummy) {
            albumName = mContext.getResources().getString(R.string.app_name);
            albumSubName = "";
        }

        holder.ll_text_Title.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);
        holder.sub_Title.setVisibility(View.VISIBLE);

        holder.title.setText(albumName);
        if (position != RecyclerView.NO_POSITION) {
            Album album = albumList.get(position);
             // Writes the shared static Project_Settings.menu_List on every bind, so its value
             // tracks the last bound row until a tap overwrites it.
             Project_Settings.menu_List = album.getAlbumList();
            if (albumSubName != null && !albumSubName.equalsIgnoreCase(""))//IS any Sub category Name
            {
                if (Project_Settings.menu_List != null)//means There are SubCategory
                {
                    // Example: 3 sub-albums and sub name "Seasons" give "3 Seasons".
                    holder.sub_Title.setText(Project_Settings.menu_List.size() + " " + albumSubName);
                } else {
                    holder.sub_Title.setText(albumSubName);
                }
            } else {//if there is no Sub_name FOr albums
                if (Project_Settings.menu_List != null) {
                    holder.sub_Title.setText(Project_Settings.menu_List.size() + " Albums");
                } else if (!album.getWebsite_url().equals("")) {
                    holder.sub_Title.setText("Website");
                } else if(!album.getYoutube_video_id().equals("")) {
                    holder.sub_Title.setText("Video");
                }
                else if (!album.getAndroid_app_id().equals("")) {
                    holder.sub_Title.setText("App");
                } else {
                    holder.sub_Title.setText("Playlist");
                }
            }//Album Sub Title Changing
            //Hide Title Holder Layout in case of Both Title null
            if (albumName.equalsIgnoreCase("")  && (albumSubName == null || albumSubName.equalsIgnoreCase(""))) {
                holder.ll_text_Title.setVisibility(View.GONE);
            }
            else {
                // Only one of the two texts is empty here, so just that view is hidden.
                if (albumName.equalsIgnoreCase("") ) {
                    holder.title.setVisibility(View.GONE);
                }
                if (albumSubName == null || albumSubName.equalsIgnoreCase("")  ) {
                    holder.sub_Title.setVisibility(View.GONE);
                }
            }
              // Stays visible until Picasso reports success or error, where loadThumbnail hides
              // it.
              holder.img_loadingbar.setVisibility(View.VISIBLE);

            //Set Thumbnail Code
            loadThumbnail(holder,albumList.get(position).getThumbnail_url());

            // The type icon appears only for leaf albums (sub-album list null or empty), checked
            // in this order: video, website, custom id, app id, playlist id, search keyword; an
            // album with sub-albums or with none of these gets no icon.
            if(!albumList.get(position).getYoutube_video_id().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_play_arrow_alpha_white_24dp);
            }
            else if(!albumList.get(position).getWebsite_url().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_web_black_24dp);
            }
            else if(!albumList.get(position).getCustom_id().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_playlist_play_black_24dp);
            }
            else if(!albumList.get(position).getAndroid_app_id().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_android_black_24dp);
            }
            else if(!albumList.get(position).getPlaylistID().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_playlist_play_black_24dp);
            }
            else if(!albumList.get(position).getSearch_Keyword().equalsIgnoreCase("")
                    && (albumList.get(position).getAlbumList()==null || albumList.get(position).getAlbumList().size()==0))
            {
                holder.playlist_icon.setVisibility(View.VISIBLE);
                holder.playlist_icon.setImageResource(R.drawable.ic_playlist_play_black_24dp);
            }
            else
            {
                holder.playlist_icon.setVisibility(View.GONE);
            }

            //set Listener On Each Item
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read by the ad listeners after the ad closes; getAdapterPosition gives the
                    // row's current position rather than the one captured at bind time.
                    clickedPosition = holder.getAdapterPosition();

                    //ad code FB

                    if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
                        // Facebook takes priority when both ads are loaded; the flag makes its
                        // dismiss listener do the navigation.
                        fbAdFlag = 1;
                        interstitialAd.show();
                    }
                    else if (mInterstitialAd.isLoaded() && mInterstitialAd!=null) {
                        // AdMob is tried only when no Facebook ad is ready.
                        adMobAdFlag = 1;
                        mInterstitialAd.show();
                    }
                    else{
                            // No ad is ready, so navigation happens now, with the same rules as
                            // the ad listeners, followed by a StartApp ad.
                            if (Project_Settings.isDummy) {
                                Intent intent = new Intent(mContext,
                                        Browser_managerActivity.class);
                                intent.putExtra("web_url", Project_Settings.dummyURL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                return;
                            } else {
                                // Read again here instead of using clickedPosition; inside this
                                // call both hold the same value.
                                int pos = holder.getAdapterPosition();
                                if (pos != RecyclerView.NO_POSITION) {
                                    Album album = albumList.get(pos);
                                    Project_Settings.menu_List = album.getAlbumList();

                                    if (Project_Settings.menu_List != null)//means There are SubCategory
                                    {
                                        Intent i = new Intent(mContext, AlbumSubActivity.class);
                                        i.putExtra("extra_title", albumList.get(pos).getName());
                                        mContext.startActivity(i);
                                        return;
                                    } else {
                                        Project_Settings.playlist_Id = album.getPlaylistID();
                                        Project_Settings.search_keyword = album.getSearch_Keyword();
                                        Project_Settings.website_Url = album.getWebsite_url();
                                        Project_Settings.android_app_id = album.getAndroid_app_id();
                                        Project_Settings.youtube_video_id=album.getYoutube_video_id();
                                        Project_Settings.custom_playlist_Id = album.getCustom_PlaylistIDsJoint();
                                        if (Project_Settings.custom_playlist_Id.equalsIgnoreCase("")) {
                                            Project_Settings.uniq_Id = Project_Settings.search_keyword.equalsIgnoreCase("") ? Project_Settings.playlist_Id : Project_Settings.search_keyword;
                                        } else {
                                            Project_Settings.uniq_Id = album.getUnique_id();
                                        }
                                        if (!Project_Settings.website_Url.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext,
                                                    Browser_managerActivity.class);
                                            intent.putExtra("web_url", Project_Settings.website_Url);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                        else if(!Project_Settings.youtube_video_id.equalsIgnoreCase("")) {
                                            YouTubePlayer.PlayerStyle theme = YouTubePlayer.PlayerStyle.DEFAULT;
                                            Intent intent = new Intent(mContext, YTPlayer.class);
                                            intent.putExtra("video_id", Project_Settings.youtube_video_id);
                                            intent.putExtra("player_style", theme);
                                            intent.putExtra("show_audio_ui", true);
                                            intent.putExtra("handle_error", true);
                                            intent.putExtra("anim_enter", R.anim.fade_in);
                                            intent.putExtra("anim_exit", R.anim.fade_out);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }

                                        else if (Project_Settings.android_app_id.equalsIgnoreCase("")) {
                                            Intent intent = new Intent(mContext, TabActivity.class);
                                            intent.putExtra("extra_title", albumList.get(pos).getName());
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Project_Settings.android_app_id));
                                            // Falls back to the web store page when no app handles market links.
                                            try {
                                                mContext.startActivity(goToMarket);
                                            } catch (ActivityNotFoundException anfe) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Project_Settings.android_app_id)));
                                            }
                                        }
                                    }//if album
                                }
                            }
                        // Reached only on paths without an early return, so dummy and sub-album
                        // taps open their screen without this ad.
                        startAppAd.showAd();
                        }
                }
            });
        }
    }

    /**
     * Loads the URL into the holder's thumbnail with Picasso, showing loading_square meanwhile and
     * the launcher icon on failure; both callbacks hide the progress bar, and success also clears
     * the padding. A null or empty URL requests nothing, so the bar made visible by
     * onBindViewHolder stays shown. In dummy mode any non-empty URL is swapped for
     * default_Thumbnail_Url.
     */
    private void loadThumbnail(final ViewHolder holder , String thumbnailURL){

            if ( thumbnailURL!=null && !thumbnailURL.equalsIgnoreCase("")) {
                String imgUrl=thumbnailURL;
                if(Project_Settings.isDummy){
                    imgUrl=Project_Settings.default_Thumbnail_Url;
                }

                Picasso.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.loading_square)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.thumbnail, new Callback() {
                            @Override
                            public void onSuccess() {
                                //Remove padding of ImageView
                                holder.thumbnail.setPadding(0, 0, 0, 0);

                                //Remove Progressbar
                                holder.img_loadingbar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                //Remove Progressbar
                                holder.img_loadingbar.setVisibility(View.GONE);
                            }
                        });
            }
    }

    /**
     * Picks a thumbnail from a playlist result: when there is at least one video, the first
     * video's id builds a YouTube image URL, sddefault when is_Hd_Thumbnail is set and mqdefault
     * otherwise. A null result, null list or empty list keeps the album's own thumbnail_url, and
     * only result.second is read. Example: id "abc" with HD off gives a path ending in
     * /vi/abc/mqdefault.jpg.
     */
    private void handleGetPlaylistResult(final ViewHolder holder,final Pair<String,List<Video>> result,Album album) {

        String imgUrl = album.getThumbnail_url();

            //get Playlist ThumbNail
            if (result != null && result.second != null && result.second.size() > 0) {
                Video video = result.second.get(0);
                //youtube thumbnail
                if (Project_Settings.is_Hd_Thumbnail)//banner image Change condition is HD
                {
                    imgUrl = "https://img.youtube.com/vi/" + video.getId() + "/sddefault.jpg";

                } else {
                    imgUrl = "https://img.youtube.com/vi/" + video.getId() + "/mqdefault.jpg";
                }
            }


        loadThumbnail(holder,imgUrl);
    }
    @Override
    public int getItemCount() {
        // Example: 5 albums give 5 rows when isActive_adMob is true and 2 when it is false; 1
        // album gives 1 row either way.
        if(Classic_Media_const.isActive_adMob) {
            return albumList.size();
        }
        else {
            //if adMob not active loading at most two categories
            return Math.min(2, albumList.size());
        }

    }

    //Ad Mob Supporting Function
    private void requestNewInterstitial() {
        // Builds a fresh AdMob request and starts loading into mInterstitialAd; it is called once
        // at setup and again at the end of onAdClosed, so a loaded ad can be ready for a later
        // tap.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
