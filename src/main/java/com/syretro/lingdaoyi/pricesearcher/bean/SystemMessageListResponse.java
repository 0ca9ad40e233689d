/*
 * Models a system message list reply: msg, success and statusCode around a DataEntity whose
 * customerMessageList groups PushListEntity items by a pushDate string. It follows the same
 * three-level path as the sale message models, but the list field is named customerMessageList.
 * Each item also has no pageTitle and holds validTimeStatus as a String. All members are plain
 * setter and getter pairs, and each nested class is an inner class tied to an enclosing instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class SystemMessageListResponse implements BaseResponse {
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
     * Create as response.new DataEntity(); getCustomerMessageList returns the stored reference, or
     * null if setCustomerMessageList was never called.
     */
    public class DataEntity {
        private List<CustomerMessageListEntity> customerMessageList;

        public void setCustomerMessageList(List<CustomerMessageListEntity> customerMessageList) {
            this.customerMessageList = customerMessageList;
        }

        public List<CustomerMessageListEntity> getCustomerMessageList() {
            return customerMessageList;
        }

        /**
         * One date group; pushDate is plain text, and the items in pushList are not checked
         * against it.
         */
        public class CustomerMessageListEntity {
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
             * A single system message; strings default to null and unread defaults to false.
             * Nothing here changes unread, so it only turns false through a call to
             * setUnread(false).
             */
            public class PushListEntity {
                private String pushId;
                private String title;
                private String content;
                private String customerId;
                /**
                 * targetType and targetObject are opaque strings kept together without
                 * interpretation.
                 */
                private String targetType;
                private String targetObject;
                private String imageUrl;
                /**
                 * validTimeStatus is a String here, so with no value set it reads as null rather
                 * than 0. Code that compares it with an int status from the sale models must parse
                 * it first; for example, Integer.parseInt("1") gives 1.
                 */
                private String validTimeStatus;
                private String pushTime;
                private boolean unread;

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

                public void setValidTimeStatus(String validTimeStatus) {
                    this.validTimeStatus = validTimeStatus;
                }

                public void setPushTime(String pushTime) {
                    this.pushTime = pushTime;
                }

                public void setUnread(boolean unread) {
                    this.unread = unread;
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

                public String getValidTimeStatus() {
                    return validTimeStatus;
                }

                public String getPushTime() {
                    return pushTime;
                }

                public boolean isUnread() {
                    return unread;
                }
            }
        }
    }
}
