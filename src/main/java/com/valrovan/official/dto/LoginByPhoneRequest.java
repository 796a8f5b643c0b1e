/*
 * Form body for login by SMS code; mobile and code are posted under their field names.
 */
package com.valrovan.official.dto;

/** 手机验证码登录请求 */
public class LoginByPhoneRequest extends BaseRequest {
    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
