/*
 * Lets a signed-in user set a new password: the submit button checks both fields, then
 * doPostNetworkOperation posts the user id and new password while a blocking progress dialog is
 * shown. The reply decides between opening SuccessActivity and showing the server's message, and
 * an unreadable reply is passed to the same error path as a failed call. Offline and error cases
 * share the firstCheck preference: the first such case opens NoInternetActivity or
 * TechnicalErrorActivity and clears the flag, and later ones open SplashActivity.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.google.gson.JsonSyntaxException;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.SubmitResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText edtPassword, edtConfirmPwd;
    TextView tvSubmit;
    ProgressDialog progressDialog;
    public boolean isFirstCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setToolbar();

        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd);
        tvSubmit = findViewById(R.id.tvSubmit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on trimmed text, so a password of only spaces is rejected,
                // but the match check and the request use the untrimmed text, so "abc " and "abc"
                // do not match.
                if (edtPassword.getText().toString().trim().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Add Your New Password", Toast.LENGTH_SHORT).show();
                } else if (edtConfirmPwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Add Your Confirm New Password", Toast.LENGTH_SHORT).show();
                } else if (!edtPassword.getText().toString().equals(edtConfirmPwd.getText().toString())) {
                    Toast.makeText(ChangePasswordActivity.this, "New password and confirm password must match.", Toast.LENGTH_SHORT).show();
                } else {
                    doPostNetworkOperation();
                }
            }
        });
    }

    //Check Internet
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void doPostNetworkOperation() {
        JSONObject requestJson = new JSONObject();
        if (isNetworkConnected()) {
            // Created anew on each submit; both callbacks dismiss it before doing anything else.
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);

            try {
                // show() can throw BadTokenException when the activity's window is no longer
                // valid; the exception is swallowed and the setup below still runs.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            // Not cancelable, so the user cannot leave the screen's blocking state until a
            // callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after show() so that the layout ProgressDialog installs during its first show
            // does not replace this custom one.
            progressDialog.setContentView(R.layout.progressdialog);
            try {
                requestJson.put("user_id", PrefUtils.getUser(ChangePasswordActivity.this).getUserDetailsArrayList().get(0).getId());
                requestJson.put("new_password", edtPassword.getText().toString());
            } catch (JSONException ex) {
            }
            new PostServiceCall("https://media-host.example/mob/company_change_password.php", requestJson) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    SubmitResponse submitResponse = null;
                    try {
                        submitResponse = gson.fromJson(response, SubmitResponse.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // an empty or unreadable reply is handled as a failed request
                    if (submitResponse == null || submitResponse.getIsSuccess() == null) {
                        error(response);
                        return;
                    }

                    if (submitResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        // The "" prefix turns a null message into the text "null" instead of
                        // passing null to the toast.
                        Toast.makeText(ChangePasswordActivity.this, "" + submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePasswordActivity.this, SuccessActivity.class);
                        // This activity stays open on the back stack behind SuccessActivity.
                        startActivity(intent);
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, "" + submitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String response) {
                    progressDialog.dismiss();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this.getBaseContext());
                    // Same preference key as the offline branch and the other activities, so one
                    // earlier offline or error case sends this failure straight to SplashActivity.
                    isFirstCheck = preferences.getBoolean("firstCheck", true);

                    if (isFirstCheck) {
                        Intent intent = new Intent(ChangePasswordActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ChangePasswordActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
            isFirstCheck = preferences.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent intent = new Intent(ChangePasswordActivity.this, NoInternetActivity.class);
                startActivity(intent);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ChangePasswordActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no title or back arrow is set.
        if (null != toolbar) {
            toolbar.setTitle("Change Password");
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
