/*
 * Builds a unicast push message: the constructor stores the master secret and fixes appkey and
 * type, and setDeviceTokens then adds the target tokens.
 */
package com.syretro.lingdaoyi.pricesearcher.push;

public class UnicastPush extends BasePush {

    public UnicastPush(String appKey, String appMasterSecret) throws Exception {
        setAppMasterSecret(appMasterSecret);
        putParam("appkey", (Object) appKey);
        putParam("type", (Object) "unicast");
    }

    public void setDeviceTokens(String deviceTokens) throws Exception {
        putParam("device_tokens", (Object) deviceTokens);
    }
}
