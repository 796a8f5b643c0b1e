/*
 * The order request sent to the fusion server before paying: amount, total fee, level, role,
 * server, order id and name, ext, is_lnpay and ver, all strings. With setters only, values leave
 * through reflection over the private fields, so renaming a field changes the request.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 融合SDK下单请求 */
public class OrderRequest extends BaseRequest {
    /**
     * Numeric values such as the amount must be turned into text by the caller.
     */
    private String amount;
    private String ext;
    private String is_lnpay;
    private String level;
    private String order_id;
    private String order_name;
    private String role;
    private String server;
    private String total_fee;
    private String ver;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIs_lnpay(String is_lnpay) {
        this.is_lnpay = is_lnpay;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
