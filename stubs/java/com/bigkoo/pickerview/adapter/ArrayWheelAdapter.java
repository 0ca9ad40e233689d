// Stand-in for Android-PickerView's adapter.ArrayWheelAdapter (not served): the items of one
// wheel. As in the real library, the length argument is accepted and not used.
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> {
    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this(items);
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        // An out-of-range index throws here, whereas the library's adapter returns an empty
        // string.
        return items.get(index);
    }
}
