/*
 * Receives Heepay service messages for HeeQuickPayActivity. Message 1048581 starts the payment,
 * message 1048579 carries the bill result shown on the activity, and other messages are ignored.
 */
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
    int billStatus = -2;
    switch (msg.what)
    {
    case 1048581: 
      this.activity.startPay();
      break;
    case 1048579: 
      // payment result; -2 when the result cannot be parsed
      try
      {
        billStatus = new JSONObject(msg.obj.toString()).getInt("bill_status");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // A status of 1 shows success and 0 leaves through PayExit. Anything else, including the
      // unparsed -2, shows failure.
      if (billStatus == 1) {
        PayResultDisplay.showSuccess("支付成功", this.activity.money, this.activity);
      } else if (billStatus == 0) {
        PayExit.exitPay(this.activity.exitMessage, this.activity.money, this.activity);
      } else {
        PayResultDisplay.showFailure("支付失败", this.activity.money, this.activity);
      }
      break;
    }
  }
}
