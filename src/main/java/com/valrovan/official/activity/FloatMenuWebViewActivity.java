/*
 * Shows a web page inside the app, opened either from a float menu entry (with its title) or from
 * a bare URL, through the static start methods. Each start method stores its input in static
 * fields and launches the activity. onCreate then reads those fields to pick the title and the
 * first page. A JavaScript object lets the page set the title, close the activity, or ask for a
 * camera or album image. The chosen image is scaled, JPEG-encoded and Base64-encoded, then handed
 * back to a named page function through a javascript: URL.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovan.official.util.AndroidUtil;
import android.util.Base64;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.FloatMenu;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Back handling follows loadHistoryUrls rather than the WebView's own history, so the activity
 * closes once only the first page remains.
 */
public class FloatMenuWebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Chooses between sMenu and sUrl in onCreate and initUI. It is static, so the most recent
     * start call wins, whichever instance reads it.
     */
    private static boolean jumpFromMenu = false;
    /**
     * Must be non-null when jumpFromMenu is true, or onCreate and initUI fail reading its url and
     * name.
     */
    public static FloatMenu sMenu;
    private static String sUrl;
    /**
     * One URL per page: the first page from onCreate, then each link the WebViewClient takes over.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    Button mBack_btn, mClose_btn;
    TextView mTitle;
    WebView mWebView;
    ProgressBar mProgressBar;

    /**
     * Bound to the main looper so JavaScript callbacks, which arrive off the UI thread, can touch
     * views and start activities.
     */
    Handler mHandler;

    /**
     * Title comes from the menu's name.
     */
    public static void start(Context context, FloatMenu menu) {
        sMenu = menu;
        jumpFromMenu = true;
        context.startActivity(new Intent(context, FloatMenuWebViewActivity.class));
    }

    /**
     * Title stays hidden until the page calls setTitle.
     */
    public static void start(Context context, String url) {
        sUrl = url;
        jumpFromMenu = false;
        context.startActivity(new Intent(context, FloatMenuWebViewActivity.class));
    }

    /**
     * The handler must exist before the first loadUrl, because the page can call into the
     * JavaScript object as soon as it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        mHandler = new Handler(Looper.getMainLooper());
        // Seeds the history with the first page so that one back press from it finishes the
        // activity.
        loadHistoryUrls.add(jumpFromMenu ? sMenu.url : sUrl);
        if (jumpFromMenu)
            mWebView.loadUrl(sMenu.url);
        else
            mWebView.loadUrl(sUrl);
    }

    /**
     * Each view is looked up by its resource name through ResourcesUtil, not through the R
     * constants.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initUI() {
        setContentView(ResourcesUtil.getInstance(this).getLayout("floatmenu_webview_layout"));

        mBack_btn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_back_btn"));
        mBack_btn.setOnClickListener(this);

        mClose_btn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_close"));
        mClose_btn.setOnClickListener(this);

        mTitle = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_title"));
        if (jumpFromMenu)
            mTitle.setText(sMenu.name);
        else
            mTitle.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_webView"));
        mProgressBar = (ProgressBar) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_webview_pb"));

        WebSettings s = mWebView.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // 是否支持js
        s.setJavaScriptEnabled(true);
        // 设置存储HMlable 5本地缓存
        s.setDomStorageEnabled(true);
        // 设置开启应用程序缓存
        s.setAppCacheEnabled(true);
        // Private app directory named "database", created if absent, used as the application cache
        // location.
        String cachePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        s.setAppCachePath(cachePath);
        // 设置缓存模式，浏览器正常运行  默认值
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setSupportZoom(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);

        s.setBuiltInZoomControls(false);

        // Pages reach the listener as window.valrovanJS.
        mWebView.addJavascriptInterface(js, "valrovanJS");
        mWebView.requestFocus();
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which fits the progress bar's default maximum.
                mProgressBar.setProgress(newProgress);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Every navigation stays in this WebView and is recorded, so the next back press can
            // undo it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadHistoryUrls.add(url);
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.setDrawingCacheEnabled(false);
    }

    /**
     * Example: with history [A, B, C], the first back press drops to two entries and goes back.
     * The second press drops to one entry and goes back. The third press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (loadHistoryUrls.size() > 1) {
            loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
            mWebView.goBack();
        } else {
            finish();
        }
    }

    //js调用方法，方法名不能修改，否则跟网页js的方法名不统一。
    JavascriptListener js = new JavascriptListener() {

        // Each method posts its work to mHandler because JavaScript interface calls do not run on
        // the main thread.
        @JavascriptInterface
        @Override
        public void setTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTitle.setText(title);
                    mTitle.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void close() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void exit() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        // functionName is saved before the picker starts, so onActivityResult can reply to that
        // page function.
        @JavascriptInterface
        @Override
        public void upload(final String type, final String functionName) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mUploadCallbackName = functionName;
                    if (type.equals("camera")) {
                        camera();
                    } else {
                        album();
                    }
                }
            });
        }
    };

    /**
     * Request code 20001 is matched in onActivityResult. Without an output URI, the camera returns
     * its bitmap in the "data" extra.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 20001);
    }

    /**
     * Request code 20002. The result carries a content Uri rather than a bitmap.
     */
    public void album() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 20002);
    }

    /**
     * Quality 100 keeps the JPEG as close to the bitmap as the format allows. A
     * ByteArrayOutputStream still returns its bytes after close.
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Name of the page function that receives the Base64 image. It is set by upload and read in
     * uploadIcon.
     */
    private String mUploadCallbackName;

    /**
     * Cancelled or failed picks are ignored, so the page function is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20001:
                    // Only the capture result with an inline "data" bitmap is uploaded. Otherwise
                    // nothing is sent.
                    if (data.hasExtra("data")) {
                        Bitmap image = data.getParcelableExtra("data");
                        uploadIcon(image);
                    }
                    break;
                case 20002:
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData();
                    try {
                        // Missing or unreadable images only print a stack trace, and the page gets
                        // no callback.
                        Bitmap image = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        uploadIcon(image);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The image is scaled toward 200 by 200 before encoding, to keep the string passed into the
     * javascript: URL small.
     */
    private void uploadIcon(Bitmap image) {
        Bitmap icon = AndroidUtil.decodeSampledBitmapFromBitmap(image, 200, 200);
        byte[] imgByte = getBitmapByte(icon);
        // NO_WRAP leaves out line breaks, which would otherwise split the single-quoted JavaScript
        // string literal.
        String sImage = Base64.encodeToString(imgByte, Base64.NO_WRAP);
        mWebView.loadUrl("javascript:" + mUploadCallbackName + "('" + sImage + "')");
    }


    /**
     * js调用方法
     */
    public static interface JavascriptListener {
        /**
         * 设置标题
         *
         * @param title
         */
        public void setTitle(String title);

        /**
         * 关闭网页
         */
        public void close();

        public void exit();

        /**
         * 选择图像并上传
         *
         * @param type         入口参数来自拍摄还是相册，拍摄是“camera”，相册是其他。
         * @param functionName js方法名
         */
        public void upload(final String type, final String functionName);
    }

    /**
     * Views are matched by id, so the on-screen back button follows the same history rules as the
     * system back key.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mBack_btn.getId()) {
            onBackPressed();
        } else if (v.getId() == mClose_btn.getId()) {
            finish();
        }
    }

}
