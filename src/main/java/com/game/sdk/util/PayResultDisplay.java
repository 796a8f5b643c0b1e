/*
 * Static helpers for the payment SDK. dispatchResponse parses a server JSON reply and routes it to
 * a ResponseCallback by comparing its code, and showError picks the toast text. showSuccess and
 * showFailure clear the shared PaymentState.isPaying flag, report to ChargeActivity's static
 * listener and close the charge screen. loadChannelMetaData fills YTAppService's static appId,
 * gameId, agentId, clientId and clientKey from manifest meta-data, and signWithClientKey reads
 * clientKey, so the metadata must be loaded before signing.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.ChannelHelper;
import com.game.sdk.YTAppService;
import com.game.sdk.callback.ResponseCallback;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ServerResponse;
import com.game.sdk.pay.PaymentState;
import com.game.sdk.ui.ChargeActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultDisplay {
    
    public static String getUserAgent(Context context){
        
        // The WebView exists only to read its default user-agent string; WebViews must be
        // constructed on the main thread, so call this from there.
        WebView wv=new WebView(context);
        wv.layout(0, 0, 0, 0);
        WebSettings ws=wv.getSettings();
        String userAgent=ws.getUserAgentString();
        Logger.msg(userAgent);
        return userAgent;
    }
    
    /**
     * Double MD5: hashes the input with the literal suffix "float", then hashes that digest
     * followed by YTAppService.clientKey, which string concatenation turns into "null" if
     * loadChannelMetaData has not set it.
     */
    public static String signWithClientKey(String _key) {
        // 这里调用MD5串
        String key1 = Md5Util.md5(_key + "float");
        // 这里调用MD5串
        return Md5Util.md5(key1 + YTAppService.clientKey);
    }

    // 判断结果 成功或者 失败

    public static void dispatchResponse(int code, String result,
            ResponseCallback mCallback) {
        // 关闭进度条
        if (LoadingDialog.isShowing()) {
            // A failed dismiss is swallowed so the callback below is still reached.
            try {
                LoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty body goes to onFailure with no parsed response, so callers must accept
        // null there.
        if (StringUtils.isEmpty(result)) {
            mCallback.onFailure(null);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                ServerResponse response = new ServerResponse();
                response.parseJson(json);
                // Success means the parsed code equals the code passed in: with code 1, a reply
                // parsing to code 1 goes to onSuccess and one parsing to code 0 goes to onFailure
                // with that response.
                if (response.code == code) {
                    mCallback.onSuccess(response);
                } else {
                    mCallback.onFailure(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mCallback.onFailure(null);
            }
        }
    }

    /**
     * Prefers the server's message, and falls back to msg when there is no response or its message
     * is null or empty.
     */
    public static void showError(Context context, String msg,
            ServerResponse result) {
        if (result != null) {
            if (result.message == null || result.message.equals("")) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showFailure(String msg, double amountTotal,
            Activity activity) {
        // The flag is cleared before the listener runs, so the listener sees the payment as
        // finished; paymentListener is static and must be set before this is called.
        PaymentState.isPaying = false;
        PaymentErrorMsg e = new PaymentErrorMsg();
        e.code = -1;
        // Failures are always reported with code -1; a null or empty msg is replaced by a fixed
        // default text.
        e.msg = StringUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        e.money = amountTotal;
        ChargeActivity.paymentListener.paymentError(e);
        activity.finish();
        ActivityStack.getInstance().removeActivity("ChargeActivity");
    }

    /**
     * 加载渠道及应用元数据
     * 
     * @param context
     */
    public static void loadChannelMetaData(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Read before the manifest so a non-empty channel can override HS_AGENT below.
            String channel = ChannelHelper.getChannel(context);
            Log.e("channel:=======================", channel);
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so a missing or zero HS_APPID becomes
                // "-1", while HS_APPID=1005 gives "1005"; HS_GAMEID follows the same rule.
                YTAppService.appId = (bundle.getInt("HS_APPID") != 0 ? bundle
                        .getInt("HS_APPID") : -1)
                        + "";
                YTAppService.gameId = (bundle.getInt("HS_GAMEID") != 0 ? bundle
                        .getInt("HS_GAMEID") : -1)
                        + "";
                YTAppService.agentId = bundle.getString("HS_AGENT");
                // HS_CLIENTID has no -1 fallback, so a missing key yields "0".
                YTAppService.clientId = bundle.getInt("HS_CLIENTID") + "";
                YTAppService.clientKey = bundle.getString("HS_CLIENTKEY");
                // A non-empty channel from ChannelHelper replaces the HS_AGENT value read just
                // above.
                if (channel != null && !"".equals(channel)) {
                    YTAppService.agentId = channel;
                }
                Logger.msg("SDKLOG_____>appid：" + YTAppService.appId + "    gameid:"
                        + YTAppService.gameId);
                Logger.msg("agentid:" + YTAppService.agentId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 成功时调用
     * 
     * @param msg
     * @param money
     * @param activity
     */
    public static void showSuccess(String msg, double money,
            Activity activity) {
        // Follows the same order as showFailure: the flag is cleared, the listener gets the
        // message and money through paymentSuccess, then the activity is closed and removed from
        // ActivityStack.
        PaymentState.isPaying = false;
        PaymentCallbackInfo d = new PaymentCallbackInfo();
        d.msg = StringUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        d.money = money;
        ChargeActivity.paymentListener.paymentSuccess(d);
        activity.finish();
        ActivityStack.getInstance().removeActivity("ChargeActivity");
    }

    /*
     * 判断是否安装了微信客户端
     */
    public static boolean isWechatInstalled(Context mContext) {
        // Walks every installed package for an exact match on com.tencent.mm, and returns false
        // when the list is null or has no match.
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
