/*
 * Reply holding what to share for an article, nested as data.appShare. It has four string fields:
 * title, brief, link and picture.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Share texts and link for an article.
 */
public class ArticleShareResponse implements BaseResponse {

    private DataEntity data;
    private int statusCode;
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public class DataEntity {
        private AppShareEntity appShare;

        public AppShareEntity getAppShare() {
            return appShare;
        }

        public class AppShareEntity {
            private String title;
            private String brief;
            /**
             * The address the shared item opens; imageUrl is the picture shown with it.
             */
            private String url;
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
