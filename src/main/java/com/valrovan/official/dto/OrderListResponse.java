package com.valrovan.official.dto;

/** 订单列表返回 */
public class OrderListResponse extends BaseResponse {
}
