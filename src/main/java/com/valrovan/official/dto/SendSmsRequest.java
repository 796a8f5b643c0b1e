/*
 * Form body asking for an SMS code for mobile; type is posted alongside it.
 */
package com.valrovan.official.dto;

/** 发送短信验证码请求 */
public class SendSmsRequest extends BaseRequest {
    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
