/*
 * Builds the BaseRequest objects that OkHttpAsyncTask takes and OkHttpUtil posts, where getApiUrl
 * picks the endpoint and getHttpPostContent yields the form body. Only the init factory gathers
 * device and app details, through AndroidUtil and appInfo. The other factories copy caller values
 * into one request type each, plus the token from the init result. Eight of the paths set here are
 * matched by string in OkHttpUtil and sent to a fixed host with a longer timeout: init, the four
 * login paths, payment and the two order paths. Changing one of those path strings here also
 * changes its routing.
 */
package com.valrovan.official.oknet;

import android.content.Context;

import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.AccountRegRequest;
import com.valrovan.official.dto.AutoLoginRequest;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.CollectRoleRequest;
import com.valrovan.official.dto.EmailRegRequest;
import com.valrovan.official.dto.ForgotPasswordRequest;
import com.valrovan.official.dto.InitializeRequest;
import com.valrovan.official.dto.LoginByAccountRequest;
import com.valrovan.official.dto.LoginByEmailRequest;
import com.valrovan.official.dto.LoginByPhoneRequest;
import com.valrovan.official.dto.MobileRegRequest;
import com.valrovan.official.dto.OrderListRequest;
import com.valrovan.official.dto.OrderRequest;
import com.valrovan.official.dto.PayChannelListRequest;
import com.valrovan.official.dto.QueryIsBindMobileRequest;
import com.valrovan.official.dto.ReportBugRequest;
import com.valrovan.official.dto.SendSmsRequest;
import com.valrovan.official.util.AndroidUtil;

/**
 * Static factories that fill one request object per server call. Each sets the path, the app
 * secret and the current time in milliseconds as a decimal string. Every factory except
 * createInitRequest reads ValroVanContext.initResultBean.access_token, so the init call must have
 * filled initResultBean first. While it is still null, these methods throw NullPointerException.
 */
public class NetMsgHandler {
	
	private static final String TAG = NetMsgHandler.class.getSimpleName();
	
	/**
	 * Sent as the device value by createInitRequest and createReportBugRequest; both use this one
	 * constant, so it must change in one place only.
	 */
	private static final String ANDROID_DEVICE = "1";
	
	/**
	 * 创建初始化请求
	 */
	public static BaseRequest createInitRequest(Context context){
		// Unlike every other factory it reads no access_token, so it can run before initResultBean
		// exists. It sends appid, which the other factories do not.
		InitializeRequest request = new InitializeRequest();
		request.setApiUrl("/V3/app/initialize");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAppid(ValroVanContext.appInfo.getAppId());
		request.setDevice(ANDROID_DEVICE);
		request.setImei(AndroidUtil.getIMEI(context));
		request.setImsi(AndroidUtil.getIMSI(context));
		request.setMac(AndroidUtil.getMacAddress(context));
		request.setModel(AndroidUtil.getDeviceProduct(context));
		request.setNetwork(AndroidUtil.getNetWorkType(context));
		// The screen field is width and height joined by an asterisk, e.g. widths and heights of
		// 1080 and 1920 give "1080*1920".
		request.setScreen(AndroidUtil.getScreenPixWidth(context)+"*"+AndroidUtil.getScreenPixHeight(context));
		request.setSdkver(Constant.SDK_VERSION);
		request.setVer(ValroVanContext.appInfo.getAdVer());
		// The package version goes out as a fixed "1.0", whatever the app's own version; the app
		// version is taken from appInfo.getAdVer on the line above.
		request.setPackagever("1.0");
		request.setSerial(AndroidUtil.getSerial(context));
		request.setSysname(AndroidUtil.getAndroidApiLevel(context));
		request.setTime(String.valueOf(System.currentTimeMillis()));
		// The three fields below are sent as empty strings. The only device identifier filled in
		// this block is uuid, from AndroidUtil.getUniqueID.
		request.setUdid("");//唯一标识
		request.setIdfa("");//广告标识符
		request.setIdfv("");//应用开发商标识符
		request.setUuid(AndroidUtil.getUniqueID(context));//设备唯一硬件tag值
		request.setVersion(AndroidUtil.getAndroidVersion(context));
		return request;
	}
	
	/**
	 * 创建账号注册请求
	 */
	public static BaseRequest createAccountRegRequest(Context context,
			String uname,String upsw){
		// Username and password are copied as given, with no length or blank check here. Any
		// validation must happen in the caller or on the server.
		AccountRegRequest request = new AccountRegRequest();
		request.setApiUrl("/V3/user/register_account");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setUname(uname);
		request.setUpass(upsw);
		return request;
	}
	
