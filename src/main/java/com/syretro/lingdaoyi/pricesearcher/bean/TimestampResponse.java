/*
 * Parses the reply as data, then a list of pairs, each a type number and a time stamp. Several
 * pairs can share a type; the list keeps them as sent, and nothing here picks the latest.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The server's change time stamps. type tells which cached data a time stamp belongs to.
 */
public class TimestampResponse implements BaseResponse {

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
        private List<TimeStampsMapBean> timeStampsMap;

        public List<TimeStampsMapBean> getTimeStampsMap() {
            return timeStampsMap;
        }

        public class TimeStampsMapBean {
            private int type;
            /**
             * A long, so values above 2147483647 fit where an int would overflow; a missing key
             * reads as 0.
             */
            private long timeStamp;

            public int getType() {
                return type;
            }

            public long getTimeStamp() {
                return timeStamp;
            }
        }
    }
}
