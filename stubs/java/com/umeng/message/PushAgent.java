/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (the served push AARs keep setDebugMode
 * private and need Android-only native code and Umeng's servers). Nothing is sent anywhere:
 * register() hands its callback a device token made and kept on this machine, and the message
 * handler the app sets is kept, so a test can drive the app's own handler code through its getter.
 * No notification is ever tapped here, so the click handler is not kept.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /**
     * A different application context makes a fresh agent, which drops the message handler that
     * was kept.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Umeng counts app starts on its servers; there is nothing to count here. */
    public void onAppStart() {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setEnableForground(Context context, boolean enable) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /** No message comes from Umeng's servers here, so the service is never started by the agent. */
    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
    }

    public void enable(final IUmengCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // This always answers onSuccess and never onFailure, since no server is asked.
                callback.onSuccess();
            }
        });
    }

    /** Makes (once) and keeps this machine's device token; the callback gets it on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            // 22 random bytes, written as two hex digits each, give a 44-character token.
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        post(new Runnable() {
            @Override
            public void run() {
                // This always answers onSuccess and never onFailure.
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The token register() made, or "" before the first registration. */
    public String getRegistrationId() {
        return prefs().getString(KEY_TOKEN, "");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
