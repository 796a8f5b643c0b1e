/*
 * Receives string-keyed requests from the native side through four typed entry points.
 * LoginRequest, PayRequest, SendDataToSdk and SDKExit become SDK calls posted to the UI thread,
 * while int and string queries are answered from static fields. Init registers the user listener,
 * then starts SDK init. ifInit and loginAfterInit are shared between the init callback and
 * login(), so a login asked for before init completes is held and replayed once init succeeds.
 * Results go back to native as JSON strings through Cocos2dxSDKHelper under the name of the
 * request that caused them.
 */
package org.dravirel.clientapp;

import android.util.Log;
import android.widget.Toast;

import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.cocos2dx.lib.SDKProtocal;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes calls from the native side, keyed by method name, to the ValroVan SDK, and reports results
 * back through Cocos2dxSDKHelper.
 */
public class SDKDelegate implements SDKProtocal {

	/**
	 * Written only by the init callbacks on the UI thread; login() reads it to choose between
	 * logging in and re-running init.
	 */
	public boolean ifInit = false;
	/**
	 * Set by login() when init is not done, then cleared and acted on once in the init success
	 * callback, so each successful init runs at most one held login.
	 */
	private boolean loginAfterInit = false;
	private Cocos2dxActivity mActivity;

	private static final String TAG = "SDKDelegateMi";

	// 乐牛sdk应用参数
	private static final String AppId = "YOUR_APP_ID";
	private static final String AppKey = "YOUR_APP_KEY";

	/**
	 * Static values that callMethodInt and callMethodString return as-is; the int ones stay 0
	 * until the activity fills them from string resources after Init.
	 */
	public static String getui_cid="";
	public static int chanel_id;
	public static String chanel_name;
	public static int plat_id;
	public static String plat_name;
	public static int apk_ver;
	public static int recharge_id;

	public ValroVanSdk mValroVanSdk;

	// 初始化
	public void Init(Cocos2dxActivity a) {
		
		mActivity = a;

		// Login results reach native under the key "LoginRequest": code 0 with uid and token on
		// success, or code 1 with error_code and error_msg on failure.
		CallbackHandler.setOnUserListener(new CallbackHandler.OnUserListener() {

			public void onLoginSuccess(String account, String unionUid,
					String loginToken) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", 0);
					jsonObj.put("uid", unionUid);
					jsonObj.put("token", loginToken);
					Log.e(TAG, "uid:" +unionUid);
					Cocos2dxSDKHelper.nativeSDKCallRegisterResp("LoginRequest", jsonObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginFailure(int errorCode, String errorMsg) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", 1);
					jsonObj.put("error_code", errorCode);
					jsonObj.put("error_msg", errorMsg);
					Log.e(TAG, "error_code:" +String.valueOf(errorCode)+",error_msg:"+errorMsg);
					Cocos2dxSDKHelper.nativeSDKCallRegisterResp("LoginRequest", jsonObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLogout() {
				Toast.makeText(mActivity,"登出账号成功",Toast.LENGTH_SHORT).show();
				// After a logout the login flow starts again straight away, so the user is asked
				// to sign in anew.
				login();
			}
		});
		initSdk();
	}
	
	public void initSdk(){
		Log.e(TAG, "初始化sdk-----------");
		// initSdk can run more than once, because login() calls it again whenever ifInit is still
		// false.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AppInfo info=new AppInfo();
				info.setAppId(AppId);
				info.setAppSeceret(AppKey);
				// mValroVanSdk must already be assigned; clientapp sets it before calling Init.
				mValroVanSdk.valroVanInit(mActivity, info, new CallbackHandler.OnInitListener() {
					@Override
					public void onSuccess() {
						Log.i(TAG,"初始化成功");
						ifInit=true;
						if (loginAfterInit) {
							loginAfterInit = false;
							login();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						Log.i(TAG,"初始化失败， "+errorMsg);
						// A failure leaves loginAfterInit as it was, so a later successful init
						// still performs a held login.
						ifInit=false;
					}
				});
			}
		});
	}

