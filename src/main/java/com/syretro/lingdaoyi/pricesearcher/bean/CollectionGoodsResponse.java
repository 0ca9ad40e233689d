/*
 * Holds one response for a paged list of saved goods or events: a message, a success flag, a
 * status code and a DataEntity that pairs a PageEntity with a list of FavoriteEventListEntity
 * items. All members are private fields reached through plain setters and getters, so values pass
 * through unchanged and unset fields keep Java defaults. The nested classes are inner, not static,
 * so they are created from an enclosing instance, as in response.new DataEntity() and then
 * data.new FavoriteEventListEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class CollectionGoodsResponse implements BaseResponse {

    /**
     * Defaults before any setter runs: msg and data null, success false, statusCode 0, so a new
     * object reads as an unsuccessful response.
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
     * Keeps the page and the list by reference, without copying them.
     */
    public class DataEntity {
        private PageEntity page;
        private List<FavoriteEventListEntity> favoriteEventList;

        public void setFavoriteEventList(List<FavoriteEventListEntity> favoriteEventList) {
            this.favoriteEventList = favoriteEventList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        /**
         * Returns the stored list itself or null, so callers must allow for a missing list.
         */
        public List<FavoriteEventListEntity> getFavoriteEventList() {
            return favoriteEventList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Ints default to 0 and flags to false; nothing here checks that pageNum, totalPage,
         * totalCount and the offsets agree with each other.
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
         * One entry mixing String and int fields; strings default to null and ints to 0 until set.
         */
        public class FavoriteEventListEntity {
            /**
             * goodsDateValue is an int while goodsDate and goodsTime are strings, and each has its
             * own setter, so nothing keeps the int and the text in step.
             */
            private int goodsDateValue;
            /**
             * price is kept as a String, so any arithmetic or numeric comparison needs parsing
             * first; as text, "10" sorts before "9".
             */
            private String price;
            private String goodsId;
            private String goodsTime;
            private String goodsDate;
            /**
             * Defaults to 0, so a status of 0 cannot be told apart from one that was never set.
             */
            private int status;
            private String imageUrl;
            private String subTitle;
            private String deal;
            /**
             * goodsAddress and deal are stored as plain text exactly as given.
             */
            private String goodsAddress;
            private String title;

            public void setDeal(String deal) {
                this.deal = deal;
            }

            public void setGoodsAddress(String goodsAddress) {
                this.goodsAddress = goodsAddress;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsDateValue(int goodsDateValue) {
                this.goodsDateValue = goodsDateValue;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setGoodsDate(String goodsDate) {
                this.goodsDate = goodsDate;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setGoodsTime(String goodsTime) {
                this.goodsTime = goodsTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDeal() {
                return deal;
            }

            public String getGoodsAddress() {
                return goodsAddress;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public int getGoodsDateValue() {
                return goodsDateValue;
            }

            public String getPrice() {
                return price;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getGoodsDate() {
                return goodsDate;
            }

            public String getTitle() {
                return title;
            }

            public String getGoodsTime() {
                return goodsTime;
            }

            /**
             * Returns the int status as set, or 0 if setStatus was never called.
             */
            public int getStatus() {
                return status;
            }
        }
    }
}
