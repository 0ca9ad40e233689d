/*
 * Parses the upload reply: msg and status on top, and data below with the new head image link.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to uploading the user's head image; on success it carries the image's address.
 */
public class UserImgResponse implements BaseResponse {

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
        /**
         * Null when data carries no such key; getData() itself is null when data is absent, so
         * check both.
         */
        private String headimgUrl;

        public String getHeadimgUrl() {
            return headimgUrl;
        }
    }
}
