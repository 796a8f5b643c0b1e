/*
 * Checked error of the SDK. getMessage is the text the UI shows, while toString adds the code and
 * optional detail for logs.
 */
package com.valrovan.official.exception;

/**
 * SDK异常基类: an error code and the message shown to the user, plus an optional detail for logs.
 */
public class ValroVanException extends Exception {
    private final int mErrorCode;
    private final String mDetail;

    public ValroVanException(int errorCode, String msg) {
        this(errorCode, msg, null, null);
    }

    public ValroVanException(int errorCode, String msg, String detail) {
        this(errorCode, msg, detail, null);
    }

    public ValroVanException(int errorCode, String msg, Throwable cause) {
        this(errorCode, msg, null, cause);
    }

    public ValroVanException(int errorCode, String msg, String detail, Throwable cause) {
        // Passing cause on keeps the chained stack trace; detail never enters getMessage.
        super(msg, cause);
        mErrorCode = errorCode;
        mDetail = detail;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        // e.g. code -103 with detail "timeout" gives
        // "com.valrovan.official.exception.ValroVanException: msg (-103, timeout)"; with no detail
        // it ends in "(-103)".
        return super.toString() + " (" + mErrorCode + (mDetail == null ? "" : ", " + mDetail) + ")";
    }
}
