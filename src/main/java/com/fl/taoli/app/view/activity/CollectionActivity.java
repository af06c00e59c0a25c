/*
 * Shows three collection tabs for articles, loans and cards in one pager. Each fragment gets a
 * "type" argument taken by index from getTypes, which subclasses override to change the tabs'
 * behaviour; SearchActivity does so. Titles, fragments and types share one order, so index 0 is
 * always the article tab. The back button finishes the screen.
 */
package com.fl.taoli.app.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.TabPageAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.view.fragment.MineCollectionCardFragment;
import com.fl.taoli.app.view.fragment.MineCollectionLoanFragment;
import com.fl.taoli.app.view.fragment.MineCollectionNewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collections: article, loan and card tabs, each given an empty "type".
 */
public class CollectionActivity extends BaseActivity {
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
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MineCollectionNewsFragment());
        fragments.add(new MineCollectionLoanFragment());
        fragments.add(new MineCollectionCardFragment());
        // Indexed by fragment position, so an override must return at least three entries in the
        // same order as the fragments.
        String[] types = getTypes();
        for (int i = 0; i < fragments.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            // Arguments are set before the adapter adds the fragments; setting them after a
            // fragment is added is not allowed.
            fragments.get(i).setArguments(bundle);
        }
        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager());
        adapter.setTitles(new String[]{"资讯", "急用钱", "信用卡"});
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // All three pages stay created, so each one receives a search event.
        viewPager.setOffscreenPageLimit(2);
        // Linked last, after the adapter and page limit are in place.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The "type" argument of each tab in order; empty means the user's collections.
     */
    protected String[] getTypes() {
        return new String[]{"", "", ""};
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
