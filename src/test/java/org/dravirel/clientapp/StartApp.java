package org.dravirel.clientapp;

import com.valrovan.standin.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The start command (see README): starts the stand-in server on 127.0.0.1 with the sdk.api.host
 * setting pointing at it, then runs the app from its launcher under Robolectric (AppSession).
 * Arguments: [channel.properties [server settings]]. A channel.properties file is added to the
 * app's assets, as a channel packager does (ChannelRunner), which makes the build a repackaged one.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("app.channel", args[0]);
        }
        Properties settings = new Properties();
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(args[1])) {
                settings.load(in);
            }
        }
        StandInServer server = new StandInServer(0, settings);
        server.start();
        System.setProperty("sdk.api.host", server.baseUrl());
        System.out.println("[start] stand-in server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
