/*
 * Lists users as share targets; each row shows a username and a local image chosen by uid. Tapping
 * the image passes the current shareId and the row position to the ShareClickListener. setCallback
 * must be called before any tap, since a tap with no callback throws a NullPointerException.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareClickListener;
import com.drabetro.cloud.views.ThumbnailView;

import java.util.List;

/**
 * 分享选择界面
 */
public class ShareAdapter extends BaseListAdapter<User> {
    private ShareClickListener callback;
    /**
     * Read when the tap happens, not when the row is bound, so a setShareId call after rows are
     * drawn still applies to later taps.
     */
    private int shareId;

    public ShareAdapter(Context context, List<User> items) {
        initData(context, items);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ShareHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adp_threemodeshare, null);
            holder = new ShareHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getUsername());
        AppImageUtils.setLocalSourceImg(mContext, items.get(position).getUid(),
                holder.thumbnail);
        // Set on every bind, so a recycled row reports its current position and not the one it was
        // built for.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onShareClick(shareId, position);
            }
        });
        return convertView;
    }

    private class ShareHolder {
        private TextView nameText;
        private ThumbnailView thumbnail;

        /**
         * Finds both views once per inflated row; the holder then lives in the view tag.
         */
        ShareHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.adp_gvsharetv);
            thumbnail = (ThumbnailView) convertView.findViewById(R.id.adp_gvshareiv);
        }
    }

    public void setCallback(ShareClickListener callback) {
        this.callback = callback;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }
}
