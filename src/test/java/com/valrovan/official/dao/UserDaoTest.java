/*
 * Runs one scenario against both IUserDao stores. It saves four accounts and re-saves one, then
 * checks the order, the lookups and the latest account of each type. It then deletes two and
 * checks what remains. The database store must also have created its file under valrovan/ in the
 * app's files directory.
 */
package com.valrovan.official.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Saved accounts in both stores: the database in the app's own files and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void databaseStore() {
        check(UserDaoDbImpl.getInstance(RuntimeEnvironment.getApplication()));
        // Checked after the scenario, by which point the first save has created the database.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "valrovan/valrovan.db").exists());
    }

    @Test
    public void preferencesStore() {
        check(UserDaoPrefImpl.getInstance(RuntimeEnvironment.getApplication()));
    }

    private static void check(IUserDao dao) {
        // Types as the scenario uses them: 2 for the phone numbers, 4 for the name account and 3
        // for the email.
        dao.saveOrUpdateUser(user("13800000001", 2, "m-token"));
        dao.saveOrUpdateUser(user("player01", 4, "a-token"));
        dao.saveOrUpdateUser(user("mail@example.com", 3, "e-token"));
        dao.saveOrUpdateUser(user("13800000002", 2, "m2-token"));
        // saving an account again moves it to the front and replaces its token
        dao.saveOrUpdateUser(user("player01", 4, "a-token2"));

        List<UserBean> all = dao.findUserInfos();
        // Four entries, not five: the re-save replaced player01 instead of adding it again.
        assertEquals(4, all.size());
        assertEquals("player01", all.get(0).getAccount());
        assertEquals("13800000002", all.get(1).getAccount());
        // The auto-login user is the front entry, so it carries the re-saved token.
        assertEquals("a-token2", dao.getAutoLoginUser().getLogin_token());
        assertEquals("pwd-player01", dao.getUserByUserName("player01").getPassword());
        assertEquals("player01", dao.getLastUpdateAccount().getAccount());
        // Of the two type-2 entries, the later-saved 13800000002 counts as the latest.
        assertEquals("13800000002", dao.getLastUpdateMobile().getAccount());

        dao.delUserByUserName("13800000002");
        dao.delUserByUserName("player01");
        assertEquals("13800000001", dao.getLastUpdateMobile().getAccount());
        assertNull(dao.getLastUpdateAccount());
        assertNull(dao.getUserByUserName("player01"));
        assertEquals("mail@example.com", dao.getAutoLoginUser().getAccount());
    }

    private static UserBean user(String account, int type, String token) {
        UserBean bean = new UserBean();
        bean.setAccount(account);
        // The password is derived from the account so that the lookup by name can be checked
        // against it.
        bean.setPassword("pwd-" + account);
        bean.setType(type);
        bean.setLogin_token(token);
        return bean;
    }
}
