/*
 * Shows service categories as rows, each with a name and a grid of its services built by
 * ServiceGridAdapter. A tap on a grid cell is mapped back to the category's service list and
 * starts that service through ActivityLauncher with its name, source and local flag. The fragment
 * passed in is only stored here.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.actions.ActivityLauncher;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.fragments.ServiceFragment;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	private List<ServiceNameEntity> nameList;
	private Activity activity;
	private ServiceFragment fragment;
	public ServiceListAdapter(List<ServiceNameEntity> namelist,Activity mActivity,ServiceFragment parent) {
		nameList = namelist;
		activity = mActivity;
		this.fragment = parent;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return nameList == null ? 0 : nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cview, ViewGroup parent) {
		ServiceListHolder holder;
		if (cview == null) {
			holder = new ServiceListHolder();
			cview = LayoutInflater.from(activity).inflate(
					R.layout.service_listview_item, null);
			holder.nameView = (TextView) cview.findViewById(R.id.tv_live);
			holder.gridView = (GridView) cview.findViewById(R.id.gv);
			cview.setTag(holder);
		} else {
			holder = (ServiceListHolder) cview.getTag();
		}
		holder.nameView.setText(nameList.get(position).getName());
		// A new grid adapter is made on every bind, because a recycled row may hold a different
		// category.
		ServiceGridAdapter gridviewAdapter = new ServiceGridAdapter(
				activity, nameList.get(position).getServices());
		holder.gridView.setAdapter(gridviewAdapter);
		// A transparent selector removes the grid's default pressed highlight.
		holder.gridView.setSelector(new ColorDrawable(0));
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posin,
					long id) {
				int size = nameList.get(position).getServices().size();
				// Ignores the padding cell that ServiceGridAdapter adds for an odd count: with 3
				// services the grid has 4 cells, and a tap on index 3 does nothing.
				if (posin < size) {
					String from=nameList.get(position).getServices().get(posin).getFrom();
					boolean local=nameList.get(position).getServices().get(posin).isLocal();
					String name=nameList.get(position).getServices().get(posin).getName();
					// The local flag is sent as the string "true" or "false".
					ActivityLauncher.start(activity, name,from,""+local, true);
				}
			}
		});
		return cview;
	}

	class ServiceListHolder {

		private TextView nameView;
		private GridView gridView;
	}

}
