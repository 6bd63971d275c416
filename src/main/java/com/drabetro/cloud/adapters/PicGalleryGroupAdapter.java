/*
 * Lists groups of local images, each row showing the group's cover image, its name followed by the
 * image count between two bracketing strings, and a text icon drawn by BgTool. Items come through
 * the base class, and each row reads its group by position.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PicGalleryGroupAdapter extends BaseListAdapter<PicGalleryActivity.GalleryGroup> {
    /**
     * One options object is built per adapter and shared by every row's image load.
     */
    private DisplayImageOptions displayOptions = ImageOptionsUtils.getListOptions(1);

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PicGalleryGroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gallerygroup, null);
            holder = new PicGalleryGroupHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gallerygroup_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_gallerygroup_title);
            holder.icon = (TextView) convertView.findViewById(R.id.item_gallerygroup_icon);
            convertView.setTag(holder);
        } else {
            holder = (PicGalleryGroupHolder) convertView.getTag();
        }

        BgTool.setTextBgIcon(context, holder.icon, R.string.txicon_next_dark, R.color.color_999999);
        ImageLoaderUtils.displayImage(context, "file://" + items.get(position).getCoverPath(), holder.image, R.drawable.loading_more_default_bg,
                           displayOptions);
        // The count is the size of the group's image path list, so a group of 12 images shows its
        // name, the left string, 12 and the right string.
        holder.title.setText(items.get(position).getName() + context.getString(R.string.gallery_submit_left) + items.get(position).getImagePaths().size
                () + context.getString(R.string.gallery_submit_right));
        return convertView;
    }

    private class PicGalleryGroupHolder {
        private ImageView image;
        private TextView title;
        private TextView icon;
    }

}
