/*
 * Parses a delivery-track reply into three nested inner classes: the reply's data holds one track,
 * and the track holds the carrier, the waybill number and a list of entries, each pairing a time
 * with a text. A caller walks getData().getTrack().getData() to list the entries. Every step is a
 * plain field read, so any level is null when the reply lacks that key.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The delivery track of an order: the carrier (com), the waybill number (nu) and the track entries.
 */
public class LogisticsInfoResponse implements BaseResponse {

    private String msg;
    private DataBeanX data;
    private boolean success;
    private int statusCode;

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public class DataBeanX {
        private TrackBean track;

        public TrackBean getTrack() {
            return track;
        }

        public class TrackBean {
            private String com;
            private String nu;
            private List<DataBean> data;

            public String getCom() {
                return com;
            }

            public String getNu() {
                return nu;
            }

            public List<DataBean> getData() {
                return data;
            }

            public class DataBean {
                /**
                 * time and context are kept as the server's strings; nothing here parses or orders
                 * them.
                 */
                private String time;
                private String context;

                public String getTime() {
                    return time;
                }

                public String getContext() {
                    return context;
                }
            }
        }
    }
}
