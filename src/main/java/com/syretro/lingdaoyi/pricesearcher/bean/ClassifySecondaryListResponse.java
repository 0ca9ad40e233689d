/*
 * Reply listing the secondary categories under data.secondaryCategoryList. Each entry gives its
 * numeric id and one image address, and the response also carries success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The secondary categories under one primary category.
 */
public class ClassifySecondaryListResponse implements BaseResponse {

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
        private List<SecondaryCategoryListEntity> secondaryCategoryList;

        public List<SecondaryCategoryListEntity> getSecondaryCategoryList() {
            return secondaryCategoryList;
        }

        public class SecondaryCategoryListEntity {
            /**
             * The id is an int and the entry has a single picture, unlike the two images of a
             * primary category.
             */
            private int secondaryCategoryId;
            private String image;

            public int getSecondaryCategoryId() {
                return secondaryCategoryId;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
