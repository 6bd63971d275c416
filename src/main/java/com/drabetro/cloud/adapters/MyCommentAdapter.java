/*
 * Binds the user's sent comments to rows that show the commenter's nickname and avatar, a friendly
 * time with an optional location, and the comment text. A settings check is made on every bind,
 * and it decides whether the stored create time is multiplied by 1000 before formatting.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.CircleImageView;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;

public class MyCommentAdapter extends BaseListAdapter<ReplySendComment> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_my_comment, null);
            holder.iconView = (CircleImageView) convertView.findViewById(R.id.my_comment_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.my_comment_item_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.my_comment_item_datetime);
            holder.contentText = (TextView) convertView.findViewById(R.id.my_comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ReplySendComment sendComm = dataList.get(position);
        holder.nameText.setText(sendComm.passport.nickname);
        holder.nameText.setTextColor(context.getResources().getColor(R.color.color_0a78cd));
        ImageLoadUtils.displayImage(context, sendComm.passport.img_url, holder.iconView, R.drawable.icon_comment, ImageOptionsUtils.getCommentIconOptions());
        String datetime;
        // When the check is true, create_time is multiplied by 1000L, which makes the product a
        // long: 3,000,000 becomes 3,000,000,000, past the int range. Otherwise the value is passed
        // unchanged.
        if (ActivityUtils.isOpenSysComment(context)) {
            datetime = TimerUtils.friendly_time_comment(context, sendComm.create_time * 1000L);
        } else {
            datetime = TimerUtils.friendly_time_comment(context, sendComm.create_time);
        }
        // A non-null but empty ip_location still adds one space after the time.
        String area = sendComm.ip_location;
        // A null ip_location leaves the time alone.
        holder.dateText.setText(datetime + (area == null ? "" : " " + area));
        holder.contentText.setText(sendComm.content);

        return convertView;
    }

    /**
     * Caches the four views found at inflation so that recycled rows skip the lookups.
     */
    private class CommentViewHolder {

        private CircleImageView iconView;
        private TextView nameText, dateText, contentText;
    }
}
