package com.game.sdk.domain;

/**
 * Stand-in for the channel SDK (com.game.sdk): the signed-in channel user kept in
 * YTAppService.userInfo (userId is the LogincallBack's mem_id, sessionToken its user_token).
 */
public class UserInfo {
    public String userId;
    public String username;
    public String sessionToken;
}
