package com.valrovan.sdk.vo;

/**
 * 类描述: 融合SDK的支付结果，字段同官方SDK的支付结果 <br>
 */
public class PayResult extends com.valrovan.official.vo.PayResult {
}
