/*
 * Supplies the news rows of a personal list as card views, leaving the mapping from row to data
 * entry to the parent's getDataIndex.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PersonalView;

import java.util.List;

public class PersonalNewsAdapter extends PersonalListAdapter {
    public PersonalNewsAdapter(Context context, List<NewItem> mList, int catListid, int servicePos, PersonalView.PersonalItemListener listener, ListView listView) {
        super(context, mList, catListid, servicePos, listener, listView);
    }

    @Override
    protected View getNewsView(int position, View convertView, ViewGroup parent) {
        // The item is looked up through getDataIndex, but the builder receives the raw row
        // position, so the two differ whenever getDataIndex shifts the index.
        return CardNewsItemUtils.getNewsItemView(context, items.get(getDataIndex(position)), convertView, parent, position, items, listView);
    }
}
