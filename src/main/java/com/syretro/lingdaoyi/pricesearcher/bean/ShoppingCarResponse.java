/*
 * Parses the cart reply as data, which holds cartDTO, a change flag and its message; cartDTO holds
 * freight, total and the list of cart lines. Only count has a setter, so a screen can change a
 * line's quantity in place while every other value stays as the server sent it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.math.BigDecimal;
import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The shopping cart. freight and total are BigDecimal; the goods prices are kept as the server's
 * strings.
 */
public class ShoppingCarResponse implements BaseResponse {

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
        private CartDTOBean cartDTO;
        /**
         * ifChange and changeMsg are separate keys, and the class does not tie one to the other.
         */
        private boolean ifChange;
        private String changeMsg;

        public CartDTOBean getCartDTO() {
            return cartDTO;
        }

        public boolean isIfChange() {
            return ifChange;
        }

        public String getChangeMsg() {
            return changeMsg;
        }

        public class CartDTOBean {
            private BigDecimal freight;
            /**
             * freight and total are not recomputed here; they stay as parsed whatever setCount
             * does to the lines.
             */
            private BigDecimal total;
            private List<CartGoodsDTOsBean> cartGoodsDTOs;

            public BigDecimal getFreight() {
                return freight;
            }

            public BigDecimal getTotal() {
                return total;
            }

            public List<CartGoodsDTOsBean> getCartGoodsDTOs() {
                return cartGoodsDTOs;
            }

            public class CartGoodsDTOsBean {
                private String goodsId;
                private String goodsTitle;
                private String imageUrl;
                private String originalPrice;
                private String presentPrice;
                private int count;
                private int limitation;

                /**
                 * setCount stores any int: with limitation 5, setCount(7) keeps 7, and a negative
                 * value is kept too. total is not changed either, so moving count from 2 to 3 at
                 * presentPrice "10.00" leaves total as it was.
                 */
                public void setCount(int count) {
                    this.count = count;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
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

                public int getLimitation() {
                    return limitation;
                }
            }
        }
    }
}
