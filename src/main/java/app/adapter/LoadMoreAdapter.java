/*
 * Wraps albumModel and appends the footer row after its last album row. Positions below the album
 * count pass their view type, holder creation and binding straight to albumModel, and the footer
 * is built and bound here. While attached, a forwarder observer relays albumModel's change notices
 * as this adapter's own. On attach it also gives a GridLayoutManager a span lookup that widens the
 * footer. albumModel must be set before the list attaches, or no forwarder is registered.
 */
package app.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The album grid: the rows of albumModel, then one footer row that spans the whole width and
 * tells the load state. loadState 0 shows no footer, 1 shows "Loading…", 2 (set by
 * PagingScrollListener when the end of the list is reached) shows that there is nothing more.
 */
public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marks the footer; it works only as long as albumModel never returns this same view type.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    /** Columns of the grid, as the page set it; the footer spans the layout manager's columns. */
    public int spanCount;
    /** The album rows (an AlbumListAdapter). */
    public RecyclerView.Adapter albumModel;
    /**
     * getItemCount depends on this, so a change adds or drops the footer row and the list has to
     * be told.
     */
    public int loadState;

    /** Forwards the changes albumModel announces, since only this adapter is on the list. */
    private final RecyclerView.AdapterDataObserver forwarder = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Album rows come first, so albumModel's positions are this adapter's positions
            // unchanged.
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Size changes become a full refresh, which also moves the footer to its new position
            // after the last album row.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };
    private RecyclerView.Adapter observed;

    private int albumCount() {
        return albumModel == null ? 0 : albumModel.getItemCount();
    }

    @Override
    public int getItemCount() {
        // With 10 albums, loadState 2 gives 11 items and loadState 0 gives 10.
        return albumCount() + (loadState != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the album count: with 10 albums, position 10 is the footer.
        if (position >= albumCount()) {
            return TYPE_FOOTER;
        }
        return albumModel.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp in pixels; at density 2.0 the padding is 24 px.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return albumModel.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(loadState == 1 ? "Loading…" : "No more");
            footer.setVisibility(loadState == 0 ? View.GONE : View.VISIBLE);
            return;
        }
        // The holder came from albumModel.onCreateViewHolder, so albumModel binds its own holder
        // type.
        albumModel.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers only when albumModel changed since the last attach; registering the same
        // observer twice on one adapter throws.
        if (albumModel != null && observed != albumModel) {
            if (observed != null) {
                observed.unregisterAdapterDataObserver(forwarder);
            }
            albumModel.registerAdapterDataObserver(forwarder);
            observed = albumModel;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns the footer spans 3 and each album row spans 1.
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing observed lets the next attach register the forwarder again.
        if (observed != null) {
            observed.unregisterAdapterDataObserver(forwarder);
            observed = null;
        }
    }
}
