package com.qualetra.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetra.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, with the backend stand-in (BackendServer) in place of the
 * service: the launcher activity, then each activity it opens, and prints the screen it reaches
 * (class name and shown texts). Run on demand: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int opened = 0; opened < 10; opened++) {
            settle(server);
            Intent next = null;
            for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                next = started;
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            controller.pause().stop();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, next).setup();
        }
        System.out.println("Screen: " + controller.get().getClass().getName());
        print(controller.get().getWindow().getDecorView());
    }

    /** Runs the main looper for 1.5 s of app time, then while requests keep reaching the server (at most 5 s). */
    private static void settle(BackendServer server) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 15; i++) {
            looper.idleFor(Duration.ofMillis(100));
        }
        long end = System.currentTimeMillis() + 5000;
        long quiet = System.currentTimeMillis();
        int seen = server.requests();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 800) {
            Thread.sleep(50);
            looper.idleFor(Duration.ofMillis(50));
            if (server.requests() != seen) {
                seen = server.requests();
                quiet = System.currentTimeMillis();
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
