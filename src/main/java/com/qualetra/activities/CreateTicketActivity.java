/*
 * Screen where a signed-in user files a support ticket by choosing a department and a priority and
 * typing a description. On creation it reads the stored user, fetches the department list from the
 * server to fill the first spinner, and fills the priority spinner from a fixed list. The submit
 * button checks all three inputs and only then calls createTicket, which posts them and shows a
 * progress dialog until a reply or error arrives. Both createTicket's error path and its offline
 * path share the "firstCheck" preference, which decides between a one-time error screen and the
 * splash screen.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualetra.R;
import com.qualetra.adapter.DepartmmentSpinnerAdapter;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.DepaetmentResult;
import com.qualetra.model.DepartmenteList;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.StatusResponse;
import com.qualetra.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTicketActivity extends AppCompatActivity {
    Spinner spDepartment, spPriority;
    EditText edtDescription;
    TextView tvSubmit;
    LoginResponse loginResponse;
    DepartmenteList departmenteList;
    /**
     * Filled only after the department request succeeds; index 0 is always the "Choose Department"
     * placeholder, so spinner positions map directly onto this list.
     */
    private ArrayList<DepaetmentResult> depaetmentResultList;
    /**
     * selectedPriority holds the visible text of the priority row, for example "High", and is sent
     * as-is in the request.
     */
    String selectedPriority,departmentId,item;
    ProgressDialog progressDialog;
    /**
     * Copied from the "firstCheck" preference each time an error or offline case is handled.
     */
    public boolean isFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        setToolbar();

        // Read once here to preselect a department; createTicket reads the stored user again
        // instead of reusing this field.
        loginResponse=PrefUtils.getUser(CreateTicketActivity.this);

        spDepartment = findViewById(R.id.spDepartment);
        spPriority = findViewById(R.id.spPriority);
        edtDescription = findViewById(R.id.edtDescription);
        tvSubmit = findViewById(R.id.tvSubmit);

        // The department spinner has no adapter until this request's reply is handled, so the
        // submit checks below rely on the reply having arrived.
        getDepartment();


        spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, so it leaves departmentId unchanged rather
                // than storing the placeholder's id "0".
                if(spDepartment.getSelectedItemPosition()==0){

                }else {
                    Log.e("departmentList", "" +depaetmentResultList.size());
                    // createTicket sends the selected entry's name, not this id.
                    departmentId=depaetmentResultList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Index 0 is a prompt row, and the submit check rejects position 0, so "Choose Priority"
        // is never sent.
        final ArrayList<String> priority = new ArrayList<>();

        priority.add("Choose Priority");
        priority.add("High");
        priority.add("Medium");
        priority.add("Low");
        PrioritySpinnerAdapter priorityAdapter=new PrioritySpinnerAdapter(this, priority);
        spPriority.setAdapter(priorityAdapter);

        spPriority.setAdapter(priorityAdapter);

        // Spinner click listener
        spPriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                selectedPriority = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in this order, so only the first missing input is reported; a
                // description of only spaces passes the length check.
                if(spDepartment.getSelectedItemPosition()==0){
                    Toast.makeText(CreateTicketActivity.this, "Please Select Department", Toast.LENGTH_SHORT).show();
                }else if (spPriority.getSelectedItemPosition()==0){
                    Toast.makeText(CreateTicketActivity.this, "Please Select Priority", Toast.LENGTH_SHORT).show();
                }else if (edtDescription.getText().toString().length()==0){
                    Toast.makeText(CreateTicketActivity.this, "Please Enter Description", Toast.LENGTH_SHORT).show();
                }else {
                    createTicket();
                }
            }
        });
    }

    private void getDepartment() {
        JSONObject jsonObject = new JSONObject();

        String url = "https://support-api.example/mob/list_support_dept.php";
        if(isNetworkConnected()){
            new PostServiceCall(url,jsonObject){

                @Override
                public void response(String response) {
                    Log.e("response",response);

                    // Gson maps the raw reply into the list model; a success flag other than
                    // "true" in any letter case leaves the spinner without an adapter.
                    departmenteList =new GsonBuilder().create().fromJson(response,DepartmenteList.class);
                    if(departmenteList.getIsSuccess().equalsIgnoreCase("true")){
                        depaetmentResultList = new ArrayList<>();

                        // Placeholder prepended so server rows start at index 1, matching the
                        // position-0 checks in the listeners and on submit.
                        DepaetmentResult placeholder = new DepaetmentResult("0","Choose Department");
                        depaetmentResultList.add(placeholder);
                        depaetmentResultList.addAll(departmenteList.getDepaetmentResultList());
                        DepartmmentSpinnerAdapter depaetmentAdapter = new DepartmmentSpinnerAdapter(CreateTicketActivity.this,depaetmentResultList);
                        spDepartment.setAdapter(depaetmentAdapter);

                        Log.e("department size",""+depaetmentResultList.size());

                        // Preselects the department whose id equals the user's state id after
                        // trimming; if several rows match, the last one wins, and with no match
                        // the placeholder stays selected.
                        for (int i = 0; i <depaetmentResultList.size() ; i++) {
                            if(depaetmentResultList.get(i).getId().trim().equalsIgnoreCase(loginResponse.getUserDetailsArrayList().get(0).getStateId().trim())){
                                spDepartment.setSelection(i);
                            }
                        }

                    }



                }

                @Override
                public void error(String error) {

                }
            }.call();
        }

    }

    private void setToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        if (myToolbar != null) {

            myToolbar.setTitle("Create Ticket");
            setSupportActionBar(myToolbar);
            myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            // Runs only inside the null check, after setSupportActionBar, so the action bar exists
            // when it is reached.
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }


    /**
     * Only checks that an active network exists, not that the server is reachable;
     * unreachable-server cases surface through the request's error callback instead.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void createTicket() {
        JSONObject jsonObject = new JSONObject();

        String url = "https://support-api.example/mob/create_ticket.php";
        if(isNetworkConnected()){

            progressDialog = new ProgressDialog(CreateTicketActivity.this);

            try {

                // show can throw BadTokenException when the activity window is no longer valid;
                // the exception is swallowed and the setup below still runs.
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Done after show so the custom layout replaces the default progress content on a
            // transparent background; setCancelable(false) keeps the user from dismissing it.
            progressDialog.setContentView(R.layout.progressdialog);

            LoginResponse loginResponse= PrefUtils.getUser(CreateTicketActivity.this);

            try {
                jsonObject.put("user_id",loginResponse.getUserDetailsArrayList().get(0).getId());
                // The spinner position indexes straight into depaetmentResultList because both
                // share the placeholder at index 0; for example, position 2 sends the name of the
                // second server row.
                jsonObject.put("department",depaetmentResultList.get(spDepartment.getSelectedItemPosition()).getName());
                jsonObject.put("priority",selectedPriority);
                jsonObject.put("description",edtDescription.getText().toString());
                Log.e("request",jsonObject.toString());

            } catch (JSONException e) {

            }


            // The request body is sent even if a put above threw JSONException, in which case it
            // lacks the later fields.
            new PostServiceCall(url,jsonObject){

                @Override
                public void response(String response) {
                    Log.e("response",response);
                    progressDialog.dismiss();
                    StatusResponse statusResponse = null;
                    try {
                        statusResponse =new GsonBuilder().create().fromJson(response,StatusResponse.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // an empty or unreadable reply is handled as a failed request
                    if (statusResponse == null) {
                        error(response);
                        return;
                    }
                    // On success the user moves to SuccessActivity; on failure the server message
                    // is shown and the screen stays open for another try.
                    if(statusResponse.isIsSuccess()){
                        Toast.makeText(CreateTicketActivity.this, ""+statusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(CreateTicketActivity.this,SuccessActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(CreateTicketActivity.this, ""+statusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String error) {
                    // Guarded and wrapped because error can be reached from response or after the
                    // dialog was already dismissed or the window torn down.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    catch (final Exception e) {

                    }
                    Log.e("error",error);


                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The preference defaults to true, so the first failure opens
                    // TechnicalErrorActivity and sets it to false; every later failure goes to
                    // SplashActivity, since nothing in this class sets it back to true.
                    isFirstCheck = settings.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(CreateTicketActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(CreateTicketActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }



                }
            }.call();
        }else {
            // Uses the same "firstCheck" flag as the request error path, so whichever failure
            // happens first uses up the one-time screen; here the first offline attempt opens
            // NoInternetActivity.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent intent = new Intent(CreateTicketActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(CreateTicketActivity.this, SplashActivity.class);
                startActivity(intent);
            }

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Dismissed here so a dialog still showing when the activity is destroyed does not
            // outlive its window.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (final Exception e) {

        }
    }
    /**
     * Backs the priority spinner with the fixed string list; each row is a new TextView built in
     * code, and convertView is never reused.
     */
    public class PrioritySpinnerAdapter extends BaseAdapter implements
            SpinnerAdapter {

        @SuppressWarnings("unused")
        private final Context activity;
        private ArrayList<String> priority;

        public PrioritySpinnerAdapter(Context context, ArrayList<String> priority) {
            super();
            this.priority = priority;
            activity = context;

        }

        @Override
        public int getCount() {
            return priority.size();
        }

        @Override
        public Object getItem(int position) {
            return priority.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the priority strings have no ids of their own.
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView txt = new TextView(CreateTicketActivity.this);

            // setPadding takes pixels and setTextSize defaults to sp, so row spacing varies with
            // screen density while text size follows the user's font scale.
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(14);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(priority.get(position));
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setBackgroundColor(Color.parseColor("#ffffff"));

            return txt;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TextView txt = new TextView(CreateTicketActivity.this);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(14);
            // Only the closed spinner view gets the drop-down arrow at its end; dropdown rows
            // built in getDropDownView have none.
            txt.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            txt.setText(priority.get(i));
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setBackgroundColor(Color.parseColor("#ffffff"));
            return txt;
        }


    }
}
