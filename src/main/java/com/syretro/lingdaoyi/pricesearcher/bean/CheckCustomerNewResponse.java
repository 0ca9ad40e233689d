/*
 * Reply wrapping one flag under data, alongside success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Whether the user counts as a new customer.
 */
public class CheckCustomerNewResponse implements BaseResponse {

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
         * false when the reply never sets it, so a missing value counts as not new.
         */
        private boolean ifNewCustomer;

        public boolean isIfNewCustomer() {
            return ifNewCustomer;
        }
    }
}
