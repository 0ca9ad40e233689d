/*
 * Inflates R.layout.image_picker_popup into a focusable, full-width popup and sends both
 * photo-source taps to one caller listener; showing and placing the popup stay with the caller.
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
 * Photo source choice: R.id.takePhotos (camera) and R.id.chooseFromSD (gallery) both go to the
 * caller's listener, which dismisses the popup itself. A tap outside dismisses it too.
 */
public class ImagePickerPopup extends PopupWindow {

    public ImagePickerPopup(Activity activity, View.OnClickListener itemClickListener) {
        // A null parent drops the layout root's own size attributes, so the arguments set full
        // width and content height; true makes the popup focusable so Back reaches it.
        super(LayoutInflater.from(activity).inflate(R.layout.image_picker_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.takePhotos).setOnClickListener(itemClickListener);
        getContentView().findViewById(R.id.chooseFromSD).setOnClickListener(itemClickListener);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
