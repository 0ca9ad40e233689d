/*
 * Reply for one article. Its data wraps the article, whose fields give the title, brief, cover
 * image, HTML page address and favourite state.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * One article with its share texts and whether the user has marked it a favourite.
 */
public class ArticleDetailResponse implements BaseResponse {

    private DataEntity data;
    private int statusCode;
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The article sits one level down, under data.article.
     */
    public class DataEntity {
        private ArticleEntity article;

        public ArticleEntity getArticle() {
            return article;
        }

        public class ArticleEntity {
            private String title;
            private String brief;
            private String imageUrl;
            /**
             * Address of the article's HTML detail page, as distinct from imageUrl, which is its
             * picture.
             */
            private String detailHtmlUrl;
            /**
             * false when the reply never sets it.
             */
            private boolean favorite;

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getDetailHtmlUrl() {
                return detailHtmlUrl;
            }

            public boolean isFavorite() {
                return favorite;
            }
        }
    }
}
