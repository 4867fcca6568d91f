/*
 * Runs phone-number login in three steps: sendOTP posts the number and reveals the OTP row, the
 * verify button checks the code length and either asks a new user for a name or goes straight to
 * mobileLogin, and mobileLogin posts the number, code and details. A successful login is saved
 * through PrefUtils, then updateNotification registers the push token in regId and picks the next
 * screen from the email in that login. A local broadcast receiver, active only between onResume
 * and onPause, swaps regId for the token stored in shared preferences. The login response fills
 * Email and the OTP response fills otpResponse, and later steps read both fields.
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

import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.OTPResponse;
import com.qualetra.model.SubmitResponse;
import com.qualetra.service.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends AppCompatActivity {
    private static final String TAG = "MobileActivity";
    EditText edtMobile, editTextOTP,edtFirstName,edtLastName,edtEmail,edtReferalCode;
    TextView tvSendOTP, tvVerifyOTP,tvLogin;
    ProgressDialog progressDialog;
    LinearLayout llDetails,llOTP;
    OTPResponse otpResponse;
    /**
     * Verify accepts the code only when its trimmed length equals this exactly: "12345" passes,
     * while "1234" or "123456" shows the invalid-OTP toast.
     */
    int otpLength = 5;
    /**
     * Read from the "firstCheck" preference just before a failure screen is chosen, so it reflects
     * the stored flag at that moment.
     */
    public boolean isFirstCheck;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * regId is sent as the push token in updateNotification; Email comes from the login response
     * and decides between the email screen and the main screen.
     */
    String regId,Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        progressDialog = new ProgressDialog(this);
        // The starting token comes from the launching intent's "id" extra and may be null;
        // updateNotification sends it as ""+regId, so a null token goes out as the text "null".
        regId = getIntent().getStringExtra("id");
        // Passing regId as the default keeps the current token when the preference has no "regId"
        // entry.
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
        llDetails = findViewById(R.id.llDetails);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        llOTP = findViewById(R.id.llOTP);
        tvVerifyOTP = findViewById(R.id.tvVerifyOTP);
        tvLogin = findViewById(R.id.tvLogin);
        edtReferalCode = findViewById(R.id.edtReferalCode);

        tvSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an input of only spaces count as empty, so no request is sent for
                // it.
                if (edtMobile.getText().toString().trim().length() == 0) {
                    Toast.makeText(MobileActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                } else {
                    sendOTP();
                }
            }
        });
        tvVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextOTP.getText().toString().trim().length() == otpLength) {
                        // Hiding verify stops a second login while one is running; every failure
                        // path in mobileLogin makes it visible again.
                        tvVerifyOTP.setVisibility(View.GONE);
                        // otpResponse is filled by sendOTP's response, and only that response's
                        // success branch shows the verify button; "yes" in any case marks a new
                        // user.
                        if (otpResponse.getNewUser().equalsIgnoreCase("yes")) {
                            llDetails.setVisibility(View.VISIBLE);
                            tvLogin.setVisibility(View.VISIBLE);
                            tvLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only first and last name are required here; the referral
                                    // field may stay empty and is still sent.
                                    if (edtFirstName.getText().toString().length() == 0) {
                                        Toast.makeText(MobileActivity.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                                    } else if (edtLastName.getText().toString().length() == 0) {
                                        Toast.makeText(MobileActivity.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                                    } else {
                                        mobileLogin();
                                    }
                                }
                            });
                        }else{
                            // Known users skip the details form and log in at once, so empty name
                            // fields are sent for them.
                            llDetails.setVisibility(View.INVISIBLE);
                            tvLogin.setVisibility(View.GONE);
                            mobileLogin();
                        }

                    } else{
                        Toast.makeText(MobileActivity.this, "Please enter valid OTP",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver serves two actions, and the single unregister call in onPause removes it
        // from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the screen is resumed
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Counts any active network as online; it does not check that the network can actually reach
     * the server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void mobileLogin() {
        JSONObject json = new JSONObject();
        if (isNetworkConnected()) {
            // This local dialog shadows the progressDialog field, so the field stays untouched
            // here and is dismissed elsewhere.
            final ProgressDialog progressDialog = new ProgressDialog(MobileActivity.this);
            try {
                // show() throws BadTokenException when the activity's window is no longer valid;
                // the exception is swallowed so the request still goes out.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            progressDialog.setCancelable(false);
            // The transparent background and custom layout are applied after show(), once the
            // dialog has built its default content, so the layout replaces it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            try {
                json.put("mobile", edtMobile.getText().toString());
                json.put("otp", editTextOTP.getText().toString().trim());
                json.put("f_name", edtFirstName.getText().toString());
                json.put("l_name", edtLastName.getText().toString());
                json.put("referral", edtReferalCode.getText().toString());
                json.put("type","qualetra");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new PostServiceCall("https://server.example/mob/mobile_login1.php", json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    // isSuccess is compared as the text "true", ignoring case, so the field
                    // arrives as a string.
                    LoginResponse loginResponse = new GsonBuilder().create().fromJson(response, LoginResponse.class);
                    if (loginResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // Email is taken from the first user entry; updateNotification reads it
                        // later to choose the next screen.
                        Email = loginResponse.userDetailsArrayList.get(0).getEmail();
                        // The user type is set before PrefUtils stores the response, so the saved
                        // user carries it.
                        loginResponse.setUserType("user");
                        Toast.makeText(MobileActivity.this, ""+loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        PrefUtils.setUser(loginResponse, MobileActivity.this);
                        // Passing true together with this exact address is what lets
                        // updateNotification move on from this screen once the token is
                        // registered.
                        updateNotification(loginResponse.getUserDetailsArrayList().get(0).getId(), "https://server.example/mob/updatestudentnotification1.php", true);
                    } else {
                        // The second dismiss is harmless on a closed dialog; showing verify again
                        // lets the user retry with another code.
                        progressDialog.dismiss();
                        Toast.makeText(MobileActivity.this, ""+loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        tvVerifyOTP.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void error(String error) {
                    // The dismiss is guarded and wrapped so a dialog that is already closed, or
                    // whose window is gone, can't stop the toast and the retry button.
                    try{
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){}
                    Toast.makeText(MobileActivity.this, "Something went wrong...please try again later", Toast.LENGTH_SHORT).show();
                    tvVerifyOTP.setVisibility(View.VISIBLE);
                }
            }.call();
        } else {
            Toast.makeText(MobileActivity.this, "No internet connection available...please try again later", Toast.LENGTH_SHORT).show();
            tvVerifyOTP.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateNotification(String id, String url, boolean isNavigate) {
        if (isNetworkConnected()) {
            JSONObject json = new JSONObject();
            try {
                // Only userId and pushToken change between calls; the other values are constant in
                // this code.
                json.put("deviceId", "123");
                json.put("userId", id);
                json.put("pushToken", "" + regId);
                json.put("deviceType", "android");
                json.put("type", "4");
            } catch (JSONException e) {

            }
            Log.e("request", json.toString());
            new PostServiceCall(url, json) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    // This is the progressDialog field shown by sendOTP, not the local dialog from
                    // mobileLogin, which that method's response handler has already dismissed.
                    progressDialog.dismiss();
                    SubmitResponse submitResponse = new GsonBuilder().create().fromJson(response, SubmitResponse.class);
                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // Navigation runs only for this address with isNavigate true, as
                        // mobileLogin passes; any other call just reports a failure message.
                        if (url.equalsIgnoreCase("https://server.example/mob/updatestudentnotification1.php") && isNavigate) {
                            // An empty email from the login sends the user to the email screen and
                            // closes this one; otherwise the main screen opens.
                            if(Email.equals("")){
                                Intent intent = new Intent(MobileActivity.this, LoginEmailActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Intent intent = new Intent(MobileActivity.this, MainActivity.class);
                                intent.putExtra("type", "login");
                                // NEW_TASK with CLEAR_TASK clears the existing task, so back from
                                // the main screen does not return to login.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(MobileActivity.this, ""+submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String error) {
                    try{
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){}

                }
            }.call();
        } else {
            // Offline here leaves the login already saved by PrefUtils but shows the no-internet
            // screen instead of navigating on.
            Intent intent = new Intent(MobileActivity.this, NoInternetActivity.class);
            intent.putExtra("type", "Mobile");
            startActivity(intent);
        }
    }

    private void sendOTP() {
        JSONObject json = new JSONObject();
        if (isNetworkConnected()) {
            // The shared progressDialog field is shown here and dismissed in both callbacks.
            progressDialog.show();
                try {
                    json.put("mobile", edtMobile.getText().toString());
                    json.put("type", "Profism Tv");
                    Log.e("request", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            new PostServiceCall("https://server.example/mob/check_mob_exists1.php", json) {
                @Override
                public void response(String response) {
                    progressDialog.dismiss();
                    // The parsed response is kept in otpResponse because the verify handler later
                    // reads its new-user flag.
                    otpResponse = new GsonBuilder().create().fromJson(response, OTPResponse.class);
                    if (otpResponse.isIsSuccess()) {
                        Toast.makeText(MobileActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        llOTP.setVisibility(View.VISIBLE);
                        tvVerifyOTP.setVisibility(View.VISIBLE);
                        // Hiding send once the code is on its way leaves verify as the only
                        // action.
                        tvSendOTP.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(MobileActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String error) {
                    try{
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){}
                    // Only the first failure, while "firstCheck" is still true or missing, opens
                    // the technical-error screen and clears the flag; later failures go to the
                    // splash screen.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = sharedPreferences.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(MobileActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(MobileActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            // With no network the same flag picks the screen: the no-internet screen the first
            // time, then the splash screen.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sharedPreferences.getBoolean("firstCheck", true);
            if (isFirstCheck) {
              startActivity(new Intent(MobileActivity.this, NoInternetActivity.class));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                startActivity(new Intent(MobileActivity.this, SplashActivity.class));
            }
        }
    }

    /**
     * The back arrow closes this screen and returns to whatever opened it.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Login with Mobile");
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
}
