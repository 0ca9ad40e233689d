/*
 * Stand-in for Umeng push's com.umeng.message.UmengMessageService: the base of the service that
 * PushAgent.setPushIntentServiceClass names, which receives each push message as an Intent.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
