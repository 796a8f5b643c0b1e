/*
 * Form body for e-mail login; email and upass are posted under their field names.
 */
package com.valrovan.official.dto;

/** 邮箱登录请求 */
public class LoginByEmailRequest extends BaseRequest {
    private String email;
    private String upass;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
