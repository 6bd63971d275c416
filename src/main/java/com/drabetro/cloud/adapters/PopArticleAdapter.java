/*
 * Builds the menu of article actions shown in a popup, each entry drawn as its label and an icon
 * decoded from a drawable resource. Without a supplied list the constructor creates the default
 * entries, which depend on whether comments are allowed and whether the page is an article.
 * updateCollectItem rewrites the entry at index 1 to switch between collect and uncollect.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.PopArticleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章页popwindow adapter
 * 点赞、收藏、分享、评论、字号/下载、亮度
 */
public class PopArticleAdapter extends BaseListAdapter<PopArticleItemEntity> {
    private boolean isArticle;//是否为文章，文章显示字号改变，图集显示图集下载
    private boolean canComment;//是否有评论

    public PopArticleAdapter(Context context, List<PopArticleItemEntity> items, boolean isArticle) {
        this.isArticle = isArticle;
        // Must be read before createItems runs, since it decides whether share and comment entries
        // are added; the context must be an Activity for this cast.
        canComment = ActivityUtils.isCanComment((Activity) context);
        if (items == null) {
            setData(context, createItems(context));
        } else {
            setData(context, items);
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PopArticleHolder holder = null;
        if (convertView == null) {
            holder = new PopArticleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ppw_comment_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvAppName);
            convertView.setTag(holder);
        } else {
            holder = (PopArticleHolder) convertView.getTag();
        }
        holder.name.setText(items.get(position).getName());
        // getId is passed as a resource id to decodeResource, so it has to name a drawable; the
        // bitmap is decoded again on every bind.
        holder.icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).getId()));
        return convertView;
    }

    public void updateCollectItem(boolean iscollect) {
        if (iscollect) {
            // Index 1 is the collect entry in the default list, where like sits at 0; a supplied
            // list must keep the same order.
            items.set(1, new PopArticleItemEntity(context.getString(R.string.uncollect), R.drawable.pop_favorites, 1));
        } else {
            items.set(1, new PopArticleItemEntity(context.getString(R.string.collect), R.drawable.pop_favorites, 1));
        }

        notifyDataSetChanged();
    }

    class PopArticleHolder {
        ImageView icon;
        TextView name;
    }

    private List<PopArticleItemEntity> createItems(Context context) {
        List<PopArticleItemEntity> POPArticleItems = new ArrayList<>();
        //赞
        POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.zan), R.drawable.pop_good, 0));
        //收藏
        POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.collect), R.drawable.pop_favorites, 1));
        // With comments allowed the list has six entries, codes 0 to 5; without them it has four,
        // with codes 0, 1, 4 and 5.
        if (canComment) {
            //分享
            POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.share), R.drawable.pop_share, 2));
            //评论
            POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.comment), R.drawable.pop_comment, 3));
        }
        //图集显示图集下载，文字显示字号改变
        if (isArticle) {
            // Code 4 is shared by the text size and download entries, so which one appears depends
            // only on isArticle.
            POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.change_textsize), R.drawable.pop_fontsize,
                    4));
        } else {
            POPArticleItems.add(new PopArticleItemEntity(context.getString(R.string.change_download), R.drawable.pop_down,
                    4));
        }

        //屏幕亮度
        POPArticleItems
                .add(new PopArticleItemEntity(context.getString(R.string.change_screen_light), R.drawable.pop_light, 5));
        return POPArticleItems;
    }
}
