/*
 * Stand-in for Umeng share's com.umeng.socialize.ShareAction. share() reports to the callback on
 * the main thread: onStart, then onCancel (no WeChat or Weibo client is here to share with).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener callback = listener;
        // With no callback set, share() does nothing at all.
        if (callback == null) {
            return;
        }
        UMShareAPI.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(media);
                callback.onCancel(media);
            }
        });
    }
}
