/*
 * getInstance lazily builds the one manager on the application context. Its queue runs requests,
 * and an ImageLoader on the same queue keeps decoded bitmaps in memory. request() wraps params,
 * type, request code and listener in an anonymous Volley Request whose parsing runs off the main
 * thread and whose delivery reaches the listener.
 */
package org.base.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import org.base.net.response.BaseResponse;

import java.io.File;
import java.util.Map;

/**
 * One Volley queue for the process. request() POSTs a form and parses the JSON reply with Gson into
 * the given bean; the listener hears back on the main thread with the request code. Each request is
 * tagged with its listener, so cancelRequests(listener) stops its callbacks.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue queue;
    private final ImageLoader imageLoader;
    private final Gson gson = new Gson();

    private RequestManager(Context context) {
        // Built by hand rather than with Volley.newRequestQueue, whose fallback to the Apache
        // HttpClient stack cannot load where that library is absent.
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starts the cache and network dispatcher threads; without this, added requests would
        // never run.
        queue.start();
        // Measured in bytes through sizeOf: a 512 x 512 ARGB_8888 bitmap takes 1 MiB, so four fit
        // before the least recently used one is evicted.
        final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return bitmaps.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                bitmaps.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the manager from holding an activity; the given
            // context is used only when getApplicationContext returns null.
            Context app = context.getApplicationContext();
            instance = new RequestManager(app != null ? app : context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Request request(String url, final RequestParams params, final Class<? extends BaseResponse> type,
                           final int requestCode, final ResponseListeners.ResponseListener listener) {
        Request<BaseResponse> request = new Request<BaseResponse>(Request.Method.POST, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(requestCode, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Null fields make Volley send no body.
                return params == null ? null : params.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return params == null ? super.getHeaders() : params.getHeaders();
            }

            @Override
            protected Response<BaseResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Charset comes from the Content-Type header, with UTF-8 when none is given.
                    String json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    BaseResponse bean = gson.fromJson(json, type);
                    // Gson returns null for an empty body, and that is reported as a ParseError to
                    // onError.
                    if (bean == null) {
                        return Response.error(new ParseError(response));
                    }
                    return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(BaseResponse response) {
                // Volley skips delivery for a cancelled request, so after cancelRequests(listener)
                // neither callback fires.
                listener.onResponse(requestCode, response);
            }
        };
        request.setShouldCache(false);
        // One tag per listener: cancelling it stops every request sent with that listener,
        // whatever its request code.
        request.setTag(listener);
        return queue.add(request);
    }

    public void cancelRequests(Object tag) {
        queue.cancelAll(tag);
    }

    public void unregister(Object tag) {
        queue.cancelAll(tag);
    }
}
