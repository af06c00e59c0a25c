/*
 * Hosts two tabs, a loan list and a card list, in a ViewPager linked to a TabLayout. Each fragment
 * receives its tab title as the "name" argument. TabPageAdapter gets the titles and fragments in
 * the same order, so index 0 is MineLoanFragment and index 1 is MineCardFragment. The white status
 * bar colour makes the icons draw dark, and the back icon finishes the activity.
 */
package com.fl.taoli.app.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.TabPageAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.view.fragment.MineCardFragment;
import com.fl.taoli.app.view.fragment.MineLoanFragment;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TabPageAdapter adapter;

    private String[] mTabsTitle = {"急用钱", "信用卡"};
    private List<Fragment> fragments = new ArrayList<>();



    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }


    @Override
    protected void initView() {

        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        MineLoanFragment mineLoanFragment = new MineLoanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", mTabsTitle[0]);
        mineLoanFragment.setArguments(bundle);

        MineCardFragment mineCardFragment = new MineCardFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name",mTabsTitle[1]);
        mineCardFragment.setArguments(bundle1);

        // The add order must match mTabsTitle, because the adapter pairs titles and fragments by
        // position.
        fragments.add(mineLoanFragment);
        fragments.add(mineCardFragment);

        adapter = new TabPageAdapter(getSupportFragmentManager());
        adapter.setTitles(mTabsTitle);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so it has to
        // come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 is more than the two pages, so both fragments stay alive and are not
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);


      


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    protected boolean isLightColor(@ColorInt int color) {
        // calculateLuminance runs from 0 for black to 1 for white; at 0.5 or above, the
        // light-status-bar flag is chosen so the icons draw dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

}
