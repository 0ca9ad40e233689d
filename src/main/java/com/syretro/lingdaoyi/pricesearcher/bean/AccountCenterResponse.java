/*
 * Holds one account-center reply as a tree of mutable beans. The outer object carries msg, success
 * and statusCode beside a DataEntity with the customer's name, phone, address and change flags.
 * That DataEntity's CartDTOEntity holds money totals and a list of CartGoodsDTOsEntity lines. No
 * method computes or checks anything: each setter stores its argument and each getter returns the
 * field as is. The nested types are inner, not static, classes, so each DataEntity needs an
 * enclosing AccountCenterResponse, each CartDTOEntity a DataEntity and each line a CartDTOEntity,
 * built as outer.new DataEntity() and so on.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.math.BigDecimal;
import java.util.List;

import org.base.net.response.BaseResponse;

public class AccountCenterResponse implements BaseResponse{

    private String msg;

    /**
     * Stays null until setData is called, and getData then returns null, so callers must check it
     * before reading the nested cart or its totals.
     */
    private DataEntity data;
    /**
     * success and statusCode are primitives, so an unset reply reads as false and 0; nothing here
     * ties success to statusCode or to msg.
     */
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

    public class DataEntity {
        private String customerName;
        private String customerPhone;
        private String address;

        private CartDTOEntity cartDTO;
        /**
         * ifAddress and ifChange default to false, and nothing links ifChange to changeMsg, so
         * changeMsg can be null while ifChange is true, or set while it is false.
         */
        private boolean ifAddress;
        private boolean ifChange;
        private String changeMsg;

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCartDTO(CartDTOEntity cartDTO) {
            this.cartDTO = cartDTO;
        }

        public void setIfAddress(boolean ifAddress) {
            this.ifAddress = ifAddress;
        }

        public void setIfChange(boolean ifChange) {
            this.ifChange = ifChange;
        }

        public void setChangeMsg(String changeMsg) {
            this.changeMsg = changeMsg;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getAddress() {
            return address;
        }

        public CartDTOEntity getCartDTO() {
            return cartDTO;
        }

        public boolean isIfAddress() {
            return ifAddress;
        }

        public boolean isIfChange() {
            return ifChange;
        }

        public String getChangeMsg() {
            return changeMsg;
        }

        public class CartDTOEntity {
            /**
             * goodsTotal is a binary double while the other amounts are BigDecimal; as doubles,
             * 0.1 + 0.2 gives 0.30000000000000004. Convert it, for example with
             * BigDecimal.valueOf(goodsTotal), before adding it to freight or comparing it with
             * total.
             */
            private double goodsTotal;
            /**
             * The BigDecimal fields stay null until set, so arithmetic such as
             * total.subtract(freight) throws NullPointerException when either is missing; nothing
             * here derives total or receivableTotal from the other amounts.
             */
            private BigDecimal freight;
            private BigDecimal changeAmount;
            private BigDecimal total;
            private BigDecimal receivableTotal;

            private List<CartGoodsDTOsEntity> cartGoodsDTOs;

            public void setGoodsTotal(double goodsTotal) {
                this.goodsTotal = goodsTotal;
            }

            public void setFreight(BigDecimal freight) {
                this.freight = freight;
            }

            public void setChangeAmount(BigDecimal changeAmount) {
                this.changeAmount = changeAmount;
            }

            public void setTotal(BigDecimal total) {
                this.total = total;
            }

            public void setReceivableTotal(BigDecimal receivableTotal) {
                this.receivableTotal = receivableTotal;
            }

            public void setCartGoodsDTOs(List<CartGoodsDTOsEntity> cartGoodsDTOs) {
                this.cartGoodsDTOs = cartGoodsDTOs;
            }

            public double getGoodsTotal() {
                return goodsTotal;
            }

            public BigDecimal getFreight() {
                return freight;
            }

            public BigDecimal getChangeAmount() {
                return changeAmount;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public BigDecimal getReceivableTotal() {
                return receivableTotal;
            }

            /**
             * Returns the very list stored by setCartGoodsDTOs, so a caller that adds or removes
             * lines changes this bean too; it is null when never set.
             */
            public List<CartGoodsDTOsEntity> getCartGoodsDTOs() {
                return cartGoodsDTOs;
            }

            public class CartGoodsDTOsEntity {
                private String goodsId;
                private String goodsTitle;
                private String spec;
                private String imageUrl;
                /**
                 * Prices are kept as text, so comparing or summing them needs parsing first, e.g.
                 * new BigDecimal(presentPrice), which throws NumberFormatException on an empty or
                 * non-numeric string and NullPointerException on null.
                 */
                private String originalPrice;
                private String presentPrice;
                /**
                 * count and limitation are plain ints with no bounds check; the setters accept
                 * zero or negative values unchanged, and both read 0 when unset.
                 */
                private int count;
                private String promotionModel;
                private int limitation;

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public void setGoodsTitle(String goodsTitle) {
                    this.goodsTitle = goodsTitle;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setOriginalPrice(String originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public void setPresentPrice(String presentPrice) {
                    this.presentPrice = presentPrice;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setPromotionModel(String promotionModel) {
                    this.promotionModel = promotionModel;
                }

                public void setLimitation(int limitation) {
                    this.limitation = limitation;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
                }

                public String getSpec() {
                    return spec;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getOriginalPrice() {
                    return originalPrice;
                }

                public String getPresentPrice() {
                    return presentPrice;
                }

                public int getCount() {
                    return count;
                }

                public String getPromotionModel() {
                    return promotionModel;
                }

                public int getLimitation() {
                    return limitation;
                }
            }
        }
    }
}
