/*
 * Update notice dialog opened through showNoticeDialog, which packs the title, HTML content,
 * download URL and a force-update flag into intent extras. onCreate shows a default title, and it
 * replaces that title or shows the content only when those extras are non-empty, rendering both as
 * HTML with clickable links. The OK button opens the URL in whatever app handles ACTION_VIEW. When
 * mForceUpdate is set, back is ignored and exit sends the user home and ends the process;
 * otherwise both close the dialog.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.StringUtils;

public class UpdateDialogActivity extends Activity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String EXTRA_FORCE_UPDATE = "force_update";
    private static final String EXTRA_URL = "extra_url";

    private WebView mWebView;
    private TextView mTitleTxt;
    private TextView mContentTxt;
    private Button mExitBtn;
    private Button mOkBtn;
    /**
     * Read once from the intent in onCreate; decides whether back and exit can dismiss the dialog.
     */
    private boolean mForceUpdate;

    public static void showNoticeDialog(Context context, String title, String content, String url, boolean forceUpdate) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With force update on, back does nothing, so the user must choose either update or exit.
        if (mForceUpdate) {
        } else {
            super.onBackPressed();// 退出ACTIVITY 窗口
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourcesUtil.getInstance(this).getLayout("lnfusion_notice_layout"));
        mWebView = (WebView) findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_notice_content_web"));
        mTitleTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_notice_title_txt"));
        mContentTxt = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_notice_content_txt"));
        mExitBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_notice_exit_btn"));
        mOkBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_notice_ok_btn"));

        // Both content views start hidden; the text view appears only when content is supplied,
        // and the WebView is never shown here.
        mWebView.setVisibility(View.GONE);
        mContentTxt.setVisibility(View.GONE);
        String title = "更新通知";
        mTitleTxt.setText(title);

        // A null or empty title extra keeps the default title set just above.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        mForceUpdate = getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        if (!StringUtils.isEmpty(content)) {
            // LinkMovementMethod makes the links in the Html.fromHtml spans respond to taps.
            mContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
            mContentTxt.setVisibility(View.VISIBLE);
            mContentTxt.setText(Html.fromHtml(content));
        }
        if (!StringUtils.isEmpty(title)) {
            mTitleTxt.setMovementMethod(LinkMovementMethod.getInstance());
            mTitleTxt.setText(Html.fromHtml(title));
        }

        mExitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForceUpdate) {
                    // Above SDK 7 it starts the home screen as a new task and then ends the
                    // process with System.exit; older versions use restartPackage instead.
                    if (Build.VERSION.SDK_INT > 7) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        System.exit(0);
                    } else {
                        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
                        am.restartPackage(getPackageName());
                    }
                } else {
                    finish();
                }
            }
        });

        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // url is captured from the intent; a null url fails in Uri.parse, and
                // startActivity throws if no app can handle the link.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
