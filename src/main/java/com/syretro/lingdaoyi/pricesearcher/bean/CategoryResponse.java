/*
 * Holds one response carrying cart figures: a message, a success flag, a status code and a
 * DataEntity with an ifChange flag and a CartDTOEntity. The cart keeps four BigDecimal amounts and
 * a list of CartGoodsDTOsEntity lines, each with an id, image, count, title, price text and spec.
 * Every member is a plain field with setter and getter, so no totals are computed or checked here.
 * The nested classes are inner, not static, so each needs an enclosing instance, as in data.new
 * CartDTOEntity().
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.math.BigDecimal;
import java.util.List;

import org.base.net.response.BaseResponse;

public class CategoryResponse implements BaseResponse {

    /**
     * Defaults before any setter runs: msg and data null, success false, statusCode 0.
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

    public class DataEntity {
        /**
         * A boolean field, so it reads false whenever setIfChange was never called.
         */
        private boolean ifChange;
        private CartDTOEntity cartDTO;

        public void setCartDTO(CartDTOEntity cartDTO) {
            this.cartDTO = cartDTO;
        }

        public void setIfChange(boolean ifChange) {
            this.ifChange = ifChange;
        }

        public CartDTOEntity getCartDTO() {
            return cartDTO;
        }

        public boolean isIfChange() {
            return ifChange;
        }

        /**
         * The four amounts start null and are independent: receivableTotal and total are not
         * derived from freight, changeAmount or cartGoodsDTOs, so each must be set on its own, and
         * a getter returns null if it was not.
         */
        public class CartDTOEntity {
            private BigDecimal changeAmount;
            private BigDecimal freight;
            private BigDecimal receivableTotal;
            private BigDecimal total;
            private List<CartGoodsDTOsEntity> cartGoodsDTOs;

            public void setTotal(BigDecimal total) {
                this.total = total;
            }

            public void setReceivableTotal(BigDecimal receivableTotal) {
                this.receivableTotal = receivableTotal;
            }

            public void setFreight(BigDecimal freight) {
                this.freight = freight;
            }

            public void setChangeAmount(BigDecimal changeAmount) {
                this.changeAmount = changeAmount;
            }

            /**
             * Stores the caller's list reference as is; later changes to that list show up through
             * getCartGoodsDTOs.
             */
            public void setCartGoodsDTOs(List<CartGoodsDTOsEntity> cartGoodsDTOs) {
                this.cartGoodsDTOs = cartGoodsDTOs;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public BigDecimal getReceivableTotal() {
                return receivableTotal;
            }

            public BigDecimal getFreight() {
                return freight;
            }

            public BigDecimal getChangeAmount() {
                return changeAmount;
            }

            public List<CartGoodsDTOsEntity> getCartGoodsDTOs() {
                return cartGoodsDTOs;
            }

            /**
             * One cart line; presentPrice is kept as a String while the cart amounts above are
             * BigDecimal, so combining them requires converting the string first.
             */
            public class CartGoodsDTOsEntity {
                private String goodsId;
                private String imageUrl;
                /**
                 * Defaults to 0 when unset, so a zero count cannot be told apart from a line whose
                 * count was never set.
                 */
                private int count;
                private String goodsTitle;
                private String presentPrice;
                private String spec;

                public void setPresentPrice(String presentPrice) {
                    this.presentPrice = presentPrice;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setGoodsTitle(String goodsTitle) {
                    this.goodsTitle = goodsTitle;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }

                public String getPresentPrice() {
                    return presentPrice;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public int getCount() {
                    return count;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
                }

                /**
                 * Returns spec as set, or null if setSpec was never called.
                 */
                public String getSpec() {
                    return spec;
                }
            }
        }
    }
}
