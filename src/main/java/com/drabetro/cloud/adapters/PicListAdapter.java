/*
 * Shows local image paths as a grid of square cells, each with a selection toggle. setData
 * replaces the paths with a copy and stores the shared selected list and a listener; getItemView
 * marks a cell selected when its path is in that list, and tapping the toggle reports the position
 * to the listener and redraws. The adapter only reads selectedItems, so the listener's owner has
 * to keep it current.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.fragments.PicItemFragment;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends BaseListAdapter<String> {

    /**
     * Loading and empty paths show the same placeholder and failures a separate one; RGB_565 uses
     * two bytes per pixel instead of four, and EXACTLY scaling decodes close to the view's size.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable
            .loading_more_default_bg)
            .showImageForEmptyUri(R.drawable.loading_more_default_bg)
            .showImageOnFail(R.drawable.loadfail_more_default_bg).cacheInMemory
            (true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .resetViewBeforeLoading(false)
            .displayer(new SimpleBitmapDisplayer()).build();
    private PicItemFragment.OnItemSelectListener listener;
    private List<String> selectedItems;
    /**
     * Side length of each cell in pixels, computed once on first inflation; 0 means not yet
     * computed.
     */
    private int itemSize;

    public void setData(Context context, List<String> items, List<String> selectedItems, PicItemFragment.OnItemSelectListener listener) {
        this.context = context;
        // A null list leaves the previous items, selection and listener untouched and skips the
        // redraw.
        if (items != null) {
            this.items = new ArrayList<>(items);
            this.listener = listener;
            this.selectedItems = selectedItems;
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PicListHolder holder = null;
        if (convertView == null) {
            holder = new PicListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_picturelist, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_picturelist_image);
            holder.select = (ImageView) convertView.findViewById(R.id.item_picturelist_select);
            holder.background = convertView.findViewById(R.id.item_picturelist_bg);
            convertView.setTag(holder);

            if (itemSize == 0) {
                int ScreenWidth = ScreenUtils.getScreenWidth(context);
                // Three cells across with four gaps: on a 1080-pixel-wide screen where the dimen
                // resolves to 10 pixels, (1080 - 40) / 3 gives 346 after truncation.
                itemSize = (int) ((ScreenWidth - context.getResources().getDimension(R.dimen.DIMEN_10PX) * 4) / 3f);
            }
            // Sizes are applied only to new cells; a recycled cell already carries them.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            holder.image.setLayoutParams(params);

            RelativeLayout.LayoutParams bgparams = (RelativeLayout.LayoutParams) holder.background.getLayoutParams();
            bgparams.height = itemSize;
            bgparams.width = itemSize;
            holder.background.setLayoutParams(bgparams);

        } else {
            holder = (PicListHolder) convertView.getTag();
        }
        ImageLoaderUtils.displayImage(context, "file://" + items.get(position), holder.image, R.drawable.loading_more_default_bg, displayOptions);
        if (selectedItems.contains(items.get(position))) {
            holder.select.setImageResource(R.drawable.picture_selected);
            holder.background.setVisibility(View.VISIBLE);
        } else {
            holder.select.setImageResource(R.drawable.picture_no_selected);
            holder.background.setVisibility(View.GONE);
        }
        // Copied into a final local so the click handler keeps this cell's position.
        final int index = position;
        holder.select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                // Redraws after the listener runs so the toggle and overlay reflect the updated
                // selection list.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class PicListHolder {
        private ImageView image;
        private ImageView select;
        private View background;
    }
}
