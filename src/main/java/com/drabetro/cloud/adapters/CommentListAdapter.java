/*
 * Lists comments, each row either a title line (comment_id 0) or a full comment with avatar,
 * nickname, time and location, content set through FaceImage, and an optional block of replies.
 * comments and expandedFlags run in parallel: appendComments and setComments add one false flag
 * per comment, getCount counts flags, and a reply block's show-all action sets its row's flag and
 * redraws so the block is bound again with true. A single CommentPopupWindow, built once by
 * initPopup, opens when a comment row is tapped without a vertical drag, unless the system comment
 * setting is on.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.FaceImage;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.CircleImageView;
import com.drabetro.cloud.views.CommentFloorItemView;
import com.drabetro.cloud.views.CommentPopupWindow;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Replaced by reference in setComments, so later appendComments calls add into the list the
     * caller passed.
     */
    protected List<Comment> comments = new LinkedList<Comment>();
    private final String contentId;
    private final int appId;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private CommentPopupWindow commentPopup;
    /**
     * Raw screen Y of the last ACTION_DOWN, shared by the touch listeners of all rows.
     */
    private float lastTouchY;
    /**
     * One flag per comment, kept the same length as comments; getCount and getItem read this list,
     * so both lists must always change together.
     */
    private List<Boolean> expandedFlags = new ArrayList<Boolean>();

    public CommentListAdapter(Activity activity, String contentId, int appId) {
        super();
        this.activity = activity;
        this.contentId = contentId;
        this.appId = appId;
    }

    public void appendComments(List<Comment> more) {
        if (more != null) {
            comments.addAll(more);
            // New flags start false, matching the newly added comments one for one.
            for (int i = 0; i < more.size(); ++i) {
                expandedFlags.add(Boolean.FALSE);
            }
            notifyDataSetChanged();
        }
    }

    public void setComments(List<Comment> comments) {
        if (comments != null) {
            this.comments = comments;
            // Flags are rebuilt from scratch so show-all states from the old list do not carry
            // over to the same positions in the new one.
            expandedFlags.clear();
            for (int i = 0; i < comments.size(); ++i) {
                expandedFlags.add(Boolean.FALSE);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the popup only once, so later topic ids are ignored. It has to run before a comment
     * row is tapped, because the touch handler calls show on it directly and bind passes it to the
     * reply block.
     */
    public void initPopup(long topicId) {
        if (commentPopup == null) {
            commentPopup = new CommentPopupWindow(activity, topicId, contentId, appId);
        }
    }

    @Override
    public int getCount() {
        return expandedFlags.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's flag, not the Comment; the comment itself is read from comments.
        return expandedFlags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.adp_comment_floor, null);

            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.comment_floor_item_icon);// 头像
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.comment_floor_item_name);// 昵称
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.comment_floor_item_datetime);// 时间
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.comment_floor_item_content);// 评论内容
            viewHolder.floorView = (CommentFloorItemView) convertView.findViewById(R.id.comment_floor_item_floor);// 楼层评论列表
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.comment_floor_item_title);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_floor_item_content_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        final Comment comment = comments.get(position);

        // A comment_id of 0 marks a title row that shows its content as a heading in place of the
        // comment layout.
        if (comment.comment_id == 0) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.titleView.setText(comment.content);
            // A title row takes no touches, also when it reuses a comment row's view.
            convertView.setOnTouchListener(null);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            if (comment.comments == null || comment.comments.size() == 0) {
                viewHolder.floorView.setVisibility(View.GONE);
            } else {
                viewHolder.floorView.setVisibility(View.VISIBLE);
                // Captured so the show-all listener marks this row's flag; the redraw then binds
                // the block with true.
                final int index = position;
                viewHolder.floorView.setOnShowAllListener(new CommentFloorItemView.OnShowAllListener() {
                    @Override
                    public void onShowAll() {
                        expandedFlags.set(index, true);
                        notifyDataSetChanged();
                    }
                });
                // Binds a copy of the replies, their count, this row's flag and the shared popup.
                viewHolder.floorView.bind(activity,
                        new ArrayList<Comment>(comment.comments),
                        comment.comments.size(), expandedFlags.get(position), commentPopup);
            }
            viewHolder.nicknameView.setTextColor(activity.getResources().getColor(R.color.color_0a78cd));
            viewHolder.nicknameView.setText(comment.passport.nickname);

            ImageLoaderUtils.displayImage(activity, comment.passport.img_url,
                    viewHolder.avatarView, R.drawable.icon_comment,
                    ImageOptionsUtils.getCommentIconOptions());

            //时间转换
            String date;
            // With the system comment setting on, create_time is taken as seconds and scaled to
            // milliseconds; otherwise it is passed on unchanged.
            if (ActivityUtils.isOpenSysComment(activity)) {
                date = TimerUtils.friendly_time_comment(activity, comment.create_time * 1000L);
            } else {
                date = TimerUtils.friendly_time_comment(activity, comment.create_time);
            }
            String location = comment.ip_location;
            // The location follows the date after one space only when it is not empty, giving
            // "<date> <location>" or the date alone.
            viewHolder.timeView.setText(date + (StringUtils.isEmpty(location) ? "" : " " + location));
            FaceImage.setFaceImage(activity, viewHolder.contentView, comment.content);

            // A new listener per bind captures this row's comment; it returns true for every
            // event, so the row consumes all its touches.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release within 5 px of the press counts as a tap: down at 300 and
                            // up at 303 opens the popup at y 300, while up at 310 is taken as a
                            // drag and does nothing.
                            if (Math.abs(event.getRawY() - lastTouchY) < 5) {
                                if (!ActivityUtils.isOpenSysComment(activity)) {
                                    commentPopup.show(v, (int) lastTouchY, comment);
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        return convertView;
    }


    private class CommentViewHolder {
        private CircleImageView avatarView;//头像
        private TextView nicknameView;//昵称
        private TextView timeView;//时间
        private TextView contentView;//评论内容
        private CommentFloorItemView floorView;//回复
        private TextView titleView;
        private RelativeLayout contentLayout;
    }
}
