package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Promotion rules for the promotion list.
 */
public class PromotionInfoResponse implements BaseResponse {

}
