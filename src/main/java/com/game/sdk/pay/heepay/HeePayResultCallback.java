/*
 * Handles the server's reply to a Heepay pay request. It reads the token id, order id and agent id
 * from the JSON data and checks that each is non-empty. It then passes them to HeepayPlugin.pay as
 * one comma-separated string; otherwise it shows a failure dialog on the activity.
 */
package com.game.sdk.pay.heepay;

import android.widget.Toast;

import com.game.sdk.callback.ResponseCallback;
import com.game.sdk.domain.ServerResponse;
import com.game.sdk.util.PayResultDisplay;
import com.heepay.plugin.api.HeepayPlugin;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class HeePayResultCallback
  implements ResponseCallback
{
  final HeePayActivity activity;
  
  HeePayResultCallback(HeePayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(ServerResponse result)
  {
    String data = result.data;
    if (!StringUtils.isEmpty(data)) {
      try
      {
        JSONObject json = new JSONObject(data);
        // getString throws JSONException when a key is missing, which goes to the catch below
        // rather than to the empty checks.
        String token_id = json.getString("c");
        String order_id = json.getString("a");
        String heepay_agentid = json.getString("b");
        if (StringUtils.isEmpty(token_id)) {
          PayResultDisplay.showFailure("tokenId is null", this.activity.money, this.activity);
        } else if (StringUtils.isEmpty(order_id)) {
          PayResultDisplay.showFailure("orderid is null", this.activity.money, this.activity);
        } else if (StringUtils.isEmpty(heepay_agentid)) {
          PayResultDisplay.showFailure("heepeyagentid is null", this.activity.money, this.activity);
        } else {
          // The order is token, agent id, order id, pay type: token "t1", agent "a9", order "o5"
          // and type "30" give "t1,a9,o5,30".
          StringBuilder payInfo = new StringBuilder();
          payInfo.append(token_id);
          payInfo.append(",");
          payInfo.append(heepay_agentid);
          payInfo.append(",");
          payInfo.append(order_id);
          payInfo.append(",");
          payInfo.append(this.activity.payType);
          // For type "30", the plugin is called only when WeChat is installed.
          if ("30".equals(this.activity.payType) && !PayResultDisplay.isWechatInstalled(this.activity)) {
            PayResultDisplay.showFailure("没有安装好微信，亲", this.activity.money, this.activity);
          } else {
            HeepayPlugin.pay(this.activity, payInfo.toString());
          }
        }
      }
      catch (JSONException e)
      {
        // A parse error shows only a toast, leaving the activity open without a result dialog.
        Toast.makeText(this.activity.context, "result.data 转化异常", Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    } else {
      PayResultDisplay.showFailure("请求微信失败", this.activity.money, this.activity);
    }
  }
  
  @Override
  public void onFailure(ServerResponse r)
  {
    PayResultDisplay.showFailure("请求微信失败", this.activity.money, this.activity);
  }
}
