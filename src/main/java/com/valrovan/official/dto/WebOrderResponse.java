/*
 * Answer to a web order; data.url is the page where the payment is made.
 */
package com.valrovan.official.dto;

/** 网页下单返回 */
public class WebOrderResponse extends BaseResponse {

    public Data data;

    public class Data {
        /** 网页支付地址 */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
