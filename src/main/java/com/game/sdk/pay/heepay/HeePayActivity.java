/*
 * Runs a one-shot Heepay payment screen. onCreate copies the order details from the launching
 * Intent into fields, and startPay then shows a loading dialog and sends the pay request through
 * HeePayRequests with a HeePayResultCallback bound to this activity. That callback hands the
 * server's reply to the Heepay plugin. The plugin's outcome returns through onActivityResult,
 * which shows success or failure for the same money amount.
 */
package com.game.sdk.pay.heepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.YTAppService;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PayResultDisplay;

public class HeePayActivity
  extends Activity
{
  /**
   * Read by HeePayResultCallback to build the plugin payment string, and to decide whether WeChat
   * must be installed when its value is "30".
   */
  String payType;
  Context context;
  private String productName;
  private String productDesc;
  private String serverId;
  private String roleId;
  /**
   * Amount from the Intent, 0.0 if absent. It is shown in every result dialog and sent as text, so
   * 6.0 goes out as "6.0".
   */
  double money;
  private String callbackUrl;
  private String attach;
  private String payId;
  private String payToken;
  private String orderId;
  
  public void startPay()
  {
    LoadingDialog.show(this, "正在努力的加载...");
    // The user id and session token become the request's aid and bn. context is the application
    // context set in onCreate.
    HeePayRequests.submitPayRequest(YTAppService.userInfo.userId, YTAppService.userInfo.sessionToken, "" + this.money, this.payToken, this.context, this.payType, new HeePayResultCallback(this));
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // result code returned by the Heepay plugin
    if (resultCode == 4128)
    {
      System.out.println("微信支付结果码:" + data.getExtras().getString("respCode"));
      String respCode = data.getExtras().getString("respCode");
      // A null respCode shows nothing. "01" gives the success dialog and every other value gives a
      // failure dialog, with "02" worded as still processing.
      if (respCode != null)
      {
        if (respCode.equals("01"))
        {
          PayResultDisplay.showSuccess("支付成功", this.money, this);
        }
        else if (respCode.equals("02"))
        {
          PayResultDisplay.showFailure("支付处理中", this.money, this);
        }
        else if (respCode.equals("-1"))
        {
          PayResultDisplay.showFailure("错误信息：支付失败", this.money, this);
        }
        else
        {
          PayResultDisplay.showFailure("错误信息：支付失败", this.money, this);
        }
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(MResource.getIdByName(this, "layout", "ttw_alipay_pay"));
    this.context = getApplicationContext();
    Intent intent = getIntent();
    this.roleId = intent.getStringExtra("roleid");
    this.serverId = intent.getStringExtra("serverid");
    this.money = intent.getDoubleExtra("money", 0.0D);
    this.productName = intent.getStringExtra("productname");
    this.productDesc = intent.getStringExtra("productdesc");
    this.callbackUrl = intent.getStringExtra("fcallbackurl");
    this.attach = intent.getStringExtra("attach");
    this.payId = intent.getStringExtra("pay_id");
    this.orderId = intent.getStringExtra("order_id");
    this.payToken = intent.getStringExtra("pay_token");
    this.payType = intent.getStringExtra("pay_type");
    // Payment starts at once, so every field above, including context, must be read before this
    // call.
    startPay();
  }
}
