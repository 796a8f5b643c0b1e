/*
 * Offers the same password reset as ForgotPwdActivity through the same presenter and contract, but
 * with a different layout and no show-password toggle. onCreate creates the presenter, loads the
 * layout by name, finds the widgets and attaches one click listener for the send-code, reset and
 * close buttons. During the SMS countdown it hides the send button and shows a hint label and a
 * timer label in its place. When the countdown finishes it reverses that swap.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.contract.ForgotPwdContract;
import com.valrovan.official.contract.impl.ForgotPwdPresenter;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.ToastUtils;

public class FotgotPswActivity extends BaseActivity implements ForgotPwdContract.View {

    private ForgotPwdContract.Presenter mForgotPres;
    /**
     * 关闭按钮
     */
    private ImageButton mCloseImgBtn;
    /**
     * 手机号码输入框
     */
    private EditText mMobileEdt;
    /**
     * 验证码输入框
     */
    private EditText mAuthCodeEdt;
    /**
     * 新密码输入框
     */
    private EditText mPwdEdt;
    /**
     * 验证码提示
     */
    private TextView mAuthCodeTxt;
    /**
     * 验证码倒计时提示
     */
    private TextView mAuthCodeTimeTxt;
    /**
     * 发送验证码按钮
     */
    private Button mSendCodeBtn;
    /**
     * 重置密码按钮
     */
    private Button mResetPswBtn;


    /**
     * Opens this screen from any Context through an explicit Intent; no extras are passed.
     */
    public static void startFotgotActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FotgotPswActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed for both presenter arguments, and the presenter reports back
        // through the View methods below.
        mForgotPres = new ForgotPwdPresenter(this, this);
        // The layout and widget ids are resolved by string name, so a mismatch only shows up at
        // runtime.
        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_forgot_psw_view"));
        setupView();
        setListener();
    }

    /**
     * 初始化和查找界面控件
     */
    private void setupView() {
        mMobileEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_quick_phone_edit"));
        mAuthCodeEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_quick_code_edit"));
        mPwdEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_psw_edit"));
        mAuthCodeTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_authcode_tv"));
        mAuthCodeTimeTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_authcode_time"));
        mSendCodeBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_quick_authcode_btn"));
        mResetPswBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_main_btn"));
        mCloseImgBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("fotgot_colse_btn"));
    }

    private void setListener() {
        // One listener instance handles all three buttons and dispatches by view id.
        FotgotPswEventListener listener = new FotgotPswEventListener();
        mSendCodeBtn.setOnClickListener(listener);
        mResetPswBtn.setOnClickListener(listener);
        mCloseImgBtn.setOnClickListener(listener);
    }

    private class FotgotPswEventListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mSendCodeBtn.getId() == v.getId()) {
                // The raw mobile text is passed to the presenter with no check in this class.
                mForgotPres.sendSmsCode(mMobileEdt.getText().toString());
            } else if (mResetPswBtn.getId() == v.getId()) {
                mForgotPres.doReset(mMobileEdt.getText().toString(), mAuthCodeEdt.getText().toString(),
                        mPwdEdt.getText().toString());
            } else if (mCloseImgBtn.getId() == v.getId()) {
                // Close finishes the activity without involving the presenter.
                finish();
            }
        }
    }

    @Override
    public void sendSmsSucc() {
        ToastUtils.show(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT);
    }

    @Override
    public void refeshSmsCountDown(int countdown) {
        // On each tick the send button is hidden, so it cannot be pressed, and the two labels are
        // shown. With a value of 30 the timer label reads "(30)". The hint label keeps whatever
        // text the layout gives it.
        mAuthCodeTxt.setVisibility(View.VISIBLE);
        mAuthCodeTimeTxt.setVisibility(View.VISIBLE);
        mSendCodeBtn.setVisibility(View.GONE);
        mAuthCodeTimeTxt.setText("(" + countdown + ")");
    }

    @Override
    public void smsCountDownFinish() {
        // Undoes the countdown swap. The timer label keeps its last value but is hidden.
        mAuthCodeTxt.setVisibility(View.GONE);
        mAuthCodeTimeTxt.setVisibility(View.GONE);
        mSendCodeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetSuccess(BaseResponse response) {
        // The toast is shown first, then finish() closes the screen.
        ToastUtils.show(this, "重置密码成功, 请重新登录");
        finish();
    }
}
