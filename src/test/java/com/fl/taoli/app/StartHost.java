/*
 * Plays the app's start-up path under Robolectric. SplashActivity's started intent is caught and
 * the ad screen is built from it, then the looper clock is moved on so the ad hands over, and
 * MainActivity is built from the next intent. After about four seconds for its requests to land,
 * every visible non-empty text in the main window is printed in tree order, and the server is
 * stopped whatever happens.
 */
package com.fl.taoli.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fl.taoli.app.view.activity.AdvertisementActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: starts the stand-in server, opens the launcher activity as Android
 * would, follows it to the splash ad and on to the main screen, and prints the texts it shows. Run
 * only by the README's start command (its name keeps it out of the test run), on a phone-sized
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartHost {

    @Test
    public void start() throws Exception {
        // The server is started here because this class does not extend AppTestBase. Calling
        // AppTestBase.waitUntil below still initialises that class and runs its static block.
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("taoli.port", "8089")));
        try {
            SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppTestBase.waitUntil("splash ad", () -> shadowOf(launcher).peekNextStartedActivity() != null);
            Intent ad = shadowOf(launcher).getNextStartedActivity();
            System.out.println("== splash ad " + ad.getStringExtra("img") + " -> " + ad.getStringExtra("advurl"));
            AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
            // Moves 3500 ms of looper time forward with no real waiting, so timers posted by the
            // ad screen fire.
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Forty rounds of 100 ms real sleep and 100 ms looper time give network replies about
            // four seconds to arrive and be handled.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            System.out.println("== " + main.getClass().getSimpleName());
            print(main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
