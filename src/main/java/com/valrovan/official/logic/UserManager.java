/*
 * Handles user accounts on the client: registration, verification SMS, the several kinds of login,
 * the stored account list, and checks on typed input. One shared instance picks a storage DAO once
 * and keeps it. Each network method first passes the checkInitSucc gate, then runs an
 * OkHttpAsyncTask on a request built by NetMsgHandler, and the result reaches the caller's
 * IResponse. Logins go through LoginTask. It turns the server reply into a UserBean, writes the
 * static login state in ValroVanContext, and saves the bean through the DAO before the caller is
 * told.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dao.IUserDao;
import com.valrovan.official.dao.UserDaoDbImpl;
import com.valrovan.official.dao.UserDaoPrefImpl;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.IsBindMobileResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号管理
 */
public class UserManager {
	/**
	 * Lazily created shared instance; getInstance is the only way to obtain it.
	 */
	private static UserManager sInstance = null;

	/**
	 * Chosen once in the constructor, so the storage backend never changes while the instance
	 * lives.
	 */
	private IUserDao mUserDao;

	/**
	 * A database-backed DAO is used when an SD card exists, otherwise a preferences-backed one;
	 * only the context of the first getInstance call is ever used for this.
	 */
	private UserManager(Context context){
		if(AndroidUtil.isExistSDCard()){
			mUserDao = UserDaoDbImpl.getInstance(context);
		}else{
			mUserDao = UserDaoPrefImpl.getInstance(context);
		}
	}

	/**
	 * Synchronized so two threads calling it first cannot build two instances; the context passed
	 * on later calls is ignored.
	 */
	public synchronized static UserManager getInstance(Context context){
		if (sInstance == null) {
			sInstance = new UserManager(context);
		}
		return sInstance;
	}

	/*************************************注册*****************************************/
	/**
	 * 注册新账号
	 * @param context
	 * @param uname 用户名
	 * @param upsw	密码
	 * @param responseListener 响应回调
	 */
	public void doAccountReg(Context context,String uname,String upsw,
			IResponse<BaseResponse> responseListener){
		// Every network method starts with this gate: if init has not finished, the listener gets
		// the error and no request is sent.
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> accountRegTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		accountRegTask.setCancelAble(true);
		accountRegTask.execute(NetMsgHandler.createAccountRegRequest(context,uname,upsw));
	}

	/**
	 * 注册邮箱账户
	 * @param context
	 * @param email 邮箱
	 * @param pwd 密码
	 * @param responseListener 响应回调
	 */
	public void doEmailReg(Context context,String email,String pwd,
			IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> emailRegTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		emailRegTask.setCancelAble(true);
		emailRegTask.execute(NetMsgHandler.createEmailRegRequest(context,email,pwd));
	}

	/**
	 * 注册手机号账户
	 * @param context
	 * @param mobileNo 手机号码
	 * @param authCode 校验码
	 * @param pwd 密码
	 * @param responseListener 响应回调
	 */
	public void doMobileReg(Context context,String mobileNo,String authCode,String pwd,
			IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> mobileRegTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		mobileRegTask.setCancelAble(true);
		mobileRegTask.execute(NetMsgHandler.createMobileRegRequest(context,mobileNo,authCode,pwd));
	}
	
	/**
	 * 发送验证短信
	 * @param context
	 * @param mobile
	 * @param responseListener
	 */
	public void sendSmsCodeForLogin(Context context,String mobile, 
			IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> sendLoginSmsTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		sendLoginSmsTask.setCancelAble(true);
		// The three SMS methods differ only in this code string passed to createSendSmsRequest
		// ("1" here, "2" for registration, "3" for forgotten password).
		sendLoginSmsTask.execute(NetMsgHandler.createSendSmsRequest(context,mobile,"1"));
	}
	
	/**
	 * 发送验证短信
	 * @param context
	 * @param mobile
	 * @param responseListener
	 */
	public void sendSmsCodeForReg(Context context,String mobile, 
			IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> sendRegSmsTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		sendRegSmsTask.setCancelAble(true);
		sendRegSmsTask.execute(NetMsgHandler.createSendSmsRequest(context,mobile,"2"));
	}

	/*************************************登陆*****************************************/
	/**
	 * 获取自动登录的账号
	 * @param context
	 * @return 返回自动登陆的UserBean,如没有自动登陆，则返回NULL
	 */
	public UserBean getAutoLoginUser(Context context){
		// Returns null without any callback unless initStatus is exactly 2.
		if(ValroVanContext.initStatus != 2){
			return null;
		}
		//获取数据库自动登陆的账号
		UserBean bean = mUserDao.getAutoLoginUser();
		if(bean == null){
			return null;
		}
		String token = bean.getLogin_token();
		// A null or whitespace-only token counts as no auto-login user; logoutUser writes an empty
		// token, so a logged-out user is rejected here.
		if(token == null || "".equals(token.trim())){
			return null;
		}
		return bean;
	}
	
