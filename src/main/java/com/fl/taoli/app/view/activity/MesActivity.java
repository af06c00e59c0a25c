/*
 * Shows a two-tab message screen: one MesFragment per title in mTabsTitle is paged by a ViewPager,
 * and the tabs are bound to a TabLayout through TabPageAdapter. The status bar icon style follows
 * the luminance of getStatusBarColor.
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
import com.fl.taoli.app.view.fragment.MesFragment;

import java.util.ArrayList;
import java.util.List;

public class MesActivity extends BaseActivity {

    private TabPageAdapter adapter;
    /**
     * The number of titles sets the number of fragments created in initView.
     */
    private String [] mTabsTitle = {"系统消息","业务消息"};
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mes;
    }
    @Override
    protected void initView() {

        // With the default white, the luminance is 1.0, which is at least 0.5, so the
        // light-status-bar flag is set and the icons are drawn dark.
        if(isLightColor(getStatusBarColor())){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        //设置TabLayout
        for (int i = 0; i < mTabsTitle.length; i++) {
            //循环生成ITabFragment,并保存好,方便后面在TabPageAdapter中使用
            MesFragment mesFragment = new MesFragment();

            // Each fragment gets its own Bundle, left empty here.
            Bundle bundle = new Bundle();

            mesFragment.setArguments(bundle);
            fragments.add(mesFragment);
        }

        //noinspection RestrictedApi
        adapter = new TabPageAdapter(getSupportFragmentManager());
        adapter.setTitles(mTabsTitle);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 is more than the two pages, so both fragments stay loaded while switching.
        viewPager.setOffscreenPageLimit(3);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 判断颜色是不是亮色
     */
    protected boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 for black to 1 for white; 0.5 is the cut-off.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }
    /**
     * 由子类复写状态栏颜色
     */
    @ColorInt
    protected int getStatusBarColor() {
        // Subclasses can override this to change the color tested in initView.
        return Color.WHITE;
    }
    @Override
    protected void initListener() {

    }
}
