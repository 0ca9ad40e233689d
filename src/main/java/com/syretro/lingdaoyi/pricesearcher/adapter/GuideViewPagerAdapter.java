/*
 * Shows a fixed list of existing views as ViewPager pages. instantiateItem adds the view at the
 * position to the container and returns that view as the page's key. isViewFromObject matches
 * pages by identity, and destroyItem takes the view back out.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over ready-made page views, one page per view.
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public GuideViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has another parent makes addView throw IllegalStateException;
        // destroyItem's removal lets the view be added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
