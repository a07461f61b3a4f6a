/*
 * Grid scroll listener that asks its subclass to load more items once the end of the list comes
 * into view. On every scroll event it reads the grid's counts and calls loadMoreItems only while
 * isLoading and isLastPage both return false. The subclass must therefore make isLoading return
 * true before loadMoreItems returns, or later scroll events call loadMoreItems again.
 */
package com.callario.ui.handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationGridScrollListener extends RecyclerView.OnScrollListener {
    private GridLayoutManager layoutManager;

    protected PaginationGridScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Example: 20 items, 6 on screen and the first shown at 14 gives 6 + 14 = 20 >= 20, so
            // a load starts. The >= 0 test skips the NO_POSITION (-1) reported when no rows are
            // laid out.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
