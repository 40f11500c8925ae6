/*
 * Makes RecyclerView items clickable without the adapter's help: a RecyclerView attach listener
 * gives every item view one shared click listener, and that listener reports the item's adapter
 * position. Create it with addTo, then set the item listener; clicks that come before a listener
 * is set are ignored.
 */
package cms.tv.streaming.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item clicks for a RecyclerView: each item view gets a click listener when it is attached, and a
 * click reports the item's adapter position to the OnItemClickListener.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The holder is looked up from the clicked view at click time, so a recycled view
                // reports the item it shows now.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // The position is RecyclerView.NO_POSITION (-1) if the item was removed and layout
                // has not yet caught up.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // This runs on every attach, so views created or recycled later are covered too. It
            // replaces any click listener the view already had.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this so it can be chained after addTo. Passing null makes clicks do nothing.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
