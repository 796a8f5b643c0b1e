/*
 * Handles the result of an order request. The constructor captures the caller's order details and
 * charge listener. onComplete adds those details to the server's order data and passes it to the
 * platform for payment, while onError reports the server failure to the listener. onStart does
 * nothing.
 */
package com.valrovan.sdk.common;

import com.google.gson.JsonObject;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.open.CallbackHandler;

class OrderCallback implements IResponse<OrderResponse> {
    final ThridPartyPlatform platform;

    private final String orderId;
    private final String goodName;
    private final long amount;
    private final String serverNo;
    private final String roleName;
    private final String rolelevel;
    private final boolean isFixed;
    private final String extension;

    private final CallbackHandler.OnChargeListener onChargeListener;

    OrderCallback(ThridPartyPlatform platform, String orderId, String goodName, long amount, String serverNo, String roleName, String rolelevel, boolean isFixed, String extension, CallbackHandler.OnChargeListener listener) {
        this.platform = platform;
        this.orderId = orderId;
        this.goodName = goodName;
        this.amount = amount;
        this.serverNo = serverNo;
        this.roleName = roleName;
        this.rolelevel = rolelevel;
        this.isFixed = isFixed;
        this.extension = extension;
        this.onChargeListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(OrderResponse t) {
        try {
            JsonObject jsonObject = t.getData();
            jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
            jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
            jsonObject.addProperty("cp_amount", amount);
            jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
            jsonObject.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            jsonObject.addProperty("cp_isFixed", isFixed);
            jsonObject.addProperty("cp_extension", extension == null ? "" : extension);

            platform.parseOrderAndPay(jsonObject, onChargeListener);
        } catch (Exception e) {
            e.printStackTrace();
            // The listener may be null, in which case failures are only printed.
            if (null != onChargeListener) {
                onChargeListener.onFailure(-106, "下单参数解析失败");
            }
        }
    }

    @Override
    public void onError(ValroVanFusionException e) {
        // Passes the exception's own code and message through unchanged.
        if (null != onChargeListener) {
            onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
        }
    }
}
