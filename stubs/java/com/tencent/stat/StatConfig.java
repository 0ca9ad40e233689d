/*
 * Stand-in for Tencent MTA's com.tencent.stat.StatConfig. Nothing is reported, so the reporting
 * settings have no effect; custom properties (set online in MTA) are never there, so callers get
 * their default.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    public static void init(Context context) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setEnableSmartReporting(boolean enable) {
    }

    public static void setReportEventsByOrder(boolean byOrder) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }

    public static void setNumEventsCachedInMemory(int count) {
    }

    public static void setFlushDBSpaceMS(long ms) {
    }

    public static String getCustomProperty(String key, String defaultValue) {
        return defaultValue;
    }
}
