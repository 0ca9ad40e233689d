/*
 * Models one page of shop search hits: data holds a PageBean with totalCount and a SponsorListBean
 * list, one entry per shop with id, name, image, district, perPrice and tag. Every field is
 * read-only and never assigned in this class, so an unfilled field reads as null or 0. Callers
 * check isSuccess, then null-check getData and getSponsorList before iterating.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * One page of shops found by a search.
 */
public class GlobalSearchShopResponse implements BaseResponse {

    private DataBean data;
    private boolean success;
    private int statusCode;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public class DataBean {
        private PageBean page;
        private List<SponsorListBean> sponsorList;

        public PageBean getPage() {
            return page;
        }

        public List<SponsorListBean> getSponsorList() {
            return sponsorList;
        }

        public class PageBean {
            private int totalCount;

            public int getTotalCount() {
                return totalCount;
            }
        }

        public class SponsorListBean {
            private String sponsorId;
            private String sponsorName;
            private String sponsorImage;
            private String district;
            /**
             * perPrice is a string and is neither parsed nor formatted here.
             */
            private String perPrice;
            /**
             * tag is a single string, not a list.
             */
            private String tag;

            public String getSponsorId() {
                return sponsorId;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            public String getSponsorImage() {
                return sponsorImage;
            }

            public String getDistrict() {
                return district;
            }

            public String getPerPrice() {
                return perPrice;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
