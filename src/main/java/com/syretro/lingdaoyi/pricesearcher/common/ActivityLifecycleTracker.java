/*
 * Pairs each lifecycle event with its opposite: creation adds the activity to the shared
 * ActivityStack and destruction takes it out, while start raises a counter and stop lowers it.
 * Only the crossings from 0 to 1 and from 1 to 0 reach AppStateUtils.
 */
package com.syretro.lingdaoyi.pricesearcher.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syretro.lingdaoyi.pricesearcher.utils.ActivityStack;
import com.syretro.lingdaoyi.pricesearcher.utils.AppStateUtils;

import java.util.Collections;

/**
 * Keeps every created activity in ActivityStack and counts the started ones: the first start
 * reports the app in the foreground, the last stop reports it in the background.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities. For example, A starts (1, foreground), B starts (2), A
     * stops (1, no call), and B stops (0, background).
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            AppStateUtils.setForeground(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            AppStateUtils.setForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * removeAll with a singleton drops every copy of the activity, where remove would take out
     * only the first.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // MainActivity also adds itself, so it can be listed twice.
        ActivityStack.getInstance().getActivities().removeAll(Collections.singleton(activity));
    }
}
