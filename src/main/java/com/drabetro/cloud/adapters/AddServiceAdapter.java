/*
 * Binds a list of service entries to rows that each show the entry's name and an icon loaded from
 * its URL through ImageLoaderUtils, with a placeholder drawable. Callers swap the whole list
 * through setItems, which triggers a redraw; getCount, getItem and getView read whichever list is
 * current.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.List;

/**
 *添加服务列表的adapter
 */
public class AddServiceAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalServiceItemEntity> items;

    public AddServiceAdapter(Context context, List<PersonalServiceItemEntity> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Stores the given reference rather than a copy, so the caller's list is what gets drawn;
     * notifyDataSetChanged makes the attached view rebuild its rows.
     */
    public void setItems(List<PersonalServiceItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null before the adapter is attached, since its size is read
        // directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddServiceHolder holder = null;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // has its two views looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_service, null);
            holder = new AddServiceHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.personaladdimage);
            holder.name = (TextView) convertView.findViewById(R.id.add_text);
            convertView.setTag(holder);
        } else {
            holder = (AddServiceHolder) convertView.getTag();
        }
        // Name and image are set on every call, because a recycled row still shows its previous
        // position until overwritten.
        holder.name.setText(items.get(position).getName());
        ImageLoaderUtils.displayImage(context, items.get(position).getIco(), holder.icon, R.drawable.sub_default, ImageOptionsUtils
                .getListOptions(7));
        return convertView;
    }

    class AddServiceHolder {
        private TextView name;
        private ImageView icon;
    }

}
