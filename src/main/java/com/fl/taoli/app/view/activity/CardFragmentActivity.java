/*
 * Shows a single tab page holding one CardFragment, inside the shared tab layout. initView builds
 * the fragment list and titles in the same order, hands both to the adapter, sets it on the pager,
 * then links the tabs. The back button finishes the screen.
 */
package com.fl.taoli.app.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.TabPageAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.view.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit-card home: one 信用卡 tab holding CardFragment.
 */
public class CardFragmentActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabs;
    }

    @Override
    protected void initView() {
        // This replaces all system UI flags with only the light status bar flag, which draws dark
        // status bar icons on API 23 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CardFragment());
        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager());
        adapter.setTitles(new String[]{"信用卡"});
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter already on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
