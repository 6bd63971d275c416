/*
 * Binds each POA home article to a poa_home_item row, the same layout PlatformItemAdapter uses,
 * filling in its title and loading its thumb through Universal Image Loader.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The POA home's rows: each article's picture and title. */
public class POAHomeAdapter extends BaseRecyclerViewAdapter<NewItem> {

    public POAHomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.poa_home_item;
    }

    /**
     * No read colour is applied here, so titles keep the layout's colour.
     */
    @Override
    protected void bindItem(View itemView, NewItem item, int position) {
        ((TextView) itemView.findViewById(R.id.item_title)).setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) itemView.findViewById(R.id.item_thumb));
    }
}
