/*
 * Keeps SDK run-time state in public static fields that every caller shares. Initialization counts
 * as successful exactly when initResult is non-null, which is what isInitSucc checks, so setting
 * initResult back to null makes the SDK report itself as uninitialized.
 */
package com.valrovan.sdk.common;

import android.content.Context;

import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.vo.InitResult;

/**
 * 类功能描述: 融合SDK上下文，主要存储运行状态值（如：登录状态)，方便使用<br>
 */
public class FusionSdkContext {
    /** 初始化上下文对象 **/
    public static Context initContext;
    /** 初始化成功返回对象 **/
    public static InitResult initResult;
    /** 当前登录用户 **/
    public static String curUserId;
    /** 当前融合的SDK版本号**/
    public static String fusionVer;
    /** 当前融合的广告SDK版本号**/
    public static String fusionAdVer;
    /**支付信息匹配APPID**/
    public static String fusionAppId;
    /** 游戏更新对象 **/
    public static CheckUpdateResponse checkUpdateRsp;
    public static String fusionAppKey;

    /**
     * 是否已经初始化成功
     */
    public static boolean isInitSucc() {
        return null != initResult;
    }
}
