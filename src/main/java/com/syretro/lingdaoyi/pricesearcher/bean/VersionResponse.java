/*
 * Holds a version-check reply as plain fields with setters and getters, nested three levels deep.
 * The top-level envelope carries a message, a success flag, a status code and a DataEntity.
 * DataEntity wraps one AppVersionEntity, and that in turn holds an AppUrlsEntity of six string
 * fields. Nothing is validated or derived: each setter stores its argument and each getter returns
 * it unchanged. The nested classes are inner, not static, so each instance belongs to an instance
 * of the class around it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * 类描述:版本返回值
 */
public class VersionResponse implements BaseResponse {

    /**
     * Unset fields keep Java defaults: msg and data stay null, success is false and statusCode is
     * 0, so isSuccess() returns false until setSuccess(true) is called.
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
     * Inner class: code outside VersionResponse has to create it from an existing response, as
     * response.new DataEntity(). getData() returns null until setData is called.
     */
    public class DataEntity {

        private AppVersionEntity appVersion;

        public void setAppVersion(AppVersionEntity appVersion) {
            this.appVersion = appVersion;
        }

        public AppVersionEntity getAppVersion() {
            return appVersion;
        }

        /**
         * ifUpdate and versionValue are kept as given, and nothing here compares them against
         * anything. versionNum and releaseDate stay raw strings with no parsing.
         */
        public class AppVersionEntity {
            private int appType;
            private String versionNum;
            private AppUrlsEntity appUrls;
            private String description;
            private boolean ifUpdate;
            private int versionValue;
            private String releaseDate;

            public void setAppType(int appType) {
                this.appType = appType;
            }

            public void setVersionNum(String versionNum) {
                this.versionNum = versionNum;
            }

            public void setAppUrls(AppUrlsEntity appUrls) {
                this.appUrls = appUrls;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIfUpdate(boolean ifUpdate) {
                this.ifUpdate = ifUpdate;
            }

            public void setVersionValue(int versionValue) {
                this.versionValue = versionValue;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            public int getAppType() {
                return appType;
            }

            public String getVersionNum() {
                return versionNum;
            }

            public AppUrlsEntity getAppUrls() {
                return appUrls;
            }

            public String getDescription() {
                return description;
            }

            public boolean isIfUpdate() {
                return ifUpdate;
            }

            public int getVersionValue() {
                return versionValue;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            /**
             * Six string slots kept side by side; none is preferred over or filled in from
             * another, so a caller picking one must handle null for any slot that was never set.
             */
            public class AppUrlsEntity {
                private String www;
                private String prev;
                private String ch01;
                private String ch02;
                private String ch03;
                private String ch04;

                public void setWww(String www) {
                    this.www = www;
                }

                public void setPrev(String prev) {
                    this.prev = prev;
                }

                public void setCh01(String ch01) {
                    this.ch01 = ch01;
                }

                public void setCh02(String ch02) {
                    this.ch02 = ch02;
                }

                public void setCh03(String ch03) {
                    this.ch03 = ch03;
                }

                public void setCh04(String ch04) {
                    this.ch04 = ch04;
                }

                public String getWww() {
                    return www;
                }

                public String getPrev() {
                    return prev;
                }

                public String getCh01() {
                    return ch01;
                }

                public String getCh02() {
                    return ch02;
                }

                public String getCh03() {
                    return ch03;
                }

                public String getCh04() {
                    return ch04;
                }
            }
        }
    }
}
