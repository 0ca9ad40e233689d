/*
 * Parses one dictionary reply as data, then a list of entries, each carrying only an image link.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * Entries of one system dictionary, chosen by the dictionaryId sent.
 */
public class SystemDictionaryResponse implements BaseResponse {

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
        /**
         * Null when the reply lacks the key; otherwise the list keeps the reply's order.
         */
        private List<SystemDicListEntity> systemDicList;

        public List<SystemDicListEntity> getSystemDicList() {
            return systemDicList;
        }

        public class SystemDicListEntity {
            /**
             * The only field read from each entry; any other keys in the reply have no field here.
             */
            private String systemImageUrl;

            public String getSystemImageUrl() {
                return systemImageUrl;
            }
        }
    }
}
