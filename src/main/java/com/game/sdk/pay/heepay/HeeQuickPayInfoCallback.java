/*
 * Receives the SDK server's quick-pay reply and copies keys "c", "b" and "a" into the activity's
 * tokenId, agentId and billNo. It then continues with the install check. Errors show a message,
 * and most of them also close the activity.
 */
package com.game.sdk.pay.heepay;

import com.game.sdk.callback.ResponseCallback;
import com.game.sdk.domain.ServerResponse;
import com.game.sdk.util.PayResultDisplay;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class HeeQuickPayInfoCallback
  implements ResponseCallback
{
  final HeeQuickPayActivity activity;
  
  HeeQuickPayInfoCallback(HeeQuickPayActivity activity)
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
        this.activity.tokenId = json.getString("c");
        this.activity.agentId = json.getString("b");
        this.activity.billNo = json.getString("a");
        // Runs only after all three keys are read, because a missing key throws before this call.
        this.activity.checkHeepayInstalled();
      }
      catch (JSONException e)
      {
        PayResultDisplay.showError(this.activity.context, "数据转化异常", result);
        this.activity.finish();
        e.printStackTrace();
      }
    } else {
      // Unlike the other error paths, this one leaves the activity open.
      PayResultDisplay.showFailure("服务端异常请稍候重试！", this.activity.money, this.activity);
    }
  }
  
  @Override
  public void onFailure(ServerResponse result)
  {
    PayResultDisplay.showFailure("请求服务器异常", this.activity.money, this.activity);
    this.activity.finish();
  }
}
