/*
 * Describes a single goods item under data.goodsDetailDTO: text and price fields as strings,
 * imageUrls as a list, stock and sale figures as ints, and flags for favourite, stock, seckill and
 * coupon use. The class only reads; nothing here assigns a field, so an unfilled one reads as
 * null, 0 or false. A caller checks isSuccess, then null-checks getData and getGoodsDetailDTO
 * before reading any field.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The details of one goods item. Prices are kept as the server's strings; goodsTime is a count of
 * seconds as a string.
 */
public class GoodsDetailResponse implements BaseResponse {

    private DataEntity data;
    private boolean success;
    private int statusCode;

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
        private GoodsDetailDTOEntity goodsDetailDTO;

        public GoodsDetailDTOEntity getGoodsDetailDTO() {
            return goodsDetailDTO;
        }

        public class GoodsDetailDTOEntity {
            private String goodsId;
            private String goodsTitle;
            private String desc;
            private String spec;
            private String merchantName;
            /**
             * originalPrice and presentPrice stay strings, so comparing them needs parsing; for
             * example new BigDecimal("9.90").compareTo(new BigDecimal("12.00")) is negative.
             */
            private String originalPrice;
            private String presentPrice;
            private String pinkage;
            private String promotionModel;
            private String detailHtmlUrl;
            /**
             * Parse before use: Long.parseLong("3600") gives 3600 seconds, one hour. A null or
             * non-numeric value makes parseLong throw NumberFormatException.
             */
            private String goodsTime;
            /**
             * imageUrls is null when not filled, so check it before indexing; an empty list has no
             * first image.
             */
            private List<String> imageUrls;
            private int count;
            /**
             * limitation and count are plain ints, and no relation between them is enforced here.
             */
            private int limitation;
            private int saleTotal;
            private int sellModel;
            private int status;
            /**
             * stock and ifInStock are separate fields. The class does not derive one from the
             * other, so they can disagree.
             */
            private int stock;
            private boolean favorite;
            private boolean ifInStock;
            private boolean ifSeckill;
            private boolean useCoupon;

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public String getDesc() {
                return desc;
            }

            public String getSpec() {
                return spec;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getPresentPrice() {
                return presentPrice;
            }

            public String getPinkage() {
                return pinkage;
            }

            public String getPromotionModel() {
                return promotionModel;
            }

            public String getDetailHtmlUrl() {
                return detailHtmlUrl;
            }

            public String getGoodsTime() {
                return goodsTime;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }

            public int getCount() {
                return count;
            }

            public int getLimitation() {
                return limitation;
            }

            public int getSaleTotal() {
                return saleTotal;
            }

            public int getSellModel() {
                return sellModel;
            }

            public int getStatus() {
                return status;
            }

            public int getStock() {
                return stock;
            }

            public boolean isFavorite() {
                return favorite;
            }

            public boolean isIfInStock() {
                return ifInStock;
            }

            public boolean isIfSeckill() {
                return ifSeckill;
            }

            public boolean isUseCoupon() {
                return useCoupon;
            }
        }
    }
}
