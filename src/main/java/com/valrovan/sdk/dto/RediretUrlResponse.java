/*
 * A reply with one redirect url under data; data stays null if the reply has no such object.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/** 获取自动登录跳转地址返回 */
public class RediretUrlResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 跳转地址 */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
