/*
 * Adapts a video list to a RecyclerView of cards, filling each card with the model's title,
 * duration and counts and loading its thumbnail with Picasso. Card taps open YoutubeDetails, the
 * share button sends a plain-text share intent, and the favorite button flips the model's flag.
 * Each favorite change updates the static Project_Settings.favorite_List and then calls
 * FirebaseDataService to store data locally. When the last item is bound and a next-page token
 * exists, the listener is asked for more data. Filtering goes through a PlaylistFilter built on
 * filterList, which starts as the same object the adapter shows.
 */
package cms.tv.streaming.adapter.playlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cms.tv.streaming.R;
import cms.tv.streaming.activity.YoutubeDetails;
import cms.tv.streaming.fragment.YouTubeListViewFragment;
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.PlaylistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.VideoDetailModel;
import cms.tv.streaming.utils.FirebaseDataService;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class PlaylistFragment extends RecyclerView.Adapter<PlaylistFragment.ViewHolder> implements Filterable {

    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * The list the adapter shows; getItemCount and onBindViewHolder both read it, so replacing it
     * changes both the row count and what each row binds.
     */
    public PlaylistVideos mPlaylistVideos;
    private final YouTubeListViewFragment.LastItemReachedListener mListener;
    /**
     * Built on the first getFilter call and reused after that.
     */
    PlaylistFilter filter;
    /**
     * The constructor sets this to the same object as mPlaylistVideos.
     */
    public PlaylistVideos filterList;

    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");

    @Override
    public Filter getFilter() {
        // The filter keeps the filterList reference it was given here, so a later reassignment of
        // filterList does not reach a filter that already exists.
        if(filter==null)
        {
            filter=new PlaylistFilter(filterList,this);
        }

        return filter;
    }



    // extend RecyclerView's ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final CardView card_view_list;
        public final TextView mTitleText;
        public final ImageView mThumbnailImage;
        public final ImageView mShareIcon;
        public final TextView mShareText;
        public final ImageView mDownloadIcon;
        public final TextView mDownloadText;
        public final TextView mDurationText;
        public final TextView mViewCountText;
        public final TextView mLikeCountText;
        public final TextView mDislikeCountText;
        public final Context mContext;

        /**
         * Reset on every bind, and the click listeners read it at click time, so a recycled holder
         * acts on the item it currently shows.
         */
        public VideoDetailModel videoDetailModel;
        public final RelativeLayout video_stats_line;
        public final ImageView mVideoThumbUp,mVideoThumbDown,mVideoView;
        public final ImageButton mVideoFavorte,mVideoShare;


        // constructor
        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            card_view_list = (CardView)itemView.findViewById(R.id.card_view_list);
            mTitleText = (TextView) itemView.findViewById(R.id.video_title);
            mThumbnailImage = (ImageView)itemView.findViewById(R.id.video_thumbnail);
            mShareIcon = (ImageView)itemView.findViewById(R.id.video_share);
            mShareText = (TextView)itemView.findViewById(R.id.video_share_text);
            mDownloadIcon = (ImageView)itemView.findViewById(R.id.video_download);
            mDownloadText = (TextView)itemView.findViewById(R.id.video_download_text);

            mDurationText = (TextView)itemView.findViewById(R.id.video_dutation_text);
            mViewCountText = (TextView)itemView.findViewById(R.id.video_view_count);
            mLikeCountText = (TextView)itemView.findViewById(R.id.video_like_count);
            mDislikeCountText = (TextView)itemView.findViewById(R.id.video_dislike_count);

            video_stats_line= (RelativeLayout) itemView.findViewById(R.id.video_stats_line);
            mVideoThumbUp= (ImageView) itemView.findViewById(R.id.video_thumb_up);
            mVideoThumbDown= (ImageView) itemView.findViewById(R.id.video_thumb_down);
            mVideoView = (ImageView) itemView.findViewById(R.id.video_view);

            mVideoFavorte = (ImageButton) itemView.findViewById(R.id.video_Favorite);
            mVideoShare = (ImageButton) itemView.findViewById(R.id.video_Share);

            // Only a starting colour; updateFavoriteIcon sets the background again on each bind.
            card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

        }

        /**
         * Needs videoDetailModel to be set first, since it is read without a null check. Both
         * branches set all three colours, so a recycled card never keeps the favorite styling of
         * the item it showed before.
         */
        public void updateFavoriteIcon()
        {
            if(videoDetailModel.get_IS_FAVORITE()) {
                mVideoFavorte.setColorFilter(mContext.getResources().getColor(R.color.favoriteColor));
                card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.favoriteColor));
                video_stats_line.setBackgroundColor(mContext.getResources().getColor(R.color.viewFavBg));
            }
            else {
                mVideoFavorte.setColorFilter(mContext.getResources().getColor(R.color.finestWhite));
                card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                video_stats_line.setBackgroundColor(mContext.getResources().getColor(R.color.viewBg));
            }
        }

    }

    // Constructor for initializing the adapter with data
    public PlaylistFragment(PlaylistVideos data, YouTubeListViewFragment.LastItemReachedListener listener) {
        mPlaylistVideos = data;
        // Aliases the displayed list; the two fields refer to one object until either is
        // reassigned.
        filterList=mPlaylistVideos;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflate the card item when the ViewHolder is created
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.card_youtube_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // With an empty list getItemCount is zero, so this guard only matters if the list empties
        // between the count and the bind.
        if(mPlaylistVideos.size()!=0)
        {
            // The position is used directly as an index into mPlaylistVideos.
            holder.videoDetailModel=mPlaylistVideos.get(position);

            holder.updateFavoriteIcon();



            holder.mTitleText.setText(holder.videoDetailModel.get_VIDEO_TITLE());
            holder.mDurationText.setText(holder.videoDetailModel.get_VIDEO_DURATION());

            holder.mViewCountText.setText(holder.videoDetailModel.get_VIDEO_VIEW_COUNT());
            holder.mLikeCountText.setText(holder.videoDetailModel.get_VIDEO_LIKE_COUNT());
            holder.mDislikeCountText.setText(holder.videoDetailModel.get_VIDEO_DISLIKE_COUNT());
            // The callback runs only after Picasso has put the image in the view. onSuccess casts
            // the drawable to BitmapDrawable to read its bitmap. When Palette finds a vibrant
            // swatch, the count texts and the three stat icons are tinted colorPrimary; when no
            // swatch is found or loading fails, they keep their existing colours.
            Picasso.with(holder.mContext).load(holder.videoDetailModel.get_VIDEO_IMAGE_URL()).into(holder.mThumbnailImage, new Callback() {
                @Override
                public void onSuccess() {
                    Palette.Swatch swatch = Palette.from(((BitmapDrawable)holder.mThumbnailImage.getDrawable()).getBitmap()).generate().getVibrantSwatch();
                    if(swatch != null) {
                        float[] hsv = new float[3];
                        Color.colorToHSV(swatch.getRgb(), hsv);
                        hsv[2] *= 0.8f;
                        holder.mDislikeCountText.setTextColor(holder.mContext.getResources().getColor(R.color.colorPrimary));
                        holder.mLikeCountText.setTextColor(holder.mContext.getResources().getColor(R.color.colorPrimary));
                        holder.mViewCountText.setTextColor(holder.mContext.getResources().getColor(R.color.colorPrimary));

                        holder.mVideoThumbUp.setColorFilter(holder.mContext.getResources().getColor(R.color.colorPrimary));
                        holder.mVideoThumbDown.setColorFilter(holder.mContext.getResources().getColor(R.color.colorPrimary));
                        holder.mVideoView.setColorFilter(holder.mContext.getResources().getColor(R.color.colorPrimary));
                    }
                }

                @Override
                public void onError() {

                }
            });


            // New listeners are set on every bind because holders are reused. The order is: flip
            // the flag, restyle the card, add the model to or remove it from the shared favorites
            // list, then store the data locally.
            holder.mVideoFavorte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.videoDetailModel.set_IS_FAVORITE(!holder.videoDetailModel.get_IS_FAVORITE());
                    holder.updateFavoriteIcon();
                    if (holder.videoDetailModel.get_IS_FAVORITE()) {
                        addToFavorite(holder.videoDetailModel);
                    } else {
                        removeFromFavorite(holder.videoDetailModel);
                    }
                    FirebaseDataService.getInstance().storeDataLocally();

                }
            });

            holder.mVideoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareAction(holder.mContext, holder.videoDetailModel);
                }
            });

            // The details screen receives the whole model as the "video_model" extra.
            holder.card_view_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(holder.mContext, YoutubeDetails.class);
                    intent.putExtra("video_model", holder.videoDetailModel);
                    // The context comes from the item view and may not be an Activity; this flag
                    // lets startActivity launch from such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holder.mContext.startActivity(intent);
                }
            });



            // Paging runs only when a listener was supplied. For example, with 20 items and a
            // non-empty token, only the bind of position 19 schedules the request.
            if (mListener != null) {
                // The token and the position are captured at bind time, so the posted Runnable
                // reports those values even if the list changes before it runs.
                final String nextPageToken = mPlaylistVideos.getNextPageToken();
                if (!isEmpty(nextPageToken) && position == mPlaylistVideos.size() - 1) {
                    // Posting to the view's queue runs the listener after the current bind pass
                    // instead of inside onBindViewHolder.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The next page is requested only when a playlist id or a search
                            // keyword is set; if both are empty, nothing is requested.
                            if (!Project_Settings.playlist_Id.equalsIgnoreCase("") || !Project_Settings.search_keyword.equalsIgnoreCase("")) {
                                mListener.onLastItem(position, nextPageToken);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPlaylistVideos.size();
    }

    /**
     * Treats null and a zero-length token alike as "no next page".
     */
    private boolean isEmpty(String text) {
        return (text == null || text.length() == 0);
    }

    /**
     * Builds an ACTION_SEND text/plain intent whose subject quotes the video title. Its text joins
     * share_message, a store link built from the caller's package name, and a watch link built
     * from the video id. It starts the intent directly on the given context, with no chooser.
     */
    public void onShareAction(final Context requiredContext, VideoDetailModel currentPlayingVideo)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Watch \""+currentPlayingVideo.get_VIDEO_TITLE()+"\" on YouTube");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message + " : https://play.google.com/store/apps/details?id=" + requiredContext.getPackageName() + "\n\nPlease visit here there is something for you : http://www.youtube.com/watch?v="+currentPlayingVideo.get_VIDEO_ID());
        shareIntent.setType("text/plain");
        requiredContext.startActivity(shareIntent);
    }

    /**
     * Creates the shared list if it is null, then removes every entry with the same video id and
     * puts the given model at the front. A video therefore appears at most once, newest first:
     * adding B to [A, B, C] gives [B, A, C].
     */
    public void addToFavorite(VideoDetailModel currentPlayingVideo)
    {
        if(Project_Settings.favorite_List==null)
        {
            Project_Settings.favorite_List = new FavoritelistVideos("");
        }

        if(Project_Settings.favorite_List!=null && Project_Settings.favorite_List.arrayList.size()>0) {
            // Scanning from the end means a removal only shifts indexes that have already been
            // checked, so duplicates next to each other are all removed.
            for (int i = Project_Settings.favorite_List.arrayList.size() - 1; i >= 0; i--) {
                if (Project_Settings.favorite_List.arrayList.get(i).get_VIDEO_ID().equals(currentPlayingVideo.get_VIDEO_ID())) {
                    Project_Settings.favorite_List.arrayList.remove(i);
                }
            }
        }

        // Index 0 puts the most recently favorited video first.
        Project_Settings.favorite_List.arrayList.add(0,currentPlayingVideo);
    }

    /**
     * Uses the same null handling and backward id-matching scan as addToFavorite but adds nothing
     * back. Removing a video that is not in the list leaves the list unchanged.
     */
    public void removeFromFavorite(VideoDetailModel currentPlayingVideo)
    {
        if(Project_Settings.favorite_List==null)
        {
            Project_Settings.favorite_List = new FavoritelistVideos("");
        }

        // An empty list skips the scan.
        if(Project_Settings.favorite_List!=null && Project_Settings.favorite_List.arrayList.size()>0) {
            for (int i = Project_Settings.favorite_List.arrayList.size() - 1; i >= 0; i--) {
                if (Project_Settings.favorite_List.arrayList.get(i).get_VIDEO_ID().equals(currentPlayingVideo.get_VIDEO_ID())) {
                    Project_Settings.favorite_List.arrayList.remove(i);
                }
            }
        }
    }

}
