/*
 * Keeps each user as a JSON string in a SharedPreferences file named valrovan, keyed by account,
 * through PreferencesHelper. A single instance is created on the first getInstance call. Save and
 * delete write or remove one key, while the list-based lookups read every entry except
 * __last_Update and parse each value. The list order comes from the map returned by getAll, so
 * "first" in the auto-login and last-account/mobile lookups follows that map's iteration order.
 */
package com.valrovan.official.dao;

import android.content.Context;

import com.valrovan.official.util.PreferencesHelper;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户的dao的SharedPreferences实现类
 * 
 */
public class UserDaoPrefImpl implements IUserDao {

    private Context mContext;
    private static IUserDao sInstance;
    private PreferencesHelper mPreferencesHelper;

    private UserDaoPrefImpl(Context context) {
        this.mContext = context;
        mPreferencesHelper = new PreferencesHelper(context, "valrovan");
    }

    public static synchronized IUserDao getInstance(Context context) {
        if (sInstance == null)
            sInstance = new UserDaoPrefImpl(context);
        return sInstance;
    }

    @Override
    public boolean saveOrUpdateUser(UserBean user) {
        // Saving the same account again overwrites its key, so there is one entry per account.
        return mPreferencesHelper.setString(user.getAccount(), user.toJSONString());
    }

    @Override
    public UserBean getUserByUserName(String username) {
        // A missing user reads as the empty string, which is handed to parseJSONString unchanged.
        return UserBean.parseJSONString(mPreferencesHelper.getString(username, ""));
    }

    @Override
    public List<UserBean> findUserInfos() {
        Map<String, ?> kvs = mPreferencesHelper.getAll();
        List<UserBean> userList = new ArrayList<UserBean>(kvs.size());
        Set<? extends Map.Entry<String, ?>> entrySet = kvs.entrySet();
        for (Map.Entry<String, ?> e : entrySet) {
            // The __last_Update entry shares the file with the users but is not a user record, so
            // it is skipped. Every other value is cast to String, so a non-string entry would
            // throw ClassCastException.
            if ("__last_Update".equals(e.getKey())) {
                continue;
            }
            userList.add(UserBean.parseJSONString((String) e.getValue()));
        }
        return userList;
    }

    @Override
    public boolean delUserByUserName(String username) {
        return mPreferencesHelper.removeKey(username);
    }

    /** 返回用户列表中的第一个 */
    @Override
    public UserBean getAutoLoginUser() {
        List<UserBean> l = findUserInfos();
        // Unlike the database version, "first" here is whichever entry getAll's map yields first.
        return l.size() == 0 ? null : l.get(0);
    }

    @Override
    public UserBean getLastUpdateAccount() {
        List<UserBean> l = findUserInfos();
        for (int i = 0; i < l.size(); i++) {
            UserBean bean = l.get(i);
            if (bean.getType() == 4 || bean.getType() == 1) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public UserBean getLastUpdateMobile() {
        List<UserBean> l = findUserInfos();
        for (int i = 0; i < l.size(); i++) {
            UserBean bean = l.get(i);
            if (bean.getType() == 2)
                return bean;
        }
        return null;
    }

}
