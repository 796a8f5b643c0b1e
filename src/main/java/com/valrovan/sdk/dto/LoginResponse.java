/*
 * The fusion login's reply; doFusionSdkLogin reads data.uid, data.account and data.token from it.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * 融合登录返回
 */
public class LoginResponse extends BaseResponse {
    public Data data;

    public class Data {
        /** 融合用户id */
        public String uid;
        public String account;
        /** 融合登录token */
        public String token;
    }
}
