/*
 * Renders one row per gallery group: its cover bitmap or a placeholder, a title made of the group
 * name and its video count wrapped in two string resources, and a trailing icon. The holder is
 * stored as the view tag, so recycled rows skip the findViewById lookups.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.cmstopcloud.librarys.utils.BgTool;

public class GalleryGroupAdapter extends BaseListAdapter<VideoUploadActivity.GalleryGroup> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adp_gallerygroup, null);
            holder = new GroupHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gallerygroup_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_gallerygroup_title);
            holder.icon = (TextView) convertView.findViewById(R.id.item_gallerygroup_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The icon is reapplied on every bind, not only on inflation, because the same call runs
        // for new and recycled rows alike.
        BgTool.setTextBgIcon(mContext, holder.icon, R.string.txicon_next_dark, R.color.color_999999);
        // The title is the name, the left string, the count and the right string in that order; a
        // group named "Camera" with 5 videos gives "Camera", left string, "5", right string.
        holder.title.setText(items.get(position).getName() + mContext.getString(R.string.gallery_submit_left) + items.get(position).getVideos().size() + mContext.getString(R.string.gallery_submit_right));
        // A group with no cover gets the placeholder, so a recycled row never keeps the previous
        // group's bitmap.
        if (items.get(position).getCover() != null) {
            holder.image.setImageBitmap(items.get(position).getCover());
        } else {
            holder.image.setImageResource(R.drawable.loading_more_default_bg);
        }
        return convertView;
    }

    private class GroupHolder {
        private ImageView image;
        private TextView title;
        private TextView icon;
    }
}
