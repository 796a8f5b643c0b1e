package com.valrovan.official.dao;

import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * 用户的dao
 * 
 */
public interface IUserDao {
    /**
     * 保存用户或者更新用户
     */
    public boolean saveOrUpdateUser(UserBean user);

    /**
     * 根据用户名获取用户信息
     */
    public UserBean getUserByUserName(String username);

    /**
     * 获取用户信息列表
     */
    public List<UserBean> findUserInfos();

    /**
     * 根据用户名删除用户
     */
    public boolean delUserByUserName(String username);

    /**
     * 获取自动登录用户, 返回用户列表中的第一个, 没有就返回null
     */
    public UserBean getAutoLoginUser();

    /**
     * 获取上次更新的帐号登录用户
     */
    public UserBean getLastUpdateAccount();

    /**
     * 获取上次更新的手机号登录用户
     */
    public UserBean getLastUpdateMobile();
}
