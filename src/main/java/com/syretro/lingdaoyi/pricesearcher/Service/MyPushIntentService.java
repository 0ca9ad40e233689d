/*
 * Turns an incoming push message into a screen launch. onMessage reads the message JSON from the
 * intent, takes the target type and object from its "extra" object, and asks JumpIntentBuilder for
 * an Intent to start. A missing body, a missing extra or an empty type ends the handling without
 * doing anything. Malformed JSON is only logged, so a broken message never opens a screen.
 */
package com.syretro.lingdaoyi.pricesearcher.Service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syretro.lingdaoyi.pricesearcher.utils.JumpIntentBuilder;
import com.umeng.message.UmengMessageService;

import org.base.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives each push message (its JSON under the "body" extra) and opens the screen of the
 * message's target, given as "targetType" and "targetObject" in the message's "extra".
 */
public class MyPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            // optJSONObject returns null when "extra" is absent or is not an object; the next
            // check catches that.
            JSONObject extra = new JSONObject(body).optJSONObject("extra");
            if (extra == null || TextUtils.isEmpty(extra.optString("targetType"))) {
                return;
            }
            // optString returns "" for a missing key, so a message without targetObject still
            // reaches the builder, with an empty object.
            Intent jumpIntent = JumpIntentBuilder.buildJumpIntent(extra.optString("targetType"),
                    extra.optString("targetObject"), context);
            // An unknown target type gives an Intent without a screen.
            if (jumpIntent.getComponent() == null) {
                return;
            }
            // Started from a service, so the screen needs a task of its own.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        } catch (JSONException e) {
            // The raw body is logged so the message that could not be parsed can be inspected.
            Logger.d("推送消息解析失败:" + body);
        }
    }
}
