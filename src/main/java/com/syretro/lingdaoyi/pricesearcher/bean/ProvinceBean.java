/*
 * Builds a picker entry from four strings, set once in the constructor since the class has no
 * setters.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One province of the region picker; the picker shows its name. Stored with Gson, so the fields
 * are what is kept.
 */
public class ProvinceBean implements IPickerViewData {
    private String id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(String id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    @Override
    public String getPickerViewText() {
        // Only name reaches the picker; id, description and others have no getters, so no code in
        // this class reads them.
        return name;
    }
}
