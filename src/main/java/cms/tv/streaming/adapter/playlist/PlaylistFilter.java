/*
 * Searches a PlaylistVideos list by video title for the PlaylistFragment adapter, the same way the
 * favorites filter does. performFiltering collects matching videos into a new PlaylistVideos with
 * the same playlistId, or returns the full list itself when the constraint is null or empty.
 * publishResults swaps the result into the adapter's mPlaylistVideos and redraws every row.
 */
package cms.tv.streaming.adapter.playlist;

import android.widget.Filter;

import cms.tv.streaming.model.PlaylistVideos;
import cms.tv.streaming.model.VideoDetailModel;

public class PlaylistFilter extends Filter {


    PlaylistFragment adapter;
    /**
     * Full list that every search runs against; because the empty-constraint branch returns this
     * same object, clearing the search restores all videos.
     */
    PlaylistVideos filterList;

    public PlaylistFilter(PlaylistVideos filterList,PlaylistFragment adapter)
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
            PlaylistVideos filteredMatches=new PlaylistVideos(filterList.playlistId);

            for (int i=0;i<filterList.size();i++)
            {
                VideoDetailModel videoDetailModel = filterList.get(i);
                Boolean isMatch = false;
                // A video matches only if its upper-cased title contains each word; the first
                // missing word breaks out of the loop with isMatch false.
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
                    filteredMatches.add(videoDetailModel);
                }
            }
            results.count=filteredMatches.size();
            results.values=filteredMatches;
        }else
        {
            results.count=filterList.size();
            results.values=filterList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.mPlaylistVideos = (PlaylistVideos) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }


}
