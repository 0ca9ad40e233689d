// Stand-in for Android-PickerView's listener.OnItemSelectedListener (not served): told the index
// a wheel settles on after the user turns it.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
