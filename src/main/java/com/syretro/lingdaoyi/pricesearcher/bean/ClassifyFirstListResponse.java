/*
 * Reply listing the primary categories under data.categoryList. Each entry gives its numeric id
 * and two image addresses, and the response also carries success and statusCode.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The primary goods categories, each with its two images.
 */
public class ClassifyFirstListResponse implements BaseResponse {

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
        private List<CategoryListEntity> categoryList;

        public List<CategoryListEntity> getCategoryList() {
            return categoryList;
        }

        public class CategoryListEntity {
            /**
             * A numeric id, unlike the string ids used elsewhere, e.g. for provinces.
             */
            private int categoryId;
            /**
             * imageA and imageB are two separate picture addresses for the same category.
             */
            private String imageA;
            private String imageB;

            public int getCategoryId() {
                return categoryId;
            }

            public String getImageA() {
                return imageA;
            }

            public String getImageB() {
                return imageB;
            }
        }
    }
}
