/*
 * Shows a grid of a user's service entries, each with an icon, a name and a delete badge, and lets
 * the list be reordered and trimmed in place. The adapter works on the caller's list directly, so
 * moveItem and removeItem change that same list and then refresh the view. Both set dataChanged so
 * the owner can tell that the order or content now differs from what it loaded. A removal is
 * reported to the ItemChangeListener before the entry leaves the list, so the listener still
 * receives the removed entity.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.listener.ItemChangeListener;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.List;

public class PersonalServiceAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalServiceItemEntity> items;
    /**
     * Set to true by moveItem and removeItem and never cleared here; callers read it and reset it
     * themselves.
     */
    public boolean dataChanged = false;
    boolean deletable=true;
    /**
     * Holds the index being removed while removeItem runs and -1 otherwise; if the removal throws,
     * it keeps that index.
     */
    public int deletePosition = -1;
    boolean editing=false;
    private ItemChangeListener listener;
    public PersonalServiceAdapter(Context context, List<PersonalServiceItemEntity> lists) {
        this .context = context;
        this .items = lists;
    }

    public void setItems(List<PersonalServiceItemEntity> list){
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint( "ViewHolder" )
    @Override
    public View getView( final int position,View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, which is why the
        // ViewHolder lint warning is suppressed.
        View view = LayoutInflater.from(context).inflate(R.layout.service_manger, null);
        ImageView image = (ImageView) view.findViewById(R.id.im_gridimage);
        ImageView imadele = (ImageView) view.findViewById(R.id.deleteindicators);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        ImageLoaderUtils.display(context, items.get(position).getIco(), image,
                R.drawable.sub_default, ImageOptionsUtils.getListOptions(7));
        tv.setText(items.get(position).getName());
        // Entries with recommend 1 never show the delete badge, and neither does a sole remaining
        // entry, so the grid cannot be emptied from here.
        if(items.get(position).getRecommend()==1){
            imadele.setVisibility(View.GONE);
        } else {
            if (items.size()==1) {
                imadele.setVisibility(View.GONE);
            }else{
                imadele.setVisibility(View.VISIBLE);
            }
        }
        imadele.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound, so the
                // notifyDataSetChanged after each removal is needed to rebind rows with their new
                // indexes.
                removeItem(position);
            }
        });
        return view;
    }

    // 修改List，按照新的position顺序排列
    public void moveItem( int dragPostion, int dropPostion) {
        PersonalServiceItemEntity dragItem = (PersonalServiceItemEntity) getItem(dragPostion);
        // Moving down inserts after the target first, so the original index is still valid for the
        // remove: [A,B,C,D] dragging 1 to 3 gives [A,B,C,D,B], then [A,C,D,B]. Moving up inserts
        // first, which shifts the original one place right, hence dragPostion + 1: dragging 3 to 1
        // gives [A,D,B,C,D], then [A,D,B,C].
        if (dragPostion < dropPostion) {
            // A moved entry is marked recommend 2, so it is no longer treated as a fixed entry and
            // can show the delete badge.
            dragItem.setRecommend(2);
            items.add(dropPostion + 1, dragItem);
            items.remove(dragPostion);
        } else {
            dragItem.setRecommend(2);
            items.add(dropPostion, dragItem);
            items.remove(dragPostion + 1);
        }
        notifyDataSetChanged();
        dataChanged = true;
    }

    public void setEditing( boolean bool) {
        editing = bool;
        notifyDataSetChanged();
    }

    public void dispatchEditing( boolean bool) {
        // Fires only when switching editing on while it is off; requests to turn it off, or
        // repeated requests, never reach the listener. It does not change editing itself.
        if (bool && editing != bool && listener != null) {
            listener.onEditingChanged(bool);
        }
    }

    public void setListener(ItemChangeListener l) {
        listener = l;
    }

    public void removeItem(int position){
        deletePosition=position;
        // Nothing is removed from a null or empty list, although deletePosition has already been
        // set.
        if (items==null||items.size()==0) {
            return;
        }
        try {
            if (listener != null){
                listener.onItemRemoved(items.get(position));
            }
            items.remove(position);
            deletePosition=-1;
            dataChanged=true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
