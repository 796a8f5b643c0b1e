/*
 * Answer to a UnionPay order. data gives the transaction number tn and the serverMode the pay call
 * runs in, both read through getters.
 */
package com.valrovan.official.dto;

/** 银联支付下单返回 */
public class UPPayOrderResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 银联交易流水号 */
        private String tn;
        /** 银联支付环境 */
        private String serverMode;

        public String getTn() {
            return tn;
        }

        public String getServerMode() {
            return serverMode;
        }
    }
}
