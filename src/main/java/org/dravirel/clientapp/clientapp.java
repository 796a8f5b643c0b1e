/*
 * Activity entry point that loads the native libraries, connects the SDK delegate to the Cocos2d-x
 * bridge and passes lifecycle events on to the SDK and the FMOD audio device. In onCreate the
 * order matters: the SDK instance is assigned and its onCreate runs before sdkDelegate.Init, then
 * the delegate is registered with Cocos2dxSDKHelper, and last the channel and platform values are
 * parsed from string resources. The static fields expose the running activity and its delegate.
 */
package org.dravirel.clientapp;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.valrovan.sdk.R;
import com.valrovan.sdk.open.ValroVanSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxPlayVideo;
import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.fmod.FMODAudioDevice;

public class clientapp extends Cocos2dxActivity {     //应用入口     
    
	public static SDKDelegate sdkDelegate;
	public static clientapp clientappObj;

	static {
		// These libraries load once, when the class is first initialized, before any native call
		// made by the activity.
		System.loadLibrary("BDVoiceRecognitionClient_V1");
		System.loadLibrary("fmodex");
		System.loadLibrary("game");
	}

	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientappObj = this;
		Cocos2dxPlayVideo.SetActivity(this);
		PushManager.getInstance().initialize(this.getApplicationContext());
		// 初始化代理代理类
		sdkDelegate = new SDKDelegate();
		// sdk初始化-----------------------------------------
		sdkDelegate.mValroVanSdk=ValroVanSdk.getInstance(this);
		sdkDelegate.mValroVanSdk.onCreate(this);
		// 乐牛sdk相关的初始化执行完成后再调用
		sdkDelegate.Init(this);

		// calllbak类初始化
		Cocos2dxSDKHelper.Init(sdkDelegate);

		// 参数相关初始化
		sdkDelegate.chanel_id = Integer.parseInt(getString(R.string.chanel_id));
		// Each integer resource must be plain digits, or Integer.parseInt throws and onCreate
		// fails; until these lines run, callMethodInt returns 0 for these names.
		sdkDelegate.plat_id = Integer.parseInt(getString(R.string.plat_id));
		sdkDelegate.plat_name = getString(R.string.plat_name);
		sdkDelegate.apk_ver = Integer.parseInt(getString(R.string.apk_ver));
		sdkDelegate.recharge_id = Integer.parseInt(getString(R.string.recharge_id));		
	}

	protected void onResume() {
		super.onResume();
		sdkDelegate.mValroVanSdk.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// FMOD audio starts in onStart and stops in onStop, so the device runs only while the
		// activity is visible.
		mFMODAudioDevice.start();
		sdkDelegate.mValroVanSdk.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mFMODAudioDevice.stop();
		sdkDelegate.mValroVanSdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdkDelegate.mValroVanSdk.onDestroy(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkDelegate.mValroVanSdk.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkDelegate.mValroVanSdk.onActivityResult(requestCode, resultCode, data);
	}

}
