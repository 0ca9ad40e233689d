/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler: what a tap on a push
 * notification does. The app subclasses it; no notification is tapped here, so nothing calls it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
