/*
 * Works out whether the game needs updating and reports the outcome to one registered callback as
 * one of three integer states. checkUpdate first trusts the init result, then a cached
 * update-check response in FusionSdkContext, and starts a network check only when neither decides.
 * That request caches its reply, reports the state and opens the optional or forced update dialog;
 * on error it retries after two seconds. The checkingUpdate flag keeps checkUpdate from starting a
 * second request while one is outstanding.
 */
package com.valrovan.sdk.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovan.activity.UpdateDialogActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.official.util.AndroidUtil;

public class AppUpdateManager {
    private static AppUpdateManager sInstance;
    /**
     * Only one listener is held, so setting a new one replaces the old; volatile lets network
     * callback threads see the latest value.
     */
    private volatile CheckUpdateCallback mCheckUpdateCallback;
    /**
     * Set true when a request starts and cleared only on success, so it stays true through error
     * retries.
     */
    private volatile boolean checkingUpdate = false;
    /**
     * Server is_update values map as 2 to FORCE_UPDATE, 1 to HAS_UPDATE, and 0 or anything else to
     * NO_UPDATE on the cached path.
     */
    public static final int FORCE_UPDATE = 3;
    public static final int HAS_UPDATE = 2;
    public static final int NO_UPDATE = 4;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppUpdateManager();
        }
        return sInstance;
    }

    public void setUpdateCallback(CheckUpdateCallback checkUpdateCallback) {
        this.mCheckUpdateCallback = checkUpdateCallback;
    }

    // is_update: 0无更新，1有更新，2强制更新
    public void checkUpdate(final Context context){
        if (FusionSdkContext.initResult == null) {
           returnState(NO_UPDATE);
        } else {
                if (!FusionSdkContext.initResult.isUpdate()) {
                    returnState(NO_UPDATE);
                    return;
                }
                // A cached reply only reports the state; it does not reopen the update dialog.
                if (FusionSdkContext.checkUpdateRsp != null) {
                    String data = FusionSdkContext.checkUpdateRsp.data.getIs_update();
                    if ("0".equals(data)) {
                        returnState(NO_UPDATE);
                    } else if ("2".equals(data)) {
                        returnState(FORCE_UPDATE);
                    } else if ("1".equals(data)) {
                        returnState(HAS_UPDATE);
                    } else {
                        returnState(NO_UPDATE);
                    }
                } else if (!checkingUpdate) {
                    check(context);
                }
            }
    }

    private void check(final Context context) {
        OkHttpAsyncTask<CheckUpdateResponse> checkUpdateTask = new OkHttpAsyncTask<CheckUpdateResponse>(new IResponse<CheckUpdateResponse>() {
            @Override
            public void onStart() {
                checkingUpdate = true;
            }

            @Override
            public void onComplete(CheckUpdateResponse t) {
                // Caching here lets later checkUpdate calls answer from memory without another
                // request.
                FusionSdkContext.checkUpdateRsp = t;
                checkingUpdate = false;
                String data = FusionSdkContext.checkUpdateRsp.data.getIs_update();
                // Unlike the cached path, a value other than 0, 1 or 2 reaches no branch here, so
                // no state is reported.
                if ("0".equals(data)) {
                    returnState(NO_UPDATE);
                } else if ("2".equals(data)) {
                    returnState(FORCE_UPDATE);
                    showForceUpdate(context);
                } else if ("1".equals(data)) {
                    returnState(HAS_UPDATE);
                    showChooseUpdate(context);
                }
            }

            @Override
            public void onError(ValroVanFusionException e) {
                Toast.makeText(context, "检查游戏更新失败，正在重试", Toast.LENGTH_SHORT).show();
                // 2秒后重试
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        check(context);
                        return null;
                    }
                }.execute();
            }
        }, CheckUpdateResponse.class, context);
        checkUpdateTask.setCancelAble(false);
        checkUpdateTask.execute(NetMsgHandler.createAppUpdateCheckRequest(context, AndroidUtil.getNetWorkType(context)));
    }

    public void returnState(int state){
        // With no callback registered, the state is simply dropped.
        if (mCheckUpdateCallback != null) {
            mCheckUpdateCallback.checkUpdateSucc(state);
        }
    }

    public void showChooseUpdate(final Context context) {
        // Passes false as the last argument, while showForceUpdate passes true; when no response
        // is cached, empty strings are passed for title, remark and URL.
        UpdateDialogActivity.showNoticeDialog(context, FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getTitle(), FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getRemark(), FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getUrl(), false);
    }

    public void showForceUpdate(Context context) {
        UpdateDialogActivity.showNoticeDialog(context, FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getTitle(), FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getRemark(), FusionSdkContext.checkUpdateRsp == null ? "" : FusionSdkContext.checkUpdateRsp.data.getUrl(), true);
    }

    public interface CheckUpdateCallback {
        void checkUpdateSucc(int state);
    }
}
