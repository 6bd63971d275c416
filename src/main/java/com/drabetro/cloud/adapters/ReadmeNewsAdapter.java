/*
 * Renders a feed of sections of two kinds: items of type "circle" become a ReadmeScrollView, and
 * all others become a titled block with a "more" link and a grid of news filled by a nested
 * ReadmeVideoNewsAdapter. The read-id list and menu id set by setReadData are passed on to each
 * nested adapter and to launched screens, so read marks are tracked through one shared list
 * instance. setReadData should therefore run before any rows are bound. Tapping a grid item marks
 * the view visited, and the nested adapter then opens the detail screen.
 */
package com.drabetro.cloud.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.newsstate.NewsStateUtils;
import com.drabetro.cloud.views.GridSpacingUtils;
import com.drabetro.cloud.views.ReadmeScrollView;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;

public class ReadmeNewsAdapter extends BaseListAdapter<ReadmeNewsItemEntity> {

    private ArrayList<String> readIdList;
    private int menuId;

    public void setReadData(ArrayList<String> readIdList, int menu_id) {
        this.readIdList = readIdList;
        this.menuId = menu_id;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final ReadmeNewsItemEntity itemEntity = dataList.get(position);
        if ("circle".equals(itemEntity.getType())) {
            // The two kinds use different view classes, so a recycled view is reused only if it
            // matches: a ReadmeScrollView for circles, and a view tagged with a VideoNewsHolder
            // otherwise.
            if (convertView == null || !(convertView instanceof ReadmeScrollView)) {
                convertView = new ReadmeScrollView(context);
                // The scroll view is created in code rather than inflated, so it needs list layout
                // params: full width, with its height taken from its content.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
            }
            ((ReadmeScrollView) convertView).setData(itemEntity, readIdList);
        } else {
            VideoNewsHolder videoNewsViewHolder;
            if (convertView == null || !(convertView.getTag() instanceof VideoNewsHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.readme_video_news_layout,
                        null);
                videoNewsViewHolder = new VideoNewsHolder(convertView);
                convertView.setTag(videoNewsViewHolder);
            } else {
                videoNewsViewHolder = (VideoNewsHolder) convertView.getTag();
            }
            // The divider takes the current theme color on every bind.
            videoNewsViewHolder.dividerView.setBackgroundColor(ActivityUtils.getThemeColor(context));
            videoNewsViewHolder.titleView.setText(itemEntity.getPart_name());
            videoNewsViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens a web page only when the section is "enable" and has a link; in every
                    // other case, including "enable" with an empty link, it opens the section's
                    // video news list with its ids and the read list.
                    if ("enable".equals(itemEntity.getStatus())
                            && !StringUtils.isEmpty(itemEntity.getLink())) {
                        intent.setClass(context, LinkActivity.class);
                        intent.putExtra("title", itemEntity.getPart_name());
                        intent.putExtra("url", itemEntity.getLink());
                    } else {
                        intent.setClass(context, ReadmeVideoNewsActvity.class);
                        intent.putExtra("module_menu_id", itemEntity.getMenu_id());
                        intent.putExtra("menu_id", menuId);
                        intent.putExtra("content_id", itemEntity.getContent_id());
                        intent.putExtra("title", itemEntity.getPart_name());
                        intent.putStringArrayListExtra("readIdList", readIdList);
                    }
                    context.startActivity(intent);
                }
            });


            // A new nested adapter is made on every bind and receives the same readIdList object,
            // so items it marks as read are seen by this adapter and by later rows.
            final ReadmeVideoNewsAdapter readmeVideoNewsAdapter = new ReadmeVideoNewsAdapter(context);
            readmeVideoNewsAdapter.setReadData(readIdList, menuId);
            videoNewsViewHolder.gridView.setAdapter(readmeVideoNewsAdapter);
            // The data is supplied after the adapter is attached; readIdList must already be set,
            // because the nested rows check read state when they bind.
            readmeVideoNewsAdapter.updateData(context, itemEntity.getLists());
            GridSpacingUtils.setSpacing(videoNewsViewHolder.gridView, 2,
                    context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
            videoNewsViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped view is marked visited before the item opens, so its look changes
                    // without waiting for a rebind.
                    NewsStateUtils.markVisited(context, view);
                    readmeVideoNewsAdapter.openItem(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the block's views; the title id is taken from the player library's resources rather
     * than from the app's.
     */
    class VideoNewsHolder {
        public TextView titleView;
        public View moreLayout;
        public GridView gridView;
        public View dividerView;

        public VideoNewsHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(com.zt.player.R.id.title);
            moreLayout = convertView.findViewById(R.id.more_layout);
            gridView = (GridView) convertView.findViewById(R.id.gridview);
            dividerView = convertView.findViewById(R.id.line);
        }
    }
}
