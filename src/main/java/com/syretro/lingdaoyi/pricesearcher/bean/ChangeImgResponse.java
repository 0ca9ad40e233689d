/*
 * A response type that declares no fields or methods of its own.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class ChangeImgResponse implements BaseResponse {

}
