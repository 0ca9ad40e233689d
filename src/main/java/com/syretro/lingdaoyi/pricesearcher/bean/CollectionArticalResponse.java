/*
 * Holds one response for a paged list of saved articles: a message, a success flag, a status code
 * and a DataEntity that pairs a PageEntity with a list of FavoriteArticleListEntity items. Each
 * member is a private field reached only through a plain setter and getter, so values go in and
 * out unchanged and nothing is validated. The nested classes are inner, not static, so outside
 * code creates them through an enclosing object, as in response.new DataEntity() and then data.new
 * FavoriteArticleListEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class CollectionArticalResponse implements BaseResponse {

    /**
     * Defaults before any setter runs: msg and data null, success false, statusCode 0.
     */
    private String msg;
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

    /**
     * Holds its page and article list by reference; changes to the list made elsewhere are seen
     * here.
     */
    public class DataEntity {
        private PageEntity page;
        private List<FavoriteArticleListEntity> favoriteArticleList;

        public void setFavoriteArticleList(List<FavoriteArticleListEntity> favoriteArticleList) {
            this.favoriteArticleList = favoriteArticleList;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        /**
         * Returns the stored list itself, not a copy, or null if setFavoriteArticleList was never
         * called.
         */
        public List<FavoriteArticleListEntity> getFavoriteArticleList() {
            return favoriteArticleList;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Paging values are independent; for example, lastPage can be false while pageNum equals
         * totalPage, since nothing here links them.
         */
        public class PageEntity {
            private boolean fristPage;
            private boolean lastPage;
            private int totalPage;
            private int prevOffset;
            private int totalCount;
            private int nextOffset;
            private int pageNum;

            public void setFristPage(boolean fristPage) {
                this.fristPage = fristPage;
            }

            public void setLastPage(boolean lastPage) {
                this.lastPage = lastPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setPrevOffset(int prevOffset) {
                this.prevOffset = prevOffset;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setNextOffset(int nextOffset) {
                this.nextOffset = nextOffset;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public boolean isFristPage() {
                return fristPage;
            }

            public boolean isLastPage() {
                return lastPage;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getPrevOffset() {
                return prevOffset;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getNextOffset() {
                return nextOffset;
            }

            public int getPageNum() {
                return pageNum;
            }
        }

        /**
         * One article entry; every field is a String and is null until its setter runs.
         */
        public class FavoriteArticleListEntity {
            private String brief;
            private String address;
            private String articleId;
            /**
             * createTime is kept as raw text; any date parsing or formatting has to happen where
             * it is read.
             */
            private String createTime;
            private String title;
            /**
             * detailHtmlUrl and imageUrl are stored as plain strings, with no check that they are
             * well-formed.
             */
            private String detailHtmlUrl;
            private String imageUrl;

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }


            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDetailHtmlUrl(String detailHtmlUrl) {
                this.detailHtmlUrl = detailHtmlUrl;
            }

            public String getBrief() {
                return brief;
            }

            public String getAddress() {
                return address;
            }

            public String getCreateTime() {
                return createTime;
            }



            public String getImageUrl() {
                return imageUrl;
            }

            /**
             * Returns articleId as set, or null if it was never set.
             */
            public String getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }

            public String getDetailHtmlUrl() {
                return detailHtmlUrl;
            }
        }
    }
}
