/*
 * Binds slide items to CardView cards that show a title, a tag and a cover image at a 16:9 ratio.
 * A holder gets the click listener that is set when the holder is created. Each bind then resizes
 * the card, using one layout when the list holds a single item and another when it holds several.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ListItemEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.NewsTagUtils;
import com.drabetro.cloud.utils.ScreenUtils;

public class CardSlideAdapter extends BaseRecyclerAdapter<ListItemEntity> {

    /**
     * Passed into each holder only when the holder is created, so set it before the RecyclerView
     * creates holders; holders made earlier keep the listener they were given.
     */
    protected BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    public CardSlideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CardSlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.card_slide_view_item, parent, false);
        return new CardSlideViewHolder(parentView, itemClickListener);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        itemClickListener = listener;

    }


    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        ((CardSlideViewHolder) holder).titleText.setText(items.get(position).getTitle());

        // When poster_id is 0 the tag comes from the app id; any other poster_id passes -2
        // instead.
        NewsTagUtils.setNewsTag(context,((CardSlideViewHolder) holder).tagLayout, ((CardSlideViewHolder) holder).tagText, ((CardSlideViewHolder) holder).tagIcon,items.get(position).getPoster_id() == 0?items.get(position).getAppid():-2 , R.color.color_ffffff, true);
        ImageLoadUtils.displayImage(context, items.get(position).getThumb(), ((CardSlideViewHolder) holder).coverImage, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(4));
        // Both sizing branches start from the full screen width in pixels.
        int width = ScreenUtils.getScreenWidth(context);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((CardSlideViewHolder) holder).cardView.getLayoutParams();
        // Each branch sets elevation, compat padding, margins and size, because a recycled holder
        // still carries whatever the other branch last applied.
        if (getItemCount() == 1) {
            ((CardSlideViewHolder) holder).cardView.setCardElevation(0);
            ((CardSlideViewHolder) holder).cardView.setMaxCardElevation(0);
            ((CardSlideViewHolder) holder).cardView.setUseCompatPadding(false);
            layoutParams.width = width;
            layoutParams.setMargins(0, 0, 0, 0);
            // The integer division runs first: a width of 1080 gives 1080 / 16 = 67, then 67 * 9 =
            // 603, a few pixels under an exact 16:9 height of 607.
            layoutParams.height = layoutParams.width / 16 * 9;
        } else {
            ((CardSlideViewHolder) holder).cardView.setUseCompatPadding(true);
            ((CardSlideViewHolder) holder).cardView.setMaxCardElevation(context.getResources().getDimension(R.dimen.DIMEN_4DP));
            ((CardSlideViewHolder) holder).cardView.setCardElevation(context.getResources().getDimension(R.dimen.DIMEN_4DP));
            // The card is narrowed by DIMEN_24DP on each side; if that resolves to 72 px, a 1080
            // px screen gives 936.
            layoutParams.width = (int) (width - context.getResources().getDimension(R.dimen.DIMEN_24DP) * 2);
            layoutParams.setMargins((int)context.getResources().getDimension(R.dimen.DIMEN_2DP),0,(int)context.getResources().getDimension(R.dimen.DIMEN_2DP),0);
            // Adds room for the elevation shadow above and below: 936 / 16 = 58, times 9 is 522,
            // plus twice DIMEN_4DP (12 px if it resolves to 12) gives 546.
            layoutParams.height = (int) (layoutParams.width / 16 * 9 + context.getResources().getDimension(R.dimen.DIMEN_4DP) * 2);
        }

        ((CardSlideViewHolder) holder).cardView.setLayoutParams(layoutParams);
    }


    /**
     * Finds the item's views once at creation so binds only set content; the listener is handed to
     * the base holder.
     */
    public static class CardSlideViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView titleText,tagText,tagIcon;
        public ImageView coverImage;
        public CardView cardView;
        public LinearLayout tagLayout;

        public CardSlideViewHolder(View parentView, final BaseRecyclerAdapter.OnItemClickListener listener) {
            super(parentView, listener);
            titleText = (TextView) parentView.findViewById(R.id.tv_title_card_slide);
            coverImage = (ImageView) parentView.findViewById(R.id.iv_card_slide);
            tagText = (TextView) parentView.findViewById(R.id.tv_tag_card_slide);
            tagLayout = (LinearLayout) parentView.findViewById(R.id.tag_ll_card_slide);
            tagIcon = (TextView) parentView.findViewById(R.id.tv_tag_ic_card_slide);
            cardView = (CardView) parentView.findViewById(R.id.card_view_slide_item);
        }
    }
}
