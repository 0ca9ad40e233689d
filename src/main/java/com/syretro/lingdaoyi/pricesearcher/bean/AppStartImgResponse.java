/*
 * Reply carrying the start-up image's picture address, link and link type. It has data and success
 * but no status code or message.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * The start-up image. urlType 4 means linkUrl is a page to open; otherwise the image is shown with
 * its link.
 */
public class AppStartImgResponse implements BaseResponse {

    private DataEntity data;
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public class DataEntity {
        private String imageUrl;
        private String linkUrl;
        /**
         * Stays 0 if the reply never sets it, which is not 4, so the image is then shown.
         */
        private int urlType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getUrlType() {
            return urlType;
        }
    }
}
