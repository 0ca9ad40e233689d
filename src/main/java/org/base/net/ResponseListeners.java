/*
 * Groups the request callback type with a static pass-through to RequestManager's singleton.
 */
package org.base.net;

import android.content.Context;

import com.android.volley.VolleyError;

import org.base.net.response.BaseResponse;

/**
 * Holds the callback interface of {@link RequestManager#request}; getInstance is a shortcut to the
 * client.
 */
public class ResponseListeners {

    /** Called on the main thread with the request code the request was sent with. */
    public interface ResponseListener {
        void onResponse(int requestCode, BaseResponse response);

        void onError(int requestCode, VolleyError error);
    }

    /**
     * Returns the same instance as RequestManager.getInstance; the context counts only on the
     * first call in the process.
     */
    public static RequestManager getInstance(Context context) {
        return RequestManager.getInstance(context);
    }
}
