/*
 * Form body carrying the saved login_token; the field name is the posted key.
 */
package com.valrovan.official.dto;

/** 自动登录请求 */
public class AutoLoginRequest extends BaseRequest {
    private String login_token;

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
