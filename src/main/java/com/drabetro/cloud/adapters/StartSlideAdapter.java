/*
 * Pages through three fixed start-up slides. Every image is decoded and wrapped in an ImageView
 * once, in the constructor. The pager then adds and removes those same views and uses each view as
 * its own page key.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.bozhou.R;
import com.wondertek.cj_yun.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StartSlideAdapter extends PagerAdapter {

	/**
	 * The page count follows this array's length.
	 */
	private int[] slideResIds = new int[] { R.drawable.slide_one,
			R.drawable.slide_two, R.drawable.slide_three };
	private Context context;
	private List<ImageView> imageViews;
	private OnImageViewClickListener listener;

	public void setOnImageViewClickListener(OnImageViewClickListener listener) {
		this.listener = listener;
	}

	public StartSlideAdapter(Context context) {
		this.context = context;
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < slideResIds.length; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// When AppConfig disables slide clicks the views get no click handler at all.
			// Otherwise the listener is read at tap time, so it may be set after construction.
			if (!AppConfig.disableSlideClick) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (StartSlideAdapter.this.listener != null) {
							StartSlideAdapter.this.listener.onImageViewClick(v);
						}
					}
				});
			}
			loadSlideImage(iv, this.slideResIds[i]);
			imageViews.add(iv);
		}
	}

	/**
	 * The removed view stays in imageViews, so a later instantiateItem adds the same instance
	 * back.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(imageViews.get(position));
	}

	// 这个方法用来判断instantiateItem(ViewGroup container, int position)这个方法返回的是否是view的对象
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 返回要滑动的view的个数
	@Override
	public int getCount() {
		return imageViews.size();
	}

	/**
	 * PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
	 * pages that already exist.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View view, int position) {
		ImageView imageview = imageViews.get(position);
		((ViewPager) view).addView(imageview);
		return imageview;
	}

	private void loadSlideImage(ImageView iv, int source) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and has no alpha, which halves the
		// memory these images take.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream in = context.getResources().openRawResource(source);
		Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
		try {
			// The stream is closed after decoding, and a failure to close is only printed. If
			// decoding fails, bm is null and the drawable holds no bitmap.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
		iv.setImageDrawable(bd);
	}

	public interface OnImageViewClickListener {
		 void onImageViewClick(View view);
	}
}
