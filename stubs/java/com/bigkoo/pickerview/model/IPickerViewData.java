// Stand-in for Android-PickerView's model.IPickerViewData (com.bigkoo:pickerview, not served on
// Maven Central): an item that gives the picker the text it shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
