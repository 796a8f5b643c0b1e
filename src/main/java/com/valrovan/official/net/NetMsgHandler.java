/*
 * Builds the request object for each server call: every static factory creates a specific
 * BaseRequest subtype, points it at a fixed HTTPS endpoint, fills in the app secret, a millisecond
 * timestamp and the caller's values, and returns it unsent. The initialize request alone sends the
 * app id and hardware details and omits the access token. Every other builder reads access_token
 * from ValroVanContext.initResultBean, so that result must already be stored before any of them is
 * called. Nothing is sent or validated here.
 */
package com.valrovan.official.net;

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
import com.valrovan.official.dto.ReportBugRequest;
import com.valrovan.official.dto.SendSmsRequest;
import com.valrovan.official.util.AndroidUtil;

public class NetMsgHandler {

    private static final String TAG = NetMsgHandler.class.getSimpleName();

    /**
     * Sent as the device field by both the initialize and the bug report requests.
     */
    private static final String ANDROID_DEVICE = "1";

    /**
     * 创建初始化请求对象
     *
     * @param context
     * @return
     */
    public static BaseRequest createInitRequest(Context context) {
        // Needs only ValroVanContext.appInfo and the Context, so it is the one builder that can
        // run before initResultBean exists. Device identifiers, model, network type and API level
        // all come from AndroidUtil.
        InitializeRequest request = new InitializeRequest();
        request.setApiUrl("https://api.sdk.vendor.example/V3/app/initialize");
        request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
        request.setAppid(ValroVanContext.appInfo.getAppId());
        request.setDevice(ANDROID_DEVICE);
        request.setImei(AndroidUtil.getIMEI(context));
        request.setImsi(AndroidUtil.getIMSI(context));
        request.setMac(AndroidUtil.getMacAddress(context));
        request.setModel(AndroidUtil.getDeviceProduct(context));
        request.setNetwork(AndroidUtil.getNetWorkType(context));
        // Width and height are joined by an asterisk, so a 1080 by 1920 display is sent as
        // "1080*1920".
        request.setScreen(AndroidUtil.getScreenPixWidth(context) + "*" + AndroidUtil.getScreenPixHeight(context));
        request.setSdkver(Constant.SDK_VERSION);
        request.setSerial(AndroidUtil.getSerial(context));
        request.setSysname(AndroidUtil.getAndroidApiLevel(context));
        // Every builder stamps time the same way: System.currentTimeMillis as a decimal string,
        // taken when the object is built rather than when it is sent.
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setUdid("");
        request.setIdfa("");
        request.setIdfv("");
        request.setUuid(AndroidUtil.getUniqueID(context));
        request.setVersion(AndroidUtil.getAndroidVersion(context));
        return request;
    }

    /**
     * 账号注册
     *
     * @param context
     * @param accountName 用户名
     * @param accountPsw  密码
     * @return
     */
    public static BaseRequest createAccountRegRequest(Context context, String accountName, String accountPsw) {
        // Username and password are copied as given, with no length or character checks made here.
        AccountRegRequest request = new AccountRegRequest();
        request.setApiUrl("https://api.sdk.vendor.example/V3/user/register_account");
        request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
        request.setAccess_token(ValroVanContext.initResultBean.access_token);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setUname(accountName);
        request.setUpass(accountPsw);
        return request;
    }

    /**
     * 邮箱注册
     *
     * @param context
     * @param email   邮箱
     * @param psw     密码
     * @return
     */
    public static BaseRequest createEmailRegRequest(Context context, String email, String psw) {
        // The address goes in its own email field rather than uname, the same field the email
        // login request uses.
        EmailRegRequest request = new EmailRegRequest();
        request.setApiUrl("https://api.sdk.vendor.example/V3/user/register_email");
        request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
        request.setAccess_token(ValroVanContext.initResultBean.access_token);
        request.setEmail(email);
        request.setUpass(psw);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        return request;
    }

