/*
 * Fills a grid with service entries, each cell showing the entry's name and an icon loaded from
 * its URL with a placeholder drawable. The list is fixed at construction; positions index it
 * directly and also serve as item ids. PersonalMoreAdapter in this document builds one of these
 * per category for that category's inner grid.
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
import com.drabetro.cloud.entities.PersonalServiceMoreListEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.List;

public class PersonalGridAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalServiceMoreListEntity> items;

    public PersonalGridAdapter(Context context, List<PersonalServiceMoreListEntity> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonalGridHolder holder = null;
        // Inflation and the two findViewById lookups happen only for a new cell; recycled cells
        // reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new PersonalGridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personalmore_gridview_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.im_gridimage);
            convertView.setTag(holder);
        } else {
            holder = (PersonalGridHolder) convertView.getTag();
        }
        // Both the text and the image are set on every call, since a recycled cell still shows
        // another position's content until overwritten.
        holder.name.setText(items.get(position).getName());
        ImageLoaderUtils.displayImage(context, items.get(position).getIco(), holder.icon, R.drawable
                .loading_default_bg_1v1, ImageOptionsUtils
                .getListOptions(9));
        return convertView;
    }

    class PersonalGridHolder {
        private TextView name;
        private ImageView icon;
    }

}
