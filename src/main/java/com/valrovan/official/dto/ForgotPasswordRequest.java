/*
 * Form body for resetting a password by phone: the mobile number, the SMS code sent to it and the
 * new upass, each posted under its field name.
 */
package com.valrovan.official.dto;

/** 忘记密码（手机重置密码）请求 */
public class ForgotPasswordRequest extends BaseRequest {
    private String mobile;
    private String code;
    private String upass;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
