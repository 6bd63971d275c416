/*
 * Shows one page of a paged service grid, with a "more" cell after the last service on the final
 * page. The constructor copies every service from the page's first index to the end of the list,
 * so items can hold more than one page; getCount limits how many cells are drawn, and getView
 * renders the cell whose position equals the copied count as "more".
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

import java.util.ArrayList;
import java.util.List;

/**
 * 按页显示服务功能，最后一页末尾为"更多"
 */
public class PersonalServicePageAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalServiceItemEntity> items;
    private int pageIndex;
    private int pageSize;
    /**
     * Size of the full service list, kept because items holds only the tail from this page on.
     */
    private int totalCount;

    public PersonalServicePageAdapter(Context context, List<PersonalServiceItemEntity> items, int pageIndex, int pageSize) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.items = new ArrayList<>();
        this.totalCount = items.size();
        // First service of this page: with pageSize 8, page 1 starts at index 8.
        int list_index = pageIndex * pageSize;
        for (int i = list_index; i < items.size(); i++) {
            this.items.add(items.get(i));
        }
    }

    @Override
    public int getCount() {
        //计算当前页条数
        int i = totalCount / pageSize;
        // Example with pageSize 8 and 10 services: page 1 is the last page and returns 10 + 1 - 8
        // = 3, which is two services plus "more". Other pages return pageSize.
        return pageIndex == i ? totalCount + 1 - pageSize * pageIndex : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Reads from the copied tail, so position 0 is this page's first service.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalServiceHolder holder = null;
        if (convertView == null) {
            holder = new PersonalServiceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_gridview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
            convertView.setTag(holder);
        } else {
            holder = (PersonalServiceHolder) convertView.getTag();
        }
        // Only reached on the last page, where items holds exactly the remaining services; e.g.
        // with 10 services and pageSize 8, page 1 copies 2 items and position 2 becomes "more".
        if (position == items.size()) {
            holder.icon.setBackgroundResource(R.drawable.moreserve);
            holder.name.setText(context.getString(R.string.more));
        } else {
            holder.name.setText(items.get(position).getName());
            ImageLoaderUtils.displayImage(context, items.get(position).getIco(), holder.icon, R.drawable.sub_default,
                    ImageOptionsUtils
                            .getListOptions(7));
        }

        return convertView;
    }

    class PersonalServiceHolder {
        ImageView icon;
        TextView name;
    }

}
