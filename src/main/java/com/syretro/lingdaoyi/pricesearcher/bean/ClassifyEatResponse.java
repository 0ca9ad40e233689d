/*
 * Holds one response for a paged list of sponsors: a message, a success flag, a status code and a
 * DataEntity that pairs a PageEntity with a list of SponsorListEntity items. All members are plain
 * fields behind setters and getters, so values pass through unchanged and unset ones stay at Java
 * defaults. The nested classes are inner, not static, so each must be created from an enclosing
 * instance, as in response.new DataEntity() and then data.new SponsorListEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class ClassifyEatResponse implements BaseResponse {

    /**
     * Defaults before any setter runs: msg and data null, success false, statusCode 0, so a fresh
     * object reads as unsuccessful.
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
     * Keeps the page and sponsor list by reference, without copying either.
     */
    public class DataEntity {
        private PageEntity page;
        private List<SponsorListEntity> sponsorList;

        public void setSponsorList(List<SponsorListEntity> sponsorList) {
            this.sponsorList = sponsorList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        /**
         * Returns the stored list itself or null, so code looping over it needs a null check when
         * data may lack a list.
         */
        public List<SponsorListEntity> getSponsorList() {
            return sponsorList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Same paging shape as the other responses; the ints default to 0, the flags to false, and
         * none of the values are checked against each other.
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
         * Every attribute is a String that stays null until set, including values that look
         * numeric such as score, perPrice and distance.
         */
        public class SponsorListEntity {
            private String score;
            private String perPrice;
            /**
             * Because distance is text, sorting sponsors by it as a string orders "10" before "9";
             * numeric ordering needs parsing each value first.
             */
            private String distance;
            private String sponsorId;
            private String sponsorImage;
            private String district;
            private String sponsorName;
            private String tag;

            public void setScore(String score) {
                this.score = score;
            }

            public void setPerPrice(String perPrice) {
                this.perPrice = perPrice;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setSponsorId(String sponsorId) {
                this.sponsorId = sponsorId;
            }

            public void setSponsorImage(String sponsorImage) {
                this.sponsorImage = sponsorImage;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setSponsorName(String sponsorName) {
                this.sponsorName = sponsorName;
            }

            public void setTag(String tag) {
                // Stores a single tag string; nothing here splits or normalizes it.
                this.tag = tag;
            }

            public String getScore() {
                return score;
            }

            public String getPerPrice() {
                return perPrice;
            }

            public String getDistance() {
                return distance;
            }

            public String getSponsorId() {
                return sponsorId;
            }

            public String getSponsorImage() {
                return sponsorImage;
            }

            public String getDistrict() {
                return district;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            /**
             * Returns the tag exactly as set, or null when it was never set.
             */
            public String getTag() {
                return tag;
            }
        }
    }
}
