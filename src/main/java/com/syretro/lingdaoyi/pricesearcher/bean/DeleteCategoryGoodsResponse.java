/*
 * Signals whether removing cart goods worked, using only success and statusCode; unset fields read
 * as false and 0.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to removing goods from the shopping cart.
 */
public class DeleteCategoryGoodsResponse implements BaseResponse {

    private boolean success;
    private int statusCode;

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
