/*
 * Mixes news rows with one optional service-grid row in a single list. When servicePos is zero or
 * more, the row at that position is the service grid and every later row maps to the data item one
 * index lower; a negative servicePos means no grid row. Data rows whose content id is null or
 * empty render as non-clickable section titles, while the rest are drawn by NewsItemUtils.
 * updateData swaps the items, services and grid position together, then hands the items to setData
 * of the base class.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.helpers.ReadStateHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.PersonalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class PersonalListAdapter extends com.drabetro.cloud.adapters.BaseListAdapter {

    protected int columnId = 2;
    private List<PersonalServiceItemEntity> services = new ArrayList<>();
    /**
     * Adapter position of the service-grid row, or -1 for none; getCount, getNewsItem, isEnabled
     * and getDataIndex all branch on it.
     */
    private int servicePos = -1;
    /**
     * Gets the position after each drawn title row, e.g. 4 for a title at position 3; contains is
     * checked first so each value is added once.
     */
    private List<Integer> exposedPositions = new ArrayList<>();
    private PersonalView.PersonalItemListener listener;
    protected ListView listView;

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    public PersonalListAdapter(Context context, List<NewItem> items, int catListid, int servicePos, PersonalView.PersonalItemListener listener,
                               ListView listView)
    {
        this.columnId = catListid;
        this.servicePos = servicePos;
        this.listener = listener;
        this.listView = listView;
        setData(context, items);
    }

    public void updateData(Context context, List<NewItem> items, List<PersonalServiceItemEntity> services, int servicePos) {
        this.services = services;
        this.servicePos = servicePos;
        setData(context, items);
    }

    @Override
    public int getCount() {
        // With 5 news items and servicePos 2 the list shows 6 rows, the third being the grid.
        return servicePos >= 0 ? items.size() + 1 : items.size();
    }

    public NewItem getNewsItem(int position) {
        return position == servicePos ? new NewItem() : (NewItem) items.get(getDataIndex(position));
    }

    @Override
    public boolean isEnabled(int position) {
        // The grid row and title rows, whose content id is null or empty, are not clickable; other
        // rows defer to the base class with the data index rather than the adapter position.
        return position == servicePos ? false : (getNewsItem(position).getContentid() == null || "".equals(getNewsItem
                (position).getContentid())) ? false
                : super.isEnabled(getDataIndex(position));
    }

    public int getDataIndex(int pos) {
        // With servicePos 2, positions 0 and 1 map to items 0 and 1 and position 3 maps to item 2;
        // with -1 the position is used as is.
        return pos >= servicePos && servicePos >= 0 ? pos - 1 : pos;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        //定位item如果是服务中心
        if (position == servicePos) {
            convertView = getFooterView(convertView);
        } else {
            NewItem newItem = (NewItem) items.get(getDataIndex(position));
            if (newItem == null) {
                convertView = convertView;
            } else if (getNewsItem(position).getContentid() == null || "".equals(getNewsItem(position).getContentid())) {

                if (!exposedPositions.contains(position + 1)) {
                    exposedPositions.add(position + 1);
                }
                convertView = getTitleView(convertView, newItem);
            } else {
                convertView = getNewsView(position, convertView, parent);

            }
        }

        return convertView;
    }

    protected View getNewsView(int position, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, (NewItem) items.get(getDataIndex(position)), position, columnId, convertView,
                                             parent, listView);
    }

    private View getTitleView(View convertView, NewItem newItem) {
        PersonalNewsHolder cvHolder;
        // A view is reused only if it carries a title holder under this layout key, so a recycled
        // news view is replaced by a fresh title layout.
        if (convertView == null || convertView.getTag(R.layout.personal_lisview_position) == null) {
            cvHolder = new PersonalNewsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_lisview_position, null);
            cvHolder.title = (TextView) convertView.findViewById(R.id.news_item_special);
            cvHolder.container = convertView.findViewById(R.id.LL_j);
            // Theme color is set only at inflation, so a reused title view keeps the color it got
            // then.
            cvHolder.container.setBackgroundColor(ActivityUtils.getThemeColor(context));
            convertView.setTag(R.layout.personal_lisview_position, cvHolder);
        } else {
            cvHolder = (PersonalNewsHolder) convertView.getTag(R.layout.personal_lisview_position);
        }
        cvHolder.title.setText(newItem.getTitle());
        ReadStateHelper.setReadState(context, newItem.getIsReaded(), cvHolder.title);
        return convertView;
    }

    private class PersonalNewsHolder {
        private TextView title;
        private View container;
    }

    private View getFooterView(View convertView) {
        PersonalFooterHolder holder = null;
        if (convertView == null || convertView.getTag(R.layout.personal_listview_footer) == null) {
            holder = new PersonalFooterHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_listview_footer, null);
            holder.galleryLayout = (LinearLayout) convertView.findViewById(R.id.ll_gallery);
            convertView.setTag(holder);
        } else {
            holder = (PersonalFooterHolder) convertView.getTag(R.layout.personal_listview_footer);
        }
        // A new PersonalView is built from the current services on each bind and replaces the
        // gallery's children, so services passed to updateData show the next time this row is
        // drawn.
        if (servicePos != -1) {
            PersonalView personview = new PersonalView(context, services);
            personview.setOnGridItemClickListener(listener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.galleryLayout.removeAllViews();
            holder.galleryLayout.addView(personview, params);
        }

        return convertView;
    }

    private class PersonalFooterHolder {
        private LinearLayout galleryLayout;

    }
}
