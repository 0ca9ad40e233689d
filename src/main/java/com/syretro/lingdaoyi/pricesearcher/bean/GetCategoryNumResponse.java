/*
 * Gives the cart's goods count as data.num, alongside success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * The number of goods in the shopping cart.
 */
public class GetCategoryNumResponse implements BaseResponse {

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
        /**
         * Defaults to 0 when never filled, which looks the same as an empty cart, so check
         * isSuccess before trusting it.
         */
        private int num;

        public int getNum() {
            return num;
        }
    }
}
