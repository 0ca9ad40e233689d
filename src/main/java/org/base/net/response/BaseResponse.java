package org.base.net.response;

/**
 * Marker for every bean that a request's JSON reply is parsed into.
 */
public interface BaseResponse {
}
