/*
 * Drives the payment screen: it loads the payment channels for an amount, and it places orders
 * through the web, UPPay and Alipay routes via PayManager, handing each server result to the view.
 * Channel loading is gated by the init result held in ValroVanContext and by PayManager's amount
 * check, whose success value is parsed as a long. Each order method passes amount and payIdentify
 * back to the view along with the order data. Every server failure is shown through showError.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.dto.AliPayOrderResponse;
import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.PayManager;
import com.valrovan.official.rx.IResponse;
import com.valrovan.sdk.util.MCrypt;
import com.valrovan.official.vo.PayChannel;

/**
 * 支付P层实现
 *
 */
public class PayPresenter implements PayContract.Presenter {

    private Context mContext;
    private PayManager mPayManager;
    private PayContract.View mPayChannelView;

    public PayPresenter(Context context, PayContract.View payChannelView) {
        mPayManager = PayManager.getInstance();
        mContext = context;
        mPayChannelView = payChannelView;
    }

    @Override
    public void getPayChannelList(String money) {
        // The pay switch is read only when initialisation succeeded. If it did not, this gate is
        // skipped and the amount check runs as usual.
        if (ValroVanContext.isInitSucc()) {
            if (!ValroVanContext.initResultBean.is_pay) {
                // When payment is switched off, the configured notice is shown and no channels are
                // requested.
                mPayChannelView.onShowNotice(ValroVanContext.initResultBean.pay_notice);
                return;
            }
        }

        // On success, rsl.second is read with Long.parseLong both here and in the callback, which
        // is why rsl is final.
        final Pair<Boolean, String> rsl = mPayManager.checkMoneyValid(money);
        if (!rsl.first) {
            mPayChannelView.showError(rsl.second);
        } else {
            mPayManager.getPayChannelList(mContext, Long.parseLong(rsl.second), new IResponse<PayChannel>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(ValroVanException e) {
                    mPayChannelView.showError(e.getMessage());
                    // A failed channel load reports the error and also closes the screen through
                    // exit.
                    mPayChannelView.exit();
                }

                @Override
                public void onComplete(PayChannel channel) {
                    // The whole PayChannel goes to onGetCoinInfo before its channel list is passed
                    // on with the parsed amount.
                    mPayChannelView.onGetCoinInfo(channel);
                    mPayChannelView.onGetChannelList(Long.parseLong(rsl.second), channel.getChannelList());
                }
            });
        }
    }




    @Override
    public void placeWebOrder(String orderId, String goodName, final long amount, final String payIdentify, String serverNo, String roleName, String level, String extension) {

        // On success the view receives the URL from the response data, together with the amount
        // and payIdentify captured by the callback.
        mPayManager.doWebOrderRequest(mContext, orderId, goodName, amount, payIdentify, serverNo, roleName, level, extension, new IResponse<WebOrderResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(WebOrderResponse t) {
                mPayChannelView.onPlaceWebOrderSucc(t.data.getUrl(), amount, payIdentify);
            }

            @Override
            public void onError(ValroVanException e) {
                mPayChannelView.showError(e.getMessage());
            }
        });

    }

    @Override
    public void placeUPPayOrder(String orderId, String goodName, final long amount, final String payIdentify, String serverNo, String roleName, String level, String extension) {
        mPayManager.doUPPayOrderRequest(mContext, orderId, goodName, amount, payIdentify, serverNo, roleName, level, extension,new IResponse<UPPayOrderResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(ValroVanException e) {
                mPayChannelView.showError(e.getMessage());
            }

            @Override
            public void onComplete(UPPayOrderResponse t) {
                // The transaction number and server mode from the response are passed on with the
                // captured amount and payIdentify.
                mPayChannelView.onPlaceUPPayOrderSucc(t.data.getTn(), t.data.getServerMode(), amount, payIdentify);
            }

        });
    }

    @Override
    public void placeAliPayOrder(String orderId, String goodName, final long amount, final String payIdentify, String serverNo, String roleName, String level, String extension) {
        mPayManager.doAliPayOrderRequest(mContext, orderId, goodName, amount, payIdentify, serverNo, roleName, level, extension, new IResponse<AliPayOrderResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(AliPayOrderResponse t) {
                // Partner, seller email and private key are run through MCrypt.decrypt before
                // being passed on. The order id and both URLs pass through unchanged.
                try {
                    mPayChannelView.onPlaceAliPayOrderSucc(
                            t.data.getOrder_id(),
                            MCrypt.decrypt(t.data.getPartner()),
                            MCrypt.decrypt(t.data.getSeller_email()),
                            MCrypt.decrypt(t.data.getPrivate_key()),
                            t.data.getNotify_url(),
                            t.data.getCallback_url(),
                            amount, payIdentify);
                } catch (Exception e) {
                    // Any exception in this block, whether from decryption or from the view, is
                    // printed and replaced by a fixed message asking the user to contact customer
                    // service. This keeps the failure inside the callback.
                    e.printStackTrace();
                    mPayChannelView.showError("拉起支付页面时出现异常，请联系客服");
                }

            }

            @Override
            public void onError(ValroVanException e) {
                mPayChannelView.showError(e.getMessage());
            }
        });
    }

}
