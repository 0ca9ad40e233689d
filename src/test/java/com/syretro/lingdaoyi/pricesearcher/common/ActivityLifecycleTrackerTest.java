/*
 * Checks that ActivityLifecycleTracker reports the app going to the foreground and to the
 * background through AppStateUtils. The tracker is registered as the application's lifecycle
 * callback, a listener that appends to states is registered with AppStateUtils, and then two
 * activities are started and stopped one at a time. The expected behaviour is a count of started
 * activities: true when the first one starts, nothing more while at least one is still started,
 * and false once the last one stops.
 */
package com.syretro.lingdaoyi.pricesearcher.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.syretro.lingdaoyi.pricesearcher.utils.AppStateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleTrackerTest {

    /**
     * Each reported state is appended here in order, so the assertions check both how many reports
     * came and what order they came in.
     */
    private final List<Boolean> states = new ArrayList<>();

    @Test
    public void reportsForegroundOnFirstStartAndBackgroundAfterLastStop() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        AppStateUtils.register(states::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the first activity while the second is still started must not report the
        // background, so the list stays [true].
        first.pause().stop();
        assertEquals(Arrays.asList(true), states);

        // Stopping the last started activity adds the single false.
        second.pause().stop();
        assertEquals(Arrays.asList(true, false), states);
    }
}
