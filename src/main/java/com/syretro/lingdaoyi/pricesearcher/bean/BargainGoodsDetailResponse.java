/*
 * Holds one reply describing a bargain offer for a single goods item. Beside msg, success and
 * statusCode, a flat DataEntity carries the event title and image, prices, stock, remaining time,
 * counts, progress, several flags and ids. Unlike the other replies, DataEntity has no nested
 * types or lists. Every method only stores or returns a field, so no value is derived here; for
 * example, percentage is not computed from BargainPrice and BargainAfterPrice. DataEntity is an
 * inner class and needs an enclosing BargainGoodsDetailResponse to be created.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class BargainGoodsDetailResponse implements BaseResponse{

    private DataEntity data;
    private String msg;
    private boolean success;
    private int statusCode;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public class DataEntity {

        /**
         * The accessors for isMyBargain are setIsMyBargain and isIsMyBargain; both keep the
         * doubled prefix, so search for those names when tracing uses of the flag.
         */
        private boolean isMyBargain;
        private String customerImage;
        private int stock;
        /**
         * leftTime, stock, count and BargainCount are ints with no bounds check; a setter accepts
         * negative values unchanged, and each reads 0 when unset.
         */
        private int leftTime;
        private String eventBargainTitle;
        /**
         * The prices are text. To get the amount saved, parse both, e.g. 99.00 and 59.00 give
         * 40.00 through new BigDecimal(BargainPrice).subtract(new BigDecimal(BargainAfterPrice)),
         * which throws if either is null or not numeric.
         */
        private String BargainPrice;
        private String BargainAfterPrice;
        private int BargainCount;
        /**
         * eventBargainStatus and customerBargainStatus are int codes whose meanings this class
         * does not define; both read 0 when unset.
         */
        private int eventBargainStatus;
        /**
         * percentage is an int, so a fractional value such as 33.5 cannot be held; only whole
         * numbers like 33 or 34 are stored.
         */
        private int percentage;
        private String customerBargainingId;
        /**
         * ifHelpBargained and ifHaveBargained are separate flags; nothing here stops both from
         * being true or ties either one to customerBargainStatus.
         */
        private boolean ifHelpBargained;
        private boolean ifHaveBargained;
        private int customerBargainStatus;
        private String eventBargainImage;
        private String goodsId;
        private String subTitle;
        /**
         * orderId and customerBargainingId stay null until set, so callers must check them before
         * use.
         */
        private String orderId;
        private int count;

        public void setIsMyBargain(boolean isMyBargain) {
            this.isMyBargain = isMyBargain;
        }

        public void setCustomerImage(String customerImage) {
            this.customerImage = customerImage;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        public void setEventBargainTitle(String eventBargainTitle) {
            this.eventBargainTitle = eventBargainTitle;
        }

        public void setBargainPrice(String BargainPrice) {
            this.BargainPrice = BargainPrice;
        }

        public void setBargainAfterPrice(String BargainAfterPrice) {
            this.BargainAfterPrice = BargainAfterPrice;
        }

        public void setBargainCount(int BargainCount) {
            this.BargainCount = BargainCount;
        }

        public void setEventBargainStatus(int eventBargainStatus) {
            this.eventBargainStatus = eventBargainStatus;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public void setCustomerBargainingId(String customerBargainingId) {
            this.customerBargainingId = customerBargainingId;
        }

        public void setIfHelpBargained(boolean ifHelpBargained) {
            this.ifHelpBargained = ifHelpBargained;
        }

        public void setIfHaveBargained(boolean ifHaveBargained) {
            this.ifHaveBargained = ifHaveBargained;
        }

        public void setCustomerBargainStatus(int customerBargainStatus) {
            this.customerBargainStatus = customerBargainStatus;
        }

        public void setEventBargainImage(String eventBargainImage) {
            this.eventBargainImage = eventBargainImage;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isIsMyBargain() {
            return isMyBargain;
        }

        public String getCustomerImage() {
            return customerImage;
        }

        public int getStock() {
            return stock;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public String getEventBargainTitle() {
            return eventBargainTitle;
        }

        public String getBargainPrice() {
            return BargainPrice;
        }

        public String getBargainAfterPrice() {
            return BargainAfterPrice;
        }

        public int getBargainCount() {
            return BargainCount;
        }

        public int getEventBargainStatus() {
            return eventBargainStatus;
        }

        public int getPercentage() {
            return percentage;
        }

        public String getCustomerBargainingId() {
            return customerBargainingId;
        }

        public boolean isIfHelpBargained() {
            return ifHelpBargained;
        }

        public boolean isIfHaveBargained() {
            return ifHaveBargained;
        }

        public int getCustomerBargainStatus() {
            return customerBargainStatus;
        }

        public String getEventBargainImage() {
            return eventBargainImage;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getCount() {
            return count;
        }
    }
}
