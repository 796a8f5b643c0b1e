/*
 * Drives an Android login screen with a mobile tab and an account tab, each sending its typed
 * credentials to its own presenter. The presenters built in onCreate report back through this
 * activity's View contract methods, such as loginSuccess, onSetDefaultAccount, onSetDefaultMobile
 * and onAutoLogin. mCurSeletedView holds the id of the active tab, and that id decides which
 * presenter the login button calls. A single click listener dispatches every button by view id. A
 * drop-down popup, backed by SelectorAdapter, lets the user pick or delete saved records. Pressing
 * back twice within 2000 ms reports a cancelled login and closes the screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountLoginContract;
import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.contract.LoginRecordContract;
import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.contract.impl.AccountLoginPresenter;
import com.valrovan.official.contract.impl.AutoLoginPresenter;
import com.valrovan.official.contract.impl.LoginRecordPresenter;
import com.valrovan.official.contract.impl.MobileLoginPresenter;
import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.util.ToastUtils;
import com.valrovan.official.view.AutoLoginCountDownUI;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements AccountLoginContract.View,
		AutoLoginContract.View, LoginRecordContract.View, MobileLoginContract.View{

	private TextView mCustomServiceTxt;
	private Button mQuickRegistBtn, mLoginBtn, mTabMobileLoginBtn, mTabAccountLoginBtn;
	private LinearLayout mMobileLoginLayout, mAccountLoginLayout,
			mAccountRowLayout, mMobileRowLayout;
	private TextView mForgotAccountPwdTxt, mLoginMobileForgotPwdTxt, mLoginGuestLoginTxt;

	private EditText mLoginAccountEdt, mAccountPwdEdt, mLoginMobileNoEdt, mLoginMobilePwdEdt;
	private ImageButton mSelectAccountIbtn, mSelectMobileIbtn;
	/**
	 * Holds the view id of the active tab. It starts at 0, so the first refreshTab call made from
	 * onCreate differs from it and lays out that tab.
	 */
	private int mCurSeletedView;
	/**
	 * The popup currently shown. It is replaced on each showPopupWindow call and dismissed when a
	 * row is picked.
	 */
	private PopupWindow mSelector;
	private AccountLoginContract.Presenter mAccountLoginPres;
	private AutoLoginContract.Presenter mAutoLoginPres;
	private LoginRecordContract.Presenter mLoginRecordPres;
	private MobileLoginContract.Presenter mMobileLoginPres;
	
	/**
	 * Time of the last back press in milliseconds. Because it starts at 0, the first press always
	 * shows the warning toast.
	 */
	private long mExitTime;
	/**
	 * Request code used to start RegistActivity and matched again in onActivityResult.
	 */
	private static final int REQUEST_REG_CODE = 1;

	public static void startLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_login"));

		// The presenters must exist before setupViews runs, because setupViews calls
		// mAccountLoginPres.hasGuestAccount().
		mMobileLoginPres = new MobileLoginPresenter(this, this);
		mAccountLoginPres = new AccountLoginPresenter(this, this);
		mAutoLoginPres = new AutoLoginPresenter(this, this);
		mLoginRecordPres = new LoginRecordPresenter(this, this, this);

		// Listeners are attached before the performClick calls below. Without them those clicks
		// would do nothing and neither login layout would be set up.
		setupViews();
		setListener();

		// An ACCOUNT_REG registration type opens the account tab. Any other type, or a missing
		// init result, opens the mobile tab.
		if (ValroVanContext.initResultBean != null) {
			if (InitialResult.ACCOUNT_REG.equals(ValroVanContext.initResultBean.reg_type)) {
				mTabAccountLoginBtn.performClick();
			} else {
				if (InitialResult.MOBILE_REG.equals(ValroVanContext.initResultBean.reg_type)) {
					mTabMobileLoginBtn.performClick();
				} else {
					mTabMobileLoginBtn.performClick();
				}
			}

		} else {
			mTabMobileLoginBtn.performClick();
		}

		// Asks the record presenter for saved credentials, after a tab has already been chosen.
		mLoginRecordPres.setDefaultAccount();

		// Runs last, so onAutoLogin can switch tabs and overwrite the fields filled in above.
		mAutoLoginPres.tryAutoLogin();
	}

	private void setupViews() {
		mTabMobileLoginBtn = (Button) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_tab_mobile_login_btn"));
		mTabAccountLoginBtn = (Button) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_tab_account_login_btn"));

		mAccountLoginLayout = (LinearLayout) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_account_login_layout"));
		mAccountRowLayout = (LinearLayout) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_account_row_layout"));
		mLoginAccountEdt = (EditText) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_login_account_edt"));
		mSelectAccountIbtn = (ImageButton) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_select_account_ibtn"));
		mAccountPwdEdt = (EditText) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_account_pwd_edt"));
		mForgotAccountPwdTxt = (TextView) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_forgot_account_pwd_txt"));

		mMobileLoginLayout = (LinearLayout) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_mobile_login_layout"));
		mMobileRowLayout = (LinearLayout) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_mobile_row_layout"));
		mLoginMobileNoEdt = (EditText) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_login_mobile_no_edt"));
		mLoginMobilePwdEdt = (EditText) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_login_mobile_pwd_edt"));
		mSelectMobileIbtn = (ImageButton) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_select_mobile_ibtn"));
		mLoginMobileForgotPwdTxt = (TextView) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_login_mobile_forgot_pwd_txt"));

		mQuickRegistBtn = (Button) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_quick_regist_btn"));
		mLoginBtn = (Button) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_login_btn"));
		mLoginGuestLoginTxt = (TextView) findViewById(ResourcesUtil.getInstance(
				this).getId("ln_login_guest_login_txt"));

		mCustomServiceTxt = (TextView) findViewById(ResourcesUtil.getInstance(this)
				.getId("ln_custom_service_txt"));
		// The customer-service text is hidden when there is no init result or its qq value is
		// blank. Otherwise it shows that value.
		if (ValroVanContext.initResultBean == null || StringUtils.isBlank(ValroVanContext.initResultBean.qq)) {
			mCustomServiceTxt.setVisibility(View.GONE);
		} else {
			mCustomServiceTxt.setText(ValroVanContext.initResultBean.qq);
		}

		// The guest-login link is shown only when the presenter reports an existing guest account.
		if (mAccountLoginPres.hasGuestAccount()) {
			mLoginGuestLoginTxt.setVisibility(View.VISIBLE);
		} else {
			mLoginGuestLoginTxt.setVisibility(View.GONE);
		}

	}

	private void setListener() {
		// One listener serves all buttons and tells them apart by view id inside
		// LoginEventListener.onClick.
		LoginEventListener listener = new LoginEventListener();
		mQuickRegistBtn.setOnClickListener(listener);
		mLoginBtn.setOnClickListener(listener);
		mTabAccountLoginBtn.setOnClickListener(listener);
		mTabMobileLoginBtn.setOnClickListener(listener);
		mSelectAccountIbtn.setOnClickListener(listener);
		mSelectMobileIbtn.setOnClickListener(listener);
		mLoginMobileForgotPwdTxt.setOnClickListener(listener);
		mForgotAccountPwdTxt.setOnClickListener(listener);
		mLoginGuestLoginTxt.setOnClickListener(listener);
	}

	/**
	 * Lists saved UserBean records in the selector popup. Deleting a row changes the list handed
	 * to the constructor.
	 */
	private class SelectorAdapter extends BaseAdapter {

		List<UserBean> userList;

		public SelectorAdapter(List<UserBean> userList) {
			this.userList = userList;
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public UserBean getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, and caches its child views in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						context)
						.inflate(
								ResourcesUtil
										.getInstance(context)
										.getLayout(
												"ln_login_record_list_layout"),
								null);
				holder.loginRecordRowLayout = convertView
						.findViewById(ResourcesUtil.getInstance(context)
								.getId("ln_login_record_row_layout"));
				holder.loginRecordRowTxt = (TextView) convertView
						.findViewById(ResourcesUtil.getInstance(context)
								.getId("ln_login_record_row_txt"));
				holder.removeBtn = (ImageButton) convertView
						.findViewById(ResourcesUtil.getInstance(context)
								.getId("ln_remove_btn"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners and the position tag are set again on every bind, because a recycled row
			// can show a different position.
			holder.loginRecordRowLayout.setOnClickListener(selectListener);
			holder.loginRecordRowTxt.setText(this.getItem(position)
					.getAccount());
			holder.removeBtn.setOnClickListener(deleteListener);
			// The row's select listener reads this tag back, so the remove button must sit inside
			// the row layout.
			holder.removeBtn.setTag(position);
			return convertView;
		}

		class ViewHolder {
			View loginRecordRowLayout;
			TextView loginRecordRowTxt;
			ImageButton removeBtn;
		}

		/**
		 * The outer activity, used for inflating rows and looking up resource ids.
		 */
		Context context = LoginActivity.this;

		private View.OnClickListener deleteListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is read before userList.remove. After removal, that index would
				// point at the next record. notifyDataSetChanged then rebinds the rows, so the
				// remaining rows get fresh position tags.
				int position = (Integer) v.getTag();
				mLoginRecordPres.delUser(getItem(position).getAccount());
				userList.remove(position);
				notifyDataSetChanged();
			}

		};

		private View.OnClickListener selectListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row has no tag of its own, so the position is recovered from the remove
				// button found inside the clicked row.
				final int position = (Integer) v.findViewById(
						ResourcesUtil.getInstance(context).getId(
								"ln_remove_btn")).getTag();
				String user = getItem(position).getAccount();
				String pwd = getItem(position).getPassword();
				// The visible layout decides which pair of fields gets the picked record. If
				// neither layout is shown, nothing is filled, but the popup is still dismissed.
				if (mAccountLoginLayout.isShown()) {
					mLoginAccountEdt.setText(user);
					mAccountPwdEdt.setText(pwd);
					mAccountPwdEdt.requestFocus();
				} else if (mMobileLoginLayout.isShown()) {
					mLoginMobileNoEdt.setText(user);
					mLoginMobilePwdEdt.setText(pwd);
					mLoginMobilePwdEdt.requestFocus();
				}
				if (mSelector != null) {
					mSelector.dismiss();
				}
			}
		};

	}

	private class LoginEventListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The login button calls the presenter of the tab held in mCurSeletedView. If that id
			// matches neither tab, the click does nothing.
			if (v.getId() == mLoginBtn.getId()) {
				if (mCurSeletedView == mTabMobileLoginBtn.getId()) {
					mMobileLoginPres.doLogin(
									mLoginMobileNoEdt.getText().toString(),
									mLoginMobilePwdEdt.getText().toString());
				} else if (mCurSeletedView == mTabAccountLoginBtn.getId()) {
					mAccountLoginPres.doLogin(mLoginAccountEdt.getText()
							.toString(), mAccountPwdEdt.getText().toString());
				}

			} else if (v.getId() == mQuickRegistBtn.getId()) {
				// The registration result returns through onActivityResult under REQUEST_REG_CODE.
				RegistActivity.startRegForResult(LoginActivity.this, REQUEST_REG_CODE);

			} else if (v.getId() == mTabMobileLoginBtn.getId()
					|| v.getId() == mTabAccountLoginBtn.getId()) {
				refreshTab(v.getId());
			} else if (v.getId() == mLoginMobileForgotPwdTxt.getId()) {
				ForgotPwdActivity.startForgotPwdActivity(LoginActivity.this);
			} else if (v.getId() == mSelectAccountIbtn.getId()) {
				// Builds the popup from the saved accounts and anchors it under the account row.
				// The mobile branch below does the same with the saved mobiles.
				List<UserBean> userList = mLoginRecordPres
						.findAllAccount();

				View window = LayoutInflater.from(LoginActivity.this).inflate(
						ResourcesUtil.getInstance(LoginActivity.this)
								.getLayout("ln_login_record_layout"), null);
				ListView loginRecordList = (ListView) window
						.findViewById(ResourcesUtil.getInstance(
								LoginActivity.this).getId(
								"ln_login_record_list"));
				loginRecordList.setAdapter(new SelectorAdapter(userList));
				showPopupWindow(window, mAccountRowLayout);

			} else if (v.getId() == mSelectMobileIbtn.getId()) {
				List<UserBean> userList = mLoginRecordPres
						.findAllMobile();

				View window = LayoutInflater.from(LoginActivity.this).inflate(
						ResourcesUtil.getInstance(LoginActivity.this)
								.getLayout("ln_login_record_layout"), null);
				ListView loginRecordList = (ListView) window
						.findViewById(ResourcesUtil.getInstance(
								LoginActivity.this).getId(
								"ln_login_record_list"));
				loginRecordList.setAdapter(new SelectorAdapter(userList));
				showPopupWindow(window, mMobileRowLayout);
			} else if (v.getId() == mForgotAccountPwdTxt.getId()) {
				// Forgotten password on the account tab goes to the presenter with the typed
				// account. On the mobile tab it opens ForgotPwdActivity instead.
				mAccountLoginPres.findAccountPsw(mLoginAccountEdt.getText().toString());

			} else if (v.getId() == mLoginGuestLoginTxt.getId()) {
				mAccountLoginPres.doGuestLogin();
			}

		}

		/**
		 * Does nothing when the clicked tab is already active. Otherwise it swaps which layout is
		 * visible, moves focus to the password field when the name field already has text, and
		 * swaps the tab colours. setBackgroundResource(0) clears the background of the inactive
		 * tab.
		 */
		private void refreshTab(int clickViewId) {
			if (clickViewId != mCurSeletedView) {
				if (mTabMobileLoginBtn.getId() == clickViewId) {
					mMobileLoginLayout.setVisibility(View.VISIBLE);
					mAccountLoginLayout.setVisibility(View.GONE);

					if (!"".equals(mLoginMobileNoEdt.getText().toString())) {
						mLoginMobilePwdEdt.requestFocus();
					}

					mTabMobileLoginBtn
							.setTextColor(Color.parseColor("#ffffff"));
					mTabMobileLoginBtn.setBackgroundResource(ResourcesUtil
							.getInstance(LoginActivity.this).getDrawable(
									"ln_btn_blue_bg"));

					mTabAccountLoginBtn
							.setTextColor(Color.parseColor("#00a0e9"));
					mTabAccountLoginBtn.setBackgroundResource(0);
				} else if (mTabAccountLoginBtn.getId() == clickViewId) {
					mMobileLoginLayout.setVisibility(View.GONE);
					mAccountLoginLayout.setVisibility(View.VISIBLE);

					if (!"".equals(mLoginAccountEdt.getText().toString())) {
						mAccountPwdEdt.requestFocus();
					}

					mTabMobileLoginBtn
							.setTextColor(Color.parseColor("#00a0e9"));
					mTabMobileLoginBtn.setBackgroundResource(0);

					mTabAccountLoginBtn
							.setTextColor(Color.parseColor("#ffffff"));
					mTabAccountLoginBtn.setBackgroundResource(ResourcesUtil
							.getInstance(LoginActivity.this).getDrawable(
									"ln_btn_blue_bg"));
				}
				mCurSeletedView = clickViewId;
			}
		}

		private void showPopupWindow(View window, View parent) {
			mSelector = new PopupWindow(window, parent.getWidth() - 10,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mSelector.setOutsideTouchable(true);
			// A background drawable is set together with setOutsideTouchable, so that a touch
			// outside the popup dismisses it.
			mSelector.setBackgroundDrawable(new BitmapDrawable());
			mSelector.setAnimationStyle(ResourcesUtil.getInstance(
					LoginActivity.this).getStyle("ln_spinner_anim"));
			mSelector.showAsDropDown(parent, 5, 1);
		}
	}

	@Override
	public void loginSuccess(UserBean userBean) {
		// 回调登录接口
		CallbackHelper.onLoginSuccess(userBean.getAccount(), userBean.getUnion_uid(), userBean.getLogin_token());
		// 显示欢迎信息
		ToastUtils.showWelcomeToast(Api.curActivity, userBean.getAccount());

		finish();

	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	private void exitActivity() {
		// For example, a first press at time T is more than 2000 ms after mExitTime = 0, so it
		// shows the toast and records T. A second press at T + 1500 reports failure -102 and
		// finishes. A press at T + 2500 only shows the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			ToastUtils.show(this, "再按一次退出登录");
			mExitTime = System.currentTimeMillis();
		} else {
			CallbackHelper.onLoginFailure(-102, "已取消登录");
			finish();
		}
	}

	/**
	 * 登录页面回调信息
	 */
	@Override
	public void onSetDefaultAccount(UserBean account) {

		// A null record is ignored, and a null account or password becomes an empty field.
		if (account != null) {
			mLoginAccountEdt.setText(account.getAccount() == null ? ""
					: account.getAccount());
			mAccountPwdEdt.setText(account.getPassword() == null ? ""
					: account.getPassword());
		}
	}
	
	@Override
	public void onSetDefaultMobile(UserBean mobile) {
		if (mobile != null) {
			mLoginMobileNoEdt.setText(mobile.getAccount() == null ? ""
					: mobile.getAccount());
			mLoginMobilePwdEdt.setText(mobile.getPassword() == null ? ""
					: mobile.getPassword());
		}
	}

	@Override
	public void onAutoLogin(final UserBean user) {
		// Types 4 and 1 fill the account tab, and type 2 fills the mobile tab. Any other type
		// fills nothing, but the countdown still starts.
		if (user.getType() == 4 || user.getType() == 1) {
			onSetDefaultAccount(user);
			mTabAccountLoginBtn.performClick();
		} else if (user.getType() == 2) {
			onSetDefaultMobile(user);
			mTabMobileLoginBtn.performClick();
		}
		
		// When the countdown ends, the auto-login presenter logs in. Cancelling does nothing, so
		// the user stays on the filled form.
		final AutoLoginCountDownUI countDownUi = new AutoLoginCountDownUI(LoginActivity.this);
		countDownUi.show();
		
		countDownUi.setOnActionListener(new AutoLoginCountDownUI.Action() {
			
			@Override
			public void onCoutDownFinish() {
				mAutoLoginPres.doAutoLogin();
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_REG_CODE:	//注册成功信息回调
				// Handles every result except RESULT_CANCELED. Missing name or password extras
				// become empty strings.
				if(resultCode != RESULT_CANCELED){
					String userName = data.getStringExtra(RegistActivity.EXTRA_NAME);
					String psw = data.getStringExtra(RegistActivity.EXTRA_PSW);
					if(userName == null){
						userName = "";
					}
					if(psw == null){
						psw = "";
					}
					
				    // The result code picks which tab receives the new credentials and is
				    // selected.
				    if (resultCode == RegistActivity.ACCOUNT_REG_RESULT) {
			    	   	mLoginAccountEdt.setText(userName);
			    	   	mAccountPwdEdt.setText(psw);
						
						mTabAccountLoginBtn.performClick();
					} else if(resultCode == RegistActivity.MOBILE_REG_RESULT){
						mLoginMobileNoEdt.setText(userName);
						mLoginMobilePwdEdt.setText(psw);
						
						mTabMobileLoginBtn.performClick();
					}
					// The login is triggered for every non-cancelled result. It uses whichever tab
					// is active at that moment, including when the code matched neither branch.
					mLoginBtn.performClick();  //登录
				}
	
				break;
	
			default:
				break;
		}
	}

}