	/**
	 * 判断是否有自动登录的账号
	 */
	public boolean isAutoLogin(Context ctx){
		// Returns false only when init succeeded and the init result has is_autologin off; in
		// every other case the answer depends on getAutoLoginUser.
		if(ValroVanContext.isInitSucc() && !ValroVanContext.initResultBean.is_autologin){
			return false;
		}
		return getAutoLoginUser(ctx) != null;
	}

	/**
	 * 使用游客账号登录，返回该游客账号对象
	 * @return
	 */
	public UserBean getGuestAccount(Context context){
		UserBean bean = null;
		// The guest account comes entirely from the init result. It is stored as type 1 with an
		// empty password and saved again on every call. Returns null when init has not succeeded
		// or there is no token.
		if(ValroVanContext.isInitSucc() && ValroVanContext.initResultBean.login_token != null &&
				!ValroVanContext.initResultBean.login_token.equals("")){
			bean = new UserBean();
			bean.setAccount(ValroVanContext.initResultBean.account);
			bean.setPassword("");
			bean.setType(1);
			bean.setLogin_token(ValroVanContext.initResultBean.login_token);
			mUserDao.saveOrUpdateUser(bean);
		}
		return bean;
	}
	
	/**
	 * 自动登录
	 * @param context    上下文
	 * @param user       登录用户
	 * @param responseListener   登录回调
	 * @return
	 */
	public UserBean doAutoLogin(Context context,UserBean user,
			IResponse<UserBean> responseListener) {
		// Returns null when the init gate fails, otherwise returns the given user at once, before
		// the request ends; the logged-in bean arrives later through the listener. The user must
		// not be null.
		if(!checkInitSucc(responseListener)){
			return null;
		}
		// Passing the stored type and password keeps them on the bean that LoginTask saves again,
		// since the server reply carries neither.
		LoginTask loginTask = new LoginTask(user.getType(),user.getPassword(), 
				responseListener, context);
		loginTask.setCancelAble(true);
		loginTask.execute(NetMsgHandler.createAutoLoginRequest(user.getLogin_token()));
		return user;
	}

	/**
	 * 手机登录
	 * @param context
	 * @param mobile 手机号码
	 * @param pwd 用户密码
	 * @param responseListener  登录回调
	 */
	public void doMobileLogin(Context context,String mobile,String pwd,
			IResponse<UserBean> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		// Type 2 marks mobile logins; findMobileUserList selects on this value.
		LoginTask loginTask = new LoginTask(2, pwd, 
				responseListener, context);
		loginTask.setCancelAble(true);
		loginTask.execute(NetMsgHandler.createLoginByPhoneRequest(context,mobile,pwd));
	}

	/**
	 * 用户账号登陆
	 * @param context    上下文
	 * @param userName   用户账号
	 * @param password   用户密码
	 * @param responseListener 登录回调
	 */
	public void doAccountLogin(Context context,String userName, String password, 
			IResponse<UserBean> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		// Type 4 marks account logins; findAccountUserList selects on it.
		LoginTask loginTask = new LoginTask(4, password, 
				responseListener, context);
		loginTask.setCancelAble(true);
		loginTask.execute(NetMsgHandler.createLoginByAccountRequest(context,userName,password));
	}

	/**
	 * 通过邮箱登陆账号
	 * @param context    上下文
	 * @param email      用户邮箱
	 * @param password   用户密码
	 * @param responseListener 登录回调
	 */
	public void doEmailLogin(Context context,String email, String password,
			IResponse<UserBean> responseListener) {
		if(!checkInitSucc(responseListener)){
			return;
		}
		// Type 3 marks email logins; findEmailUserList selects on it.
		LoginTask loginTask = new LoginTask(3, password, 
				responseListener, context);
		loginTask.setCancelAble(true);
		loginTask.execute(NetMsgHandler.createLoginByEmailRequest(context,email,password));
	}

	/**
	 * 忘记密码-手机发送验证码
	 * @param context   上下文
	 * @param phoneNO 手机号码
	 * @param responseListener  响应回调
	 */
	public void sendForgotSmsCode(Context context,String phoneNO,
			IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> sendForgotSmsTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		sendForgotSmsTask.setCancelAble(true);
		sendForgotSmsTask.execute(NetMsgHandler.createSendSmsRequest(context,phoneNO,"3"));
	}

