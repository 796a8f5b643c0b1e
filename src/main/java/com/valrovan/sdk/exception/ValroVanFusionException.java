/*
 * The base of the fusion SDK's exceptions and the type IResponse.onError receives; its four
 * constructors hand code, message, detail and cause unchanged to ValroVanException, and the code
 * read through getErrorCode reaches the game via CallbackHandler.onLoginFailure.
 */
package com.valrovan.sdk.exception;

import com.valrovan.official.exception.ValroVanException;

/**
 * 融合SDK异常基类
 */
public class ValroVanFusionException extends ValroVanException {
    public ValroVanFusionException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    public ValroVanFusionException(int errorCode, String msg, String detail) {
        super(errorCode, msg, detail);
    }

    public ValroVanFusionException(int errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }

    public ValroVanFusionException(int errorCode, String msg, String detail, Throwable cause) {
        super(errorCode, msg, detail, cause);
    }
}
