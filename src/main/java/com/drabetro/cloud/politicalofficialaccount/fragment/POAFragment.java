/*
 * Shows a single-page home list with a slide header, fetched for the current member in one request
 * and refreshed by pulling down. afterViewInit starts the first request unless the loading view is
 * already busy, and every reload, from pull-down or from the failed view's retry, calls
 * requestHomePage again. The response fills both the slide header and the adapter. The last
 * refresh time is kept in preferences under a key taken from the runtime class.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAHomeAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAHomeListEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POASlideNewsView;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class POAFragment extends BaseFragment implements SingleTouchListener, LoadingView.OnFailedClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    protected PullToRefreshRecyclerView listView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected BaseSlideNewsView slideNewsView;
    protected POAHomeAdapter adapter;
    /**
     * The pending request, kept so onDestroy can cancel it; each call replaces it.
     */
    protected OpenCmsClient request;
    protected LoadingView loadingView;
    protected long lastUpdateTime = 0;
    protected String cacheKey;
    /**
     * Menu entry passed in as the entity argument; its menu id is set on slide items before they
     * open.
     */
    protected MenuChildEntity menuEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        // Class.toString adds a prefix, so the key reads "class " followed by the full class name,
        // and each subclass gets its own key.
        cacheKey = getClass() + "";
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        listView = (PullToRefreshRecyclerView) findView(R.id.newslistview);
        listView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = listView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Scroll loading is on and pull-up loading off, but onPullUpToRefresh does nothing here.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        RecyclerViewVideoOnScrollListener myOnScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true);
        listView.setOnScrollListener(myOnScrollListener);
        slideNewsView = new POASlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(this);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideNewsView);
        recyclerView.addHeaderView(linearLayout);
        adapter = new POAHomeAdapter(currentActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        if (listView != null) {
            String lastUpdateTimeText = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            listView.setLastUpdatedLabel(lastUpdateTimeText);
        }
        // Skips the request while a load is already showing, so a repeated call starts no second
        // request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        requestHomePage();
    }

    protected void requestHomePage() {
        request = CTMediaCloudRequest.getInstance().requestPOAHomePage(AccountUtils.getMemberId(currentActivity), POAHomeListEntity.class, new CmsSubscriber<POAHomeListEntity>(currentActivity) {
            @Override
            public void onSuccess(POAHomeListEntity poaHomeListEntity) {
                finishRefresh();
                // Because && binds before ||, this is empty when the entity is null, or when both
                // the list and the slide's list are null or empty; either one alone is enough to
                // show content.
                if (poaHomeListEntity == null || (poaHomeListEntity.getLists() == null || poaHomeListEntity.getLists().size() <= 0) && (poaHomeListEntity.getSlide() == null || poaHomeListEntity.getSlide().getLists() == null || poaHomeListEntity.getSlide().getLists().size() <= 0)) {
                    loadingView.showNoData();
                    return;
                }
                slideNewsView.bindData(poaHomeListEntity.getSlide());
                adapter.setList(poaHomeListEntity.getLists());
                // The home list has a single page, so scroll loading is turned off after every
                // success.
                listView.setHasMoreData(false);
                loadingView.stopLoading();
            }

            @Override
            public void onFailure(String message) {
                // Unlike finishRefresh, this completes only the pull-down state and leaves the
                // saved refresh time unchanged.
                listView.onPullDownRefreshComplete();
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        requestHomePage();
    }

    /**
     * Empty, because the whole home list arrives in one request.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

    }

    @Override
    public void onSingleTouch(int position) {
        // Reads the item back from the entity bound to the slide view, so the position follows the
        // slide's own order.
        NewItem item = slideNewsView.getSlideEntity().getLists().get(position);
        openNewsDetail(item);
    }

    protected void openNewsDetail(NewItem item) {
        List<NewItem> newItems = new ArrayList<>();
        // Sets the root menu id on the item, then opens it as the only entry, at index 0.
        item.setRootMenuId(menuEntity.getMenuid());
        newItems.add(item);
        ActivityUtils.startNewsDetailActivity(currentActivity, 0, newItems);
    }

    @Override
    public void onFailedClick() {
        // Retries without calling startLoading, unlike the first load in afterViewInit.
        requestHomePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    protected void finishRefresh() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        String lastUpdateTimeText = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        // Saves seconds while labelling with the current time in milliseconds; afterViewInit
        // multiplies the saved seconds by 1000 for the next label.
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        listView.setLastUpdatedLabel(lastUpdateTimeText);
    }

    @Override
    public void onClick(View v) {
    }
}
