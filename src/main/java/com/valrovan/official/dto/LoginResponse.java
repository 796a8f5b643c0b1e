/*
 * Carries the login result under data: the app and union user ids, the game account and the login
 * token, all as strings.
 */
package com.valrovan.official.dto;

/**
 * 登录返回
 * 
 */
public class LoginResponse extends BaseResponse {
    /** 登录返回的内容 */
    public Data data;

    public class Data {
        /** app_uid */
        public String app_uid;
        /** union_uid */
        public String union_uid;
        /** 游戏帐号 */
        public String account;
        /** 登录token */
        public String login_token;
    }
}
