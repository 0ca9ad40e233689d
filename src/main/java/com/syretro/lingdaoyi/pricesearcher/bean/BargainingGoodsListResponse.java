/*
 * Holds one response for a list of bargain offers: a message, a success flag, a status code and a
 * DataEntity that pairs a PageEntity with a list of BargainListEntity items. All state sits in
 * private fields behind plain setters and getters, so nothing is validated, converted or derived.
 * DataEntity, PageEntity and BargainListEntity are inner, not static, classes, so each is created
 * through an enclosing instance, as in response.new DataEntity() followed by data.new
 * BargainListEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class BargainingGoodsListResponse implements BaseResponse {

    /**
     * Defaults before any setter runs: msg and data null, success false, statusCode 0, so a fresh
     * object reads as an unsuccessful response with code 0.
     */
    private String msg;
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
     * Holds its page and list by reference; setting a list and then changing it outside this
     * object changes what getBargainList returns.
     */
    public class DataEntity {
        private PageEntity page;
        private List<BargainListEntity> bargainList;

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setBargainList(List<BargainListEntity> bargainList) {
            this.bargainList = bargainList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Returns the same list object that was set, or null if none was, so callers iterating it
         * must handle null.
         */
        public List<BargainListEntity> getBargainList() {
            return bargainList;
        }

        /**
         * Paging numbers are plain ints defaulting to 0 and flags default to false; no rule here
         * ties pageNum to totalPage or either offset to the other, so all of them hold only what
         * was set.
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
         * One offer entry whose fields are all strings and stay null until set.
         */
        public class BargainListEntity {
            private String goodsBargainingId;
            private String title;
            private String customerBargainingId;
            private String subTitle;
            /**
             * startPrice and endPrice are strings, so comparing or subtracting them needs parsing
             * first, and text that is not a number only fails at that parse, not here; as text,
             * "10" sorts before "9".
             */
            private String startPrice;
            private String image;
            private String endPrice;

            public void setStartPrice(String startPrice) {
                this.startPrice = startPrice;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setCustomerBargainingId(String customerBargainingId) {
                this.customerBargainingId = customerBargainingId;
            }

            public void setGoodsBargainingId(String goodsBargainingId) {
                this.goodsBargainingId = goodsBargainingId;
            }

            public void setEndPrice(String endPrice) {
                this.endPrice = endPrice;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartPrice() {
                return startPrice;
            }

            public String getImage() {
                return image;
            }

            public String getSubTitle() {
                return subTitle;
            }

            /**
             * Two different identifiers are kept, customerBargainingId and goodsBargainingId, and
             * nothing here links or checks one against the other.
             */
            public String getCustomerBargainingId() {
                return customerBargainingId;
            }

            public String getGoodsBargainingId() {
                return goodsBargainingId;
            }

            public String getEndPrice() {
                return endPrice;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
