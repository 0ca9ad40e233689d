/*
 * Models one page of a shop's goods: data holds a PageBean with totalCount and a
 * SponsorGoodsListBean list. Each item has an id, title, description, image and two price strings.
 * Nothing in the class assigns a field, so an unfilled part reads as null or 0. Callers check
 * isSuccess, then null-check getData and getSponsorGoodsList before iterating.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * One page of the goods a shop sells.
 */
public class GoodsInShopResponse implements BaseResponse {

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
        private List<SponsorGoodsListBean> sponsorGoodsList;

        public PageBean getPage() {
            return page;
        }

        public List<SponsorGoodsListBean> getSponsorGoodsList() {
            return sponsorGoodsList;
        }

        public class PageBean {
            private int totalCount;

            public int getTotalCount() {
                return totalCount;
            }
        }

        /**
         * Unlike the search goods item, it has originalPrice and no count or setter, so every
         * field is read-only.
         */
        public class SponsorGoodsListBean {
            private String goodsId;
            private String goodsTitle;
            private String desc;
            private String imageUrl;
            /**
             * Both prices are strings and are not compared or parsed here.
             */
            private String originalPrice;
            private String presentPrice;

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public String getDesc() {
                return desc;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getPresentPrice() {
                return presentPrice;
            }
        }
    }
}
