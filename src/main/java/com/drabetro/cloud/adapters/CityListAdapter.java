/*
 * Feeds an expandable city list in which groups are CityGroup entries, children are their cities,
 * and each row shows only a name in a TextView. The accessors check the list, the index and the
 * nested city list before reading, so a missing group or city yields zero children, a null item or
 * a fallback name instead of an exception. The IphoneTreeView callbacks work from the same data:
 * getTreeChildType reports where a child sits in its group, updateGroupHeader relabels a header
 * view the tree view supplies, and a per-group map keeps the status codes the tree view stores.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.IphoneTreeView;

import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseExpandableListAdapter implements
        IphoneTreeView.TreeGroupCallback {

    private Context context;
    private List<CityEntity.CityGroup> cityGroups;
    private IphoneTreeView treeView;
    /**
     * Status codes keyed by group position, written and read only through setGroupStatus and
     * getGroupStatus; a group never written reads as 0.
     */
    private HashMap<Integer, Integer> groupStatusMap;

    @SuppressLint("UseSparseArrays")
    public CityListAdapter(Context context,
                           List<CityEntity.CityGroup> cityGroups, IphoneTreeView treeView) {
        this.context = context;
        this.cityGroups = cityGroups;
        this.treeView = treeView;
        this.groupStatusMap = new HashMap<Integer, Integer>();
    }

    public void setCityGroups(List<CityEntity.CityGroup> cityGroups) {
        // A null list is ignored, so the adapter keeps showing the previous groups instead of
        // clearing.
        if (cityGroups != null) {
            this.cityGroups = cityGroups;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return cityGroups == null ? 0 : cityGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any missing level counts as zero children, so a group past the end of the data or with
        // no city list still draws without children.
        if (cityGroups == null || cityGroups.size() <= groupPosition
                || cityGroups.get(groupPosition) == null
                || cityGroups.get(groupPosition).getCitys() == null) {
            return 0;
        }
        return cityGroups.get(groupPosition).getCitys().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (cityGroups == null || cityGroups.size() <= groupPosition) {
            return null;
        }
        return cityGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (cityGroups == null
                || cityGroups.size() <= groupPosition
                || cityGroups.get(groupPosition).getCitys() == null
                || cityGroups.get(groupPosition).getCitys().size() <= childPosition) {
            return null;
        }
        CityEntity.CityGroup.City city = cityGroups.get(groupPosition).getCitys()
                .get(childPosition);
        return city;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child ids are just the index inside the group, so the first child of each group has id
        // 0, and ids follow positions rather than the cities themselves.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        TextView textView;
        // Group rows are bare TextViews, so a recycled convertView is the label itself and needs
        // no holder tag.
        if (convertView == null) {
            textView = createGroupHeaderView(context);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }

        // Fallback label used when the group or its name is missing.
        String name = "#";
        if (cityGroups != null && cityGroups.size() > groupPosition
                && cityGroups.get(groupPosition) != null
                && cityGroups.get(groupPosition).getName() != null) {
            name = cityGroups.get(groupPosition).getName();
        }
        textView.setText(name);
        return convertView;
    }

    /**
     * Builds the group label in code: full width, a fixed height and left padding from dimen
     * resources, vertically centred, 14dp text, with fixed text and background colours.
     */
    public TextView createGroupHeaderView(Context context) {
        TextView text = new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, (int) context
                .getResources().getDimension(R.dimen.DIMEN_60PX)));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding((int) context.getResources().getDimension(R.dimen.DIMEN_20PX),
                0, 0, 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        text.setTextColor(context.getResources().getColor(R.color.color_666666));
        text.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        TextView textView;
        if (convertView == null) {

            // Child rows are inflated from a layout, and the name TextView is stored as the tag so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adp_change_city, null);
            textView = (TextView) convertView
                    .findViewById(R.id.item_changecity_name);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // Stays empty when any level on the path to the city is missing; unlike group rows there
        // is no placeholder text.
        String name = "";
        if (cityGroups != null && cityGroups.size() > groupPosition
                && cityGroups.get(groupPosition).getCitys() != null
                && cityGroups.get(groupPosition).getCitys()
                .size() > childPosition
                && cityGroups.get(groupPosition).getCitys()
                .get(childPosition) != null
                && cityGroups.get(groupPosition).getCitys()
                .get(childPosition).getName() != null) {
            name = cityGroups.get(groupPosition).getCitys().get(childPosition)
                    .getName();
        }
        textView.setText(name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getTreeChildType(int groupPosition, int childPosition) {
        // Returns 2 when childPosition is the group's last child, 0 when childPosition is -1 and
        // the group is collapsed, and 1 otherwise. For a group of 3 cities, child 2 gives 2 and
        // child 1 gives 1; for an empty group size - 1 is -1, so childPosition -1 gives 2 before
        // the expansion check is reached.
        int size = getChildrenCount(groupPosition);

        if (childPosition == size - 1) {
            return 2;
        } else if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void updateGroupHeader(View view, int groupPosition,
                                  int childPosition, int alpha) {
        // Uses the same name and "#" fallback as getGroupView; the supplied view is cast, so it
        // must be a TextView such as one from createGroupHeaderView.
        String name = "#";
        if (cityGroups != null && cityGroups.size() > groupPosition
                && cityGroups.get(groupPosition) != null
                && cityGroups.get(groupPosition).getName() != null) {
            name = cityGroups.get(groupPosition).getName();
        }
        ((TextView) view).setText(name);
    }

    @Override
    public void setGroupStatus(int groupPosition, int statusCode) {
        groupStatusMap.put(groupPosition, statusCode);
    }

    @Override
    public int getGroupStatus(int groupPosition) {
        // Groups with no stored status read as 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        }
        return 0;
    }

}
