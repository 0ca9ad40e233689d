/*
 * Holds just a success flag, which stays false when the reply omits it, so a missing key reads as
 * failure.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to settling the order without a coupon.
 */
public class UseNullCouponsResponse implements BaseResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
