/*
 * Pairs an int count with a String id in one Serializable object. The two read 0 and null until
 * their setters run.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.io.Serializable;

public class DeleteBean implements Serializable{
    private int deletNum;
    private String deleteId;

    public int getDeletNum() {
        return deletNum;
    }

    public void setDeletNum(int deletNum) {
        this.deletNum = deletNum;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }
}
