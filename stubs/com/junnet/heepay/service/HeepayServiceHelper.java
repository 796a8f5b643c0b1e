package com.junnet.heepay.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Heepay's quick pay service helper (billing, not rebuilt): the service counts as
 * installed, and no payment can be made, so every pay ends unpaid.
 * isHeepayServiceInstalled(handler) sends what = SERVICE_READY (1048581). pay(bundle, handler,
 * requestCode) sends what = PAY_RESULT (1048579), arg1 = requestCode, obj = the JSON text
 * {"bill_status": -1, "bill_no": bn, "agent_id": aid, "msg": ..} (bill_status 1 would be paid,
 * 0 left by the user; -1 is a failed pay). Messages go through the handler's looper.
 */
public class HeepayServiceHelper {
    public static final int PAY_RESULT = 1048579;
    public static final int SERVICE_READY = 1048581;
    public static final int BILL_FAILED = -1;

    private final Activity activity;

    public HeepayServiceHelper(Activity activity) {
        this.activity = activity;
    }

    public void isHeepayServiceInstalled(Handler handler) {
        handler.obtainMessage(SERVICE_READY).sendToTarget();
    }

    public void pay(Bundle bundle, Handler handler, int requestCode) {
        String tid = bundle == null ? null : bundle.getString("tid");
        String bn = bundle == null ? null : bundle.getString("bn");
        int aid = bundle == null ? 0 : bundle.getInt("aid");
        boolean wellFormed = tid != null && !tid.isEmpty() && bn != null && !bn.isEmpty() && aid > 0;
        JSONObject result = new JSONObject();
        try {
            result.put("bill_status", BILL_FAILED);
            result.put("bill_no", bn == null ? "" : bn);
            result.put("agent_id", aid);
            result.put("msg", wellFormed ? "快捷支付服务不可用，未支付" : "支付参数错误");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message msg = handler.obtainMessage(PAY_RESULT, requestCode, 0, result.toString());
        msg.sendToTarget();
    }
}
