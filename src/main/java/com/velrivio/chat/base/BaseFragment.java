/*
 * Template for fragments. onCreateView sets mContext, inflates initLayout and passes the view to
 * initView. onFirstVisible runs once per instance, at its first resume, while onFragmentNotVisible
 * runs on every pause.
 */
package com.velrivio.chat.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * This flag is never cleared, so later resumes of the same instance skip onFirstVisible.
     */
    private boolean mShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set before initView so that subclasses can use it there.
        mContext = getActivity();
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(initLayout(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mShown) {
            mShown = true;
            onFirstVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentNotVisible();
    }

    protected abstract int initLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected void onFirstVisible() {
    }

    protected void onFragmentNotVisible() {
    }
}
