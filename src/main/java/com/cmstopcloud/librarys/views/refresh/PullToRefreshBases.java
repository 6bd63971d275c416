/*
 * Lays out a header, a subclass-made scrolling view and a footer in a vertical LinearLayout, and
 * turns gestures and calls into refresh and load-more callbacks. onInterceptTouchEvent takes a
 * downward drag at the top away from the child. onTouchEvent then tracks it to switch the header
 * hint, and a release far enough calls startRefreshing. Subclasses call startLoading when their
 * view reaches its end. The refreshing, loading and hasMoreData flags keep both actions from
 * running twice and decide what the footer shows, and the owner ends each action with the matching
 * complete method.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.R;

/**
 * A refreshable view between a header and a footer. Pulling down at the top and letting go past the
 * header's height refreshes (onPullDownToRefresh); reaching the end while there is more data loads
 * more (onPullUpToRefresh), and the footer tells when there is no more.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    protected final T refreshableView;
    private final View headerView;
    private final TextView headerHint;
    private final TextView lastUpdatedLabel;
    private final View footerView;
    private final TextView footerHint;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * Starts true, so loading is allowed until the owner reports the end. Every new refresh sets
     * it back to true.
     */
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private boolean pullingDown;
    /**
     * The Y of the last ACTION_DOWN; both the intercept decision and the pull distance are
     * measured from it.
     */
    private float downY;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves shorter than this many pixels count as taps, not drags.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerHint = headerView.findViewById(R.id.pull_to_refresh_hint);
        lastUpdatedLabel = headerView.findViewById(R.id.pull_to_refresh_last_update);
        footerView = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        footerHint = footerView.findViewById(R.id.pull_to_load_footer_hint);
        // This runs inside the base constructor, so a subclass's own fields are not yet
        // initialised when its createRefreshableView executes.
        refreshableView = createRefreshableView(context);
        addView(headerView);
        // A height of 0 with weight 1 lets the scrolling view fill whatever space the header and
        // footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView);
        // Both start hidden. The header shows only while pulling or refreshing, and the footer
        // only while loading or when there is no more data.
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Loading more by dragging up at the end. */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /** Loading more on scrolling to the end. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel.setText(getContext().getString(R.string.pull_to_refresh_last_update, label));
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // With no more data, the footer stays up with the no-more text. With more data, it hides
        // only when no load is currently showing the loading text.
        if (!hasMoreData) {
            footerHint.setText(R.string.pull_to_load_no_more);
            footerView.setVisibility(VISIBLE);
        } else if (!loading) {
            footerView.setVisibility(GONE);
        }
    }

    /** Refreshes after delayMillis as if pulled down. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posting defers the refresh to the view's message queue, so this can be called before the
        // view is laid out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        // If no more data was reported, the footer keeps its no-more text on screen.
        if (hasMoreData) {
            footerView.setVisibility(GONE);
        }
    }

    private void startRefreshing() {
        // A second trigger is ignored while a refresh runs, until onPullDownRefreshComplete clears
        // the flag.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // A refresh reloads from the start, so the no-more state is cleared and the footer hidden.
        setHasMoreData(true);
        headerHint.setText(R.string.pull_to_refresh_refreshing);
        headerView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Loads more when the end shows, unless already loading or there is no more. */
    protected void startLoading() {
        // The end check is repeated here, so every caller, by drag or by scroll, loads only when
        // the end is on screen.
        if (loading || !hasMoreData || !isReadyForPullUp()) {
            return;
        }
        loading = true;
        footerHint.setText(R.string.pull_to_load_loading);
        footerView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Each gesture starts unclaimed; only a move within this gesture sets pullingDown.
            pullingDown = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // Example with touchSlop 16px: a move 20px below downY, with the view at its top and
            // not refreshing, claims the gesture. A move 20px above downY calls startLoading if
            // pull loading is on.
            if (!refreshing && dy > touchSlop && isReadyForPullDown()) {
                pullingDown = true;
            } else if (pullLoadEnabled && dy < -touchSlop) {
                startLoading();
            }
        }
        // Returning true sends this and later events to onTouchEvent and cancels the child's
        // gesture.
        return pullingDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting DOWN keeps the rest of the gesture coming here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    // The hint switches between the pull and release texts as the finger crosses
                    // the pulledFarEnough distance.
                    headerHint.setText(pulledFarEnough(event) ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                    headerView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    pullingDown = false;
                    // A cancel never refreshes; it only hides the header.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledFarEnough(event)) {
                        startRefreshing();
                    } else {
                        headerView.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A pull counts when the finger went down twice the header's height (at least 60dp). */
    private boolean pulledFarEnough(MotionEvent event) {
        // Example at density 2 with a header 100px tall: the threshold is max(100, 120) = 120px,
        // so the finger must be at least 240px below downY.
        float threshold = Math.max(headerView.getHeight(), 60 * getResources().getDisplayMetrics().density);
        return event.getY() - downY >= 2 * threshold;
    }
}
