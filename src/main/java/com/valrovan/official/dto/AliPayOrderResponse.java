/*
 * Answer to an Alipay order. data carries the order id with the partner, seller account, private
 * key, and notify and callback URLs. These are read only through getters.
 */
package com.valrovan.official.dto;

/** 支付宝支付下单返回 */
public class AliPayOrderResponse extends BaseResponse {

    public Data data;

    /**
     * Non-static inner class, so each Data belongs to an AliPayOrderResponse instance; its fields
     * have no setters and are filled by whatever parses the answer.
     */
    public class Data {
        /** 订单号 */
        private String order_id;
        /** 合作者身份ID（加密） */
        private String partner;
        /** 收款支付宝账号（加密） */
        private String seller_email;
        /** 商户私钥（加密） */
        private String private_key;
        /** 服务器异步通知地址 */
        private String notify_url;
        /** 支付完成回调地址 */
        private String callback_url;

        public String getOrder_id() {
            return order_id;
        }

        public String getPartner() {
            return partner;
        }

        public String getSeller_email() {
            return seller_email;
        }

        public String getPrivate_key() {
            return private_key;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getCallback_url() {
            return callback_url;
        }
    }
}
