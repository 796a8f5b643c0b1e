/*
 * Launcher splash screen that shows splash.png from assets full-screen. After two seconds it
 * starts the activity class named by this activity's mainActivity meta-data and finishes; if the
 * image cannot be loaded, the jump happens at once.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrovan.official.util.ResourcesUtil;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	private final static String META_KEY = "mainActivity";

	private ImageView mSplashImg;
	private SurfaceView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_splash_activity"));
		mSplashImg = (ImageView) findViewById(ResourcesUtil
				.getInstance(this).getId("ln_splash_img"));
		try {
			InputStream in = getAssets().open("splash.png");
			Bitmap bmp = BitmapFactory.decodeStream(in);
			mSplashImg.setImageBitmap(bmp);
			in.close();
			jumpToGame(2000);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read or decode the asset skips the delay.
			jumpToGame();
		}
	}

	public void jumpToGame() {
		try {
			// The class name comes from meta-data on this activity's manifest entry; null
			// metaData, a missing entry or an unknown class lands in the catch, which shows a
			// toast, and the splash still closes.
			ActivityInfo appInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			String className = appInfo.metaData.getString(META_KEY);
			Intent intent = new Intent();
			intent.setClass(this, Class.forName(className));
			// Does not launch the game if the splash is already finishing.
			if(!isFinishing()){
				startActivity(intent);	
			}
		} catch (Exception e) {
			Toast.makeText(this,"游戏包错误，找不到游戏入口", Toast.LENGTH_SHORT).show();
		}
		close();
	}

	public void jumpToGame(long timeSpan) {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						jumpToGame();
						// jumpToGame has already called close, and close's isFinishing guard makes
						// this second call a no-op.
						close();
					}
				});
			}

		};
		// A daemon timer, so a pending jump never keeps the process alive; the task hands the
		// jump to the main thread.
		Timer timer = new Timer(true);
		timer.schedule(task, timeSpan);

	}

	public void close(){
		if(!isFinishing()){
			finish();
		}
	}
	
}