	/**
	 * 忘记密码-手机重置密码
	 * @param context   上下文
	 * @param mobile 手机号码
	 * @param smsCode 校验码
	 * @param newPwd 新密码
	 * @param responseListener  响应回调
	 */
	public void doForgotPassword(Context context,String mobile,
			String smsCode,String newPwd,IResponse<BaseResponse> responseListener){
		if(!checkInitSucc(responseListener)){
			return;
		}
		OkHttpAsyncTask<BaseResponse> resetPwdTask = new OkHttpAsyncTask<BaseResponse>(
				responseListener, BaseResponse.class,context);
		resetPwdTask.setCancelAble(true);
		resetPwdTask.execute(NetMsgHandler.createForgotPwdRequest(
				context,mobile,smsCode,newPwd));
	}

	/************************************操作*****************************************/

	public List<UserBean> findAllUser(){
		return null;
	}

	/**
	 * 根据用户名移除用户对象
	 */
	public boolean delUser(String userName){
		// Deletion goes straight to the DAO, and the result is whatever the DAO reports.
		return mUserDao.delUserByUserName(userName);
	}

	/**
	 * 移除用户登陆信息
	 */
	public boolean logoutUser(UserBean userBean){
		if(userBean == null){
			return false;
		}
		// Only the token is cleared; the record stays stored and is saved back, so it still
		// appears in the user lists.
		userBean.setLogin_token("");
		return mUserDao.saveOrUpdateUser(userBean);
	}

	/**
	 * 获取所有账户账号登陆账号
	 */
	public List<UserBean> findAccountUserList(){
		// Always returns a new list, empty when the DAO returns null, never null itself.
		List<UserBean> userList = new ArrayList<UserBean>();
		List<UserBean> rslList = mUserDao.findUserInfos();
		if(rslList == null){
			return userList;
		}
		for(int i = 0;i < rslList.size();i++){
			// Keeps type 4 (account login) and type 1 (guest), so guest accounts appear in the
			// account list.
			if(rslList.get(i).getType() == 4 || rslList.get(i).getType() == 1){
				userList.add(rslList.get(i));
			}
		}
		return userList;
	}

	/**
	 * 获取所有邮箱账户登陆账号
	 */
	public List<UserBean> findEmailUserList(){
		List<UserBean> userList = new ArrayList<UserBean>();
		List<UserBean> rslList = mUserDao.findUserInfos();
		if(rslList == null){
			return userList;
		}
		for(int i = 0;i < rslList.size();i++){
			if(rslList.get(i).getType() == 3){
				userList.add(rslList.get(i));
			}
		}
		return userList;
	}

	/**
	 * 获取所有手机登陆账号
	 */
	public List<UserBean> findMobileUserList(){
		List<UserBean> userList = new ArrayList<UserBean>();
		List<UserBean> rslList = mUserDao.findUserInfos();
		if(rslList == null){
			return userList;
		}
		for(int i = 0;i < rslList.size();i++){
			if(rslList.get(i).getType() == 2){
				userList.add(rslList.get(i));
			}
		}
		return userList;
	}

	/**
	 * 获取上次登陆账号
	 */
	public UserBean getLastLoginAccount(){
		// Which record counts as last is decided by the DAO.
		return mUserDao.getLastUpdateAccount();
	}

	/**
	 * 获取上次登陆手机
	 */
	public UserBean getLastLoginMobile(){
		return mUserDao.getLastUpdateMobile();
	}

	/*************************************查询*****************************************/
	/**
	 * 查询账号是否绑定手机号
	 */
	public void isBindMobile(Context context, String account, IResponse<IsBindMobileResponse> listener){
		// Unlike the other network methods, this one skips the init gate and does not mark the
		// task cancelable.
		OkHttpAsyncTask<IsBindMobileResponse> asyncTask = new OkHttpAsyncTask<IsBindMobileResponse>(listener, IsBindMobileResponse.class,context);
		asyncTask.execute(NetMsgHandler.createQueryIsBindRequest(account));
	}
	
	/*************************************工具方法*****************************************/
	/**
	 * 是否有游客账号
	 */
	public boolean hasGuestAccount(){
		// Same condition getGuestAccount uses before building the guest bean.
		return ValroVanContext.isInitSucc() 
				&& ValroVanContext.initResultBean.login_token != null &&
						!ValroVanContext.initResultBean.login_token.equals("");
	}

	/**
	 * @param userName 账号
	 * @param password 密码
	 * @return List key--是否校验成功 value--校验失败信息
	 */
	public List<Pair<Boolean,String>> checkAccountAndPwd(String userName,String password){
		// Both fields are always checked: index 0 holds the user name result and index 1 the
		// password result. Each pair's second value is null on success.
		List<Pair<Boolean,String>> rslList = new ArrayList<Pair<Boolean,String>>();
		rslList.add(checkUserName(userName));
		rslList.add(checkPassword(password));
		return rslList;
	}

