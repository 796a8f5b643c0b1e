/*
 * Error with a fixed message for calls made before init; the caller supplies the code.
 */
package com.valrovan.official.exception;

/**
 * SDK尚未初始化
 */
public class NotInitException extends ValroVanException {
    public NotInitException(int errorCode) {
        super(errorCode, "sdk未初始化");
    }
}
