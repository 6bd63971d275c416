/*
 * Builds news list rows in one of four layouts, chosen per row from displayStyle, the item's
 * thumbnails and appid, and whether the row is a tagged special row. Style 1 hands normal rows to
 * NewsItemUtils. Any other style builds a three-thumbnail row for appid 2 items that have
 * thumbnails, and a single-thumbnail row otherwise, with thumbnail sizes from computeSpace and
 * applyThumbSize. Each layout keeps its holder under its own layout id as the tag key, so a
 * recycled view from another layout is found by a null tag and inflated again. tags, displayStyle
 * and listView are set by the constructor and updateData and read on every bind.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.newsstate.NewsStateUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CmsRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewItem> {

    /**
     * 1 is the plain mode. updateData replaces it with guide: 2 shows the time line in
     * three-thumbnail rows, and any other value hides it.
     */
    private int displayStyle = 1;
    /**
     * Titles that mark a row as special, but only when that row's contentid is null. isEnabled and
     * both special-row checks use the same test.
     */
    private List<String> tags;
    /**
     * Passed on to NewsItemUtils for rows drawn in style 1.
     */
    private final ListView listView;

    public NewsListAdapter(Context context, List<NewItem> items, List<String> tags, ListView listView) {
        this.tags = tags;
        this.listView = listView;
        initData(context, items);
    }

    /**
     * The old tags list is emptied in place before the field switches to the new list.
     * displayStyle changes after initData, so it must be read at bind time and not during
     * initData.
     */
    public void updateData(Context context, List<NewItem> items, List<String> tags, int guide) {
        this.tags.clear();
        this.tags = tags;
        initData(context, items);
        displayStyle = guide;
    }

    @Override
    public boolean isEnabled(int position) {
        // && binds tighter than ?:, so a row is disabled only when its title is in tags and it has
        // no contentid. Every other row uses the base class result.
        return tags.contains(getItem(position).getTitle()) && getItem(position).getContentid() == null ? false : super.isEnabled(position);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        NewItem newItem = items.get(position);
        // A null entry is not bound; the recycled view comes back untouched.
        if (newItem == null) {
            return convertView;
        }
        if (displayStyle == 1) {// 普通模式，不分行列
            // In plain mode the special-row test decides between the special view and the shared
            // item view.
            return tags.contains(getItem(position).getTitle()) && getItem(position).getContentid() == null ? createSpecialView(convertView, newItem)
                    : NewsItemUtils.getNewsItemView(mContext, items.get(position), position, convertView, parent, listView);
        } else {// 分行列模式
            // When the item has no thumbs list, the '$'-separated images string is used instead.
            List<String> thumbs = newItem.getThumbs();
            if (thumbs == null || thumbs.size() <= 0) {
                String images = newItem.getImages();
                thumbs = splitThumbs(images);
            }

            int appid = newItem.getAppid();
            // The three-thumbnail layout is used only for appid 2 with at least one thumbnail.
            // Everything else falls to the single-thumbnail branch.
            if (thumbs != null && thumbs.size() > 0 && appid == 2) {// 取多图，只显示三个图
                ThumbGridHolder gvHolder;
                // Checking the tag under this layout's id also catches a recycled view built for
                // another layout, which has no holder under this key.
                if (convertView == null || convertView.getTag(R.layout.view_news_item_style8) == null) {
                    gvHolder = new ThumbGridHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_news_item_style8, null);
                    gvHolder.thumb1 = (ImageView) convertView.findViewById(R.id.news_item_thumb1);
                    gvHolder.thumb2 = (ImageView) convertView.findViewById(R.id.news_item_thumb2);
                    gvHolder.thumb3 = (ImageView) convertView.findViewById(R.id.news_item_thumb3);
                    gvHolder.title = (TextView) convertView.findViewById(R.id.news_item_title);
                    gvHolder.time = (TextView) convertView.findViewById(R.id.news_item_time);//时间
                    gvHolder.timeLine = (LinearLayout) convertView.findViewById(R.id.news_time_line);//时间布局
                    convertView.setTag(R.layout.view_news_item_style8, gvHolder);
                    ((CmsRelativeLayout) convertView).setTextView(gvHolder.title);
                } else {
                    gvHolder = (ThumbGridHolder) convertView.getTag(R.layout.view_news_item_style8);
                }

                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                if (displayStyle == 2) {
                    gvHolder.timeLine.setVisibility(View.VISIBLE);
                    gvHolder.time.setText(newItem.getTimepoint());
                    // In style 2 the width passed to computeSpace is the screen width less 40dp,
                    // which leaves room for the time line.
                    float space = computeSpace((int) (screenWidth - mContext.getResources().getDimension(R.dimen.DIMEN_40DP)));
                    applyThumbSize(gvHolder.thumb1, space);
                    applyThumbSize(gvHolder.thumb2, space);
                    applyThumbSize(gvHolder.thumb3, space);
                } else {// 普通分行
                    gvHolder.timeLine.setVisibility(View.GONE);
                    float space = computeSpace(screenWidth);
                    applyThumbSize(gvHolder.thumb1, space);
                    applyThumbSize(gvHolder.thumb2, space);
                    applyThumbSize(gvHolder.thumb3, space);
                }

                // All three slots are reset to the placeholder first, so with one or two
                // thumbnails the unused slots show the default image and not a recycled row's
                // picture.
                gvHolder.thumb1.setImageResource(R.drawable.loading_more_default_bg);
                gvHolder.thumb2.setImageResource(R.drawable.loading_more_default_bg);
                gvHolder.thumb3.setImageResource(R.drawable.loading_more_default_bg);
                if (thumbs != null) {
                    if (thumbs.size() == 1) {
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(0), gvHolder.thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    } else if (thumbs.size() == 2) {
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(0), gvHolder.thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(1), gvHolder.thumb2, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    } else if (thumbs.size() >= 3) {
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(0), gvHolder.thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(1), gvHolder.thumb2, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                        AppImageUtils.setNewsItemImage(mContext, thumbs.get(2), gvHolder.thumb3, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    }
                }

                gvHolder.title.setText(newItem.getTitle());
                NewsStateUtils.setReadState(mContext, newItem.getIsReaded(), gvHolder.title);
            } else {//取缩略图
                // Same special-row test as in plain mode, applied only after the three-thumbnail
                // case has been ruled out.
                if (tags.contains(getItem(position).getTitle()) && getItem(position).getContentid() == null) {
                    return createSpecialView(convertView, newItem);
                } else {
                    int templates = TemplateManager.getTemplates(mContext);
                    StyleHolder viewHolder;
                    int styleId = R.layout.view_news_item_style6;
                    // Template 4 uses a different layout file. Because the tag key is the layout
                    // id, rows from the two templates never share holders.
                    if (templates == 4) {
                        styleId = R.layout.view_news_item_style6_new;
                    }
                    if (convertView == null || convertView.getTag(styleId) == null) {
                        viewHolder = new StyleHolder();
                        convertView = LayoutInflater.from(mContext).inflate(styleId, null);
                        viewHolder.thumb = (ImageView) convertView.findViewById(R.id.news_item_thumb);
                        viewHolder.title = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewHolder.timeLine = (LinearLayout) convertView.findViewById(R.id.news_time_line);//时间布局
                        viewHolder.tagIcon = (LinearLayout) convertView.findViewById(R.id.news_item_tag_icon);//标签
                        viewHolder.time = (TextView) convertView.findViewById(R.id.news_item_time);//时间
                        viewHolder.tag = (TextView) convertView.findViewById(R.id.news_item_tag);//标签
                        viewHolder.icon = (TextView) convertView.findViewById(R.id.news_item_icon);//标签
                        convertView.setTag(styleId, viewHolder);
                        ((CmsRelativeLayout) convertView).setTextView(viewHolder.title);
                    } else {
                        viewHolder = (StyleHolder) convertView.getTag(styleId);
                    }
                    // A null or empty thumb URL hides the image view instead of showing the
                    // placeholder.
                    if (newItem.getThumb() != null && !"".equals(newItem.getThumb())) {
                        viewHolder.thumb.setVisibility(View.VISIBLE);
                        viewHolder.thumb.setImageResource(R.drawable.loading_more_default_bg);
                        AppImageUtils.setNewsItemImage(mContext, newItem.getThumb(), viewHolder.thumb, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_more_default_bg);
                    } else {
                        viewHolder.thumb.setVisibility(View.GONE);
                    }

                    // These views are made visible on every bind so a reused row starts from a
                    // known state before the tag is applied from appid.
                    viewHolder.timeLine.setVisibility(View.VISIBLE);
                    viewHolder.tagIcon.setVisibility(View.VISIBLE);
                    viewHolder.tag.setVisibility(View.VISIBLE);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(newItem.getTimepoint());
                    viewHolder.title.setText(newItem.getTitle());
                    NewsStateUtils.setReadState(mContext, newItem.getIsReaded(), viewHolder.title);
                    ActivityUtils.setNewsItemTag(mContext, viewHolder.tagIcon, viewHolder.tag, viewHolder.icon, appid);
                    return convertView;
                }
            }
        }
        // Reached after a three-thumbnail row is bound; the other branches return earlier.
        return convertView;
    }

    /**
     * 创建置顶条目
     */
    private View createSpecialView(View convertView, NewItem newItem) {
        // Special rows show only the title and its read state, in their own layout keyed by its
        // layout id.
        SpecialHolder cvHolder;
        if (convertView == null || convertView.getTag(R.layout.view_news_item_position) == null) {
            cvHolder = new SpecialHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_news_item_position, null);
            cvHolder.specialText = (TextView) convertView.findViewById(R.id.news_item_special);
            convertView.setTag(R.layout.view_news_item_position, cvHolder);
        } else {
            cvHolder = (SpecialHolder) convertView.getTag(R.layout.view_news_item_position);
        }
        cvHolder.specialText.setText(newItem.getTitle());
        NewsStateUtils.setReadState(mContext, newItem.getIsReaded(), cvHolder.specialText);
        return convertView;
    }

    /**
     * 计算间距
     */
    private float computeSpace(int width) {
        // The divisor fits the aspect ratio used by applyThumbSize. Example with width 1080 and
        // the two dimens at 20 and 10 pixels: (1080 - 30*2)/12 = 85, giving 340x255 (4:3). With
        // template 4, 1020/48 = 21.25, giving 340x191 (16:9). Either way three thumbnails span
        // 1020 pixels.
        float space;
        if (TemplateManager.getTemplates(mContext) == 4) {
            space = (width - (mContext.getResources().getDimension(R.dimen.DIMEN_20PX) + mContext.getResources().getDimension(R.dimen.DIMEN_10PX)) * 2) / 48;
        } else {
            space = (width - (mContext.getResources().getDimension(R.dimen.DIMEN_20PX) + mContext.getResources().getDimension(R.dimen.DIMEN_10PX)) * 2) / 12;
        }
        return space;
    }

    /**
     * 设置imageview大小
     */
    private void applyThumbSize(ImageView v, float space) {
        // The cast requires each thumbnail's parent to be a LinearLayout. The int casts drop
        // fractions, so 9*21.25 = 191.25 becomes 191.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();//获取布局参数
        if (TemplateManager.getTemplates(mContext) == 4) {
            params.width = (int) (16 * space);
            params.height = (int) (9 * space);
        } else {
            params.width = (int) (4 * space);
            params.height = (int) (3 * space);
        }
        v.setLayoutParams(params);
    }

    /**
     * Holder for the single-thumbnail layout; the tag and icon views are filled by ActivityUtils
     * from appid.
     */
    private class StyleHolder {
        private ImageView thumb;
        private TextView title;
        private TextView time;
        private LinearLayout timeLine;
        private LinearLayout tagIcon;
        private TextView tag;
        private TextView icon;
    }

    private class SpecialHolder {
        private TextView specialText;
    }

    /**
     * Holder for the three-thumbnail layout.
     */
    private class ThumbGridHolder {
        private ImageView thumb1;
        private ImageView thumb2;
        private ImageView thumb3;
        private TextView title;
        private TextView time;
        private LinearLayout timeLine;
    }

    /**
     * 分割缩略图
     */
    private List<String> splitThumbs(String images) {
        // A null string gives a null list. "a$b" gives [a, b], and trailing empty parts are
        // dropped by split, so "a$b$" also gives [a, b]. An empty string gives a single empty
        // entry, which counts as one thumbnail in the size checks.
        List<String> thumbs = null;
        if (images != null) {
            thumbs = new ArrayList<String>();
            String[] strs = images.split("\\$");
            for (int i = 0; i < strs.length; i++) {
                thumbs.add(strs[i]);
            }
        }
        return thumbs;
    }
}
