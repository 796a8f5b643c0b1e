/*
 * Hosts the SDK login screen, offering account, email and mobile (SMS code) login as tabs that
 * swap one of three inflated input views into a shared container. onCreate builds one presenter
 * per login kind, finds views by resource name through ResourcesUtil, picks the starting tab from
 * the init result's registration type, and may start a countdown that triggers auto login. A
 * single click listener drives tab switching, login dispatch, registration, password recovery, SMS
 * sending and the saved-account pickers; mCurSelectBtn records the active tab so the login button
 * reaches the matching presenter. Results leave through CallbackHelper: success passes the
 * account, union uid and token, while the close button and back press report a failure as the
 * screen closes.
 */
package com.valrovan.official.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountLoginContract;
import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.contract.EmailLoginContract;
import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.contract.impl.AccountLoginPresenter;
import com.valrovan.official.contract.impl.AutoLoginPresenter;
import com.valrovan.official.contract.impl.EmailLoginPresenter;
import com.valrovan.official.contract.impl.MobileLoginPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.ToastUtils;
import com.valrovan.official.view.AutoLoginCountDownUI;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

import java.util.List;

public class LoginMainActivity extends BaseActivity implements AccountLoginContract.View, AutoLoginContract.View,
        EmailLoginContract.View, MobileLoginContract.View {

    /**
     * Request code for the registration screen; onActivityResult only acts on results that carry
     * it.
     */
    private static final int REQUEST_REG_CODE = 1;

    private ImageButton mColseImgBtn;
    private Button mAccountLoginBtn;
    private Button mEmailLoginBtn;
    private Button mMobileLoginBtn;
    private Button mLoginBtn;
    private TextView mRegAccountTxt;
    private TextView mForgotPswTxt;

    private FrameLayout mLoginInputContainerLayout;

    private TextView mAccountSeperatorTxt;
    private TextView mEmailSeperatorTxt;
    private TextView mMobileSeperatorTxt;

    /**
     * View id of the selected tab button, written by the tab branches of MainEventListener and
     * read by the login branch. It stays 0 until the first tab click, but every path through
     * onCreate clicks one tab, so it is set before the user can press login.
     */
    private int mCurSelectBtn;

    /**
     * The three input views are inflated once in setupView and kept for the activity's life;
     * switching tabs moves one of them into mLoginInputContainerLayout, so text typed in a tab
     * survives switching away and back.
     */
    private View mMobileLoginView;
    private Button mAuthCodeBtn;
    private TextView mAuthCodeTxt;
    private TextView mAuthCodeTimeTxt;
    private EditText mMobileEdt;
    private EditText mCodeEdt;
    private TextView mFogotMobilePswTxt;

    private View mAccountLoginView;
    private EditText mUserAccountEdt;
    private EditText mPasswordEdt;
    private ImageButton mSelAccountImgBtn;
    private TextView mFogotAccountPswTxt;

    private View mEmailLoginView;
    private EditText mEmailAccountEdt;
    private EditText mEmailPswEdt;
    private ImageButton mSelEmailImgBtn;

    private AccountLoginContract.Presenter mAccountLoginPres;
    private EmailLoginContract.Presenter mEmailLoginPres;
    private MobileLoginContract.Presenter mMobileLoginPres;
    private AutoLoginContract.Presenter mAutoLoginPres;

    /**
     * Starts the login screen from the given Context with no extras.
     */
    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Presenters are built before the layout is set; each receives this activity as both
        // context and view, and their results come back through the contract methods below.
        mAccountLoginPres = new AccountLoginPresenter(this, this);
        mMobileLoginPres = new MobileLoginPresenter(this, this);
        mEmailLoginPres = new EmailLoginPresenter(this, this);
        mAutoLoginPres = new AutoLoginPresenter(this, this);

        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_login_activity"));

        // setupView must run before setListener, since the listeners are attached to the fields it
        // fills, and both must run before the tab clicks below.
        setupView();
        setListener();

        // The email tab starts hidden and is shown again only when the init result's registration
        // type selects email login.
        mEmailLoginBtn.setVisibility(View.GONE);
        mEmailSeperatorTxt.setVisibility(View.GONE);

        // Chooses the one tab to show and select from the registration type of the init result; a
        // missing init result or an unrecognized type falls back to the account tab. performClick
        // runs MainEventListener, which swaps in the input view and sets mCurSelectBtn, so the
        // screen always opens with a tab selected.
        if (ValroVanContext.initResultBean != null) {
            if (InitialResult.ACCOUNT_REG.equals(ValroVanContext.initResultBean.reg_type)) {
                mAccountLoginBtn.setVisibility(View.VISIBLE);
                mAccountSeperatorTxt.setVisibility(View.VISIBLE);
                mAccountLoginBtn.performClick();
            } else if (InitialResult.EMAIL_REG.equals(ValroVanContext.initResultBean.reg_type)) {
                // 邮箱
                mEmailLoginBtn.setVisibility(View.VISIBLE);
                mEmailSeperatorTxt.setVisibility(View.VISIBLE);
                mEmailLoginBtn.performClick();
            } else if (InitialResult.MOBILE_REG.equals(ValroVanContext.initResultBean.reg_type)) {
                // 手机
                mMobileLoginBtn.setVisibility(View.VISIBLE);
                mMobileSeperatorTxt.setVisibility(View.VISIBLE);
                mMobileLoginBtn.performClick();
            } else {
                mAccountLoginBtn.setVisibility(View.VISIBLE);
                mAccountSeperatorTxt.setVisibility(View.VISIBLE);
                mAccountLoginBtn.performClick();
            }
        } else {
            mAccountLoginBtn.setVisibility(View.VISIBLE);
            mAccountSeperatorTxt.setVisibility(View.VISIBLE);
            mAccountLoginBtn.performClick();
        }

        // 自动登录
        if (mAutoLoginPres.isAutoLogin()) {
            AutoLoginCountDownUI countDownUi = new AutoLoginCountDownUI(LoginMainActivity.this);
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
    }

    @Override
    public void onBackPressed() {
        // A back press reports the same failure code and message as the close button, so the
        // caller hears of a cancelled login either way.
        super.onBackPressed();
        CallbackHelper.onLoginFailure(-102, "已取消登录");
    }

    /**
     * Resolves every view id and layout by resource name at run time. The mobile, account and
     * email input views are inflated without a parent so they can later be added to the input
     * container; their child views are looked up on the inflated view because they are not yet
     * part of the activity's content.
     */
    private void setupView() {
        mColseImgBtn = (ImageButton) this.findViewById(ResourcesUtil.getInstance(this).getId("login_colse_btn"));
        mAccountLoginBtn = (Button) this.findViewById(ResourcesUtil.getInstance(this).getId("login_account_btn"));
        mEmailLoginBtn = (Button) this.findViewById(ResourcesUtil.getInstance(this).getId("login_email_btn"));
        mMobileLoginBtn = (Button) this.findViewById(ResourcesUtil.getInstance(this).getId("login_mobile_btn"));
        mLoginBtn = (Button) this.findViewById(ResourcesUtil.getInstance(this).getId("login_main_btn"));
        mRegAccountTxt = (TextView) this.findViewById(ResourcesUtil.getInstance(this).getId("regist_txt"));
        mForgotPswTxt = (TextView) this.findViewById(ResourcesUtil.getInstance(this).getId("forget_password_txt"));
        mLoginInputContainerLayout = (FrameLayout) findViewById(ResourcesUtil.getInstance(this).getId("login_input_container"));

        mAccountSeperatorTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("login_account_seperator"));
        mEmailSeperatorTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("login_email_seperator"));
        mMobileSeperatorTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("login_mobile_seperator"));

        mMobileLoginView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_mobile_login_view"), null);
        mAuthCodeBtn = (Button) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("login_quick_authcode_btn"));
        mAuthCodeTxt = (TextView) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("authcode_tv"));
        mAuthCodeTimeTxt = (TextView) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("authcode_time"));
        mMobileEdt = (EditText) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("login_quick_phone_edit"));
        mCodeEdt = (EditText) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("login_quick_code_edit"));
        mFogotMobilePswTxt = (TextView) mMobileLoginView.findViewById(ResourcesUtil.getInstance(this).getId("forget_mobile_password_txt"));

        mAccountLoginView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_account_login_view"), null);
        mUserAccountEdt = (EditText) mAccountLoginView.findViewById(ResourcesUtil.getInstance(this).getId("login_edit"));
        mPasswordEdt = (EditText) mAccountLoginView.findViewById(ResourcesUtil.getInstance(this).getId("password_edit"));
        mSelAccountImgBtn = (ImageButton) mAccountLoginView.findViewById(ResourcesUtil.getInstance(this).getId("ln_login_select_account_ibtn"));
        mFogotAccountPswTxt = (TextView) mAccountLoginView.findViewById(ResourcesUtil.getInstance(this).getId("forget_account_password_txt"));

        mEmailLoginView = getLayoutInflater().inflate(ResourcesUtil.getInstance(this).getLayout("ln_email_login_view"), null);
        mEmailAccountEdt = (EditText) mEmailLoginView.findViewById(ResourcesUtil.getInstance(this).getId("email_account_edit"));
        mEmailPswEdt = (EditText) mEmailLoginView.findViewById(ResourcesUtil.getInstance(this).getId("email_login_psw_edit"));
        mSelEmailImgBtn = (ImageButton) mEmailLoginView.findViewById(ResourcesUtil.getInstance(this).getId("ln_login_select_email_ibtn"));
    }

    /**
     * One MainEventListener instance serves all clickable views and tells them apart by view id.
     */
    private void setListener() {
        MainEventListener listener = new MainEventListener();
        mColseImgBtn.setOnClickListener(listener);
        mAccountLoginBtn.setOnClickListener(listener);
        mEmailLoginBtn.setOnClickListener(listener);
        mMobileLoginBtn.setOnClickListener(listener);
        mLoginBtn.setOnClickListener(listener);
        mRegAccountTxt.setOnClickListener(listener);
        mForgotPswTxt.setOnClickListener(listener);
        mAuthCodeBtn.setOnClickListener(listener);
        mSelAccountImgBtn.setOnClickListener(listener);
        mSelEmailImgBtn.setOnClickListener(listener);
        mFogotAccountPswTxt.setOnClickListener(listener);
        mFogotMobilePswTxt.setOnClickListener(listener);
    }

    /**
     * Swaps the SMS send button for the countdown labels; for count 42 the time label reads
     * "(42)". Each further call only rewrites the number.
     */
    public void refeshSmsCountDown(int count) {
        mAuthCodeTxt.setVisibility(View.VISIBLE);
        mAuthCodeTimeTxt.setVisibility(View.VISIBLE);
        mAuthCodeBtn.setVisibility(View.GONE);
        mAuthCodeTimeTxt.setText("(" + count + ")");
    }

    /**
     * Restores the SMS send button and hides both countdown labels, so a new code can be
     * requested.
     */
    public void smsCountDownFinish() {
        mAuthCodeTxt.setVisibility(View.GONE);
        mAuthCodeTimeTxt.setVisibility(View.GONE);
        mAuthCodeBtn.setVisibility(View.VISIBLE);
    }

    public void sendSmsSucc() {
        ToastUtils.show(this, "验证码已发送到您的手机", Toast.LENGTH_SHORT);
    }

    /**
     * Fills the input fields from a saved account and switches to the tab that matches its type:
     * types 4 and 1 go to the account tab, 3 to email, 2 to mobile, and any other type or a null
     * bean changes nothing. The tab click comes first so the filled view is the one shown and
     * mCurSelectBtn points at the right presenter. For a mobile account the code field is cleared
     * rather than filled. Also runs when an entry is picked in the saved-account dialogs.
     */
    @Override
    public void onSetDefaultAccount(UserBean userBean) {
        if (userBean != null) {
            if (userBean.getType() == 4 || userBean.getType() == 1) {
                mAccountLoginBtn.performClick();
                mUserAccountEdt.setText(userBean.getAccount() == null ? "" : userBean.getAccount());
                mPasswordEdt.setText(userBean.getAccount() == null ? "" : userBean.getPassword());
            } else if (userBean.getType() == 3) {
                mEmailLoginBtn.performClick();
                mEmailAccountEdt.setText(userBean.getAccount() == null ? "" : userBean.getAccount());
                mEmailPswEdt.setText(userBean.getAccount() == null ? "" : userBean.getPassword());
            } else if (userBean.getType() == 2) {
                mMobileLoginBtn.performClick();
                mMobileEdt.setText(userBean.getAccount() == null ? "" : userBean.getAccount());
                mCodeEdt.setText("");
            }
        }
    }

    /**
     * Hands the account, union uid and login token to CallbackHelper, then closes the screen;
     * userBean is dereferenced, so it must not be null here.
     */
    @Override
    public void loginSuccess(UserBean userBean) {
        CallbackHelper.onLoginSuccess(userBean.account, userBean.getUnion_uid(), userBean.login_token);
        // 结束login
        finish();
    }

    /**
     * Handles the registration screen's result: anything but a cancel fills the new credentials
     * into the tab matching the result code, switches to it, then presses login, so the user is
     * logged in right after registering. Null extras become empty strings. For the mobile result
     * the second extra goes into the code field. If the result code matches no tab, login still
     * runs on whichever tab is current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REG_CODE && resultCode != RESULT_CANCELED) {
            String userName = data.getStringExtra(RegistMainActivity.EXTRA_NAME);
            String psw = data.getStringExtra(RegistMainActivity.EXTRA_PSW);
            if (userName == null) {
                userName = "";
            }
            if (psw == null) {
                psw = "";
            }
            if (resultCode == RegistMainActivity.ACCOUNT_REG_RESULT) {
                mUserAccountEdt.setText(userName);
                mPasswordEdt.setText(psw);
                mAccountLoginBtn.performClick();
            } else if (resultCode == RegistMainActivity.EMAIL_REG_RESULT) {
                mEmailAccountEdt.setText(userName);
                mEmailPswEdt.setText(psw);
                mEmailLoginBtn.performClick();
            } else if (resultCode == RegistMainActivity.MOBILE_REG_RESULT) {
                mMobileEdt.setText(userName);
                mCodeEdt.setText(psw);
                mMobileLoginBtn.performClick();
            }
            // Must follow the tab click above, because the login branch reads mCurSelectBtn to
            // choose the presenter.
            mLoginBtn.performClick();
        }
    }

    /**
     * Routes every click by comparing view ids in a fixed order; the first matching branch wins
     * and an unmatched id does nothing.
     */
    private class MainEventListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mColseImgBtn.getId() == v.getId()) {
                CallbackHelper.onLoginFailure(-102, "已取消登录");
                finish();
            } else if (mAccountLoginBtn.getId() == v.getId()) {
                // Each tab branch restyles the tab buttons, replaces the container's single child
                // with that tab's input view and records the tab, in that order.
                refreshTabButton(mAccountLoginBtn);
                mLoginInputContainerLayout.removeAllViews();
                mLoginInputContainerLayout.addView(mAccountLoginView);
                mCurSelectBtn = v.getId();
            } else if (mEmailLoginBtn.getId() == v.getId()) {
                refreshTabButton(mEmailLoginBtn);
                mLoginInputContainerLayout.removeAllViews();
                mLoginInputContainerLayout.addView(mEmailLoginView);
                mCurSelectBtn = v.getId();
            } else if (mMobileLoginBtn.getId() == v.getId()) {
                refreshTabButton(mMobileLoginBtn);
                mLoginInputContainerLayout.removeAllViews();
                mLoginInputContainerLayout.addView(mMobileLoginView);
                mCurSelectBtn = v.getId();
            } else if (mLoginBtn.getId() == v.getId()) {
                // Sends the current tab's two text fields to that tab's presenter; with no
                // recorded tab nothing is sent.
                if (mCurSelectBtn == mMobileLoginBtn.getId()) {
                    mMobileLoginPres.doLogin(mMobileEdt.getText().toString(), mCodeEdt.getText().toString());
                } else if (mCurSelectBtn == mAccountLoginBtn.getId()) {
                    mAccountLoginPres.doLogin(mUserAccountEdt.getText().toString(), mPasswordEdt.getText().toString());
                } else if (mCurSelectBtn == mEmailLoginBtn.getId()) {
                    mEmailLoginPres.doLogin(mEmailAccountEdt.getText().toString(), mEmailPswEdt.getText().toString());
                }
            } else if (mRegAccountTxt.getId() == v.getId()) {
                // Started for a result so onActivityResult can fill in and submit the new
                // credentials.
                RegistMainActivity.startRegForResult(LoginMainActivity.this, REQUEST_REG_CODE);
            } else if (mForgotPswTxt.getId() == v.getId() || mFogotMobilePswTxt.getId() == v.getId()) {
                // The general and the mobile forgot-password links open the same screen; the
                // account tab's own link instead shows a toast at the end of this chain.
                FotgotPswActivity.startFotgotActivity(LoginMainActivity.this);
            } else if (mAuthCodeBtn.getId() == v.getId()) {
                // Asks the mobile presenter to send a code to the number as typed.
                mMobileLoginPres.sendSmsCode(mMobileEdt.getText().toString());
            } else if (mSelEmailImgBtn.getId() == v.getId()) {
                // Builds the picker from saved email accounts; the dialog's item index maps back
                // to the same position in userList, which is final so the dialog callback can read
                // it. An empty list gives a dialog with no items.
                final List<UserBean> userList = mEmailLoginPres.findAllEmailAccount();
                String[] userNameArray = new String[userList.size()];
                for (int i = 0; i < userList.size(); i++) {
                    userNameArray[i] = userList.get(i).getAccount();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginMainActivity.this);
                builder.setTitle("选择账号");
                builder.setItems(userNameArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSetDefaultAccount(userList.get(which));
                    }
                });
                builder.show();
            } else if (mSelAccountImgBtn.getId() == v.getId()) {
                // Same picker for the account presenter's saved accounts; picking one goes through
                // onSetDefaultAccount, which may switch to another tab if the account's type calls
                // for it.
                final List<UserBean> userList = mAccountLoginPres.findAllAccount();
                String[] userNameArray = new String[userList.size()];
                for (int i = 0; i < userList.size(); i++) {
                    userNameArray[i] = userList.get(i).getAccount();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginMainActivity.this);
                builder.setTitle("选择账号");
                builder.setItems(userNameArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSetDefaultAccount(userList.get(which));
                    }
                });
                builder.show();
            } else if (mFogotAccountPswTxt.getId() == v.getId()) {
                ToastUtils.show(LoginMainActivity.this, "普通账号密码找回，请联系客服", Toast.LENGTH_SHORT);
            }
        }

        void refreshTabButton(Button onSelectBtn) {
            // Resets all three tabs to a fully transparent background and the shared unselected
            // text color, then gives only the chosen tab the highlight background and opaque white
            // text, so exactly one tab looks selected.
            mAccountLoginBtn.setBackgroundColor(0x00FFFFFF);
            mEmailLoginBtn.setBackgroundColor(0x00FFFFFF);
            mMobileLoginBtn.setBackgroundColor(0x00FFFFFF);

            int color = 0xFF898D98;
            mAccountLoginBtn.setTextColor(color);
            mEmailLoginBtn.setTextColor(color);
            mMobileLoginBtn.setTextColor(color);

            onSelectBtn.setBackgroundColor(0xFFF8B62A);
            onSelectBtn.setTextColor(0xFFFFFFFF);
        }
    }
}
