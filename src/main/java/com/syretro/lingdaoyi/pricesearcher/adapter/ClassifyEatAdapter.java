/*
 * Serves a given list of fragments as ViewPager pages. getItem returns the fragment at the
 * position, and the page count is the list size. The fragments are not created here, so the list
 * must hold one instance for each page.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter with one page per fragment, in list order. The tab titles come from the
 * screens' own indicators, not from here.
 */
public class ClassifyEatAdapter extends FragmentPagerAdapter {

    /**
     * A null list gives zero pages.
     */
    private List<? extends Fragment> fragments;

    public ClassifyEatAdapter(List<? extends Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
