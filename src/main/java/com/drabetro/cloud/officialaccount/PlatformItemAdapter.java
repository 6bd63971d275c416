/*
 * Binds each official-account article to a poa_home_item row: the title text, a title colour taken
 * from the server's isReaded flag, and the thumb loaded by Universal Image Loader.
 */
package com.drabetro.cloud.officialaccount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.drabetro.bozhou.R;
import com.drabetro.cloud.helper.NewsReadHelper;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/** An official account's articles: each one's picture and title, a read one's title greyed. */
public class PlatformItemAdapter extends BaseRecyclerViewAdapter<PlatformItem> {

    public PlatformItemAdapter(Context context, RecyclerView recyclerView) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.poa_home_item;
    }

    @Override
    protected void bindItem(View itemView, PlatformItem item, int position) {
        TextView title = itemView.findViewById(R.id.item_title);
        title.setText(item.getTitle());
        // Only 1 counts as read, and any other value gives the unread colour. The colour has to be
        // set on every bind, because rows are recycled and would otherwise keep a previous item's
        // grey.
        NewsReadHelper.showAsRead(title, item.getIsReaded() == 1);
        ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) itemView.findViewById(R.id.item_thumb));
    }
}
