/*
 * Models one page of article search hits: data holds a PageBean with totalCount and the
 * ArticleListBean list for this page. Every field is read-only and never assigned here, so
 * unfilled parts read as null or 0. Callers check isSuccess, then null-check getData and
 * getArticleList before iterating.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * One page of articles found by a search.
 */
public class GlobalSearchArticleResponse implements BaseResponse {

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
        private PageBean page;
        private List<ArticleListBean> articleList;

        public PageBean getPage() {
            return page;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        /**
         * Unlike CouponListResponse, paging here exposes only totalCount, with no lastPage flag.
         */
        public class PageBean {
            private int totalCount;

            public int getTotalCount() {
                return totalCount;
            }
        }

        public class ArticleListBean {
            private String articleId;
            private String title;
            private String brief;
            private String imageUrl;
            /**
             * createTime is kept as the server's string and is not parsed here.
             */
            private String createTime;

            public String getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
