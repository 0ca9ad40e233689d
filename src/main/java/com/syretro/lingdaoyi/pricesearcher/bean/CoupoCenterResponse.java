/*
 * Wraps the coupon centre reply as data holding a list of UserCouponListBean. getData and
 * getUserCouponList return null when the matching part was never filled, so callers check before
 * iterating.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The coupon centre list.
 */
public class CoupoCenterResponse implements BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private List<UserCouponListBean> userCouponList;

        public List<UserCouponListBean> getUserCouponList() {
            return userCouponList;
        }

        public class UserCouponListBean {

        }
    }
}
