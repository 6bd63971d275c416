/*
 * Shows one row per goods module, made of a themed divider line, the module name and a grid of its
 * goods. Tapping a goods cell opens the goods detail screen, passing that goods id and the
 * statement text held by the adapter.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.IntegarlGoodDetailActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.entities.ModuleLoopEntity;
import com.drabetro.cloud.views.LineGridView;

import java.util.List;

/**
 * 类描述 :模块适配器
 */

@SuppressLint("InflateParams")
public class ModuleLoopAdapter extends BaseListAdapter<ModuleLoopEntity> {

	/**
	 * Read when a goods cell is tapped, so calling setStatement after binding still reaches later
	 * taps.
	 */
	private String statement;

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		ModuleViewHolder holder = null;
		if (convertView == null) {
			holder = new ModuleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.integarl_module, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.module_name);
			holder.gridView = (LineGridView) convertView.findViewById(R.id.gv);
			holder.lineView = convertView.findViewById(R.id.line_theme);
			convertView.setTag(holder);
		} else {
			holder = (ModuleViewHolder) convertView.getTag();
		}

		// The divider colour is refreshed on every bind, even when the entry is null.
		holder.lineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
		final ModuleLoopEntity moduleLoopEntity = dataList.get(position);
		if (null != moduleLoopEntity) {
			final List<GoodsEntity> module_data = moduleLoopEntity.getModule_data();
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Here position is the grid cell's index, which shadows the outer row
					// position; a null goods list or a null entry opens nothing.
					if (null != module_data && null != module_data.get(position)) {
						String goods_id = module_data.get(position).getGoods_id();
						openGoodsDetail(goods_id);
					}
				}

				private void openGoodsDetail(String goods_id) {
					Intent gotoIntent = new Intent(context, IntegarlGoodDetailActivity.class);
					gotoIntent.putExtra("goods_id", goods_id);
					gotoIntent.putExtra("statement", statement);
					context.startActivity(gotoIntent);
				}
			});

			// Each bind builds a new GoodsAdapter for the grid, so a recycled row shows only the
			// current module's goods.
			GoodsAdapter adapter = new GoodsAdapter();
			holder.gridView.setAdapter(adapter);
			adapter.setData(context, module_data);
			holder.nameText.setText(moduleLoopEntity.getModule_name());
		}
		return convertView;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	private class ModuleViewHolder {
		public TextView nameText;
		public LineGridView gridView;
		public View lineView;
	}
}
