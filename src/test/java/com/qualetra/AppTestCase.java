package com.qualetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.stub.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and drives the app's screens under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    private String address;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        backend.reset();
        address = System.getProperty("backend.address");
    }

    @After
    public void restoreBackend() {
        System.setProperty("backend.address", address);
    }

    /** Points the app's hosts at a closed port, so every call fails to connect. */
    protected void backendDown() {
        System.setProperty("backend.address", "127.0.0.1:1");
    }

    /** Makes the backend answer every call with this body, as a broken backend might. */
    protected void backendAnswers(String body) {
        backend.answer("*", body);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, giving the app's network calls time to answer. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the looper until no request has reached the backend for 300 ms, as a user pauses between taps. */
    protected void settle() {
        long[] last = {backend.requests(), System.currentTimeMillis()};
        await(() -> {
            if (backend.requests() != last[0]) {
                last[0] = backend.requests();
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 300;
        });
    }

    /** Waits for the activity to start another screen, checks which, and returns its intent. */
    protected static Intent awaitStarted(Activity activity, Class<?> expected) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void awaitToast(String text) {
        try {
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts the screen shows, in view order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static void setFirstCheck(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("firstCheck", value).commit();
    }

    /** Posts a JSON body to the backend stand-in as the app does, and returns the reply. */
    protected static String post(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://server.example/mob/" + endpoint + ".php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs a user up by mobile on the backend and stores it as the app's signed-in user; returns its id. */
    protected String signIn(String mobile, String email) throws Exception {
        post("check_mob_exists1", new JSONObject().put("mobile", mobile).toString());
        String reply = post("mobile_login1", new JSONObject().put("mobile", mobile).put("otp", backend.lastOtp(mobile))
                .put("f_name", "Asha").put("l_name", "Rao").toString());
        LoginResponse user = new Gson().fromJson(reply, LoginResponse.class);
        String id = user.getUserDetailsArrayList().get(0).getId();
        if (email != null) {
            post("add_email", new JSONObject().put("email", email).put("user_id", id).toString());
            user.getUserDetailsArrayList().get(0).setEmail(email);
        }
        PrefUtils.setUser(user, context());
        return id;
    }
}
