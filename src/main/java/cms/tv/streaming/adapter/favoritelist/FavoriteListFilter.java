/*
 * Filters the favorites adapter's list by video title and hands the result back to the adapter.
 * performFiltering builds a new FavoritelistVideos for the same playlistId that holds the matching
 * videos, or passes the unfiltered list through unchanged when the constraint is null or empty.
 * publishResults then swaps that list into the adapter's mPlaylistVideos and refreshes every row.
 */
package cms.tv.streaming.adapter.favoritelist;

import android.widget.Filter;

import cms.tv.streaming.model.FavoritelistVideos;
import cms.tv.streaming.model.VideoDetailModel;

public class FavoriteListFilter extends Filter {

    FavoritetFragment adapter;
    /**
     * Full list that every search runs against; publishResults never changes it, so clearing the
     * search brings all videos back.
     */
    FavoritelistVideos filterList;

    public FavoriteListFilter(FavoritelistVideos filterList, FavoritetFragment adapter)

    {
        this.adapter=adapter;
        this.filterList=filterList;
    }

    // Keeps only videos whose title contains every word of the constraint
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0)
        {
            //CHANGE TO UPPER AND SPLIT INTO WORDS
            String[] filters=constraint.toString().toUpperCase().split("\\s");

            //STORE OUR FILTERED VIDEOS
            FavoritelistVideos filteredMatches=new FavoritelistVideos(filterList.playlistId);

            for (int i=0;i<filterList.arrayList.size();i++)
            {
                VideoDetailModel videoDetailModel = filterList.arrayList.get(i);
                Boolean isMatch = false;
                for(Integer j=0;j<filters.length;j++){

                    if (videoDetailModel.get_VIDEO_TITLE().toUpperCase().contains(filters[j])) {
                        isMatch = true;
                        continue;
                    } else {
                        isMatch = false;
                        break;
                    }
                }
                if (isMatch) {
                    filteredMatches.arrayList.add(videoDetailModel);
                }
            }
            results.count=filteredMatches.arrayList.size();
            results.values=filteredMatches;
        }else
        {
            results.count=filterList.arrayList.size();
            results.values=filterList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.mPlaylistVideos = (FavoritelistVideos) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }


}
