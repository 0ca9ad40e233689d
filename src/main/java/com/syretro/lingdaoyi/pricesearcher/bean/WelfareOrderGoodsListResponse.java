/*
 * Holds a paged list reply. The envelope keeps msg, success, statusCode and a DataEntity, which
 * pairs one PageEntity describing the page with a list of WelfareOrderGoodsListEntity rows.
 * PageEntity only carries numbers and flags as received: nothing here computes offsets or checks
 * that they agree with the list size, so any paging decision rests on the values that were set.
 * Every setter stores its argument and every getter returns it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * Implements BaseResponse, like the other reply types in this package, so it can be passed
 * wherever that type is expected.
 */
public class WelfareOrderGoodsListResponse implements BaseResponse {

    private String msg;
    /**
     * Null until setData is called; success is false and statusCode 0 by default.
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
     * Inner class, so it is created from a response instance (response.new DataEntity()). page and
     * welfareOrderGoodsList are null, not empty, until set, and the list is kept by reference.
     */
    public class DataEntity {

        private PageEntity page;

        private List<WelfareOrderGoodsListEntity> welfareOrderGoodsList;

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setWelfareOrderGoodsList(List<WelfareOrderGoodsListEntity> welfareOrderGoodsList) {
            this.welfareOrderGoodsList = welfareOrderGoodsList;
        }

        public PageEntity getPage() {
            return page;
        }

        public List<WelfareOrderGoodsListEntity> getWelfareOrderGoodsList() {
            return welfareOrderGoodsList;
        }

        /**
         * Page record stored field by field with no cross-checks. For example, totalCount 45 with
         * totalPage 5 is kept as is; nothing here confirms that 45 rows fit in 5 pages, or that
         * lastPage matches pageNum equal to totalPage.
         */
        public class PageEntity {
            private int pageNum;
            /**
             * nextOffset and prevOffset are stored as given. Each is 0 when unset, which cannot be
             * told apart from a real offset of 0.
             */
            private int nextOffset;
            /**
             * fristPage and lastPage both default to false, so a page whose flags were never set
             * reads as neither first nor last.
             */
            private boolean fristPage;
            private boolean lastPage;
            private int prevOffset;
            private int totalCount;
            private int totalPage;

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setNextOffset(int nextOffset) {
                this.nextOffset = nextOffset;
            }

            public void setFristPage(boolean fristPage) {
                this.fristPage = fristPage;
            }

            public void setLastPage(boolean lastPage) {
                this.lastPage = lastPage;
            }

            public void setPrevOffset(int prevOffset) {
                this.prevOffset = prevOffset;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getPageNum() {
                return pageNum;
            }

            public int getNextOffset() {
                return nextOffset;
            }

            public boolean isFristPage() {
                return fristPage;
            }

            public boolean isLastPage() {
                return lastPage;
            }

            public int getPrevOffset() {
                return prevOffset;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * One row of the list. bonus and count are ints defaulting to 0, while status and
         * createTime stay raw strings; no parsing or set of allowed values is checked here.
         */
        public class WelfareOrderGoodsListEntity {
            private String goodsId;
            private int bonus;
            private String status;
            private String orderWelfareId;
            private String createTime;
            private String imageUrl;
            private int count;
            private String title;

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setOrderWelfareId(String orderWelfareId) {
                this.orderWelfareId = orderWelfareId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public int getBonus() {
                return bonus;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderWelfareId() {
                return orderWelfareId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getCount() {
                return count;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
