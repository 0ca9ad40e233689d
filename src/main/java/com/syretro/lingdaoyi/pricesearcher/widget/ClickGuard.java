/*
 * Static debounce: callers ask canClick before acting on a tap and do nothing on false.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.os.SystemClock;

/**
 * Drops repeated taps. One last-click time is shared by every caller, so a tap anywhere within
 * MIN_CLICK_INTERVAL of the last allowed tap is refused.
 */
public class ClickGuard {

    private static final long MIN_CLICK_INTERVAL = 500;
    // Starts one interval back, so the very first tap after start-up always proceeds.
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * @return true when the click may proceed; the time of an allowed click is recorded.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        // uptimeMillis does not jump with wall-clock changes. A tap at 1200 after one allowed at
        // 900 is refused (300 < 500) and does not move the mark; one at 1400 passes and becomes
        // the new mark.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
