/*
 * Launches the app before each test and records everything it prints. The records let tests drive
 * the game side and then read back what the SDK answered. launchApp puts a TeeStream in place of
 * System.out, then waits until clientapp is on top and its SDK delegate reports init. gameGot
 * rereads the whole buffer on each call, and restoreConsole puts the original stream back after
 * each test.
 */
package org.dravirel.clientapp;

import android.widget.TextView;

import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.logic.UserManager;
import com.valrovan.standin.ServerTestBase;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The app started from its launcher against the stand-in server, with what the game was sent. */
public abstract class GameTestBase extends ServerTestBase {
    protected AppDriver driver;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void launchApp() {
        console = System.out;
        // Autoflush pushes each println into the buffer at once. Capture starts before launch, so
        // output from the SDK's start-up is recorded too.
        System.setOut(new PrintStream(new TeeStream(console, printed), true));
        driver = new AppDriver();
        driver.launch();
        driver.runUntil("the game activity", () -> driver.top() instanceof clientapp);
        // The second wait comes after the first because game() calls go through
        // clientapp.sdkDelegate, which must have finished init.
        driver.runUntil("SDK init", () -> clientapp.sdkDelegate.ifInit);
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** the game's native side calling the SDK */
    protected void game(String method, String param) {
        clientapp.sdkDelegate.callMethodCallback(method, param);
        driver.run(100);
    }

    /** registers an account, then logs in from the game through LoginActivity */
    protected void registerAndLogin(String account, String password) {
        awaitAnswer("register", l -> UserManager.getInstance(driver.top()).doAccountReg(driver.top(), account, password, l));
        game("LoginRequest", "0");
        driver.runUntil("login screen", () -> driver.top() instanceof LoginActivity);
        ((TextView) driver.find("ln_login_account_edt")).setText(account);
        ((TextView) driver.find("ln_account_pwd_edt")).setText(password);
        driver.find("ln_login_btn").performClick();
        // The null check covers a buffer that has no game lines yet. The wait ends only when the
        // newest line is the LoginRequest answer.
        driver.runUntil("the game told", () -> lastGameGot() != null && lastGameGot().startsWith("LoginRequest"));
    }

    /** what the SDK sent the game, as "Method <- param" */
    protected List<String> gameGot() {
        List<String> got = new ArrayList<>();
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("[game] ")) {
                // trim drops a trailing "\r" or spaces. For example, "[game] LoginRequest <-
                // {...}\r" becomes "LoginRequest <- {...}".
                got.add(line.substring("[game] ".length()).trim());
            }
        }
        return got;
    }

    protected String lastGameGot() {
        List<String> got = gameGot();
        // Returns null while the SDK has sent the game nothing.
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream first;
        private final ByteArrayOutputStream second;

        TeeStream(PrintStream first, ByteArrayOutputStream second) {
            this.first = first;
            this.second = second;
        }

        /**
         * OutputStream's default bulk writes call write(int) for each byte, so this one method
         * feeds both sinks. synchronized keeps bytes from several threads in the same order in
         * both.
         */
        @Override
        public synchronized void write(int b) {
            first.write(b);
            second.write(b);
        }
    }
}
