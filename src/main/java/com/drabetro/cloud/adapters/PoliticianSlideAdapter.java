/*
 * Card slider adapter whose cards carry an extra location area with its own click callback,
 * separate from the card click listener inherited from CardSlideAdapter. Both holder factory
 * methods route to createCardViewHolder, so either creation path yields a PoliticianSlideHolder,
 * which onBindViewHolder relies on when it casts. Binding runs the superclass logic first and then
 * wires the location click for that position.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabetro.bozhou.R;

public class PoliticianSlideAdapter extends CardSlideAdapter {

    protected ItemClickListener locationClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView path and the RecyclerCallbacks path share one factory, so the holder
        // type is the same either way.
        return createCardViewHolder(parent,viewType);
    }

    @Override
    public RecyclerCallbacks.RecyclerHolder createRecyclerHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent,viewType);
    }

    public PoliticianSlideAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public CardSlideViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.politician_slide_view_item, parent, false);
        // Each holder is given the card listener that is current when it is created, so
        // setOnItemClickListener should be called before any holders are created.
        return new PoliticianSlideHolder(view, itemClickListener);
    }

    @Override
    public void setOnItemClickListener(RecyclerCallbacks.RecyclerListener listener) {
        itemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerCallbacks.RecyclerHolder holder, final int position) {
        super.onBindViewHolder(holder,position);
        PoliticianSlideHolder viewHolder = (PoliticianSlideHolder) holder;
        // The location listener is read at click time, so setItemClickListener can be called after
        // binding; the position reported is the one captured at this bind.
        viewHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locationClickListener!=null){
                    locationClickListener.onItemClick(v,position);
                }

            }
        });
    }

    public void setItemClickListener(ItemClickListener listener){
        this.locationClickListener = listener;
    }

    /**
     * Adds the location layout to the card holder; the inflated view must contain
     * politician_location for the cast to succeed.
     */
    public static class PoliticianSlideHolder extends CardSlideAdapter.CardSlideViewHolder{
        public LinearLayout locationLayout;
        public PoliticianSlideHolder(View view, RecyclerCallbacks.RecyclerListener listener) {
            super(view,listener);
            locationLayout = (LinearLayout)view.findViewById(R.id.politician_location);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
