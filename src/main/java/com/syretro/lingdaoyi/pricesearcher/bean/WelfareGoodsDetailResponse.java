/*
 * Holds the reply for one goods item's detail as nested plain fields. The top envelope keeps msg,
 * success, statusCode and a DataEntity, which wraps a single WelfareDetailDTOEntity holding the
 * item's id, title, spec, image list and integer amounts. Each setter stores its argument and each
 * getter hands it back, with no checks or conversion.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * 类描述:福利商品详情返回
 */
public class WelfareGoodsDetailResponse implements BaseResponse {

    private String msg;
    /**
     * Null until setData is called; success defaults to false and statusCode to 0.
     */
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

    /**
     * Inner, non-static class: outside code creates it from a response instance, as response.new
     * DataEntity().
     */
    public class DataEntity {

        private WelfareDetailDTOEntity welfareDetailDTO;

        public void setWelfareDetailDTO(WelfareDetailDTOEntity welfareDetailDTO) {
            this.welfareDetailDTO = welfareDetailDTO;
        }

        public WelfareDetailDTOEntity getWelfareDetailDTO() {
            return welfareDetailDTO;
        }

        public class WelfareDetailDTOEntity {
            private String detailHtmlUrl;
            private String goodsId;
            private String goodsTitle;
            /**
             * goodsbouns and goodsbounsLevel are plain ints stored as received, with no range
             * check; each is 0 when never set. covert likewise stays false unless setCovert(true)
             * runs.
             */
            private int goodsbouns;
            private int goodsbounsLevel;
            private String spec;
            private boolean covert;
            /**
             * The list is kept by reference: setImageUrls stores the caller's list and
             * getImageUrls returns that same object, so changes made on either side show through.
             * It is null, not empty, when never set.
             */
            private List<String> imageUrls;

            public void setDetailHtmlUrl(String detailHtmlUrl) {
                this.detailHtmlUrl = detailHtmlUrl;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public void setGoodsbouns(int goodsbouns) {
                this.goodsbouns = goodsbouns;
            }

            public void setGoodsbounsLevel(int goodsbounsLevel) {
                this.goodsbounsLevel = goodsbounsLevel;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setCovert(boolean covert) {
                this.covert = covert;
            }

            public void setImageUrls(List<String> imageUrls) {
                this.imageUrls = imageUrls;
            }

            public String getDetailHtmlUrl() {
                return detailHtmlUrl;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public int getGoodsbouns() {
                return goodsbouns;
            }

            public int getGoodsbounsLevel() {
                return goodsbounsLevel;
            }

            public String getSpec() {
                return spec;
            }

            public boolean isCovert() {
                return covert;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }
        }
    }
}
