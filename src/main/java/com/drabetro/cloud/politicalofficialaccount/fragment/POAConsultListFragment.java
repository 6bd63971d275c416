/*
 * Shows a pull-to-refresh list of consult items under a slide header, loading pages of 15 from the
 * server and keeping the last refresh time in preferences. afterViewInit starts a pull-down
 * refresh, which calls loadData(1), and scrolling to the end calls loadData(nextPage). Each
 * response either replaces or extends the adapter list and moves nextPage on. Page 1 also rebuilds
 * the slide header from the response's flash items, and listData keeps the latest response so
 * slide taps can find their item. The ask button opens the editor only when logged in; otherwise a
 * login prompt appears, and the afterLogin EventBus callback opens the editor once a login of that
 * type succeeds.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.helper.ConsultHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can change the data source through requestConsultList, extractItems, createAdapter
 * and onConsultListLoaded, which loadData and initView call in place of fixed code.
 */
public class POAConsultListFragment extends BaseFragment implements SingleTouchListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {
    protected LoadingView loadingView;
    protected ConsultNewsAdapter adapter;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected PullToRefreshRecyclerView listView;
    /**
     * Preferences key for the last refresh time, saved in seconds; initData assigns the same value
     * again.
     */
    protected String cacheKey = "POA_CONSULT_LIST";
    /**
     * Held in seconds, not milliseconds, and multiplied by 1000 before it is formatted for the
     * label.
     */
    protected long lastUpdateTime = 0;
    /**
     * Page for the next scroll load; it is 0 until a response reports more pages, and then it
     * becomes the loaded page plus one.
     */
    protected int nextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_CONSULT_LIST";
        // Registers the afterLogin method by name for LoginAccountEntity events; onDestroy
        // unregisters, so login results arrive only while the fragment lives.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView(View view) {
        listView = (PullToRefreshRecyclerView) findView(R.id.pull_to_refresh_recycler_view);
        listView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = listView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Pull-up loading is off and scroll loading is on, so reaching the end of the list fires
        // onPullUpToRefresh to fetch the next page.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        RecyclerViewVideoOnScrollListener myOnScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true);
        listView.setOnScrollListener(myOnScrollListener);
        // The slide view is wrapped in a LinearLayout and added as a header view, so it scrolls
        // with the list above the adapter rows.
        slideNewsView = new FiveSlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(this);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideNewsView);
        recyclerView.addHeaderView(linearLayout);
        // Built through createAdapter so a subclass can supply its own adapter before the click
        // listener is attached.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        askQuestionsLayout = (RelativeLayout) findView(R.id.ask_questions_rl);
        askQuestionsLayout.setOnClickListener(this);
        // Gives the ask button a 50dp circular background with the theme gradient running left to
        // right.
        askQuestionsLayout.setBackground(ShapeUtils.createCircleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP), TemplateManager.getGradientThemeColor(currentActivity), GradientDrawable.Orientation.LEFT_RIGHT));
        askQuestionIcon = (TextView) findView(R.id.ask_question_icon);
        BgTool.setTextColorAndIcon(currentActivity, askQuestionIcon, R.string.text_icon_write_pen);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData(1);
                // loadData hides the loading view; it shows again until the answer comes.
                loadingView.startLoading();
            }
        });
    }

    protected ConsultNewsAdapter createAdapter() {
        return new ConsultNewsAdapter(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        // Example: a stored value of 1000 seconds becomes 1,000,000 milliseconds for the label; 0
        // is used when nothing was saved yet.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if (listView != null) {
            String lastUpdateTimeText = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            listView.setLastUpdatedLabel(lastUpdateTimeText);
        }
        // The first load runs as a pull-down refresh, and onPullDownToRefresh then calls
        // loadData(1).
        listView.doPullRefreshing(true, 50);
    }

    protected RelativeLayout askQuestionsLayout;
    protected TextView askQuestionIcon;
    protected ConsultListDataEntity listData;
    /**
     * Action of the local broadcast sent on the first successful consult load.
     */
    protected String broadcastAction = "first_poa_consult";
    /**
     * Holds the stored flag read by showFirstConsultGuide; it is true only on the run that sends
     * the broadcast.
     */
    protected boolean isFirstConsult;
    protected BaseSlideNewsView slideNewsView;

    /**
     * Page 1 replaces the list and the slide header; any other page appends to the list.
     */
    protected void loadData(final int page) {
        loadingView.stopLoading();
        requestConsultList(page, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity data) {
                // Runs before the empty check, so the refresh indicator stops and the refresh time
                // is saved whether or not any data came back.
                finishRefresh();
                checkFirstConsultGuide();
                // A response counts as empty only when both the flash items and the list items are
                // missing; flash items alone on page 1 still pass.
                if (data == null || (isListEmpty(data.getFlash()) && isListEmpty(extractItems(data)))) {
                    // An empty later page ends the list and leaves the items shown.
                    if (page == 1) {
                        loadingView.showNoData();
                    } else {
                        listView.setHasMoreData(false);
                    }
                    return;
                }
                loadingView.stopLoading();
                // Every non-empty response, later pages included, replaces listData, which
                // onSingleTouch reads.
                listData = data;
                List<ConsultNewsItem> list = extractItems(data);
                if (page == 1) {
                    if (data.getFlash() != null) {
                        // Copies the title, site id and icon of each flash item into a NewItem,
                        // the icon becoming the thumbnail, because the slide view binds NewItem
                        // lists.
                        List<NewItem> flashList = new ArrayList<>();
                        for (ConsultNewsItem consultNewsItem : data.getFlash()) {
                            NewItem newItem = new NewItem();
                            newItem.setTitle(consultNewsItem.getTitle());
                            newItem.setSiteid(consultNewsItem.getSiteid());
                            newItem.setThumb(consultNewsItem.getIcon());
                            flashList.add(newItem);
                        }
                        SlideNewsEntity item = new SlideNewsEntity();
                        item.setLists(flashList);
                        slideNewsView.bindData(item);
                    }
                    // The subclass hook runs before the adapter receives the first page.
                    onConsultListLoaded(list);
                    adapter.setList(list);
                } else {
                    adapter.appendList(list);
                }
                // Example: page 1 with a next page sets nextPage to 2; without one, scroll loading
                // stops.
                if (data.isNextpage()) {
                    nextPage = page + 1;
                } else {
                    listView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure on any page, later ones too, switches to the failed view, whose retry
                // reloads from page 1.
                finishRefresh();
                loadingView.showFailed();
            }
        });
    }

    /**
     * Hook for subclasses whose rows come from another part of the response; used both by the
     * empty check and for the list itself.
     */
    protected List<ConsultNewsItem> extractItems(ConsultListDataEntity data) {
        return data.getData();
    }

    /**
     * Treats null and a zero-size list alike.
     */
    protected boolean isListEmpty(List<ConsultNewsItem> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Hook called on every successful response, before the empty check.
     */
    protected void checkFirstConsultGuide() {
        showFirstConsultGuide();
    }

    protected void requestConsultList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Asks for 15 items per page.
        CTMediaCloudRequest.getInstance().requestPOAConsultList(page, 15, ConsultListDataEntity.class, subscriber);
    }

    /**
     * Empty by default; subclasses override it to act on the items of page 1.
     */
    protected void onConsultListLoaded(List<ConsultNewsItem> list) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ask_questions_rl) {
            // When the user is not logged in, checkLogin shows a prompt and returns false; the
            // editor then opens from afterLogin once a login of type ADD_POA_CONSULT succeeds.
            if (checkLogin(LoginType.ADD_POA_CONSULT)) {
                openConsultEdit();
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        ConsultNewsItem consultNewsItem = adapter.getItem(position);
        ConsultHelper.openConsultDetail(currentActivity, consultNewsItem, view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Uses nextPage as set by the last response that reported more pages.
        loadData(nextPage);
    }

    protected void finishRefresh() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        // Saves the time even after a failure, because both result paths call finishRefresh.
        saveRefreshTime();
    }

    protected void saveRefreshTime() {
        String lastUpdateTimeText = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds to match the value afterViewInit multiplies by 1000.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        listView.setLastUpdatedLabel(lastUpdateTimeText);
    }

    @Override
    public void onSingleTouch(int position) {
        // Returns without action when the latest response had no flash items.
        if (listData == null || listData.getFlash() == null || listData.getFlash().size() <= 0) {
            return;
        }
        // The position indexes the flash list of listData; the ConsultNewsItem itself is passed on
        // as a NewItem, wrapped in a one-item entity at position 0 under the key entity.
        ConsultNewsItem item = listData.getFlash().get(position);
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> newsItems = new ArrayList<>();
        newsItems.add(item);
        newsItemEntity.setPosition(0);
        newsItemEntity.setLists(newsItems);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", newsItemEntity);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, item, true);
    }

    protected boolean checkLogin(final LoginType type) {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        // A missing account or an empty member id counts as logged out.
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog alertDialog, View buttonView) {
                            alertDialog.dismiss();
                            // Passes the login type on, which afterLogin checks before it opens
                            // the editor.
                            ActivityUtils.startLoginActivity(currentActivity, type);
                        }

                        @Override
                        public void onNegativeClick(Dialog alertDialog, View buttonView) {
                            alertDialog.dismiss();

                        }
                    }).show();
            // Returns at once while the dialog stays open; the caller does not wait for the user's
            // choice.
            return false;
        }
        return true;
    }

    public void afterLogin(LoginAccountEntity loginInfo) {
        // Ignores failed logins and logins started for any other purpose.
        if (loginInfo.isSuccess) {
            if (loginInfo.loginType == LoginType.ADD_POA_CONSULT) {
                openConsultEdit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void openConsultEdit() {
        // Opens the editor with isConsult set to false.
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult", false));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    // Sends the first-consult broadcast only once, then remembers it in preferences.
    protected void showFirstConsultGuide() {
        // Reads true when the key was never saved, so only the first successful load sends the
        // broadcast.
        isFirstConsult = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("FIRST_POA_CONSULT", true);
        if (isFirstConsult) {
            Intent intent = new Intent(broadcastAction);
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
            XmlUtils.getInstance(currentActivity).saveKey("FIRST_POA_CONSULT", false);
        }
    }
}
