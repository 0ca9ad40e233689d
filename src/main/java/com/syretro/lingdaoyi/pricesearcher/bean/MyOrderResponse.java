/*
 * Carries one page of orders as plain mutable fields. The envelope (data, msg, statusCode,
 * success) holds a DataEntity with a PageEntity and a list of OrderListEntity. Every method stores
 * or returns a field as given, with no validation, copying or derived values. Money fields mix
 * types: goodsPrice is a String while total, postage and refundAmount are BigDecimal. The nested
 * classes are non-static inner classes, each tied to an enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.math.BigDecimal;
import java.util.List;

import org.base.net.response.BaseResponse;

public class MyOrderResponse implements BaseResponse {

    /**
     * Null until setData is called, so getData().getOrderList() needs a null check on both the
     * data and the list.
     */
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
     * Built from outside as response.new DataEntity(); its inner classes likewise need data.new
     * PageEntity() and data.new OrderListEntity().
     */
    public class DataEntity {

        private PageEntity page;
        private List<OrderListEntity> orderList;

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setOrderList(List<OrderListEntity> orderList) {
            this.orderList = orderList;
        }

        public PageEntity getPage() {
            return page;
        }

        public List<OrderListEntity> getOrderList() {
            return orderList;
        }

        /**
         * Declares the same seven fields as the PageEntity in IndexGoodsResponse but is a separate
         * type, so values must be copied field by field to move between them.
         */
        public class PageEntity {

            /**
             * No check relates pageNum, totalPage and totalCount: pageNum 4 with totalPage 2 is
             * stored as given.
             */
            private int pageNum;
            private int totalPage;
            private int totalCount;
            private int nextOffset;
            private int prevOffset;
            private boolean fristPage;
            private boolean lastPage;

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setNextOffset(int nextOffset) {
                this.nextOffset = nextOffset;
            }

            public void setPrevOffset(int prevOffset) {
                this.prevOffset = prevOffset;
            }

            public void setFristPage(boolean fristPage) {
                this.fristPage = fristPage;
            }

            public void setLastPage(boolean lastPage) {
                this.lastPage = lastPage;
            }

            public int getPageNum() {
                return pageNum;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getNextOffset() {
                return nextOffset;
            }

            public int getPrevOffset() {
                return prevOffset;
            }

            public boolean isFristPage() {
                return fristPage;
            }

            public boolean isLastPage() {
                return lastPage;
            }
        }

        /**
         * One order row. status and statusString are set separately and nothing here keeps them in
         * step.
         */
        public class OrderListEntity {

            private String goodsId;
            private String goodsPrice;
            private String goodsTitle;
            private int promotionModel;
            private String orderId;
            private int status;
            private String orderNum;
            /**
             * totalNum is an int and total a BigDecimal, and nothing here checks that total equals
             * goodsPrice times totalNum. For example, a price of "9.90" with totalNum 3 does not
             * force total to 29.70.
             */
            private int totalNum;
            private int payType;
            /**
             * BigDecimal equals also compares scale, so 29.7 and 29.70 are not equal by equals,
             * while compareTo returns 0 for them; use compareTo when scale should not matter.
             */
            private BigDecimal total;
            private String goodsSubTitle;
            /**
             * postage and refundAmount are null when unset, not zero, so summing them with total
             * needs a null check first.
             */
            private BigDecimal postage;
            /**
             * sponsorPhone is a String stored without any format check.
             */
            private String sponsorPhone;
            private String sponsorName;
            /**
             * orderType, payType, sellModel and promotionModel are raw ints with no named values
             * here; each reads 0 when unset.
             */
            private int orderType;
            private int sellModel;
            private BigDecimal refundAmount;
            /**
             * The image list is held by reference; both an empty list and a null list are
             * possible, and neither is replaced here.
             */
            private List<String> goodsImageUrl;
            private String statusString;

            public String getStatusString() {
                return statusString;
            }

            public void setStatusString(String statusString) {
                this.statusString = statusString;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public void setPromotionModel(int promotionModel) {
                this.promotionModel = promotionModel;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            /**
             * setTotal stores the BigDecimal it receives. BigDecimal is immutable, so sharing the
             * reference cannot change the stored amount later.
             */
            public void setTotal(BigDecimal total) {
                this.total = total;
            }

            public void setGoodsSubTitle(String goodsSubTitle) {
                this.goodsSubTitle = goodsSubTitle;
            }

            public void setPostage(BigDecimal postage) {
                this.postage = postage;
            }

            public void setSponsorPhone(String sponsorPhone) {
                this.sponsorPhone = sponsorPhone;
            }

            public void setSponsorName(String sponsorName) {
                this.sponsorName = sponsorName;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public void setSellModel(int sellModel) {
                this.sellModel = sellModel;
            }

            public void setRefundAmount(BigDecimal refundAmount) {
                this.refundAmount = refundAmount;
            }

            /**
             * setGoodsImageUrl keeps the caller's list, so later edits to that list change what
             * getGoodsImageUrl returns.
             */
            public void setGoodsImageUrl(List<String> goodsImageUrl) {
                this.goodsImageUrl = goodsImageUrl;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public int getPromotionModel() {
                return promotionModel;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getStatus() {
                return status;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public int getPayType() {
                return payType;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public String getGoodsSubTitle() {
                return goodsSubTitle;
            }

            public BigDecimal getPostage() {
                return postage;
            }

            public String getSponsorPhone() {
                return sponsorPhone;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            public int getOrderType() {
                return orderType;
            }

            public int getSellModel() {
                return sellModel;
            }

            public BigDecimal getRefundAmount() {
                return refundAmount;
            }

            public List<String> getGoodsImageUrl() {
                return goodsImageUrl;
            }
        }
    }
}
