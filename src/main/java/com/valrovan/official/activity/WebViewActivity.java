/*
 * Hosts a payment page in a WebView, reports the outcome through CallbackHelper, then closes.
 * startPay passes the URL, amount and identifier as extras; onCreate reads them, builds the
 * WebView and loads the URL. Page script calls back through the object registered as valrovanJS:
 * payCallback reports a final result, payStatus only records a state that onBackPressed later
 * turns into success or cancellation, and close ends the screen. Most link loads stay inside the
 * WebView, but links matching the external-app pattern are handed to the system.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.view.ProgressDialogUI;
import com.valrovan.official.vo.PayResult;

import java.util.List;

public class WebViewActivity extends BaseActivity {

	/**
	 * 加载的支付页面URL
	 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PAY_MONEY = "pay_money";
	public static final String EXTRA_PAY_IDENTIFY = "pay_identify";

	private String mUrl;
	/**
	 * Amount taken from the intent; 0 when the extra is missing.
	 */
	private long mAmount;
	private String mPayIdentify;
	private WebView mWebView;
	private ProgressDialogUI mProgressBar;
	private ImageButton mLnCloseBtn;

	/**
	 * Last state reported by payStatus; it is -1 until the page reports one, and only 0 makes back
	 * or close count as success.
	 */
	private int payState = -1;

	public static void startPay(Context context, String url, long payMoney, String payIdentify) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_PAY_IDENTIFY, payIdentify);
		intent.putExtra(EXTRA_PAY_MONEY, payMoney);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		mAmount = getIntent().getLongExtra(EXTRA_PAY_MONEY, 0);
		mPayIdentify = getIntent().getStringExtra(EXTRA_PAY_IDENTIFY);

		initUI();
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is set to null after dismissal; the progress callback checks for null before
		// using it.
		mProgressBar.dismiss();
		mProgressBar = null;
		mWebView.destroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_webview"));
		mWebView = (WebView) findViewById(ResourcesUtil.getInstance(this).getId("webView"));
		mProgressBar = new ProgressDialogUI(this);
		mLnCloseBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("ln_close_btn"));
		mLnCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebSettings s = mWebView.getSettings();
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setAppCacheEnabled(true);
		// The app cache goes in a private directory named database under the app's data directory.
		String path = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		s.setAppCachePath(path);
		s.setCacheMode(WebSettings.LOAD_DEFAULT);
		s.setSupportZoom(false);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setBuiltInZoomControls(false);

		// The listener's @JavascriptInterface methods become callable from page script as methods
		// of valrovanJS.
		mWebView.addJavascriptInterface(js, "valrovanJS");
		mWebView.requestFocus();

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The dialog shows at any progress below 100 and is dismissed at 100; for example,
				// 30 and 80 keep it shown, and 100 hides it.
				if (progress != 100) {
					if (mProgressBar != null)
						mProgressBar.show();
				} else {
					if (mProgressBar != null)
						mProgressBar.dismiss();
				}
				super.onProgressChanged(view, progress);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 微信支付悠付通
				if (url.contains("weixin") && !url.contains("swiftpass.cn")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (isIntentExisting(WebViewActivity.this, intent)) {
						startActivity(intent);					
					} else {
						CallbackHelper.onChargeFailure(-106, "请先安装微信客户端");
						finish();					
					}
				} else {
					view.loadUrl(url);
				}
				// 消耗掉url
				return true;
			}
		});
		mWebView.setDrawingCacheEnabled(false);
	}

	JavascriptListener js = new JavascriptListener() {
		@Override
		@JavascriptInterface
		public void payCallback(final int state) {
			// Bridge methods run off the UI thread, so the callbacks and finish are posted through
			// mainHandler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// State 0 reports success with the amount and identifier from the intent; any
					// other value is passed on as the failure code.
					if (state == 0) {
						PayResult payResult = new PayResult();
						payResult.setAmount(mAmount);
						payResult.setPayIdentify(mPayIdentify);
						CallbackHelper.onChargeSuccess(payResult);
					} else {
						CallbackHelper.onChargeFailure(state, "充值失败");						
					}
					finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void close() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void payStatus(int state) {
			// Only stored, not acted on; written directly from the bridge thread without posting.
			payState = state;
		}
	};

	@Override
	public void onBackPressed() {
		// Also reached from the close button. A recorded payStatus of 0 reports success; anything
		// else, including the initial -1, reports cancellation with -102.
		if (payState == 0) {
			PayResult payResult = new PayResult();
			payResult.setAmount(mAmount);
			payResult.setPayIdentify(mPayIdentify);
			CallbackHelper.onChargeSuccess(payResult);
			finish();
		} else {
			CallbackHelper.onChargeFailure(-102, "已取消充值");
			finish();
		}
	}

	public interface JavascriptListener {
		void payCallback(int state);

		// webview js 监听返回事件
		void close();

		void payStatus(int state);
	}

	public boolean isIntentExisting(Context context, Intent intent) {
		boolean isIntentSafe = false;
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		// True when at least one activity resolves the intent.
		if (activities.size() > 0) {
			isIntentSafe = true;
		}
		return isIntentSafe;
	}

}
