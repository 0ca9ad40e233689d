/*
 * Parses the address reply as data, then a list of addresses, each with contact, city id, region,
 * street, address line and a default marker. Getters return the fields as received, so the list is
 * null when the key is absent and may also be empty.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The user's receiving addresses. defaultstatus is spelled in lower case as the server sends it.
 */
public class ReceiveAddressResponse implements BaseResponse {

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
        private List<ShoppingAddressListBean> shoppingAddressList;

        public List<ShoppingAddressListBean> getShoppingAddressList() {
            return shoppingAddressList;
        }

        public class ShoppingAddressListBean {
            private String id;
            private String name;
            private String phone;
            /**
             * cityId is 0 when absent, which can't be told apart from a real 0.
             */
            private int cityId;
            /**
             * region, street and address are kept apart; joining them for display is left to the
             * caller.
             */
            private String region;
            private String street;
            private String address;
            /**
             * defaultstatus is an int, not a boolean, and nothing here checks that only one
             * address in the list carries it.
             */
            private int defaultstatus;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public int getCityId() {
                return cityId;
            }

            public String getRegion() {
                return region;
            }

            public String getStreet() {
                return street;
            }

            public String getAddress() {
                return address;
            }

            public int getDefaultstatus() {
                return defaultstatus;
            }
        }
    }
}
