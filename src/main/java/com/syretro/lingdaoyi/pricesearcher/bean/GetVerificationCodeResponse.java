/*
 * Wraps an order's pick-up code as data.verificationCode, beside success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * The pick-up verification code of an order.
 */
public class GetVerificationCodeResponse implements BaseResponse {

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
         * Kept as a string, so leading zeros survive; as an int, "0042" would become 42.
         */
        private String verificationCode;

        public String getVerificationCode() {
            return verificationCode;
        }
    }
}
