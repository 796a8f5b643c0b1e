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
  String payType;
  Context context;
  private String productName;
  private String productDesc;
  private String serverId;
  private String roleId;
  double money;
  private String callbackUrl;
  private String attach;
  private String payId;
  private String payToken;
  private String orderId;
  
  public void startPay()
  {
    LoadingDialog.show(this, "正在努力的加载...");
    HeePayRequests.submitPayRequest(YTAppService.userInfo.userId, YTAppService.userInfo.sessionToken, "" + this.money, this.payToken, this.context, this.payType, new HeePayResultCallback(this));
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // result code returned by the Heepay plugin
    if (paramInt2 == 4128)
    {
      System.out.println("微信支付结果码:" + paramIntent.getExtras().getString("respCode"));
      String str1 = paramIntent.getExtras().getString("respCode");
      if (str1 != null)
      {
        if (str1.equals("01"))
        {
          PayResultDisplay.showSuccess("支付成功", this.money, this);
        }
        else if (str1.equals("02"))
        {
          PayResultDisplay.showFailure("支付处理中", this.money, this);
        }
        else if (str1.equals("-1"))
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
    Intent localIntent = getIntent();
    this.roleId = localIntent.getStringExtra("roleid");
    this.serverId = localIntent.getStringExtra("serverid");
    this.money = localIntent.getDoubleExtra("money", 0.0D);
    this.productName = localIntent.getStringExtra("productname");
    this.productDesc = localIntent.getStringExtra("productdesc");
    this.callbackUrl = localIntent.getStringExtra("fcallbackurl");
    this.attach = localIntent.getStringExtra("attach");
    this.payId = localIntent.getStringExtra("pay_id");
    this.orderId = localIntent.getStringExtra("order_id");
    this.payToken = localIntent.getStringExtra("pay_token");
    this.payType = localIntent.getStringExtra("pay_type");
    startPay();
  }
}
