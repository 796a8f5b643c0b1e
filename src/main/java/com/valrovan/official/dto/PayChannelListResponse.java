/*
 * Answer listing the pay channels. data holds the platform coin counts, the tip texts and the list
 * of channels.
 */
package com.valrovan.official.dto;

import java.util.List;

/** 支付渠道列表返回 */
public class PayChannelListResponse extends BaseResponse {

    public Data data;

    /**
     * Non-static inner class tied to its response, whereas Payment is static and can be created on
     * its own.
     */
    public class Data {
        /** 平台币数量 */
        public int ln_coin;
        /** 赠送平台币数量 */
        public int ln_give;
        /** 平台币说明文字 */
        public String ln_coin_text;
        /** 支付提示 */
        public String ln_tips;
        /** 支付渠道列表 */
        public List<Payment> payment;
    }

    /** 支付渠道 */
    public static class Payment {
        /** 支付标识 */
        public String identify;
        /** 是否SDK支付：1是，0否 */
        public String is_sdk;
        /** 渠道名称 */
        public String name;
        /** 渠道说明 */
        public String remarks;
    }
}
