/*
 * Form body for account login; uname and upass are posted under their field names.
 */
package com.valrovan.official.dto;

/** 账号登录请求 */
public class LoginByAccountRequest extends BaseRequest {
    private String uname;
    private String upass;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
