/*
 * Declares six callbacks, each receiving the PullToRefreshLayout concerned, so one listener can
 * serve several layouts; with no default methods, an implementing class must define all six.
 */
package com.syretro.lingdaoyi.pricesearcher.listener;

import com.syretro.lingdaoyi.pricesearcher.widget.PullToRefreshLayout;

/**
 * pull&down refresh
 */
public interface PullRefreshListener {

    public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

    public void onRefreshComplete(PullToRefreshLayout pullToRefreshLayout);

    public void onLoadComplete(PullToRefreshLayout pullToRefreshLayout);

    public void onPullStart(PullToRefreshLayout pullToRefreshLayout);

    public void onPullEnd(PullToRefreshLayout pullToRefreshLayout);

}
