/*
 * Writes debug lines to logcat under one tag; a null message prints as "null".
 */
package org.base.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
