/*
 * Parses one shop reply as data, then sponsorDetail, which holds the shop's id, name, icon, brief,
 * pictures, contact, location, price, tag, secondKill and a favorite flag. Getters hand out fields
 * as received: strings and the picture list are null when absent, and favorite is false.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The details of one shop.
 */
public class ShopDetailsResponse implements BaseResponse {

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
        private SponsorDetailBean sponsorDetail;

        public SponsorDetailBean getSponsorDetail() {
            return sponsorDetail;
        }

        public class SponsorDetailBean {
            private String sponsorId;
            private String sponsorName;
            private String sponsorIcon;
            private String sponsorBrief;
            /**
             * sponsorImage is returned by reference, so a caller that changes the list changes
             * this response too.
             */
            private List<String> sponsorImage;
            private String address;
            private String phone;
            /**
             * gps is kept as one unparsed string, and this class knows nothing of its format.
             */
            private String gps;
            /**
             * perPrice is a string, so it must be parsed before any sum or comparison.
             */
            private String perPrice;
            private String tag;
            /**
             * secondKill is a String, not a boolean, so any test on it compares text.
             */
            private String secondKill;
            private boolean favorite;

            public String getSponsorId() {
                return sponsorId;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            public String getSponsorIcon() {
                return sponsorIcon;
            }

            public String getSponsorBrief() {
                return sponsorBrief;
            }

            public List<String> getSponsorImage() {
                return sponsorImage;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }

            public String getGps() {
                return gps;
            }

            public String getPerPrice() {
                return perPrice;
            }

            public String getTag() {
                return tag;
            }

            public String getSecondKill() {
                return secondKill;
            }

            public boolean isFavorite() {
                return favorite;
            }
        }
    }
}
