/*
 * Carries a purchase reply: the usual msg, success and statusCode envelope plus a three-level
 * payload. DataEntity holds buyer contact strings, two boolean flags with a change message, an
 * integer sell mode and one CartDTOEntity. That cart holds money totals and a list of
 * CartGoodsDTOsEntity lines. Every member is a plain field with a setter and getter, and no value
 * is derived or validated. Each nested class is an inner class, so building the tree by hand means
 * creating each level from an instance of the level above it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.math.BigDecimal;
import java.util.List;

import org.base.net.response.BaseResponse;

public class PurchaseResponse implements BaseResponse {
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
     * Because DataEntity is not static it keeps a reference to a PurchaseResponse; create it as
     * response.new DataEntity() before passing it to setData.
     */
    public class DataEntity {
        private String address;
        private CartDTOEntity cartDTO;
        /**
         * ifAddress and ifChange are plain booleans defaulting to false. Nothing here ties
         * ifAddress to address being non-null, or ifChange to changeMsg or the cart's
         * changeAmount, so readers should check each field on its own.
         */
        private boolean ifAddress;
        private String userPhone;
        private String userName;
        private boolean ifChange;
        private String changeMsg;
        /**
         * Integer mode kept exactly as received; no value of it has a meaning inside this class.
         */
        private int sellModel;


        public void setAddress(String address) {
            this.address = address;
        }

        public void setCartDTO(CartDTOEntity cartDTO) {
            this.cartDTO = cartDTO;
        }

        public void setIfAddress(boolean ifAddress) {
            this.ifAddress = ifAddress;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setIfChange(boolean ifChange) {
            this.ifChange = ifChange;
        }

        public void setChangeMsg(String changeMsg) {
            this.changeMsg = changeMsg;
        }

        public void setSellModel(int sellModel) {
            this.sellModel = sellModel;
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

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isIfChange() {
            return ifChange;
        }

        public String getChangeMsg() {
            return changeMsg;
        }

        public int getSellModel() {
            return sellModel;
        }

        /**
         * Cart summary whose amounts are BigDecimal, so sums built from them keep exact decimal
         * digits. None of goodsTotal, freight, receivableTotal, total or changeAmount is computed
         * from the others here, so a caller that needs one must read it rather than add up the
         * rest.
         */
        public class CartDTOEntity {
            private List<CartGoodsDTOsEntity> cartGoodsDTOs;
            private BigDecimal goodsTotal;
            private BigDecimal freight;
            private BigDecimal receivableTotal;
            private BigDecimal total;
            private BigDecimal changeAmount;
            /**
             * goodsPrice is a String, unlike the BigDecimal amounts above, so comparing or adding
             * it needs parsing first. For example, new BigDecimal(goodsPrice) throws
             * NumberFormatException on text that is not a number and NullPointerException when the
             * field is unset.
             */
            private String goodsPrice;

            /**
             * The list reference is stored as passed, with no copy, so later changes to that list
             * show through getCartGoodsDTOs. A null list stays null, so readers should guard
             * against it before iterating.
             */
            public void setCartGoodsDTOs(List<CartGoodsDTOsEntity> cartGoodsDTOs) {
                this.cartGoodsDTOs = cartGoodsDTOs;
            }

            public void setGoodsTotal(BigDecimal goodsTotal) {
                this.goodsTotal = goodsTotal;
            }

            public void setFreight(BigDecimal freight) {
                this.freight = freight;
            }

            public void setReceivableTotal(BigDecimal receivableTotal) {
                this.receivableTotal = receivableTotal;
            }

            public void setTotal(BigDecimal total) {
                this.total = total;
            }

            public void setChangeAmount(BigDecimal changeAmount) {
                this.changeAmount = changeAmount;

            }
            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public List<CartGoodsDTOsEntity> getCartGoodsDTOs() {
                return cartGoodsDTOs;
            }

            public BigDecimal getGoodsTotal() {
                return goodsTotal;
            }

            public BigDecimal getFreight() {
                return freight;
            }

            public BigDecimal getReceivableTotal() {
                return receivableTotal;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public BigDecimal getChangeAmount() {
                return changeAmount;
            }

            public String getGoodsPrice(){
                return goodsPrice;
            }

            /**
             * One cart line; prices are Strings while count and limitation are ints defaulting to
             * 0, and the two counts are stored independently of each other.
             */
            public class CartGoodsDTOsEntity {
                private String goodsId;
                private String goodsTitle;
                private String spec;
                /**
                 * presentPrice and originalPrice are both text, so a line total needs parsing. For
                 * example, count 3 at presentPrice "12.50" becomes new
                 * BigDecimal("12.50").multiply(BigDecimal.valueOf(3)), giving 37.50.
                 */
                private String presentPrice;
                private String originalPrice;
                private String imageUrl;
                private int count;
                private int limitation;
                private String promotionModel;


                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public void setGoodsTitle(String goodsTitle) {
                    this.goodsTitle = goodsTitle;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }

                public void setPresentPrice(String presentPrice) {
                    this.presentPrice = presentPrice;
                }

                public void setOriginalPrice(String originalPrice) {
                    this.originalPrice = originalPrice;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setLimitation(int limitation) {
                    this.limitation = limitation;
                }

                public void setPromotionModel(String promotionModel) {
                    this.promotionModel = promotionModel;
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

                public String getPresentPrice() {
                    return presentPrice;
                }

                public String getOriginalPrice() {
                    return originalPrice;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public int getCount() {
                    return count;
                }

                public int getLimitation() {
                    return limitation;
                }

                public String getPromotionModel() {
                    return promotionModel;
                }
            }
        }
    }

}
