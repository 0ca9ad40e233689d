/*
 * Parses the ranking reply as data, then a list of rows, one per ranked user, with position, name,
 * phone, picture link, two counts and a flag. The rows keep the reply's order, and nothing here
 * sorts them.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The invitation ranking.
 */
public class RankListResponse implements BaseResponse {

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
        private List<InvitationListEntity> invitationList;

        public List<InvitationListEntity> getInvitationList() {
            return invitationList;
        }

        public class InvitationListEntity {
            /**
             * ranking is the server's number; nothing ties it to the row's index in the list.
             */
            private int ranking;
            private String name;
            private String phone;
            private String imageUrl;
            /**
             * fansNum and orderFansNum are separate counts, and the class sets no rule between
             * them.
             */
            private int fansNum;
            private int orderFansNum;
            /**
             * mine stays false when the key is missing.
             */
            private boolean mine;

            public int getRanking() {
                return ranking;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getFansNum() {
                return fansNum;
            }

            public int getOrderFansNum() {
                return orderFansNum;
            }

            public boolean isMine() {
                return mine;
            }
        }
    }
}
