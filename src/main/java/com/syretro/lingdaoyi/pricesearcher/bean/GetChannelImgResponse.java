/*
 * Holds a single channel image record inside a data object, next to a message, a success flag and
 * a status code. Unlike the paged responses, there is no list or page record. The data object
 * wraps exactly one nested record: a tag id, an image URL, a goods time and a channel id. All
 * values pass through the setters and getters unchanged.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class GetChannelImgResponse implements BaseResponse {

    private String msg;

    /**
     * Null until setData runs, so getData().getSysColumns() needs a null check first.
     */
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

    public class DataEntity {

        private SysColumnsEntity sysColumns;

        public void setSysColumns(SysColumnsEntity sysColumns) {
            this.sysColumns = sysColumns;
        }

        public SysColumnsEntity getSysColumns() {
            return sysColumns;
        }

        public class SysColumnsEntity {
            /**
             * tagId is an int that reads 0 when unset. channelId and goodsTime are Strings kept as
             * given, with no parsing.
             */
            private int tagId;
            private String imageUrl;
            private String goodsTime;
            private String channelId;

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setGoodsTime(String goodsTime) {
                this.goodsTime = goodsTime;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public int getTagId() {
                return tagId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getGoodsTime() {
                return goodsTime;
            }

            public String getChannelId() {
                return channelId;
            }
        }
    }
}
