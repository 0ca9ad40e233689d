/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (Umeng share is not served on Maven
 * Central). There is no WeChat or Weibo client here: sign-in (getPlatformInfo) reports cancel to
 * the app's listener unless a test's own call to setSignInResult says otherwise, and shares
 * (ShareAction) report cancel. Answers come on the main thread, as the real SDK's do after the
 * other app returns.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static Map<String, String> signInResult;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        ContextUtil.setContext(context.getApplicationContext());
        return instance;
    }

    /** For tests: the user data later sign-ins complete with; null (the default) makes them cancel. */
    public static void setSignInResult(Map<String, String> data) {
        signInResult = data;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The test data is copied now, so a later setSignInResult does not change this answer.
        final Map<String, String> data = signInResult == null ? null : new HashMap<>(signInResult);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    /**
     * Forgetting a grant is local and always completes (the app's listeners call deleteOauth from
     * onCancel and wait for onComplete).
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                // The completion carries null data.
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /** Answers are posted by this stand-in itself; no other app returns a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
