/*
 * Returns the id of the order just placed, together with a flag for a zero balance, one level down
 * under data; msg carries the server's text.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to placing an order for payment. When zero is true nothing is left to pay.
 */
public class PayOrderResponse implements BaseResponse {

    private String msg;
    private DataEntity data;
    private boolean success;
    private int statusCode;

    public String getMsg() {
        return msg;
    }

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
        private String orderId;
        /**
         * When absent from the reply, zero stays false, so a missing flag reads as something still
         * to pay.
         */
        private boolean zero;

        public String getOrderId() {
            return orderId;
        }

        public boolean isZero() {
            return zero;
        }
    }
}
