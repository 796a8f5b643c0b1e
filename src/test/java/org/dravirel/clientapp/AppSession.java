package org.dravirel.clientapp;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app under Robolectric for the start command: launched from the manifest's launcher, then
 * driven by lines on standard input that play the game engine's native side (LoginRequest 0,
 * PayRequest {json}, SendDataToSdk {json}, SDKExit, callMethodInt NAME, callMethodString NAME) and
 * a person's touches (type NAME text, click NAME [N], back). The app keeps running in real time
 * while it waits for a line; the report (screen, dialogs and popups, toasts) is printed after each
 * line and again whenever what it shows changes. What the SDK sends to the game is printed as it
 * happens ([game] lines). At the end of input it runs on until the screen has been still for 1.5 s.
 */
@RunWith(ChannelRunner.class)
public class AppSession {
    private static final String END = new String("end of input");
    private static final long STILL_MILLIS = 1500;

    @Test
    public void run() throws Exception {
        AtomicBoolean gameTold = new AtomicBoolean();
        System.setOut(new PrintStream(new GameLineWatch(System.out, gameTold), true, StandardCharsets.UTF_8));
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil("the game activity", () -> driver.top() instanceof clientapp);
        driver.runUntil("SDK init", () -> clientapp.sdkDelegate.ifInit);
        BlockingQueue<String> lines = readLines();
        String shown = null;
        long changed = System.currentTimeMillis();
        boolean ended = false;
        while (!ended || System.currentTimeMillis() - changed < STILL_MILLIS) {
            String line = ended ? null : lines.poll();
            boolean handled = false;
            if (line == END) {
                ended = true;
                changed = System.currentTimeMillis();
            } else if (line != null && !line.trim().isEmpty()) {
                handled = true;
                try {
                    handle(driver, line.trim());
                } catch (RuntimeException e) {
                    System.out.println("[start] " + e.getMessage());
                }
            }
            driver.run(50);
            String screen = driver.screen();
            String news = driver.news();
            if (gameTold.getAndSet(false) | handled || !screen.equals(shown) || !news.isEmpty()) {
                System.out.println(screen + news);
                shown = screen;
                changed = System.currentTimeMillis();
            }
        }
    }

    /** standard input's lines as they are typed, then END */
    private static BlockingQueue<String> readLines() {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.out.println("[start] " + e.getMessage());
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    private static void handle(AppDriver driver, String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "LoginRequest":
            case "PayRequest":
            case "SendDataToSdk":
            case "SDKExit":
                String param = line.length() > words[0].length() ? line.substring(words[0].length() + 1) : "";
                clientapp.sdkDelegate.callMethodCallback(words[0], param);
                break;
            case "callMethodInt":
                System.out.println("[start] callMethodInt " + words[1] + " = " + clientapp.sdkDelegate.callMethodInt(words[1], ""));
                break;
            case "callMethodString":
                System.out.println("[start] callMethodString " + words[1] + " = " + clientapp.sdkDelegate.callMethodString(words[1], ""));
                break;
            case "type":
                ((TextView) driver.find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                AppDriver.click(words.length > 2 ? driver.find(words[1], Integer.parseInt(words[2])) : driver.find(words[1]));
                break;
            case "back":
                driver.back();
                break;
            default:
                System.out.println("[start] unknown: " + line);
        }
    }

    /** passes output on, noting each [game] line: what the SDK sent the game */
    private static class GameLineWatch extends OutputStream {
        private final PrintStream out;
        private final AtomicBoolean gameTold;

        GameLineWatch(PrintStream out, AtomicBoolean gameTold) {
            this.out = out;
            this.gameTold = gameTold;
        }

        @Override
        public void write(int b) {
            out.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            if (new String(b, off, len, StandardCharsets.UTF_8).startsWith("[game] ")) {
                gameTold.set(true);
            }
            out.write(b, off, len);
        }
    }
}
