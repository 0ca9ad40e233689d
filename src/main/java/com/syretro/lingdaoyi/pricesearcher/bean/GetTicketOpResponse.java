/*
 * Holds one coupon record inside a data object, alongside a message, a success flag and a status
 * code. The record carries nineteen fields: titles, amount and discount text, use times and a URL,
 * limitation texts, type and status codes, a percentage and two receive flags. As with the other
 * response types here, each getter simply returns what its setter stored. The data and record
 * classes are inner classes, built from their enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class GetTicketOpResponse implements BaseResponse {

    private String msg;

    /**
     * Null until setData runs, so getData().getCouponInfo() throws NullPointerException on a
     * response whose data was never set.
     */
    private DataEntity data;
    private boolean success;
    private int statusCode;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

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

    /**
     * Holds one record rather than a list, so no page data comes with it.
     */
    public class DataEntity {

        private CouponInfoEntity couponInfo;

        public void setCouponInfo(CouponInfoEntity couponInfo) {
            this.couponInfo = couponInfo;
        }

        public CouponInfoEntity getCouponInfo() {
            return couponInfo;
        }

        /**
         * Shares several field names with the coupon entry in CouponsResponse but is a separate
         * type. Values must be copied field by field to move between the two.
         */
        public class CouponInfoEntity {
            private String limitation;
            /**
             * receive and receiveFinish are two independent flags. Nothing here keeps them
             * consistent, and both read false until set.
             */
            private boolean receive;
            private String couponDeliveryId;
            private String amount;
            /**
             * useUrl is kept as a raw String with no format check.
             */
            private String useUrl;
            private String useStartTime;
            private String discount;
            private String title;
            private String couponId;
            /**
             * type and status are bare ints that read 0 when unset, indistinguishable from a zero
             * that was actually sent.
             */
            private int type;
            private String limitationInfo;
            private boolean receiveFinish;
            private String useEndTime;
            private String subTitle;
            private String fobjectTitle;
            private String useRange;
            /**
             * percentage is stored as a bare int with no range check, so any value the setter
             * receives, negative included, is kept as is.
             */
            private int percentage;
            /**
             * limitationClient sits beside limitation and limitationInfo as a third free-text
             * field. None of the three is derived from the others.
             */
            private String limitationClient;
            private int status;

            public void setLimitation(String limitation) {
                this.limitation = limitation;
            }

            public void setReceive(boolean receive) {
                this.receive = receive;
            }

            public void setCouponDeliveryId(String couponDeliveryId) {
                this.couponDeliveryId = couponDeliveryId;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setUseUrl(String useUrl) {
                this.useUrl = useUrl;
            }

            public void setUseStartTime(String useStartTime) {
                this.useStartTime = useStartTime;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setLimitationInfo(String limitationInfo) {
                this.limitationInfo = limitationInfo;
            }

            public void setReceiveFinish(boolean receiveFinish) {
                this.receiveFinish = receiveFinish;
            }

            public void setUseEndTime(String useEndTime) {
                this.useEndTime = useEndTime;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setFobjectTitle(String fobjectTitle) {
                this.fobjectTitle = fobjectTitle;
            }

            public void setUseRange(String useRange) {
                this.useRange = useRange;
            }

            public void setPercentage(int percentage) {
                this.percentage = percentage;
            }

            public void setLimitationClient(String limitationClient) {
                this.limitationClient = limitationClient;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getLimitation() {
                return limitation;
            }

            public boolean isReceive() {
                return receive;
            }

            public String getCouponDeliveryId() {
                return couponDeliveryId;
            }

            public String getAmount() {
                return amount;
            }

            public String getUseUrl() {
                return useUrl;
            }

            public String getUseStartTime() {
                return useStartTime;
            }

            public String getDiscount() {
                return discount;
            }

            public String getTitle() {
                return title;
            }

            public String getCouponId() {
                return couponId;
            }

            public int getType() {
                return type;
            }

            public String getLimitationInfo() {
                return limitationInfo;
            }

            public boolean isReceiveFinish() {
                return receiveFinish;
            }

            public String getUseEndTime() {
                return useEndTime;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getFobjectTitle() {
                return fobjectTitle;
            }

            public String getUseRange() {
                return useRange;
            }

            public int getPercentage() {
                return percentage;
            }

            public String getLimitationClient() {
                return limitationClient;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
