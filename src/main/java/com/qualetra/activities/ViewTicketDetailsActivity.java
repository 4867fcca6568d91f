/*
 * Loads one ticket from the server and shows it in four text views. onCreate binds the views
 * before calling viewTicketDetails, because the reply callback writes straight into them.
 * viewTicketDetails checks for an active network, then posts {"ticket_id": id} through
 * PostServiceCall. On a successful reply it fills the views from the first ticket. The offline
 * branch and the failed-request callback read and clear the same "firstCheck" preference, so
 * whichever failure comes first decides which screen opens. Nothing in this class sets the flag
 * back to true.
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
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.model.TicketsItem;
import com.qualetra.model.TicketsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one ticket, loaded by the id passed in "ticketId"; its number is the toolbar title.
 */
public class ViewTicketDetailsActivity extends AppCompatActivity {
    TextView tvDepartment, tvPriority, tvStatus, tvDescription;
    /**
     * Holds the "firstCheck" preference as read just before a failure branch picks its screen. It
     * is true when the preference was never written.
     */
    public boolean isFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_ticket_details);
        setToolbar();
        tvDepartment = findViewById(R.id.tvDepartment);
        tvPriority = findViewById(R.id.tvPriority);
        tvStatus = findViewById(R.id.tvStatus);
        tvDescription = findViewById(R.id.tvDescription);
        // Runs after the findViewById calls, since the response callback sets text on these
        // fields.
        viewTicketDetails();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The ticket number comes from the "ticketNum" extra, separate from the "ticketId"
            // used for the request.
            toolbar.setTitle(getIntent().getStringExtra("ticketNum"));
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

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only tests that some network is active, not that the server can be reached.
        // getActiveNetworkInfo returns null when nothing is connected.
        return cm.getActiveNetworkInfo() != null;
    }

    private void viewTicketDetails() {
        JSONObject request = new JSONObject();
        if (isNetworkConnected()) {
            try {
                // getStringExtra gives null when "ticketId" is absent, and JSONObject.put with a
                // null value removes the key, so the body would then be {}.
                request.put("ticket_id", getIntent().getStringExtra("ticketId"));
                Log.e("request", request.toString());
            } catch (JSONException e) {
            }
            // The post runs on a worker thread; response and error are called back on the main
            // thread, so both may update views and start activities directly.
            new PostServiceCall("https://support-api.example/mob/view_ticket_details.php", request) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    TicketsResponse ticketsResponse = new GsonBuilder().create().fromJson(result, TicketsResponse.class);
                    if (ticketsResponse.isIsSuccess()) {
                        // The reply carries a list of tickets, and only the element at index 0 is
                        // displayed.
                        TicketsItem ticket = ticketsResponse.getTickets().get(0);
                        tvDepartment.setText(ticket.getDepartment());
                        tvPriority.setText(ticket.getPriority());
                        tvStatus.setText(ticket.getStatus());
                        tvDescription.setText(ticket.getDescription());
                    }
                }

                @Override
                public void error(String errorMsg) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // First failure shows the error screen, later ones go back to the splash.
                    isFirstCheck = sharedPref.getBoolean("firstCheck", true);

                    if (isFirstCheck) {
                        Intent intent = new Intent(ViewTicketDetailsActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        // apply() writes to disk later, but the in-memory value changes at once. A
                        // second failure right after this one already reads false and goes to
                        // SplashActivity.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ViewTicketDetailsActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();

        } else {
            // Same preference key as the error callback. An offline start after a failed request,
            // or the reverse, skips NoInternetActivity and goes to the splash.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sharedPref.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent intent = new Intent(ViewTicketDetailsActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ViewTicketDetailsActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }
}
