/*
 * Fills a grid with news cards that show a thumbnail and a title, and greys the titles whose
 * content id is in the read list. Card width is fixed once at construction from the screen width,
 * and each thumbnail is sized to 16:9 of that width. openItem records the item as read in the
 * shared list, saves that list for the menu, and starts the news detail screen with the whole data
 * list. setReadData must be called with a non-null list before openItem, which adds to that list
 * directly.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.actions.ReadRecordUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CmsRelativeLayout;

import java.util.ArrayList;

public class ReadmeVideoNewsAdapter extends BaseListAdapter<NewItem> {

    private int itemWidth;
    private ArrayList<String> readIdList;
    private int menuId;

    public ReadmeVideoNewsAdapter(Context mContext) {
        this.context = mContext;
        int screenwidth = ScreenUtils.getScreenWidth(mContext);
        // Each card gets half of the screen width after 30dp of spacing: a 1080px screen with 30dp
        // equal to 90px gives (1080 - 90) / 2 = 495px.
        itemWidth = (screenwidth - mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_30DP))
                / 2;
    }

    public void setReadData(ArrayList<String> readIdList, int menu_id) {
        this.readIdList = readIdList;
        this.menuId = menu_id;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        NewItem newItem = dataList.get(position);
        VideoNewsItemHolder videoNewsItemViewHolder;
        if (convertView == null || !(convertView.getTag() instanceof VideoNewsItemHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.readme_video_news_item,
                    null);
            videoNewsItemViewHolder = new VideoNewsItemHolder(convertView);
            convertView.setTag(videoNewsItemViewHolder);
        } else {
            videoNewsItemViewHolder = (VideoNewsItemHolder) convertView.getTag();
        }

        videoNewsItemViewHolder.titleView.setText(newItem.getTitle());
        // The color is set in both branches because a recycled view would otherwise keep the
        // previous item's color.
        if (ReadRecordUtils.isRead(newItem.getContentid(),readIdList ))
        {
            videoNewsItemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        else
        {
            videoNewsItemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
        }
        ImageLoaderUtils.display(context, newItem.getThumb(), videoNewsItemViewHolder.thumbView, R.drawable.loading_default_bg, ImageOptionsUtils.getListOptions(8));
        // Layout params are replaced on every bind so that new and recycled cards alike get the
        // fixed width.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);
        // Gives the thumbnail a 16:9 height from the card width: a 495px card gives 495 * 9 / 16 =
        // 278px, truncated by integer division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemWidth * 9 / 16);
        videoNewsItemViewHolder.thumbView.setLayoutParams(layoutParams);
        videoNewsItemViewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        return convertView;
    }

    public void openItem(int position) {
        NewItem newItem = dataList.get(position);
        // Each content id is added and saved at most once; repeated taps skip the save but still
        // open the item.
        if (!readIdList.contains(newItem.getContentid())) {
            readIdList.add(newItem.getContentid());
            ReadRecordUtils.saveRead(context, readIdList, menuId);
        }
        // The position and the whole list are passed so the detail screen knows which item was
        // chosen among the others.
        ActivityUtils.startNewsDetailActivity(context, position, dataList);
    }

    class VideoNewsItemHolder {
        public ImageView thumbView;
        public TextView titleView;

        public VideoNewsItemHolder(View convertView) {
            thumbView = (ImageView) convertView.findViewById(R.id.news_thumb);
            titleView = (TextView) convertView.findViewById(com.zt.player.R.id.title);
            // The item layout's root must be a CmsRelativeLayout or this cast throws; the title
            // view is registered with it.
            CmsRelativeLayout layout = (CmsRelativeLayout) convertView;
            layout.setTextView(titleView);
        }
    }

}
