/*
 * Routes one charge after the server's pay-check reply. check_pay "1" sends it to the third-party
 * platform and "0" to the default one, and the init switches tell whether that platform was
 * initialised at startup. If it was not, the platform is initialised now and a
 * ThridPartyChargeInitListener or DefaultChargeInitListener replays the charge. Any other
 * check_pay value, and any request error, reach the charge listener's onFailure.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.PayCheckResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.official.util.LogUtil;

class PayCheckCallback implements IResponse<PayCheckResponse> {
    private final Context context;
    private final String orderId;
    private final String goodName;
    private final long amount;
    private final String serverNo;
    private final String roleName;
    private final String rolelevel;
    private final boolean isFixed;
    private final String extension;
    private final CallbackHandler.OnChargeListener onChargeListener;
    /**
     * Serves only as a route to the SDK instance through LoginUpdateCallback.getSdk; the init
     * listeners built here reach the SDK the same way.
     */
    final LoginUpdateCallback updateCallback;

    PayCheckCallback(LoginUpdateCallback loginUpdateCallback, Context context, String orderId, String goodName, long amount, String serverNo, String roleName, String rolelevel, boolean isFixed, String extension, CallbackHandler.OnChargeListener onChargeListener) {
        this.updateCallback = loginUpdateCallback;
        this.context = context;
        this.orderId = orderId;
        this.goodName = goodName;
        this.amount = amount;
        this.serverNo = serverNo;
        this.roleName = roleName;
        this.rolelevel = rolelevel;
        this.isFixed = isFixed;
        this.extension = extension;
        this.onChargeListener = onChargeListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(PayCheckResponse t) {
        //根据支付检查结果和初始化时的开关选择支付渠道，渠道未初始化时先初始化再支付
        if ("1".equals(t.data.getCheck_pay()) && (FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {
            LogUtil.i(ValroVanSdk.getTag(), "mThridPartyPlatform.charge");
            ValroVanSdk.getThridPartyPlatform(LoginUpdateCallback.getSdk(updateCallback)).charge((Activity) context,
                    orderId, goodName, amount, serverNo,
                    roleName, rolelevel, isFixed, extension, onChargeListener);
        } else if ("1".equals(t.data.getCheck_pay()) && !FusionSdkContext.initResult.isOpenLogin() && !FusionSdkContext.initResult.isOpenPay()) {
            // check_pay "1" with both switches off means the third party was skipped at startup,
            // so it is initialised with the SDK's parameters and charges from the listener.
            LogUtil.i(ValroVanSdk.getTag(), "mThridPartyPlatform.init and charge");
            ValroVanSdk.getThridPartyPlatform(LoginUpdateCallback.getSdk(updateCallback)).init((Activity) context, LoginUpdateCallback.getSdk(updateCallback).mParamProperties, new ThridPartyChargeInitListener(this,
                    context, orderId, goodName, amount, serverNo,
                    roleName, rolelevel, isFixed, extension, onChargeListener));
        } else if ("0".equals(t.data.getCheck_pay()) && (!FusionSdkContext.initResult.isOpenLogin() || !FusionSdkContext.initResult.isOpenPay())) {
            // The default platform was skipped at startup only when both switches were open, so
            // here it charges directly.
            LogUtil.i(ValroVanSdk.getTag(), "mValroVanPlatform.charge");
            ValroVanSdk.getDefaultPlatform(LoginUpdateCallback.getSdk(updateCallback)).charge((Activity) context,
                    orderId, goodName, amount, serverNo,
                    roleName, rolelevel, isFixed, extension, onChargeListener);
        } else if ("0".equals(t.data.getCheck_pay()) && (FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay())) {
            // Both switches are open, so the default platform is initialised first and
            // DefaultChargeInitListener charges after that.
            LogUtil.i(ValroVanSdk.getTag(), "mValroVanPlatform.init and charge");
            ValroVanSdk.getDefaultPlatform(LoginUpdateCallback.getSdk(updateCallback)).init((Activity) context, LoginUpdateCallback.getSdk(updateCallback).mParamProperties, new DefaultChargeInitListener(this, context, orderId, goodName, amount, serverNo,
                    roleName, rolelevel, isFixed, extension, onChargeListener));
        } else {
            // The four branches above cover every switch combination for "1" and "0", so only a
            // null or other check_pay value ends here with -103.
            LogUtil.i(ValroVanSdk.getTag(), "没有找到可用的充值方法");
            if (onChargeListener != null) {
                onChargeListener.onFailure(-103, "没有找到可用的充值方法");
            }
        }
    }

    @Override
    public void onError(ValroVanFusionException e) {
        if (onChargeListener != null) {
            onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
        }
    }
}
