/*
 * Checks an account registration before sending it. The view must report the terms accepted, and
 * every check UserManager returns for the account and password must pass; only then does the
 * registration call go out. Errors, local or from the server, go to the view's showError. Success
 * hands the typed account and password back to the view.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.rx.IResponse;

import java.util.List;

/**
 * 账号注册P层实现
 */
public class AccountRegPresenter implements AccountRegContract.Presenter {
    private Context mContext;
    private AccountRegContract.View mRegView;
    private UserManager mUserManager;

    public AccountRegPresenter(Context context, AccountRegContract.View regView) {
        mContext = context;
        mRegView = regView;
        mUserManager = UserManager.getInstance(context);
    }

    @Override
    public void regAccount(final String account, final String psw) {
        // Stops before any check or request when the terms aren't accepted.
        if (!mRegView.isAgreeProto()) {
            mRegView.showError("请同意用户协议");
            return;
        }
        List<Pair<Boolean, String>> checkRsl = mUserManager.checkAccountAndPwd(account, psw);
        // Only the first failed check's message is shown; an empty check list lets registration go
        // ahead.
        for (int i = 0; i < checkRsl.size(); i++) {
            if (!checkRsl.get(i).first) {
                mRegView.showError(checkRsl.get(i).second);
                return;
            }
        }
        mUserManager.doAccountReg(mContext, account, psw, new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanException e) {
                mRegView.showError(e.getMessage());
            }

            @Override
            public void onComplete(BaseResponse t) {
                // The view gets the values the user typed, not anything read from the response.
                mRegView.regAccountSucc(account, psw);
            }
        });
    }
}
