/*
 * Form body for phone registration: the mobile number, its SMS code and the password upass, each
 * posted under its field name.
 */
package com.valrovan.official.dto;

/** 手机注册请求 */
public class MobileRegRequest extends BaseRequest {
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
