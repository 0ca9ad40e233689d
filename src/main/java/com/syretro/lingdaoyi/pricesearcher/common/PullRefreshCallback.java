/*
 * Gives a PullToRefreshLayout a listener that does nothing on any pull event.
 */
package com.syretro.lingdaoyi.pricesearcher.common;

import com.syretro.lingdaoyi.pricesearcher.listener.PullRefreshListener;
import com.syretro.lingdaoyi.pricesearcher.widget.PullToRefreshLayout;

/**
 * Listener of the two pages of a goods' detail screen. The pages load nothing on a pull: the
 * layout switches its host to the other page by itself, so every callback does nothing.
 */
public class PullRefreshCallback implements PullRefreshListener {

    /**
     * One object serves both pages of the detail screen. Any work added to these callbacks would
     * run on each pull of either page, next to the page switch the layout already makes.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onRefreshComplete(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadComplete(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onPullStart(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onPullEnd(PullToRefreshLayout pullToRefreshLayout) {
    }
}
