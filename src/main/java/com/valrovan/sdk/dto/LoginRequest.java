package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/**
 * 融合登录请求: param is the platform's login result as JSON, which the fusion server checks
 */
public class LoginRequest extends BaseRequest {
    private String ver;
    private String param;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
