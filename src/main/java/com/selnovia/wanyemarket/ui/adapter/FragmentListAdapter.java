/*
 * Pages over a fixed list of fragments. The page count is the list size, and page n is the
 * fragment at index n, the same instance every time it is asked for.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按给定的 Fragment 列表翻页
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    final ArrayList<Fragment> fragments;

    public FragmentListAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
