/*
 * Shows videos as square thumbnails in three columns and marks each one whose path matches an
 * entry in selectedList with the selected icon and a mask. setData copies the video list and takes
 * the selection list as given; setSelectList swaps only the selection. Both refresh the list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureListAdapter extends BaseListAdapter<VideoUploadActivity.VideoEntity> {

    /**
     * Compared with items by path only. It must be non-null before the first bind, because
     * getItemView calls size() on it.
     */
    private ArrayList<VideoUploadActivity.VideoEntity> selectedList;
    /**
     * Zero means not measured yet; it is computed once, when the first row is inflated, and then
     * reused.
     */
    private int itemSize;

    public void setSelectList(ArrayList<VideoUploadActivity.VideoEntity> list) {
        this.selectedList = list;
        notifyDataSetChanged();
    }

    public void setData(Context context, List<VideoUploadActivity.VideoEntity> list, ArrayList<VideoUploadActivity.VideoEntity> selectList) {
        mContext = context;
        // A null list is ignored completely: items, selectedList and the display stay as they
        // were.
        if (list != null) {
            // The copy keeps later changes to the caller's list from reaching the adapter until
            // setData is called again.
            items = new ArrayList<VideoUploadActivity.VideoEntity>(list);
            this.selectedList = selectList;
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PictureHolder holder;
        if (convertView == null) {
            holder = new PictureHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adp_picturelist, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_picturelist_image);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.item_picturelist_select);
            holder.maskView = convertView.findViewById(R.id.item_picturelist_bg);
            convertView.setTag(holder);
            if (itemSize == 0) {
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                // Four gaps for three columns. Example with a 1080-pixel screen and a 10-pixel
                // gap: (1080 - 40)/3 = 346.
                itemSize = (int) ((screenWidth - 4 * mContext.getResources().getDimension(R.dimen.DIMEN_10PX)) / 3);
            }
            // Sizing happens only on inflation; recycled views keep the size they already have.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            holder.image.setLayoutParams(params);
            RelativeLayout.LayoutParams bgparams = (RelativeLayout.LayoutParams) holder.maskView.getLayoutParams();
            bgparams.height = itemSize;
            bgparams.width = itemSize;
            holder.maskView.setLayoutParams(bgparams);
        } else {
            holder = (PictureHolder) convertView.getTag();
        }
        VideoUploadActivity.VideoEntity videoEntity = items.get(position);
        boolean isHave = false;
        int selectLength = selectedList.size();
        // Linear scan of the selection for each bound row; the first path match ends it.
        for (int i = 0; i < selectLength; i++) {
            if (videoEntity.getPath().equals(selectedList.get(i).getPath())) {
                isHave = true;
                break;
            }
        }
        if (isHave) {
            holder.selectIcon.setImageResource(R.drawable.picture_selected);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setImageResource(R.drawable.picture_no_selected);
            holder.maskView.setVisibility(View.GONE);
        }
        // A missing thumbnail shows the placeholder, so a recycled row does not keep another
        // video's bitmap.
        if (items.get(position).getThumbnail() != null) {
            holder.image.setImageBitmap(items.get(position).getThumbnail());
        } else {
            holder.image.setImageResource(R.drawable.loading_more_default_bg);
        }
        return convertView;
    }

    private class PictureHolder {
        private ImageView image;
        private ImageView selectIcon;
        private View maskView;
    }
}
