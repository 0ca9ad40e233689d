/*
 * Adds an optional GestureDetector that sees every touch before the swipe layout handles it.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * SwipeToLoadLayout that also shows every touch to a gesture detector, so a footer can react to
 * a touch-down (LoadMoreFooterViewGroup cancels loading with it).
 */
public class DefineSwipeToLoadLayout extends SwipeToLoadLayout {

    private GestureDetector gestureDetector;

    public DefineSwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        // Until this is called there is no detector and touches pass straight through; calling it
        // again replaces the detector.
        gestureDetector = new GestureDetector(context, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector's result is ignored, so it only observes; every event still goes on to
            // the base class, keeping refresh and load-more gestures working.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