	/**
	 * 校验用户名是否合法
	 * 
	 * @param user
	 * @return
	 */
	private Pair<Boolean,String> checkUserName(String user) {
		String des = null;
		boolean result = false;
		// One letter or digit followed by 5 to 19 more, so 6 to 20 characters. The input is
		// lowercased with the default locale first, so "User01" becomes "user01" and passes, while
		// "user_1" fails on the underscore.
		String regex = "[a-z0-9][a-z0-9]{5,19}";
		if(TextUtils.isEmpty(user) || !user.toLowerCase(Locale.getDefault()).matches(regex)){
			des = "请输入帐号6-20字母或数字";
		}else if(TextUtils.isEmpty(user) || user.length() > 20){
			des = "帐号不得为空或超过20个数字字母";
		}else{
			result = true;
		}
		return new Pair<Boolean,String>(result, des);
	}

	public Pair<Boolean,String> checkPassword(String pw){
		String des = null;
		boolean result = false;
		// Length is checked before content. "abc" gets the length message, and a 6-char password
		// with a CJK character gets the second message.
		if(pw == null || pw.length() < 6 || pw.length() > 32){
			des = "密码不能少于6位且不能大于32位";
		}else if(isChinese(pw)){
			des = "密码不能包含中文";
		}else{
			result = true;
		}
		return new Pair<Boolean,String>(result, des);
	}

	private boolean isChinese(String str){
		// A null, empty or whitespace-only string reports no CJK characters.
		if (str == null || "".equals(str.trim())) {
			return false;
		}
		
        char[] pwd = str.toCharArray();
        boolean hasChinese = false;
        for(int i=0; i< pwd.length; i++){
            // Each char is tested alone against the CJK unified ideograph range U+4E00 to U+9FA5,
            // and the loop stops at the first hit.
            if(Pattern.matches("[\u4E00-\u9FA5]", String.valueOf(pwd[i]))){
                hasChinese = true;
                break;
            }
        }
        return hasChinese;
	}

	/**
	 * 校验手机号合法
	 * @param phoneNo
	 * @return
	 */
	public Pair<Boolean,String> checkPhoneNo(String phoneNo){
		return new Pair(true,"校验成功");
	}

	/**
	 * 校验手机验证码，长度6位
	 * @param authCode
	 */
	public Pair<Boolean,String> checkPhoneAuthCode(String authCode){
		// Only the length is checked, so any 6-character string passes, whatever its characters.
		if(authCode == null || authCode.length() != 6){
			return new Pair(false,"请正确输入六位验证码");
		}
		return new Pair(true,"校验成功");
	}

	/**
	 * 验证邮箱地址
	 * @param email
	 * @return
	 */
	public Pair<Boolean,String> checkEmailValid(String email){
		if(TextUtils.isEmpty(email)){
			return new Pair(false,"请输入邮箱地址");
		}
		String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
		// The pattern is compiled again on every call.
		Pattern regex = Pattern.compile(check);  
		Matcher matcher = regex.matcher(email);  
		boolean isMatched = matcher.matches();
		if(isMatched){
			return new Pair(true,"校验成功");
		}
		return new Pair(false,"请输入正确的邮箱地址");
	}
	
	/**
	 * 校验是否初始化成功
	 * 
	 * @return
	 */
	private boolean checkInitSucc(IResponse<?> listener) {
		// Fails whenever initStatus is not exactly 2, reporting NotInitException with code -104 to
		// a non-null listener.
		if (ValroVanContext.initStatus != 2) {
			if(listener != null){
				listener.onError(new NotInitException(-104));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Adapts the caller's IResponse<UserBean> to the LoginResponse the request returns, and adds
	 * the login type and password, which the reply lacks.
	 */
	private class LoginTask extends OkHttpAsyncTask<LoginResponse> {

		public LoginTask(final int loginType, final String loginPwd, 
				final IResponse<UserBean> responseListener, Context context) {
			super(new IResponse<LoginResponse>() {

				@Override
				public void onStart() {
					if(responseListener != null){
						responseListener.onStart();
					}
				}

				@Override
				public void onComplete(LoginResponse t) {
					// Assumes t.data is present. The static login state is set and the bean saved
					// before the caller's onComplete runs, so the listener already sees
					// ValroVanContext.currentUser. The password is kept as given.
					UserBean userBean = new UserBean();
					userBean.setAccount(t.data.account);
					userBean.setApp_uid(t.data.app_uid);
					userBean.setLogin_token(t.data.login_token);
					userBean.setUnion_uid(t.data.union_uid);
					userBean.setType(loginType);
					userBean.setPassword(loginPwd);
					ValroVanContext.isLogin = true;
					ValroVanContext.currentUser = userBean;
					mUserDao.saveOrUpdateUser(userBean);
					if(responseListener != null){
						responseListener.onComplete(userBean);
					}
				}

				@Override
				public void onError(ValroVanException e) {
					// Errors pass through unchanged, and no login state or storage is touched.
					if(responseListener != null){
						responseListener.onError(e);
					}
				}
			}, LoginResponse.class, context);
		}

	}


}
