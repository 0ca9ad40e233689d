/*
 * Has setters only, so values leave this object only through serialisation, never through getters.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

/**
 * One city of the region picker, turned into JSON with Gson; the JSON keys are the field names
 * cityId and cityName, which the picker callback reads back.
 */
public class CityBean {
    private int cityId;
    private String cityName;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
