/*
 * Builds a focusable, full-width popup from whatever layout the host passes and leaves its buttons
 * unwired. The host reaches the inflated view through setPopupInitListener and then shows the
 * popup itself.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Order status filter dropped below the title bar. The host finds the filter buttons in the
 * inflated layout and attaches its own click listener from PopupInitListener.initPopView.
 */
public class OrderFilterPopup extends PopupWindow {

    /**
     * itemClickListener is the host's filter listener; the host attaches it to the buttons in
     * initPopView, so the popup does not attach it again.
     */
    public OrderFilterPopup(Context context, int layoutRes, View.OnClickListener itemClickListener) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A transparent background, which PopupWindow on older Android releases needs before an
        // outside tap dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Calls initPopView at once, so the host's button fields are set when this returns.
     */
    public void setPopupInitListener(PopupInitListener listener) {
        // Nothing is stored. listener must not be null, and each call runs initPopView again on
        // the same content view.
        listener.initPopView(getContentView());
    }

    public interface PopupInitListener {
        public void initPopView(View contentView);
    }
}
