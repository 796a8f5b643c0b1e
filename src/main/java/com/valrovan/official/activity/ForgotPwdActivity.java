/*
 * Lets a user reset a forgotten password by entering a mobile number, an SMS code and a new
 * password. onCreate creates the presenter, loads the layout by resource name, finds the widgets
 * and attaches one shared listener. The send-code and reset buttons pass the field text to the
 * presenter. The presenter answers through the ForgotPwdContract.View methods: sendSmsSucc,
 * refeshSmsCountDown on each tick, smsCountDownFinish, and resetSuccess, which closes the screen.
 * The presenter is created before the layout is set, and the view fields are assigned only in
 * setupView.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.ForgotPwdContract;
import com.valrovan.official.contract.impl.ForgotPwdPresenter;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.util.ToastUtils;

public class ForgotPwdActivity extends BaseActivity implements ForgotPwdContract.View {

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
     * 显示密码Checkbox
     */
    private CheckBox mShowPswCkb;
    /**
     * 发送验证码按钮
     */
    private TextView mSendCodeBtn;
    /**
     * 重置密码按钮
     */
    private Button mResetPswBtn;
    /*
     * 客服QQ
     */
    private TextView mCustomServiceTxt;
    /**
     * 表现层对象
     */
    private ForgotPwdContract.Presenter mForgotPres;

    /**
     * Opens this screen from any Context through an explicit Intent; no extras are passed.
     */
    public static void startForgotPwdActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgotPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed for both presenter arguments; results come back through the View
        // callbacks below, which use the widget fields.
        mForgotPres = new ForgotPwdPresenter(this, this);
        // The layout and every widget id are looked up by string name through ResourcesUtil, so a
        // name that does not match a resource is not caught at compile time.
        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_forgot_pwd"));
        setupView();
        setListener();
    }

    /**
     * 初始化和查找界面控件
     */
    private void setupView() {
        // Each cast must match the widget type declared in the layout, or it throws
        // ClassCastException.
        mCloseImgBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_ibtn_close"));
        mMobileEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_edt_number"));
        mAuthCodeEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_edt_code"));
        mSendCodeBtn = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_btn_send_code"));
        mPwdEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_edt_newpsw"));
        mResetPswBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("forgot_m_psw_btn_ok"));
        mShowPswCkb = (CheckBox) findViewById(ResourcesUtil.getInstance(this).getId("ln_forgot_ckb_mobile_showpsw"));
        mCustomServiceTxt=(TextView)findViewById(ResourcesUtil.getInstance(this).getId("ln_custom_service_txt"));
        // ValroVanContext.initResultBean must already be set before this screen opens. A blank QQ
        // value hides the service line instead of showing empty text.
        if (StringUtils.isBlank(ValroVanContext.initResultBean.qq))
            mCustomServiceTxt.setVisibility(View.GONE);
        else mCustomServiceTxt.setText(ValroVanContext.initResultBean.qq);
    }

    private void setListener() {
        // One listener instance serves the checkbox and all three click targets and tells them
        // apart by view id.
        ForgotPwdEventListener listener = new ForgotPwdEventListener();
        mShowPswCkb.setOnCheckedChangeListener(listener);
        mSendCodeBtn.setOnClickListener(listener);
        mResetPswBtn.setOnClickListener(listener);
        mCloseImgBtn.setOnClickListener(listener);
    }

    @Override
    public void resetSuccess(BaseResponse response) {
        // After the toast, finish() closes the screen and returns to the previous activity.
        ToastUtils.show(this, "重置密码成功, 请重新登录");
        finish();
    }

    @Override
    public void sendSmsSucc() {
        ToastUtils.show(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT);
    }

    @Override
    public void refeshSmsCountDown(int countdown) {
        // Called once per tick, for example with 60 it shows "已发送(60)". Making the view
        // non-clickable blocks a second request until smsCountDownFinish runs.
        mSendCodeBtn.setClickable(false);
        mSendCodeBtn.setText("已发送(" + countdown + ")");
    }

    @Override
    public void smsCountDownFinish() {
        // Restores clickability and the original label so that a new code can be requested.
        mSendCodeBtn.setClickable(true);
        mSendCodeBtn.setText("发送验证码");
    }

    private class ForgotPwdEventListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The id check keeps the toggle tied to the show-password checkbox.
            if (buttonView.getId() == mShowPswCkb.getId()) {
                if (isChecked) {
                    // Checked shows the new password as plain text. Unchecked puts back the
                    // masking transformation.
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The field text is passed untrimmed and unchecked, because this activity does no
            // validation of its own.
            if (mSendCodeBtn.getId() == v.getId()) {
                mForgotPres.sendSmsCode(mMobileEdt.getText().toString());
            } else if (mResetPswBtn.getId() == v.getId()) {
                mForgotPres.doReset(mMobileEdt.getText().toString(), mAuthCodeEdt.getText().toString(),
                        mPwdEdt.getText().toString());
            } else if (mCloseImgBtn.getId() == v.getId()) {
                // Closing calls finish() directly, without notifying the presenter.
                finish();
            }
        }
    }
}
