/*
 * Carries the result of a receipt confirmation as read-only msg, success and statusCode. The class
 * never writes them, so unset fields keep Java defaults of null, false and 0.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to confirming that goods were received. msg is the text shown to the user.
 */
public class ConfirmGoodsResponse implements BaseResponse {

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
