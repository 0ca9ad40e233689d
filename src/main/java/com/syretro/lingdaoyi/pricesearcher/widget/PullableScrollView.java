/*
 * Scroll view that answers PullStateChecker from its scroll position: it allows a pull down only
 * at the very top and a pull up only once the content's end is in view.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syretro.lingdaoyi.pricesearcher.listener.PullStateChecker;

public class PullableScrollView extends ScrollView implements PullStateChecker {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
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
       // The end is reached once scrollY covers the child's extra height: a 2000px child in an
       // 800px view allows a pull up from scrollY 1200. A child must be present.
       if(getScrollY()>=(getChildAt(0).getHeight()-getMeasuredHeight()))
           return true;
        return false;
    }

}
