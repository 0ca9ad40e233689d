/*
 * Carries a WeChat-login result: success and statusCode at the top level, and data.userInfo with
 * ids, session fields, profile strings, WeChat id and name, and the ints subscribe and type. The
 * class only reads, so unfilled fields stay null, false or 0. Callers check isSuccess and
 * null-check getData and getUserInfo before using the user.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to logging in with WeChat; on success it carries the user.
 */
public class LoginWXResponse implements BaseResponse {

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
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Has the same fields as LoginResponse's UserInfoEntity except unionId, which is absent
         * here, so code shared between both logins cannot read unionId from this type.
         */
        public class UserInfoBean {
            private String userId;
            /**
             * sessionId and ticket come as strings and are not checked for null or emptiness here.
             */
            private String sessionId;
            private String ticket;
            private String name;
            private String phone;
            private String sex;
            private String baby;
            private String address;
            private String headimgUrl;
            private String wxId;
            private String wxName;
            /**
             * A plain int that is 0 when unfilled, so a missing value looks the same as a sent 0.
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

            public String getBaby() {
                return baby;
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
