/*
 * Turns each personalised-list entry into one of three row views: a service strip, a news block or
 * an author block. The type is picked by which of the entry's lists is non-empty. Every inner
 * click goes to a single listener, which receives the row type, the outer row position, the inner
 * item position and a flag that is true only for follow taps. The listener field is read when a
 * click happens, so it may be set after rows are built.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.IndividuationNewsView;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.drabetro.cloud.views.IndividuationScrollView;

import java.util.List;

public class IndividuationAdapter extends BaseListAdapter<IndividuationListEntity> {

    /**
     * Null until setOnItemClickListener is called; every inner callback checks it, so clicks made
     * before that are dropped.
     */
    private OnItemClickListener listener;

    protected ListView listView;


    /**
     * The entries go through the base class's setData; the ListView reference is only stored here.
     */
    public IndividuationAdapter(Context mContext, List<IndividuationListEntity> lists, ListView listView) {
        this.listView = listView;
        setData(mContext, lists);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Types 1 to 3 build a new view on every call, so convertView is never reused for them.
        // Type 0 gets an empty view, so no other row's content shows in it.
        switch (getItemType(dataList.get(position))) {
            // Service row: the inner position is the index of the tapped service, and isFollow is
            // false.
            case 1:
                //服务
                final IndividuationScrollView individuationScrollView = new IndividuationScrollView(context);
                view = individuationScrollView;
                individuationScrollView.setServiceData(dataList.get(position).getService());
                individuationScrollView.setOnIndividuationServiceItemClickListener(new IndividuationScrollView.OnIndividuationServiceItemClickListener() {
                    @Override
                    public void onItemClick(View view, int sitePosition) {
                        if (listener != null) {
                            // position is the outer row index captured when this view was built,
                            // since each row gets its own new listener.
                            listener.onItemClick(1,view,position,sitePosition,false);
                        }
                    }
                });
                break;
            // News row: the news view receives the whole entry rather than only one of its lists.
            case 2:
                //新闻
                final IndividuationNewsView newsView = new IndividuationNewsView(context, dataList.get(position));
                view = newsView;
                newsView.setOnNewsItemClickListener(new IndividuationNewsView.OnNewsItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int newsPosition, long l) {
                        if (listener != null) {
                            listener.onItemClick(2, view, position, newsPosition, false);
                        }
                    }
                });
                break;
            // Author row: two callbacks share type 3 and differ only in isFollow, which is true
            // for the follow button and false for a tapped article card.
            case 3:
                //作者
                final IndividuationPlatformView platformView = new IndividuationPlatformView(context, dataList.get(position));
                view = platformView;
                //关注
                platformView.setOnIndividuationPlatformFollowClickListener(new IndividuationPlatformView.OnIndividuationPlatformFollowClickListener() {
                    @Override
                    public void onFollowClick(View view, int platformFollowPositon) {
                        if (listener != null) {
                            listener.onItemClick(3, view, position, platformFollowPositon, true);
                        }
                    }
                });
                //文章卡片
                platformView.setOnCardSlideNewsViewItemClickListener(new IndividuationPlatformView.OnCardSlideNewsViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int platformPosition) {
                        if (listener != null) {
                            listener.onItemClick(3, view, position, platformPosition, false);
                        }
                    }
                });
                break;
            default:
                view = new View(context);
                break;
        }
        return view;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The lists are checked in a fixed order, so an entry with both services and news counts as a
     * service row (type 1). A null entry, or one whose three lists are all null or empty, is type
     * 0.
     */
    protected int getItemType(IndividuationListEntity individuationListEntity) {
        int type = 0;
        if (individuationListEntity != null) {

            if (individuationListEntity.getService() != null && individuationListEntity.getService().size() > 0) {
                type = 1;
            } else if (individuationListEntity.getLists() != null && individuationListEntity.getLists().size() > 0) {
                type = 2;
            } else if (individuationListEntity.getCtmedia() != null && individuationListEntity.getCtmedia().size() > 0) {
                type = 3;

            }

        }
        return type;
    }


    public interface OnItemClickListener {

        /**
         * 个性化列表点击回调
         *
         * @param type         1表示服务，2表示新闻，3表示作者
         * @param itemView     视图
         * @param positon      父列表位置
         * @param sitePosition 子列表位置
         * @param isFollow     区分关注与集体点击
         */
        void onItemClick(int type, View itemView, int positon, int sitePosition, boolean isFollow);
    }


}
