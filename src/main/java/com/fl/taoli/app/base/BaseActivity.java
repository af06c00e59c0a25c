/*
 * Fixes the start-up order for activities, so views bound by ButterKnife are ready in both
 * initView and initListener.
 */
package com.fl.taoli.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then calls initView and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Views are set up before their listeners are attached.
        initView();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();
}
