/* Stand-in for Umeng share's com.umeng.socialize.utils.ContextUtil: the context UMShareAPI.get was given. */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
