/*
 * Returns the add-to-cart outcome: success and statusCode at the top level, and data holding the
 * ifChange flag with its changeMsg.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * Reply to adding goods to the cart. When ifChange is true, changeMsg tells what the server
 * changed.
 */
public class GetAddGoodsResponse implements BaseResponse {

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
        private boolean ifChange;
        /**
         * Read this only behind the ifChange check; the class does not tie the two fields together
         * itself.
         */
        private String changeMsg;

        public boolean isIfChange() {
            return ifChange;
        }

        public String getChangeMsg() {
            return changeMsg;
        }
    }
}
