package com.dordenex.xdzjinfu;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server and the app for a person to use, reading commands on stdin:
 *   tap <id name or text> | type <id name> <text> | back | wait [ms] | print | shot [name] | quit
 * Run with plain java (see README); not matched by surefire's test includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        System.out.println("server on port " + host.server.port() + "; commands: tap | type | back | wait | print | shot | quit");
        report(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": host.stop(); return;
                    case "tap": System.out.println(host.tap(line.trim().substring(4).trim()) ? "tapped" : "no such view"); break;
                    case "type": System.out.println(w.length > 2 && host.type(w[1], w[2]) ? "typed" : "no such edit text"); break;
                    case "back": host.back(); break;
                    case "wait": host.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 2000); break;
                    case "print": System.out.print(host.screenText()); break;
                    case "shot": System.out.println("wrote " + host.shot(w.length > 1 ? w[1] : "screen").getAbsolutePath()); break;
                    default: if (!w[0].isEmpty()) System.out.println("unknown command " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            report(host);
        }
        host.stop();
    }

    private static void report(AppHost host) {
        System.out.println("screen: " + (host.top() == null ? "none" : host.top().getClass().getSimpleName()));
    }
}
