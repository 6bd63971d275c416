/*
 * Lists menu entries, each with a name and an icon on a colour-backed layout, and highlights one
 * selected index. As a drag-swap adapter it also lets a reorderable list exchange two entries.
 * Inflated rows are reused through a holder, so every bind resets each visual the row uses.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.cmstopcloud.librarys.drag.DragSwapAdapter;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.List;

public class MenuAdapter extends BaseListAdapter<MenuEntity> implements DragSwapAdapter {
	/**
	 * Index of the row to highlight; it starts at the first row.
	 */
	private int selectedPosition = 0;

	public MenuAdapter(Context context, List<MenuEntity> list) {
		setData(context, list);
		init(context);
	}

	private void init(Context context) {

	}

	/**
	 * Stores the index without refreshing, so the highlight moves only on the next bind, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int cur_pos) {
		this.selectedPosition = cur_pos;
	}

	class MenuViewHolder {
		TextView nameText;
		ImageView iconView;
		TextView titleText;
		private RelativeLayout iconLayout;
		View background;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		if (convertView == null) {
			holder = new MenuViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adp_frameleft_listview, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.ivAppIcon_tv);
			holder.iconLayout = (RelativeLayout) convertView
					.findViewById(R.id.ivAppIcon_laytou);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ivAppIcon);
			holder.titleText = (TextView) convertView
					.findViewById(com.zt.player.R.id.text);
			holder.background = convertView.findViewById(R.id.ivAppIcon_bg);

			// The holder tag lets a recycled convertView skip inflation and the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		MenuEntity appMenu = dataList.get(position);
		if (dataList.size() != 0) {
			holder.titleText.setText(appMenu.getName());
			ActivityUtils.setMenuIcon(context, holder.nameText,
					holder.iconView, appMenu, R.color.color_ffffff);
			// Only the selected row shows the background view; every other row hides it, which
			// clears any highlight a recycled row carried.
			if (position == selectedPosition) {
				holder.background.setVisibility(View.VISIBLE);
			} else {
				holder.background.setVisibility(View.GONE);
			}
		}
		// An entry with no icon colour gets zero padding; one with a colour gets DIMEN_10PX on all
		// four sides of the icon.
		if (StringUtils.isEmpty(dataList.get(position).getIconcolor())){
			holder.iconLayout.setPadding(0,0,0,0);
		}else {
			holder.iconLayout.setPadding(getIconPadding(),getIconPadding(),getIconPadding(),getIconPadding());
		}

		holder.iconLayout.setBackgroundDrawable(ActivityUtils.getMenuColorBg(
				context, appMenu.getIconcolor()));
		return convertView;
	}

	private int getIconPadding() {
		return (int) context.getResources().getDimension(R.dimen.DIMEN_10PX);
	}

	/**
	 * Exchanges the two entries in place in dataList and redraws. selectedPosition is an index and
	 * stays where it is rather than following the moved entry. Equal positions leave the list
	 * unchanged.
	 */
	@Override
	public void swap(int firstPosition, int secondPosition) {
		List<MenuEntity> objects = dataList;
		MenuEntity temp = objects.get(firstPosition);
		objects.set(firstPosition, objects.get(secondPosition));
		objects.set(secondPosition, temp);
		notifyDataSetChanged();
	}

}
