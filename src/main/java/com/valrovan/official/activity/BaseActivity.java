package com.valrovan.official.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valrovan.official.contract.IBaseView;
import com.valrovan.official.util.ToastUtils;

/**
 * 界面基类: errors are shown as a toast, exit closes the screen.
 */
public class BaseActivity extends Activity implements IBaseView {

    /** posts work from other threads (such as a page's javascript) to the main thread */
    protected Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void exit() {
        finish();
    }
}
