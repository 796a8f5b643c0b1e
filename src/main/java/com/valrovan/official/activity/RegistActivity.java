/*
 * Runs the registration screen, which offers mobile-number registration and plain account
 * registration as two tabs in one layout loaded by resource name. All clicks and checkbox changes
 * go through one inner listener. It reads the text fields and passes them to one of two
 * presenters, which call back into this activity through the two view contracts. On success the
 * activity returns the user name and password to its caller with a result code that marks the path
 * used; closing returns RESULT_CANCELED. Views must be looked up before listeners are attached,
 * and listeners must be attached before a tab is selected.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.contract.MobileRegContract;
import com.valrovan.official.contract.impl.AccountRegPresenter;
import com.valrovan.official.contract.impl.MobileRegPresenter;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.ToastUtils;
import com.valrovan.official.vo.InitialResult;

public class RegistActivity extends BaseActivity implements AccountRegContract.View, MobileRegContract.View {

	/**
	 * These result codes are passed to setResult on success: 2 for account registration and 3 for
	 * mobile. The caller's onActivityResult can tell the two paths apart, and RESULT_CANCELED
	 * comes from the close button.
	 */
	public static final int ACCOUNT_REG_RESULT = 2;
	public static final int MOBILE_REG_RESULT = 3;
	/**
	 * Extra keys under which the registered user name and password are put on the returned intent.
	 */
	public static final String EXTRA_NAME = "user_name";
	public static final String EXTRA_PSW = "user_psw";
	
	private ImageButton mCloseBtn;
	private Button mTabMobileBtn;
	private Button mTabAccountBtn;
	private LinearLayout mAccountRegLayout;
	private EditText mAccountEdt;
	private EditText mAccountPswEdt;
	private CheckBox mShowAccountPswCkb;
	private LinearLayout mMobileRegLayout;
	private EditText mMobileNoEdt;
	private EditText mAuthCodeEdt;
	private TextView mSendAuthCodeBtn;
	private EditText mMobilePswEdt;
	private CheckBox mShowMobilePswCkb;
	private Button mMobileRegBtn;
	private Button mAccountRegBtn;
	private TextView mUserProtoBtn;

	/**
	 * View id of the tab now shown. It holds 0 until the first tab click, and refreshTab uses it
	 * to skip redrawing when the active tab is clicked again.
	 */
	private int mCurSelectBtn;

	private AccountRegPresenter mAccountRegPres;
	private MobileRegPresenter mMobileRegPres;
	
	/**
	 * Opens this screen so the caller gets one of the result codes above, plus the credentials, in
	 * onActivityResult.
	 */
	public static void startRegForResult(Activity activity, int requestCode){
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenters are built before the views exist, and each receives this activity both as
		// its context and as its callback target.
		mAccountRegPres = new AccountRegPresenter(this, this);
		mMobileRegPres = new MobileRegPresenter(this, this);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_regist"));
		setupView();
		setListener();

		// performClick goes through RegEventListener, so setListener must already have run. The
		// starting tab follows the registration type from initialization, and every case except
		// the account type opens the mobile tab, including when there is no initialization result.
		if(ValroVanContext.initResultBean != null){
			if(InitialResult.ACCOUNT_REG.equals(ValroVanContext.initResultBean.reg_type)){
				//账号注册  
				mTabAccountBtn.performClick();
			}else if(InitialResult.MOBILE_REG.equals(ValroVanContext.initResultBean.reg_type)) {
				//手机注册
				mTabMobileBtn.performClick();
			}else{
				//手机优先
				mTabMobileBtn.performClick();
			}
		}else{
			mTabMobileBtn.performClick();
		}
	}

	/**
	 * Every widget is looked up by resource name through ResourcesUtil. All of these fields must
	 * be set before setListener, because it and the listener methods dereference them.
	 */
	private void setupView() {
		mCloseBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_ibtn_close"));
		mTabMobileBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_btn_tab_mobile"));
		mTabAccountBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_btn_tab_account"));
		mAccountRegLayout = (LinearLayout) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_account_reg_llayout"));
		mAccountEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_edt_account"));
		mAccountPswEdt = (EditText) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_edt_account_psw"));
		mShowAccountPswCkb = (CheckBox) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_ckb_account_showpsw"));
		mMobileRegLayout = (LinearLayout) findViewById(ResourcesUtil.getInstance(this).getId("ln_mobile_reg_llayout"));
		mMobileNoEdt = (EditText) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_edt_mobile_number"));
		mAuthCodeEdt = (EditText) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_edt_mobile_code"));
		mSendAuthCodeBtn = (TextView) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_btn_send_code"));
		mMobilePswEdt = (EditText) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_regist_edt_mobile_psw"));
		mShowMobilePswCkb = (CheckBox) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_ckb_mobile_showpsw"));
		mMobileRegBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_btn_mobile_reg"));
		mAccountRegBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_btn_account_reg"));
		mUserProtoBtn = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_regist_txt_user_proto"));
	}

	private void setListener() {
		RegEventListener listener = new RegEventListener();
		mCloseBtn.setOnClickListener(listener);
		mTabMobileBtn.setOnClickListener(listener);
		mTabAccountBtn.setOnClickListener(listener);
		mShowAccountPswCkb.setOnCheckedChangeListener(listener);
		mSendAuthCodeBtn.setOnClickListener(listener);
		mShowMobilePswCkb.setOnCheckedChangeListener(listener);
		mMobileRegBtn.setOnClickListener(listener);
		mAccountRegBtn.setOnClickListener(listener);
		mUserProtoBtn.setOnClickListener(listener);
	}

	/**
	 * One listener handles all clickable views and both checkboxes. It tells the sources apart by
	 * comparing view ids, so each widget it serves needs a distinct id.
	 */
	private class RegEventListener implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == mCloseBtn.getId()) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (v.getId() == mTabMobileBtn.getId() || v.getId() == mTabAccountBtn.getId()) {
				// Both tab buttons go to refreshTab with the id of the button pressed.
				refreshTab(v.getId());
			}else if(v.getId() == mSendAuthCodeBtn.getId()){
				//发送手机验证码
				mMobileRegPres.sendSmsCode(mMobileNoEdt.getText().toString());
			}else if(v.getId() == mMobileRegBtn.getId()){
				//手机号注册
				mMobileRegPres.regAccount(mMobileNoEdt.getText().toString(), mAuthCodeEdt.getText().toString(), mMobilePswEdt.getText().toString());
			}else if(v.getId() == mAccountRegBtn.getId()){
				//账号注册
				mAccountRegPres.regAccount(mAccountEdt.getText().toString(), mAccountPswEdt.getText().toString());
			}else if(v.getId() == mUserProtoBtn.getId()){
				//用户协议
				if(ValroVanContext.isInitSucc()){
					// The agreement page address comes from the initialization result, so it is
					// opened only after initialization succeeded.
					NoticeDialogActivity.showWebDialog(RegistActivity.this, ValroVanContext.initResultBean.protocalUrl);
				}else{
					ToastUtils.show(RegistActivity.this, "获取用户协议失败");
				}
			}
		}

		private void refreshTab(int clickViewId) {
			// For example, if the mobile tab is already selected, a second click on it matches
			// mCurSelectBtn and nothing changes. Clicking the account tab instead hides the mobile
			// layout, shows the account layout and swaps the text colours and blue background
			// between the two buttons.
			if (clickViewId != mCurSelectBtn) {
				if (mTabMobileBtn.getId() == clickViewId) {
					mMobileRegLayout.setVisibility(View.VISIBLE);
					mAccountRegLayout.setVisibility(View.GONE);
					mTabMobileBtn.setTextColor(Color.parseColor("#ffffff"));
					mTabMobileBtn.setBackgroundResource(ResourcesUtil.getInstance(RegistActivity.this).getDrawable("ln_btn_blue_bg"));
					mTabAccountBtn.setTextColor(Color.parseColor("#00a0e9"));
					// Background resource 0 clears the background of the tab that is not selected.
					mTabAccountBtn.setBackgroundResource(0);
				} else if (mTabAccountBtn.getId() == clickViewId) {
					mMobileRegLayout.setVisibility(View.GONE);
					mAccountRegLayout.setVisibility(View.VISIBLE);
					mTabMobileBtn.setTextColor(Color.parseColor("#00a0e9"));
					mTabMobileBtn.setBackgroundResource(0);
					mTabAccountBtn.setTextColor(Color.parseColor("#ffffff"));
					mTabAccountBtn.setBackgroundResource(ResourcesUtil.getInstance(RegistActivity.this).getDrawable("ln_btn_blue_bg"));
				}
				mCurSelectBtn = clickViewId;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// When checked, the password shows as plain text; when unchecked, it is masked again.
			if (buttonView.getId() == mShowAccountPswCkb.getId()) {
				if(isChecked){
					mAccountPswEdt.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
				}else{
					mAccountPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}else if(buttonView.getId() == mShowMobilePswCkb.getId()){
				if(isChecked){
					mMobilePswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mMobilePswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		}
	}

	@Override
	public void sendSmsSucc() {
		ToastUtils.show(RegistActivity.this, "验证码已发送到您的手机", Toast.LENGTH_SHORT);
	}

	@Override
	public void refeshSmsCountDown(int countdown) {
		// Called on each countdown tick. Clicks stay blocked until smsCountDownFinish restores the
		// label and clickability, so a new code cannot be requested during the countdown.
		mSendAuthCodeBtn.setClickable(false);
		mSendAuthCodeBtn.setText("已发送(" + countdown + ")");
	}

	@Override
	public void smsCountDownFinish() {
		mSendAuthCodeBtn.setClickable(true);
		mSendAuthCodeBtn.setText("发送验证码");
	}

	@Override
	public void regMobileSucc(String userName, String password) {
		// The credentials go back on the intent that started this activity, which is then passed
		// to setResult as the result data.
		getIntent().putExtra(EXTRA_NAME, userName);
		getIntent().putExtra(EXTRA_PSW, password);
		setResult(MOBILE_REG_RESULT, getIntent());
		finish();
	}

	@Override
	public boolean isAgreeProto() {
		return true;
		
	}

	@Override
	public void regAccountSucc(String userName, String password) {
		getIntent().putExtra(EXTRA_NAME, userName);
		getIntent().putExtra(EXTRA_PSW, password);
		setResult(ACCOUNT_REG_RESULT, getIntent());
		finish();
	}
}
