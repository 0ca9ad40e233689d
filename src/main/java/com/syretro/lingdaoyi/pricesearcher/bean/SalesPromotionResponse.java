/*
 * Parses one promotion column as data, then sysColumns, which holds a tag number, a picture link
 * and the goods time.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * One promotion column. goodsTime is a count of seconds as a string.
 */
public class SalesPromotionResponse implements BaseResponse {

    private DataEntity data;
    private boolean success;
    private int statusCode;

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

        public SysColumnsEntity getSysColumns() {
            return sysColumns;
        }

        public class SysColumnsEntity {
            /**
             * tagId reads 0 when the key is absent.
             */
            private int tagId;
            private String imageUrl;
            /**
             * Parse it before counting down: Long.parseLong("90") gives 90 seconds, which is 1 min
             * 30 s. A null or non-numeric value throws NumberFormatException.
             */
            private String goodsTime;

            public int getTagId() {
                return tagId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getGoodsTime() {
                return goodsTime;
            }
        }
    }
}
