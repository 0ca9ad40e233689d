// Stand-in for Android-PickerView's utils.PickerViewAnimateUtil (not served). The picker is only
// shown as a bottom sheet, so it slides in from and out to the bottom.
package com.bigkoo.pickerview.utils;

import com.bigkoo.pickerview.R;

public class PickerViewAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // The gravity argument is ignored, so every gravity gets the bottom slide.
        return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
    }
}
