/* Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (share options; none change the stand-in's answers). */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
