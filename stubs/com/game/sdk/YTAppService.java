package com.game.sdk;

import com.game.sdk.domain.UserInfo;

/**
 * Stand-in for the channel SDK (com.game.sdk): its global state. userInfo is set by a successful
 * YTSDKManager.showLogin (null before). The ids and keys are null until the SDK's set-up
 * (YTSDKManager.getInstance) loads them with the project's PayResultDisplay.loadChannelMetaData
 * from the manifest's HS_* meta-data.
 */
public class YTAppService {
    public static UserInfo userInfo;
    public static String appId;
    public static String gameId;
    public static String agentId;
    public static String clientId;
    public static String clientKey;
    public static String appKey;
}
