/*
 * Wraps customer standing data in the same envelope of data, msg, statusCode and success, nested
 * as LevelResponse, then DataEntity, then CustomerInfoEntity, all three Serializable. The methods
 * only store and return fields; nothing validates or computes values.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.io.Serializable;

import org.base.net.response.BaseResponse;

public class LevelResponse implements Serializable, BaseResponse {
    /**
     * Each of the three classes declares its own public constant, with values 1L, 2L and 3L. The
     * field is static, so it is not part of any object's serialized state.
     */
    public static final long SerialVersionUID = 1L;

    private DataEntity data;
    private String msg;
    private int statusCode;
    private boolean success;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getMsg() {
        return msg;
    }

    /**
     * As an inner class, a serialized DataEntity also writes its hidden reference to the enclosing
     * LevelResponse, which works because that class is Serializable too.
     */
    public class DataEntity implements Serializable {
        public static final long SerialVersionUID = 2L;

        private CustomerInfoEntity customerInfo;

        public void setCustomerInfo(CustomerInfoEntity customerInfo) {
            this.customerInfo = customerInfo;
        }

        public CustomerInfoEntity getCustomerInfo() {
            return customerInfo;
        }

        public class CustomerInfoEntity  implements Serializable{
            public static final long SerialVersionUID = 3L;

            private int couponNum;
            private String level;
            private String customerId;
            /**
             * needGrowthValue and growthValue are Strings while point and couponNum are ints, so
             * working out a difference such as "500" minus "320" = 180 requires parsing both
             * first.
             */
            private String needGrowthValue;
            private int point;
            private String growthValue;

            public void setCouponNum(int couponNum) {
                this.couponNum = couponNum;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setCustomerId(String customerId) {
                this.customerId = customerId;
            }

            public void setNeedGrowthValue(String needGrowthValue) {
                this.needGrowthValue = needGrowthValue;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public void setGrowthValue(String growthValue) {
                this.growthValue = growthValue;
            }

            public int getCouponNum() {
                return couponNum;
            }

            public String getLevel() {
                return level;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getNeedGrowthValue() {
                return needGrowthValue;
            }

            public int getPoint() {
                return point;
            }

            public String getGrowthValue() {
                return growthValue;
            }
        }
    }
}
