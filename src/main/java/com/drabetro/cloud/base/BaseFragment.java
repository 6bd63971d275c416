/*
 * Inflates the layout and runs the subclass hooks in onCreateView, after storing the activity and
 * the image loader so the hooks can use them. findView looks inside the inflated layout, so it
 * works from initView onward. onPause forwards to the empty onFragmentPause hook.
 * onTabPauseFragment runs only when the pager's owner calls it.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's fragments: inflate getLayoutId(), then initData, initView and afterViewInit run in
 * that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected ImageLoader imageLoader;
    private View contentView;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentActivity = getActivity();
        imageLoader = ImageLoader.getInstance();
        // contentView is set before the hooks because findView reads it. attachToRoot false leaves
        // adding the view to the framework.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initData(savedInstanceState);
        initView(contentView);
        afterViewInit();
        return contentView;
    }

    /** The view with that id in this fragment's layout. */
    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected void cancelApiRequest(OpenCmsClient request) {
        if (request != null) {
            // A null request is skipped, so callers may pass one that was never started.
            request.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /** Another page of the launcher was chosen. */
    public void onTabPauseFragment() {
    }

    /** The fragment pauses. */
    public void onFragmentPause() {
    }
}
