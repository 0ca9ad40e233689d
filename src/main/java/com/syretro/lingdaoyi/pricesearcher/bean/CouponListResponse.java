/*
 * Models one page of channel coupons: data holds a PageBean, whose lastPage flag is the paging
 * signal, plus the coupon list for this page. Every field is read-only except receive, which only
 * setReceive assigns. A reader checks isSuccess, walks getData().getUserCouponList(), and reads
 * getPage().isLastPage() to know whether another page exists.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * One page of channel coupons and whether it is the last page.
 */
public class CouponListResponse implements BaseResponse {

    private DataBean data;
    private boolean success;
    private int statusCode;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public class DataBean {
        private PageBean page;
        private List<UserCouponListBean> userCouponList;

        /**
         * Returns null when page was never filled, so check it before calling isLastPage.
         */
        public PageBean getPage() {
            return page;
        }

        public List<UserCouponListBean> getUserCouponList() {
            return userCouponList;
        }

        public class PageBean {
            /**
             * Defaults to false when never filled, which a pager would read as more pages
             * remaining.
             */
            private boolean lastPage;

            public boolean isLastPage() {
                return lastPage;
            }
        }

        public class UserCouponListBean {
            private String couponId;
            private String title;
            /**
             * amount is a string, so any arithmetic on it needs parsing first; nothing here
             * converts it.
             */
            private String amount;
            private String limitationInfo;
            private String fobjectTitle;
            private String useUrl;
            private int type;
            private int percentage;
            private boolean receive;
            private boolean receiveFinish;

            /**
             * receive is the only field Java code can change once the object exists; every other
             * coupon field has only a getter.
             */
            public void setReceive(boolean receive) {
                this.receive = receive;
            }

            public String getCouponId() {
                return couponId;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getLimitationInfo() {
                return limitationInfo;
            }

            public String getFobjectTitle() {
                return fobjectTitle;
            }

            public String getUseUrl() {
                return useUrl;
            }

            public int getType() {
                return type;
            }

            public int getPercentage() {
                return percentage;
            }

            public boolean isReceive() {
                return receive;
            }

            public boolean isReceiveFinish() {
                return receiveFinish;
            }
        }
    }
}
