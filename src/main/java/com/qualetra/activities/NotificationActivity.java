/*
 * Shows two switches for the logged-in user's notification settings and posts each change to the
 * server. On creation it loads the profile to set the switches, then binds the listeners:
 * switch_one posts notification_type 2 and switch_two posts notification_type 1, with type 0 when
 * turned on and 1 when turned off. Every request uses the id of the first user entry saved by
 * PrefUtils, so a saved login must exist before this screen opens.
 */
package com.qualetra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.ProfileResponse;
import com.qualetra.model.SubmitResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Switch switch_one, switch_two;
    /**
     * Static fields keep the last loaded profile settings as "0"/non-"0" strings, shared with
     * anything that reads this class.
     */
    public static String push_notification, email_notification;
    public boolean isFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setToolbar();
        // The profile request starts before initView, but its response handler uses the switches,
        // which initView assigns.
        getProfile(PrefUtils.getUser(NotificationActivity.this).getUserDetailsArrayList().get(0).getId());
        initView();
    }

    private void initView() {
        switch_one = findViewById(R.id.switch_one);
        switch_two = findViewById(R.id.switch_two);
        switch_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pushNotificationON();
                } else {
                    pushNotificationOFF();
                }
            }
        });
        switch_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    emailNotificationON();
                } else {
                    emailNotificationOFF();
                }
            }
        });
    }

    /**
     * Turning push off posts type 1 and unchecks the switch; on success it opens the main screen
     * on top of this one.
     */
    private void pushNotificationOFF() {
        if (isNetworkConnected()) {
            JSONObject json = new JSONObject();
            try {
                json.put("user_id", PrefUtils.getUser(NotificationActivity.this).getUserDetailsArrayList().get(0).getId());
                json.put("type", 1);
                json.put("notification_type", 2);
                Log.e("request", json.toString());
            } catch (JSONException e) {

            }
            // All four toggles post to the same address and differ only in the type and
            // notification_type values in the body.
            new PostServiceCall("https://server.example/mob/email_notification2.php", json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        switch_one.setChecked(false);
                        Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                }

                @Override
                public void error(String error) {

                }
            }.call();
        }
    }

    /**
     * Turning push on posts type 0; a successful reply has no further effect, and a failure is
     * ignored.
     */
    private void pushNotificationON() {
        if (isNetworkConnected()) {
            JSONObject json = new JSONObject();
            try {
                json.put("user_id", PrefUtils.getUser(NotificationActivity.this).getUserDetailsArrayList().get(0).getId());
                json.put("type", 0);
                json.put("notification_type", 2);
                Log.e("request", json.toString());
            } catch (JSONException e) {

            }
            new PostServiceCall("https://server.example/mob/email_notification2.php", json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {

                    }
                }

                @Override
                public void error(String error) {

                }
            }.call();
        }
    }

    /**
     * Any active network counts as online; when offline, each toggle sends nothing and the switch
     * keeps its new position.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Turning email on posts type 0 with notification_type 1; the result is not acted upon.
     */
    private void emailNotificationON() {
        if (isNetworkConnected()) {
            JSONObject json = new JSONObject();
            try {
                json.put("user_id", PrefUtils.getUser(NotificationActivity.this).getUserDetailsArrayList().get(0).getId());
                json.put("type", 0);
                json.put("notification_type", 1);
                Log.e("request", json.toString());
            } catch (JSONException e) {

            }
            new PostServiceCall("https://server.example/mob/email_notification2.php", json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {

                    }

                }

                @Override
                public void error(String error) {

                }
            }.call();
        }
    }

    /**
     * Turning email off posts type 1 with notification_type 1 and opens the main screen on
     * success.
     */
    private void emailNotificationOFF() {
        if (isNetworkConnected()) {
            JSONObject json = new JSONObject();
            try {
                json.put("user_id", PrefUtils.getUser(NotificationActivity.this).getUserDetailsArrayList().get(0).getId());
                json.put("type", 1);
                json.put("notification_type", 1);
                Log.e("request", json.toString());
            } catch (JSONException e) {

            }
            new PostServiceCall("https://server.example/mob/email_notification2.php", json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void error(String error) {

                }
            }.call();
        }
    }

    /**
     * The back arrow finishes this screen.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Notification");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void getProfile(String userId) {
        JSONObject json = new JSONObject();
        if (isNetworkConnected()) {
            // The user id goes in the query string and the JSON body is empty.
            new PostServiceCall("https://server.example/mob/get_profile.php?user_id=" + userId, json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    ProfileResponse profileResponse = new GsonBuilder().create().fromJson(response, ProfileResponse.class);
                    if (profileResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // Only the first profile entry is read for both settings.
                        push_notification = profileResponse.getProfileItems().get(0).getPush_notification();
                        email_notification = profileResponse.getProfileItems().get(0).getEmail_notification();
                        // "0" is on, as the switches send it; each switch shows its own setting
                        switch_one.setChecked(push_notification.equals("0"));
                        switch_two.setChecked(email_notification.equals("0"));

                    }

                }

                @Override
                public void error(String error) {
                    // The first failure opens the technical-error screen and clears the
                    // "firstCheck" preference; later failures open the splash screen.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = sharedPreferences.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(NotificationActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(NotificationActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            // When offline, the same flag picks the screen, and here the first case also goes to
            // the technical-error screen.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sharedPreferences.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                startActivity(new Intent(NotificationActivity.this, TechnicalErrorActivity.class));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                startActivity(new Intent(NotificationActivity.this, SplashActivity.class));
            }
        }

    }
}
