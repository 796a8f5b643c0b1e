/*
 * Form body asking for one page of orders; page and size are sent as strings.
 */
package com.valrovan.official.dto;

/** 订单列表请求 */
public class OrderListRequest extends BaseRequest {
    private String page;
    private String size;

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
