/*
 * Issues payment network requests (order list, pay channels, and order creation for web, UP and
 * Ali pay) and checks amounts typed by the user. Every request method first calls checkInitSucc,
 * which fails the listener at once unless initialization has finished. Otherwise the method builds
 * a request through NetMsgHandler and runs it on an OkHttpAsyncTask that reports to the listener.
 * The class keeps no state beyond its lazily created singleton.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.AliPayOrderResponse;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.OrderListResponse;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.PayChannel;

public class PayManager {
    private static PayManager sInstance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (sInstance == null)
            sInstance = new PayManager();

        return sInstance;
    }

    /**
     * Fixed page size for getOrderList; callers choose only the page number.
     */
    private static final int PAGE_SIZE = 10;

    /** 获取订单列表 */
    public void getOrderList(Context context, int pageNum, final IResponse<OrderListResponse> listener) {
        // On failure checkInitSucc has already sent onError to the listener, so the method just
        // returns without starting a task.
        if (!checkInitSucc(listener)) {
            return;
        }

        OkHttpAsyncTask<OrderListResponse> task =
                new OkHttpAsyncTask<OrderListResponse>(listener, OrderListResponse.class, context);
        task.execute(new BaseRequest[] {NetMsgHandler.createGetOrderListRequest(pageNum, PAGE_SIZE)});
    }

    /** 获取支付渠道列表 */
    public void getPayChannelList(final Context context, long money,
            final IResponse<PayChannel> listener) {
        if (!checkInitSucc(listener)) {
            return;
        }

        // The listener expects PayChannel rather than the raw response. An adapter listener
        // therefore receives PayChannelListResponse and forwards the result of PayChannel.parse.
        // The adapter's onStart is empty, so the caller's listener gets no start notification.
        OkHttpAsyncTask<PayChannelListResponse> task =
                new OkHttpAsyncTask<PayChannelListResponse>(
                        new IResponse<PayChannelListResponse>() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(PayChannelListResponse t) {
                                // The caller's listener may be null, in which case results and
                                // errors are dropped.
                                if (listener != null) {
                                    listener.onComplete(PayChannel.parse(context, t));
                                }
                            }

                            @Override
                            public void onError(ValroVanException e) {
                                if (listener != null)
                                    listener.onError(e);
                            }
                        }, PayChannelListResponse.class, context);
        task.execute(new BaseRequest[] {NetMsgHandler.createGetPayChannelRequest(money)});

    }

    /** 网页支付下单 */
    public void doWebOrderRequest(Context context, String orderId, String goodName,
            long amount, String payIdentify, String serverNo, String roleName, String level,
            String extension, IResponse<WebOrderResponse> listener) {
        if (!checkInitSucc(listener)) {
            return;
        }

        OkHttpAsyncTask<WebOrderResponse> task =
                new OkHttpAsyncTask<WebOrderResponse>(listener, WebOrderResponse.class, context);
        // Web orders use createWebOrderRequest, while UP and Ali pay share createSdkOrderRequest
        // through doCommonPayOrderRequest.
        task.execute(new BaseRequest[] {NetMsgHandler.createWebOrderRequest(orderId, goodName, amount,
                payIdentify, serverNo, roleName, level, extension)});
    }

    public void doUPPayOrderRequest(Context context, String orderId, String goodName,
            long amount, String payIdentify, String serverNo, String roleName, String level,
            String extension, IResponse<UPPayOrderResponse> listener) {
        // Passing UPPayOrderResponse.class fixes T, so the task and the listener agree on the
        // response type.
        doCommonPayOrderRequest(context, orderId, goodName, amount, payIdentify, serverNo, roleName,
                level, extension, listener, UPPayOrderResponse.class);
    }

    public void doAliPayOrderRequest(Context context, String orderId, String goodName,
            long amount, String payIdentify, String serverNo, String roleName, String level,
            String extension, IResponse<AliPayOrderResponse> listener) {
        doCommonPayOrderRequest(context, orderId, goodName, amount, payIdentify, serverNo, roleName,
                level, extension, listener, AliPayOrderResponse.class);
    }

    /**
     * 校验金额是否有效, true表示有效, false无效
     */
    public Pair<Boolean, String> checkMoneyValid(String amount) {
        try {
            // Multiplies by 100 and rounds to whole fen. "12.34" gives 1234. "0.004" gives 0 and
            // "-5" gives -500, and both are rejected. "NaN" parses, but Math.round turns it into
            // 0, so it is rejected too.
            long moneyInt = Math.round(Double.parseDouble(amount) * 100); // 单位为分
            if (moneyInt > 0) {
                // On success the second element is the amount in fen as a string; otherwise it is
                // a message for the user.
                return new Pair<Boolean, String>(true, String.valueOf(moneyInt));
            } else {
                return new Pair<Boolean, String>(false, "充值金额必须大于0");
            }
        } catch (Exception e) {
            // Any parse failure, including a null or non-numeric string, ends up here and is
            // reported as invalid rather than thrown.
            e.printStackTrace();
            return new Pair<Boolean, String>(false, "请输入有效的价格");
        }
    }

    /**
     * 检查初始化是否成功, true表示成功, false表示失败
     */
    public boolean checkInitSucc(IResponse<?> listener) {
        // 2 表示初始化成功
        if (ValroVanContext.initStatus != 2) {
            // The listener receives onError with NotInitException on the calling thread, before
            // any task exists.
            if (listener != null) {
                listener.onError(new NotInitException(-104));
            }
            return false;
        }
        return true;
    }

    /**
     * 通用生成订单的网络请求
     */
    public <T extends BaseResponse> void doCommonPayOrderRequest(Context context, String orderId,
            String goodName, long amount, String payIdentify, String serverNo, String roleName,
            String level, String extension, final IResponse<T> listener, Class<T> tClass) {
        if (!checkInitSucc(listener)) {
            return;
        }
        // The listener goes straight to the task, so its callbacks come from OkHttpAsyncTask
        // directly, unlike the adapter in getPayChannelList.
        OkHttpAsyncTask<T> task =
                new OkHttpAsyncTask<T>(listener, tClass, context);
        task.execute(new BaseRequest[] {NetMsgHandler.createSdkOrderRequest(orderId, goodName, amount,
                payIdentify, serverNo, roleName, level, extension)});
    }

}
