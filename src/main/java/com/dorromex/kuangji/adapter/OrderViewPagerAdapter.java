/*
 * Gives a ViewPager its fragments and tab titles from two parallel lists. bind replaces both lists
 * together and then redraws, and the page count follows the fragment list alone.
 */
package com.dorromex.kuangji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager under a TabLayout.
 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public OrderViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void bind(List<Fragment> fragments, List<String> titles) {
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page with no matching title gets null instead of an index error. For example, three
        // fragments and two titles leave the third tab without a title.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
