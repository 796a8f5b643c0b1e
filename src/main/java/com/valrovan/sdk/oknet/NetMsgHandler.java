/*
 * Builds the request objects for the SDK's server endpoints, with one static factory per call.
 * Each factory sets only an endpoint path, not a full URL. Each one fills the app secret from
 * FusionSdkContext and sets a time field to the current epoch milliseconds as a string. Every
 * factory except createInitRequest reads the access token from FusionSdkContext.initResult, so
 * initialization must have stored its result first. The returned objects are the BaseRequest type
 * that OkHttpAsyncTask posts through OkHttpUtil.
 */
package com.valrovan.sdk.oknet;

import android.content.Context;

import com.valrovan.sdk.common.Constant;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.sdk.dto.CheckOpenRequest;
import com.valrovan.sdk.dto.CheckUpdateRequest;
import com.valrovan.official.dto.CollectRoleRequest;
import com.valrovan.sdk.dto.InitRequest;
import com.valrovan.sdk.dto.LoginRequest;
import com.valrovan.sdk.dto.OrderRequest;
import com.valrovan.sdk.dto.RediretUrlRequest;
import com.valrovan.official.dto.ReportBugRequest;
import com.valrovan.sdk.dto.UploadOnlineRequest;
import com.valrovan.official.util.AndroidUtil;

public class NetMsgHandler {

	private static final String TAG = NetMsgHandler.class.getSimpleName();
	
    /**
     * Value sent as the device field by the init and bug-report factories.
     */
    private static final String ANDROID_DEVICE = "1";
    
	/**
	 * Fills the app id, secret and both version fields, plus device details read through
	 * AndroidUtil. It is the only factory here that needs no access token, so it can run before
	 * initResult is set.
	 */
	public static BaseRequest createInitRequest(Context context) {
		InitRequest request = new InitRequest();
		request.setApiUrl("/sdk/app/initialize");
		request.setAppid(FusionSdkContext.fusionAppId);
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setDevice(ANDROID_DEVICE);
		// The idfa, idfv, other, systeminfo and udid fields always go out as empty strings.
		request.setIdfa("");
		request.setIdfv("");
		request.setImei(AndroidUtil.getIMEI(context));
		request.setImsi(AndroidUtil.getIMSI(context));
		request.setMac(AndroidUtil.getMacAddress(context));
		request.setModel(AndroidUtil.getDeviceProduct(context));
		request.setNetwork(AndroidUtil.getNetWorkType(context));
		request.setOther("");
		// Screen size is sent as width*height in pixels, e.g. 720*1280.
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
	 * The param string is passed through unchanged, alongside the token and the fusionVer version.
	 */
	public static BaseRequest createLoginRequest(String param) {
		LoginRequest request = new LoginRequest();
		request.setApiUrl("/sdk/user/login");
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		// initResult must be non-null here, or this line throws a NullPointerException; the same
		// holds in every later factory.
		request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setVer(FusionSdkContext.fusionVer);
		request.setParam(param);
		return request;
	}

	/**
	 * Same shape as createPayCheckRequest; only the path differs.
	 */
	public static BaseRequest createLoginCheckRequest() {
		CheckOpenRequest request = new CheckOpenRequest();
		request.setApiUrl("/sdk/user/check");
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	public static BaseRequest createPayCheckRequest() {
		CheckOpenRequest request = new CheckOpenRequest();
		request.setApiUrl("/sdk/pay/check");
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	
	/**
	 * second and type become decimal strings, e.g. 90 and 2 give "90" and "2". ver comes from
	 * fusionVer here, while the net package's factory of the same name uses fusionAdVer.
	 */
	public static BaseRequest createUploadOnlineRequest(String roleid,String server_id,long second,int type) {
		UploadOnlineRequest request = new UploadOnlineRequest();
        request.setApiUrl("/sdk/user/online");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVer(FusionSdkContext.fusionVer);
        request.setRoleid(roleid);
        request.setServer_id(server_id);
        request.setSeconds(String.valueOf(second));
        request.setType(String.valueOf(type));
		return request;
	}
	
	/**
	 * Copies the twelve role values unchanged and without checks, so null or empty strings are
	 * stored as given.
	 */
	public static BaseRequest createCollectRoleRequest(String balance, String channel, String level, String mount,
            String partyname, String roleid , String rolename, String server_id, String sex, String sword, String type, String vip) {
		CollectRoleRequest request = new CollectRoleRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/role/collect");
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
	
	/**
	 * The url argument is stored as is, next to the access token.
	 */
	public static BaseRequest createRedirectUrlRequest(String url) {
		RediretUrlRequest request = new RediretUrlRequest();
        request.setApiUrl("/sdk/user/redirect");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setUrl(url);
		return request;
	}

	/**
	 * Maps the arguments onto the bug report: execution_time becomes the accident time, errors the
	 * content, and network the network field. The SDK version constant is added as well.
	 */
	public static BaseRequest createReportBugRequest(Context context, String execution_time,String network,String errors) {
        ReportBugRequest request = new ReportBugRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/report/bug");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setAccident_time(execution_time);
        request.setDevice(ANDROID_DEVICE);
        request.setContent(errors);
        request.setNetwork(network);
        request.setSdkver(Constant.SDK_VERSION);
        request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * The version field is filled from fusionAdVer, not from the device's Android version, and
	 * network is the caller's string.
	 */
	public static BaseRequest createAppUpdateCheckRequest(Context context,String network) {
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/check/update");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
        request.setNetwork(network);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVersion(FusionSdkContext.fusionAdVer);
		return request;
	}

	/**
	 * Returns the concrete OrderRequest type rather than BaseRequest.
	 */
	public static OrderRequest createOrderRequest(String amount, String ext,String level, String orderid, String product_desc, String role, String server) {
        OrderRequest request = new OrderRequest();
        request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
        request.setApiUrl("/sdk/pay/request");
        request.setAppsecret(FusionSdkContext.fusionAppKey);
		request.setAmount(amount);
		request.setExt(ext);
		// The is_lnpay field is always "0" for orders built here.
		request.setIs_lnpay("0");
		request.setLevel(level);
		request.setOrder_id(orderid);
		// product_desc is sent as the order name.
		request.setOrder_name(product_desc);
		request.setRole(role);
		request.setServer(server);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        // Total fee repeats the amount argument, so both fields carry the same string, e.g. "6.00"
        // in each.
        request.setTotal_fee(amount);
        request.setVer(FusionSdkContext.fusionVer);
		return request;
	}

}
