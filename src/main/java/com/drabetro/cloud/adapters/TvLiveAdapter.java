/*
 * Lists live channels with each entry's current name, its current time as HH:mm, a title and a
 * thumbnail, using a view holder to reuse rows. Entries of live_type 2 swap the play image for a
 * headphones button whose clicks go to OnItemButtonClickListener, and other entries show the play
 * image. Times arrive in seconds and are formatted in the device's default time zone.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TvLivesEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class TvLiveAdapter extends BaseAdapter {

    private Context context;
    private List<TvLivesEntity.TvLiveItem> items;
    private OnItemButtonClickListener buttonListener;

    class TvLiveViewHolder {

        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private Button headphonesButton;
        private ImageView thumbView;
        private ImageView playImageView;
    }

    public TvLiveAdapter(Context context, List<TvLivesEntity.TvLiveItem> list) {
        this.context = context;
        items = list;
    }

    public int getCount() {
        // A null list counts as empty here, but getItem and getView index it without a guard.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<TvLivesEntity.TvLiveItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        TvLiveViewHolder holder = null;
        if (convertView == null) {
            holder = new TvLiveViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.broadcast_tv_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.headphonesButton = (Button) convertView.findViewById(R.id.headphones);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.tvb_item_thumb);
            holder.playImageView = (ImageView) convertView.findViewById(R.id.tvb_item_play_img);
            convertView.setTag(holder);
        } else {
            holder = (TvLiveViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getCurrent_name());
        // current_time is in seconds; formatTime turns a value that falls at 09:05 local time into
        // "09:05 ".
        holder.timeView.setText(formatTime(items.get(position).getCurrent_time()));
        holder.titleView.setText(items.get(position).getName());
        ImageLoaderUtils.displayImage(context, items.get(position).getThumb(), holder.thumbView, R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
        // A current_time of 0 hides the time row rather than showing the formatted epoch start.
        if (items.get(position).getCurrent_time() != 0L) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (items.get(position).getLive_type() == 2) {
            holder.headphonesButton.setVisibility(View.VISIBLE);
            holder.playImageView.setVisibility(View.GONE);
            // The click reads the item by position at click time, and a null listener makes the
            // click do nothing.
            holder.headphonesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(items.get(position));
                    }
                }
            });

        } else {
            // Only visibility changes here; a listener set while the view showed a live_type 2
            // entry stays attached to the hidden button.
            holder.headphonesButton.setVisibility(View.GONE);
            holder.playImageView.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public interface OnItemButtonClickListener {
        public void onButtonClick(TvLivesEntity.TvLiveItem item);
    }

    private String formatTime(long time) {
        // 将秒转换为毫秒
        Date date = new Date(time * 1000L);
        // Date.getHours and getMinutes use the default time zone, and the result ends with a
        // space, e.g. 9 h 5 min gives "09:05 ".
        StringBuilder builder = new StringBuilder();
        builder.append(twoDigits(date.getHours()));
        builder.append(":");
        builder.append(twoDigits(date.getMinutes()));
        builder.append(" ");
        return builder.toString();
    }

    private String twoDigits(int time) {
        StringBuffer result = new StringBuffer();
        // Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
        if (time < 10) {
            result.append("0");
            result.append(time);
        } else {
            result.append(time);
        }
        return result.toString();
    }
}
