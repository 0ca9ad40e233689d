/*
 * Holds one reply with a page of articles. Beside msg, success and statusCode, a DataEntity pairs
 * a PageEntity of paging numbers with a list of ArticleListEntity rows, each carrying an article's
 * id, title, brief, counts, flags and two URLs. All methods only store or return a field; nothing
 * checks values or keeps fields consistent. Its DataEntity and PageEntity have the same shape as
 * those in AmountDetailResponse but are separate inner classes, so an object of one can't be
 * assigned to a variable of the other. Each nested type needs an instance of its enclosing class
 * to be created.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class ArticalResponse implements BaseResponse{

    /**
     * Null until setData is called; callers reading getData().getArticleList() must check both
     * levels for null, since the list starts null as well.
     */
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

        private PageEntity page;
        private List<ArticleListEntity> articleList;

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setArticleList(List<ArticleListEntity> articleList) {
            this.articleList = articleList;
        }

        public PageEntity getPage() {
            return page;
        }

        public List<ArticleListEntity> getArticleList() {
            return articleList;
        }

        public class PageEntity {

            /**
             * None of these numbers is derived from another: with totalCount 45, the bean still
             * reports totalPage 0 and lastPage false unless those setters were called too.
             */
            private int pageNum;
            private boolean fristPage;
            private boolean lastPage;
            private int totalPage;
            private int prevOffset;
            private int totalCount;
            private int nextOffset;

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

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

            public int getPageNum() {
                return pageNum;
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
        }

        public class ArticleListEntity {

            private String articleId;
            private String title;
            private String brief;
            private String createTime;
            /**
             * favorite and favoriteCount change independently: setFavorite(true) leaves
             * favoriteCount as it was, so a caller toggling the flag must adjust the count itself
             * to keep them in step.
             */
            private boolean favorite;
            private int favoriteCount;
            private String address;
            private String type;
            /**
             * typeColor, comment and recommend are ints that default to 0; this class gives them
             * no range and does no checks.
             */
            private int typeColor;
            private int comment;
            private int recommend;
            /**
             * detailHtmlUrl and imageUrl are stored as plain strings; nothing here checks that
             * they parse as URLs, and both are null until set.
             */
            private String detailHtmlUrl;
            private String imageUrl;

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFavorite(boolean favorite) {
                this.favorite = favorite;
            }

            public void setFavoriteCount(int favoriteCount) {
                this.favoriteCount = favoriteCount;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeColor(int typeColor) {
                this.typeColor = typeColor;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setDetailHtmlUrl(String detailHtmlUrl) {
                this.detailHtmlUrl = detailHtmlUrl;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public String getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getCreateTime() {
                return createTime;
            }

            public boolean isFavorite() {
                return favorite;
            }

            public int getFavoriteCount() {
                return favoriteCount;
            }

            public String getAddress() {
                return address;
            }

            public String getType() {
                return type;
            }

            public int getTypeColor() {
                return typeColor;
            }

            public int getComment() {
                return comment;
            }

            public int getRecommend() {
                return recommend;
            }

            public String getDetailHtmlUrl() {
                return detailHtmlUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
