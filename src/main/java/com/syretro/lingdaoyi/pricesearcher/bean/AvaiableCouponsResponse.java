/*
 * Reply with coupon data for the order under settlement: the number of usable coupons, a coupon
 * delivery id, a checked flag and three money amounts. msg carries the server's text.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Coupons usable on the order being settled. The amounts are kept as the server's strings and shown
 * as they are.
 */
public class AvaiableCouponsResponse implements BaseResponse {

    private String msg;
    private DataEntity data;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public class DataEntity {
        /**
         * The number of coupons usable on this order; 0 means none apply.
         */
        private int availableNum;
        private String couponDeliveryId;
        private boolean checked;
        /**
         * The discount, total and freight are strings, so nothing here does arithmetic on them.
         */
        private String discountAmount;
        private String orderTotal;
        private String freight;

        public int getAvailableNum() {
            return availableNum;
        }

        public String getCouponDeliveryId() {
            return couponDeliveryId;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public String getFreight() {
            return freight;
        }
    }
}