	// C++回调用的方法
	public void callMethodCallback(String method_name, String method_param) {
		Log.i(TAG, "callMethodCallback:" + method_name);
		if (method_name.equals("LoginRequest")) {
			Log.i(TAG, "LoginRequest Start!"+method_param+","+method_param);
			// A param of "1" means logout; any other value, including an empty string, starts
			// login.
			if(method_param.equals("1")){
				logout();
			}else{
				login();
			}
		}else if(method_name.equals("PayRequest")){
			Log.i(TAG, "pay Start!");
			try {
				// Malformed JSON or a missing key raises JSONException, which is only printed, so
				// native gets no PayRequest reply in that case.
				JSONObject jsonObj = new JSONObject(method_param);
				pay(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(method_name.equals("SendDataToSdk")){
			Log.i(TAG, "SendDataToSdk Start!");
			try {
				JSONObject jsonObj = new JSONObject(method_param);
				setRoleData(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (method_name.equals("SDKExit")) {
			Log.i(TAG, "SDKExit Start!");
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// onGameExit hands the exit back to native through "SDKExit" with an empty
					// payload, while onChannelExit closes the activity directly.
					mValroVanSdk.ValroVanExit(mActivity, new CallbackHandler.OnExitListener() {
						@Override
						public void onGameExit() {
							Log.e(TAG,"EXOT1");
							Cocos2dxSDKHelper.nativeSDKCallMethodResp("SDKExit", "");
						}
						@Override
						public void onChannelExit() {
							mActivity.finish();
						}
					});
				}
			});
		}
		
	}

	/**
	 * Each listed key is read with getString, so one missing key throws before the SDK call and
	 * nothing is sent; fields that native does not supply are set to empty strings.
	 */
	private void setRoleData(final JSONObject jsonObj) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String gameLevel = jsonObj.getString("gameLevel");
					String  roleId = jsonObj.getString("roleId");
					String  roleName = jsonObj.getString("roleName");
					String  srv_id = jsonObj.getString("srv_id");
					String  sex = jsonObj.getString("sex");
					String  type = jsonObj.getString("type");
					GameRoleBean gameRole=new GameRoleBean();
					gameRole.setBalance("");
					gameRole.setChannel("乐牛");
					gameRole.setLevel(gameLevel);
					gameRole.setMount("");
					gameRole.setPartyname("");
					gameRole.setRoleid(roleId);
					gameRole.setRolename(roleName);
					gameRole.setServer_id(srv_id);
					gameRole.setSex(sex);
					gameRole.setSword("");
					gameRole.setType(type);
					gameRole.setVip("");
					Log.e(TAG,gameRole.toString());
					Log.e(TAG,"Level:"+gameRole.getLevel());
					Log.e(TAG,"roleid:"+gameRole.getRoleid());
					Log.e(TAG,"Rolename:"+gameRole.getRolename());
					Log.e(TAG,"Server_id:"+gameRole.getServer_id());
					Log.e(TAG,"Sex:"+gameRole.getSex());
					Log.e(TAG,"Type:"+gameRole.getType());
					mValroVanSdk.setRoleData(mActivity, gameRole);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * All fields are read on the calling thread before anything is posted, so a missing key throws
	 * here; money must be a whole number as text, e.g. "600" becomes amount 600.
	 */
	private void pay( final JSONObject param) throws JSONException {
		Log.e(TAG,"充值："+param.toString());
		final String productname = param.getString("productName");
		final long amount = Long.parseLong(param.getString("money"));
		final String appOrderId =  param.getString("order_id");
		final String server_id =  param.getString("server_id");
		final String role_name = param.getString("role_name");
		final String role_lev = param.getString("role_level");
		final String extern = param.getString("ext");
		Log.e(TAG,"充值："+param.toString());
		mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Log.e(TAG,"充值："+param.toString());
						mValroVanSdk.valroVanCharge(mActivity, appOrderId, productname, 
							amount, 
							server_id, role_name, role_lev, true, extern, new CallbackHandler.OnChargeListener() {
						@Override
						public void onSuccess(PayResult payResult) {
							Toast.makeText(mActivity,"充值成功",Toast.LENGTH_SHORT).show();
							JSONObject jsonObj = new JSONObject();
							try {
								jsonObj.put("pay_code", 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only success is reported to native, as pay_code 0; on failure the
							// SDK's message is shown in a toast and no reply is sent.
							Cocos2dxSDKHelper.nativeSDKCallRegisterResp("PayRequest", jsonObj.toString());
						}

						@Override
						public void onFailure(int errorCode, String errorMsg) {
							Toast.makeText(mActivity,errorMsg,Toast.LENGTH_SHORT).show();
						}
					});
					}
				});
	}

	private void login() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// If init has not finished, init is started again and login follows once it
				// succeeds.
				if(!ifInit){
					Toast.makeText(mActivity, "请初始化",Toast.LENGTH_SHORT).show();
					loginAfterInit = true;
					initSdk();
				}else{
					mValroVanSdk.valroVanLogin(mActivity);	
				}
			}
		});
		
	}

	private void logout() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mValroVanSdk.valroVanLogout(mActivity);	
			}
		});
	}

	// bool类型返回值的回调
	public boolean callMethodBool(String method_name, String method_param) {
		// No bool or float queries are handled, so every call returns false, or 0 from the float
		// method.
		return false;
	}

	// float类型返回值的回调
	public float callMethodFloat(String method_name, String method_param) {
		return 0;
	}

	// int类型返回值的回调
	public int callMethodInt(String method_name, String method_param) {
		// Unknown names return 0; ChannelID, PlatID, PlatChargeID and ApkVer return the static
		// values the activity set.
		if (method_name.equals("ChannelID")) {
			return chanel_id;
		}
		else if (method_name.equals("IsLocalTest")) {
			return 1;
		}
		else if (method_name.equals("PlatID")) {
			return plat_id;
		}
		else if (method_name.equals("PlatChargeID")) {
			return recharge_id;
		}
		else if (method_name.equals("ApkVer")) {
			return apk_ver;
		}else if(method_name.equals("valrovanLogout")){
			Log.i(TAG, "leniuLogout~~~");
			mActivity.finish();
			System.exit(0);
			return 1;
		}else if(method_name.equals("OpenLevelLoad")){
			return 1;
		}
		return 0;
	}

	// String类型返回值的回调
	public String callMethodString(String method_name, String method_param) {
		// Unknown names return an empty string rather than null; getui_cid stays empty unless
		// something assigns it.
		if (method_name.equals("PlatName")) {
			return plat_name;
		}
		if (method_name.equals("GeTuiCID")) {
			return getui_cid;
		}
		if (method_name.equals("ChanelName")) {
			return chanel_name;
		} else if (method_name.equals("logo_res")) {
			return "dtmy";
		}
		return "";
	}

}
