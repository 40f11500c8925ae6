/*
 * Binds a list of favorite videos into RecyclerView cards and lets the user search, share, open or
 * unfavorite each one. mPlaylistVideos is what is shown and counted. filterList starts as the same
 * object and stays the full list, which the lazily made FavoriteListFilter searches before it
 * replaces mPlaylistVideos with its result. Tapping a card's favorite button flips the model's
 * flag, edits the shown list, tells the MyListener and saves data locally through
 * FirebaseDataService. Cards can also start an ACTION_SEND share or open YoutubeDetails with the
 * video model.
 */
package cms.tv.streaming.adapter.favoritelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.model.VideoDetailModel;
import cms.tv.streaming.utils.FirebaseDataService;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class FavoritetFragment extends RecyclerView.Adapter<FavoritetFragment.ViewHolder> implements Filterable {

    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");

    public static final int REQUEST_WRITE_STORAGE = 112 ;
    /**
     * List the adapter displays; FavoriteListFilter.publishResults reassigns it, so getItemCount
     * and binding follow the current search.
     */
    public FavoritelistVideos mPlaylistVideos;
    /**
     * Unfiltered list handed to the filter; unfavorited videos are removed here too, so a cleared
     * search does not show them again.
     */
    public FavoritelistVideos filterList;
    private MyListener mListener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context mContext;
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

        public final RelativeLayout video_stats_line;
        public final ImageView mVideoThumbUp;
        public final ImageView mVideoThumbDown;
        public final ImageView mVideoView;
        public final ImageButton mVideoFavorte;
        public final ImageButton mVideoShare;
        public final CardView card_view_list;

        /**
         * Model of the bound video, set by onBindViewHolder before updateFavoriteIcon or any click
         * handler reads it.
         */
        public VideoDetailModel videoDetailModel;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            card_view_list = (CardView) view.findViewById(R.id.card_view_list);
            mTitleText = (TextView) view.findViewById(R.id.video_title);
            mThumbnailImage = (ImageView) view.findViewById(R.id.video_thumbnail);
            mShareIcon = (ImageView) view.findViewById(R.id.video_share);
            mShareText = (TextView) view.findViewById(R.id.video_share_text);
            mDownloadIcon = (ImageView) view.findViewById(R.id.video_download);
            mDownloadText = (TextView) view.findViewById(R.id.video_download_text);
            mDurationText = (TextView) view.findViewById(R.id.video_dutation_text);
            mViewCountText = (TextView) view.findViewById(R.id.video_view_count);
            mLikeCountText = (TextView) view.findViewById(R.id.video_like_count);
            mDislikeCountText = (TextView) view.findViewById(R.id.video_dislike_count);
            video_stats_line = (RelativeLayout) view.findViewById(R.id.video_stats_line);
            mVideoThumbUp = (ImageView) view.findViewById(R.id.video_thumb_up);
            mVideoThumbDown = (ImageView) view.findViewById(R.id.video_thumb_down);
            mVideoView = (ImageView) view.findViewById(R.id.video_view);

            mVideoFavorte = (ImageButton) view.findViewById(R.id.video_Favorite);
            mVideoShare = (ImageButton) view.findViewById(R.id.video_Share);
            // Default card color, matching the non-favorite look that updateFavoriteIcon restores.
            card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

        }

        /**
         * Sets the favorite button, the card and the stats bar in both branches, so a recycled
         * holder drops the previous video's colors. Needs videoDetailModel to be set first.
         */
        public void updateFavoriteIcon(){

            // Favorite Change Handling for selection
            if (videoDetailModel.get_IS_FAVORITE()) {
                mVideoFavorte.setColorFilter(mContext.getResources().getColor(R.color.favoriteColor));
                card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.favoriteColor));
                video_stats_line.setBackgroundColor(mContext.getResources().getColor(R.color.viewFavBg));
            } else {
                mVideoFavorte.setColorFilter(mContext.getResources().getColor(R.color.finestWhite));
                card_view_list.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                video_stats_line.setBackgroundColor(mContext.getResources().getColor(R.color.viewBg));

            }
        }
    }

    public void updateContent(){
        notifyDataSetChanged();
    }

    /**
     * Both fields get the same list object, so before any search the shown list and the full list
     * are one.
     */
    public FavoritetFragment(FavoritelistVideos mPlaylistVideos, MyListener mListener) {
        this.mPlaylistVideos = mPlaylistVideos;
        this.filterList = mPlaylistVideos;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each card without attaching it, because RecyclerView attaches the view itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_youtube_list, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mPlaylistVideos.arrayList.size() != 0) {
            holder.videoDetailModel = this.mPlaylistVideos.arrayList.get(position);

            holder.updateFavoriteIcon();

            holder.mTitleText.setText(holder.videoDetailModel.get_VIDEO_TITLE());
            holder.mDurationText.setText(holder.videoDetailModel.get_VIDEO_DURATION());
            holder.mViewCountText.setText(holder.videoDetailModel.get_VIDEO_VIEW_COUNT());
            holder.mLikeCountText.setText(holder.videoDetailModel.get_VIDEO_LIKE_COUNT());
            holder.mDislikeCountText.setText(holder.videoDetailModel.get_VIDEO_DISLIKE_COUNT());

            // Tint the stats once the thumbnail has loaded and has a vibrant swatch

            Picasso.with(holder.mContext).load(holder.videoDetailModel.get_VIDEO_IMAGE_URL()).into(holder.mThumbnailImage, new Callback() {
                @Override
                public void onSuccess() {

                    // Reads the loaded image back as a bitmap so Palette can pick its colors.
                    Bitmap bitmap = ((BitmapDrawable) holder.mThumbnailImage.getDrawable()).getBitmap();
                    Palette p = Palette.from(bitmap)
                            .generate();

                    Palette.Swatch vibrantSwatch = p.getVibrantSwatch();

                    // With no vibrant swatch the stats keep their current colors; otherwise the
                    // counts and their icons are all set to colorPrimary.
                    if (vibrantSwatch != null) {
                        float[] hsv = new float[3];
                        Color.colorToHSV(vibrantSwatch.getRgb(), hsv);
                        hsv[2] *= 0.8f; // value component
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

            holder.mVideoFavorte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Flips the flag first, so updateFavoriteIcon and the branch below both see
                    // the new state.
                    holder.videoDetailModel.set_IS_FAVORITE(!holder.videoDetailModel.get_IS_FAVORITE());

                    holder.updateFavoriteIcon();

                    if (holder.videoDetailModel.get_IS_FAVORITE()) {
                        // When the flag is now set, the model is inserted into the shown list at
                        // the position this row was bound with.
                        mPlaylistVideos.arrayList.add(position, holder.videoDetailModel);
                        notifyItemInserted(position);
                    } else {
                        // Removes by the bound index from the shown list and by object from
                        // filterList, which is a separate list from the shown one once a search
                        // has run.
                        mPlaylistVideos.arrayList.remove(position);
                        if (filterList != null) {
                            filterList.arrayList.remove(holder.videoDetailModel);
                        }
                        notifyItemRemoved(position);
                    }
                    // Rebinds the rows from position onward, so their click handlers capture their
                    // updated positions.
                    notifyItemRangeChanged(position, mPlaylistVideos.arrayList.size());

                    // Runs after the list edits, so the listener sees the updated mPlaylistVideos.
                    mListener.callback();

                    FirebaseDataService.getInstance().storeDataLocally();

                }
            });

            holder.mVideoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareAction(holder.mContext,holder.videoDetailModel);
                }
            });

            holder.card_view_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(holder.mContext, YoutubeDetails.class);
                    // The detail screen receives the whole model under the video_model key, so
                    // VideoDetailModel must be storable as an Intent extra.
                    intent.putExtra("video_model", holder.videoDetailModel);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holder.mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Sends a plain-text share. Its subject quotes the title, and its body joins
     * Project_Settings.share_message, a store link built from this app's package name and a
     * YouTube watch link built from the video id.
     */
    public void onShareAction(Context context, VideoDetailModel videoDetailModel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Watch \""+videoDetailModel.get_VIDEO_TITLE()+"\" on YouTube");
        intent.putExtra(Intent.EXTRA_TEXT, Project_Settings.share_message+" : https://play.google.com/store/apps/details?id=" + context.getPackageName() +
                "\n"+ "\n"+ "Please visit here there is something for you : http://www.youtube.com/watch?v="+videoDetailModel.get_VIDEO_ID());
        intent.setType("text/plain");
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, so a search or an unfavorite changes the row count.
        return this.mPlaylistVideos.arrayList.size();
    }

    FavoriteListFilter filter;


    //creating interface
    public interface MyListener {
        /**
         * Called once after each favorite toggle, after the lists are edited and the adapter is
         * notified.
         */
        public void callback();
    }

    //Implementing the Filterable interface
    //FILTER METHOD
    @Override
    public Filter getFilter() {
        // The filter is made once and keeps the filterList reference from that moment; later
        // searches reuse it.
        if(filter == null)
        {
            filter = new FavoriteListFilter(filterList,this);
        }
        return filter;
    }

}
