/*
 * Switches between three visible states, each with its own message string: loading with a spinner,
 * no data, and failed. stopLoading hides the view. The loading flag mirrors the spinner, and the
 * failed flag alone enables tap-to-retry.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.bozhou.R;

/**
 * Covers a screen while its data loads, and tells when there is none or loading failed; a tap on
 * "failed" loads again.
 */
public class LoadingView extends FrameLayout {

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * Optional; while it is null, a tap on the failed state does nothing.
     */
    private OnFailedClickListener failedClickListener;
    private boolean loading;
    private boolean failed;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        progressBar = findViewById(R.id.loading_progress);
        messageView = findViewById(R.id.loading_message);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (failed && failedClickListener != null) {
                    // Going back to loading first clears failed, so further taps do nothing until
                    // the next failure, and taps never start two retries.
                    startLoading();
                    failedClickListener.onFailedClick();
                }
            }
        });
    }

    public void setFailedClickListener(OnFailedClickListener failedClickListener) {
        this.failedClickListener = failedClickListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        show(true, R.string.loading);
    }

    /** Done: the view gives way to the content. */
    public void stopLoading() {
        loading = false;
        failed = false;
        setVisibility(GONE);
    }

    public void showNoData() {
        show(false, R.string.loading_no_data);
    }

    public void showFailed() {
        show(false, R.string.loading_failed);
        // Set after show, because show clears failed for every state.
        failed = true;
    }

    private void show(boolean loading, int message) {
        this.loading = loading;
        // Every state shown starts with retries disabled; only showFailed enables them afterwards.
        failed = false;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }
}
