/*
 * Copies the fusion app id, key, version and ad version from the given Properties into
 * FusionSdkContext's static fields. It then asks the server for init data and stores the parsed
 * InitResult in FusionSdkContext.initResult. Both public init methods call the private init. The
 * loading variant passes a ProgressDialogUI, which is shown in onStart and dismissed in onComplete
 * or onError before the caller's listener is called.
 */
package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.official.view.ProgressDialogUI;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.InitResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.vo.InitResult;

import java.util.Properties;

/**
 * 融合初始化: reads the fusion app's parameters from channel.properties and asks the fusion server
 * for the init switches.
 */
public class InitialManager {
    private static InitialManager sInstance;

    private InitialManager() {
    }

    public static synchronized InitialManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InitialManager();
        }
        return sInstance;
    }

    public void init(Context context, Properties params, IResponse<InitResult> listener) {
        init(context, params, listener, null);
    }

    /** 同init，请求期间显示加载框 */
    public void initWithLoadingUi(Context context, Properties params, IResponse<InitResult> listener) {
        // A new dialog is built for each call, tied to the context the caller passed in.
        init(context, params, listener, new ProgressDialogUI(context));
    }

    private void init(Context context, Properties params, final IResponse<InitResult> listener,
                      final ProgressDialogUI loading) {
        // These fields are written before the request is sent and stay set even if the request
        // fails. A key that is missing from the Properties sets its field to null, because
        // getProperty returns null for absent keys.
        FusionSdkContext.fusionAppId = params.getProperty("ln_fusion_appid");
        FusionSdkContext.fusionAppKey = params.getProperty("ln_fusion_appkey");
        FusionSdkContext.fusionVer = params.getProperty("ln_fusion_ver");
        FusionSdkContext.fusionAdVer = params.getProperty("ln_fusion_adver");
        OkHttpAsyncTask<InitResponse> task = new OkHttpAsyncTask<InitResponse>(new IResponse<InitResponse>() {
            @Override
            public void onStart() {
                // Both loading and listener may be null. The plain init passes no dialog, and with
                // a null listener the result is only stored.
                if (loading != null) {
                    loading.show();
                }
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(InitResponse t) {
                if (loading != null) {
                    loading.dismiss();
                }
                // The result is stored before the listener runs, so anything the listener calls
                // already sees the new value. On error, the previous initResult is left unchanged.
                FusionSdkContext.initResult = InitResult.parse(t);
                if (listener != null) {
                    listener.onComplete(FusionSdkContext.initResult);
                }
            }

            @Override
            public void onError(ValroVanFusionException e) {
                if (loading != null) {
                    loading.dismiss();
                }
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }, InitResponse.class, context);
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createInitRequest(context));
    }
}
