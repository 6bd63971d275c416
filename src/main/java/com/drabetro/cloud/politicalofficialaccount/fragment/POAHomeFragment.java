/*
 * Shows a paged list of items for one account and category, loading 20 per page for the current
 * member and appending each page as the user scrolls to the end. page starts at 1 and goes up by
 * one after each non-empty response. The first load and the failed view's retry reset it to 1, and
 * the adapter is cleared when a page-1 answer with items arrives. Once a response reports no next
 * page, noMoreData stops further requests. Item clicks mark the item read and open a detail screen
 * by content id, and pausing the tab or the fragment pauses the shared video player.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.helper.NewsReadHelper;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class POAHomeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, BaseRecyclerViewAdapter.OnItemClickListener {

    private PullToRefreshRecyclerView listView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformItemAdapter adapter;
    private int accountId;
    private String categoryId;
    /**
     * page is the next page to request.
     */
    private int page = 1, pageSize = 20;
    private boolean noMoreData;
    private LoadingView loadingView;
    /**
     * Never assigned in this class, so it stays false and loadPage always skips the loading-view
     * guard.
     */
    private boolean showLoading;

    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The account id is read as an int and later sent as a string.
        accountId = bundle.getInt("accountId");
        categoryId = bundle.getString("categoryId");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View view) {

        listView = (PullToRefreshRecyclerView) findView(R.id.platform_home_recyclerview);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        recyclerView = listView.getRefreshableView();
        RecyclerViewVideoOnScrollListener myOnScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true);
        listView.setOnScrollListener(myOnScrollListener);

        adapter = new PlatformItemAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // Sets white backgrounds on the pull header and load footer found in the layout.
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                page = 1;
                loadPage();
            }
        });

        // Loads only when the adapter is empty, so returning to a fragment that has data keeps
        // what it shows.
        if (adapter.getDataSize() <= 0) {
            page = 1;
            loadPage();
        }
    }

    /**
     * Pull-down does not reload this list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // After the last page, only the footer state is set again and no request is sent.
        if (noMoreData) {
            listView.setHasMoreData(false);
        } else {
            loadPage();
        }
    }

    private void loadPage() {
        if (showLoading) {
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.startLoading();
        }
        String memberId = AccountUtils.getMemberId(currentActivity);
        request = CTMediaCloudRequest.getInstance().requestPOAPersonalPage(memberId, page, pageSize, accountId + "", categoryId, PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformMainEntity data) {
                finishRefresh();
                // Any response without items shows the no-data view, whatever the page.
                if (data != null && data.getContent() != null && data.getContent().getData() != null && data.getContent().getData().size() > 0) {
                    loadingView.stopLoading();
                    if (page == 1) {
                        // Clears only once the page-1 answer has items, so old rows stay visible
                        // during a reload.
                        adapter.clear();
                    }
                    bindItems(data.getContent());
                    // Example: page 1 returns 20 items, they are appended, and page becomes 2 for
                    // the next scroll load.
                    loadNextPage();
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure leaves page unchanged, so the next scroll load asks for the same page
                // again.
                loadingView.showFailed();
                finishRefresh();
            }
        });
    }

    private void bindItems(PlatformItemListEntity entity) {
        if (entity != null) {
            List<PlatformItem> items = entity.getData();
            AppUtil.setPlatformReadedProperty(currentActivity, items);
            adapter.appendList(items);
            // noMoreData is set here and never cleared in this class, not even by the retry that
            // resets page to 1.
            if (!entity.isNextpage()) {
                noMoreData = true;
                listView.setHasMoreData(false);
                findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    private void loadNextPage() {
        // Advances only when the adapter holds items, which is always so after a non-empty bind.
        if (hasItems()) {
            page++;
        }
    }

    private boolean hasItems() {
        return adapter != null && adapter.getDataSize() > 0;
    }

    private void finishRefresh() {
        listView.onPullUpRefreshComplete();
        listView.onPullDownRefreshComplete();
    }

    private void openDetail(String contentId) {
        Intent intent = new Intent(currentActivity, POANewsDetailActivity.class);
        intent.putExtra("contentid", contentId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request, since each loadPage replaces request.
        cancelApiRequest(request);
    }

    @Override
    public void onItemClick(int position, View view) {
        PlatformItem item = adapter.getItem(position);
        if (item != null) {
            // Flags the item as read in the adapter data and through NewsReadHelper for the
            // clicked view, using the content id as a string.
            item.setIsReaded(1);
            NewsReadHelper.markAsRead(currentActivity, view, item.getContentId() + "");
            openDetail(item.getContentId());
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Pauses the shared player both when the tab loses focus and when the fragment pauses.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }
}
