/*
 * Binds author accounts to cards that show a name, a description, an avatar, a 16:9 background
 * image and a follow button. Two listeners are kept. The item click listener goes into each holder
 * at creation, while the follow listener is read at tap time. Each bind recomputes the card
 * margins and the background size from the screen width, then picks either a network or a default
 * background.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.CtmediaEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CircleImageView;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.cmstopcloud.librarys.utils.StringUtils;

public class IndividuationPlatformAdapter extends BaseRecyclerAdapter<CtmediaEntity> {

    /**
     * Read inside the follow button's click handler, so setting it later still reaches holders
     * that are already bound.
     */
    private IndividuationPlatformView.OnIndividuationPlatformFollowClickListener platformFollowListener;


    public IndividuationPlatformAdapter(Context context) {
        this.context = context;
    }


    public void setOnPlatformFollowClickListener(IndividuationPlatformView.OnIndividuationPlatformFollowClickListener onIndividuationPlatformFollowClickListener) {
        platformFollowListener = onIndividuationPlatformFollowClickListener;
    }


    @Override
    public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.individuation_platform_item, parent, false);
        // itemClickListener is read here, at creation; calling setOnItemClickListener afterwards
        // does not reach holders that already exist.
        return new PlatformViewHolder(parentView, itemClickListener);
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        itemClickListener = listener;

    }


    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        ((PlatformViewHolder) holder).nameText.setText(items.get(position).getAccountName());
        ((PlatformViewHolder) holder).introText.setText(items.get(position).getDesc());
        ImageLoadUtils.displayImage(context, items.get(position).getAvatar(), ((PlatformViewHolder) holder).userIcon, R.drawable.icon_head, ImageOptionsUtils.getHeadOptions());
        int width = ScreenUtils.getScreenWidth(context);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((PlatformViewHolder) holder).itemCard.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((PlatformViewHolder) holder).bgImage.getLayoutParams();
        // Horizontal margins of DIMEN_10DP on each side are reapplied on every bind, while the top
        // and bottom margins stay 0.
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.DIMEN_10DP), 0, (int) context.getResources().getDimension(R.dimen.DIMEN_10DP), 0);
        // Only the background image is sized here; a 1080 px screen with DIMEN_58DP at 174 px
        // gives 1080 - 348 = 732 px wide.
        lp.width = (int) (width - context.getResources().getDimension(R.dimen.DIMEN_58DP) * 2);
        // The integer division runs first: 732 / 16 = 45, times 9 gives 405, where an exact 16:9
        // would be 411.75.
        lp.height = lp.width / 16 * 9;
        ((PlatformViewHolder) holder).bgImage.setLayoutParams(lp);
        ((PlatformViewHolder) holder).itemCard.setLayoutParams(layoutParams);

        // 有背景模式且有背景图片地址时加载网络图片，否则使用默认背景
        if (items.get(position).getBgmode() != 0 && !StringUtils.isEmpty(items.get(position).getBgimg())) {
            // Both branches set the image, so a recycled holder never keeps the previous account's
            // background; the default drawable also acts as the loader's fallback.
            AppImageUtils.setNewsItemImage(context, items.get(position).getBgimg(), ((PlatformViewHolder) holder).bgImage, ImageOptionsUtils.getListOptions(1), R.drawable.platform_home_default_bg);
        } else {
            ((PlatformViewHolder) holder).bgImage.setImageResource(R.drawable.platform_home_default_bg);
        }

        // Only the exact string "0" shows the follow button; null, "1" or any other value hides
        // it.
        if ("0".equals(items.get(position).getIssubscribed())) {
            ((PlatformViewHolder) holder).followIcon.setVisibility(View.VISIBLE);
        } else {
            ((PlatformViewHolder) holder).followIcon.setVisibility(View.GONE);
        }

        ((PlatformViewHolder) holder).followIcon.setOnClickListener(new View.OnClickListener() {
            // The handler is replaced on every bind, so the position sent to the follow listener
            // is the one this holder was last bound to.
            @Override
            public void onClick(View v) {
                if (platformFollowListener != null) {
                    platformFollowListener.onFollowClick(v, position);
                }
            }
        });

    }

    /**
     * Finds the card's views once at creation, so binds only set content.
     */
    public static class PlatformViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView nameText, introText;
        public ImageView bgImage,followIcon;
        public CircleImageView userIcon;
        public CardView itemCard;

        public PlatformViewHolder(View parentView, final BaseRecyclerAdapter.OnItemClickListener listener) {
            super(parentView, listener);
            nameText = (TextView) parentView.findViewById(R.id.individuation_platform_name_tv);
            introText = (TextView) parentView.findViewById(R.id.individuation_platform_introduction_tv);
            bgImage = (ImageView) parentView.findViewById(R.id.individuation_platform_iv);
            followIcon = (ImageView) parentView.findViewById(R.id.individuation_platform_follow_iv);
            userIcon = (CircleImageView) parentView.findViewById(R.id.individuation_platform_user_icon);
            itemCard = (CardView) parentView.findViewById(R.id.individuation_platform_item);
        }
    }
}
