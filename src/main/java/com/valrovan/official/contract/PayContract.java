/*
 * Pairs the payment screen with its presenter. The presenter fetches the payment channels for an
 * amount and places an order by one of three routes. Each route reports back through its own view
 * callback, which carries the data needed to launch that payment plus the amount and pay
 * identifier.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.PayChannel;

import java.util.List;

public interface PayContract {
    interface View extends IBaseView {
        void onShowNotice(String notice);

        void onGetChannelList(long amount, List<PayChannel.ChannelInfo> channelList);

        void onPlaceAliPayOrderSucc(String orderId, String partner,
                                    String sellerEmail, String privateKey, String notifyUrl, String callbackUrl, long amount, String payIdentify);

        void onPlaceUPPayOrderSucc(String tn, String serverMode, long amount, String payIdentify);

        void onPlaceWebOrderSucc(String url, long amount, String payIdentify);

        void onGetCoinInfo(PayChannel payChannel);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Takes the amount as a string, while onGetChannelList reports it back as a long.
         */
        void getPayChannelList(String amount);

        void placeAliPayOrder(String orderId, String goodName, long amount,
                              String payIdentify, String serverNo, String roleName,
                              String level, String extension);

        void placeWebOrder(String orderId, String goodName, long amount,
                           String payIdentify, String serverNo, String roleName,
                           String level, String extension);

        void placeUPPayOrder(String orderId, String goodName, long amount,
                             String payIdentify, String serverNo, String roleName,
                             String level, String extension);
    }
}
