/*
 * Builds one card per public account: a round icon loaded through ImageLoaderUtils, the account
 * name and time, and a title area that opens WeiboPublicIDActivity. Under these sits a nested
 * ListView that lists the account's entries through a WeChatAdapter.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.WeiboPublicIDActivity;
import com.drabetro.cloud.entities.TwoWeiEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.CircleImageView;
import com.drabetro.cloud.views.GridSpacingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 公众号Adapter
 */
public class PublicIdAdapter extends BaseListAdapter<TwoWeiEntity.MetaData> {

    /**
     * Holds the same object as mContext; this one is used for inflation and image loading, and
     * mContext for the click intent.
     */
    private Context context;
    /**
     * Built once per adapter: a placeholder while loading and for empty URIs, a separate failure
     * image, memory and disk caching, EXACTLY scaling and RGB_565 bitmaps.
     */
    private DisplayImageOptions imageOptions;

    public PublicIdAdapter(Context context, List<TwoWeiEntity.MetaData> mNewItemList) {
        super();
        this.context = context;
        // The caller's list is kept by reference and not passed through initData, so changes to it
        // appear here after a refresh.
        this.items = mNewItemList;
        this.mContext = context;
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
        PublicIdHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wechat_out, null);
            holder = new PublicIdHolder();
            holder.head = (CircleImageView) convertView.findViewById(R.id.weibo_head);
            holder.pic = (ImageView) convertView.findViewById(R.id.twowei_spic);
            holder.bigText = (TextView) convertView.findViewById(R.id.twowei_bigtext);
            holder.time = (TextView) convertView.findViewById(R.id.twowei_big_time);
            holder.listView = (ListView) convertView.findViewById(R.id.lv_news);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.twowei_title_layout);
            convertView.setTag(holder);
        } else {
            holder = (PublicIdHolder) convertView.getTag();
        }
        // Final so the click listener created below keeps this row's entry.
        final TwoWeiEntity.MetaData data = items.get(position);
        ImageLoaderUtils.displayImage(context, data.getIcon(), holder.head,
                R.drawable.loading_more_default_bg, imageOptions);
        holder.pic.setBackgroundResource(R.drawable.weichat_small);
        holder.bigText.setText(data.getName());
        holder.time.setText(data.getTime());
        // A new listener is set on every bind and replaces the old one, so a recycled card opens
        // the account it shows now.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mContext, WeiboPublicIDActivity.class);
                // The account's wechatid goes as "id", with type fixed at 1 and the name as
                // "title".
                intent.putExtra("id", data.getWechatid());
                intent.putExtra("type", 1);
                intent.putExtra("title", data.getName());
                mContext.startActivity(intent);
            }
        });
        // The nested list gets a new WeChatAdapter on every bind, and only when the account has
        // entries; otherwise it is hidden, so a recycled row shows no other account's entries.
        if (data.getList() != null && data.getList().size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
            WeChatAdapter weChatAdapter = new WeChatAdapter(context, data.getList());
            holder.listView.setAdapter(weChatAdapter);
            GridSpacingUtils.setListViewHeight(holder.listView);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class PublicIdHolder {
        CircleImageView head;
        ImageView pic;
        TextView bigText;
        TextView time;
        ListView listView;
        RelativeLayout titleLayout;

    }


}
