/*
 * The pay check's reply; check_pay is a string, so "1" and "0" are compared as text.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/** 支付检查返回 */
public class PayCheckResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 1使用第三方渠道支付，0使用默认平台支付 */
        private String check_pay;

        public String getCheck_pay() {
            return check_pay;
        }
    }
}
