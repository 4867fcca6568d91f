/*
 * Runs a two-step login by mobile number and one-time code. Tapping send posts the number, keeps
 * the parsed reply in otpResponse, then reveals the code field and verify button. Verify accepts
 * only a code of exactly otpLength characters, then either waits for a login tap (new users) or
 * calls mobileLogin at once. mobileLogin posts number, code and the stored user id; on success it
 * saves the user and calls updateNotification, which posts the push token regId and, on success,
 * opens MainActivity and finishes this screen. regId starts from the launching intent and can be
 * refreshed by a local broadcast receiver that is registered only between onResume and onPause.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.OTPResponse;
import com.qualetra.model.SubmitResponse;
import com.qualetra.model.UserDetails;
import com.qualetra.service.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMobileActivity extends AppCompatActivity {
    EditText edtMobile;
    EditText editTextOTP;
    TextView tvSendOTP, tvVerifyOTP, tvLogin;
    ProgressDialog progressDialog;
    /**
     * Filled by the sendOTP response and read by the verify handler to pick the new-user or
     * existing-user path, so verify depends on a send having completed first.
     */
    OTPResponse otpResponse;
    /**
     * Mirrors the default-preferences flag "firstCheck", which reads true until one of the failure
     * paths in sendOTP writes false.
     */
    public boolean isFirstCheck;
    LinearLayout llOTP, llDetails;
    private static final String TAG = LoginMobileActivity.class.getSimpleName();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
/**
 * Exact trimmed code length that verify accepts: "1234" and "123456" are both rejected, "12345"
 * passes.
 */
