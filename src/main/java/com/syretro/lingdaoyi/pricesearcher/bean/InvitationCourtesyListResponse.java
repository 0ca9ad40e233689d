/*
 * Lists the user's invitees: data holds couponPerson and invitationList, one InvitationListBean
 * per invited person with name, image, first order time, arrival and coupon text. Alongside sit
 * msg, success and statusCode. Nothing in the class assigns any field, so unfilled values read as
 * null, false or 0.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The people the user has invited, and how many earned a coupon.
 */
public class InvitationCourtesyListResponse implements BaseResponse {

    private String msg;
    private DataBean data;
    private boolean success;
    private int statusCode;

    public String getMsg() {
        return msg;
    }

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
        /**
         * couponPerson is sent separately from the list, so it need not equal
         * invitationList.size(); the class does not check either against the other.
         */
        private int couponPerson;
        private List<InvitationListBean> invitationList;

        public int getCouponPerson() {
            return couponPerson;
        }

        public List<InvitationListBean> getInvitationList() {
            return invitationList;
        }

        public class InvitationListBean {
            private String name;
            private String imageUrl;
            private String firstOrderTime;
            private String arrival;
            private String couponDes;

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getFirstOrderTime() {
                return firstOrderTime;
            }

            public String getArrival() {
                return arrival;
            }

            public String getCouponDes() {
                return couponDes;
            }
        }
    }
}
