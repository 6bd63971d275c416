/*
 * Fetches one article by the contentid intent extra and fills the title and content views when it
 * arrives. LoadingView covers the screen until success and shows the failed state on error; a tap
 * on that state comes back through onFailedClick, which sends the request again. The pending
 * request is kept so that onDestroy can cancel it.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/** Shows the title and text of the article (or question) whose id is the extra contentid. */
public class POANewsDetailActivity extends Activity implements LoadingView.OnFailedClickListener {

    private LoadingView loadingView;
    private TextView titleView;
    private TextView contentView;
    private OpenCmsClient request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poa_news_detail_activity);
        // The views are looked up before the request starts, because onSuccess writes into them.
        titleView = findViewById(R.id.news_title);
        contentView = findViewById(R.id.news_content);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        loadingView.startLoading();
        requestArticle();
    }

    private void requestArticle() {
        // Each call replaces request, so only the latest request is held for onDestroy to cancel.
        request = CTMediaCloudRequest.getInstance().requestArticle(getIntent().getStringExtra("contentid"), NewItem.class,
                new CmsSubscriber<NewItem>(this) {
                    @Override
                    public void onSuccess(NewItem article) {
                        titleView.setText(article.getTitle());
                        contentView.setText(article.getContent());
                        loadingView.stopLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onFailedClick() {
        // LoadingView has already switched back to its spinner before it calls this.
        requestArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            // After cancelling, neither callback runs, so they never touch the views of a
            // destroyed activity.
            request.cancel();
        }
    }
}
