/*
 * Holds one reply listing bonus records page by page. Beside msg, success and statusCode, a
 * DataEntity pairs a PageEntity of paging numbers with a list of BonusListEntity rows. Every
 * method only stores or returns a field, so any relation between the page numbers and the list
 * size comes from whoever fills the bean. DataEntity, PageEntity and BonusListEntity are inner
 * classes, so each needs an instance of its enclosing class to be created.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class AmountDetailResponse implements BaseResponse {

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
         * page and bonusList are set separately and both start null; getBonusList returns the
         * stored list itself, so changes a caller makes to it show up here.
         */
        private PageEntity page;
        private List<BonusListEntity> bonusList;

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setBonusList(List<BonusListEntity> bonusList) {
            this.bonusList = bonusList;
        }

        public PageEntity getPage() {
            return page;
        }

        public List<BonusListEntity> getBonusList() {
            return bonusList;
        }

        public class PageEntity {

            /**
             * The paging fields are independent primitives: setting totalCount does not update
             * totalPage, lastPage or nextOffset, and all read 0 or false until set.
             */
            private int pageNum;
            private boolean fristPage;
            private boolean lastPage;
            private int totalPage;
            private int prevOffset;
            private int totalCount;
            private int nextOffset;

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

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

            public int getPageNum() {
                return pageNum;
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
        }

        public class BonusListEntity {

            private int number;
            private String createTime;
            /**
             * bonus and number are ints, so values here carry no fraction and a setter accepts
             * negatives unchanged.
             */
            private int bonus;
            private String welfareBonusId;
            private String type;
            /**
             * plus is a boxed Boolean, so getPlus returns null when it was never set; writing if
             * (item.getPlus()) then throws NullPointerException on unboxing, so test for null or
             * use Boolean.TRUE.equals(item.getPlus()).
             */
            private Boolean plus;

            public void setNumber(int number) {
                this.number = number;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }

            /**
             * setId and getId are the only accessors of the welfareBonusId field; the accessor
             * name and the field name differ, so look for Id when tracing where the field is read
             * or written.
             */
            public void setId(String welfareBonusId) {
                this.welfareBonusId = welfareBonusId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setPlus(Boolean plus) {
                this.plus = plus;
            }

            public int getNumber() {
                return number;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getBonus() {
                return bonus;
            }

            public String getId() {
                return welfareBonusId;
            }

            public String getType() {
                return type;
            }

            public Boolean getPlus() {
                return plus;
            }
        }
    }
}
