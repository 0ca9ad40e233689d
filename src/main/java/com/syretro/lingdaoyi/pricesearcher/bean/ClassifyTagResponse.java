/*
 * Reply listing tag types under data.tagType. Each tag gives an int id, a display name and an
 * image address, and the response also carries success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The tag types shown as classify entries. The image key is spelled stagImageUrl.
 */
public class ClassifyTagResponse implements BaseResponse {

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
        private List<TagTypeEntity> tagType;

        public List<TagTypeEntity> getTagType() {
            return tagType;
        }

        public class TagTypeEntity {
            private int tagId;
            private String tagName;
            /**
             * The field name must stay stagImageUrl for getStagImageUrl to return the value sent.
             */
            private String stagImageUrl;

            public int getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public String getStagImageUrl() {
                return stagImageUrl;
            }
        }
    }
}
