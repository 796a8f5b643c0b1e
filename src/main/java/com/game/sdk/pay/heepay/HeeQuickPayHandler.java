package com.game.sdk.pay.heepay;

import android.os.Handler;
import android.os.Message;

import com.game.sdk.pay.PayExit;
import com.game.sdk.util.PayResultDisplay;

import org.json.JSONException;
import org.json.JSONObject;

class HeeQuickPayHandler
  extends Handler
{
  final HeeQuickPayActivity activity;
  
  HeeQuickPayHandler(HeeQuickPayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    int i = -2;
    switch (msg.what)
    {
    case 1048581: 
      this.activity.startPay();
      break;
    case 1048579: 
      // payment result; -2 when the result cannot be parsed
      JSONObject object = null;
      try
      {
        object = new JSONObject(msg.obj.toString());
        i = object.getInt("bill_status");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      if (i == 1) {
        PayResultDisplay.showSuccess("支付成功", this.activity.money, this.activity);
      } else if (i == 0) {
        PayExit.exitPay(this.activity.exitMessage, this.activity.money, this.activity);
      } else {
        PayResultDisplay.showFailure("支付失败", this.activity.money, this.activity);
      }
      break;
    }
  }
}
