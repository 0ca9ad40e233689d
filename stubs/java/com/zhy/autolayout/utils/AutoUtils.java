// Stand-in for zhy AutoLayout's utils.AutoUtils (not served). The real autoSize(View) rescales a
// view's sizes from the design size to the screen; the stand-in layouts keep Android sizes, so
// there is nothing to rescale.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
