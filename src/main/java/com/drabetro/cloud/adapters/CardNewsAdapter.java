/*
 * Shows each row of the inherited news list as a card by passing the row's item, the whole list
 * and the ListView to a shared card builder; both constructors only forward to the parent.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

public class CardNewsAdapter extends NewsListAdapter2{
	public CardNewsAdapter(Context context, List<NewItem> mList, int catListid, ListView listView) {
		super(context, mList, catListid, listView);
	}

    public CardNewsAdapter(Context context, List<NewItem> mList, ListView listView) {
        super(context, mList, listView);
    }

    @Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Indexes items directly by position, so each list row maps to the data entry at the same
		// index with no offset.
		return CardNewsItemUtils.getNewsItemView(context, items.get(position), convertView, parent, position, items, listView);
	}
}
