/*
 * Shows the sign-in screen. On creation it asks the server whether the app is usable, then reveals
 * either the login options or a maintenance message. Network or server failures open an error
 * screen the first time and the splash screen afterwards, tracked by the shared "firstCheck"
 * preference. Tapping the Google row starts Google sign-in; the result returns through
 * onActivityResult to handleSignInResult, which posts the account to the signup endpoint, stores
 * the returned user through PrefUtils and calls updateNotification to register the push token
 * regId. That token comes from the launching intent and can be replaced by a receiver that is
 * registered only between onResume and onPause.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.GlobalTest;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.SubmitResponse;
import com.qualetra.service.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connection-failure listener because the Google client is built with
 * enableAutoManage(this, this), which reports connection errors it cannot resolve to
 * onConnectionFailed.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = LoginActivity.class.getSimpleName();


    ProgressDialog progressDialog;
    EditText edtEmail, edtPwd;
    TextView tvForgotPwd, tvSignIn, txtTitle;
    LinearLayout llFb, llGoogle, llMobile, llContactUs, lGlobal, llMobile1, llGoogle1;
    /**
     * regId is the push token sent to the notification endpoint. Mobile holds the mobile value of
     * the first user returned by Google signup; updateNotification reads it later, and "0" there
     * sends the user to mobile-number entry.
     */
    String regId, Mobile;
    LinearLayout llnewuser, llFb1;
    /**
     * Copy of the "firstCheck" preference, read again on each failure path; it is true until some
     * failure screen has been shown once.
     */
    public boolean isFirstCheck;

    // while calling google login
    private static final int RC_SIGN_IN = 7;
    private SignInButton btnSignIn;

    private GoogleApiClient mGoogleApiClient;


    // fb login related
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    /**
     * Registered in onResume for two local broadcast actions and removed in onPause, so regId is
     * refreshed only while this screen is in front.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Initial push token handed over by the launcher. If it is null and nothing replaces it,
        // the notification request sends the text "null", because the value is concatenated with
        // an empty string.
        regId = getIntent().getStringExtra("id");
        // The current regId is passed as the default, so a missing stored token leaves the value
        // unchanged.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // a token stored after registration replaces the one this screen was given
                regId = getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", regId);
            }
        };
        // The reply handler of this call uses lGlobal, llGoogle1, llMobile1 and txtTitle, which
        // are assigned in the lines that follow. With no network it navigates away at once
        // instead.
        getGlobalCheck();
        llContactUs = findViewById(R.id.llContactUs);
        llGoogle = findViewById(R.id.llGoogle);
        llMobile = findViewById(R.id.llMobile);
        lGlobal = findViewById(R.id.lGlobal);
        llMobile1 = findViewById(R.id.llMobile1);
        llGoogle1 = findViewById(R.id.llGoogle1);
        txtTitle = findViewById(R.id.txtTitle);
        btnSignIn = findViewById(R.id.btn_sign_in);
        // Requesting email makes acct.getEmail() available in handleSignInResult, where it is sent
        // to the signup endpoint.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // so no manual connect call is needed before building the sign-in intent.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The visible Google row acts through the library SignInButton. It toggles the button's
        // pressed state around launching the sign-in intent, whose result comes back with request
        // code RC_SIGN_IN.
        llGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    btnSignIn.performClick();
                    btnSignIn.setPressed(true);
                    btnSignIn.invalidate();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                    btnSignIn.setPressed(false);
                    btnSignIn.invalidate();
                } else {
                    Toast.makeText(LoginActivity.this, "No internet connection available...please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Opens the dialer with the support number filled in. ACTION_DIAL needs no call permission
        // because the user places the call.
        llContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:5550100100"));
                startActivity(callIntent);

            }
        });
        // onActivityResult forwards every result to this manager, which the Facebook login button
        // relies on to finish its flow.
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile", "email");

        // Mobile-number login passes on the current push token, so the next screen can register
        // it.
        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, MobileActivity.class);
                intent.putExtra("id", regId);
                startActivity(intent);
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered twice, once per action; the single unregisterReceiver call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("pushNotification"));
        // Clears any displayed notifications each time the screen comes to the front.
        NotificationUtils.clearNotifications(getApplicationContext());

    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume, so no broadcast updates regId while the screen is
        // hidden.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Asks the server for the app's maintenance state with type "3". On success, app "0" hides the
     * maintenance panel and shows the Google and mobile login rows; any other value shows the
     * panel with the server's text. A failed call or no network opens TechnicalErrorActivity or
     * NoInternetActivity while "firstCheck" is still true, then stores false, so every later
     * failure opens SplashActivity. For example, the first offline launch shows NoInternetActivity
     * and the second shows SplashActivity.
     */
    private void getGlobalCheck() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "3");
        } catch (JSONException e) {
        }
        if (isNetworkConnected()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("loading.....");
            // Not cancelable, so the screen stays blocked until the reply or error handler
            // dismisses the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
            new PostServiceCall("https://app.example/mob/app_maintain1.php", obj) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    GlobalTest globaltest = gson.fromJson(response, GlobalTest.class);
                    // If the parse returns null or the success flag is false, the layout stays as
                    // inflated.
                    if (globaltest != null && globaltest.getIsSuccess()) {
                        if (globaltest.getApp().equals("0")) {
                            lGlobal.setVisibility(View.GONE);
                            llGoogle1.setVisibility(View.VISIBLE);
                            llMobile1.setVisibility(View.VISIBLE);
                        } else {
                            lGlobal.setVisibility(View.VISIBLE);
                            txtTitle.setText(globaltest.getTxt());
                        }
                    }
                }

                @Override
                public void error(String error) {
                    progressDialog.dismiss();

                    SharedPreferences settings = PreferenceManager.
                            getDefaultSharedPreferences(getBaseContext());

                    isFirstCheck = settings.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent o = new Intent(LoginActivity.this, TechnicalErrorActivity.class);
                        startActivity(o);

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("firstCheck", false);

                        // apply writes in the background, but the in-memory value changes at once,
                        // so a later read in this process already sees false.
                        editor.apply();

                    } else {
                        Intent o = new Intent(LoginActivity.this, SplashActivity.class);
                        startActivity(o);

                    }
                }
            }.call();
        } else {
            SharedPreferences settings = PreferenceManager.
                    getDefaultSharedPreferences(getBaseContext());

            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck) {

                Intent o = new Intent(LoginActivity.this, NoInternetActivity.class);
                startActivity(o);

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);

                editor.apply();

            } else {
                Intent o = new Intent(LoginActivity.this, SplashActivity.class);
                startActivity(o);

            }
        }

    }



    /**
     * Matches the platform's email pattern against the whole string, not a substring.
     */
    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts the device as online whenever an active network exists; getActiveNetworkInfo returns
     * null when there is none.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    //fb and google integration

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Only the Google request code is handled here; the result intent is decoded into a
        // GoogleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            Log.e("yes", "here 1");

        }
    }


    /**
     * On success, posts the account's name, email and Google id with login_with "google" to the
     * signup endpoint. A reply whose isSuccess is "true" is marked as a user, its first user's
     * mobile is kept in Mobile, and the response is saved through PrefUtils. That first user's id
     * is then registered for notifications with navigation enabled, and finish is called right
     * after the request is started. A failed sign-in only logs.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        Log.e("yes", "here 2");
        Log.e("status", result.getStatus().toString());
        Log.e("id", "" + result.getSignInAccount());
        if (result.isSuccess()) {
            Log.e("yes", "here 3");
            GoogleSignInAccount acct = result.getSignInAccount();
            String name = acct.getDisplayName();
            String email = acct.getEmail();
            acct.getIdToken();
            Log.e(TAG, "Name: " + name + ", email: " + email);

            // This local dialog is separate from the progressDialog field. show() is wrapped
            // because a BadTokenException is thrown when the activity's window is no longer valid.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            progressDialog.setCancelable(false);
            // The transparent background and custom layout make the dialog display only the
            // progressdialog view.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);

            JSONObject object = new JSONObject();
            try {
                // Concatenating with an empty string turns a null name or email into the text
                // "null" instead of dropping the key, which JSONObject.put would do for a null
                // value.
                object.put("name", "" + name);
                object.put("email", "" + email);
                object.put("google_id", acct.getId());
                object.put("gender", "");
                object.put("login_with", "google");
                object.put("type", "qualetra");
                Log.e("request", object.toString());
            } catch (JSONException e) {
            }

            new PostServiceCall("https://app.example/mob/google_signup1.php", object) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                    // The comparison ignores case, so "True" also counts as success.
                    if (loginResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        loginResponse.setUserType("user");
                        Mobile = loginResponse
                                .getUserDetailsArrayList().get(0).getMobile();
                        Toast.makeText(LoginActivity.this, "" + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        PrefUtils.setUser(loginResponse, LoginActivity.this);
                        // This is the only call shown that passes the student-notification URL
                        // with isNavigate true, and that pairing is what lets updateNotification
                        // move on to the next screen.
                        updateNotification(loginResponse
                                        .getUserDetailsArrayList().get(0).getId(),
                                "https://app.example/mob/updatestudentnotification1.php", true);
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
                    Toast.makeText(LoginActivity.this, "Something went wrong...please try again later", Toast.LENGTH_SHORT).show();
                }
            }.call();

        } else {
            Log.e("yes", "here 4");
        }
    }


    /**
     * Only logs the failure; no resolution is attempted.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed:" + connectionResult);
    }


    /**
     * Sends the push token for userId with type "4" to url. On a successful reply, and only when
     * url is the student-notification endpoint and isNavigate is true, it opens
     * LoginMobileActivity with type "login" and the token if Mobile is "0". Otherwise it opens
     * MainActivity, and this screen finishes in both cases. An unsuccessful reply shows the
     * server's message, and with no network it opens NoInternetActivity with type "Login".
     */
    private void updateNotification(final String userId, final String url, final boolean isNavigate) {
        if (isNetworkConnected()) {
            JSONObject object = new JSONObject();
            try {
                object.put("deviceId", "123");
                object.put("userId", userId);
                object.put("pushToken", "" + regId);
                object.put("deviceType", "android");
                object.put("type", "4");
            } catch (JSONException e) {
            }
            Log.e("request", object.toString());
            new PostServiceCall(url, object) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    // This refers to the field set by getGlobalCheck, not the local dialog created
                    // in handleSignInResult, which that method dismisses itself.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Gson gson = new GsonBuilder().create();
                    SubmitResponse submitResponse = gson.fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        if (url.equalsIgnoreCase("https://app.example/mob/updatestudentnotification1.php") && isNavigate) {
                            if (Mobile.equals("0")) {
                                Intent intent = new Intent(LoginActivity.this, LoginMobileActivity.class);
                                intent.putExtra("type", "login");
                                intent.putExtra("id", regId);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "" + submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
            Intent intent = new Intent(LoginActivity.this, NoInternetActivity.class);
            intent.putExtra("type", "Login");
            startActivity(intent);
        }
    }

    /**
     * Dismisses the field dialog if it is still showing, so it does not outlive the activity's
     * window; exceptions raised while dismissing are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }
}
