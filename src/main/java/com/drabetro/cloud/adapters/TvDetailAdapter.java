/*
 * Shows a programme schedule in which an entry with no name is a date header and every other entry
 * is a programme row. Programme rows are coloured by selected and played state, carry a playback
 * area that is shown only for played entries with a video URL, and report clicks through
 * OnItemActionListener. The list is kept by reference and replaced through setItems, while
 * contentType picks the playback label text.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.TvLivesDetailEntity;

import java.util.List;

public class TvDetailAdapter extends BaseAdapter {

    private Context context;
    private List<TvLivesDetailEntity.ContentItem> items;
    private OnItemActionListener actionListener;
    /**
     * 1 selects the video playback string; any other value selects the audio one.
     */
    private int contentType;

    class TvDetailViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView playbackLabel;
        private ImageView pointIcon;
        private RelativeLayout playbackLayout;
    }

    public TvDetailAdapter(Context context, List<TvLivesDetailEntity.ContentItem> mList, int contentType) {
        this.context = context;
        items = mList;
        this.contentType = contentType;
    }

    /**
     * items has no null guard, so a null list from the constructor or setItems fails here.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<TvLivesDetailEntity.ContentItem> mList) {
        this.items = mList;
        this.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Header rows ignore convertView and inflate a fresh view on every call.
        if (items.get(position).getName() == null || items.get(position).getName().length() == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.broadcast_tv_group_style, null);
            TextView program_date = (TextView) convertView.findViewById(R.id.program_date);
            program_date.setText(items.get(position).getTime_line());
        } else {
            TvDetailViewHolder holder = null;
            // The holder is stored under the layout id as tag key, so a recycled date header,
            // which has no such tag, is replaced by a new view instead of being cast.
            if (convertView != null && convertView.getTag(R.layout.broadcast_tvdetail_item) != null) {
                holder = (TvDetailViewHolder) convertView.getTag(R.layout.broadcast_tvdetail_item);
            } else {
                holder = new TvDetailViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.broadcast_tvdetail_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_detail_time);
                holder.playbackLabel = (TextView) convertView.findViewById(R.id.back_play_label);
                holder.pointIcon = (ImageView) convertView.findViewById(R.id.tv_point);
                holder.playbackLayout = (RelativeLayout) convertView.findViewById(R.id.play_back_rl);
                convertView.setTag(R.layout.broadcast_tvdetail_item, holder);
            }
            // 根据不同节目单类型，加载不同字符串
            if (contentType == 1) {
                holder.playbackLabel.setText(R.string.play_back_video);
            } else {
                holder.playbackLabel.setText(R.string.play_back_audio);
            }
            holder.timeView.setText(items.get(position).getHour_minute());
            holder.titleView.setText(items.get(position).getName());
            boolean isplayed = items.get(position).isIsplayed();
            boolean isplaying = items.get(position).isPlaying();
            // selected takes precedence: its colours and icon apply whatever the played state is.
            boolean selected = items.get(position).isSelected();
            // 正在直播回看布局默认是显示（用于占位）
            holder.playbackLayout.setVisibility(View.VISIBLE);
            if (selected) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_ff0f7f0b));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.color_ff0f7f0b));
                holder.pointIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.broadcast_living));
                if (isplaying) {
                    // 如果是正在直播回看，用不可见占位
                    holder.playbackLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.playbackLayout.setVisibility(View.VISIBLE);
                }

            } else {
                holder.pointIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.brocast_point));
                if (isplayed) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
                } else {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
                    // 未播放的内容和未来内容不需要占位（隐藏）
                    holder.playbackLayout.setVisibility(View.GONE);
                }

            }
            // 如果已经播放完成且具备回看点位则显示回看按钮
            if (isplayed && items.get(position).getVideo_url() != null && items.get(position).getVideo_url().length() > 0) {
                // This test sets the final visibility of the playback area: a played entry with a
                // non-empty video URL shows it, and any other entry keeps its space as invisible,
                // e.g. a selected entry still playing ends up invisible.
                holder.playbackLayout.setVisibility(View.VISIBLE);
            } else {
                // 如果是其他情况用不可见占位
                holder.playbackLayout.setVisibility(View.INVISIBLE);
            }

            // 回看点位和文字都可点击
            holder.playbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row position; actionListener is called without a null check, so
                    // setOnItemActionListener must be called before rows are clicked.
                    actionListener.onItemAction(items.get(position), position);
                }
            });

            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Played state is read at click time: an unplayed entry reports -1, a played
                    // one its row position, e.g. row 4 reports 4 only once isIsplayed is true.
                    if (!items.get(position).isIsplayed()) {
                            actionListener.onItemAction(items.get(position), -1);
                    } else {
                        actionListener.onItemAction(items.get(position), position);
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    public interface OnItemActionListener {
        public void onItemAction(TvLivesDetailEntity.ContentItem item, int position);
    }

}
