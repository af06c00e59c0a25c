/*
 * Pager adapter over two parallel lists: the page count comes from fragments, and each page's
 * title is read from titles at the same index.
 */
package com.fl.taoli.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages of given fragments; page i is titled titles[i].
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    /**
     * Both lists start empty, so the pager has no pages until setFragments is called.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        // Arrays.asList wraps the array without copying it, so later changes to that array show up
        // in the titles.
        this.titles = Arrays.asList(titles);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only; titles needs at least as many entries, or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
