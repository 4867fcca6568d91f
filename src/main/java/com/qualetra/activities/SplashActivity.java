/*
 * Launch screen that saves the push token, waits one second, then picks the next screen. It goes
 * to login when the "firstStart" preference is set or no stored user can be read. Otherwise it
 * asks the server whether to open the main screen or the maintenance screen. Network failures and
 * offline starts use the shared "firstCheck" preference: the first failure opens an error screen
 * and clears the flag, and later failures restart this activity and finish it. The static regId
 * set in onCreate is the value sent as the "id" extra to the login and main screens.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.GlobalTest;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    public boolean isFirstCheck, isFirstStart;
    /**
     * Static, so the delayed routing code reads the token fetched by the latest onCreate. It is
     * null when no token has been issued yet.
     */
    public static String regId;
    public static final String COUNTDOWN_BR = "com.profism.activities.countdown_br";
    Intent bi = new Intent(COUNTDOWN_BR);
    CountDownTimer cdt = null;
    Integer Duration = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The token is read before routing is scheduled, so regId is already set when the delayed
        // runnable copies it into intents.
        displayFirebaseRegId();
        nextIntent();
    }

    private void displayFirebaseRegId() {
        regId = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Firebase reg id: " + regId);
        // TextUtils.isEmpty is true for null as well as "", so a missing token leaves any earlier
        // stored value in place.
        if (!TextUtils.isEmpty(regId))
            storeRegIdInPref(regId);
    }

    private void storeRegIdInPref(String token) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", token);
        // commit writes synchronously on the calling thread, so the value is stored before routing
        // is scheduled.
        editor.commit();
    }

    private void nextIntent() {
        // The Handler is created on the main thread in onCreate, so the posted runnable also runs
        // there, where starting activities is allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // Defaults to false, so when the key is absent this branch is skipped and the
                // stored-user check decides.
                isFirstStart = sharedPref.getBoolean("firstStart", false);
                if (isFirstStart) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("id", regId);
                    startActivity(intent);
                    finish();
                } else {
                    try {
                        // throws when no user is stored, which falls back to the login screen
                        PrefUtils.getUser(SplashActivity.this).getUserDetailsArrayList().get(0).getFirstName();
                        getGlobalCheck();
                    } catch (Exception e) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.putExtra("id", regId);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 1000);
    }

    private void getGlobalCheck() {
        JSONObject request = new JSONObject();
        try {
            // JSONObject.put throws only for a null name or a non-finite number, so a fixed string
            // pair cannot reach this catch.
            request.put("type", "3");
        } catch (JSONException e) {
        }
        if (isNetworkConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);
            try {
                // show throws BadTokenException when the activity window is no longer valid, for
                // example after it finished during the one-second delay. Catching it lets the
                // request still go out.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            progressDialog.setCancelable(false);
            // The window background is cleared so only the custom layout set next is visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            new PostServiceCall("https://api.example/mob/app_maintain1.php", request) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    // The dialog is dismissed before parsing, so the spinner goes away on every
                    // reply, whatever it contains.
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    // Gson returns null for an empty body, which the null check below sends to the
                    // failure branch.
                    GlobalTest globalTest = gson.fromJson(result, GlobalTest.class);
                    if (globalTest != null && globalTest.getIsSuccess()) {
                        String app = globalTest.getApp();
                        // An "app" value of "0" opens the main screen with the token, and any
                        // other value opens the maintenance screen. Both paths finish this
                        // activity, so Back does not return to the splash.
                        if (app.equals("0")) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("id", regId);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, MainTainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        // Defaults to true, so a flag that was never written counts as the first
                        // failure.
                        isFirstCheck = sharedPref.getBoolean("firstCheck", true);

                        // The first branch starts the error screen without finishing, leaving the
                        // splash below it. The other branch relaunches the splash and finishes
                        // this copy, so the whole check repeats from onCreate.
                        if (isFirstCheck) {
                            Intent intent = new Intent(SplashActivity.this, TechnicalErrorActivity.class);
                            startActivity(intent);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("firstCheck", false);
                            editor.apply();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void error(String errorMsg) {
                    // Same two-way fallback as an unsuccessful reply: error screen on the first
                    // failure, a fresh splash on later ones.
                    progressDialog.dismiss();
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = sharedPref.getBoolean("firstCheck", true);

                    if (isFirstCheck) {
                        Intent intent = new Intent(SplashActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }.call();
        } else {
            // Offline, no request is made; the first time shows the offline screen, later times
            // restart the splash.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sharedPref.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent intent = new Intent(SplashActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True whenever the system reports an active network, false when getActiveNetworkInfo
        // returns null.
        return ni != null;
    }
}
