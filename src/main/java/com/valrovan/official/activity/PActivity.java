/*
 * Shows a payment screen for one order. The launch extras fill the order fields, the presenter
 * fetches the channel list for the amount, and each tapped channel icon asks the presenter to
 * place an order of the matching kind. The presenter answers through the PayContract.View
 * callbacks here, which open a web page, hand off to the UnionPay or Alipay client, or show coin
 * text and notices. mAmount holds hundredths of the shown ￥ value, and PayAmountEvent keeps it,
 * the edit box and its label in step. Cancel, failure and UnionPay success go out through
 * CallbackHelper.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.contract.impl.PayPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.sdkpay.AliPayAssist;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 支付渠道列表activity.
 */
public class PActivity extends BaseActivity implements PayContract.View {
    /**
     * Keys shared by startGetPayChannel and initParam; both sides must use these same constants.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_GOOD_NAME = "goodName";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_SERVER_NO = "serverNo";
    public static final String EXTRA_ROLE_NAME = "roleName";
    public static final String EXTRA_ROLE_LEVEL = "role_level";
    public static final String EXTRA_EXTENSION = "extension";
    public static final String EXTRA_IS_FIXED = "is_fixed";

    /**
     * Packs every order field into an Intent and starts this activity. amount is in hundredths, so
     * 1050 is shown as 10.5. isFiexd true hides the amount modify link.
     */
    public static void startGetPayChannel(Context context,
                                          String orderId, String goodName, long amount, String serverNo, String roleName, String roleLevel, String extension, boolean isFiexd) {
        Intent intent = new Intent(context, PActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_GOOD_NAME, goodName);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_SERVER_NO, serverNo);
        intent.putExtra(EXTRA_ROLE_NAME, roleName);
        intent.putExtra(EXTRA_EXTENSION, extension);
        intent.putExtra(EXTRA_IS_FIXED, isFiexd);
        intent.putExtra(EXTRA_ROLE_LEVEL, roleLevel);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate before any view work; it reports back through this activity's View
     * methods.
     */
    private PayContract.Presenter mPresenter;

    private String mOrderId;
    private String mGoodName;
    /**
     * Amount in hundredths of the shown value. onGetChannelList replaces it with the presenter's
     * amount, every edit in PayAmountEvent replaces it again, and every order sends it.
     */
    private long mAmount;
    private String mServerNo;
    private String mRoleName;

    private String mRoleLevel;
    private String mExtension;
    /**
     * Defaults to true when the extra is absent, so a launch without it keeps the amount fixed.
     */
    private boolean mIsFixed;

    private ImageButton mCloseBtn;
    private TextView mAccountTxt;
    private TextView mAccountRemainTxt;
    /**
     * Rebuilt by listPayChannel; its tag holds the channel list last drawn.
     */
    private LinearLayout mPayTable;
    private TextView mTipsTxt;

