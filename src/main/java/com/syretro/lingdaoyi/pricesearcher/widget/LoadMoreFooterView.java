/*
 * A footer label for a swipe-to-load layout. It changes its text at each stage of a load-more
 * gesture, and the layout drives it only through the SwipeTrigger and SwipeLoadMoreTrigger
 * callbacks; onPrepare and onReset clear the text.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadMoreFooterView extends TextView implements com.aspsine.swipetoloadlayout.SwipeTrigger, com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadMore() {
        setText("加载更多");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // yScrolled is negative while pulling up, so the release prompt appears once the pull
            // covers the footer's own height (height 120 and yScrolled -130 gives the release
            // prompt; -80 keeps the pull prompt).
            if (yScrolled <= -getHeight())
                setText("松手加载更多");
            else
                setText("下拉刷新");
        } else {
            setText("正在加载中");
        }
    }

    @Override
    public void onRelease() {
        setText("正在加载更多中");
    }

    @Override
    public void onComplete() {
        setText("加载成功");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
