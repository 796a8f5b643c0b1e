/*
 * Adapts the official ValroVan Api to the ThridPartyPlatform contract by forwarding each call to
 * Api.getInstance() and relaying its callbacks to the game's listeners. Lifecycle and intent
 * methods pass straight through. onCreate installs the user listener, which routes login results
 * either to CallbackHandler or, for repackaged builds, through doFusionSdkLogin with the arguments
 * that getLoginParam turns into a JSON body. Payment reads order fields from a Gson object, starts
 * the official charge and converts its PayResult into the SDK's own type.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.PayResult;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the official ValroVan Api and its callback types onto the ThridPartyPlatform
 * contract and CallbackHandler.
 */
public class ValroVanPlatform extends ThridPartyPlatform {
    /**
     * Builds AppInfo from the client properties ln_appid, ln_appkey and ln_fusion_ver; a missing
     * key yields null from Properties.getProperty and is passed on as is. Init results reach
     * initListener only when it is non-null.
     */
    public void init(Activity activity, Properties clientConf, CallbackHandler.OnInitListener initListener) {
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(clientConf.getProperty("ln_appid"));
        appInfo.setAppSeceret(clientConf.getProperty("ln_appkey"));
        appInfo.setAdVer(clientConf.getProperty("ln_fusion_ver"));
        Api.getInstance().valroVanInit(activity, appInfo, new CallbackHelper.OnInitListener() {
            public void onSuccess() {
                if (initListener != null) {
                    initListener.onSuccess();
                }
            }

            public void onFailure(int errorCode, String msg) {
                if (initListener != null) {
                    initListener.onFailure(errorCode, msg);
                }
            }
        });
    }

    public void login(Activity activity) {
        Api.getInstance().valroVanLogin(activity);
    }

    public void logout(Activity activity) {
        Api.getInstance().valroVanLogout(activity);
    }

    /**
     * Exit choices from the official SDK are relayed one-to-one, and a null listener ignores them.
     */
    public void exit(Activity activity, final CallbackHandler.OnExitListener onExitListener) {
        Api.getInstance().ValroVanExit(activity, new CallbackHelper.OnExitListener() {
            public void onGameExit() {
                if (onExitListener != null) {
                    onExitListener.onGameExit();
                }
            }

            public void onChannelExit() {
                if (onExitListener != null) {
                    onExitListener.onChannelExit();
                }
            }
        });
    }

    /**
     * The two GameRoleBean classes are separate types, so each field is copied across one by one;
     * a field added to one bean must also be copied here.
     */
    public void setRoleData(Context context, GameRoleBean role) {
        com.valrovan.official.vo.GameRoleBean gameRoleBean = new com.valrovan.official.vo.GameRoleBean();
        gameRoleBean.setBalance(role.getBalance());
        gameRoleBean.setChannel(role.getChannel());
        gameRoleBean.setLevel(role.getLevel());
        gameRoleBean.setMount(role.getMount());
        gameRoleBean.setPartyname(role.getPartyname());
        gameRoleBean.setRoleid(role.getRoleid());
        gameRoleBean.setRolename(role.getRolename());
        gameRoleBean.setServer_id(role.getServer_id());
        gameRoleBean.setSex(role.getSex());
        gameRoleBean.setSword(role.getSword());
        gameRoleBean.setType(role.getType());
        gameRoleBean.setVip(role.getVip());
        Api.getInstance().setRoleData(context, gameRoleBean);
    }

    /**
     * Registers the user listener after Api.onCreate; login results reach CallbackHandler only
     * through this listener, so onCreate must run before login.
     */
    public void onCreate(final Activity activity) {
        Api.getInstance().onCreate(activity);
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLogout() {
                CallbackHandler.onLogoutSuccess();
            }

            public void onLoginSuccess(String account, String union_uid, String login_token) {
                if (ValroVanSdk.isRepackage) {
                    // The array order account, union_uid, login_token must match the indexes
                    // getLoginParam reads.
                    ValroVanPlatform.this.doFusionSdkLogin(activity, new String[]{account, union_uid, login_token});
                } else {
                    CallbackHandler.onLoginSuccess(account, union_uid, login_token);
                }
            }

            public void onLoginFailure(int errorCode, String msg) {
                CallbackHandler.onLoginFailure(errorCode, msg);
            }
        });
    }

    public void onStop(Activity activity) {
        Api.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Api.getInstance().onDestroy(activity);
    }

    public void onResume(Activity activity) {
        Api.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Api.getInstance().onPause(activity);
    }

    public void onStart(Activity activity) {
        Api.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        Api.getInstance().onRestart(activity);
    }

    public void onNewIntent(Intent intent) {
        Api.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Api.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs at least three arguments; fewer raise ArrayIndexOutOfBoundsException.
     */
    protected JSONObject getLoginParam(String... userArgs) throws JSONException {
        JSONObject postParam = new JSONObject();
        postParam.put("account", userArgs[0]);
        postParam.put("union_uid", userArgs[1]);
        postParam.put("login_token", userArgs[2]);
        return postParam;
    }

    /**
     * Each listed key must be present, because Gson's JsonObject.get returns null for an absent
     * key and the following getAs call then throws NullPointerException. The "gold" value is read
     * as a long and passed as the charge amount.
     */
    public void parseOrderAndPay(Context context, JsonObject orderObj, final CallbackHandler.OnChargeListener onChargeListener) {
        String ext = orderObj.get("ext").getAsString();
        long amount = orderObj.get("gold").getAsLong();
        String ln_order = orderObj.get("order_id").getAsString();
        String cp_goodName = orderObj.get("cp_goodName").getAsString();
        String cp_serverNo = orderObj.get("cp_serverNo").getAsString();
        String cp_roleName = orderObj.get("cp_roleName").getAsString();
        String cp_rolelevel = orderObj.get("cp_rolelevel").getAsString();
        boolean cp_isFixed = orderObj.get("cp_isFixed").getAsBoolean();
        Api.getInstance().valroVanCharge(context, ln_order, cp_goodName, amount, cp_serverNo, cp_roleName, cp_rolelevel, cp_isFixed, ext, new CallbackHelper.OnChargeListener() {
            public void onSuccess(PayResult payRsl) {
                if (onChargeListener != null) {
                    // The official and SDK PayResult types differ, so only amount and payIdentify
                    // are copied into a new SDK instance.
                    com.valrovan.sdk.vo.PayResult payResultSdk = new com.valrovan.sdk.vo.PayResult();
                    payResultSdk.setAmount(payRsl.getAmount());
                    payResultSdk.setPayIdentify(payRsl.getPayIdentify());
                    onChargeListener.onSuccess(payResultSdk);
                }
            }

            public void onFailure(int errorCode, String msg) {
                if (onChargeListener != null) {
                    onChargeListener.onFailure(errorCode, msg);
                }
            }
        });
    }
}
