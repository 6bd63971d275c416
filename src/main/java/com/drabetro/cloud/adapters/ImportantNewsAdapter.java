/*
 * Draws each child of a grouped list of important news as a card, converting the entry to a
 * NewItem for the shared card builder.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.ImportantNewsEntity;
import com.drabetro.cloud.views.IphoneTreeView;

import java.util.ArrayList;
import java.util.List;

public class ImportantNewsAdapter extends GroupedNewsAdapter {
    public ImportantNewsAdapter(ArrayList<String> titleName, ArrayList<List<ImportantNewsEntity.ImportantNews>> lists, IphoneTreeView treeView, Context mContext) {
        super(titleName, lists, treeView, mContext);
    }

    @Override
    protected View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // The position passed is groupPosition * childPosition, so group 2, child 3 gives 6 and
        // every child of group 0 gives 0. No item list is passed, only the tree view.
        return CardNewsItemUtils.getNewsItemView(context, ActivityUtils.importantNewsToNewItem(lists.get(groupPosition).get(childPosition)), convertView, parent, groupPosition * childPosition, null, treeView);
    }
}
