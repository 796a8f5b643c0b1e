package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's client SDK (billing, not rebuilt): it checks that the order it is handed is
 * signed and answers in the SDK's result format, never as paid. With no Alipay service on this
 * machine, a signed order ends with 4000 (pay failed), an unsigned one with 4001 (bad order data).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean signed = orderInfo != null && orderInfo.contains("&sign=\"") && orderInfo.contains("&sign_type=\"RSA\"");
        return signed ? "resultStatus={4000};memo={支付服务不可用};result={}"
                : "resultStatus={4001};memo={订单参数错误};result={}";
    }
}
