/*
 * Wraps a sales image reply: msg, success and statusCode around a DataEntity that holds a single
 * SysColumnsEntity with a tag id, image URL, goods time and channel id. Values pass straight
 * through setters and getters. Both nested classes are inner classes needing an enclosing
 * instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class SalesImgResponse implements BaseResponse {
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
        private SysColumnsEntity sysColumns;

        public void setSysColumns(SysColumnsEntity sysColumns) {
            this.sysColumns = sysColumns;
        }

        public SysColumnsEntity getSysColumns() {
            return sysColumns;
        }

        /**
         * tagId is an int defaulting to 0, while channelId is a String, so the two identifiers are
         * compared differently: == for the tag and equals for the channel.
         */
        public class SysColumnsEntity {
            private int tagId;
            private String imageUrl;
            /**
             * goodsTime is unparsed text; any time comparison must parse it first.
             */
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
