/*
 * Reports only whether an address delete worked, through success and statusCode; it carries no
 * message or data.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to deleting a receiving address.
 */
public class DelAddressResponse implements BaseResponse {

    private boolean success;
    private int statusCode;

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
