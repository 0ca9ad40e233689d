/*
 * Static shortcuts that read and write one boolean through the PreferenceHelper singleton, handing
 * it the caller's context first.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;

import com.syretro.lingdaoyi.pricesearcher.utils.PreferenceHelper;

/**
 * Boolean flags (such as "ShowGuide") kept in the app's PreferenceHelper file.
 */
public class PrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        PreferenceHelper.setContext(context);
        // If getValue returns null, unboxing throws NullPointerException; if it returns a
        // non-Boolean, the cast throws ClassCastException.
        return (Boolean) PreferenceHelper.getInstance().getValue(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceHelper.setContext(context);
        PreferenceHelper.getInstance().putValue(key, value);
    }
}
