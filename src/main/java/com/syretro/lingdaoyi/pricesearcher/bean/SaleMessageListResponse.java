/*
 * Describes a sale message list reply with the same three-level shape as the push sale list. msg,
 * success and statusCode wrap a DataEntity, whose pushMessageList holds PushMessageListEntity
 * groups keyed by a pushDate string, each with its own list of PushListEntity messages. No method
 * transforms data; every member is a field behind a setter and getter. Because the nested classes
 * are inner classes, a caller assembling the tree must create each level through an instance of
 * its enclosing level.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class SaleMessageListResponse implements BaseResponse {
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

    /**
     * getPushMessageList returns exactly what was stored, so callers see null when nothing was set
     * and must handle that apart from an empty list.
     */
    public class DataEntity {
        private List<PushMessageListEntity> pushMessageList;

        public void setPushMessageList(List<PushMessageListEntity> pushMessageList) {
            this.pushMessageList = pushMessageList;
        }

        public List<PushMessageListEntity> getPushMessageList() {
            return pushMessageList;
        }

        /**
         * A date group whose pushList reference is kept as passed, with no copy, so edits to the
         * caller's list appear here too.
         */
        public class PushMessageListEntity {
            private String pushDate;
            private List<PushListEntity> pushList;

            public void setPushDate(String pushDate) {
                this.pushDate = pushDate;
            }

            public void setPushList(List<PushListEntity> pushList) {
                this.pushList = pushList;
            }

            public String getPushDate() {
                return pushDate;
            }

            public List<PushListEntity> getPushList() {
                return pushList;
            }

            /**
             * A single sale message. Unset strings read as null, unread reads as false and
             * validTimeStatus reads as 0, so a zero status cannot be told apart from a missing
             * one.
             */
            public class PushListEntity {
                private String pushId;
                private String title;
                /**
                 * content is text separate from title and pageTitle; none of them is derived from
                 * another.
                 */
                private String content;
                private String customerId;
                private String targetType;
                private String targetObject;
                /**
                 * imageUrl is stored as given and not validated as a URL.
                 */
                private String imageUrl;
                private int validTimeStatus;
                private String pushTime;
                private boolean unread;
                /**
                 * pageTitle appears in this model and in the push sale model but not in the system
                 * message model.
                 */
                private String pageTitle;

                public void setPushId(String pushId) {
                    this.pushId = pushId;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCustomerId(String customerId) {
                    this.customerId = customerId;
                }

                public void setTargetType(String targetType) {
                    this.targetType = targetType;
                }

                public void setTargetObject(String targetObject) {
                    this.targetObject = targetObject;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setValidTimeStatus(int validTimeStatus) {
                    this.validTimeStatus = validTimeStatus;
                }

                public void setPushTime(String pushTime) {
                    this.pushTime = pushTime;
                }

                public void setUnread(boolean unread) {
                    this.unread = unread;
                }

                public void setPageTitle(String pageTitle) {
                    this.pageTitle = pageTitle;
                }

                public String getPushId() {
                    return pushId;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public String getTargetType() {
                    return targetType;
                }

                public String getTargetObject() {
                    return targetObject;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public int getValidTimeStatus() {
                    return validTimeStatus;
                }

                public String getPushTime() {
                    return pushTime;
                }

                public boolean isUnread() {
                    return unread;
                }

                public String getPageTitle() {
                    return pageTitle;
                }
            }
        }
    }
}
