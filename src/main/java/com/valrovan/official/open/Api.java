/*
 * Entry point the game calls. Init posts a request whose answer moves ValroVanContext to the
 * initialized state, and login, charge and role report check that state first. Login and charge
 * open the SDK's own screens, whose results come back through CallbackHelper. Logout clears the
 * session in UserManager and ValroVanContext. The lifecycle hooks that do anything only record the
 * game's current Activity in curActivity. Until init succeeds, login and charge only report
 * failure, and role reports are dropped.
 */
package com.valrovan.official.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.LoginMainActivity;
import com.valrovan.official.activity.PActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.InitialResult;

/**
 * 官方SDK对外接口: init, login, logout, charge, role report, exit and the game's lifecycle calls.
 */
public class Api {
    /**
     * Created lazily under the class lock by getInstance; no state lives in the instance, since
     * curActivity is static.
     */
    private static Api sInstance;
    /** 游戏当前界面 */
    public static Activity curActivity;

    private Api() {
    }

    public static synchronized Api getInstance() {
        if (sInstance == null) {
            sInstance = new Api();
        }
        return sInstance;
    }

    /**
     * 初始化: posts the init request; its answer fills ValroVanContext.
     */
    public void valroVanInit(Activity activity, AppInfo appInfo, final CallbackHelper.OnInitListener initListener) {
        curActivity = activity;
        ValroVanContext.appInfo = appInfo;
        // Marks init in progress; isInitSucc stays false until the status is 2 and a parsed result
        // is present.
        ValroVanContext.initStatus = 1;
        new OkHttpAsyncTask<InitializeResponse>(new IResponse<InitializeResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(InitializeResponse t) {
                // Both fields are set before the game's onSuccess runs, so isInitSucc is already
                // true inside that callback.
                ValroVanContext.initResultBean = InitialResult.parse(t);
                ValroVanContext.initStatus = 2;
                if (initListener != null) {
                    initListener.onSuccess();
                }
            }

            @Override
            public void onError(ValroVanException e) {
                // Back to 0 so init can be tried again. An initResultBean from an earlier success
                // stays, but isInitSucc still fails because the status is not 2.
                ValroVanContext.initStatus = 0;
                if (initListener != null) {
                    initListener.onFailure(e.getErrorCode(), e.getMessage());
                }
            }
        }, InitializeResponse.class, activity).execute(NetMsgHandler.createInitRequest(activity));
    }

    /**
     * 登录: opens the login screen, the one with the e-mail tab when the init asks for e-mail
     * registration (reg_type 2).
     */
    public void valroVanLogin(Activity activity) {
        // The failure goes to the user listener set through CallbackHelper.setOnUserListener
        // rather than being thrown; without one, nothing is reported.
        if (!ValroVanContext.isInitSucc()) {
            CallbackHelper.onLoginFailure(-104, "sdk未初始化");
        } else if (InitialResult.EMAIL_REG.equals(ValroVanContext.initResultBean.reg_type)) {
            LoginMainActivity.startLogin(activity);
        } else {
            LoginActivity.startLogin(activity);
        }
    }

    /**
     * 登出: the saved token is cleared, so the next login is not automatic.
     */
    public void valroVanLogout(Activity activity) {
        // Runs before currentUser is cleared, because the user manager is handed that user.
        UserManager.getInstance(activity).logoutUser(ValroVanContext.currentUser);
        ValroVanContext.currentUser = null;
        ValroVanContext.isLogin = false;
        // The game's onLogout fires even if no one was logged in.
        CallbackHelper.onLogout();
    }

    /**
     * 充值: opens the pay screen for the order; its result reaches onChargeListener.
     */
    public void valroVanCharge(Context context, String orderId, String goodName, long amount, String serverNo,
                               String roleName, String roleLevel, boolean isFixed, String extension,
                               CallbackHelper.OnChargeListener onChargeListener) {
        // Unlike login, this failure goes straight to this call's listener, and the stored charge
        // listener is left unchanged.
        if (!ValroVanContext.isInitSucc()) {
            if (onChargeListener != null) {
                onChargeListener.onFailure(-104, "sdk未初始化");
            }
            return;
        }
        // Replaces the listener of any earlier charge, so only the latest charge receives results
        // through CallbackHelper.
        CallbackHelper.setOnChargeListener(onChargeListener);
        PActivity.startGetPayChannel(context, orderId, goodName, amount, serverNo, roleName, roleLevel,
                extension, isFixed);
    }

    /**
     * 角色信息上报
     */
    public void setRoleData(Context context, GameRoleBean role) {
        // Role data given before init is dropped without telling the game.
        if (!ValroVanContext.isInitSucc()) {
            return;
        }
        // role must not be null, since its getters run before the task starts; no IResponse is
        // passed, so the game gets no result for the report.
        new OkHttpAsyncTask<BaseResponse>(null, BaseResponse.class, context, false).execute(
                NetMsgHandler.createCollectRoleRequest(role.getBalance(), role.getChannel(), role.getLevel(),
                        role.getMount(), role.getPartyname(), role.getRoleid(), role.getRolename(),
                        role.getServer_id(), role.getSex(), role.getSword(), role.getType(), role.getVip()));
    }

    /**
     * 退出: the official SDK has no exit screen of its own, so the game exits.
     */
    public void ValroVanExit(Activity activity, CallbackHelper.OnExitListener onExitListener) {
        // Only onGameExit is called here; the exit screen is the game's own.
        if (onExitListener != null) {
            onExitListener.onGameExit();
        }
    }

    public void onCreate(Activity activity) {
        // onCreate and onResume keep curActivity on the game's foreground Activity; the remaining
        // hooks do nothing.
        curActivity = activity;
    }

    public void onResume(Activity activity) {
        curActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
