/*
 * Models one response as plain mutable fields. An envelope (data, msg, statusCode, success) wraps
 * a DataEntity holding seven lists of small entry classes plus three Strings. Every method either
 * stores its argument unchanged or returns the stored value, with no validation, copying, ordering
 * or derived state. Four entry classes (IndexSliderListEntity, IndexDownSliderListEntity,
 * IndexAvertisingEntity and IndexAvertising2ListEntity) declare the same five fields but are
 * distinct types, so a list of one cannot be assigned to another. All nested classes are
 * non-static inner classes, each tied to an enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * 首页的响应数据
 */
public class IndexResponse implements BaseResponse {

    /**
     * Null until setData runs, and each list inside may be null as well, so
     * getData().getNoticeList().size() needs a check at both levels.
     */
    private DataEntity data;
    private String msg;
    private int statusCode;
    /**
     * success and statusCode are independent fields; nothing here derives one from the other.
     */
    private boolean success;


    public void setData(DataEntity data) {
        this.data = data;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getMsg() {
        return msg;
    }

    /**
     * Creating one outside IndexResponse requires an enclosing instance, as response.new
     * DataEntity(). The same holds one level down, for example data.new NoticeListEntity().
     */
    public class DataEntity {

        /**
         * Each list setter stores the reference it receives without copying, so later changes to
         * that list show up through the matching getter.
         */
        private List<IndexSliderListEntity> indexSliderList;
        private List<IndexDownSliderListEntity> indexDownSliderList;
        private List<NoticeListEntity> noticeList;
        /**
         * indexEventListChannelId is a bare String with no entry class, unlike most fields here,
         * and reads null until set.
         */
        private String indexEventListChannelId;
        private List<IndexActivityListEntity> indexActivityList;
        /**
         * Unlike the other list fields, this name has no List suffix even though it holds a List
         * of IndexAvertisingEntity. Its accessors are getIndexAvertising and setIndexAvertising.
         */
        private List<IndexAvertisingEntity> indexAvertising;
        private List<ColumnListEntity> columnList;
        private List<IndexAvertising2ListEntity> indexAvertising2List;
        /**
         * placeholderWord and goodsTime have their accessors after all the list accessors rather
         * than beside the other setters; like them, they only store and return.
         */
        private String placeholderWord;
        /**
         * goodsTime is kept as a String with no parsing or format check, so any text is accepted.
         */
        private String goodsTime;

        public void setIndexSliderList(List<IndexSliderListEntity> indexSliderList) {
            this.indexSliderList = indexSliderList;
        }

        public void setIndexDownSliderList(List<IndexDownSliderListEntity> indexDownSliderList) {
            this.indexDownSliderList = indexDownSliderList;
        }

        public void setNoticeList(List<NoticeListEntity> noticeList) {
            this.noticeList = noticeList;
        }

        public void setIndexEventListChannelId(String indexEventListChannelId) {
            this.indexEventListChannelId = indexEventListChannelId;
        }

        public void setIndexActivityList(List<IndexActivityListEntity> indexActivityList) {
            this.indexActivityList = indexActivityList;
        }

        public void setIndexAvertising(List<IndexAvertisingEntity> indexAvertising) {
            this.indexAvertising = indexAvertising;
        }

        public void setColumnList(List<ColumnListEntity> columnList) {
            this.columnList = columnList;
        }

        public void setIndexAvertising2List(List<IndexAvertising2ListEntity> indexAvertising2List) {
            this.indexAvertising2List = indexAvertising2List;
        }

        public List<IndexSliderListEntity> getIndexSliderList() {
            return indexSliderList;
        }

        public List<IndexDownSliderListEntity> getIndexDownSliderList() {
            return indexDownSliderList;
        }

        public List<NoticeListEntity> getNoticeList() {
            return noticeList;
        }

        public String getIndexEventListChannelId() {
            return indexEventListChannelId;
        }

        public List<IndexActivityListEntity> getIndexActivityList() {
            return indexActivityList;
        }

        public List<IndexAvertisingEntity> getIndexAvertising() {
            return indexAvertising;
        }

        public List<ColumnListEntity> getColumnList() {
            return columnList;
        }

        public List<IndexAvertising2ListEntity> getIndexAvertising2List() {
            return indexAvertising2List;
        }

        public String getPlaceholderWord() {
            return placeholderWord;
        }

        public void setPlaceholderWord(String placeholderWord) {
            this.placeholderWord = placeholderWord;
        }

        public String getGoodsTime() {
            return goodsTime;
        }

        public void setGoodsTime(String goodsTime) {
            this.goodsTime = goodsTime;
        }

        /**
         * Has the same five field names and types as IndexDownSliderListEntity,
         * IndexAvertisingEntity and IndexAvertising2ListEntity. A change to one copy is not shared
         * with the others.
         */
        public class IndexSliderListEntity {

            private String entityTitle;
            /**
             * urlType is a raw int with no named values here; an entry whose type was never set
             * reads 0.
             */
            private int urlType;
            /**
             * imageUrl holds whatever String arrives; nothing checks that it is non-empty or well
             * formed.
             */
            private String imageUrl;
            private String entityId;
            private String linkUrl;

            public void setEntityTitle(String entityTitle) {
                this.entityTitle = entityTitle;
            }

            public void setUrlType(int urlType) {
                this.urlType = urlType;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setEntityId(String entityId) {
                this.entityId = entityId;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getEntityTitle() {
                return entityTitle;
            }

            public int getUrlType() {
                return urlType;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getEntityId() {
                return entityId;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        /**
         * A separate type from IndexSliderListEntity despite identical members, so converting
         * between them means copying each field by hand.
         */
        public class IndexDownSliderListEntity {

            private String entityTitle;
            private int urlType;
            private String imageUrl;
            private String entityId;
            private String linkUrl;

            public void setEntityTitle(String entityTitle) {
                this.entityTitle = entityTitle;
            }

            public void setUrlType(int urlType) {
                this.urlType = urlType;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setEntityId(String entityId) {
                this.entityId = entityId;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getEntityTitle() {
                return entityTitle;
            }

            public int getUrlType() {
                return urlType;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getEntityId() {
                return entityId;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        /**
         * noticeTime is a String stored as given, and noticeType is an int that reads 0 when
         * unset.
         */
        public class NoticeListEntity {

            private String noticeName;
            private String noticeUrl;
            private String noticeTime;
            private int noticeType;
            private String noticeId;
            /**
             * noticeName and noticeTitle are two independent Strings; nothing here falls back from
             * one to the other when one is null.
             */
            private String noticeTitle;

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public void setNoticeTitle(String noticeTitle) {
                this.noticeTitle = noticeTitle;
            }

            public void setNoticeName(String noticeName) {
                this.noticeName = noticeName;
            }

            public void setNoticeUrl(String noticeUrl) {
                this.noticeUrl = noticeUrl;
            }

            public void setNoticeTime(String noticeTime) {
                this.noticeTime = noticeTime;
            }

            public String getNoticeName() {
                return noticeName;
            }

            public String getNoticeUrl() {
                return noticeUrl;
            }

            public String getNoticeTime() {
                return noticeTime;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public void setNoticeType(int noticeType) {
                this.noticeType = noticeType;
            }

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }
        }

        /**
         * Carries its own channelId as a String, separate from the indexEventListChannelId held on
         * DataEntity; nothing in this class relates the two.
         */
        public class IndexActivityListEntity {

            private String imageUrl;
            private String title;
            private String channelId;
            /**
             * promotion is stored as a String with no parsing.
             */
            private String promotion;

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public void setPromotion(String promotion) {
                this.promotion = promotion;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getPromotion() {
                return promotion;
            }
        }

        /**
         * Element type of the list named indexAvertising. It has the same five fields as the
         * slider entries, so rendering code written for one type must be duplicated or adapted for
         * this one.
         */
        public class IndexAvertisingEntity {

            private String entityTitle;
            private int urlType;
            private String imageUrl;
            private String entityId;
            private String linkUrl;

            public void setEntityTitle(String entityTitle) {
                this.entityTitle = entityTitle;
            }

            public void setUrlType(int urlType) {
                this.urlType = urlType;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setEntityId(String entityId) {
                this.entityId = entityId;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getEntityTitle() {
                return entityTitle;
            }

            public int getUrlType() {
                return urlType;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getEntityId() {
                return entityId;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        /**
         * columnUrl is kept as any String; nothing checks its form.
         */
        public class ColumnListEntity {

            private String columnName;
            private String columnUrl;

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            public void setColumnUrl(String columnUrl) {
                this.columnUrl = columnUrl;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getColumnUrl() {
                return columnUrl;
            }
        }

        /**
         * Element type of indexAvertising2List. It is identical in shape to IndexAvertisingEntity
         * but a distinct class, so the two lists cannot share one element type.
         */
        public class IndexAvertising2ListEntity {

            private String entityTitle;
            /**
             * As in the other entry classes, urlType defaults to 0 and entityId, linkUrl and the
             * remaining Strings default to null.
             */
            private int urlType;
            private String imageUrl;
            private String entityId;
            private String linkUrl;

            public void setEntityTitle(String entityTitle) {
                this.entityTitle = entityTitle;
            }

            public void setUrlType(int urlType) {
                this.urlType = urlType;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setEntityId(String entityId) {
                this.entityId = entityId;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getEntityTitle() {
                return entityTitle;
            }

            public int getUrlType() {
                return urlType;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getEntityId() {
                return entityId;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
