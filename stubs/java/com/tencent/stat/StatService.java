/*
 * Stand-in for Tencent MTA's com.tencent.stat.StatService (MTA is not served on Maven Central).
 * MTA reports usage to Tencent's servers; here nothing is recorded or sent.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {

    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    /**
     * This always returns true and never throws MtaSDkException, since nothing is started.
     */
    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void flushDataToDB(Context context) {
    }
}
