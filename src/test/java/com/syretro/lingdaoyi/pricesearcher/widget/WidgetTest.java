/*
 * Unit-tests two widgets directly, outside any screen. ClickGuard lets one of two clicks made at
 * the same instant through, and lets a click through again a second later. FlowLayout places
 * children left to right with their margins and wraps a child that would pass the width onto a new
 * row.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The rules the app's widgets carry: click throttling and flow wrapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTest {

    @Test
    public void clickGuardLetsOneOfTwoQuickClicksThroughAndALaterOneAgain() {
        // ClickGuard keeps the time of the last click it let through across tests, so the clock is
        // moved well past it first.
        ShadowSystemClock.advanceBy(Duration.ofDays(30)); // past any click an earlier test left in ClickGuard
        assertTrue(ClickGuard.canClick());
        // A second call at the same instant is refused. After one second, a call is allowed again.
        assertFalse(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(ClickGuard.canClick());
    }

    @Test
    public void flowLayoutWrapsARowThatOverflowsAndHonoursMargins() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flowLayout = new FlowLayout(context);
        // Each tag takes 40 + 10 = 50 px across and 20 + 5 = 25 px down with its margins. Three of
        // them cannot fit in a width of 120.
        for (int i = 0; i < 3; i++) {
            View tag = new View(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(40, 20);
            params.rightMargin = 10;
            params.bottomMargin = 5;
            tag.setLayoutParams(params);
            flowLayout.addView(tag);
        }
        flowLayout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flowLayout.layout(0, 0, 120, flowLayout.getMeasuredHeight());

        // Child 1 starts at 50 and ends at 100 with its margin. Child 2 would need 100 to 150, so
        // it wraps to x 0 and y 25. The two rows of 25 px give a height of 50.
        assertEquals(50, flowLayout.getChildAt(1).getLeft());
        assertEquals(0, flowLayout.getChildAt(1).getTop());
        assertEquals(0, flowLayout.getChildAt(2).getLeft());
        assertEquals(25, flowLayout.getChildAt(2).getTop());
        assertEquals(50, flowLayout.getMeasuredHeight());
    }
}
