/*
 * doPay builds Alipay's quoted key="value" order string and signs it with SHA1withRSA, using the
 * Base64 PKCS#8 key passed in. It runs PayTask.pay on a new thread because that call blocks. The
 * result string is reduced to its resultStatus and mapped to success, cancel or failure. finish
 * then posts the outcome to the main thread, reports it and closes the Activity passed in. A
 * signing failure skips the pay call and reports through the same finish path.
 */
package com.valrovan.official.sdkpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * 支付宝客户端支付: signs the order with the RSA key the server sent for it and hands it to
 * Alipay's SDK; the SDK's answer reaches CallbackHelper and the pay screen closes.
 */
public class AliPayAssist {
    /** 支付成功 */
    private static final String STATUS_SUCCESS = "9000";
    /** 用户取消 */
    private static final String STATUS_CANCEL = "6001";

    private final Activity mActivity;
    private final String mPartner;
    private final String mSeller;
    private final String mPrivateKey;
    private final String mNotifyUrl;
    private final String mCallbackUrl;

    /**
     * Private; instances come from newInstance, and the Activity given here is the one finished
     * after payment.
     */
    private AliPayAssist(Activity activity, String partner, String seller, String privateKey,
                         String notifyUrl, String callbackUrl) {
        mActivity = activity;
        mPartner = partner;
        mSeller = seller;
        mPrivateKey = privateKey;
        mNotifyUrl = notifyUrl;
        mCallbackUrl = callbackUrl;
    }

    public static AliPayAssist newInstance(Activity activity, String partner, String seller, String privateKey,
                                           String notifyUrl, String callbackUrl) {
        return new AliPayAssist(activity, partner, seller, privateKey, notifyUrl, callbackUrl);
    }

    /**
     * @param amount 金额，单位分
     */
    public void doPay(String orderId, String subject, String body, final long amount) {
        final String payInfo;
        try {
            String orderInfo = getOrderInfo(orderId, subject, body, amount);
            // The signature covers the order string exactly as built, and sign and sign_type are
            // appended after it. The signature is URL-encoded because Base64 can contain '+', '/'
            // and '='.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            e.printStackTrace();
            finish(false, -106, "支付宝订单签名失败", amount);
            return;
        }
        // PayTask.pay blocks until Alipay answers, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks Alipay's SDK to show its loading view during the call.
                String status = resultStatus(new PayTask(mActivity).pay(payInfo, true));
                if (STATUS_SUCCESS.equals(status)) {
                    finish(true, 0, null, amount);
                } else if (STATUS_CANCEL.equals(status)) {
                    finish(false, -102, "已取消充值", amount);
                } else {
                    // Any other status, including null when resultStatus is missing, counts as
                    // failure with code -106.
                    finish(false, -106, "充值失败", amount);
                }
            }
        }).start();
    }

    private String getOrderInfo(String orderId, String subject, String body, long amount) {
        // total_fee is in yuan with two decimals: amount 1999 fen gives 1999 / 100.0 = 19.99,
        // written "19.99". Locale.US keeps a dot as the decimal separator whatever the device
        // locale.
        return "partner=\"" + mPartner + "\"&seller_id=\"" + mSeller + "\"&out_trade_no=\"" + orderId
                + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
                + String.format(Locale.US, "%.2f", amount / 100.0) + "\"&notify_url=\"" + mNotifyUrl
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"&return_url=\"" + mCallbackUrl + "\"";
    }

    private String sign(String content) throws Exception {
        // The key is trimmed before decoding, and Base64.DEFAULT also accepts line breaks inside
        // it.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(mPrivateKey.trim(), Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        // NO_WRAP keeps the signature on one line so it fits in the pay string.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /** resultStatus={9000};memo={...};result={...} */
    private static String resultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    // e.g. the part resultStatus={6001} yields "6001"; a null result, or no part
                    // of that shape, returns null.
                    return part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
        return null;
    }

    /**
     * Called from the pay thread or the main thread; posting keeps the listener calls and
     * Activity.finish on the main thread.
     */
    private void finish(final boolean success, final int errorCode, final String msg, final long amount) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    PayResult result = new PayResult();
                    result.setAmount(amount);
                    // Success carries the amount in fen and the Alipay channel identifier; a
                    // failure carries only its code and message.
                    result.setPayIdentify(PayChannel.PAY_TYPE_ALIPAY);
                    CallbackHelper.onChargeSuccess(result);
                } else {
                    CallbackHelper.onChargeFailure(errorCode, msg);
                }
                // The pay screen closes on success, cancel and failure alike, after the listener
                // has been called.
                mActivity.finish();
            }
        });
    }
}
