/*
 * Collects one request's fields and headers for RequestManager, which reads both maps through the
 * package-private getters and hands them to Volley as they are.
 */
package org.base.net;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields (and optional HTTP headers) of one request. put and putHeader chain.
 * A null key or value is left out, since a form field cannot carry it.
 */
public class RequestParams {

    /**
     * Insertion order, so the body and getParamString follow put order. Putting an existing key
     * replaces its value but keeps its first place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public RequestParams put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    public RequestParams putHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /** The fields as "k=v&k=v", for logging. */
    public String getParamString() {
        // Keys and values are not URL-encoded: put("q", "a&b") gives "q=a&b".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    Map<String, String> getParams() {
        return params;
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
