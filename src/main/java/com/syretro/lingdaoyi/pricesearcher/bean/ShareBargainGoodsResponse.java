/*
 * Parses the bargain-goods share reply: msg on top, then data and appShare with the title, brief,
 * link and image link. The shape matches the shop and goods share replies, but each uses its own
 * inner classes, so objects can't be passed from one type to another.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Share texts and link for bargain goods.
 */
public class ShareBargainGoodsResponse implements BaseResponse {

    private String msg;
    private DataEntity data;
    private boolean success;
    private int statusCode;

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

    public class DataEntity {
        private AppShareEntity appShare;

        public AppShareEntity getAppShare() {
            return appShare;
        }

        public class AppShareEntity {
            private String title;
            private String brief;
            private String url;
            /**
             * url and imageUrl are plain strings; nothing here checks that either is a valid link.
             */
            private String imageUrl;

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getUrl() {
                return url;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
