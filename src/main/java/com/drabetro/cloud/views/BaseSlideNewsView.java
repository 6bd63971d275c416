/*
 * Shows slide articles in a ViewPager and reports taps to a SingleTouchListener. bindData copies
 * the entity's articles into a private list, and the inner adapter builds one page per article
 * from that list. The view stays hidden until a bind supplies at least one slide, and the bound
 * entity is kept so callers can read it back.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Slides, each an article's picture and title; a tap reports the slide's position. Hidden without slides. */
public class BaseSlideNewsView extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * Filled by addAll, so the pager only reads what the last bindData copied.
     */
    private final List<NewItem> slides = new ArrayList<>();
    private SlideNewsEntity slideEntity;
    private SingleTouchListener singleTouchListener;

    public BaseSlideNewsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.base_slide_news_view, this, true);
        viewPager = findViewById(R.id.slide_viewpager);
        viewPager.setAdapter(new SlideAdapter());
        setVisibility(GONE);
    }

    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    public void bindData(SlideNewsEntity entity) {
        slideEntity = entity;
        slides.clear();
        // A null entity or a null list leaves the list empty, which hides the view below.
        if (entity != null && entity.getLists() != null) {
            slides.addAll(entity.getLists());
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every page and
        // rebuild the pages from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        // Goes back to the first slide, because the old index may lie past the end of a shorter
        // list.
        viewPager.setCurrentItem(0);
        setVisibility(slides.isEmpty() ? GONE : VISIBLE);
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as gone on notifyDataSetChanged, so no stale page survives
            // a rebind.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(getContext()).inflate(R.layout.slide_news_item, container, false);
            NewItem item = slides.get(position);
            ((TextView) page.findViewById(R.id.slide_title)).setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) page.findViewById(R.id.slide_image));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after the pages were built
                    // still receives taps.
                    if (singleTouchListener != null) {
                        // The page index equals the index in the bound entity's list; for example,
                        // tapping the third slide reports 2.
                        singleTouchListener.onSingleTouch(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
