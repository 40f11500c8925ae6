package cms.tv.streaming.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cms.tv.streaming.R;

/**
 * One cell of the promoted-apps grid on the exit screen (layout adview_listitem).
 */
public class AdViewHolderView extends RecyclerView.ViewHolder {

    public ImageView appicon;
    public TextView appname;

    public AdViewHolderView(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
    }
}
