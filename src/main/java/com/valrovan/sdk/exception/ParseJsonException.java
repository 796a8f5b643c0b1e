/*
 * A failure to parse a server reply; it offers only the code-and-message form and the full form
 * with code, message, detail and cause.
 */
package com.valrovan.sdk.exception;

/**
 * 服务器返回结果解析异常
 */
public class ParseJsonException extends ValroVanFusionException {
    public ParseJsonException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    public ParseJsonException(int errorCode, String msg, String detail, Throwable cause) {
        super(errorCode, msg, detail, cause);
    }
}