    /**
     * Shows "￥" plus the amount; PayAmountEvent compares the edit box against it to decide whether
     * to rewrite the box.
     */
    private TextView mAccountAmountTxt;
    private EditText mAccountAmountEdt;
    private TextView mAccountModifyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new PayPresenter(this, this);
        // initParam must run before setupView, which reads mAmount and mIsFixed. setupView must
        // run before setListener, which needs the views. Adding the listeners after setupView's
        // setText keeps that first text from firing the watcher.
        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_p"));
        initParam();
        setupView();
        setListener();
        // The channel request takes the amount as a decimal string, e.g. 1050 becomes "10.5".
        mPresenter.getPayChannelList(String.valueOf(mAmount / 100.0));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置变化，切换布局时使用
        List<PayChannel.ChannelInfo> channelList = (List<PayChannel.ChannelInfo>) mPayTable.getTag();
        if (channelList != null) {
            listPayChannel(channelList, false, null);
        }
    }

    private void setupView() {
        mCloseBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("ln_close_btn"));
        mAccountTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_account_txt"));
        mAccountRemainTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_account_remain_txt"));
        mPayTable = (LinearLayout) findViewById(ResourcesUtil.getInstance(this).getId("ln_pay_table"));
        mTipsTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_tips_txt"));

        mAccountAmountTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_account_amount_txt"));
        mAccountAmountEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("ln_account_amount_edt"));
        mAccountModifyTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_account_modify_txt"));

        mAccountTxt.setText(ValroVanContext.currentUser == null ? "" : ValroVanContext.currentUser.getAccount());
        // String.valueOf on a double drops trailing zeros: 1050 gives "￥10.5" and 1000 gives
        // "￥10.0".
        mAccountAmountTxt.setText("￥"+ String.valueOf(mAmount / 100.0));
        mAccountAmountEdt.setText(String.valueOf(mAmount / 100.0));
        if (mIsFixed) {
            mAccountModifyTxt.setVisibility(View.GONE);
        } else {
            mAccountModifyTxt.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // One listener serves both click targets and tells them apart by view id.
        PayChannelEvent listener = new PayChannelEvent();
        mCloseBtn.setOnClickListener(listener);
        mAccountModifyTxt.setOnClickListener(listener);
        PayAmountEvent amountListener = new PayAmountEvent();
        // The same object watches touches and text changes, so both use its stored fallback
        // amount.
        mAccountAmountEdt.setOnTouchListener(amountListener);
        mAccountAmountEdt.addTextChangedListener(amountListener);
    }


    private void initParam() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mGoodName = getIntent().getStringExtra(EXTRA_GOOD_NAME);
        mAmount = getIntent().getLongExtra(EXTRA_AMOUNT, 0);
        mServerNo = getIntent().getStringExtra(EXTRA_SERVER_NO);
        mRoleName = getIntent().getStringExtra(EXTRA_ROLE_NAME);
        mExtension = getIntent().getStringExtra(EXTRA_EXTENSION);
        mIsFixed = getIntent().getBooleanExtra(EXTRA_IS_FIXED, true);
        mRoleLevel = getIntent().getStringExtra(EXTRA_ROLE_LEVEL);
    }


    @Override
    public void onGetCoinInfo(PayChannel payChannel) {
        mAccountRemainTxt.setText(payChannel.getLnCoinText());
        mTipsTxt.setText(payChannel.getLnTips());
    }

    @Override
    public void onGetChannelList(long amount, final List<PayChannel.ChannelInfo> channelList) {
        // Takes the presenter's amount as current, overwriting any earlier value.
        mAmount = amount;
        // With more than six channels, only the first four are drawn, plus a 更多 cell whose click
        // redraws the full list.
        if (channelList.size() > 6) {
            listPayChannel(channelList.subList(0,4), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPayChannel(channelList, false, null);
                }
            });
        } else {
            listPayChannel(channelList, false, null);
        }
    }

    private void listPayChannel(List<PayChannel.ChannelInfo> channelList, boolean showMoreBtn, View.OnClickListener onMoreClick) {
        int colNum;
        LinearLayout row = null;
        // 5 columns in landscape and 3 in portrait. Each cell gets an equal share of the screen
        // width, e.g. 1080 px in portrait gives 360 px.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            colNum = 5;
        } else {
            colNum = 3;
        }
        int width = AndroidUtil.getScreenPixWidth(this) / colNum;
        mPayTable.removeAllViews();
        // Stored so onConfigurationChanged can redraw the same list.
        mPayTable.setTag(channelList);
        OnPayChannelSelect paySelect = new OnPayChannelSelect();
        for (int i = 0; i < channelList.size(); i++) {
            // A new row starts at every multiple of colNum. Every row after the first gets a 1 px
            // grey horizontal line before it.
            if (i % colNum == 0) {
                row = new LinearLayout(this);
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                if (row != null) {
                    if (i != 0) {
                        View line = new View(this);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        line.setLayoutParams(param);
                        line.setBackgroundColor(Color.rgb(215, 215, 216));
                        mPayTable.addView(line);
                    }
                    mPayTable.addView(row);
                }
            } else {
                // Each cell after the first in a row gets a 1 px by 150 px vertical divider before
                // it.
                View line = new View(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, 150);
                line.setLayoutParams(param);
                line.setBackgroundColor(Color.rgb(215, 215, 216));
                row.addView(line);
            }
            ImageView img = new ImageView(this);
            img.setImageResource(channelList.get(i).getIconResId());
            img.setPadding(25, 25, 25, 25);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, 150);
            img.setLayoutParams(param);
            // OnPayChannelSelect reads this ChannelInfo tag on click.
            img.setTag(channelList.get(i));
            row.addView(img);
            img.setOnClickListener(paySelect);
        }
        // The 更多 cell goes into the last row after a divider. With four channels in portrait that
        // row holds channel 4 and 更多; in landscape the one row fills all five columns.
        if (showMoreBtn) {
            View line = new View(this);
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(1, 150);
            line.setLayoutParams(lparam);
            line.setBackgroundColor(Color.rgb(215, 215, 216));
            row.addView(line);
            TextView more = new TextView(this);
            more.setText("更多");
            more.setTextColor(Color.rgb(0, 160, 233));
            more.setTextSize(16f);
            more.setGravity(Gravity.CENTER);
            more.setOnClickListener(onMoreClick);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, 150);
            more.setLayoutParams(param);
            row.addView(more);
        }
    }

    @Override
    public void onPlaceWebOrderSucc(String url, long amount, String payIdentify) {
        // The result is handled in WebViewActivity, so this screen closes.
        WebViewActivity.startPay(this, url, amount, payIdentify);
        finish();
    }

    @Override
    public void onPlaceUPPayOrderSucc(String tn, String serverMode, long amount, String payIdentify) {
        try {
            // Loads the UnionPay classes by name, so the app runs without them. Any failure to
            // find or call them is reported as charge failure -106. A started UnionPay screen
            // returns its outcome through onActivityResult.
            Class<?> uPPayClazz = Class.forName("com.unionpay.UPPayAssistEx");
            Class<?> payActivityClazz = Class.forName("com.unionpay.uppay.PayActivity");
            Method method = uPPayClazz.getMethod("startPayByJAR", uPPayClazz);
            method.invoke(null, this, payActivityClazz, null, null, tn, serverMode);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.onChargeFailure(-106, "不支持银联客户端支付");
        }
    }

    /**
     * 获取支付宝支付交易信息成功
     */
    @Override
    public void onPlaceAliPayOrderSucc(String orderId, String partner, String seller_email, String private_key,
                                       String notify_url, String callback_url, long amount, String payIdentify) {
        // Only seller_email, orderId and partner are trimmed; the key and both URLs pass
        // unchanged.
        if (seller_email != null) {
            seller_email = seller_email.trim();
        }
        if (orderId != null) {
            orderId = orderId.trim();
        }
        if (partner != null) {
            partner = partner.trim();
        }
        AliPayAssist assit = AliPayAssist.newInstance(this, partner, seller_email,
                private_key, notify_url, callback_url);
        // Pays the amount given by this callback, not mAmount.
        assit.doPay(orderId, mGoodName, "充值到游戏", amount);
    }

    /**
     * 显示公告
     *
     * @param msg
     */
    @Override
    public void onShowNotice(String msg) {
        // A null message shows nothing.
        if (null != msg) {
            NoticeDialogActivity.showNoticeDialog(PActivity.this, "公告", msg);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the cancel code -102 is then reported.
        super.onBackPressed();
        CallbackHelper.onChargeFailure(-102, "已取消充值");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the screen open with no callback.
        if (data == null) {
            return;
        }
        // "pay_result" decides the outcome: success reports a PayResult with mAmount and identify
        // "upacp", fail reports -106 and cancel reports -102. Any non-null value closes the
        // screen; other values close it without a callback.
        String str = data.getExtras().getString("pay_result");
        if (str != null) {
            if (str.equalsIgnoreCase("success")) {
                PayResult result = new PayResult();
                result.setAmount(mAmount);
                result.setPayIdentify("upacp");
                CallbackHelper.onChargeSuccess(result);
            } else if (str.equalsIgnoreCase("fail")) {
                CallbackHelper.onChargeFailure(-106, "充值失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                CallbackHelper.onChargeFailure(-102, "已取消充值");
            }
            finish();
        }
    }

    private class OnPayChannelSelect implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag was set in listPayChannel, so every icon carries its ChannelInfo.
            PayChannel.ChannelInfo channel = (PayChannel.ChannelInfo) v.getTag();
            onSelectPayChannel(channel);
        }

        private void onSelectPayChannel(PayChannel.ChannelInfo channel) {
            // SDK channels are matched by identify: upacp and alipay place their own orders, and
            // any other SDK identify, including heepay, does nothing. Non-SDK channels place a web
            // order. All orders carry the current mAmount.
            if (channel.isSdk()) {
                if ("upacp".equals(channel.getIdentify())) {
                    mPresenter.placeUPPayOrder(mOrderId, mGoodName, mAmount,
                            channel.getIdentify(), mServerNo, mRoleName, mRoleLevel, mExtension);
                } else if ("alipay".equals(channel.getIdentify())) {
                    mPresenter.placeAliPayOrder(mOrderId, mGoodName, mAmount,
                            channel.getIdentify(), mServerNo, mRoleName, mRoleLevel, mExtension);
                } else if ("heepay".equals(channel.getIdentify())) {
                }
            } else {
                mPresenter.placeWebOrder(mOrderId, mGoodName, mAmount,
                        channel.getIdentify(), mServerNo, mRoleName, mRoleLevel, mExtension);
            }
        }
    }

    private class PayChannelEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Close finishes the screen and reports cancel -102.
            if (mCloseBtn.getId() == v.getId()) {
                PActivity.this.finish();
                CallbackHelper.onChargeFailure(-102, "已取消充值");
            } else if (mAccountModifyTxt.getId() == v.getId()) {
                // If the box no longer matches the label, e.g. "12" against "￥12.00", the box is
                // reset to the label's digits. That setText fires afterTextChanged again, which
                // keeps mAmount in step.
                if (!("￥" + mAccountAmountEdt.getText().toString()).equals(mAccountAmountTxt.getText().toString()))
                    mAccountAmountEdt.setText(mAccountAmountTxt.getText().toString().replace("￥", ""));
            }

        }

    }

    private class PayAmountEvent implements TextWatcher, View.OnTouchListener {

        /**
         * Amount string read from the label when setListener builds this object and never updated
         * afterwards; it is the fallback for unparseable input.
         */
        private String before;

        PayAmountEvent() {
            before = mAccountAmountTxt.getText().toString().replace("￥", "");
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            float amount;
            // Empty or non-numeric text makes Float.valueOf throw, so the build-time amount is
            // used instead.
            try {
                amount = Float.valueOf(editable.toString());
            } catch (Exception e) {
                amount = Float.valueOf(before);
            }
            // Rounds to hundredths: "12.3" gives 1230, and "" with an initial 10.5 gives 1050. The
            // label is always rewritten with two decimals, e.g. "￥12.30".
            mAmount = Math.round(amount * 100);
            mAccountAmountTxt.setText(String.format("￥%.2f", amount));
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A box that differs from the label is reset to the label's digits first, e.g. "12.3"
            // becomes "12.30". Returning false lets the EditText still handle the touch itself.
            if (!("￥" + mAccountAmountEdt.getText().toString()).equals(mAccountAmountTxt.getText().toString()))
                mAccountAmountEdt.setText(mAccountAmountTxt.getText().toString().replace("￥", ""));
            return false;
        }
    }
}
