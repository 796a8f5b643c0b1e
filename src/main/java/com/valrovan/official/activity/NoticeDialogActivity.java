/*
 * Shows either a web page or an HTML notice in a dialog-styled screen, depending on which static
 * starter put extras into the intent. onCreate hides both the web view and the content text, then
 * shows only the one the extras call for; a non-empty URL always wins over title and content. The
 * close button just finishes the activity.
 */
package com.valrovan.official.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.util.StringUtils;

public class NoticeDialogActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the two starters and onCreate; neither starter sends a URL
     * together with a title and content.
     */
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT = "extra_content";

    private WebView mWebView;
    private TextView mTitleTxt;
    private TextView mContentTxt;
    private ImageButton mCloseIBtn;

    /**
     * Opens the screen to load url in the web view; the title is then a fixed label rather than an
     * extra.
     */
    public static void showWebDialog(Context context, String url) {
        Intent intent = new Intent(context, NoticeDialogActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to show title and content rendered as HTML text.
     */
    public static void showNoticeDialog(Context context, String title, String content) {
        Intent intent = new Intent(context, NoticeDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getInstance(this).getLayout("ln_notice_layout"));
        mWebView = (WebView) this.findViewById(ResourcesUtil.getInstance(this).getId("ln_notice_content_web"));
        mTitleTxt = (TextView) this.findViewById(ResourcesUtil.getInstance(this).getId("ln_notice_title_txt"));
        mContentTxt = (TextView) this.findViewById(ResourcesUtil.getInstance(this).getId("ln_notice_content_txt"));
        mCloseIBtn = (ImageButton) this.findViewById(ResourcesUtil.getInstance(this).getId("ln_notice_ibtn_close"));

        mWebView.setVisibility(View.GONE);
        mContentTxt.setVisibility(View.GONE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);

        // A URL that StringUtils treats as non-empty selects the web branch; otherwise title and
        // content are rendered.
        if (!StringUtils.isEmpty(url)) {
            mTitleTxt.setText("用户协议");
            mWebView.setVisibility(View.VISIBLE);
            WebSettings settings = mWebView.getSettings();
            // Wide view port with overview mode fits the page's width to the screen; JavaScript
            // and DOM storage are on so scripted pages work.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            // getDir creates the directory if it does not exist.
            settings.setAppCachePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setSupportZoom(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(false);
            mWebView.requestFocus();
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {// 载入进度改变而触发
                    super.onProgressChanged(view, progress);
                }
            });
            // Because a WebViewClient is set and its override defers to the default, links
            // followed in the page load inside this web view instead of being handed to another
            // app.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            mWebView.setDrawingCacheEnabled(false);
            mWebView.loadUrl(url);
        } else {
            // Content and title are parsed as HTML, and LinkMovementMethod makes their links
            // respond to taps. An empty content keeps its text view hidden, and an empty title
            // leaves whatever text the layout gives it.
            if (!StringUtils.isEmpty(content)) {
                mContentTxt.setMovementMethod(LinkMovementMethod.getInstance());
                mContentTxt.setVisibility(View.VISIBLE);
                mContentTxt.setText(Html.fromHtml(content));
            }
            if (!StringUtils.isEmpty(title)) {
                mTitleTxt.setMovementMethod(LinkMovementMethod.getInstance());
                mTitleTxt.setText(Html.fromHtml(title));
            }
        }

        mCloseIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialogActivity.this.finish();
            }
        });
    }
}
