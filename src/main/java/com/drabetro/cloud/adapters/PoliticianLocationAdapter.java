/*
 * Lists locations by name, each row with a trailing icon, and reuses row views through a holder
 * kept in the view's tag. The data list and context come from BaseListAdapter through updateData
 * in the constructor.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.List;

public class PoliticianLocationAdapter extends BaseListAdapter<PoliticianLocationListEntity>{
    public PoliticianLocationAdapter(Context context, List<PoliticianLocationListEntity> mList) {
        updateData(context, mList);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PoliticianLocationHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.politician_location_list_item,
                    null);
            viewHolder = new PoliticianLocationHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.politician_location_name);
            viewHolder.iconView = (TextView) convertView.findViewById(R.id.politician_tv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoliticianLocationHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(dataList.get(position).getName());
        // Every row gets the same fixed text icon and color, and it is reapplied on each bind
        // rather than only when the row is inflated.
        BgTool.setTextBgIcon(context, viewHolder.iconView,
                R.string.txicon_next_dark, R.color.color_c7c7c7);
        return convertView;
    }

    /**
     * Caches the two text views so findViewById runs only when a row is first inflated.
     */
    private static class PoliticianLocationHolder {
        TextView nameView;
        TextView iconView;
    }
}
