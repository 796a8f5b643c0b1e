package com.game.sdk.domain;

/** Stand-in for the channel SDK (com.game.sdk): a failed sign-in. */
public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg() {
    }

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
