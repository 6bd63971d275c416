/*
 * Supplies a RecyclerViewWithHeaderFooter as the refreshable view and tells the base when it shows
 * its top or its end. A scroll listener added in the constructor calls startLoading on every
 * downward scroll while scroll loading is on. startLoading then checks the end and the loading
 * flags itself.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Pull to refresh around a RecyclerViewWithHeaderFooter, which loads more when scrolled down to its end. */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means scrolling toward the end, so scrolling back up never loads.
                if (dy > 0 && isScrollLoadEnabled()) {
                    startLoading();
                }
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context) {
        return new RecyclerViewWithHeaderFooter(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Being unable to scroll up means the first row is fully at the top.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        RecyclerView.Adapter adapter = refreshableView.getAdapter();
        // getAdapter returns the header-wrapping adapter, so header rows count in this item count.
        // A missing or empty adapter never loads.
        return adapter != null && adapter.getItemCount() > 0 && !refreshableView.canScrollVertically(1);
    }

    /** Adds listener beside the list's own (the scroll loading). */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        refreshableView.addOnScrollListener(listener);
    }
}
