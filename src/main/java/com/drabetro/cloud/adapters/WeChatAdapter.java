/*
 * Binds the entries of one account. Each row shows an icon loaded through ImageLoaderUtils and a
 * title, and tapping it opens WeChatActivity with that entry's contentid. PublicIdAdapter creates
 * one instance per bound card for its nested list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.WeChatActivity;
import com.drabetro.cloud.entities.TwoWeiCommonEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class WeChatAdapter extends BaseListAdapter<TwoWeiCommonEntity> {

    /**
     * Used for inflation; initData also stores the same context as mContext, which image loading
     * and the click intent use.
     */
    private Context context;
    private DisplayImageOptions imageOptions;

    public WeChatAdapter(Context context, List<TwoWeiCommonEntity> items) {
        this.context = context;
        initData(context, items);
        // The same image options as in PublicIdAdapter: placeholder and failure images, memory and
        // disk caching, EXACTLY scaling and RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_more_default_bg)
                .showImageForEmptyUri(R.drawable.loading_more_default_bg)
                .showImageOnFail(R.drawable.loadfail_more_default_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TwoWeiCommonEntity data = items.get(position);
        WeChatHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wechat_in, null);
            holder = new WeChatHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.wechat_in_layout);
            convertView.setTag(holder);
        } else {
            holder = (WeChatHolder) convertView.getTag();
        }

        ImageLoaderUtils.displayImage(mContext, data.getThumb(), holder.icon,
                R.drawable.loading_more_default_bg,
                imageOptions);
        holder.title.setText(data.getTitle());
        // A new listener with this position replaces any earlier one, so a recycled row opens the
        // entry it now shows.
        holder.layout.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * ItemClickListener按钮监听器
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * Only the position is kept; the entry is looked up when the tap happens, so it reflects
         * whatever items holds at that index then.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TwoWeiCommonEntity data = items.get(position);
            // The listener is attached only to wechat_in_layout, so from this adapter the default
            // branch is never taken.
            switch (v.getId()) {
                case R.id.wechat_in_layout:
                    Intent intent = new Intent();
                    intent.setClass(mContext, WeChatActivity.class);
                    intent.putExtra("contentid", data.getContentid());
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class WeChatHolder {
        ImageView icon;
        TextView title;
        LinearLayout layout;

    }


}
