/*
 * Holds a logged-in user's account, password, login token, type code and two uid strings, and
 * converts itself to and from JSON through the shared GsonUtil. Gson matches JSON keys to these
 * field names, so account, login_token, app_uid and the rest form the stored format.
 */
package com.valrovan.official.vo;

import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.util.StringUtils;

/**
 * 类描述: 登录用户信息 <br>
 * type: 1游客 2手机 3邮箱 4账号
 */
public class UserBean {
    public String account;
    private String password;
    public String login_token;
    private int type;
    private String app_uid;
    private String union_uid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setApp_uid(String app_uid) {
        this.app_uid = app_uid;
    }

    public String getUnion_uid() {
        return union_uid;
    }

    public void setUnion_uid(String union_uid) {
        this.union_uid = union_uid;
    }

    /**
     * Gson writes every non-transient field, private ones included, and by default leaves out
     * fields that are null.
     */
    public String toJSONString() {
        return GsonUtil.getInstance().toJson(this);
    }

    /** 空串返回null */
    public static UserBean parseJSONString(String json) {
        // Null, empty and whitespace-only input all count as blank and give null.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return GsonUtil.getInstance().parse(UserBean.class, json);
    }
}
