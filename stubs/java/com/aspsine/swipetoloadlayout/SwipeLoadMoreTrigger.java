// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (not served): a footer told when loading
// more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
