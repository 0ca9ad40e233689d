/*
 * Holds the server's reply to a shop favourite toggle. Getters expose msg, success, statusCode and
 * the nested data, and none of these fields is ever assigned in this class, so absent values stay
 * null, false or 0.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to marking or unmarking a shop as favourite; favorite is the new state.
 */
public class CollectShopResponse implements BaseResponse {

    private String msg;
    private DataEntity data;
    private boolean success;
    private int statusCode;

    public String getMsg() {
        return msg;
    }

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
        private boolean favorite;

        public boolean isFavorite() {
            return favorite;
        }
    }
}
