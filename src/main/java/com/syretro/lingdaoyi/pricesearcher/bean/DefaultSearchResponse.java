/*
 * Delivers hot search words: data wraps hotList, a list of plain strings. getData or getHotList
 * returns null when that part was never filled, so building the suggestion row needs a null check.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The hot search words offered before the user types.
 */
public class DefaultSearchResponse implements BaseResponse {

    private DataEntity data;
    private boolean success;
    private int statusCode;

    public DataEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public class DataEntity {
        private List<String> hotList;

        public List<String> getHotList() {
            return hotList;
        }
    }
}
