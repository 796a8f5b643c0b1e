/*
 * Stores login users in the SQLite table userinfo, one row per username, behind the IUserDao
 * interface. A single process-wide instance is made on the first getInstance call with that call's
 * context, and it owns a DBHelper. Each method checks the database file, opens a database, runs
 * its SQL and closes through safeClose. The auto-login and last-account/mobile lookups all scan
 * the list from findUserInfos, which puts the highest id first, so their results depend on that
 * order.
 */
package com.valrovan.official.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrovan.official.common.DBHelper;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的dao的数据库实现类
 * 
 */
public class UserDaoDbImpl implements IUserDao {

    private Context mContext;
    /**
     * The database and the cursor are fields shared by all methods rather than locals, and each
     * call replaces them before closing them.
     */
    private SQLiteDatabase mSqliteDatabase;
    private DBHelper mDbHelper;
    private Cursor mCursor;
    private static UserDaoDbImpl sInstance;

    private UserDaoDbImpl(Context context) {
        this.mContext = context;
        mDbHelper = new DBHelper(mContext);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static synchronized IUserDao getInstance(Context context) {
        if (sInstance == null)
            sInstance = new UserDaoDbImpl(context);
        return sInstance;
    }

    @Override
    public boolean saveOrUpdateUser(UserBean user) {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        // The old row is removed before the insert, so this path keeps one row per username. The
        // re-inserted row takes the id the insert assigns, and that id decides the user's place in
        // the id-descending list from findUserInfos.
        String delSql = "delete from userinfo where username = ?;";
        mSqliteDatabase.execSQL(delSql, new Object[] {
                String.valueOf(user.getAccount())
        });
        String sql = "insert into userinfo(username, password, login_token, type) values(?,?,?,?);";
        mSqliteDatabase.execSQL(sql, new Object[] {
                user.getAccount(), user.getPassword(), user.getLogin_token(), user.getType()
        });
        mDbHelper.safeClose(mCursor, mSqliteDatabase);

        // Returns true on every path; a failing execSQL raises an exception instead of producing
        // false.
        return true;
    }

    @Override
    public UserBean getUserByUserName(String username) {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getReadableDatabase();
        String sql = "select * from userinfo where username = ?;";
        mCursor = mSqliteDatabase.rawQuery(sql, new String[] {
                String.valueOf(username)
        });
        UserBean user = null;
        // Only the first matching row is read, and with no match the result stays null.
        if (mCursor != null && mCursor.moveToFirst()) {
            user = new UserBean();
            // Columns are looked up by name, not position, so the mapping does not depend on the
            // column order in the table.
            String account = mCursor.getString(mCursor.getColumnIndex("username"));
            String password = mCursor.getString(mCursor.getColumnIndex("password"));
            String login_token = mCursor.getString(mCursor.getColumnIndex("login_token"));
            int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            user.setAccount(account);
            user.setPassword(password);
            user.setLogin_token(login_token);
            user.setType(type);
        }
        mDbHelper.safeClose(mCursor, mSqliteDatabase);
        return user;
    }

    @Override
    public List<UserBean> findUserInfos() {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getReadableDatabase();
        // The highest id comes first. An empty table yields an empty list, never null.
        String sql = "select * from userinfo order by id desc;";
        mCursor = mSqliteDatabase.rawQuery(sql, null);
        List<UserBean> users = new ArrayList<UserBean>();
        while (mCursor != null && mCursor.moveToNext()) {
            UserBean user = new UserBean();
            String username = mCursor.getString(mCursor.getColumnIndex("username"));
            String password = mCursor.getString(mCursor.getColumnIndex("password"));
            String login_token = mCursor.getString(mCursor.getColumnIndex("login_token"));
            int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            user.setAccount(username);
            user.setPassword(password);
            user.setLogin_token(login_token);
            user.setType(type);
            users.add(user);

        }
        mDbHelper.safeClose(mCursor, mSqliteDatabase);

        return users;
    }

    @Override
    public boolean delUserByUserName(String username) {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        String sql = "delete from userinfo where username = ?;";
        mSqliteDatabase.execSQL(sql, new Object[] {
                String.valueOf(username)
        });
        mDbHelper.safeClose(mCursor, mSqliteDatabase);
        return true;
    }

    @Override
    public UserBean getAutoLoginUser() {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        // Returns the head of the id-descending list, or null when the table is empty.
        List<UserBean> userList = findUserInfos();
        return userList.size() == 0 ? null : userList.get(0);

    }

    @Override
    public UserBean getLastUpdateAccount() {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        List<UserBean> userList = findUserInfos();
        for (int i = 0; i < userList.size(); i++) {
            UserBean bean = userList.get(i);
            // Types 4 and 1 are accepted alike. The first match in the id-descending list is
            // returned, and null comes back when no row has either type.
            if (bean.getType() == 4 || bean.getType() == 1)
                return bean;
        }
        return null;
    }

    @Override
    public UserBean getLastUpdateMobile() {
        // 检查DB文件是否存在
        mDbHelper.checkDBFileExsist();
        List<UserBean> userList = findUserInfos();
        for (int i = 0; i < userList.size(); i++) {
            UserBean bean = userList.get(i);
            // Only type 2 matches, using the same first-match scan as getLastUpdateAccount.
            if (bean.getType() == 2)
                return bean;
        }
        return null;
    }


}
