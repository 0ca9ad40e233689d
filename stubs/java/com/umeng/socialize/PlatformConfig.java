/*
 * Stand-in for Umeng share's com.umeng.socialize.PlatformConfig, which takes the WeChat and Weibo
 * app keys. No platform is reached here, so the keys are not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
