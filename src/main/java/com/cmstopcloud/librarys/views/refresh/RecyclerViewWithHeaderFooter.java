/*
 * Wraps any adapter that is set in a HeaderAdapter. The wrapper puts the header views first,
 * shifts every other position by their number, and forwards view types, creation and binding to
 * the inner adapter. Header rows get view types far below zero, so they stay apart from the inner
 * adapter's types. The headers list is read live, so views added before or after setAdapter both
 * appear.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose header views come before the adapter's items; the adapter sees its own
 * positions only.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    /**
     * Integer.MIN_VALUE / 2 is -1073741824. Header i gets that plus i, so the first header is
     * -1073741824 and the third is -1073741822.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View header) {
        // A header without layout params gets full width and its own content height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        if (getAdapter() != null) {
            // A full change makes the new header row appear at once when an adapter is already
            // set.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter therefore returns the wrapper, not the adapter passed in; null clears the
        // adapter.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // A full change of the inner adapter is passed on as a full change of the wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Example: an inner type of 0 gives 0 - (-1073741824) = 1073741824, far past the
            // header count, so it goes to the inner adapter.
            int header = viewType - HEADER_TYPE;
            if (header >= 0 && header < headers.size()) {
                return new ViewHolder(headers.get(header)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header views arrive fully built, so only inner rows are bound. With 2 headers,
            // position 5 binds inner position 3.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
