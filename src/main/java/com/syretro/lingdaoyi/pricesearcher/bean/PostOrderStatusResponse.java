/*
 * Holds a reply envelope (a message, a success flag and an integer status code) wrapped around a
 * DataEntity of six integer counters. Callers fill it through setters and read it through getters.
 * Nothing is computed or checked, so unset counters read as 0, the flag reads as false, and msg or
 * data read as null.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class PostOrderStatusResponse implements BaseResponse {
    private String msg;
    private DataEntity data;
    private boolean success;
    /**
     * Plain int that defaults to 0 when never set; it is independent of success, and no code here
     * keeps the two in step.
     */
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
     * Inner (non-static) class, so creating one needs an enclosing PostOrderStatusResponse
     * instance, for example outer.new DataEntity(). The counts share no invariant and are stored
     * exactly as given, negative values included.
     */
    public class DataEntity {
        private int toBePaidNum;
        private int toBeSendlNum;
        private int completedNum;
        private int toBeEvaluateNum;
        private int toBeTravelNum;
        private int austinNum;

        public void setToBePaidNum(int toBePaidNum) {
            this.toBePaidNum = toBePaidNum;
        }

        public void setToBeSendlNum(int toBeSendlNum) {
            this.toBeSendlNum = toBeSendlNum;
        }

        public void setCompletedNum(int completedNum) {
            this.completedNum = completedNum;
        }

        public void setToBeEvaluateNum(int toBeEvaluateNum) {
            this.toBeEvaluateNum = toBeEvaluateNum;
        }

        public void setToBeTravelNum(int toBeTravelNum) {
            this.toBeTravelNum = toBeTravelNum;
        }

        public void setAustinNum(int austinNum) {
            this.austinNum = austinNum;
        }

        public int getToBePaidNum() {
            return toBePaidNum;
        }

        public int getToBeSendlNum() {
            return toBeSendlNum;
        }

        public int getCompletedNum() {
            return completedNum;
        }

        public int getToBeEvaluateNum() {
            return toBeEvaluateNum;
        }

        public int getToBeTravelNum() {
            return toBeTravelNum;
        }

        public int getAustinNum() {
            return austinNum;
        }
    }
}
