/*
 * Async request task for the standard Heepay pay request. On completion it hands the raw response
 * string and the stored callback to PayResultDisplay.dispatchResponse.
 */
package com.game.sdk.pay.heepay;

import com.game.sdk.callback.ResponseCallback;
import com.game.sdk.util.AsyncRequestTask;
import com.game.sdk.util.PayResultDisplay;

final class HeePayResultTask
  extends AsyncRequestTask
{
  final ResponseCallback callback;
  
  HeePayResultTask(ResponseCallback callback)
  {
    this.callback = callback;
  }
  
  protected void handleResult(String result)
  {
    PayResultDisplay.dispatchResponse(1, result, this.callback);
  }
  
  @Override
  protected void onPostExecute(Object o)
  {
    handleResult((String)o);
  }
}
