/*
 * Holds what push requests share: a JSON body that is filled key by key, and a master secret set
 * on its own; subclasses read both through the protected fields.
 */
package com.syretro.lingdaoyi.pricesearcher.push;

import org.json.JSONObject;

/**
 * Base of a push notification sent to the push server: the app master secret and the request
 * parameters as the JSON body.
 */
public class BasePush {

    protected final JSONObject rootJson = new JSONObject();
    protected String appMasterSecret;

    public void setAppMasterSecret(String appMasterSecret) {
        this.appMasterSecret = appMasterSecret;
    }

    /**
     * A second put with the same key replaces the first value. The JSON library's checked
     * exception is passed on.
     */
    public void putParam(String key, Object value) throws Exception {
        rootJson.put(key, value);
    }
}
