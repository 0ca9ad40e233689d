/*
 * Passes the WebView's own scroll callback on to one optional listener, after the base class has
 * handled it.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll of its page to a listener.
 */
public class CustomWebView extends WebView {

    private OnWebViewScrollChangedListener scrollChangedListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops the reports.
     */
    public void setOnWebViewScrollChangedListener(OnWebViewScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the listener sees the view already at the new offsets: l
        // and t are the new horizontal and vertical scroll, oldl and oldt the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnWebViewScrollChangedListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