	/**
	 * 创建邮箱注册请求
	 */
	public static BaseRequest createEmailRegRequest(Context context,String email,String psw){
		// Email and password are passed through unchanged; upass is the same field name the
		// account and mobile registration requests use.
		EmailRegRequest request = new EmailRegRequest();
		request.setApiUrl("/V3/user/register_email");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setEmail(email);
		request.setUpass(psw);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建手机注册请求
	 */
	public static BaseRequest createMobileRegRequest(Context context, String phoneNo,
			String code, String psw){
		// The SMS code goes into the code field alongside the mobile number. The server checks it,
		// not this method.
		MobileRegRequest request = new MobileRegRequest();
		request.setApiUrl("/V3/user/register_mobile");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setMobile(phoneNo);
		request.setCode(code);
		request.setUpass(psw);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建发送短信请求
	 */
	public static BaseRequest createSendSmsRequest(Context context, String phoneNo,String type){
		// The type string is passed through as given; this factory sets no default, so a null type
		// stays null in the request.
		SendSmsRequest request = new SendSmsRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/sms/send");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setMobile(phoneNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType(type);
		return request;
	}
	
	/**
	 * 创建手机验证码登录请求
	 */
	public static BaseRequest createLoginByPhoneRequest(Context context, String phoneNo,
			String code){
		// Phone login sends only mobile and code, with no password field.
		LoginByPhoneRequest request = new LoginByPhoneRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/user/login_mobile");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setCode(code);
		request.setMobile(phoneNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建忘记密码请求
	 */
	public static BaseRequest createForgotPwdRequest(Context context, String phoneNo,
			String code,String pwd){
		// The new password travels in upass together with the mobile number and the SMS code. The
		// request is built the same way as createMobileRegRequest, but with the forget path.
		ForgotPasswordRequest request = new ForgotPasswordRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/user/forget");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setMobile(phoneNo);
		request.setCode(code);
		request.setUpass(pwd);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建账号登录请求
	 */
	public static BaseRequest createLoginByAccountRequest(Context context, String userName,
			String password){
		LoginByAccountRequest request = new LoginByAccountRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/user/login_account");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setUname(userName);
		request.setUpass(password);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建邮箱登录请求
	 */
	public static BaseRequest createLoginByEmailRequest(Context context, String email,
			String password){
		LoginByEmailRequest request = new LoginByEmailRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/user/login_email");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setEmail(email);
		request.setUpass(password);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
		
	/**
	 * 创建错误日志上报请求
	 */
	public static BaseRequest createReportBugRequest(Context context, String time,String networkType,
			String errorInfo){
		// accident_time is the caller's own time string for the error, separate from the time
		// field, which is always the moment this request is built. Device and sdkver are filled
		// here, not by the caller.
		ReportBugRequest request = new ReportBugRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/report/bug");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccident_time(time);
		request.setDevice(ANDROID_DEVICE);
		request.setContent(errorInfo);
		request.setNetwork(networkType);
		request.setSdkver(Constant.SDK_VERSION);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	

	/**
	 * 创建角色信息请求
	 */
	public static BaseRequest createCollectRoleRequest(String balance,String channel,String level,
			String mount,String partyName,String roleId,String roleName,String serverId,String sex,
			String sword,String type,String vipLevel){
		// All twelve values are strings copied unchanged, with renamed fields in three places:
		// partyName goes to partyname, serverId to server_id and vipLevel to vip.
		CollectRoleRequest request = new CollectRoleRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/role/collect");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setBalance(balance);
		request.setChannel(channel);
		request.setLevel(level);
		request.setMount(mount);
		request.setPartyname(partyName);
		request.setRoleid(roleId);
		request.setRolename(roleName);
		request.setServer_id(serverId);
		request.setSex(sex);
		request.setSword(sword);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType(type);
		request.setVip(vipLevel);
		return request;
	}
	
	/**
	 * 创建自动登录的网络请求
	 */
	public static BaseRequest createAutoLoginRequest(String loginToken){
		// The login_token comes from the caller; this class neither stores nor reads it elsewhere.
		AutoLoginRequest request = new AutoLoginRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/user/login_auto");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setLogin_token(loginToken);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建订单列表请求
	 */
	public static BaseRequest createGetOrderListRequest(int page,int pageSize){
		// Both numbers become decimal strings with no range check, e.g. page 2 and pageSize 20
		// send "2" and "20". Zero or negative values are sent as they are.
		OrderListRequest request = new OrderListRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("/V3/order/lists");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setPage(String.valueOf(page));
		request.setSize(String.valueOf(pageSize));
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建获取支付渠道的请求
	 */
	public static BaseRequest createGetPayChannelRequest(long money){
		// The long amount is sent as its decimal string, e.g. 600 becomes "600". This method does
		// not convert units.
		PayChannelListRequest request = new PayChannelListRequest();
		request.setApiUrl("/V3/order/payment");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(money));
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建发起支付订单的网络请求
	 */
	public static BaseRequest createWebOrderRequest(String orderId,String goodName,long amount,
			String payIdentify,String serverNo,String roleName,String roleLevel,String extension){
		// Fills the same fields as createSdkOrderRequest, with type fixed at "0". Only the path
		// differs: webpay here, sdkpay there.
		OrderRequest request = new OrderRequest();
		request.setApiUrl("/V3/order/webpay");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(amount));
		request.setCp_order_id(orderId);
		request.setExtension(extension);
		request.setOrder_name(goodName);
		request.setPaytype(payIdentify);
		request.setRolename(roleName);
		request.setLevel(roleLevel);
		request.setServer_no(serverNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType("0");
		return request;
	}
	
	/**
	 * 创建发起支付订单的网络请求
	 */
	public static BaseRequest createSdkOrderRequest(String orderId,String goodName,long amount,
			String payIdentify,String serverNo,String roleName,String roleLevel,String extension){
		// Only the sdkpay path separates this from createWebOrderRequest. OkHttpUtil routes both
		// paths to its fixed host.
		OrderRequest request = new OrderRequest();
		request.setApiUrl("/V3/order/sdkpay");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(amount));
		request.setCp_order_id(orderId);
		request.setExtension(extension);
		request.setOrder_name(goodName);
		request.setPaytype(payIdentify);
		request.setRolename(roleName);
		request.setLevel(roleLevel);
		request.setServer_no(serverNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType("0");
		return request;
	}
	
	/**
	 * 查询手机号是否绑定的请求
	 */
	public static BaseRequest createQueryIsBindRequest(String account){
		// The account string is sent as given to ask whether it is bound. It is not checked to be
		// a phone number.
		QueryIsBindMobileRequest request = new QueryIsBindMobileRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAccount(account);
		request.setApiUrl("/V3/user/isbind");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
}
