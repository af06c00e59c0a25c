/*
 * Shows two tabs of invite details, loan products and credit cards, for one invitee and month.
 * Both values arrive as the intent extras "userId" and "currentMonth", which InviteListActivity
 * sends. The two fragments are built once and handed out by position through MyPagerAdapter, and
 * TabLayout takes its titles from the same adapter. The status bar icons go dark or light based on
 * the luminance of getStatusBarColor.
 */
package com.fl.taoli.app.view.activity;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.view.fragment.InviteCardFragment;
import com.fl.taoli.app.view.fragment.InviteLoanFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteDetailListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The order matches fragmentList (loan first, card second), and the length sets the adapter's
     * page count.
     */
    private String[] tabs = new String[]{"资金产品", "信用卡"};
    private List<Fragment> fragmentList;

    private String userId = "";
    private String currentMonth = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_detail_list;
    }

    @Override
    protected void initView() {

        // White has luminance 1.0, which is at least 0.5, so the light-status-bar flag is set and
        // the icons draw dark.
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // getStringExtra gives null if an extra is absent, and that null is passed to both
        // fragments.
        userId = getIntent().getStringExtra("userId");
        currentMonth = getIntent().getStringExtra("currentMonth");


        fragmentList = new ArrayList<>();
        InviteLoanFragment loanFragment = InviteLoanFragment.newInstance(userId, currentMonth);
        InviteCardFragment cardFragment = InviteCardFragment.newInstance(userId, currentMonth);

        fragmentList.add(loanFragment);
        fragmentList.add(cardFragment);

        MyPagerAdapter pageAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Returns the fragments built in initView instead of creating new ones.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            // The count comes from tabs, so tabs and fragmentList must stay the same length or
            // getItem goes out of range.
            return tabs.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }


    /**
     * 判断颜色是不是亮色
     */
    protected boolean isLightColor(@ColorInt int color) {
        // calculateLuminance returns a value from 0 to 1; 0.5 and above counts as light.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 子类可重写改变状态栏颜色 默认白色
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
