/*
 * Holds a paged list of coupon entries together with a message, a success flag and a status code,
 * all reached through plain setters and getters. The data object wraps a page record of counts,
 * offsets and flags, plus the list of entries. Each entry keeps ids, text fields, two time strings
 * and two int codes. Nothing is parsed, validated or derived, and unset fields read as null, false
 * or 0. The nested types are inner classes, so each one must be created from an instance of the
 * type that encloses it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * Implements BaseResponse with only these four fields and their accessors. success and statusCode
 * are independent values, and nothing here keeps them consistent.
 */
public class CouponsResponse implements BaseResponse {

    private String msg;

    /**
     * Null until setData runs, so getData().getUserCouponList() throws NullPointerException on a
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
     * Non-static inner class: create it as response.new DataEntity(), which binds it to that
     * response instance.
     */
    public class DataEntity {

        private PageEntity page;

        private List<UserCouponListEntity> userCouponList;

        /**
         * Keeps the caller's list reference rather than a copy, so edits to that list are visible
         * through getUserCouponList.
         */
        public void setUserCouponList(List<UserCouponListEntity> userCouponList) {
            this.userCouponList = userCouponList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public List<UserCouponListEntity> getUserCouponList() {
            return userCouponList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Declared separately from the page type in CollectionShopResponse even though the fields
         * are identical. A value of one cannot be passed where the other is expected, and a change
         * to one type does not reach the other.
         */
        public class PageEntity {
            private boolean fristPage;
            private boolean lastPage;
            private int totalPage;
            private int prevOffset;
            private int totalCount;
            private int nextOffset;
            private int pageNum;

            public void setFristPage(boolean fristPage) {
                this.fristPage = fristPage;
            }

            public void setLastPage(boolean lastPage) {
                this.lastPage = lastPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setPrevOffset(int prevOffset) {
                this.prevOffset = prevOffset;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setNextOffset(int nextOffset) {
                this.nextOffset = nextOffset;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public boolean isFristPage() {
                return fristPage;
            }

            public boolean isLastPage() {
                return lastPage;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getPrevOffset() {
                return prevOffset;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getNextOffset() {
                return nextOffset;
            }

            public int getPageNum() {
                return pageNum;
            }
        }

        /**
         * amount, discount and both use times are all kept as raw Strings. No parsing happens
         * here, so any format check or number conversion is left to the code that reads them.
         */
        public class UserCouponListEntity {
            private String couponDeliveryId;
            private String couponId;
            private String discount;
            private String title;
            private String amount;
            private String limitation;
            /**
             * type and status are bare ints with no named constants here. Both read 0 if their
             * setters never run, which is indistinguishable from a zero that was sent.
             */
            private int type;
            private String useStartTime;
            private String useEndTime;
            private int status;
            /**
             * useRange, limitation and limitationInfo are separate free-text fields, and none is
             * derived from another.
             */
            private String useRange;
            private String limitationInfo;

            public void setCouponDeliveryId(String couponDeliveryId) {
                this.couponDeliveryId = couponDeliveryId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setLimitation(String limitation) {
                this.limitation = limitation;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUseStartTime(String useStartTime) {
                this.useStartTime = useStartTime;
            }

            public void setUseEndTime(String useEndTime) {
                this.useEndTime = useEndTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUseRange(String useRange) {
                this.useRange = useRange;
            }

            public void setLimitationInfo(String limitationInfo) {
                this.limitationInfo = limitationInfo;
            }

            public String getCouponDeliveryId() {
                return couponDeliveryId;
            }

            public String getCouponId() {
                return couponId;
            }

            public String getDiscount() {
                return discount;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getLimitation() {
                return limitation;
            }

            public int getType() {
                return type;
            }

            public String getUseStartTime() {
                return useStartTime;
            }

            public String getUseEndTime() {
                return useEndTime;
            }

            public int getStatus() {
                return status;
            }

            public String getUseRange() {
                return useRange;
            }

            public String getLimitationInfo() {
                return limitationInfo;
            }
        }
    }
}
