package com.game.sdk.domain;

/** Stand-in for the channel SDK (com.game.sdk): a successful sign-in, the user's id and token. */
public class LogincallBack {
    public String mem_id;
    public String user_token;
}
