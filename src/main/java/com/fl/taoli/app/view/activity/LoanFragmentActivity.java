/*
 * Shows a pager with one tab titled "急用钱", which holds a LoanFragment. The TabLayout is linked to
 * the pager and draws its tab from the adapter's page titles. The adapter's page count and titles
 * both come from titleList. As on the other screens, the status bar icons go dark or light based
 * on the luminance of getStatusBarColor.
 */
package com.fl.taoli.app.view.activity;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.view.fragment.LoanFragment;

import java.util.ArrayList;
import java.util.List;

public class LoanFragmentActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Sets both the page count and the tab titles; with one entry there is one page.
     */
    private List<String> titleList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_fragment;
    }

    @Override
    protected void initView() {
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Added before the adapter is attached, so the pager sees one page from the start.
        titleList.add("急用钱");
        viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tab is built from the adapter's title.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }


    class MyPageAdapter extends FragmentPagerAdapter {


        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so a new LoanFragment is built only then.
            Fragment fragment = new LoanFragment();
            return fragment;
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * 判断颜色是不是亮色
     */
    protected boolean isLightColor(@ColorInt int color) {
        // A color counts as light when its luminance is 0.5 or more; white (1.0) qualifies.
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
