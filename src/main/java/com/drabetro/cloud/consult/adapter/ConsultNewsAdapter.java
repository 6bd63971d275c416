/*
 * Shows each consult question as one row of the consult_news_item layout with only its title
 * filled in, while BaseRecyclerViewAdapter creates and recycles the rows.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.drabetro.bozhou.R;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/** The citizens' questions, each one's title. */
public class ConsultNewsAdapter extends BaseRecyclerViewAdapter<ConsultNewsItem> {

    public ConsultNewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.consult_news_item;
    }

    /**
     * Runs for every row shown, recycled ones included, so the title is always overwritten; the
     * layout must contain an item_title TextView.
     */
    @Override
    protected void bindItem(View itemView, ConsultNewsItem item, int position) {
        ((TextView) itemView.findViewById(R.id.item_title)).setText(item.getTitle());
    }
}
