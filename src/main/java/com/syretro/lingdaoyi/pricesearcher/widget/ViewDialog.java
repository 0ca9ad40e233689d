/*
 * Shows a caller-built view as the whole content of a titleless Dialog owned by the given
 * activity.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog around a view the caller has built (the invitation QR code); a tap outside
 * closes it.
 */
public class ViewDialog extends Dialog {

    public ViewDialog(View contentView, Activity activity) {
        super(activity);
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }
}
