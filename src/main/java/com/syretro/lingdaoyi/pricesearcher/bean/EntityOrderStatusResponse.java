/*
 * Holds six order counters in a data object, alongside a message, a success flag and a status
 * code. Each counter is an independent int, set and read through its own accessor. None is summed
 * or derived from another here, and each reads 0 until set. DataEntity is an inner class, so it is
 * built from an existing response instance.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

public class EntityOrderStatusResponse implements BaseResponse {

    private String msg;

    /**
     * Null until setData runs, so reading any counter through getData() first needs a null check.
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
     * The counters are plain ints with no range check, so a negative or very large value from the
     * sender is stored as given. A caller that needs a total must add them itself.
     */
    public class DataEntity {
        private int toBeSendlNum;
        private int toBeTravelNum;
        private int completedNum;
        private int austinNum;
        private int toBePaidNum;
        private int toBeEvaluateNum;

        public void setToBeSendlNum(int toBeSendlNum) {
            this.toBeSendlNum = toBeSendlNum;
        }

        public void setToBeTravelNum(int toBeTravelNum) {
            this.toBeTravelNum = toBeTravelNum;
        }

        public void setCompletedNum(int completedNum) {
            this.completedNum = completedNum;
        }

        public void setAustinNum(int austinNum) {
            this.austinNum = austinNum;
        }

        public void setToBePaidNum(int toBePaidNum) {
            this.toBePaidNum = toBePaidNum;
        }

        public void setToBeEvaluateNum(int toBeEvaluateNum) {
            this.toBeEvaluateNum = toBeEvaluateNum;
        }

        public int getToBeSendlNum() {
            return toBeSendlNum;
        }

        public int getToBeTravelNum() {
            return toBeTravelNum;
        }

        public int getCompletedNum() {
            return completedNum;
        }

        public int getAustinNum() {
            return austinNum;
        }

        public int getToBePaidNum() {
            return toBePaidNum;
        }

        public int getToBeEvaluateNum() {
            return toBeEvaluateNum;
        }
    }
}