    /**
     * 创建手机号注册请求对象
     * 
     * @param context
     * @param phoneNo
     * @param code    验证码
     * @return
     */
    public static BaseRequest createMobileRegRequest(Context context, String phoneNo, String code) {
        // Sends the phone number with a verification code and no password field.
        MobileRegRequest request = new MobileRegRequest();
        request.setApiUrl("https://api.sdk.vendor.example/V3/user/register_mobile");
        request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
        request.setAccess_token(ValroVanContext.initResultBean.access_token);
        request.setMobile(phoneNo);
        request.setCode(code);
        request.setTime(String.valueOf(System.currentTimeMillis()));
        return request;
    }
    
    /**
     * 创建获取短信验证码请求对象
     * 
     * @param context
     * @param phoneNo
     * @param type 短信类型
     * @return
     */
    public static BaseRequest createSendSmsRequest(Context context, String phoneNo,String type){
    	// type is copied verbatim with no check, so the caller must supply a value the endpoint
    	// accepts.
    	SendSmsRequest request = new SendSmsRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/sms/send");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setMobile(phoneNo);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	request.setType(type);
    	return request;
    }
    
    /**
     * 创建手机验证码登录请求对象 
     * 
     * @param context
     * @param phoneNo
     * @param code
     */
    public static BaseRequest createLoginByPhoneRequest(Context context,String phoneNo,String code){
    	// Sends the same phone-and-code pair as mobile registration, but to the login endpoint and
    	// with no password.
    	LoginByPhoneRequest request = new LoginByPhoneRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/user/login_mobile");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setCode(code);
    	request.setMobile(phoneNo);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 创建手机忘记密码修改密码请求对象
     * 
     * @param context
     * @param phoneNo
     * @param code
     * @param pwd
     * @return
     */
    public static BaseRequest createForgotPwdRequest(Context context,String phoneNo,String code,String pwd){
    	// Adds the new password in upass to the phone-and-code pair; no old password is carried.
    	ForgotPasswordRequest request = new ForgotPasswordRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/user/forget");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setMobile(phoneNo);
    	request.setCode(code);
    	request.setUpass(pwd);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 创建账号登录请求对象
     * 
     * @param context
     * @param userName 用户名
     * @param password 密码
     * @return
     */
    public static BaseRequest createLoginByAccountRequest(Context context,String userName,String password){
    	// Uses the same uname and upass fields as createAccountRegRequest, aimed at the login
    	// endpoint instead.
    	LoginByAccountRequest request = new LoginByAccountRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/user/login_account");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setUname(userName);
    	request.setUpass(password);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 创建邮箱登录请求对象
     * 
     * @param context
     * @param email 邮箱
     * @param password 密码
     * @return
     */
    public static BaseRequest createLoginByEmailRequest(Context context,String email,String password){
    	// Uses the same email and upass fields as createEmailRegRequest, aimed at the login
    	// endpoint instead.
    	LoginByEmailRequest request = new LoginByEmailRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/user/login_email");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setEmail(email);
    	request.setUpass(password);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 上报bug
     * 
     * @param context
     * @param cashTime
     * @param netType
     * @param content
     * @return
     */
    public static BaseRequest createReportBugRequest(Context context,String cashTime,String netType,String content){
    	// cashTime is stored unchanged as accident_time, separate from time, which records when
    	// this report was built. The network type is supplied by the caller rather than read from
    	// AndroidUtil as the initialize request does.
    	ReportBugRequest request = new ReportBugRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/report/bug");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setAccident_time(cashTime);
    	request.setDevice(ANDROID_DEVICE);
    	request.setContent(content);
    	request.setNetwork(netType);
    	request.setSdkver(Constant.SDK_VERSION);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 创建收集角色信息请求
     * 
     * @param balance 余额
     * @param channel
     * @param level 等级
     * @param mount
     * @param partyName
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 当前游戏服ID
     * @param sex
     * @param sword
     * @param type
     * @param vipLevel
     * @return
     */
    public static BaseRequest createCollectRoleRequest(String balance,String channel,String level,String mount,String partyName,
                                                String roleId,String roleName,String serverId,String sex,
                                                String sword,String type,String vipLevel){
    	// Takes no Context and copies all twelve caller strings verbatim; only the token, secret
    	// and timestamp come from shared state. Note the field names differ from the parameters in
    	// places: vipLevel lands in vip, serverId in server_id, partyName in partyname.
    	CollectRoleRequest request = new CollectRoleRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/role/collect");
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
     * 创建自动登录请求对象
     * 
     * @param loginToken 自动登录令牌
     * @return
     */
    public static BaseRequest createAutoLoginRequest(String loginToken){
    	// Sends the login token in place of any username or password.
    	AutoLoginRequest request = new AutoLoginRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/user/login_auto");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setLogin_token(loginToken);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    public static BaseRequest createGetOrderListRequest(int pageNum,int pageSize){
    	// Page number and size are converted with String.valueOf, so 2 and 20 go out as "2" and
    	// "20". No range check is made, so zero or negative values are sent as they are.
    	OrderListRequest request = new OrderListRequest();
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setApiUrl("https://api.sdk.vendor.example/V3/order/lists");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setPage(String.valueOf(pageNum));
    	request.setSize(String.valueOf(pageSize));
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 获取支付通道的列表
     * 
     * @param money
     * @return
     */
    public static BaseRequest createGetPayChannelRequest(long money){
    	// The long amount becomes its decimal string with no scaling, so 600 is sent as "600".
    	PayChannelListRequest request = new PayChannelListRequest();
    	request.setApiUrl("https://api.sdk.vendor.example/V3/order/payment");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setAmount(String.valueOf(money));
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	return request;
    }
    
    /**
     * 创建网游订单号
     * 
     * @param orderId 订单号
     * @param productName 物品名称
     * @param amount 支付金额
     * @param payIdentify 支付标识即支付类型
     * @param serverNo 游戏服
     * @param roleName 角色名
     * @param roleLevel 等级
     * @param extension 扩展参数
     * @return
     */
    public static BaseRequest createWebOrderRequest(String orderId,String productName,long amount,
                                             String payIdentify,String serverNo,
                                             String roleName,String roleLevel,String extension){
    	// cp_order_id holds the caller's own order id, amount is stringified as in the pay channel
    	// request, role level goes into level, and type is always fixed to "0" here.
    	OrderRequest request = new OrderRequest();
    	request.setApiUrl("https://api.sdk.vendor.example/V3/order/webpay");
    	request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
    	request.setAccess_token(ValroVanContext.initResultBean.access_token);
    	request.setAmount(String.valueOf(amount));
    	request.setCp_order_id(orderId);
    	request.setExtension(extension);
    	request.setOrder_name(productName);
    	request.setPaytype(payIdentify);
    	request.setRolename(roleName);
    	request.setLevel(roleLevel);
    	request.setServer_no(serverNo);
    	request.setTime(String.valueOf(System.currentTimeMillis()));
    	request.setType("0");
    	return request;
    }
    
    /**
     * 创建sdk订单号
     * 
     * @param orderId
     * @param productName
     * @param amount
     * @param payIdentify
     * @param serverNo
     * @param roleName
     * @param roleLevel
     * @param extension
     * @return
     */
    public static BaseRequest createSdkOrderRequest(String orderId,String productName,long amount,
            String payIdentify,String serverNo,
            String roleName,String roleLevel,String extension){
			// Sets exactly the same fields and values as createWebOrderRequest; the two differ
			// only in the endpoint URL, so a field change made to one belongs in both.
			OrderRequest request = new OrderRequest();
			request.setApiUrl("https://api.sdk.vendor.example/V3/order/sdkpay");
			request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
			request.setAccess_token(ValroVanContext.initResultBean.access_token);
			request.setAmount(String.valueOf(amount));
			request.setCp_order_id(orderId);
			request.setExtension(extension);
			request.setOrder_name(productName);
			request.setPaytype(payIdentify);
			request.setRolename(roleName);
			request.setLevel(roleLevel);
			request.setServer_no(serverNo);
			request.setTime(String.valueOf(System.currentTimeMillis()));
			request.setType("0");
			return request;
    }

}
