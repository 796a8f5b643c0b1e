/*
 * Front door through which a game drives init, login, charge, logout, exit, role reporting, web
 * pages and activity lifecycle events. One singleton holds a default platform and, when a
 * channel.properties asset is found (a repackaged build), a third-party platform, and each call is
 * routed to one or both. In a repackaged build, init first fetches server switches (open login,
 * open pay); these decide which platforms are initialised and which one login uses. Charge places
 * a server order whose check_pay value picks the paying platform. The four volatile flags record
 * per-platform init state, and valroVanLogin reads them to decide whether to run init before
 * logging in.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.logic.AppUpdateManager;
import com.valrovan.sdk.logic.CollectInfoManager;
import com.valrovan.sdk.logic.InitialManager;
import com.valrovan.sdk.logic.OnlineTimeManager;
import com.valrovan.sdk.logic.OnlineTimeTask;
import com.valrovan.sdk.logic.PayManager;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.official.util.LogUtil;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.InitResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ValroVanSdk {
    private static final String TAG = ValroVanSdk.class.getSimpleName();
    /**
     * Static and public; the constructor sets it to true only when channel.properties loads
     * without an IOException. Nearly every routing decision below branches on it.
     */
    public static boolean isRepackage = false;
    /**
     * Created lazily under the class lock in getInstance; the Activity of the first call is the
     * one whose assets are read.
     */
    private static ValroVanSdk sInstance;
    /**
     * Holds channel.properties in a repackaged build. Otherwise valroVanInit fills it with ln_appid,
     * ln_appkey and ln_fusion_ver from AppInfo.
     */
    Properties mParamProperties = new Properties();
    /**
     * 乐牛渠道是否初始化成功
     */
    private volatile boolean mValroVanInitSucc = false;
    /**
     * 第三方渠道是否初始化成功
     */
    private volatile boolean mThridPartInitSucc = false;
    /**
     * 乐牛渠道是否需要初始化
     */
    private volatile boolean mValroVanNeedInit = true;
    /**
     * 第三方渠道是否需要初始化
     */
    private volatile boolean mThridPartyNeedInit = true;
    /**
     * Last server id passed to setRoleData. valroVanCharge uses it instead of the serverNo argument
     * whenever it is non-blank.
     */
    private String mServerId = "";
    /**
     * Created in every build. In a repackaged build it still receives lifecycle events and serves
     * the logins or payments that the server switches keep away from the third party.
     */
    private ThridPartyPlatform mDefaultPlatform;
    /**
     * Created only in a repackaged build and null otherwise, so code that reaches it must first
     * pass an isRepackage test or read server switches that exist only after a repackaged init.
     */
    private ThridPartyPlatform mThridPartyPlatform;

    /**
     * Runs once, from getInstance. It reads channel.properties from the Activity's assets and then
     * creates the platforms the build needs.
     */
    private ValroVanSdk(Activity context) {
        //从assets目录读取channel.properties中的参数，读取成功即为重打包
        try {
            // A successful open and load is what marks the build as repackaged. Any IOException,
            // including a missing asset, leaves isRepackage false, so no third-party platform is
            // created.
            InputStream is = context.getAssets().open("channel.properties");
            mParamProperties.load(is);
            is.close();
            isRepackage = true;
        } catch (IOException e) {
            e.printStackTrace();
            isRepackage = false;
        }
        //默认渠道
        mDefaultPlatform = PlatformCreater.createDefaultPlatform();
        if (isRepackage) {
            //创建第三方渠道
            mThridPartyPlatform = PlatformCreater.createPlatform();
        }
    }

    /**
     * 单例模式获取LeNiuSdk实例
     */
    public static synchronized ValroVanSdk getInstance(Activity context) {
        // Later calls return the first instance and ignore their Activity argument.
        if (sInstance == null) {
            sInstance = new ValroVanSdk(context);
        }
        return sInstance;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * These static accessors and setters let the listener classes in this package read the
     * platforms and write the init flags without exposing the fields.
     */
    static ThridPartyPlatform getDefaultPlatform(ValroVanSdk sdk) {
        return sdk.mDefaultPlatform;
    }

    static ThridPartyPlatform getThridPartyPlatform(ValroVanSdk sdk) {
        return sdk.mThridPartyPlatform;
    }

    static void setThridPartInitSucc(ValroVanSdk sdk, boolean value) {
        sdk.mThridPartInitSucc = value;
    }

    static void setThridPartyNeedInit(ValroVanSdk sdk, boolean value) {
        sdk.mThridPartyNeedInit = value;
    }

    static void setValroVanInitSucc(ValroVanSdk sdk, boolean value) {
        sdk.mValroVanInitSucc = value;
    }

    static void setValroVanNeedInit(ValroVanSdk sdk, boolean value) {
        sdk.mValroVanNeedInit = value;
    }

    /**
     * SDK初始化接口
     */
    public void valroVanInit(final Activity context, final AppInfo appInfo, final CallbackHandler.OnInitListener initListener) {
        LogUtil.i(TAG, "valroVanInit");
        // Stored in the shared context before either branch runs.
        FusionSdkContext.initContext = context;
        if (isRepackage) {
            // InitialManager fetches an InitResult with the channel parameters. Its onComplete
            // uses the open-login and open-pay switches to choose which platforms to initialise,
            // and initListener hears back once both sides count as finished.
            InitialManager.getInstance(context).init(context, mParamProperties, new IResponse<InitResult>() {
                // These completion flags belong to this one call. The success and need-init flags
                // are fields of the SDK, so they outlive the call and are read later by
                // valroVanLogin.
                private volatile boolean mValroVanInitFinish = false;
                private volatile boolean mThridPartInitFinish = false;
                // Holds the code and message of the platform that failed last. The callback that
                // finishes second passes them to initListener.
                private int mErrorCode;
                private String mErrorMsg;

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(InitResult t) {
                    //登录、支付有一个不走第三方时，初始化默认渠道
                    if (!t.isOpenLogin() || !t.isOpenPay()) {
                        //登录、支付都不走第三方时，第三方渠道无需初始化
                        if (!t.isOpenLogin() && !t.isOpenPay()) {
                            // With both switches off, the third-party side is marked finished and
                            // successful, so the default platform's callback completes the init
                            // alone. Example: openLogin false and openPay false initialise only
                            // the default platform, whose onSuccess finds both third-party flags
                            // true and calls initListener.onSuccess.
                            mThridPartInitSucc = true;
                            mThridPartInitFinish = true;
                            // Clearing the need-init flag lets valroVanLogin treat the third party
                            // as ready without its own init.
                            mThridPartyNeedInit = false;
                        }

                        // Mixed switches, such as openLogin true and openPay false, start both
                        // this init and the third-party init below. The two callbacks may finish
                        // in either order; each sets its own finish flag and reports only when it
                        // finds the other finished.
                        mDefaultPlatform.init(context, mParamProperties, new CallbackHandler.OnInitListener() {
                            @Override
                            public void onSuccess() {
                                // These are SDK fields, not per-call fields, so valroVanLogin
                                // later sees the default platform as ready.
                                mValroVanInitSucc = true;
                                mValroVanInitFinish = true;
                                //第三方渠道初始化失败时，按初始化失败返回
                                if (mThridPartInitFinish && mThridPartInitSucc) {
                                    // If the third-party side has not finished yet, nothing is
                                    // reported here, and the third-party callback reports when it
                                    // ends.
                                    initListener.onSuccess();
                                } else if (mThridPartInitFinish && !mThridPartInitSucc) {
                                    // The code and message here were stored by the earlier
                                    // third-party failure.
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                mErrorCode = errorCode;
                                mErrorMsg = errorMsg;
                                // A failure leaves mValroVanNeedInit true and mValroVanInitSucc
                                // false, so the next valroVanLogin starts a fresh init.
                                mValroVanInitSucc = false;
                                mValroVanInitFinish = true;
                                if (mThridPartInitFinish) {//两个渠道的初始化都结束了，返回错误码和错误提示信息
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }

                    //登录、支付有一个走第三方时，初始化第三方渠道
                    if (t.isOpenLogin() || t.isOpenPay()) {
                        //登录、支付都走第三方时，默认渠道无需初始化
                        if (t.isOpenLogin() && t.isOpenPay()) {
                            // Mirror of the case above. With both switches open, the default
                            // platform is skipped and marked ready, so the third-party callback
                            // alone decides the result.
                            mValroVanInitSucc = true;
                            mValroVanInitFinish = true;
                            mValroVanNeedInit = false;
                        }

                        // Initialised whenever either switch is open; in a repackaged build the
                        // constructor has already created it.
                        mThridPartyPlatform.init(context, mParamProperties, new CallbackHandler.OnInitListener() {
                            @Override
                            public void onSuccess() {
                                // Same completion rule as the default callback, mirrored:
                                // whichever callback finishes second reports.
                                mThridPartInitSucc = true;
                                mThridPartInitFinish = true;
                                if (mValroVanInitFinish && mValroVanInitSucc) {
                                    initListener.onSuccess();
                                } else if (mValroVanInitFinish && !mValroVanInitSucc) {
                                    //默认渠道初始化失败时，按初始化失败返回
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                mErrorCode = errorCode;
                                mErrorMsg = errorMsg;
                                // Leaves the third-party side not ready, so the next valroVanLogin
                                // runs init again.
                                mThridPartInitSucc = false;
                                mThridPartInitFinish = true;
                                if (mValroVanInitFinish) {//两个渠道的初始化都结束了，返回错误码和错误提示信息
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(ValroVanFusionException e) {
                    // The server request itself failed, so no platform init is started and neither
                    // platform flag changes.
                    if (initListener != null) {
                        initListener.onFailure(e.getErrorCode(), e.getMessage());
                    }
                }
            });
        } else {
            // In a plain build the parameters come from the game's AppInfo instead of
            // channel.properties. Only the default platform is initialised, with initListener
            // passed straight through.
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, initListener);
        }
    }

    /**
     * 和leNiuInit接口的区别是，此接口带loading ui
     */
    private void valroVanInitWithLoadingUi(final Activity context, final AppInfo appInfo, final CallbackHandler.OnInitListener initListener) {
        // Same two-platform init as valroVanInit, but it goes through initWithLoadingUi and does not
        // set FusionSdkContext.initContext. valroVanLogin reaches this only in a repackaged build, so
        // its null appInfo never gets to the else branch.
        LogUtil.i(TAG, "valroVanInitWithLoadingUi");
        if (isRepackage) {
            // Same flag handshake as in valroVanInit; a change to the routing or flag logic in one
            // copy has to be made in the other too.
            InitialManager.getInstance(context).initWithLoadingUi(context, mParamProperties, new IResponse<InitResult>() {
                private volatile boolean mValroVanInitFinish = false;
                private volatile boolean mThridPartInitFinish = false;
                private int mErrorCode;
                private String mErrorMsg;

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(InitResult t) {
                    //登录、支付有一个不走第三方时，初始化默认渠道
                    if (!t.isOpenLogin() || !t.isOpenPay()) {
                        //登录、支付都不走第三方时，第三方渠道无需初始化
                        if (!t.isOpenLogin() && !t.isOpenPay()) {
                            // The flags written here are the SDK fields that valroVanLogin tests,
                            // so a finished init updates the readiness that
                            // ValroVanLoginInitListener relies on when it re-enters login.
                            mThridPartInitSucc = true;
                            mThridPartInitFinish = true;
                            mThridPartyNeedInit = false;
                        }

                        mDefaultPlatform.init(context, mParamProperties, new CallbackHandler.OnInitListener() {
                            @Override
                            public void onSuccess() {
                                // A default-platform success here satisfies the default part of
                                // the readiness test in valroVanLogin.
                                mValroVanInitSucc = true;
                                mValroVanInitFinish = true;
                                //第三方渠道初始化失败时，按初始化失败返回
                                if (mThridPartInitFinish && mThridPartInitSucc) {
                                    initListener.onSuccess();
                                } else if (mThridPartInitFinish && !mThridPartInitSucc) {
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                mErrorCode = errorCode;
                                mErrorMsg = errorMsg;
                                mValroVanInitSucc = false;
                                mValroVanInitFinish = true;
                                if (mThridPartInitFinish) {//两个渠道的初始化都结束了，返回错误码和错误提示信息
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }

                    //登录、支付有一个走第三方时，初始化第三方渠道
                    if (t.isOpenLogin() || t.isOpenPay()) {
                        //登录、支付都走第三方时，默认渠道无需初始化
                        if (t.isOpenLogin() && t.isOpenPay()) {
                            mValroVanInitSucc = true;
                            mValroVanInitFinish = true;
                            mValroVanNeedInit = false;
                        }

                        mThridPartyPlatform.init(context, mParamProperties, new CallbackHandler.OnInitListener() {
                            @Override
                            public void onSuccess() {
                                mThridPartInitSucc = true;
                                mThridPartInitFinish = true;
                                if (mValroVanInitFinish && mValroVanInitSucc) {
                                    initListener.onSuccess();
                                } else if (mValroVanInitFinish && !mValroVanInitSucc) {
                                    //默认渠道初始化失败时，按初始化失败返回
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                mErrorCode = errorCode;
                                mErrorMsg = errorMsg;
                                mThridPartInitSucc = false;
                                mThridPartInitFinish = true;
                                if (mValroVanInitFinish) {//两个渠道的初始化都结束了，返回错误码和错误提示信息
                                    initListener.onFailure(mErrorCode, mErrorMsg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(ValroVanFusionException e) {
                    if (initListener != null) {
                        initListener.onFailure(e.getErrorCode(), e.getMessage());
                    }
                }
            });
        } else {
            mParamProperties.put("ln_appid", appInfo.getAppId());
            mParamProperties.put("ln_appkey", appInfo.getAppSeceret());
            mParamProperties.put("ln_fusion_ver", "");
            mDefaultPlatform.init(context, mParamProperties, initListener);
        }
    }

    /**
     * SDK登陆接口
     */
    public void valroVanLogin(final Activity context) {
        LogUtil.i(TAG, "valroVanLogin");
        // Ready means the server init succeeded and each platform either needs no init or finished
        // it successfully; a build that is not repackaged skips the test entirely. Example:
        // openLogin true and openPay true set mValroVanNeedInit false, so only mThridPartInitSucc
        // must be true.
        if (FusionSdkContext.isInitSucc() && (!mThridPartyNeedInit || mThridPartInitSucc)
                && (!mValroVanNeedInit || mValroVanInitSucc) || !isRepackage) {
            if (isRepackage) {
                // The update check runs before login. LoginUpdateCallback calls login only for the
                // optional-update and no-update states.
                AppUpdateManager.getInstance().
                        setUpdateCallback(new LoginUpdateCallback(this, context));
                AppUpdateManager.getInstance().
                        checkUpdate(context);
            } else {
                // A plain build has only the default platform and makes no update check.
                mDefaultPlatform.login(context);
            }
        } else {
            //尚未初始化完成，先初始化再登录
            valroVanInitWithLoadingUi(context, null, new ValroVanLoginInitListener(this, context));
        }
    }

    /**
     * Called after the update check. The server's open-login switch picks the platform, so this
     * reads FusionSdkContext.initResult and needs a completed server init.
     */
    final void login(Activity context) {
        if (FusionSdkContext.initResult.isOpenLogin()) {
            mThridPartyPlatform.login(context);
        } else {
            mDefaultPlatform.login(context);
        }
    }

    /**
     * SDK充值接口
     */
    public void valroVanCharge(final Context context,
                            final String orderId,
                            final String goodName,
                            final long amount,
                            final String serverNo,
                            final String roleName,
                            final String rolelevel,
                            final boolean isFixed,
                            final String extension,
                            final CallbackHandler.OnChargeListener onChargeListener) {
        // There are three paths. A repackaged build with no server init result fails at once with
        // -104. A repackaged build otherwise places a server order and picks a platform from its
        // check_pay. A plain build fills the order JSON locally and pays through the default
        // platform.
        LogUtil.i(TAG, "valroVanCharge, orderId = " + orderId +
                ", goodName = " + goodName + ", amount = " + amount +
                ", serverNo = " + serverNo + ", roleName = " + roleName + ", roleLevel = " +
                rolelevel + ", isFixed = " + isFixed + ", extendsion = " + extension);
        //未初始化时拒绝访问支付接口
        if (FusionSdkContext.initResult == null && isRepackage) {
            if (onChargeListener != null) {
                onChargeListener.onFailure(-104, "sdk未初始化");
            }
            LogUtil.i(TAG, "FusionSdkContext.initResult == null && mIsRepackage");
        } else if (isRepackage) {
            //上报过角色信息时优先使用上报的serverId
            try {
                // Only an Activity context is handled here; any other Context places no order and
                // gets no listener callback.
                if (context instanceof Activity) {
                    // Example: a null mServerId, or one that is blank after trim such as "  ",
                    // gives serverNo. An mServerId of "s12" gives "s12" whatever serverNo is.
                    final String serverStr = !(null != mServerId && !"".equals(mServerId.trim())) ? serverNo : mServerId;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order request starts from the UI thread. Its reply JSON is then
                            // extended with the caller's values under cp_ keys before payment.
                            PayManager.getInstance(context).order(context, amount, extension, rolelevel, orderId, goodName, roleName, serverStr, new IResponse<OrderResponse>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(OrderResponse t) {
                                    // The reply's data object is extended in place and then handed
                                    // to whichever platform pays.
                                    final JsonObject jsonObject = t.getData();
                                    // Null strings become empty strings, so each cp_ key is
                                    // present. cp_serverNo carries the caller's serverNo, not the
                                    // serverStr sent with the order.
                                    jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
                                    jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
                                    jsonObject.addProperty("cp_amount", amount);
                                    jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
                                    jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
                                    jsonObject.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
                                    jsonObject.addProperty("cp_isFixed", isFixed);
                                    jsonObject.addProperty("cp_extension", extension == null ? "" : extension);
                                    // "1" selects the third party and any other value selects the
                                    // default platform. In PayCheckCallback, by contrast, only "0"
                                    // reaches the default platform.
                                    boolean isThridPartyPay = "1".equals(jsonObject.get("check_pay").getAsString());
                                    //根据下单结果和初始化时的开关选择支付渠道，渠道未初始化时先初始化再支付
                                    if (isThridPartyPay && (FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {
                                        //第三方渠道已初始化，直接支付
                                        LogUtil.i(TAG, "mThridPartyPlatform.charge");
                                        // With either switch open, valroVanInit already
                                        // initialised the third party, so orderAndPay receives the
                                        // extended order JSON directly.
                                        mThridPartyPlatform.orderAndPay(context, jsonObject, onChargeListener);
                                    } else if (isThridPartyPay && !(FusionSdkContext.initResult.isOpenLogin() || FusionSdkContext.initResult.isOpenPay())) {
                                        //第三方渠道未初始化，先初始化再支付
                                        LogUtil.i(TAG, "mThridPartyPlatform.init and charge");
                                        // Neither switch is open, so the third party was skipped
                                        // at startup. It is initialised now and pays on success,
                                        // and an init failure goes to the charge listener.
                                        mThridPartyPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {
                                            @Override
                                            public void onSuccess() {
                                                mThridPartyPlatform.orderAndPay(context, jsonObject, onChargeListener);
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String errorMsg) {
                                                if (onChargeListener != null) {
                                                    onChargeListener.onFailure(errorCode, errorMsg);
                                                }
                                            }
                                        });
                                    } else if (!isThridPartyPay && !(FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay())) {
                                        //默认渠道已初始化，直接支付
                                        LogUtil.i(TAG, "mValroVanPlatform.charge");
                                        // The default platform was initialised at startup unless
                                        // both switches were open.
                                        mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
                                    } else if (!isThridPartyPay && (FusionSdkContext.initResult.isOpenLogin() && FusionSdkContext.initResult.isOpenPay())) {
                                        //默认渠道未初始化，先初始化再支付
                                        LogUtil.i(TAG, "mValroVanPlatform.init and charge");
                                        // Both switches are open, so the default platform was
                                        // skipped at startup and is initialised before paying.
                                        mDefaultPlatform.init((Activity) context, mParamProperties, new CallbackHandler.OnInitListener() {
                                            @Override
                                            public void onSuccess() {
                                                mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String errorMsg) {
                                                if (onChargeListener != null) {
                                                    onChargeListener.onFailure(errorCode, errorMsg);
                                                }
                                            }
                                        });
                                    } else {
                                        LogUtil.i(TAG, "没有找到可用的充值方法");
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
                            });
                        }
                    });
                }
            } catch (Exception e) {
                // An exception caught here is wrapped as code -106, with the call's arguments kept
                // as the wrapper's detail. The listener gets the wrapper's getErrorCode and
                // getMessage.
                e.printStackTrace();
                ValroVanFusionException valrovanFusionE = new ValroVanFusionException(-106, "下单参数解析失败",
                        "valroVanCharge, orderId = " + orderId +
                        ", goodName = " + goodName + ", amount = " + amount +
                        ", serverNo = " + serverNo + ", roleName = " + roleName + ", roleLevel = " +
                        rolelevel + ", isFixed = " + isFixed + ", extendsion = " + extension, e);
                if (onChargeListener != null) {
                    onChargeListener.onFailure(valrovanFusionE.getErrorCode(), valrovanFusionE.getMessage());
                }
            }
        } else {
            // No server order is placed in a plain build. Besides the cp_ keys, the JSON carries
            // gold, ext and order_id, which repeat amount, extension and orderId.
            final JsonObject jsonObject = new JsonObject();
            //参数判空处理
            jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
            jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
            jsonObject.addProperty("cp_amount", amount);
            jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
            jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
            jsonObject.addProperty("cp_rolelevel", rolelevel == null ? "" : rolelevel);
            jsonObject.addProperty("cp_isFixed", isFixed);
            jsonObject.addProperty("gold", amount);
            jsonObject.addProperty("ext", extension == null ? "" : extension);
            jsonObject.addProperty("order_id", orderId == null ? "" : orderId);
            // A plain build has only the default platform, so it pays directly.
            mDefaultPlatform.orderAndPay(context, jsonObject, onChargeListener);
        }
    }

    /**
     * 退出登录，供CP调用
     */
    public void valroVanLogout(final Activity context) {
        LogUtil.i(TAG, "valroVanLogout");
        // A repackaged build needs a successful server init here, because the login switch is read
        // from initResult; otherwise the call does nothing.
        if (!isRepackage || FusionSdkContext.isInitSucc()) {
            if (isRepackage && FusionSdkContext.initResult.isOpenLogin()) {
                // Logout goes to the third party only when a repackaged build's server routes
                // login there; every other case uses the default platform.
                mThridPartyPlatform.logout(context);
            } else {
                mDefaultPlatform.logout(context);
            }
            // Clearing curUserId and stopping online-time reporting happen only when a platform
            // logout was issued.
            FusionSdkContext.curUserId = null;
            OnlineTimeTask.exit();
        }
    }

    /**
     * 游戏退出接口
     */
    public void ValroVanExit(final Activity context, final CallbackHandler.OnExitListener onExitListener) {
        // Platform exit runs on the UI thread. In a repackaged build only the third-party platform
        // handles it, not the default one.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "ValroVanExit");
                if (isRepackage) {
                    mThridPartyPlatform.exit(context, onExitListener);
                } else {
                    mDefaultPlatform.exit(context, onExitListener);
                }
            }
        });
        // This runs on the calling thread right after the exit is posted, so online-time reporting
        // can stop before the platform exit runs.
        OnlineTimeTask.exit();
    }

    /**
     * 角色信息上报
     */
    public void setRoleData(final Context context, final GameRoleBean gameRole) {
        LogUtil.i(TAG, "setRoleData, type = " + gameRole.getType());
        //在上报角色信息时，保存此serverId，支付时优先使用
        if (null != gameRole) {
            // The server id is stored even when the report below is refused.
            mServerId = gameRole.getServer_id();
        }

        //未初始化时拒绝访问上报接口
        if (FusionSdkContext.initResult == null && isRepackage) {
            // A refusal is reported through CallbackHandler.onLoginFailure with -104.
            CallbackHandler.onLoginFailure(-104, "sdk未初始化");
        } else if (isRepackage) {
            // In a repackaged build the role info goes to CollectInfoManager and to the
            // third-party platform; the default platform does not receive it.
            CollectInfoManager.getInstance().collectGameRoleInfo(context, gameRole, null);
            mThridPartyPlatform.setRoleData(context, gameRole);
            //类型为3时开始上报在线时长
            if ("3".equals(gameRole.getType())) {
                // Started with the value getAlive returns from the server init result. Each
                // uploadTime callback sends onlineTime with this role's id and server id, and the
                // reply is ignored.
                OnlineTimeTask.start(FusionSdkContext.initResult.getAlive(), new OnlineTimeManager.TimeoutListener() {
                    @Override
                    public void uploadTime(final long onlineTime) {
                        OnlineTimeManager.getInstance().upload(context, new IResponse<UploadOnlineResponse>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(UploadOnlineResponse t) {

                            }

                            @Override
                            public void onError(ValroVanFusionException e) {

                            }
                        }, gameRole.getRoleid(), gameRole.getServer_id(), onlineTime);
                    }
                });
            }
        } else {
            // A plain build sends role data only to the default platform, with no collection
            // upload and no online-time task.
            mDefaultPlatform.setRoleData(context, gameRole);
        }
    }

    /**
     * Lifecycle callbacks go to the default platform in every build, and also to the third-party
     * platform when the build is repackaged.
     */
    public void onCreate(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onCreate(context);
            mThridPartyPlatform.onCreate(context);
        } else {
            mDefaultPlatform.onCreate(context);
        }
    }

    /**
     * Pairs with onStart: online-time reporting paused here is resumed there.
     */
    public void onStop(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onStop(context);
            mThridPartyPlatform.onStop(context);
        } else {
            mDefaultPlatform.onStop(context);
        }
        //游戏不在前台时，取消所有网络请求
        OkHttpAsyncTask.stopAllHttpTask();
        //游戏切到后台的时候，暂停上报在线时长
        OnlineTimeTask.pause();
    }

    /**
     * curUserId is cleared before the platforms are destroyed, as the logout path also does.
     */
    public void onDestroy(Activity context) {
        //游戏退出时，把登陆成功的标志位置空
        FusionSdkContext.curUserId = null;
        if (isRepackage) {
            mDefaultPlatform.onDestroy(context);
            mThridPartyPlatform.onDestroy(context);
        } else {
            mDefaultPlatform.onDestroy(context);
        }
        //游戏关闭时，结束上报在线时长的timer
        OnlineTimeTask.exit();
    }

    public void onResume(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onResume(context);
            mThridPartyPlatform.onResume(context);
        } else {
            mDefaultPlatform.onResume(context);
        }
    }

    public void onPause(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onPause(context);
            mThridPartyPlatform.onPause(context);
        } else {
            mDefaultPlatform.onPause(context);
        }
    }

    /**
     * Online-time reporting resumes only after the platforms are started.
     */
    public void onStart(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onStart(context);
            mThridPartyPlatform.onStart(context);
        } else {
            mDefaultPlatform.onStart(context);
        }
        //游戏回到前台的时候，恢复上报在线时长
        OnlineTimeTask.resume();
    }

    public void onRestart(Activity context) {
        if (isRepackage) {
            mDefaultPlatform.onRestart(context);
            mThridPartyPlatform.onRestart(context);
        } else {
            mDefaultPlatform.onRestart(context);
        }
    }

    public void onNewIntent(Intent intent) {
        if (isRepackage) {
            mDefaultPlatform.onNewIntent(intent);
            mThridPartyPlatform.onNewIntent(intent);
        } else {
            mDefaultPlatform.onNewIntent(intent);
        }
    }

    /**
     * Activity results follow the same fan-out as the other lifecycle calls.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (isRepackage) {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
            mThridPartyPlatform.onActivityResult(requestCode, resultCode, data);
        } else {
            mDefaultPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 在网页浮层中打开指定url
     */
    public void valrovanOpenWeb(final Activity activity, final String url) {
        // In a plain build the url opens directly. In a repackaged build the choice between
        // redirect and direct opening runs on the UI thread.
        if (isRepackage) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //初始化成功时先获取自动登录的url，否则直接使用原url打开浮层
                    if (FusionSdkContext.isInitSucc()) {
                        // NetMsgHandler builds the request from the caller's url, and the URL in
                        // the reply is opened in its place.
                        new OkHttpAsyncTask<>(new IResponse<RediretUrlResponse>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(RediretUrlResponse t) {
                                FloatWebViewActivity.start(activity, t.data.getUrl());
                            }

                            @Override
                            public void onError(ValroVanFusionException e) {
                                // After any request error the caller's url still opens, following
                                // a short toast.
                                Toast.makeText(activity, "自动登录失败", Toast.LENGTH_SHORT).show();
                                FloatWebViewActivity.start(activity, url);
                            }
                        }, RediretUrlResponse.class, activity).execute(
                                NetMsgHandler.createRedirectUrlRequest(url));
                    } else {
                        FloatWebViewActivity.start(activity, url);
                    }
                }
            });
        } else {
            FloatWebViewActivity.start(activity, url);
        }
    }
}
