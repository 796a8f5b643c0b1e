/*
 * Builds signed JSON order requests for Heepay and posts them asynchronously to the SDK server. A
 * result task hands the raw response to the caller's callback. The two builders set the same
 * fields and differ only in how the pay way is chosen, and both sign last.
 */
package com.game.sdk.pay.heepay;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.ResponseCallback;
import com.game.sdk.domain.OrderRequest2;
import com.game.sdk.util.SignUtils;

public class HeePayRequests
{
  /**
   * payType "30" maps to "heepay" and "22" to "heepayali"; any other value leaves the pay way
   * unset. The time sign uses the current time, so two builds of the same order differ.
   */
  private static Object buildPayRequest(String aid, String bn, String fee, String token_id, String payType)
  {
    OrderRequest2 request = new OrderRequest2();
    request.setAppId(YTAppService.appId);
    request.setFee(fee);
    request.setAid(aid);
    request.setBn(bn);
    request.setClientVersion("" + SignUtils.clientVersion);
    request.setClientType("1");
    request.setGameId("" + YTAppService.gameId);
    request.setTimeSign(SignUtils.timeSign("heepay", System.currentTimeMillis(), YTAppService.appKey));
    if ("30".equals(payType)) {
      request.setPayWay("heepay");
    }
    if ("22".equals(payType)) {
      request.setPayWay("heepayali");
    }
    request.setTokenId(token_id);
    // Must follow every setter, because the signature is computed over the request's sign content
    // and a later change would not be covered.
    request.setSign(SignUtils.sign(request.getSignContent(), YTAppService.appKey));
    return request.toJson();
  }
  
  public static void submitPayRequest(String aid, String bn, String fee, String token_id, Context context, String payType, ResponseCallback callback)
  {
    String json = buildPayRequest(aid, bn, fee, token_id, payType).toString();
    HeePayResultTask task = new HeePayResultTask(callback);
    // Both submit methods post to the same endpoint and differ only in the result task and in how
    // the pay way is built.
    task.execute(context, "http://sdk-server.example/sdk/heepay/heepay.php", json, true, true, true, true);
  }
  
  public static void submitQuickPayRequest(String aid, String bn, String fee, String token_id, String payType, Context context, ResponseCallback callback)
  {
    String json = buildQuickPayRequest(aid, bn, fee, token_id, payType).toString();
    HeeQuickPayResultTask task = new HeeQuickPayResultTask(callback);
    task.execute(context, "http://sdk-server.example/sdk/heepay/heepay.php", json, true, true, true, true);
  }
  
  private static Object buildQuickPayRequest(String aid, String bn, String fee, String token_id, String pay_type)
  {
    OrderRequest2 request = new OrderRequest2();
    request.setAppId(YTAppService.appId);
    request.setFee(fee);
    request.setAid(aid);
    request.setBn(bn);
    request.setClientVersion("" + SignUtils.clientVersion);
    request.setClientType("1");
    request.setGameId("" + YTAppService.gameId);
    request.setTimeSign(SignUtils.timeSign("heepay", System.currentTimeMillis(), YTAppService.appKey));
    // The quick-pay type is sent unchanged as the pay way.
    request.setPayWay(pay_type);
    request.setTokenId(token_id);
    request.setSign(SignUtils.sign(request.getSignContent(), YTAppService.appKey));
    return request.toJson();
  }
}
