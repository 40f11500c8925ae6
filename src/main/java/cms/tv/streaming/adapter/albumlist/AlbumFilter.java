/*
 * Backs album search: the query is upper-cased and split on single whitespace characters, and
 * albums from the list given at construction pass when getResult accepts them. The resulting list
 * replaces the adapter's albumList and the adapter redraws; because the source list never changes,
 * each query starts again from all albums.
 */
package cms.tv.streaming.adapter.albumlist;

import android.widget.Filter;

import cms.tv.streaming.model.Album;

import java.util.ArrayList;
import java.util.List;

//Filter Class For Funcionality of Search
public class AlbumFilter extends Filter
{
    List<Album> filterList;
    AlbumAdapter adapter;
    private Boolean result;
    public  AlbumFilter(List<Album> filterList, AlbumAdapter adapter) {
        this.adapter=adapter;
        this.filterList=filterList;
    }


    //FILTERING OCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0)
        {
            //CHANGE TO UPPER
            String constraintSplite[]=constraint.toString().toUpperCase().split("\\s");
            //STORE OUR FILTERED ALBUMS
            List<Album> filteredAlbums=new ArrayList<>();
            for (int i=0;i<filterList.size();i++)
            {
                Album childAlbum=filterList.get(i);
                if(getResult(childAlbum,constraintSplite)){
                    filteredAlbums.add(childAlbum);
                }
            }
            results.count=filteredAlbums.size();
            results.values=filteredAlbums;
        }else
        {
            // A null or empty query yields the whole source list, which brings every album back.
            results.count=filterList.size();
            results.values=filterList;
        }
        return results;
    }

    //PUBLISH OUR RESULTS
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.albumList= (List<Album>) results.values;
        adapter.notifyDataSetChanged();
    }

    /**
     * Tokens are checked in order, and each one found in the upper-cased name sets found. At the
     * first token the name lacks, the answer is settled: true if any sub-album passes getResult
     * recursively on all tokens, false if there are sub-albums and none passes, and with no
     * sub-albums whatever the earlier tokens set.
     */
    public  Boolean getResult(Album currentAlbum,String constraintSplite[]){
        Boolean found=false;
        for (int j=0;j<constraintSplite.length;j++) {

            //CHECK
            if (currentAlbum.getName().toUpperCase().contains(constraintSplite[j])) {
                found=true;
                continue;
            }

            //Search keyword inside Playlist
            if (currentAlbum.getAlbumList() != null && currentAlbum.getAlbumList().size() > 0) {
                for (int k=0;k<currentAlbum.getAlbumList().size();k++)
                {
                    found=getResult(currentAlbum.getAlbumList().get(k),constraintSplite);
                    if(found){
                          return true;
                    }
                }
            }
            return found;
        }

        return  found;

    }
}