int otpLength=5;
    /**
     * Push token sent as pushToken by updateNotification; taken from the intent extra "id" and
     * possibly replaced by the receiver below.
     */
    String regId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        // Shared dialog shown by sendOTP and dismissed by the sendOTP and updateNotification
        // callbacks; mobileLogin uses its own local dialog instead.
        progressDialog = new ProgressDialog(this);
        this.regId = getIntent().getStringExtra("id");
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // a token stored after registration replaces the one this screen was given
                regId = getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", regId);
            }
        };
        setToolbar();
        edtMobile = findViewById(R.id.edtMobile);
        editTextOTP = findViewById(R.id.edtOTP);
        tvSendOTP = findViewById(R.id.tvSendOTP);
        llOTP = findViewById(R.id.llOTP);
        llDetails = findViewById(R.id.llDetails);
        tvVerifyOTP = findViewById(R.id.tvVerifyOTP);
        tvLogin = findViewById(R.id.tvLogin);
        tvSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so no request is sent for
                // it.
                if (edtMobile.getText().toString().trim().length() == 0) {
                    Toast.makeText(LoginMobileActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                } else {
                    sendOTP();
                }
            }
        });

        tvVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the trimmed length only; the contents are not checked here and are
                // validated by the server in mobileLogin.
                if (editTextOTP.getText().toString().trim().length() ==otpLength) {
                        // Hidden so the code cannot be submitted twice while a login is in flight;
                        // a failed mobileLogin reply shows it again.
                        tvVerifyOTP.setVisibility(View.GONE);
                        // A case-insensitive "yes" from the server marks a new user: the details
                        // block and login button appear and login waits for that tap; any other
                        // value logs in straight away with the details block hidden.
                        if (otpResponse.getNewUser().equalsIgnoreCase("yes")) {
                            llDetails.setVisibility(View.VISIBLE);
                            tvLogin.setVisibility(View.VISIBLE);

                            tvLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the send and verify checks these lengths are not
                                    // trimmed, so a code of spaces would pass here.
                                    if (edtMobile.getText().toString().length() == 0) {
                                        Toast.makeText(LoginMobileActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();

                                    } else if (editTextOTP.getText().toString().length() == 0) {
                                        Toast.makeText(LoginMobileActivity.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                                    } else {
                                        mobileLogin();
                                    }
                                }
                            });
                        } else {
                            llDetails.setVisibility(View.INVISIBLE);
                            tvLogin.setVisibility(View.GONE);
                            mobileLogin();
                        }

                } else {
                    Toast.makeText(LoginMobileActivity.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for both actions; the single unregister call in onPause
        // removes it for both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whether or not it can actually reach the server.
        return cm.getActiveNetworkInfo() != null;
    }

    private void mobileLogin() {
        JSONObject request = new JSONObject();
        // When offline the method returns without any message or navigation.
        if (isNetworkConnected()) {
            // The user id sent below is the first entry of the stored user's list, so a user must
            // already be saved in PrefUtils.
            LoginResponse loginResponse = PrefUtils.getUser(LoginMobileActivity.this);
            final ProgressDialog progressDialog = new ProgressDialog(LoginMobileActivity.this);
            try {
                // If the window cannot show the dialog, the exception is swallowed and the request
                // still goes ahead.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            progressDialog.setCancelable(false);
            // Background and layout are applied after show(), so the dialog appears as a
            // transparent wrapper around the custom progress layout.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);

            try {
                request.put("mobile", edtMobile.getText().toString());
                request.put("otp", editTextOTP.getText().toString().trim());
                request.put("user_id", loginResponse.getUserDetailsArrayList().get(0).getId());
                request.put("type", "qualetra");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new PostServiceCall("https://app-backend.example/mob/mobile_login2.php", request) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                    // Success is the string "true" compared case-insensitively, not a boolean.
                    if (loginResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // The user type is set before saving so the stored record carries "user".
                        loginResponse.setUserType("user");
                        Toast.makeText(LoginMobileActivity.this, "" + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        PrefUtils.setUser(loginResponse, LoginMobileActivity.this);
                        // isNavigate is true, so a successful token update leads on to
                        // MainActivity.
                        updateNotification(loginResponse.getUserDetailsArrayList().get(0).getId(), "https://app-backend.example/mob/updatestudentnotification1.php", true);
                    }  else {
                        progressDialog.dismiss();
                        Toast.makeText(LoginMobileActivity.this, "" + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // Re-shows verify so the user can correct the code and try again.
                        tvVerifyOTP.setVisibility(View.VISIBLE);

                    }


                }

                @Override
                public void error(String error) {
                    // A failed request only dismisses the dialog; the verify button stays hidden.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }.call();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the device's push registration for a user; navigation happens only when the reply
     * succeeds, url is the student endpoint and isNavigate is true.
     */
    private void updateNotification(String user_Id, String url, boolean isNavigate) {

        if (isNetworkConnected()) {
            final JSONObject request = new JSONObject();
            try {
                // deviceId is a fixed value; appending "" turns a null regId into the text "null"
                // rather than failing.
                request.put("deviceId", "123");
                request.put("userId", user_Id);
                request.put("pushToken", regId + "");
                request.put("deviceType", "android");
                request.put("type", "4");

            } catch (JSONException e) {

            }
            Log.e("request", request.toString());
            new PostServiceCall(url, request) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    // This dismisses the shared field dialog, not the local dialog created in
                    // mobileLogin.
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    SubmitResponse submitResponse = gson.fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        if (url.equalsIgnoreCase("https://app-backend.example/mob/updatestudentnotification1.php")) {
                            if (isNavigate) {
                                Intent i = new Intent(LoginMobileActivity.this, MainActivity.class);
                                i.putExtra("type", "login");
                                // NEW_TASK with CLEAR_TOP plus finish() keeps the back button from
                                // returning to this login screen.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                        }

                    } else {
                        Toast.makeText(LoginMobileActivity.this, "" + submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
        }
    }

    //send OTP to Server
    private void sendOTP() {
        JSONObject request = new JSONObject();
        if (isNetworkConnected()) {
            // Shown before the request is built; every callback path dismisses it.
            progressDialog.show();
            try {
                request.put("mobile", edtMobile.getText().toString());
                request.put("type", "Profism Tv");
                Log.e("request", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply object is assigned to the field otpResponse for the verify handler.
            new PostServiceCall("https://app-backend.example/mob/check_mob_exists1.php", request) {
                @Override
                public void response(String response) {
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    otpResponse = gson.fromJson(response, OTPResponse.class);
                    if (otpResponse.isIsSuccess()) {
                        Toast.makeText(LoginMobileActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        llOTP.setVisibility(View.VISIBLE);
                        tvVerifyOTP.setVisibility(View.VISIBLE);
                        // Send is hidden after the first success and no path here shows it again,
                        // so a new code needs a fresh screen.
                        tvSendOTP.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(LoginMobileActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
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

                    // On the first failure the flag is true: TechnicalErrorActivity opens and the
                    // flag is stored as false; later failures open SplashActivity instead.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = sp.getBoolean("firstCheck", true);

                    if (isFirstCheck) {
                        Intent i = new Intent(getApplicationContext(), TechnicalErrorActivity.class);
                        startActivity(i);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putBoolean("firstCheck", false);
                        ed.apply();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        startActivity(intent);
                    }

                }
            }.call();
        } else {

            // Both branches open NoInternetActivity; the first one also clears the flag, which is
            // shared with the error path, so a later server error then goes to SplashActivity.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sp.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent i = new Intent(getApplicationContext(), NoInternetActivity.class);
                startActivity(i);
                SharedPreferences.Editor ed = sp.edit();
                ed.putBoolean("firstCheck", false);
                ed.apply();
            } else {
                Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
                startActivity(intent);
            }

        }


    }

    //toolbar
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is set up only if the layout contains one; its back arrow just finishes this
        // screen.
        if (toolbar != null) {
            toolbar.setTitle("Login with Mobile");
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
