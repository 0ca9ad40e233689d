/*
 * Stand-in for Umeng push's com.umeng.message.UTrack, which reports message clicks to Umeng's
 * servers. There is no server here, so nothing is reported.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
