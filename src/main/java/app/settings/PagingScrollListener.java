/*
 * Watches scrolling in a RecyclerView and acts once scrolling settles; `kind` picks between two
 * behaviours. For `kind` 0, `onScrolled` records whether the last move was downward. When the list
 * becomes idle with the last item fully visible, the AlbumListFragment adapter's `loadState` is
 * set to 2 and the adapter refreshed. For any other kind, any movement sets the flag, and the next
 * idle state clears it and calls `f()` on the `E_2` target.
 */
package app.settings;

import androidx.recyclerview.widget.E_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.adapter.LoadMoreAdapter;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    /**
     * Shared by both callbacks: `onScrolled` writes it and the idle check reads it.
     */
    public boolean scrolled;
    public final Object target;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind){
            case 0:{
                LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                // 0 is `RecyclerView.SCROLL_STATE_IDLE`.
                if(newState == 0) {
                    if (linearLayoutManager != null
                            && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                            && this.scrolled) {
                        LoadMoreAdapter loadMoreAdapter = ((AlbumListFragment) target).adapter;
                        Objects.requireNonNull(loadMoreAdapter);
                        loadMoreAdapter.loadState = 2;
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }

            default:{
                if (newState == 0 && this.scrolled) {
                    this.scrolled = false;
                    ((E_2)this.target).f();
                }
            }

        }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind){
            case 0:{
                // Overwritten on every scroll event, so a final upward move blocks the load even
                // after a long downward scroll.
                this.scrolled = dy > 0;
                return;
            }

            default:{
                if (dx != 0 || dy != 0) {
                    this.scrolled = true;
                }
            }

        }
    }

    public PagingScrollListener(int tag, Object c) {
        super();
        this.kind = tag;
        this.target = c;
        this.scrolled = false;
    }
}
