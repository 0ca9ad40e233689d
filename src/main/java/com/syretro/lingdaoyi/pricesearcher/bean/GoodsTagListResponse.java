/*
 * Models one page of goods under a tag: data holds a PageBean with totalCount and an EventListBean
 * list. Each item carries ids, text, an image, a price string, a text type, limitation and count.
 * All fields are read-only apart from count, which setCount replaces in place. Callers check
 * isSuccess, then null-check getData and getEventList before iterating.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * One page of the goods under a tag. type is a label shown as text.
 */
public class GoodsTagListResponse implements BaseResponse {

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
        private List<EventListBean> eventList;

        public PageBean getPage() {
            return page;
        }

        public List<EventListBean> getEventList() {
            return eventList;
        }

        public class PageBean {
            private int totalCount;

            public int getTotalCount() {
                return totalCount;
            }
        }

        /**
         * Has the same fields as the goods search item except sellModel, which this one lacks.
         */
        public class EventListBean {
            private String goodsId;
            private String goodsTitle;
            private String desc;
            private String imageUrl;
            private String presentPrice;
            private String type;
            private int limitation;
            private int count;

            /**
             * The only setter: count can be changed in place with no check against limitation, so
             * any int, including a negative one, is stored.
             */
            public void setCount(int count) {
                this.count = count;
            }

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

            public String getPresentPrice() {
                return presentPrice;
            }

            public String getType() {
                return type;
            }

            public int getLimitation() {
                return limitation;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
