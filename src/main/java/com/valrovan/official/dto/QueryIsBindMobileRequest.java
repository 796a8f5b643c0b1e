/*
 * Form body asking whether the given account has a bound phone number.
 */
package com.valrovan.official.dto;

/** 查询账号是否绑定手机号请求 */
public class QueryIsBindMobileRequest extends BaseRequest {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
