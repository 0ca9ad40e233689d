/*
 * Holds one reply listing the coupons available to a user. Beside msg, success and statusCode, a
 * DataEntity wraps a single list of UserCouponListEntity rows. Each row keeps ids and title,
 * numeric type and status codes, money and time values as text, and a checked flag. Every method
 * only stores or returns a field. DataEntity and UserCouponListEntity are inner classes, so a row
 * can only be created through an existing DataEntity.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class AvailableCouponsListResponse implements BaseResponse{

    private DataEntity data;
    private String msg;
    private boolean success;
    private int statusCode;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Carries no paging entity, unlike the article and bonus replies, so the whole list arrives in
     * this one object.
     */
    public class DataEntity {
        private List<UserCouponListEntity> userCouponList;

        public void setUserCouponList(List<UserCouponListEntity> userCouponList) {
            this.userCouponList = userCouponList;
        }

        /**
         * Returns the stored list itself: a caller that reorders or filters it changes what later
         * callers see, and it is null when never set.
         */
        public List<UserCouponListEntity> getUserCouponList() {
            return userCouponList;
        }

        public class UserCouponListEntity {

            private String couponDeliveryId;
            private String title;
            /**
             * type and status are int codes whose meanings this class does not define; both read 0
             * when unset, so a 0 cannot be told apart from a real 0.
             */
            private int type;
            /**
             * amount, discount, discountAmount and orderTotal are strings; to compare a coupon
             * with an order, parse them, e.g. new BigDecimal(orderTotal), which throws
             * NumberFormatException on an empty string and NullPointerException on null.
             */
            private String amount;
            private String discount;
            private String discountAmount;
            /**
             * The use times are kept as text; comparing them as strings matches time order only
             * when every value has the same fixed-width format, so parse them before checking
             * whether a coupon is in range.
             */
            private String useStartTime;
            private String useEndTime;
            private String limitation;
            private String limitationInfo;
            private String useRange;
            private String orderTotal;
            private String couponId;
            private int status;
            /**
             * checked defaults to false and has a setter like every other field; changing it
             * alters no other field of the row.
             */
            private boolean checked;

            public void setCouponDeliveryId(String couponDeliveryId) {
                this.couponDeliveryId = couponDeliveryId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setDiscountAmount(String discountAmount) {
                this.discountAmount = discountAmount;
            }

            public void setUseStartTime(String useStartTime) {
                this.useStartTime = useStartTime;
            }

            public void setUseEndTime(String useEndTime) {
                this.useEndTime = useEndTime;
            }

            public void setLimitation(String limitation) {
                this.limitation = limitation;
            }

            public void setLimitationInfo(String limitationInfo) {
                this.limitationInfo = limitationInfo;
            }

            public void setUseRange(String useRange) {
                this.useRange = useRange;
            }

            public void setOrderTotal(String orderTotal) {
                this.orderTotal = orderTotal;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getCouponDeliveryId() {
                return couponDeliveryId;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public String getDiscount() {
                return discount;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public String getUseStartTime() {
                return useStartTime;
            }

            public String getUseEndTime() {
                return useEndTime;
            }

            public String getLimitation() {
                return limitation;
            }

            public String getLimitationInfo() {
                return limitationInfo;
            }

            public String getUseRange() {
                return useRange;
            }

            public String getOrderTotal() {
                return orderTotal;
            }

            public String getCouponId() {
                return couponId;
            }

            public int getStatus() {
                return status;
            }

            public boolean isChecked() {
                return checked;
            }
        }
    }
}
