/*
 * Carries discount and total inside data. Unlike most replies here it has no statusCode, only
 * success.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * The discount and the total after it, as decimal strings.
 */
public class DiscountAmountResponse implements BaseResponse {

    private DataEntity data;
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public class DataEntity {
        /**
         * Both values stay strings, so sums need parsing; for example new BigDecimal("5.00") gives
         * exactly 5.00, where a double could round.
         */
        private String discount;
        private String total;

        public String getDiscount() {
            return discount;
        }

        public String getTotal() {
            return total;
        }
    }
}
