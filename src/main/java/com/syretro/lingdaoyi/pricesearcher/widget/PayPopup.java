/*
 * Inflates R.layout.pay_popup into a focusable, full-width popup and routes both payment buttons
 * to the listener passed in.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * Payment choice: R.id.wechatButton and R.id.alipayButton both go to the caller's listener,
 * which tells them apart by id and dismisses the popup itself. A tap outside dismisses it too.
 */
public class PayPopup extends PopupWindow {

    public PayPopup(Activity activity, View.OnClickListener itemClickListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.pay_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.wechatButton).setOnClickListener(itemClickListener);
        getContentView().findViewById(R.id.alipayButton).setOnClickListener(itemClickListener);
        setOutsideTouchable(true);
        // A transparent background: on older Android releases PopupWindow dismisses on an outside
        // tap or Back only when it has a background, so setOutsideTouchable alone is not enough.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
