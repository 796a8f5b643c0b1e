/*
 * Holds the parsed reply to the SDK's init request: a response envelope inherited from
 * BaseResponse, plus a nested Data object carrying the token, notice texts and feature switches.
 * Every switch is kept as a String rather than a boolean, so readers compare text values. Values
 * pass through plain getters and setters with no checks.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

public class InitResponse extends BaseResponse {
    /**
     * Stays null until filled in, so readers must check it before touching any switch.
     */
    public InitResponse.Data data;

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing InitResponse and
     * cannot be built without one.
     */
    public class Data {
        private String access_token;
        private String notice;
        private String is_update;
        private String is_push;
        private String is_barrage;//是否开启官服跑马灯
        private String login_notice;

        private String pay_notice;
        private String is_log;
        private String barrage_content;//跑马灯内容

        /**
         * check_login and check_pay are raw strings, and nothing here validates their contents.
         */
        private String check_login;
        private String check_pay;

        /**
         * The only numeric field; it reads as 0 when never set, whereas every String field reads
         * as null.
         */
        private long alive;

        public String getIs_ota() {
            return is_ota;
        }

        public void setIs_ota(String is_ota) {
            this.is_ota = is_ota;
        }

        /**
         * Declared after its accessors; field order has no effect on how the getter and setter
         * behave.
         */
        private String is_ota;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIs_update() {
            return is_update;
        }

        public void setIs_update(String is_update) {
            this.is_update = is_update;
        }

        public String getIs_push() {
            return is_push;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }

        public String getIs_barrage() {
            return is_barrage;
        }

        public void setIs_barrage(String is_barrage) {
            this.is_barrage = is_barrage;
        }

        public String getLogin_notice() {
            return login_notice;
        }

        public void setLogin_notice(String login_notice) {
            this.login_notice = login_notice;
        }

        public String getPay_notice() {
            return pay_notice;
        }

        public void setPay_notice(String pay_notice) {
            this.pay_notice = pay_notice;
        }

        public String getIs_log() {
            return is_log;
        }

        public void setIs_log(String is_log) {
            this.is_log = is_log;
        }

        public String getBarrage_content() {
            return barrage_content;
        }

        public void setBarrage_content(String barrage_content) {
            this.barrage_content = barrage_content;
        }

        public String getCheck_login() {
            return check_login;
        }

        public void setCheck_login(String check_login) {
            this.check_login = check_login;
        }

        public String getCheck_pay() {
            return check_pay;
        }

        public void setCheck_pay(String check_pay) {
            this.check_pay = check_pay;
        }

        public long getAlive() {
            return alive;
        }

        public void setAlive(long alive) {
            this.alive = alive;
        }
    }
}
