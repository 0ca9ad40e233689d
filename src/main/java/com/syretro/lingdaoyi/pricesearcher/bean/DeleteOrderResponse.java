/*
 * Returns the order deletion outcome as msg, success and statusCode, all read-only. When not
 * filled they read as null, false and 0.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to deleting an order. msg is the text shown to the user.
 */
public class DeleteOrderResponse implements BaseResponse {

    private String msg;
    private boolean success;
    private int statusCode;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
