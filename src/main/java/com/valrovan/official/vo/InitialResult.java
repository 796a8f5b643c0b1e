/*
 * Converts an InitializeResponse's data block into a flat InitialResult that holds the
 * initialization settings as public fields. parse copies text values unchanged and turns each
 * string flag coded "1" into a boolean, so null or any other value reads as false. is_log also
 * accepts "2", and is_red is split character by character into five separate booleans.
 */
package com.valrovan.official.vo;

import com.valrovan.official.dto.InitializeResponse;

/**
 * 类描述:初始化返回参数对象 <br>
 */
public class InitialResult {
    public String qq;
    public String notice;
    public String pay_notice;
    public String login_token;
    public String account;
    public String user_url;
    public boolean is_update;
    public String appName;
    public boolean is_login;
    public boolean is_autologin;
    public boolean is_float;
    public boolean is_autoreg;
    public boolean is_user;
    public boolean is_pay;
    public boolean is_bbs;
    public boolean is_barrage;
    public String barrage_content;
    public boolean is_red;
    public boolean is_customer;
    public boolean is_log;
    public boolean is_all_log;
    public boolean is_share;
    public String customer_url;
    public int login_sec;
    public String login_notice;
    public String access_token;
    public String bbs_url;
    /***
     * 协议url
     */
    public String protocalUrl;
    /**
     * 默认1账号注册2邮箱注册3手机注册
     */
    public static final String ACCOUNT_REG = "1";
    public static final String EMAIL_REG = "2";
    public static final String MOBILE_REG = "3";
    public String reg_type;
    public boolean isFloatPointRed;
    public boolean isUCenterRed;
    public boolean isBbsRed;
    public boolean isMsgRed;
    public boolean isGiftRed;

    /**
     * Reads initResponse.data directly, so a null data block throws before any field is set; only
     * the login_sec and is_red block is guarded.
     */
    public static InitialResult parse(InitializeResponse initResponse) {
        InitialResult initRsl = new InitialResult();
        initRsl.access_token = initResponse.data.access_token;
        initRsl.appName = initResponse.data.name;
        initRsl.barrage_content = initResponse.data.barrage_content;
        initRsl.bbs_url = initResponse.data.bbs_url;
        initRsl.customer_url = initResponse.data.customer_url;

        initRsl.is_autoreg = "1".equals(initResponse.data.is_autoreg);
        initRsl.is_barrage = "1".equals(initResponse.data.is_barrage);
        initRsl.is_bbs = "1".equals(initResponse.data.is_bbs);
        initRsl.is_customer = "1".equals(initResponse.data.is_customer);
        initRsl.is_float = "1".equals(initResponse.data.is_float);
        initRsl.is_log = "1".equals(initResponse.data.is_log);
        // For is_log, "1" gives is_log true and is_all_log false, "2" gives both true, and
        // anything else gives both false.
        if ("2".equals(initResponse.data.is_log)) {
            //is_log=2,表示上报所有日志
            initRsl.is_log = true;
            initRsl.is_all_log = true;
        } else {
            initRsl.is_all_log = false;
        }
        initRsl.is_login = "1".equals(initResponse.data.is_login);
        initRsl.is_pay = "1".equals(initResponse.data.is_pay);
        initRsl.is_share = "1".equals(initResponse.data.is_share);
        initRsl.is_update = "1".equals(initResponse.data.is_update);
        initRsl.is_user = "1".equals(initResponse.data.is_user);
        initRsl.is_autologin = "1".equals(initResponse.data.is_autologin);
        initRsl.login_notice = initResponse.data.login_notice;
        // One try covers both steps, so a failure in either resets login_sec to 3 and keeps
        // whatever red flags were already set. Example: login_sec "5" with is_red "10" sets
        // isFloatPointRed true and isUCenterRed false. Then substring(2, 3) throws, which leaves
        // the last three flags false and login_sec at 3 rather than 5.
        try {
            initRsl.login_sec = Integer.parseInt(initResponse.data.login_sec);
            // Each character position of is_red is one flag, read in this order; a null is_red
            // throws at the first substring.
            initRsl.isFloatPointRed = "1".equals(initResponse.data.is_red.substring(0, 1));
            initRsl.isUCenterRed = "1".equals(initResponse.data.is_red.substring(1, 2));
            initRsl.isBbsRed = "1".equals(initResponse.data.is_red.substring(2, 3));
            initRsl.isMsgRed = "1".equals(initResponse.data.is_red.substring(3, 4));
            initRsl.isGiftRed = "1".equals(initResponse.data.is_red.substring(4, 5));

        } catch (Exception e) {
            e.printStackTrace();
            initRsl.login_sec = 3;
        }
        initRsl.account = initResponse.data.account;
        initRsl.qq = initResponse.data.qq;
        initRsl.notice = initResponse.data.notice;
        initRsl.pay_notice = initResponse.data.pay_notice;
        initRsl.reg_type = initResponse.data.reg_type;
        initRsl.user_url = initResponse.data.user_url;
        initRsl.login_token = initResponse.data.login_token;
        initRsl.protocalUrl = initResponse.data.protocal_url;
        return initRsl;
    }

}
