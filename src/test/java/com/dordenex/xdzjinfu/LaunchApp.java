/*
 * Runs the app under Robolectric as an interactive session driven from standard input. main hands
 * the class to JUnitCore, so the one test method runs with the Robolectric runner, native graphics
 * and a fixed 360x640dp xhdpi screen. run launches an AppHost, then reads UTF-8 lines and passes
 * the first word of each to the matching host action, printing the outcome. After every command,
 * failed ones included, report prints any new toast, the top activity, the number of extra windows
 * and any request still waiting for a picture. Quit and end of input both stop the host.
 */
package com.dordenex.xdzjinfu;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server and the app for a person to use, reading commands on stdin:
 *   tap <id name or text> | type <id name> [text] | enter <id name> | scroll <id name or text> [down|up|left|right] |
 *   back | photo [file] | open <link> | wait [ms] | print | shot [name] | quit
 * Run with plain java (see README); not matched by surefire's test includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        // Going through JUnitCore is what applies the runner and config annotations; calling run
        // directly would skip them.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit status is 0 only when the test method finished without failure, so a script can
        // tell a crash from a normal quit.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        System.out.println("server on port " + host.server.port() + "; commands: tap | type | enter | scroll | back | photo | open | wait | print | shot | quit");
        report(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // The line is split into at most three words, so the third keeps its inner spaces:
            // "type et_phone hello there" gives w[2] = "hello there".
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": host.stop(); return;
                    // tap takes everything after the four letters of the command rather than w[1],
                    // so visible text with spaces can be matched: "tap Log in" looks for "Log in".
                    // A bare "tap" makes substring(4) throw, and the catch below reports it.
                    case "tap": System.out.println(host.tap(line.trim().substring(4).trim()) ? "tapped" : "no such view"); break;
                    case "type": System.out.println(w.length > 1 && host.type(w[1], w.length > 2 ? w[2] : "") ? "typed" : "no such edit text"); break;
                    case "enter": System.out.println(w.length > 1 && host.enter(w[1]) ? "entered" : "no such edit text"); break;
                    case "scroll": System.out.println(w.length > 1 && host.scroll(w[1], w.length > 2 ? w[2] : "down") ? "scrolled" : "no such view"); break;
                    case "back": host.back(); break;
                    case "photo": System.out.println(host.photo(w.length > 1 ? new File(w[1]) : null) ? "answered" : "no camera, gallery or crop request, or no such picture"); break;
                    // open needs a link; without one, w[1] throws and the catch reports it.
                    case "open": host.open(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]))); break;
                    case "wait": host.passTime(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                    case "print": System.out.print(host.screenText()); break;
                    case "shot": System.out.println("wrote " + host.shot(w.length > 1 ? w[1] : "screen").getAbsolutePath()); break;
                    // A blank line splits to a single empty word, so it prints nothing but still
                    // gets a report.
                    default: if (!w[0].isEmpty()) System.out.println("unknown command " + w[0]);
                }
            } catch (Exception e) {
                // Each command fails on its own: the exception is printed and the loop goes on
                // with the next line.
                System.out.println("failed: " + e);
                e.printStackTrace();
            }
            report(host);
        }
        // Reached when standard input ends without a quit command.
        host.stop();
    }

    /**
     * The toast already printed. It is kept across report calls and compared by identity, so each
     * toast is printed once.
     */
    private static Toast shown;

    private static void report(AppHost host) {
        if (ShadowToast.getLatestToast() != shown) {
            shown = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Example: with the activity and one dialog open, windows() has size 2 and the line ends
        // in " (+1 dialog or popup)".
        System.out.println("screen: " + (host.top() == null ? "none" : host.top().getClass().getSimpleName())
                + (host.windows().size() > 1 ? " (+" + (host.windows().size() - 1) + " dialog or popup)" : "")
                + (host.asked() != null ? "; asked: " + host.asked().getAction() + " (answer with photo <file>, or back)" : ""));
    }
}
