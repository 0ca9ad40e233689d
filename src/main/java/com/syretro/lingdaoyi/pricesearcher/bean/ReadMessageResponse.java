/*
 * Holds a read-message reply: msg, success and statusCode around a DataList payload, with setters
 * and getters for the envelope only.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

public class ReadMessageResponse implements BaseResponse {

    private DataList data;
    private String msg;
    private boolean success;
    private int statusCode;

    public void setData(DataList data) {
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

    public DataList getData() {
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
     * Static nested, so it can be created without a ReadMessageResponse; pushList is a raw List
     * with no accessors in this class.
     */
    public static class DataList {
        private List pushList;
    }
}
