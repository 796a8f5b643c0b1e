/*
 * Builds the request objects for the SDK's server calls, with one static factory per endpoint and
 * a full endpoint URL in each. Every factory fills the app secret from FusionSdkContext and sets a
 * time field to the current epoch milliseconds. Every factory except createInitRequest also reads
 * the access token from FusionSdkContext.initResult, so init must have stored its result before
 * they are used. The returned objects are the BaseRequest type that HttpAsyncTask posts.
 */
package com.valrovan.sdk.net;

import android.content.Context;

import com.valrovan.sdk.common.Constant;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.sdk.dto.CheckOpenRequest;
import com.valrovan.official.dto.CollectRoleRequest;
import com.valrovan.sdk.dto.InitRequest;
import com.valrovan.sdk.dto.UploadOnlineRequest;
import com.valrovan.official.util.AndroidUtil;

public class NetMsgHandler {

	private static final String TAG = NetMsgHandler.class.getSimpleName();
	
    /**
     * Value sent as the device field of the init request.
     */
    private static final String ANDROID_DEVICE = "1";
    
	/**
	 * Fills the app id, secret and both version fields, plus device details read through
	 * AndroidUtil. It is the only factory here that needs no access token, so it can be built
	 * before initResult exists.
	 */
	public static BaseRequest createInitRequest(Context context) {
		InitRequest request = new InitRequest();
		request.setApiUrl("https://api.sdk2.gamesdk.example/sdk/app/initialize");
		request.setAppid(FusionSdkContext.fusionAppId);
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setDevice(ANDROID_DEVICE);
		// The idfa, idfv, other, systeminfo and udid fields are always sent as empty strings.
		request.setIdfa("");
		request.setIdfv("");
		request.setImei(AndroidUtil.getIMEI(context));
		request.setImsi(AndroidUtil.getIMSI(context));
		request.setMac(AndroidUtil.getMacAddress(context));
		request.setModel(AndroidUtil.getDeviceProduct(context));
		request.setNetwork(AndroidUtil.getNetWorkType(context));
		request.setOther("");
		// Screen size is sent as width*height in pixels, e.g. 1080*1920.
		request.setScreen(AndroidUtil.getScreenPixWidth(context) + "*" + AndroidUtil.getScreenPixHeight(context));
		request.setSdkver(Constant.SDK_VERSION);
		request.setSerial(AndroidUtil.getSerial(context));
		request.setSysname(AndroidUtil.getAndroidApiLevel(context));
		request.setSysteminfo("");
		// The clock reading becomes a decimal string, e.g. 1234567 ms gives "1234567".
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setUdid("");
		request.setUuid(AndroidUtil.getUniqueID(context));
		request.setVersion(AndroidUtil.getAndroidVersion(context));
        request.setVer(FusionSdkContext.fusionVer);
        request.setAdver(FusionSdkContext.fusionAdVer);
		return request;
	}

	/**
	 * Builds the same CheckOpenRequest shape as createPayCheckRequest; only the URL differs.
	 */
	public static BaseRequest createLoginCheckRequest() {
		CheckOpenRequest request = new CheckOpenRequest();
		request.setApiUrl("https://api.sdk2.gamesdk.example/sdk/user/check");
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		// initResult must be non-null here, or this line throws a NullPointerException.
		request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	public static BaseRequest createPayCheckRequest() {
		CheckOpenRequest request = new CheckOpenRequest();
		request.setApiUrl("https://api.sdk2.gamesdk.example/sdk/pay/check");
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	
	/**
	 * Numeric arguments are turned into strings, e.g. second 3600 and type 1 become "3600" and
	 * "1". The ver field is taken from fusionAdVer in this factory.
	 */
	public static BaseRequest createUploadOnlineRequest(String roleid,String server_id,long second,int type) {
		UploadOnlineRequest request = new UploadOnlineRequest();
        request.setApiUrl("https://api.sdk2.gamesdk.example/sdk/user/online");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVer(FusionSdkContext.fusionAdVer);
        request.setRoleid(roleid);
        request.setServer_id(server_id);
        request.setSeconds(String.valueOf(second));
        request.setType(String.valueOf(type));
		return request;
	}
	
	/**
	 * Copies the twelve role values unchanged and without checks, so null or empty strings are
	 * stored exactly as given.
	 */
	public static BaseRequest createCollectRoleRequest(String balance, String channel, String level, String mount,
            String partyname, String roleid , String rolename, String server_id, String sex, String sword, String type, String vip) {
		CollectRoleRequest request = new CollectRoleRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("https://api.sdk2.gamesdk.example/sdk/role/collect");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setBalance(balance);  
        request.setChannel(channel);  
        request.setLevel(level);  
        request.setMount(mount);  
        request.setPartyname(partyname);  
        request.setRoleid(roleid);  
        request.setRolename(rolename);  
        request.setServer_id(server_id);  
        request.setSex(sex);  
        request.setSword(sword);  
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setType(type);  
        request.setVip(vip);
		return request;
	}

}
