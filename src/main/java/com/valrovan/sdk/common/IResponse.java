/*
 * Callback for one fusion request: start, parsed result, or failure.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.exception.ValroVanFusionException;

/**
 * 融合SDK网络请求回调
 */
public interface IResponse<T> {
    void onStart();

    void onComplete(T t);

    void onError(ValroVanFusionException e);
}
