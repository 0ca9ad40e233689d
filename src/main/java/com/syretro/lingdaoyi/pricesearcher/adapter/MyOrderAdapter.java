/*
 * Adds tab titles to GuideViewPagerAdapter's page views, pairing each view with the title at the
 * same index.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.view.View;

import java.util.List;

/**
 * The order pages of the user screen; each page view has a tab title at the same index.
 */
public class MyOrderAdapter extends GuideViewPagerAdapter {

    private List<String> titles;

    public MyOrderAdapter(List<View> pageViews, List<String> titles) {
        super(pageViews);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond the titles list, or no list at all, gives a null title. For example, 4
        // pages with 3 titles leave the fourth tab untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
