package com.valrovan.official.dto;

/**
 * 返回基类: ret 0 means success, any other value is an error whose text is msg.
 */
public class BaseResponse {
    public int ret;
    public String msg;
}
