/*
 * Shows menu entries as rows with a name and an icon, and reuses row views through a holder kept
 * in the view's tag. The icon is drawn by ActivityUtils.setMenuIcon, which receives both an image
 * view and a text view together with the entry and a white color.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;

public class RightMenuAdapter extends BaseListAdapter<MenuEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RightMenuHolder holder;
        // Views are looked up once when a row is inflated and are read back from the tag when that
        // row is recycled.
        if (convertView == null) {
            holder = new RightMenuHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_right_menu, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_right_menu_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_right_menu_icon);
            holder.iconTextView = (TextView) convertView.findViewById(R.id.item_right_menu_icon_tv);
            convertView.setTag(holder);
        } else {
            holder = (RightMenuHolder) convertView.getTag();
        }

        holder.nameView.setText(dataList.get(position).getName());
        // Called on every bind with both icon views, so a recycled row is redrawn for its new
        // entry.
        ActivityUtils.setMenuIcon(context, holder.iconTextView, holder.iconView, dataList.get(position), R.color.color_ffffff);
        return convertView;
    }

    private class RightMenuHolder {
        private TextView nameView;
        private ImageView iconView;
        private TextView iconTextView;
    }

}
