/*
 * Reply to binding a phone. msg, success and statusCode report the outcome, and data.userInfo
 * holds the user record the server returns. All fields are read through getters only.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to binding a phone number; on success it carries the updated user.
 */
public class BindPhoneResponse implements BaseResponse {

    private String msg;
    private DataEntity data;
    private boolean success;
    private int statusCode;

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

    public class DataEntity {
        private UserInfoEntity userInfo;

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        /**
         * The user record after binding. Besides the phone it carries sessionId and ticket,
         * profile fields (name, sex, address, head image) and the bound WeChat id and name.
         */
        public class UserInfoEntity {
            private String userId;
            private String sessionId;
            private String ticket;
            private String name;
            private String phone;
            /**
             * Kept as a string, not a number or enum.
             */
            private String sex;
            private String address;
            private String headimgUrl;
            private String wxId;
            private String wxName;
            /**
             * subscribe and type are plain ints; nothing here gives their values a meaning.
             */
            private int subscribe;
            private int type;

            public String getUserId() {
                return userId;
            }

            public String getSessionId() {
                return sessionId;
            }

            public String getTicket() {
                return ticket;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getSex() {
                return sex;
            }

            public String getAddress() {
                return address;
            }

            public String getHeadimgUrl() {
                return headimgUrl;
            }

            public String getWxId() {
                return wxId;
            }

            public String getWxName() {
                return wxName;
            }

            public int getSubscribe() {
                return subscribe;
            }

            public int getType() {
                return type;
            }
        }
    }
}
