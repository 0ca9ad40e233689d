/*
 * Models a sale-push message list reply: the msg, success and statusCode envelope around a
 * DataEntity whose pushMessageList groups PushListEntity items under a pushDate string. Reading
 * one message means walking data, then each group, then its pushList, and any of those levels can
 * be null if never set. All members are setter/getter pairs with no logic, and the three nested
 * classes are inner classes tied to an enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class PushSaleListResponse implements BaseResponse {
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
     * Inner class, so it needs an enclosing PushSaleListResponse to be created, as in response.new
     * DataEntity().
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
         * One date group. pushDate is kept as raw text and not parsed, so ordering groups by it is
         * only a string comparison and depends on the text format.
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
             * A single pushed message; every field is stored as given. Strings may be null when
             * unset, while unread and validTimeStatus fall back to false and 0.
             */
            public class PushListEntity {
                private String pushId;
                private String title;
                /**
                 * targetType and targetObject are opaque strings paired together; this class
                 * neither checks that both are present nor interprets them.
                 */
                private String targetType;
                private String targetObject;
                private String customerId;
                private String imageUrl;
                /**
                 * pushTime is text like pushDate and is never parsed here, so nothing makes it
                 * match the date of the group that holds this item.
                 */
                private String pushTime;
                private boolean unread;
                /**
                 * validTimeStatus is an int here, whereas SystemMessageListResponse stores a field
                 * of the same name as a String.
                 */
                private int validTimeStatus;
                private String content;
                private String pageTitle;

                public void setPushId(String pushId) {
                    this.pushId = pushId;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTargetType(String targetType) {
                    this.targetType = targetType;
                }

                public void setTargetObject(String targetObject) {
                    this.targetObject = targetObject;
                }

                public void setCustomerId(String customerId) {
                    this.customerId = customerId;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setPushTime(String pushTime) {
                    this.pushTime = pushTime;
                }

                public void setUnread(boolean unread) {
                    this.unread = unread;
                }

                public void setValidTimeStatus(int validTimeStatus) {
                    this.validTimeStatus = validTimeStatus;
                }

                public void setContent(String content) {
                    this.content = content;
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

                public String getTargetType() {
                    return targetType;
                }

                public String getTargetObject() {
                    return targetObject;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getPushTime() {
                    return pushTime;
                }

                public boolean isUnread() {
                    return unread;
                }

                public int getValidTimeStatus() {
                    return validTimeStatus;
                }

                public String getContent() {
                    return content;
                }

                public String getPageTitle() {
                    return pageTitle;
                }
            }
        }
    }
}
