/*
 * Process-wide static state of the SDK. Api.valroVanInit sets appInfo and moves initStatus from 1
 * to 2 on success, or back to 0 on failure. isInitSucc gates login, charge and role reports on
 * that state.
 */
package com.valrovan.official.common;

import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

/**
 * 类描述: 官方SDK上下文，保存运行状态值（初始化结果、登录用户）<br>
 */
public class ValroVanContext {
    /** 游戏传入的应用信息 */
    public static AppInfo appInfo;
    /** 初始化返回结果 */
    public static InitialResult initResultBean;
    /** 初始化状态: 0未初始化, 1初始化中, 2初始化成功 */
    public static int initStatus = 0;
    /** 是否已登录 */
    public static boolean isLogin = false;
    /** 当前登录用户 */
    public static UserBean currentUser;

    /**
     * 是否已经初始化成功
     */
    public static boolean isInitSucc() {
        return initStatus == 2 && initResultBean != null;
    }
}
