/*
 * Asks the server on start whether the app is in maintenance and routes accordingly.
 * getGlobalCheck posts type "3"; a successful reply with app equal to "0" opens MainActivity and
 * finishes, while any other app value shows the lGlobal block with the server's text. A request
 * error opens TechnicalErrorActivity and no network opens NoInternetActivity; in both cases this
 * screen stays underneath.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.MainActivity;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.model.GlobalTest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTainActivity extends AppCompatActivity {
    LinearLayout lGlobal;
    TextView txtTitle;

    public boolean isFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tain);
        // Views are bound before the request because the response callback writes to lGlobal and
        // txtTitle.
        initView();
        getGlobalCheck();
    }

    private void initView() {
        lGlobal = findViewById(R.id.lGlobal);
        txtTitle = findViewById(R.id.txtTitle);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, reachable server or not.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getGlobalCheck() {
        JSONObject request = new JSONObject();
        try {
            // The request body is built before the connectivity check, so it exists even when it
            // is not sent.
            request.put("type", "3");
        } catch (JSONException e) {
        }
        if (isNetworkConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(MainTainActivity.this);
            try {
                // A BadTokenException from show() is swallowed and the request is still made.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }

            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            new PostServiceCall("https://app-backend.example/mob/app_maintain1.php", request) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    GlobalTest globalTest = gson.fromJson(response, GlobalTest.class);
                    // When isSuccess is false nothing else happens: the dialog is gone and the
                    // screen stays as laid out.
                    if (globalTest.getIsSuccess()) {
                        // Only the exact string "0" lets the app proceed; for example "1" shows
                        // the maintenance text instead.
                        if (globalTest.getApp().equals("0")) {
                            Intent i = new Intent(MainTainActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            lGlobal.setVisibility(View.VISIBLE);
                            txtTitle.setText(globalTest.getTxt());

                        }

                    }

                }

                @Override
                public void error(String error) {
                    progressDialog.dismiss();
                    // This activity is not finished, so back returns to the blank check screen.
                    Intent i = new Intent(MainTainActivity.this, TechnicalErrorActivity.class);
                    startActivity(i);
                }
            }.call();
        } else {
            Intent i = new Intent(MainTainActivity.this, NoInternetActivity.class);
            startActivity(i);
        }
    }
}
