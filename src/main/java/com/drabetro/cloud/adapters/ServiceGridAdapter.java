/*
 * Lays out services in a grid whose cell count is rounded up to an even number, and binds the
 * icon, name and keywords of each ServiceListEntity. The padding cell after the last service is
 * created but left unbound.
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
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {

	/**
	 * 集合上下文对象
	 */
	private List<ServiceListEntity> services;
	private Context context;

	public ServiceGridAdapter(Context context, List<ServiceListEntity> list) {
		this.context = context;
		services = list;
	}

	@Override
	public int getCount() {
		// An odd count gets one extra cell: 5 services give 6 cells, 4 give 4, and 0 give 0.
		return services.size() % 2 == 0 ? services.size() : services.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entity, so callers look the entity up in their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cview, ViewGroup parent) {
		ServiceGridHolder holder;
		if (cview == null) {
			holder = new ServiceGridHolder();
			cview = LayoutInflater.from(context).inflate(
					R.layout.service_gridview_item, null);
			holder.iconView = (ImageView) cview.findViewById(R.id.gd_iv);
			holder.titleView = (TextView) cview.findViewById(R.id.gd_title);
			holder.keywordsView = (TextView) cview.findViewById(R.id.gd_neirong);
			cview.setTag(holder);
		} else {
			holder = (ServiceGridHolder) cview.getTag();
		}
		// Binds every real cell and skips only the extra cell at index size, which exists only
		// when size is odd: with 5 services, index 5 of the 6 cells is skipped.
		if (position!= services.size()||services.size()%2<=0) {
			ImageLoaderUtils.display(context, services.get(position).getIco(), holder.iconView,
					R.drawable.loading_default_bg_1v1,
					ImageOptionsUtils.getListOptions(0));
			holder.titleView.setText(services.get(position).getName());
			holder.keywordsView.setText(services.get(position).getKeywords());
		}
		return cview;
	}

	class ServiceGridHolder {
		private ImageView iconView;
		private TextView titleView;
		private TextView keywordsView;
	}
}
