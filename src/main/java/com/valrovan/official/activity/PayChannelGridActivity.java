/*
 * Shows the same order as a grid of channels. Launch extras fill the order fields, the presenter
 * fetches channels for the amount, and a tapped grid item always asks the presenter for a web
 * order, whose URL opens in WebViewActivity. Amount changes go through a two-click modify button
 * that re-requests the channel list with the typed text. mAmount changes only when the presenter
 * answers in onGetChannelList. Back press reports cancel -102 through CallbackHelper.
 */
package com.valrovan.official.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.activity.adapter.PayChannelGridAdapter;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.contract.impl.PayPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.PayChannel;

import java.util.List;

/**
 * 支付渠道列表activity.
 */
public class PayChannelGridActivity extends BaseActivity implements PayContract.View {
    /**
     * Same keys and values as PActivity's extras.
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
     * Same extras as PActivity.startGetPayChannel, but this one starts the grid screen.
     */
    public static void startGetPayChannel(Context context,
                                          String orderId, String goodName, long amount, String serverNo, String roleName, String roleLevel, String extension, boolean isFiexd) {
        Intent intent = new Intent(context, PayChannelGridActivity.class);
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

    private PayContract.Presenter mPayChannelPresenter;
    private ImageButton mCloseImgBtn;
    private TextView mTitleTxt;
    private TextView mGameNameTxt;
    private TextView mRoleNameTxt;
    private Button mModifyMoneyBtn;
    private EditText mMoneyEdt;
    private GridView mChargeChannelGrid;
    private String mOrderId;
    private String mGoodName;
    /**
     * Hundredths of the shown value; set from the launch extra, then replaced by each
     * onGetChannelList.
     */
    private long mAmount;
    /**
     * Whether the amount box is open for editing. It starts closed and each modify click toggles
     * it.
     */
    private boolean canEditor = false;
    private String mServerNo;
    private String mRoleName;
    private String mRoleLevel;
    private String mExtension;
    /**
     * Defaults to true when the extra is absent, which hides the modify button.
     */
    private boolean mIsFixed;

    /**
     * Replaced with each channel list; item clicks read their channel from it.
     */
    PayChannelGridAdapter mPayChannelGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPayChannelPresenter = new PayPresenter(this, this);
        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_pay_channel_activity"));
        initParam();
        setupView();
        setListener();
        // The amount goes to the request as a decimal string, e.g. 1050 becomes "10.5".
        mPayChannelPresenter.getPayChannelList(String.valueOf(mAmount / 100.0));
    }

    private void setupView() {
        mCloseImgBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("charge_colse_btn"));
        mChargeChannelGrid = (GridView) findViewById(ResourcesUtil.getInstance(this).getId("charge_channel_grid"));
        mTitleTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("charge_text"));
        mMoneyEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("order_amount"));
        mModifyMoneyBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("modify_money"));
        mGameNameTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("charge_gamename_txt"));
        mRoleNameTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("charge_rolename_txt"));

        mTitleTxt.setText("充值中心");
        // The game name is added only after init succeeded. append keeps any text the layout
        // already gives these views.
        if (ValroVanContext.isInitSucc()) {
            mGameNameTxt.append(ValroVanContext.initResultBean.appName == null ? "" : ValroVanContext.initResultBean.appName);
        }
        mRoleNameTxt.append(mRoleName == null ? "" : mRoleName);
        mMoneyEdt.setText(String.valueOf(mAmount / 100.0));
        // The box starts read-only; only the modify button enables it.
        mMoneyEdt.setEnabled(false);
        if (mIsFixed) {
            mModifyMoneyBtn.setVisibility(View.GONE);
        } else {
            mModifyMoneyBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        PayChannelEvent listener = new PayChannelEvent();
        mCloseImgBtn.setOnClickListener(listener);
        mModifyMoneyBtn.setOnClickListener(listener);
        mChargeChannelGrid.setOnItemClickListener(listener);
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
    public void onGetChannelList(long amount, List<PayChannel.ChannelInfo> payChannel) {
        // This is the only place an edited amount reaches mAmount. A new adapter replaces the
        // whole grid.
        mAmount = amount;
        mPayChannelGridAdapter = new PayChannelGridAdapter(this, payChannel);
        mChargeChannelGrid.setAdapter(mPayChannelGridAdapter);
    }

    /** 网格只列出渠道，不显示金币说明；只下网页订单，下面两个不会回调 */
    @Override
    public void onGetCoinInfo(PayChannel response) {
    }

    @Override
    public void onPlaceAliPayOrderSucc(String orderId, String partner, String seller_email, String private_key,
                                       String notify_url, String callback_url, long amount, String payIdentify) {
    }

    @Override
    public void onPlaceUPPayOrderSucc(String tn, String serverMode, long amount, String payIdentify) {
    }

    @Override
    public void onPlaceWebOrderSucc(String url, long amount, String payIdentify) {
        // The order continues in WebViewActivity, so this screen closes.
        WebViewActivity.startPay(this, url, amount, payIdentify);
        finish();
    }

    /**
     * 显示公告
     *
     * @param msg
     */
    @Override
    public void onShowNotice(String msg) {
        // A null message shows no dialog.
        if (null != msg) {
            AlertDialog alertDailog = new AlertDialog.Builder(this)
                    .setTitle("公告")
                    .setMessage(msg)
                    .create();
            alertDailog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the cancel code -102 is then reported.
        super.onBackPressed();
        CallbackHelper.onChargeFailure(-102, "已取消充值");
    }

    private class PayChannelEvent implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            // Close only finishes the screen; this path makes no CallbackHelper call.
            if (mCloseImgBtn.getId() == v.getId()) {
                PayChannelGridActivity.this.finish();
            } else if (mModifyMoneyBtn.getId() == v.getId()) {
                // The first click opens editing and shows 确定. The second click sends the typed
                // text as is to the presenter, closes the box and shows 修改. mAmount waits for
                // onGetChannelList.
                if (canEditor) {
                    mPayChannelPresenter.getPayChannelList(mMoneyEdt.getText().toString());
                }
                canEditor = !canEditor;
                mMoneyEdt.setEnabled(canEditor);
                if (canEditor) {
                    mModifyMoneyBtn.setText("确定");
                } else {
                    mModifyMoneyBtn.setText("修改");
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the current adapter. The order is always a web order with the
            // channel's identify and the current mAmount.
            PayChannel.ChannelInfo payChannel = mPayChannelGridAdapter.getItem(position);
            mPayChannelPresenter.placeWebOrder(mOrderId, mGoodName, mAmount, payChannel.getIdentify(), mServerNo, mRoleName, mRoleLevel, mExtension);
        }
    }


}
