/*
 * Parses the points-mall reply in three levels: data holds a list of level groups, and each group
 * holds a level, a growth value, a flag and its own list of goods. Reaching every item takes two
 * loops; for example, two groups of three goods each give six goods.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The points-mall goods, grouped by member level. goodsbouns is the price in points.
 */
public class WelfareGoodsListResponse implements BaseResponse {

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
        private List<WelfareDTODTOListBean> welfareDTODTOList;

        public List<WelfareDTODTOListBean> getWelfareDTODTOList() {
            return welfareDTODTOList;
        }

        public class WelfareDTODTOListBean {
            /**
             * level and growthValue are read as given, and nothing here orders the groups by
             * either.
             */
            private int level;
            private int growthValue;
            /**
             * levelType is a boolean despite its name, and it is false when absent.
             */
            private boolean levelType;
            /**
             * Null when a group has no goods key.
             */
            private List<WelfareGoodsDTOListBean> welfareGoodsDTOList;

            public int getLevel() {
                return level;
            }

            public int getGrowthValue() {
                return growthValue;
            }

            public boolean isLevelType() {
                return levelType;
            }

            public List<WelfareGoodsDTOListBean> getWelfareGoodsDTOList() {
                return welfareGoodsDTOList;
            }

            public class WelfareGoodsDTOListBean {
                private String goodsId;
                private String goodsTitle;
                private String goodsImage;
                /**
                 * An int, so a fractional value in the reply can't be held here.
                 */
                private int goodsbouns;
                /**
                 * welfareGoodstype is a raw int; 0 is both the default and a possible value.
                 */
                private int welfareGoodstype;

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsTitle() {
                    return goodsTitle;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public int getGoodsbouns() {
                    return goodsbouns;
                }

                public int getWelfareGoodstype() {
                    return welfareGoodstype;
                }
            }
        }
    }
}
