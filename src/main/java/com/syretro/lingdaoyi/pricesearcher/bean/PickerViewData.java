/*
 * Wraps one string so that it can fill a picker list through IPickerViewData.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One region entry of the region picker. The text is kept in a field so that the entry survives a
 * round trip through Gson.
 */
public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        // Returns content untouched; a null given to the constructor comes back as null.
        return content;
    }
}
