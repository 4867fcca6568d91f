/*
 * Shows the signed-in student's profile and sends edits back to the server. On creation it
 * requests the state list and the stored profile, fills the name, email and mobile fields, and
 * loads the photo with Glide; choosing a state then requests that state's cities. Both spinner
 * lists start with an id "0" placeholder, so a spinner position is also the index into its list
 * when the form is posted. A photo taken with the camera or picked from the gallery is held as a
 * bitmap, and submit posts a multipart form to the update endpoint, with that bitmap as a PNG file
 * part or, without one, the photo value from the profile as text. Each failed or offline request
 * opens an error screen the first time and the splash screen after that, tracked by the
 * "firstCheck" preference.
 */
package com.qualetra.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.adapter.CitySpinnerAdapter;
import com.qualetra.adapter.StateSpinnerAdapter;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.custom.VolleyMultipartRequest;
import com.qualetra.custom.VolleySingleton;
import com.qualetra.model.CityList;
import com.qualetra.model.CityResult;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.ProfileResponse;
import com.qualetra.model.StateList;
import com.qualetra.model.StateResult;
import com.qualetra.model.UpdateStudentProfileList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    CircleImageView imgPic;
    TextView tvSubmit;
    EditText edtName, edtEmail, edtMobile;
    final int TAKE_PICTURE = 1;
    final int ACTIVITY_SELECT_IMAGE = 2;
    private static final String IMAGE_DIRECTORY = "/YourDirectName";
    private Uri fileUri;
    /**
     * Filled from the first profile item in getProfile; static, so the value is shared by every
     * instance of this activity and stays after it finishes.
     */
    public static String email_notification;
    public static String push_notification;
    Spinner spState, spCity;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * Null until the states response arrives; index 0 is the "Choose State" placeholder with id
     * "0", so spState positions index straight into this list.
     */
    private ArrayList<StateResult> stateResultArrayList;
    /**
     * Starts as the placeholder alone and is replaced by each cities response; spCity positions
     * index straight into this list.
     */
    private ArrayList<CityResult> cityResultArrayList;
    CityList cityList;
    StateList stateList;
    /**
     * stateId holds the id of the state last picked in spState and is what viewCity is called
     * with.
     */
    String item,courseId,universityId,stateId;
    /**
     * Photo value from the profile response; Upload1 sends it back unchanged when no new image was
     * picked, and it stays null if the profile never loaded.
     */
    String image = null;

    /**
     * Set by onActivityResult from the camera or gallery; a non-null value makes submit choose
     * Upload over Upload1.
     */
    Bitmap bitmap;
    UpdateStudentProfileList updateStudentProfileList;
    /**
     * Stored user read in onCreate; viewState and viewCity use its first details entry to
     * preselect the saved state and city.
     */
    LoginResponse loginResponse;
    /**
     * Shared by Upload and Upload1; getProfile shows its own local dialog instead.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setToolbar();
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtName = findViewById(R.id.edtName);
        tvSubmit = findViewById(R.id.tvSubmit);
        imgPic = findViewById(R.id.imgPic);
        spState = findViewById(R.id.spState);
        spCity = findViewById(R.id.spCity);
        progressDialog = new ProgressDialog(this);
        // viewState is asynchronous: spState gets its adapter only when the states response
        // arrives.
        viewState();
        // The city spinner gets a placeholder-only list now, so it is not empty before a state is
        // chosen and position 0 maps to id "0" if the form is posted without a city.
        cityResultArrayList = new ArrayList<>();
        cityResultArrayList.add(new CityResult("0", "Choose City"));
        CitySpinnerAdapter citySpinnerAdapter = new CitySpinnerAdapter(ProfileActivity.this, cityResultArrayList);
        spCity.setAdapter(citySpinnerAdapter);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Choose State" placeholder, so no city request is made for id
                // "0". The setSelection call in viewState also lands here, which is how the saved
                // state's cities get loaded.
                if (spState.getSelectedItemPosition() != 0) {
                    Log.e("stateResultArrayList", stateResultArrayList.size() + "");
                    stateId = stateResultArrayList.get(position).getStateId();
                    viewCity(stateId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // If reading the stored user throws, an empty LoginResponse is kept so the field is not
        // null.
        try {
            loginResponse= PrefUtils.getUser(ProfileActivity.this);
        }catch (Exception e){
            loginResponse=new LoginResponse();
        }

        // The profile is fetched by the id of the first entry in the stored user's details list.
        getProfile(PrefUtils.getUser(ProfileActivity.this).getUserDetailsArrayList().get(0).getId());

        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked image is sent as a file part, otherwise the stored photo value is sent back
                if (bitmap != null) {
                    Upload(bitmap);
                } else {
                    Upload1();
                }

            }
        });
    }

    /**
     * Read from the default shared preferences under "firstCheck", defaulting to true; each error
     * or offline path sets the stored value to false after showing its error screen once, and
     * nothing in this class sets it back to true.
     */
    public boolean isFirstCheck;

    /**
     * Sends an empty JSON body with the user id in the query string, shows a blocking dialog until
     * the reply, and fills the form from the first profile item.
     */
    private void getProfile(String id) {
        JSONObject params = new JSONObject();
        if (isNetworkConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(ProfileActivity.this);
            // show() can throw BadTokenException when the activity window is no longer valid; it
            // is swallowed so the request still goes out.
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            progressDialog.setCancelable(false);
            // A transparent window background plus the custom layout means only the progressdialog
            // view is visible, not the default dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progressdialog);
            new PostServiceCall("https://portal.example/mob/get_profile.php" + "?user_id=" + id, params) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    ProfileResponse profileResponse = gson.fromJson(result, ProfileResponse.class);
                    // Fields are filled only when isSuccess equals "true" ignoring case; any other
                    // value leaves the form empty, with the dialog already dismissed.
                    if (profileResponse.getIsSuccess().equalsIgnoreCase("true")) {
                        edtMobile.setText(profileResponse.getProfileItems().get(0).getMobile());
                        edtEmail.setText(profileResponse.getProfileItems().get(0).getEmail());
                        edtName.setText(profileResponse.getProfileItems().get(0).getFirst_name());
                        push_notification = profileResponse.getProfileItems().get(0).getPush_notification();
                        email_notification = profileResponse.getProfileItems().get(0).getEmail_notification();
                        // Kept so Upload1 can post the current photo back when the user did not
                        // pick a new one.
                        image = profileResponse.getProfileItems().get(0).getPhoto();
                        // A null photo falls back to the bundled profile1 drawable;
                        // thumbnail(0.1f) first shows a version at 10% of the full size while the
                        // full image loads.
                        if (profileResponse.getProfileItems().get(0).getPhoto() != null) {
                            Glide.with(ProfileActivity.this).load(profileResponse.getProfileItems().get(0).getPhoto()).thumbnail(0.1f).into(imgPic);
                        } else {
                            Glide.with(ProfileActivity.this).load(R.drawable.profile1).thumbnail(0.1f).into(imgPic);
                        }
                    }
                }

                @Override
                public void error(String result) {
                    try {
                        // Dismissed only if still showing; any exception from dismissing is
                        // ignored so the navigation below still runs.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // The first failure opens TechnicalErrorActivity and stores false; every later
                    // failure opens SplashActivity instead.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = preferences.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(ProfileActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            // No active network: the same first-time rule applies, with NoInternetActivity as the
            // first screen.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = preferences.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent intent = new Intent(ProfileActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Posts the form fields without a file part; the photo field carries the image value from the
     * profile.
     */
    private void Upload1() {
        progressDialog.show();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://portal.example/mob/update_student_details.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body bytes are decoded with the platform default charset.
                        String resultResponse = new String(response.data);
                        JSONObject result = null;

                        try {
                            // Parsing into JSONObject first is what rejects a non-JSON body: it
                            // throws JSONException and the user sees "Unknown error".
                            result = new JSONObject(resultResponse);
                            Gson gs = new GsonBuilder().create();
                            LoginResponse loginResponse = gs.fromJson(String.valueOf(result), LoginResponse.class);
                            progressDialog.dismiss();
                            // On success the server message is shown and SuccessActivity is
                            // opened; this activity stays on the back stack.
                            if (loginResponse.getIsSuccess().equalsIgnoreCase("true")) {
                                Toast.makeText(ProfileActivity.this, loginResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ProfileActivity.this, SuccessActivity.class);
                                startActivity(intent);
                            }
                            // This toast runs whatever isSuccess holds, so on success the message
                            // is shown a second time.
                            Toast.makeText(ProfileActivity.this, loginResponse.getMessage() + "", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Unknown error", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null networkResponse means no HTTP reply came back; the error class
                        // then picks the message, compared by exact class.
                        NetworkResponse response = error.networkResponse;
                        String errorMsg = "Unknown error";
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMsg = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                            }
                        } else {
                            // The body must hold both "status" and "message"; if either is
                            // missing, or the body is not JSON, errorMsg stays "Unknown error"
                            // whatever the status code.
                            String result = new String(response.data);
                            try {
                                JSONObject jb = new JSONObject(result);
                                String status = jb.getString("status");
                                String message2 = jb.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message2);

                                // Example: a 401 with body {"status":"0","message":"Session
                                // expired"} gives "Session expired Please login again"; codes not
                                // listed here, such as 403, keep "Unknown error".
                                if (response.statusCode == 404) {
                                    errorMsg = "Resource not found";
                                } else if (response.statusCode == 401) {
                                    errorMsg = message2 + " Please login again";
                                } else if (response.statusCode == 400) {
                                    errorMsg = message2 + " Check your inputs";
                                } else if (response.statusCode == 500) {
                                    errorMsg = message2 + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                            }
                        }

                        Log.i("Error", errorMsg);
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", PrefUtils.getUser(ProfileActivity.this).getUserDetailsArrayList().get(0).getId());
                params.put("state", stateResultArrayList.get(spState.getSelectedItemPosition()).getStateId());
                params.put("city", cityResultArrayList.get(spCity.getSelectedItemPosition()).getCityId());
                params.put("firstname", edtName.getText().toString());
                // Null if the profile response never succeeded.
                params.put("photo", image);
                return params;
            }
        };
        //adding the request to volley
        VolleySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Requests all states with an empty body and rebuilds the state list with the placeholder in
     * front.
     */
    private void viewState() {
        JSONObject params = new JSONObject();
        if (isNetworkConnected()) {
            new PostServiceCall("https://portal.example/mob/states.php", params) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    Gson gson = new GsonBuilder().create();
                    stateList = gson.fromJson(result, StateList.class);
                    if (stateList.getIsSuccess().equalsIgnoreCase("true")) {
                        stateResultArrayList = new ArrayList<>();
                        // The placeholder takes index 0 so server entries start at position 1,
                        // which the listener in onCreate relies on to skip position 0.
                        stateResultArrayList.add(new StateResult("0", "Choose State"));
                        stateResultArrayList.addAll(stateList.getStateResultArrayList());
                        StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(ProfileActivity.this, stateResultArrayList);
                        spState.setAdapter(stateSpinnerAdapter);
                        Log.e("state size", stateResultArrayList.size() + "");
                        for (int i = 0; i < stateResultArrayList.size(); i++) {
                            // Ids are compared trimmed and ignoring case; if several match, the
                            // last match is the one left selected.
                            if (stateResultArrayList.get(i).getStateId().trim().equalsIgnoreCase(loginResponse.getUserDetailsArrayList().get(0).getStateId().trim())) {
                                spState.setSelection(i);
                            }
                        }
                    }
                }

                @Override
                public void error(String result) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = preferences.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(ProfileActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = preferences.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent intent = new Intent(ProfileActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Posts {"state": stateId} and rebuilds the city list for that state, preselecting the user's
     * saved city.
     */
    private void viewCity(String stateId) {
        JSONObject params = new JSONObject();
        if (isNetworkConnected()) {
            try {
                // put only throws for a null key or a non-finite number, so the empty catch is not
                // reached with a string value.
                params.put("state", stateId);
                Log.e("request", params.toString());

            } catch (JSONException e) {
            }
            new PostServiceCall("https://portal.example/mob/cities.php", params) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    Gson gson = new GsonBuilder().create();
                    cityList = gson.fromJson(result, CityList.class);
                    // This assignment is replaced in both branches below, so the list always ends
                    // with the placeholder at index 0.
                    cityResultArrayList = cityList.cityResultArrayList;
                    if (cityList.getIsSuccess().equalsIgnoreCase("true")) {
                        cityResultArrayList = new ArrayList<>();
                        cityResultArrayList.add(new CityResult("0", "Choose City"));
                        cityResultArrayList.addAll(cityList.getCityResultArrayList());
                        CitySpinnerAdapter citySpinnerAdapter = new CitySpinnerAdapter(ProfileActivity.this, cityResultArrayList);
                        spCity.setAdapter(citySpinnerAdapter);
                        for (int i = 0; i < cityResultArrayList.size(); i++) {
                            // Unlike the state match, city ids are not trimmed before comparing;
                            // the last match wins.
                            if (cityResultArrayList.get(i).getCityId().equalsIgnoreCase(loginResponse.getUserDetailsArrayList().get(0).getCityId())) {
                                spCity.setSelection(i);
                            }
                        }

                    } else {
                        // no cities for this state: only the placeholder, in the list and the spinner alike
                        cityResultArrayList = new ArrayList<>();
                        cityResultArrayList.add(new CityResult("0", "Choose City"));
                        spCity.setAdapter(new CitySpinnerAdapter(ProfileActivity.this, cityResultArrayList));
                    }
                }

                // Same first-time rule as getProfile: TechnicalErrorActivity once, then
                // SplashActivity.
                @Override
                public void error(String result) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = preferences.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(ProfileActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = preferences.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent intent = new Intent(ProfileActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ProfileActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks for the camera permission when it is missing but shows the chooser at once, without
     * waiting for the permission result.
     */
    private void selectImage() {

        if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so changing a label here needs the same
                // change in these checks.
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // The camera uses request code 100, the same value as the permission request;
                    // onActivityResult tells them apart only because this one arrives there.
                    startActivityForResult(takePicture, MY_CAMERA_REQUEST_CODE);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // Gallery picks use request code 200, which onActivityResult checks for
                    // explicitly.
                    startActivityForResult(pickPhoto, 200);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    Uri uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == MY_CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }

            // The camera returns a small preview bitmap in the "data" extra rather than a
            // full-size file.
            bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
            imgPic.setImageBitmap(bitmap);
            Toast.makeText(getApplicationContext(), "Image Saved!", Toast.LENGTH_SHORT).show();
        }
        else if (requestCode == 200 && resultCode == RESULT_OK && imageReturnedIntent != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            if (imageReturnedIntent != null) {
                Uri selectedImage = imageReturnedIntent.getData();
                try {
                    // Decodes the full image behind the returned Uri; on IOException the stack
                    // trace is printed and bitmap is left unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    imgPic.setImageBitmap(bitmap);
                    Toast.makeText(getApplicationContext(), "Image Saved!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the layout has no toolbar nothing is set up; otherwise the back arrow finishes this
     * activity.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Profile");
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

    /**
     * Only checks that an active network exists; a network with no working route still counts as
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Same request and response handling as Upload1, but the photo travels as a PNG file part
     * instead of a text field; the parameter shadows the field of the same name.
     */
    private void Upload(final Bitmap bitmap) {
        progressDialog.show();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://portal.example/mob/update_student_details.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        JSONObject result = null;

                        try {
                            result = new JSONObject(resultResponse);
                            Gson gs = new GsonBuilder().create();
                            LoginResponse loginResponse = gs.fromJson(String.valueOf(result), LoginResponse.class);
                            progressDialog.dismiss();
                            if (loginResponse.getIsSuccess().equalsIgnoreCase("true")) {
                                Toast.makeText(ProfileActivity.this, loginResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ProfileActivity.this, SuccessActivity.class);
                                startActivity(intent);
                            }
                            Toast.makeText(ProfileActivity.this, loginResponse.getMessage() + "", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Unknown error", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        String errorMsg = "Unknown error";
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMsg = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                            }
                        } else {
                            String result = new String(response.data);
                            try {
                                JSONObject jb = new JSONObject(result);
                                String status = jb.getString("status");
                                String message2 = jb.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message2);

                                if (response.statusCode == 404) {
                                    errorMsg = "Resource not found";
                                } else if (response.statusCode == 401) {
                                    errorMsg = message2 + " Please login again";
                                } else if (response.statusCode == 400) {
                                    errorMsg = message2 + " Check your inputs";
                                } else if (response.statusCode == 500) {
                                    errorMsg = message2 + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                            }
                        }

                        Log.i("Error", errorMsg);
                        error.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // the current time is used as the uploaded file name
                long name = System.currentTimeMillis();
                params.put("photo", new DataPart(name + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // No "photo" text field here, since getByteData already adds the photo as a file
                // part.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", PrefUtils.getUser(ProfileActivity.this).getUserDetailsArrayList().get(0).getId());
                params.put("state", stateResultArrayList.get(spState.getSelectedItemPosition()).getStateId());
                params.put("city", cityResultArrayList.get(spCity.getSelectedItemPosition()).getCityId());
                params.put("firstname", edtName.getText().toString());
                return params;
            }
        };
        //adding the request to volley
        VolleySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Encodes the whole bitmap as PNG in memory; PNG is lossless, so the quality value 80 has no
     * effect on the output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

}
