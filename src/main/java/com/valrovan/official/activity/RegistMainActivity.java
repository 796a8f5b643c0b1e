/*
 * Shows a registration screen with up to three input panels (account, email, mobile) that swap
 * inside one container, and returns the outcome to the starting activity through setResult.
 * onCreate builds the three presenters, loads the layout, then uses the registration type in the
 * shared init result to pick a starting tab and selects it with performClick. One RegistMainEvent
 * instance handles every click and checkbox toggle. A tab click records the chosen tab id in
 * mCurSelectBtn, and the register button reads that id to send the entered text to the matching
 * presenter. The reg*Succ and SMS countdown methods are the view callbacks the presenters report
 * into.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.contract.EmailRegContract;
import com.valrovan.official.contract.MobileRegContract;
import com.valrovan.official.contract.impl.AccountRegPresenter;
import com.valrovan.official.contract.impl.EmailRegPresenter;
import com.valrovan.official.contract.impl.MobileRegPresenter;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.ToastUtils;
import com.valrovan.official.vo.InitialResult;

public class RegistMainActivity extends BaseActivity implements AccountRegContract.View,EmailRegContract.View,MobileRegContract.View {
	/**
	 * 注册界面
	 *
	 */

	public static final String EXTRA_NAME = "user_name";
	public static final String EXTRA_PSW = "user_psw";
	
	/**
	 * Result codes passed to setResult on success, one per registration mode; all differ from
	 * RESULT_CANCELED (0), which the close button and back return.
	 */
	public static final int EMAIL_REG_RESULT = 1;
	public static final int ACCOUNT_REG_RESULT = 2;
	public static final int MOBILE_REG_RESULT = 3;
	
	private Button mAccountRegBtn;
	private Button mEmailRegBtn;
	private Button mMobileRegBtn;
	private Button mRegistBtn;
	private ImageButton mCloseBtn;

	private TextView mAccountSeperatorTxt;
	private TextView mEmailSeperatorTxt;
	private TextView mMobileSeperatorTxt;
	
	private CheckBox mAgreeCkb;
	private TextView mAgreementTxt;
	
	private EditText mAccountEdt;
	private EditText mPswEdt;
	private TextView mShowPswTxt;
	private CheckBox mShowPswCkb;
	
	private EditText mEmailAccountEdt;
	private EditText mEmailPswEdt;
	private TextView mShowEmailPswTxt;
	private CheckBox mShowEmailPswCkb;
	
	private EditText mMobileNoEdt;
	private Button mAuthCodeBtn;
	private TextView mAuthCodeTxt;
	private TextView mAuthCodeTimeTxt;
	private EditText mAuthCodeEdt;
	
	/**
	 * Holds at most one of the three inflated panels at a time; each tab click clears it before
	 * adding the chosen panel.
	 */
	private FrameLayout mRegInputContainerLayout;

	/**
	 * Inflated once in setupView with no parent and reused on every tab switch, so text typed into
	 * a panel survives switching away and back.
	 */
	private View mAccountRegView;
	private View mEmailRegView;
	private View mMobileRegView;
	
	private AccountRegPresenter mAccountRegPres;
	private EmailRegPresenter mEmailRegPres;
	private MobileRegPresenter mMobileRegPres;
	
	
	/**
	 * Id of the tab clicked last; if it matches no tab id, the register button falls through every
	 * branch and does nothing.
	 */
	private int mCurSelectBtn;
	
	/**
	 * Starts this screen for a result; the caller gets one of the result codes above or
	 * RESULT_CANCELED under requestCode.
	 */
	public static void startRegForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, RegistMainActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenters are only called from click handlers, which cannot run until setupView and
		// setListener have finished below.
		mAccountRegPres = new AccountRegPresenter(this, this);
		mEmailRegPres = new EmailRegPresenter(this, this);
		mMobileRegPres = new MobileRegPresenter(this, this);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_regist_activity"));
		// setupView must run before setListener and the tab selection below, because both use the
		// fields it fills.
		setupView();
		setListener();

		// The email tab and its separator are hidden first; only the email branch below makes them
		// visible again.
		mEmailRegBtn.setVisibility(View.GONE);
		mEmailSeperatorTxt.setVisibility(View.GONE);
		// initResultBean may be null; in that case, and for any unrecognised reg_type, the account
		// tab is shown and selected. performClick runs the same handler as a user tap, so it also
		// fills the container and sets mCurSelectBtn.
		if (ValroVanContext.initResultBean != null) {
			// 1：账号注册 ; 2：邮箱注册; 3：手机注册
			if (InitialResult.ACCOUNT_REG.equals(ValroVanContext.initResultBean.reg_type)) {
				// 只显示账号注册按钮
				mAccountRegBtn.setVisibility(View.VISIBLE);
				mAccountSeperatorTxt.setVisibility(View.VISIBLE);
				mAccountRegBtn.performClick();
			} else if (InitialResult.EMAIL_REG.equals(ValroVanContext.initResultBean.reg_type)) {
				// 只显示邮箱注册按钮
				mEmailRegBtn.setVisibility(View.VISIBLE);
				mEmailSeperatorTxt.setVisibility(View.VISIBLE);
				mEmailRegBtn.performClick();
			} else if (InitialResult.MOBILE_REG.equals(ValroVanContext.initResultBean.reg_type)) {
				// 只显示手机注册按钮
				mMobileRegBtn.setVisibility(View.VISIBLE);
				mMobileSeperatorTxt.setVisibility(View.VISIBLE);
				mMobileRegBtn.performClick();
			} else {
				// 默认只显示账号注册按钮
				mAccountRegBtn.setVisibility(View.VISIBLE);
				mAccountSeperatorTxt.setVisibility(View.VISIBLE);
				mAccountRegBtn.performClick();
			}
		} else {
			// 默认只显示账号注册按钮
			mAccountRegBtn.setVisibility(View.VISIBLE);
			mAccountSeperatorTxt.setVisibility(View.VISIBLE);
			mAccountRegBtn.performClick();
		}		
	}
	
	@Override
	public void onBackPressed() {
		// Leaves with RESULT_CANCELED and no data, the same as the close button.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Finds every view by resource name through ResourcesUtil. The three panels are inflated
	 * detached, so their fields are looked up inside each panel rather than in the activity
	 * layout.
	 */
	private void setupView() {
		mRegInputContainerLayout = (FrameLayout)findViewById(ResourcesUtil.getInstance(this).getId("reg_input_container"));
		mAccountRegBtn = (Button)findViewById(ResourcesUtil.getInstance(this).getId("reg_account_btn"));
		mEmailRegBtn = (Button)findViewById(ResourcesUtil.getInstance(this).getId("reg_email_btn"));
		mMobileRegBtn = (Button)findViewById(ResourcesUtil.getInstance(this).getId("reg_mobile_btn"));
		mRegistBtn = (Button)findViewById(ResourcesUtil.getInstance(this).getId("regist_btn"));
		mCloseBtn = (ImageButton)findViewById(ResourcesUtil.getInstance(this).getId("regist_close"));
		mAccountSeperatorTxt = (TextView)findViewById(ResourcesUtil.getInstance(this).getId("reg_account_seperator"));
		mEmailSeperatorTxt = (TextView)findViewById(ResourcesUtil.getInstance(this).getId("reg_email_seperator"));
		mMobileSeperatorTxt = (TextView)findViewById(ResourcesUtil.getInstance(this).getId("reg_mobile_seperator"));
		mAgreeCkb = (CheckBox)findViewById(ResourcesUtil.getInstance(this).getId("regist_agreement_cb"));
		mAgreementTxt = (TextView)findViewById(ResourcesUtil.getInstance(this).getId("regist_agreement_txt"));

		mAccountRegView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_account_reg_view"), null);
		mAccountEdt = (EditText)mAccountRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_account_edit"));
		mPswEdt = (EditText)mAccountRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_password_edit"));
		mShowPswTxt = (TextView)mAccountRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_txt_password"));
		mShowPswCkb = (CheckBox)mAccountRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_checkbox_password"));

		mEmailRegView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_email_reg_view"), null);
		mEmailAccountEdt = (EditText)mEmailRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_email_edit"));
		mEmailPswEdt = (EditText)mEmailRegView.findViewById(ResourcesUtil.getInstance(this).getId("regist_email_psw_edit"));
		mShowEmailPswTxt = (TextView)mEmailRegView.findViewById(ResourcesUtil.getInstance(this).getId("email_regist_txt_password"));
		mShowEmailPswCkb = (CheckBox)mEmailRegView.findViewById(ResourcesUtil.getInstance(this).getId("email_regist_checkbox_password"));


		mMobileRegView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_mobile_reg_view"), null);
		mMobileNoEdt = (EditText)mMobileRegView.findViewById(ResourcesUtil.getInstance(this).getId("reg_phone_edit"));
		mAuthCodeBtn = (Button)mMobileRegView.findViewById(ResourcesUtil.getInstance(this).getId("reg_phone_authcode"));
		mAuthCodeTxt = (TextView)mMobileRegView.findViewById(ResourcesUtil.getInstance(this).getId("authcode_tv"));
		mAuthCodeTimeTxt = (TextView)mMobileRegView.findViewById(ResourcesUtil.getInstance(this).getId("authcode_time"));
		mAuthCodeEdt = (EditText)mMobileRegView.findViewById(ResourcesUtil.getInstance(this).getId("reg_phone_code_edit"));

	}

	private void setListener() {
		// One listener object serves all buttons and both password checkboxes; its methods tell
		// the sources apart by view id.
		RegistMainEvent listener = new RegistMainEvent();
		
		mAccountRegBtn.setOnClickListener(listener);
		mEmailRegBtn.setOnClickListener(listener);
		mMobileRegBtn.setOnClickListener(listener);
		mRegistBtn.setOnClickListener(listener);
		mCloseBtn.setOnClickListener(listener);
		mAgreementTxt.setOnClickListener(listener);
		mShowPswTxt.setOnClickListener(listener);
		mShowEmailPswTxt.setOnClickListener(listener);
		mShowEmailPswCkb.setOnCheckedChangeListener(listener);
		mShowPswCkb.setOnCheckedChangeListener(listener);
		mAuthCodeBtn.setOnClickListener(listener);
	}
	
	/**
	 * Exposes the state of the agreement checkbox through the view contracts.
	 */
	@Override
	public boolean isAgreeProto() {
		return mAgreeCkb.isChecked();
	}
	
	/**
	 * Dispatches by comparing view ids in a fixed order, so the first matching branch wins.
	 */
	private class RegistMainEvent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		@Override
		public void onClick(View v) {
			if (mCloseBtn.getId() == v.getId()) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (mAccountRegBtn.getId() == v.getId()) {
				refreshTabButton(mAccountRegBtn);
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mAccountRegView);
				mCurSelectBtn = v.getId();
			} else if (mEmailRegBtn.getId() == v.getId()) {
				refreshTabButton(mEmailRegBtn);
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mEmailRegView);
				mCurSelectBtn = v.getId();
			} else if (mMobileRegBtn.getId() == v.getId()) {
				refreshTabButton(mMobileRegBtn);
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mMobileRegView);
				mCurSelectBtn = v.getId();
			} else if (mRegistBtn.getId() == v.getId()) {
				// The mode comes from mCurSelectBtn, not from which panel is visible; in mobile
				// mode the second value is the SMS code rather than a password.
				if (mCurSelectBtn == mAccountRegBtn.getId()) {
					mAccountRegPres.regAccount(mAccountEdt.getText().toString(), mPswEdt.getText().toString());
				} else if (mCurSelectBtn == mEmailRegBtn.getId()) {
					mEmailRegPres.regAccount(mEmailAccountEdt.getText().toString(), mEmailPswEdt.getText().toString());
				} else if (mCurSelectBtn == mMobileRegBtn.getId()) {
					mMobileRegPres.regAccount(mMobileNoEdt.getText().toString(), mAuthCodeEdt.getText().toString());
				}
			} else if (v.getId() == mAgreementTxt.getId()) {
				// Opens the agreement page with a generic VIEW intent and lets the system choose
				// the app that handles it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri contentUrl = Uri.parse("http://www.sdk-portal.example/page/16");
				intent.setData(contentUrl);
				startActivity(intent);
			} else if (mShowPswTxt.getId() == v.getId()) {
				// Tapping the label flips the checkbox, which fires onCheckedChanged and so
				// changes the password masking.
				mShowPswCkb.setChecked(mShowPswCkb.isChecked() ? false : true);
			} else if (mShowEmailPswTxt.getId() == v.getId()) {
				mShowEmailPswCkb.setChecked(mShowEmailPswCkb.isChecked() ? false : true);
			} else if (mAuthCodeBtn.getId() == v.getId()) {
				// Sends the raw text of the phone field; the countdown callbacks below then swap
				// the send button for the timer.
				mMobileRegPres.sendSmsCode(mMobileNoEdt.getText().toString());
			}
		}
		
		/**
		 * Resets all three tabs to the unselected colours and then paints the chosen one; for
		 * example, after a click on the mobile tab, account and email have grey text 0xff898d98,
		 * and mobile has background 0xfff8b62a with white text.
		 */
		void refreshTabButton(Button onSelectBtn) {
			mAccountRegBtn.setBackgroundColor(0xffffff);
			mEmailRegBtn.setBackgroundColor(0xffffff);
			mMobileRegBtn.setBackgroundColor(0xffffff);
			mAccountRegBtn.setTextColor(0xff898d98);
			mEmailRegBtn.setTextColor(0xff898d98);
			mMobileRegBtn.setTextColor(0xff898d98);
			onSelectBtn.setBackgroundColor(0xfff8b62a);
			onSelectBtn.setTextColor(0xffffffff);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the password in plain characters; unchecked masks it again with
			// PasswordTransformationMethod.
			if (buttonView.getId() == mShowPswCkb.getId()) {
				if (isChecked) {
					mPswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			} else if (buttonView.getId() == mShowEmailPswCkb.getId()) {
				if (isChecked) {
					mEmailPswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEmailPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		}
	}

	@Override
	public void regEmailSucc(String userName, String password) {
		// The data goes into the intent that started this activity, and that same intent is
		// returned, so the result also carries any extras it already had.
		getIntent().putExtra(EXTRA_NAME, userName);
		getIntent().putExtra(EXTRA_PSW, password);
		setResult(EMAIL_REG_RESULT, getIntent());
		finish();
	}

	@Override
	public void regAccountSucc(String userName, String password) {
		getIntent().putExtra(EXTRA_NAME, userName);
		getIntent().putExtra(EXTRA_PSW, password);
		setResult(ACCOUNT_REG_RESULT, getIntent());
		finish();
	}

	@Override
	public void regMobileSucc(String phoneNo, String authCode) {
		// Mobile mode reuses the name and password keys for the phone number and auth code, so a
		// caller has to check the result code to read them correctly.
		getIntent().putExtra(EXTRA_NAME, phoneNo);
		getIntent().putExtra(EXTRA_PSW, authCode);
		setResult(MOBILE_REG_RESULT, getIntent());
		finish();
	}

	@Override
	public void refeshSmsCountDown(int countdown) {
		mAuthCodeTxt.setVisibility(View.VISIBLE);
		mAuthCodeTimeTxt.setVisibility(View.VISIBLE);
		mAuthCodeBtn.setVisibility(View.GONE);
		mAuthCodeTimeTxt.setText("(" + countdown + ")");
	}

	@Override
	public void smsCountDownFinish() {
		// Undoes refeshSmsCountDown, bringing back the send button so a new code can be requested.
		mAuthCodeTxt.setVisibility(View.GONE);
		mAuthCodeTimeTxt.setVisibility(View.GONE);
		mAuthCodeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void sendSmsSucc() {
		ToastUtils.show(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT);
	}
}
