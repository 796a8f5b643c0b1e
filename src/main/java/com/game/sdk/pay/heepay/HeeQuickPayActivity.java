/*
 * Drives the Heepay quick-pay screen: it shows the user name and amount, fetches the token id,
 * agent id and bill number when any is missing, then pays through HeepayServiceHelper.
 * HeeQuickPayInfoCallback stores those values and calls checkHeepayInstalled. That method wraps
 * them in payParams and asks the helper to report to the shared handler. HeeQuickPayHandler calls
 * startPay on message 1048581 and shows the bill result on message 1048579. Both the back key and
 * the back view leave through PayExit.
 */
package com.game.sdk.pay.heepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.pay.PayExit;
import com.game.sdk.util.HeePayParams;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.MResource;
import com.junnet.heepay.service.HeepayServiceHelper;

import org.apache.commons.lang.StringUtils;

public class HeeQuickPayActivity
  extends Activity
  implements View.OnClickListener
{
  private String payType;
  Context context;
  private String productName;
  private String productDesc;
  private String roleId;
  private String serverId;
  double money;
  private String callbackUrl;
  private String attach;
  private String payId;
  private String payToken;
  private String orderId;
  private TextView usernameView;
  private TextView moneyView;
  private TextView backView;
  private Button payButton;
  String exitMessage;
  private HeePayParams payParams;
  private Bundle payBundle;
  private HeepayServiceHelper heepayHelper;
  /**
   * Sent to the helper as the "hidden" flag; no code here changes it from false.
   */
  private boolean hidden = false;
  /**
   * tokenId, agentId and billNo are filled by HeeQuickPayInfoCallback and kept, so later
   * pay-button presses skip the server request.
   */
  String tokenId;
  String agentId;
  String billNo;
  /**
   * One handler is shared by the install check and the pay call, so HeeQuickPayHandler reads the
   * messages from both.
   */
  private Handler handler = new HeeQuickPayHandler(this);
  
  final void startPay()
  {
    // payParams stays null until checkHeepayInstalled runs, so an earlier call only shows a toast.
    if (this.payParams == null)
    {
      Toast.makeText(this, "请先进行支付初始化", Toast.LENGTH_SHORT).show();
      return;
    }
    this.payBundle = new Bundle();
    this.payBundle.putString("tid", this.payParams.getTokenId());
    // agentId must be a decimal integer string, because parseInt throws NumberFormatException
    // otherwise.
    this.payBundle.putInt("aid", Integer.parseInt(this.payParams.getAgentId()));
    this.payBundle.putString("bn", this.payParams.getBillNo());
    this.payBundle.putBoolean("hidden", this.hidden);
    this.heepayHelper = new HeepayServiceHelper(this);
    this.heepayHelper.pay(this.payBundle, this.handler, 1048578);
  }
  
  public void requestPayInfo()
  {
    // request the payment parameters from the server only when they are not known yet
    if ((!StringUtils.isEmpty(this.billNo)) && (!StringUtils.isEmpty(this.agentId)) && (!StringUtils.isEmpty(this.tokenId))) {
      // With all three values known, this goes straight to the install check.
      checkHeepayInstalled();
    } else {
      LoadingDialog.show(this, "正在努力的加载...");
      HeePayRequests.submitQuickPayRequest(YTAppService.userInfo.userId, YTAppService.userInfo.sessionToken, "" + this.money, this.payToken, this.payType, this.context, new HeeQuickPayInfoCallback(this));
    }
  }
  
  protected void checkHeepayInstalled()
  {
    // A fresh payParams is built from the current fields on each call, so startPay uses the latest
    // stored values.
    this.payParams = new HeePayParams();
    this.payParams.setTokenId(this.tokenId);
    this.payParams.setAgentId(this.agentId);
    this.payParams.setBillNo(this.billNo);
    this.heepayHelper = new HeepayServiceHelper(this);
    this.heepayHelper.isHeepayServiceInstalled(this.handler);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onBackPressed()
  {
    PayExit.exitPay(this.exitMessage, this.money, this);
  }
  
  @Override
  public void onClick(View view)
  {
    // Both views are matched by id; a click on any other view does nothing.
    if ((this.backView != null) && (view.getId() == this.backView.getId()))
    {
      PayExit.exitPay(this.exitMessage, this.money, this);
    }
    else if ((this.payButton != null) && (view.getId() == this.payButton.getId()))
    {
      requestPayInfo();
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(MResource.getIdByName(this, "layout", "sdk_hee_pay"));
    this.context = getApplicationContext();
    this.moneyView = ((TextView)findViewById(MResource.getIdByName(this.context, "id", "tv_money")));
    this.usernameView = ((TextView)findViewById(MResource.getIdByName(this.context, "id", "tv_username")));
    this.backView = ((TextView)findViewById(MResource.getIdByName(this.context, "id", "tv_back")));
    this.payButton = ((Button)findViewById(MResource.getIdByName(this.context, "id", "btn_goto_pay")));
    Intent intent = getIntent();
    this.roleId = intent.getStringExtra("roleid");
    this.serverId = intent.getStringExtra("serverid");
    this.money = intent.getDoubleExtra("money", 0.0D);
    this.productName = intent.getStringExtra("productname");
    this.productDesc = intent.getStringExtra("productdesc");
    this.callbackUrl = intent.getStringExtra("fcallbackurl");
    this.usernameView.setText(YTAppService.userInfo.username);
    // Shows the amount with a yuan suffix, so 6.0 becomes "6.0元".
    this.moneyView.setText(this.money + "元");
    this.attach = intent.getStringExtra("attach");
    this.payId = intent.getStringExtra("pay_id");
    this.orderId = intent.getStringExtra("order_id");
    this.payToken = intent.getStringExtra("pay_token");
    this.payType = intent.getStringExtra("pay_type");
    this.payButton.setOnClickListener(this);
    this.backView.setOnClickListener(this);
    // Pay info is requested as soon as the screen opens; the pay button repeats the same flow.
    requestPayInfo();
  }
}
