/*
 * Lists service categories, each row showing the category name over an inner grid of that
 * category's services. Every bind builds a new PersonalGridAdapter for the row's services and sets
 * a click handler on the grid that opens the tapped service through ActivityLauncher. The context
 * must be an Activity, since it is cast to one when a service is opened.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.launcher.ActivityLauncher;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.PersonalMoreItemEntity;

import java.util.List;

//更多服务的列表适配器
public class PersonalMoreAdapter extends BaseAdapter {

    private java.util.List<PersonalMoreItemEntity> items;
    private Context context;
    private PersonalMoreActivity activity;


    public PersonalMoreAdapter(Context context, List<PersonalMoreItemEntity> items, PersonalMoreActivity activity) {
        super();
        this.context = context;
        this.items = items;
        this.activity = activity;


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
        PersonalMoreHolder holder = null;
        if (convertView == null) {
            holder = new PersonalMoreHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_more_item,null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_live);
            holder.gridView = (GridView) convertView.findViewById(R.id.personmore_gridview);
            holder.container = (LinearLayout)convertView.findViewById(R.id.LL_j);
            convertView.setTag(holder);
        } else {
            holder = (PersonalMoreHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getName());
        // The inner adapter is recreated on every bind, so a recycled row never shows another
        // category's services.
        PersonalGridAdapter personalGridviewAdapter = new PersonalGridAdapter(context, items.get(position).getServices());
        holder.gridView.setAdapter(personalGridviewAdapter);
        holder.container.setBackgroundColor(ActivityUtils.getThemeColor(context));
        // A transparent selector hides the grid's default press highlight.
        holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
                // position is the captured outer row and mposition the tapped cell; e.g. tapping
                // the third cell of row 1 opens service 2 of category 1, passing its name, from
                // value and local value.
                String url = items.get(position).getServices().get(mposition).getFrom();
                String local = items.get(position).getServices().get(mposition).getLocal();
                String name = items.get(position).getServices().get(mposition).getName();
                ActivityLauncher.openService((Activity) context, name, url,local, false);
            }
        });
        return convertView;
    }

    class PersonalMoreHolder {
        private TextView title;
        private GridView gridView;
        private LinearLayout container;
    }
}
