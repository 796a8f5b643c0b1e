/*
 * Holds the fields of the initialization response, nested under data on top of what BaseResponse
 * carries. Every field is a String, including the 1/0 switches and the seconds count. Callers
 * therefore compare or parse the text themselves.
 */
package com.valrovan.official.dto;

public class InitializeResponse extends BaseResponse {

    /**
     * Data is an inner, non-static class, so each Data instance is bound to an enclosing
     * InitializeResponse.
     */
    public Data data;

    public class Data {
        /** 官网地址 */
        public String user_url;
        /** 标识客服模块是否打开：1打开，0关闭（不知这个字段干嘛用的） */
        public String is_customer;
        /** 标识论坛模块是否打开：1打开，0关闭（不知这个字段干嘛用的） */
        public String is_bbs;
        /** 标识个人模块是否打开：1打开，0关闭 */
        public String is_user;
        /** 标识支付模块是否打开：1打开，0关闭 */
        public String is_pay;
        /** 平台编号 */
        public String reg_type;
        /** android添加随机红包入口:1打开，0关闭 */
        public String is_red;
        /** android添加公告查看入口:1打开，0关闭 */
        public String is_log;
        /** 支付公告标题 */
        public String pay_notice;
        /** 登录公告标题 */
        public String login_notice;
        /** 开关是否登陆提示 */
        public String is_login;
        /** 登陆提示秒数 */
        public String login_sec;
        /** 注册协议地址 */
        public String protocal_url;
        /** 游戏帐号 */
        public String account;
        /** 登陆token */
        public String login_token;
        /** 标识自动登录模块是否打开：1打开，0关闭（不知这个字段干嘛用的） */
        public String is_autologin;
        /** 标识自动注册模块是否打开：1打开，0关闭（不知这个字段干嘛用的） */
        public String is_autoreg;
        /** 标识分享是否打开：1打开，0关闭（不知这个字段干嘛用的） */
        public String is_share;
        /** android 添加浮动图标入口:1打开，0关闭 */
        public String is_float;
        /** 当前接入分包的名称 */
        public String name;
        /** 游戏网页SDK网关API请求token值 */
        public String access_token;

        public String notice;

        public String is_barrage;

        public String barrage_content;

        /** 是否有更新：1有，0没有 */
        public String is_update;
        public String qq;
        public String customer_url;
        public String bbs_url;
    }// end of class Data
}
