/*
 * Turns a server init response into typed settings. The static parse method reads each value from
 * the response's data object, copies text fields across unchanged, and turns flag strings into
 * booleans that are true only for the exact string "1". The log flag is the exception: it has
 * three states and drives two booleans. Everything else in the class is a plain getter or setter
 * for reading the parsed values.
 */
package com.valrovan.sdk.vo;

import com.valrovan.sdk.dto.InitResponse;

/**
 * 初始化结果
 * 
 */
public class InitResult {

	private String accessToken;
	private String notice;
	private boolean isUpdate;
	private boolean isBarrage;
	private String barrageContent;
	private boolean isPush;
	private boolean isOta;
	private String loginNotice;
	private String payNotice;
	private boolean isLog;// 提交精简日志
	/**
	 * Only ever set true together with isLog, in the "2" branch of parse.
	 */
	private boolean isAllLog;// 提交完整日志
	private boolean isOpenLogin;
	private boolean isOpenPay;
	/**
	 * Copied unchanged from the response's alive value; parse does not convert it.
	 */
	private long alive;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public boolean isPush() {
		return isPush;
	}

	public void setPush(boolean isPush) {
		this.isPush = isPush;
	}

	public boolean isBarrage() {
		return isBarrage;
	}

	public void setBarrage(boolean isBarrage) {
		this.isBarrage = isBarrage;
	}

	public String getLoginNotice() {
		return loginNotice;
	}

	public void setLoginNotice(String loginNotice) {
		this.loginNotice = loginNotice;
	}

	public String getPayNotice() {
		return payNotice;
	}

	public void setPayNotice(String payNotice) {
		this.payNotice = payNotice;
	}

	public boolean isLog() {
		return isLog;
	}

	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	public boolean isAllLog() {
		return isAllLog;
	}

	public void setAllLog(boolean isAllLog) {
		this.isAllLog = isAllLog;
	}

	public String getBarrageContent() {
		return barrageContent;
	}

	public void setBarrageContent(String barrageContent) {
		this.barrageContent = barrageContent;
	}

	public boolean isOpenLogin() {
		return isOpenLogin;
	}

	public void setOpenLogin(boolean isOpenLogin) {
		this.isOpenLogin = isOpenLogin;
	}

	public boolean isOpenPay() {
		return isOpenPay;
	}

	public void setOpenPay(boolean isOpenPay) {
		this.isOpenPay = isOpenPay;
	}

	public long getAlive() {
		return alive;
	}

	public void setAlive(long alive) {
		this.alive = alive;
	}

	public boolean isOta() {
		return isOta;
	}

	public void setOta(boolean isOta) {
		this.isOta = isOta;
	}

	/**
	 * Dereferences initResponse.data for every field, so a null response or null data ends in a
	 * NullPointerException before any result is returned.
	 */
	public static InitResult parse(InitResponse initResponse) {
		InitResult initResult = new InitResult();
		initResult.setAccessToken(initResponse.data.getAccess_token());
		// Uses a strict "1" test, so "0", null, "true" or " 1" all map to false.
		initResult.setBarrage("1".equals(initResponse.data.getIs_barrage()));
		initResult.setBarrageContent(initResponse.data.getBarrage_content());
		// is_log has three states: "1" turns on isLog only, "2" turns on both isLog and isAllLog,
		// and any other value leaves both false.
		initResult.setLog("1".equals(initResponse.data.getIs_log()));
		if ("2".equals(initResponse.data.getIs_log())) {
			initResult.setLog(true);
			initResult.setAllLog(true);
		}
		initResult.setLoginNotice(initResponse.data.getLogin_notice());
		initResult.setNotice(initResponse.data.getNotice());
		// The login and pay switches follow the same rule, being open only when the server sends
		// exactly "1".
		initResult.setOpenLogin("1".equals(initResponse.data.getCheck_login()));
		initResult.setOpenPay("1".equals(initResponse.data.getCheck_pay()));
		initResult.setPayNotice(initResponse.data.getPay_notice());
		initResult.setAlive(initResponse.data.getAlive());
		initResult.setPush("1".equals(initResponse.data.getIs_push()));
		initResult.setUpdate("1".equals(initResponse.data.getIs_update()));
		//ota
		initResult.setOta("1".equals(initResponse.data.getIs_ota()));
		return initResult;
	}

}
