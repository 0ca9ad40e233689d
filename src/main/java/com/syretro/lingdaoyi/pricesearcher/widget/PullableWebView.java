/*
 * Web view that answers PullStateChecker from its scroll position: it allows a pull down only at
 * the very top and a pull up once the scaled page end is visible.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.syretro.lingdaoyi.pricesearcher.listener.PullStateChecker;

public class PullableWebView extends WebView implements PullStateChecker {


    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
       if(getScrollY() == 0)
           return true;
        return false;
    }

    @Override
    public boolean canPullUp() {
       // getContentHeight is in unscaled page units, so it is multiplied by the zoom scale. A
       // 1000-unit page at scale 1.5 in an 800px view allows a pull up from scrollY 700.
       if(getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight())
           return true;
        return false;
    }

}
