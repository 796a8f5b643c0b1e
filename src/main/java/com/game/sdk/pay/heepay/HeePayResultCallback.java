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
    String str = result.data;
    if (!StringUtils.isEmpty(str)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(str);
        String token_id = localJSONObject.getString("c");
        String order_id = localJSONObject.getString("a");
        String heepay_agentid = localJSONObject.getString("b");
        if (StringUtils.isEmpty(token_id)) {
          PayResultDisplay.showFailure("tokenId is null", this.activity.money, this.activity);
        } else if (StringUtils.isEmpty(order_id)) {
          PayResultDisplay.showFailure("orderid is null", this.activity.money, this.activity);
        } else if (StringUtils.isEmpty(heepay_agentid)) {
          PayResultDisplay.showFailure("heepeyagentid is null", this.activity.money, this.activity);
        } else {
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append(token_id);
          localStringBuilder.append(",");
          localStringBuilder.append(heepay_agentid);
          localStringBuilder.append(",");
          localStringBuilder.append(order_id);
          localStringBuilder.append(",");
          localStringBuilder.append(this.activity.payType);
          String str1 = localStringBuilder.toString();
          if ("30".equals(this.activity.payType) && !PayResultDisplay.isWechatInstalled(this.activity)) {
            PayResultDisplay.showFailure("没有安装好微信，亲", this.activity.money, this.activity);
          } else {
            HeepayPlugin.pay(this.activity, str1);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        Toast.makeText(this.activity.context, "result.data 转化异常", 1).show();
        localJSONException.printStackTrace();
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
