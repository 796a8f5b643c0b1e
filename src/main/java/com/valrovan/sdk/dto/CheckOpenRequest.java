package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 登录/支付开关检查请求 */
public class CheckOpenRequest extends BaseRequest {
}
