/*
 * Hosts a bottom navigation bar that swaps three fragments in one frame, starting on the
 * dashboard, and loads the signed-in user's profile to show their ID. getProfile sends the request
 * through PostServiceCall, whose response and error callbacks run after call() starts it. When the
 * request fails or there is no network, the shared "firstCheck" preference decides the route: the
 * first time it opens an error screen and sets the flag to false, and later times it opens the
 * splash screen. Back must be pressed twice to finish the activity.
 */
package com.qualetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.activities.NoInternetActivity;
import com.qualetra.activities.SplashActivity;
import com.qualetra.activities.TechnicalErrorActivity;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.fragment.AccountFragment;
import com.qualetra.fragment.DashBoardFragment;
import com.qualetra.fragment.SearchFragment;
import com.qualetra.model.ProfileItem;
import com.qualetra.model.ProfileResponse;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Counts Back presses for the activity's lifetime and is never reset, so two presses close the
     * screen however far apart they are.
     */
    private int counter = 0;
    TextView txtId;

    String regId;

    /**
     * Reloaded from preferences each time a failure path runs, so it reflects the stored flag
     * rather than in-memory state.
     */
    public boolean isFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        regId = intent.getStringExtra("id");

        txtId = findViewById(R.id.txtId);
        // Expects the stored user to hold at least one details entry, since element 0 is read
        // directly.
        getProfile(PrefUtils.getUser(MainActivity.this).userDetailsArrayList.get(0).getId());

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.action_item1: {
                        fragment = DashBoardFragment.newInstance();
                        break;
                    }
                    case R.id.action_item2: {
                        fragment = SearchFragment.newInstance();
                        break;
                    }
                    case R.id.action_item3: {
                        fragment = AccountFragment.newInstance();
                        break;
                    }
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces whatever fragment the frame holds, and is not added to the back stack,
                // so Back never returns to a previous tab.
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.commit();
                return true;
            }
        });

        // Runs on every onCreate, including after recreation, so the dashboard is shown regardless
        // of any saved state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, DashBoardFragment.newInstance());
        fragmentTransaction.commit();

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as online; whether it is actually connected is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getProfile(String id) {
        // The request body stays empty; the user ID travels only in the query string.
        JSONObject jsonObject = new JSONObject();

        if (isNetworkConnected()) {
            new PostServiceCall(
                    "https://backend.example/mob/get_profile.php?user_id=" + id,
                    jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);

                    Gson gson = new GsonBuilder().create();
                    ProfileResponse profileResponse = gson.fromJson(response, ProfileResponse.class);

                    // isSuccess arrives as a string and is matched against "true" ignoring case.
                    // Any other value, or none, leaves the ID text unchanged.
                    if (profileResponse != null && "true".equalsIgnoreCase(profileResponse.getIsSuccess())) {

                        // Only the first profile item is used, so a success reply is expected to
                        // carry at least one.
                        ProfileItem profileItem = profileResponse.getProfileItems().get(0);
                        txtId.setText("Profism ID:" + profileItem.getId());      //Setting userId

                    }

                }

                @Override
                public void error(String error) {

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The flag defaults to true when never stored, so the first failure opens the
                    // technical error screen and writes false; every later failure goes to the
                    // splash screen.
                    isFirstCheck = settings.getBoolean("firstCheck", true);
                    if (isFirstCheck == true) {

                        Intent intent = new Intent(MainActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();

                    } else {
                        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            // Uses the same "firstCheck" key as the request error path, so once either error
            // screen has been shown, both offline and failed-request cases lead to the splash
            // screen.
            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck == true) {
                startActivity(new Intent(MainActivity.this, NoInternetActivity.class));

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Example: the first press makes counter 1 and shows the toast; the second makes it 2 and
        // finishes the activity.
        counter++;
        if (counter == 2) {
            finish();
        } else {
            Toast.makeText(this, "Press again to close Profism TV", Toast.LENGTH_SHORT).show();
        }

    }
}
