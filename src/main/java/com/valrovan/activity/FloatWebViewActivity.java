/*
 * Web page screen opened through start(), which stores the URL in a static field that onCreate
 * then loads, so start must set it before the activity is created. The page calls back through a
 * JavascriptListener bound as valrovanJS to set the header title, close the screen, or ask for an
 * image from the camera or gallery. A picked image returns in onActivityResult and is downscaled,
 * JPEG- and Base64-encoded, then passed to the JavaScript function the page named. loadHistoryUrls
 * records the loaded URLs so that back walks the WebView history before closing.
 */
package com.valrovan.activity;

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
import android.view.View.OnClickListener;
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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FloatWebViewActivity extends Activity implements OnClickListener{

	Button mBack_btn;
	Button mClose_btn;
	WebView mWebView;
	TextView mTitle;
	ProgressBar mProgressBar;
	private String mUploadCallbackName;
	/**
	 * Static so start() can pass the URL without intent extras; a later start() overwrites it for
	 * any instance not yet created.
	 */
	private static String sUrl;
	
	/**
	 * The size of this list decides whether back navigates within the page or finishes the
	 * activity.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	
	public static void start(Context context,String url){
		sUrl=url;
		Intent intent=new Intent(context,FloatWebViewActivity.class);
		context.startActivity(intent);
	}
	
	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		// JavaScript interface calls arrive on a WebView background thread, so the listener posts
		// its UI work through this main-looper handler.
		mHandler = new Handler(Looper.getMainLooper());
		// initUI must run first so that mWebView exists; the start URL counts as the first history
		// entry.
		loadHistoryUrls.add(sUrl);
		mWebView.loadUrl(sUrl);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI(){
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_floatmenu_webview_layout"));
		mBack_btn=(Button)findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_floatmenu_back_btn"));
		mBack_btn.setOnClickListener(this);
		mClose_btn=(Button)findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_floatmenu_close"));
		mClose_btn.setOnClickListener(this);
		mTitle = (TextView)findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_floatmenu_title"));
		mTitle.setVisibility(View.GONE);
		mWebView = (WebView)findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_floatmenu_webView"));
		mProgressBar = (ProgressBar)findViewById(ResourcesUtil.getInstance(this).getId("ln_fusion_floatmenu_webview_pb"));
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// The app cache is kept in the app-private "database" directory.
		webSettings.setAppCachePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(false);                   //不支持缩放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);           //关闭内置缩放控件
		// The page sees this object as "valrovanJS"; only methods marked @JavascriptInterface are
		// callable from it.
		mWebView.addJavascriptInterface(js, "valrovanJS");
		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
			}
		});
		// Each navigation is recorded and loaded in this same WebView rather than handed to
		// another app; returning true tells WebView the load was handled here.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadHistoryUrls.add(url);
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setDrawingCacheEnabled(false);
	}
	
	@Override
	public void onBackPressed() {
		// More than one entry means there is a page to return to: after the start URL and one
		// followed link the size is 2, so back removes the last entry and calls goBack, and the
		// next back then finishes.
		if(loadHistoryUrls.size()>1){
			loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size()-1));
			mWebView.goBack();
		}else{
		    finish();	
		}
	}
	
	public interface JavascriptListener{
		
		void upload(String type,String functionName);
		
		void setTitle(String title);
		void close();
		void exit();
	}
	
	/**
	 * Each method posts to mHandler because the page calls it off the main thread.
	 */
	JavascriptListener js=new JavascriptListener(){

		@Override
		@JavascriptInterface
		public void setTitle(final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					FloatWebViewActivity.this.mTitle.setText(title);
					FloatWebViewActivity.this.mTitle.setVisibility(View.VISIBLE);
				}
			});
			
		}

		@Override
		@JavascriptInterface
		public void close() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					FloatWebViewActivity.this.finish();
				}
			});
			
		}

		@Override
		@JavascriptInterface
		public void exit() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {}
			});
		}

		@Override
		@JavascriptInterface
		public void upload(final String type, final String functionName) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Keeps the page's callback name for onActivityResult; type "camera" opens the
					// camera and any other value opens the gallery.
					mUploadCallbackName=functionName;
					if(type.equals("camera")){
						camera();
					}else{
						album();
					}
				}
			});
			
		}
		
	};
	public void camera(){
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Request codes 20001 (camera) and 20002 (gallery) are matched in onActivityResult.
		startActivityForResult(intent, 20001); 
	}
	public void album(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 20002); 
	}
	
	/**
	 * Full-quality JPEG bytes of the bitmap.
	 */
	public byte[] getBitmapByte(Bitmap bitmap){
		ByteArrayOutputStream out = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
		try {  
			out.flush();
			out. close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return out.toByteArray();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled or failed pick does nothing, and the page's callback is not called.
    	if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 20001:
				// Without an output URI, the camera app returns a small thumbnail bitmap in the
				// "data" extra.
				if (data.hasExtra("data")) {
	                Bitmap bitmap = data.getParcelableExtra("data");
	                uploadIcon(bitmap);
	            }
				break;
			case 20002:
				ContentResolver resolver = getContentResolver();
		        // The gallery returns a content URI, which is decoded through the ContentResolver.
		        Uri originalUri = data.getData();
		        try {
		        	Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
		        	uploadIcon(bitmap);
		        } catch (FileNotFoundException e) {
		              e.printStackTrace();
		        } catch (IOException e) {
		              e.printStackTrace() ;
		        }
				break;
			default:
				break;
			}
		}
	}
	
	private void uploadIcon(Bitmap shot){
        // Scales the image through AndroidUtil with 200 by 200 before encoding, because the Base64
        // text is placed inline in a javascript: URL.
        shot = AndroidUtil.decodeSampledBitmapFromBitmap(shot,200,200);
        byte[] image=getBitmapByte(shot);
        String sImage=Base64.encodeToString(image, Base64.NO_WRAP);
        // The callback name is spliced into script text, so only names that pass isFunctionName
        // are called; any other name drops the image.
        if (!isFunctionName(mUploadCallbackName)) {
            return;
        }
        // Runs something like javascript:app.onImage('<base64>'); NO_WRAP keeps the Base64 on one
        // line, and the Base64 alphabet has no quote character, so the single-quoted literal stays
        // intact.
        mWebView.loadUrl("javascript:" + mUploadCallbackName + "('" + sImage + "')");
	}
	
	private static boolean isFunctionName(String name) {
		// Accepts one JavaScript identifier or a dot-separated chain, such as "onImage" or
		// "app.cb", and rejects null, empty names, spaces, brackets and quotes, such as "a('x')".
		return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
	}
	
	@Override
	public void onClick(View v) {
		// The header back button behaves like the system back key, while close finishes regardless
		// of history.
		if(v.getId()==mBack_btn.getId()){
			onBackPressed();
		}else if(v.getId()==mClose_btn.getId()){
			finish();
		}
	}
}
