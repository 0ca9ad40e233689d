/*
 * Holds one response for a list of bargaining events: a message, a success flag, a status code and
 * a DataEntity that pairs a PageEntity with a list of EventBargainingListEntity items. Every
 * member is a private field with a plain setter and getter, so values are stored and returned
 * exactly as given, with no checks or conversion. The nested classes are inner, not static, so
 * code outside an instance has to create them through an enclosing object, for example
 * response.new DataEntity() and then data.new PageEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class BargainGoodsListRespnse implements BaseResponse{

    /**
     * Until a setter runs, msg and data are null, success is false and statusCode is 0, so calling
     * getData().getPage() on an object whose data was never set throws NullPointerException.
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
     * Each instance is bound to the enclosing response and keeps whatever references it was
     * handed, with no copying.
     */
    public class DataEntity {
        private PageEntity page;
        private List<EventBargainingListEntity> eventBargainingList;

        public void setEventBargainingList(List<EventBargainingListEntity> eventBargainingList) {
            this.eventBargainingList = eventBargainingList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it appear in this
         * object; the result is null if the list was never set.
         */
        public List<EventBargainingListEntity> getEventBargainingList() {
            return eventBargainingList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * The paging values are independent fields; nothing here keeps totalPage, pageNum,
         * totalCount or the offsets consistent with one another, so they hold whatever the setters
         * were given.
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
         * Each item keeps three strings exactly as set, and any of them may be null if its setter
         * was not called.
         */
        public class EventBargainingListEntity {
            private String goodsId;
            private String goodsImageUrl;
            private String bargainingId;

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsImageUrl(String goodsImageUrl) {
                this.goodsImageUrl = goodsImageUrl;
            }

            public void setBargainingId(String bargainingId) {
                this.bargainingId = bargainingId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsImageUrl() {
                return goodsImageUrl;
            }

            public String getBargainingId() {
                return bargainingId;
            }
        }
    }
}
