/*
 * Builds the payment screen model from a PayChannelListResponse. parse copies the top-level amount
 * and text values, then turns each payment entry into a ChannelInfo with a name, identify code,
 * remarks, sdk flag and icon. Icons are looked up through ResourcesUtil by matching identify
 * against the PAY_TYPE constants. Fields are set only inside parse and exposed through getters, so
 * callers cannot change them.
 */
package com.valrovan.official.vo;

import android.content.Context;

import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 支付渠道对象 <br>
 */
public class PayChannel {
    public static final String PAY_TYPE_ALIPAY = "alipay";//支付宝支付
    public static final String PAY_TYPE_ALIPAY_WAP = "alipay_wap";//支付宝wap支付
    public static final String PAY_TYPE_WECHAT = "heepay";//微信支付
    public static final String PAY_TYPE_WECHAT_WAP = "heepay_wap";//微信wap支付
    public static final String PAY_TYPE_UPACP = "upacp";//银联支付
    public static final String PAY_TYPE_UPACP_WAP = "upacp_wap";//银联wap支付
    public static final String PAY_TYPE_YEEPAY = "yeepay";//易宝支付
    public static final String PAY_TYPE_YEEPAY_WAP = "yeepay_wap";//易宝wap支付

    private int lnCoin;
    private int lnGive;
    private String lnCoinText;
    private String lnTips;
    /**
     * Null, not empty, when the response has no payment list, so callers that iterate it must
     * check for null first.
     */
    private List<ChannelInfo> channelList;

    public int getLnCoin() {
        return lnCoin;
    }

    public int getLnGive() {
        return lnGive;
    }

    public String getLnCoinText() {
        return lnCoinText;
    }

    public String getLnTips() {
        return lnTips;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public static class ChannelInfo {
        private String name;

        private String identify;

        private String remarks;

        private boolean sdk;

        /**
         * Stays 0 when identify matches none of the PAY_TYPE constants, because parse then leaves
         * it at the int default.
         */
        private int iconResId;

        public String getName() {
            return name;
        }

        public String getIdentify() {
            return identify;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean isSdk() {
            return sdk;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Reads payChannelRsp.data without a null check. The output list keeps the server's order,
     * with one ChannelInfo per payment item.
     */
    public static PayChannel parse(Context context, PayChannelListResponse payChannelRsp) {
        PayChannel channel = new PayChannel();
        channel.lnCoin = payChannelRsp.data.ln_coin;
        channel.lnGive = payChannelRsp.data.ln_give;
        channel.lnCoinText = payChannelRsp.data.ln_coin_text;
        channel.lnTips = payChannelRsp.data.ln_tips;
        if (null != payChannelRsp.data.payment) {
            // Presized to the payment count, and the loop reads that size once before it starts.
            channel.channelList = new ArrayList<PayChannel.ChannelInfo>(payChannelRsp.data.payment.size());
            for (int i = 0, size = payChannelRsp.data.payment.size(); i < size; i++) {
                PayChannel.ChannelInfo payChannel = new PayChannel.ChannelInfo();
                PayChannelListResponse.Payment channelData = payChannelRsp.data.payment.get(i);
                payChannel.identify = channelData.identify;
                // Only the exact string "1" sets sdk true; null or any other value gives false.
                payChannel.sdk = "1".equals(channelData.is_sdk);
                payChannel.name = channelData.name;
                payChannel.remarks = channelData.remarks;
                // 填充图标
                if (PAY_TYPE_YEEPAY.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_yee");
                } else if (PAY_TYPE_ALIPAY.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_alipay");
                } else if (PAY_TYPE_WECHAT.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_wechat");
                } else if (PAY_TYPE_UPACP.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_uppay");
                } else if (PAY_TYPE_YEEPAY_WAP.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_yee");
                } else if (PAY_TYPE_ALIPAY_WAP.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_alipay_wap");
                } else if (PAY_TYPE_WECHAT_WAP.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_wechat");
                } else if (PAY_TYPE_UPACP_WAP.equals(payChannel.getIdentify())) {
                    payChannel.iconResId = ResourcesUtil.getInstance(context).getDrawable("ln_pay_uppay");
                }
                channel.channelList.add(payChannel);
            }
        }
        return channel;
    }
}
