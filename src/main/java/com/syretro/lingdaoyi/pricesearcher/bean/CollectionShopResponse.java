/*
 * Holds a paged list of favorite merchants together with a message, a success flag and a status
 * code, each reachable through a plain setter and getter. The data object nests two more types: a
 * page record of counts, offsets and flags, and one entry type per merchant. None of the types
 * computes or checks anything. Each getter returns exactly what its setter last stored, or the
 * Java default (null, false or 0) if the setter never ran. The nested types are inner classes, so
 * each instance must be created from an enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * Implements BaseResponse with only these four fields and their accessors. Nothing here ties
 * success to statusCode, so a caller reads both exactly as the sender set them.
 */
public class CollectionShopResponse implements BaseResponse {

    private String msg;

    /**
     * Stays null until setData runs, so getData().getPage() throws NullPointerException on a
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
     * Non-static inner class: an instance is built as response.new DataEntity() and keeps a
     * reference to that response.
     */
    public class DataEntity {

        private PageEntity page;

        private List<FavoriteMerchantListEntity> favoriteMerchantList;

        /**
         * Stores the caller's list reference without copying it, so later changes to that list
         * show through getFavoriteMerchantList.
         */
        public void setFavoriteMerchantList(List<FavoriteMerchantListEntity> favoriteMerchantList) {
            this.favoriteMerchantList = favoriteMerchantList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public List<FavoriteMerchantListEntity> getFavoriteMerchantList() {
            return favoriteMerchantList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Paging values are stored independently. Nothing derives totalPage from totalCount or
         * checks that fristPage and lastPage agree with pageNum.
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
         * One merchant entry. The numeric fields score and eventCount read 0 when unset, which
         * cannot be told apart from a zero that was actually sent.
         */
        public class FavoriteMerchantListEntity {
            private int score;
            private String address;
            private String merchantId;
            private int eventCount;
            private String merchantLogoUrl;
            private String merchantName;

            public void setScore(int score) {
                this.score = score;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setMerchantId(String merchantId) {
                this.merchantId = merchantId;
            }

            public void setEventCount(int eventCount) {
                this.eventCount = eventCount;
            }

            public void setMerchantLogoUrl(String merchantLogoUrl) {
                this.merchantLogoUrl = merchantLogoUrl;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public int getScore() {
                return score;
            }

            public String getAddress() {
                return address;
            }

            public String getMerchantId() {
                return merchantId;
            }

            public int getEventCount() {
                return eventCount;
            }

            public String getMerchantLogoUrl() {
                return merchantLogoUrl;
            }

            public String getMerchantName() {
                return merchantName;
            }
        }
    }
}
