/*
 * A request body holding a single url, with a setter but no getter.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 获取自动登录跳转地址请求 */
public class RediretUrlRequest extends BaseRequest {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
