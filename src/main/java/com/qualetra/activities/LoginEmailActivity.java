/*
 * Collects an email address for a user already stored through PrefUtils and posts it, together
 * with that user's id, to the add-email endpoint; a successful reply clears the task and opens
 * MainActivity. Network or server failures open an error screen the first time and the splash
 * screen afterwards, using the "firstCheck" preference shared with the login screen. A second
 * routine registers the push token in regId for a user and, for the student-notification endpoint,
 * navigates to MainActivity the same way. The toolbar's back arrow just finishes the screen.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.SubmitResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEmailActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    EditText edtEmail;
    TextView tvSubmit;
    String regId,userid;
    /**
     * Copy of the shared "firstCheck" preference, refreshed on every failure path before it is
     * used.
     */
    public boolean isFirstCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);
        setToolbar();
        edtEmail = findViewById(R.id.edtEmail);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only an empty field; any non-empty text, whatever its format, goes to
                // emailLogin.
                if (edtEmail.getText().toString().length() == 0) {
                    Toast.makeText(LoginEmailActivity.this, "Please Enter Email Id", Toast.LENGTH_SHORT).show();
                } else {
                    emailLogin();
                }

            }
        });

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Relies on a stored user, because the request takes the id of the first entry in the saved
     * LoginResponse. It sends email, user_id and type "qualetra". Offline or on a failed call it
     * follows the firstCheck rule: the first time, an error screen opens and the flag is set to
     * false; every later time, SplashActivity opens.
     */
    private void emailLogin() {
        JSONObject object = new JSONObject();

        if (isNetworkConnected()) {
            LoginResponse loginResponse = PrefUtils.getUser(this);

            // A local final dialog, so the anonymous callbacks below can dismiss this exact
            // instance.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            // Any JSONException is only printed, and the request is still sent with whatever keys
            // were added.
            try {
                object.put("email", edtEmail.getText().toString());
                object.put("user_id", loginResponse
                        .getUserDetailsArrayList().get(0).getId());
                object.put("type", "qualetra");
                Log.e("request", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new PostServiceCall("https://app.example/mob/add_email.php", object) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    SubmitResponse submitResponse = gson.fromJson(response, SubmitResponse.class);
                    // This is an exact, case-sensitive match, unlike updateNotification, which
                    // accepts any case of "true".
                    if (submitResponse.getIsSuccess().equals("true")) {
                        Intent intent = new Intent(LoginEmailActivity.this, MainActivity.class);
                        intent.putExtra("type", "login");
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // MainActivity does not return to the login screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void error(String error) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    SharedPreferences settings = PreferenceManager.
                            getDefaultSharedPreferences(getBaseContext());

                    // The default preferences are shared with LoginActivity, so a failure screen
                    // already shown there makes this screen go straight to SplashActivity.
                    isFirstCheck = settings.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent o = new Intent(LoginEmailActivity.this, TechnicalErrorActivity.class);
                        startActivity(o);

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("firstCheck", false);

                        editor.apply();

                    } else {
                        Intent o = new Intent(LoginEmailActivity.this, SplashActivity.class);
                        startActivity(o);

                    }

                }
            }.call();

        } else {

            SharedPreferences settings = PreferenceManager.
                    getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck) {

                Intent o = new Intent(LoginEmailActivity.this, NoInternetActivity.class);
                startActivity(o);

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);

                editor.apply();

            } else {
                Intent o = new Intent(LoginEmailActivity.this, SplashActivity.class);
                startActivity(o);

            }
        }
    }

    /**
     * Sends the push token for userId to url with deviceType "android" and no type field. A
     * successful reply navigates only when url is the student-notification endpoint and isNavigate
     * is true, clearing the task as emailLogin does. An unsuccessful reply shows the server's
     * message, and with no network it follows the same firstCheck rule as emailLogin.
     */
    private void updateNotification(final String userId, final String url, final boolean isNavigate) {
        if (isNetworkConnected()) {
            JSONObject object = new JSONObject();
            try {
                object.put("deviceId", "123");
                object.put("userId", userId);
                object.put("pushToken", "" + regId);
                object.put("deviceType", "android");
            } catch (JSONException e) {
            }
            Log.e("request", object.toString());
            new PostServiceCall(url, object) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    SubmitResponse submitResponse = gson.fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // The URL is compared ignoring case, so the endpoint must match apart from
                        // letter case for navigation to happen.
                        if (url.equalsIgnoreCase("https://app.example/mob/updatestudentnotification1.php") && isNavigate) {
                            Intent intent = new Intent(LoginEmailActivity.this, MainActivity.class);
                            intent.putExtra("type", "login");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(LoginEmailActivity.this, "" + submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String error) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                }
            }.call();
        } else {

            SharedPreferences settings = PreferenceManager.
                    getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck) {

                Intent o = new Intent(LoginEmailActivity.this, NoInternetActivity.class);
                startActivity(o);

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);

                editor.apply();

            } else {
                Intent o = new Intent(LoginEmailActivity.this, SplashActivity.class);
                startActivity(o);

            }
        }
    }

    /**
     * Titles the bar and makes the back arrow finish this activity. If the layout has no toolbar,
     * nothing is set up and the default action bar stays.
     */
    private void setToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Login with Gmail");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

}
