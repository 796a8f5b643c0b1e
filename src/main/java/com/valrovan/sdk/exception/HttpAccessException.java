/*
 * A network access failure carrying an int error code and a message, optionally a detail string
 * and a cause; all four constructors pass them unchanged to ValroVanFusionException, so handlers
 * of that type catch it too.
 */
package com.valrovan.sdk.exception;

/**
 * 网络访问异常
 */
public class HttpAccessException extends ValroVanFusionException {
    public HttpAccessException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    public HttpAccessException(int errorCode, String msg, String detail) {
        super(errorCode, msg, detail);
    }

    public HttpAccessException(int errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }

    public HttpAccessException(int errorCode, String msg, String detail, Throwable cause) {
        super(errorCode, msg, detail, cause);
    }
}
