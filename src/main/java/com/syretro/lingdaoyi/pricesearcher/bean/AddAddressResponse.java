/*
 * Server reply to saving an address. isSuccess gives the outcome and statusCode the server's code.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to adding or editing a receiving address. msg is the text shown to the user.
 */
public class AddAddressResponse implements BaseResponse {

    private String msg;
    private int statusCode;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
