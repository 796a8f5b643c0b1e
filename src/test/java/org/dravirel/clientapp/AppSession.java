package org.dravirel.clientapp;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app under Robolectric for the start command: launched from the manifest's launcher, then
 * driven by lines on standard input that play the game engine's native side (LoginRequest 0,
 * PayRequest {json}, SendDataToSdk {json}, SDKExit) and a person's touches (type id text, click
 * id, back). After each line it prints the screen, its texts and any toast; what the SDK sends to
 * the game is printed as it happens ([game] lines).
 */
@RunWith(ChannelRunner.class)
public class AppSession {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil("the game activity", () -> driver.top() instanceof clientapp);
        driver.runUntil("SDK init", () -> clientapp.sdkDelegate.ifInit);
        System.out.println(driver.report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                handle(driver, line);
            } catch (RuntimeException e) {
                System.out.println("[start] " + e.getMessage());
            }
            driver.run(1500);
            System.out.println(driver.report());
        }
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
            case "type":
                ((TextView) driver.find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                driver.find(words[1]).performClick();
                break;
            case "back":
                driver.top().onBackPressed();
                break;
            default:
                System.out.println("[start] unknown: " + line);
        }
    }
}
