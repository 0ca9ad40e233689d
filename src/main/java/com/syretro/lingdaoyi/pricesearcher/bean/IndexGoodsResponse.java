/*
 * Holds a paged list of goods entries as plain mutable fields. An outer envelope (data, msg,
 * statusCode, success) wraps a DataEntity, which holds a list of EventListEntity items and one
 * PageEntity. Every method is either a setter that stores its argument as given or a getter that
 * returns the stored value, with no validation, copying or derived state. Unset fields keep Java
 * defaults: objects and lists read as null, ints as 0 and booleans as false, so a caller cannot
 * tell a missing value from an explicit zero or false. The nested classes are non-static inner
 * classes, so each instance belongs to an instance of its enclosing class.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * Adds only the envelope fields and their accessors on top of BaseResponse. success and statusCode
 * are stored independently, so true with any status code, or false with 200, is held exactly as
 * set.
 */
public class IndexGoodsResponse implements BaseResponse {

    /**
     * Null until setData is called; a caller reading getData().getEventList() must check both
     * levels, since either may be null.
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
     * Being a non-static inner class, it can only be created outside IndexGoodsResponse as
     * response.new DataEntity(), and each instance keeps a hidden reference to that response.
     */
    public class DataEntity {
        /**
         * The list reference is stored without copying, so changes made through the list passed to
         * setEventList, or through the one returned by getEventList, are visible from both sides.
         */
        private List<EventListEntity> eventList;
        private PageEntity page;

        public void setEventList(List<EventListEntity> eventList) {
            this.eventList = eventList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public List<EventListEntity> getEventList() {
            return eventList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * One goods entry. Prices, distance and spec are Strings while counts, flags and modes are
         * ints, so any arithmetic or comparison on a price needs the caller to parse it first, for
         * example "19.90" via new BigDecimal("19.90").
         */
        public class EventListEntity {
            private int count;
            private String channelId;
            private String goodsTitle;
            private String goodsId;
            private String distance;
            private String sponsorName;
            private String spec;
            private String originalPrice;
            private String presentPrice;
            private String desc;
            private String type;
            /**
             * Any int is stored, including negatives or values above 100; nothing here clamps it.
             */
            private int percentage;
            private String imageUrl;
            /**
             * status and statusString are set separately and nothing here keeps them consistent,
             * so a status of 0 can sit next to any text.
             */
            private int status;
            private int limitation;
            private int promotionModel;
            private int sellModel; // 售卖模式
            private int stockFlag; // 库存标志
            /**
             * As a primitive boolean it reads false both when set to false and when never set.
             */
            private boolean ifInStock; // 是否有货
            /**
             * Like the neighbouring mode fields, sdealsModel is a raw int with no named constants
             * here; an unset value reads 0, the same as an explicit 0.
             */
            private int sdealsModel;
            private int specModel; // 规格显示模式
            private boolean useCoupon; // 是否使用优惠券
            private int saleTotal;
            private String statusString;

            public int getLimitation() {
                return limitation;
            }

            public void setLimitation(int limitation) {
                this.limitation = limitation;
            }

            public String getStatusString() {
                return statusString;
            }

            public void setStatusString(String statusString) {
                this.statusString = statusString;
            }

            public int getSaleTotal() {
                return saleTotal;
            }

            public void setSaleTotal(int saleTotal) {
                this.saleTotal = saleTotal;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDistance() {
                return distance;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public int getSellModel() {
                return sellModel;
            }

            public void setSellModel(int sellModel) {
                this.sellModel = sellModel;
            }

            public boolean isUseCoupon() {
                return useCoupon;
            }

            public void setUseCoupon(boolean useCoupon) {
                this.useCoupon = useCoupon;
            }

            public int getSdealsModel() {
                return sdealsModel;
            }

            public void setSdealsModel(int sdealsModel) {
                this.sdealsModel = sdealsModel;
            }

            /**
             * Boolean accessors follow the isX pattern, giving isIfInStock and isUseCoupon, so
             * code that maps JavaBeans properties by accessor name sees them as ifInStock and
             * useCoupon.
             */
            public boolean isIfInStock() {
                return ifInStock;
            }

            public void setIfInStock(boolean ifInStock) {
                this.ifInStock = ifInStock;
            }

            public int getSpecModel() {
                return specModel;
            }

            public void setSpecModel(int specModel) {
                this.specModel = specModel;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            public void setSponsorName(String sponsorName) {
                this.sponsorName = sponsorName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            /**
             * The setters for type through desc are declared here, with their getters further
             * below. The pairs are not adjacent, so changing one of these fields means editing
             * both places.
             */
            public void setType(String type) {
                this.type = type;
            }

            public void setStockFlag(int stockFlag) {
                this.stockFlag = stockFlag;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setPromotionModel(int promotionModel) {
                this.promotionModel = promotionModel;
            }

            public void setPresentPrice(String presentPrice) {
                this.presentPrice = presentPrice;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setPercentage(int percentage) {
                this.percentage = percentage;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }


            public String getType() {
                return type;
            }

            public int getStockFlag() {
                return stockFlag;
            }

            public String getSpec() {
                return spec;
            }

            public int getPromotionModel() {
                return promotionModel;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getPercentage() {
                return percentage;
            }

            public int getStatus() {
                return status;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getDesc() {
                return desc;
            }
        }

        /**
         * Page values are stored as given and nothing relates them: pageNum 5 with totalPage 3, or
         * fristPage and lastPage both true, is held without complaint.
         */
        public class PageEntity {

            private int pageNum;
            private int totalPage;
            private int totalCount;
            /**
             * nextOffset and prevOffset are plain ints; an unset offset reads 0 and cannot be told
             * apart from a real offset of 0.
             */
            private int nextOffset;
            private int prevOffset;
            /**
             * The accessors are setFristPage and isFristPage, matching the field name; renaming
             * one without the others breaks the pairing by name.
             */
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
    }
}
