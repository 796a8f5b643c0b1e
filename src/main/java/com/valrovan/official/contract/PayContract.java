package com.valrovan.official.contract;

import com.valrovan.official.vo.PayChannel;

import java.util.List;

public interface PayContract {
    interface View extends IBaseView {
        void onShowNotice(String notice);

        void onGetChannelList(long amount, List<PayChannel.ChannelInfo> channelList);

        void onPlaceAliPayOrderSucc(String orderId, String payInfo,
                                    String productId, String productName, String productDesc, String orderOther, long amount, String roleId);

        void onPlaceUPPayOrderSucc(String orderId, String tn, long amount, String roleId);

        void onPlaceWebOrderSucc(String orderId, long amount, String roleId);

        void onGetCoinInfo(PayChannel response);
    }

    interface Presenter extends IBasePresenter {
        void getPayChannelList(String amount);

        void placeAliPayOrder(String roleId, String serverId, long amount,
                              String productName, String productId, String productDesc,
                              String otherInfo, String cporderId);

        void placeWebOrder(String roleId, String serverId, long amount,
                           String productName, String productId, String productDesc,
                           String otherInfo, String cporderId);

        void placeUPPayOrder(String roleId, String serverId, long amount,
                             String productName, String productId, String productDesc,
                             String otherInfo, String cpOrderId);
    }
}
