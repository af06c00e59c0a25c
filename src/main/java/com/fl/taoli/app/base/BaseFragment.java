/*
 * Fragment base that inflates the layout without attaching it, keeps the ButterKnife bindings in
 * an Unbinder and releases them when the view is destroyed, so a later view can be bound again.
 */
package com.fl.taoli.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the layout, binds the views, then calls initView and initListener.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the host activity at view creation; the field keeps it after that.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields so they do not outlive the view they came from.
        mUnbinder.unbind();
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void initView();

    protected abstract void initListener();
}
