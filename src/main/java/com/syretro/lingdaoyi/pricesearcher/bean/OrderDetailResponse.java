/*
 * Parses one order reply as data, then orderInfo, which holds the buyer, amounts, times, express
 * fields, the shop's details and the list of ordered goods. Every getter returns its field as is,
 * with no conversion, so a missing key reads as null for strings and 0 for ints. The goods list is
 * handed out by reference, not copied.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The details of one order. Amounts and times are kept as the server's strings and shown as they
 * are.
 */
public class OrderDetailResponse implements BaseResponse {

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
        private OrderInfoBean orderInfo;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public class OrderInfoBean {
            private String orderId;
            private String orderNum;
            /**
             * status is a number and statusString is a separate text; the class derives neither
             * from the other, so they agree only if the reply makes them agree.
             */
            private int status;
            private String statusString;
            /**
             * sellModel and payType are raw ints with no checking here; an absent key reads as 0,
             * so 0 can't be told apart from a missing value.
             */
            private int sellModel;
            private int payType;
            private String name;
            private String phone;
            private String address;
            /**
             * Because these are strings, comparing them compares text: "12.50" sorts before "3.00"
             * since '1' is below '3'. Parse them first, for example with new BigDecimal(total),
             * before adding or comparing.
             */
            private String total;
            private String postage;
            private String changeAmount;
            private String orderTime;
            private String payTime;
            /**
             * verificationCode is passed on as received; nothing here checks its length or format.
             */
            private String verificationCode;
            /**
             * exname, exnum and exmessage stay null when the reply carries no such keys, so
             * callers must check them before display.
             */
            private String exname;
            private String exnum;
            private String exmessage;
            private String sponsorName;
            private String sponsorPhone;
            private String sponsorAddress;
            /**
             * sponsorGps is an unparsed string, and this class knows nothing of its format.
             */
            private String sponsorGps;
            /**
             * Null if the reply has no orderGoodsList key; an empty list is a separate case that a
             * caller must also handle.
             */
            private List<OrderGoodsListBean> orderGoodsList;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusString() {
                return statusString;
            }

            public int getSellModel() {
                return sellModel;
            }

            public int getPayType() {
                return payType;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getTotal() {
                return total;
            }

            public String getPostage() {
                return postage;
            }

            public String getChangeAmount() {
                return changeAmount;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getVerificationCode() {
                return verificationCode;
            }

            public String getExname() {
                return exname;
            }

            public String getExnum() {
                return exnum;
            }

            public String getExmessage() {
                return exmessage;
            }

            public String getSponsorName() {
                return sponsorName;
            }

            public String getSponsorPhone() {
                return sponsorPhone;
            }

            public String getSponsorAddress() {
                return sponsorAddress;
            }

            public String getSponsorGps() {
                return sponsorGps;
            }

            public List<OrderGoodsListBean> getOrderGoodsList() {
                return orderGoodsList;
            }

            public class OrderGoodsListBean {
                private String goodsId;
                private String goodsName;
                private String goodsImage;
                private String price;
                /**
                 * countPrice is taken from the reply, not computed: with price "2.00" and goodsNum
                 * 3, nothing here makes countPrice read "6.00".
                 */
                private String countPrice;
                private int goodsNum;

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public String getPrice() {
                    return price;
                }

                public String getCountPrice() {
                    return countPrice;
                }

                public int getGoodsNum() {
                    return goodsNum;
                }
            }
        }
    }
}
