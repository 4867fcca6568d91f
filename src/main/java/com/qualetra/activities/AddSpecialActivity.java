/*
 * Lets a signed-in user edit their study details, then posts them to the server: university,
 * college, course and specialization come from four spinners, and the projects and work come from
 * free-text fields. On start the saved user from PrefUtils fills the text fields and supplies the
 * ids used to preselect each spinner. Universities and courses are fetched at once. Picking a
 * university fetches its colleges and picking a course fetches its specializations, and each reply
 * rebuilds its spinner with a prompt entry at index 0. Submit refuses any spinner left at index 0,
 * then Upload sends the ids and texts and opens a success screen when the server reports success.
 */
package com.qualetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualetra.R;
import com.qualetra.adapter.CollegeSpinnerAdapter;
import com.qualetra.adapter.CourseSpinnerAdapter;
import com.qualetra.adapter.SpecializationSpinnerAdapter;
import com.qualetra.adapter.UniversitySpinnerAdapter;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.CityList;
import com.qualetra.model.CityResult;
import com.qualetra.model.CollegeList;
import com.qualetra.model.Collegeresult;
import com.qualetra.model.CourseList;
import com.qualetra.model.CourseResult;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.SpecializationList;
import com.qualetra.model.SpecializationResult;
import com.qualetra.model.StateList;
import com.qualetra.model.StateResult;
import com.qualetra.model.UniversityList;
import com.qualetra.model.UniversityResult;
import com.qualetra.model.UpdateStudentProfileList;
import com.qualetra.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSpecialActivity extends AppCompatActivity {
    /**
     * Copy of the "firstCheck" preference read by getSpecialization's failure paths; it reads true
     * until one error or offline screen has been shown.
     */
    public boolean isFirstCheck;
    SpecializationList specializationList;
    UniversityList universityList;
    CollegeList collegeList;
    CourseList courseList;
    CityList cityList;
    StateList stateList;
    String path;
    Uri uri;
    ProgressDialog progressDialog;
    TextView tvSubmit;
    Spinner spUniversity, spCollege, spCourse, spSpecialization, spState, spCity;
    EditText edtJobDescription, edtBusinessDescription, edtExamScores, edtSchoolProject,
            edtCollegeProject1, edtCollegeProject2, edtOtherProject, edtFreelancerWork, edtStartupIdea,
            edtAdharcardNo, edtPanNo, edtPassportNo;
    public List<UserDetails> userDetailsList;
    /**
     * Saved user read in initView. The first entry of its user-details list fills the text fields
     * and holds the saved university, college, course and specialization ids that each fetch tries
     * to preselect.
     */
    LoginResponse loginResponse;
    UpdateStudentProfileList updateStudentProfileList;

    private ArrayList<StateResult> stateResultArrayList;
    /**
     * Once a fetch succeeds, each of these lists holds a prompt entry with id "0" at index 0
     * followed by the server's entries. The spinner's adapter is built from the same list, so a
     * spinner position is also an index into its list.
     */
    private List<UniversityResult> universityResultList;
    private ArrayList<CityResult> cityResultArrayList;
    private List<Collegeresult> collegeresultList;
    private List<CourseResult> courseResultList;
    private List<SpecializationResult> specializationResultList;
    /**
     * universityId and courseId hold the id last picked in their spinner; they are handed to
     * getCollege and getSpecialization.
     */
    String universityId, stateId, courseId, item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setToolbar and initView, since both look up views with
        // findViewById, which finds nothing before a layout exists.
        setContentView(R.layout.activity_add_special);
        setToolbar();
        initView();
    }

    /**
     * Installs the layout's toolbar as the action bar, with a back arrow that only finishes this
     * activity; if the layout has no toolbar, nothing is set up.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Add Specialization");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddSpecialActivity.this.finish();
                }
            });
        }
    }

    /**
     * Binds the views, fills the text fields from the saved user, starts the university and course
     * fetches, and wires the two parent spinners and the submit button. Every prefill reads entry
     * 0 of the saved user's details, so that list needs at least one entry.
     */
    private void initView() {
        edtJobDescription = findViewById(R.id.edtJobDescription);
        edtBusinessDescription = findViewById(R.id.edtBusinessDescription);
        // Exam scores are bound but not prefilled below, yet their text is still sent as "score"
        // by Upload.
        edtExamScores = findViewById(R.id.edtExamScores);
        edtSchoolProject = findViewById(R.id.edtSchoolProject);
        edtCollegeProject1 = findViewById(R.id.edtCollegeProject1);
        edtCollegeProject2 = findViewById(R.id.edtCollegeProject2);
        edtOtherProject = findViewById(R.id.edtOtherProject);
        edtFreelancerWork = findViewById(R.id.edtFreelancerWork);
        edtStartupIdea = findViewById(R.id.edtStartupIdea);


        spUniversity = findViewById(R.id.spUniversity);
        spCollege = findViewById(R.id.spCollege);
        spUniversity = findViewById(R.id.spUniversity);
        spCollege = findViewById(R.id.spCollege);
        spCourse = findViewById(R.id.spCourse);
        spSpecialization = findViewById(R.id.spSpecialization);

        tvSubmit = findViewById(R.id.tvSubmit);

        // If reading the saved user throws, a freshly built LoginResponse takes its place.
        try {
            loginResponse = PrefUtils.getUser(AddSpecialActivity.this);
        } catch (Exception e) {
            loginResponse = new LoginResponse();
        }
        edtJobDescription.setText(loginResponse.getUserDetailsArrayList().get(0).getJobDescription());
        edtBusinessDescription.setText(loginResponse.getUserDetailsArrayList().get(0).getBusinessDescription());
        edtSchoolProject.setText(loginResponse.getUserDetailsArrayList().get(0).getSchoolProject());
        edtCollegeProject1.setText(loginResponse.getUserDetailsArrayList().get(0).getCollegeProject1());
        edtCollegeProject2.setText(loginResponse.getUserDetailsArrayList().get(0).getCollegeProject2());
        edtOtherProject.setText(loginResponse.getUserDetailsArrayList().get(0).getOtherProject());
        edtFreelancerWork.setText(loginResponse.getUserDetailsArrayList().get(0).getFreelanceWork());
        edtStartupIdea.setText(loginResponse.getUserDetailsArrayList().get(0).getStartupIdea());

        // Until a university is picked, the college spinner holds only its "Choose College" entry,
        // so its position stays 0 and submit is refused.
        getUniversity();
        collegeresultList = new ArrayList<>();
        collegeresultList.add(new Collegeresult("0", "Choose College"));
        CollegeSpinnerAdapter collegeSpinnerAdapter = new CollegeSpinnerAdapter(AddSpecialActivity.this, collegeresultList);
        spCollege.setAdapter(collegeSpinnerAdapter);
        spUniversity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and fetches nothing. Any other position indexes
                // universityResultList directly: with three universities from the server the list
                // has four entries, and position 2 yields the second university's id. Spinners
                // also report their first selection when laid out, and this guard keeps that from
                // starting a fetch.
                if (spUniversity.getSelectedItemPosition() != 0) {
                    Log.e("universityResultList", "" + universityResultList.size());
                    universityId = universityResultList.get(position).getUniId();
                    getCollege(universityId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern for the course and specialization pair: courses load now, and the
        // specialization spinner shows only its prompt until a course is picked.
        getCourse();
        specializationResultList = new ArrayList<>();
        specializationResultList.add(new SpecializationResult("0", "Choose Specialization"));

        SpecializationSpinnerAdapter specializationSpinnerAdapter = new SpecializationSpinnerAdapter(AddSpecialActivity.this, specializationResultList);
        spSpecialization.setAdapter(specializationSpinnerAdapter);
        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with universities, position 0 is skipped and any other position gives the
                // course id that getSpecialization sends as "course".
                if (spCourse.getSelectedItemPosition() != 0) {
                    Log.e("courseResultList", "" + courseResultList.size());
                    courseId = courseResultList.get(position).getCourseId();
                    getSpecialization(courseId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinners are checked in the order university, college, course, specialization,
                // and only the first one still at its prompt is reported. For example, with a
                // university chosen but the college at position 0, the toast asks for a college
                // and nothing is sent.
                if (spUniversity.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddSpecialActivity.this, "Choose university from list", Toast.LENGTH_SHORT).show();
                } else if (spCollege.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddSpecialActivity.this, "Choose college from list", Toast.LENGTH_SHORT).show();
                } else if (spCourse.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddSpecialActivity.this, "Choose course from list", Toast.LENGTH_SHORT).show();
                } else if (spSpecialization.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddSpecialActivity.this, "Choose specialisation from list", Toast.LENGTH_SHORT).show();
                } else {
                    Upload();
                }


            }
        });
    }

    /**
     * Builds the update request from the four selected ids and the text fields and posts it;
     * offline it opens NoInternetActivity instead. Ids are read by spinner position from the same
     * lists the adapters were built on, so each list must still match its spinner.
     */
    private void Upload() {
        // Reads the saved user afresh for user_id; this local hides the field of the same name.
        LoginResponse loginResponse = PrefUtils.getUser(AddSpecialActivity.this);
        JSONObject jsonObject = new JSONObject();
        if (isNetworkConnected()) {
            final ProgressDialog finalProgressDialog = new ProgressDialog(AddSpecialActivity.this);
            // show can throw BadTokenException when the activity's window is no longer valid; it
            // is swallowed so the request still goes out.
            try {
                finalProgressDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
            finalProgressDialog.setCancelable(false);
            // The window background is made transparent so only the custom progress layout set
            // next is visible.
            finalProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            finalProgressDialog.setContentView(R.layout.progressdialog);

            // Submit only calls Upload when every spinner is past its prompt, so none of these ids
            // comes from index 0. A JSONException is only printed, and the fields added before it
            // are still sent.
            try {
                jsonObject.put("user_id", loginResponse.getUserDetailsArrayList().get(0).getId());
                jsonObject.put("university", universityResultList.get(spUniversity.getSelectedItemPosition()).getUniId());
                jsonObject.put("college", collegeresultList.get(spCollege.getSelectedItemPosition()).getClgId());
                jsonObject.put("course", courseResultList.get(spCourse.getSelectedItemPosition()).getCourseId());
                jsonObject.put("specialization", specializationResultList.get(spSpecialization.getSelectedItemPosition()).getSpecialId());
                jsonObject.put("job_desc", edtJobDescription.getText().toString());
                jsonObject.put("bus_desc", edtBusinessDescription.getText().toString());
                jsonObject.put("score", edtExamScores.getText().toString());
                jsonObject.put("school_project", edtSchoolProject.getText().toString());
                jsonObject.put("college_project_1", edtCollegeProject1.getText().toString());
                jsonObject.put("college_project_2", edtCollegeProject2.getText().toString());
                jsonObject.put("other_project", edtOtherProject.getText().toString());
                jsonObject.put("freelancer", edtFreelancerWork.getText().toString());
                jsonObject.put("startup", edtStartupIdea.getText().toString());
                Log.e("request", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PostServiceCall call = new PostServiceCall("https://portal.example/mob/update_stud_details.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    // The dialog is closed before parsing, whatever the reply turns out to hold.
                    finalProgressDialog.dismiss();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    UpdateStudentProfileList updateStudentProfileList = null;
                    try {
                        // A JsonSyntaxException leaves the result null, which the check below
                        // turns into a call to error.
                        updateStudentProfileList = gson.fromJson(response, UpdateStudentProfileList.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // an empty or unreadable reply is handled as a failed upload
                    if (updateStudentProfileList == null || updateStudentProfileList.getIsSuccess() == null) {
                        error(response);
                        return;
                    }

                    // isSuccess is compared as text, ignoring case. On success the server's
                    // message is shown and SuccessActivity opens; this activity is not finished,
                    // so it stays beneath it.
                    if (updateStudentProfileList.getIsSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(AddSpecialActivity.this, "" + updateStudentProfileList.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddSpecialActivity.this, SuccessActivity.class);
                        startActivity(intent);
                    } else {
                        finalProgressDialog.dismiss();
                        Toast.makeText(AddSpecialActivity.this, "" + updateStudentProfileList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String message) {
                    // Called directly from response for unreadable replies. It only closes the
                    // dialog when it is still showing and swallows any exception the dismiss
                    // raises.
                    try {
                        if (finalProgressDialog != null && finalProgressDialog.isShowing()) {
                            finalProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                    }
                }
            };
            call.call();
        } else {

            // Without a network, no request is built or sent.
            Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Treats the device as online whenever an active network exists, without asking whether that
     * network is actually connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Fetches all universities with an empty request body and, on success, rebuilds the university
     * spinner. Offline or on an unsuccessful reply, the spinner is left as it was.
     */
    private void getUniversity() {
        JSONObject jsonObject = new JSONObject();

        if (isNetworkConnected()) {

            PostServiceCall call = new PostServiceCall("https://portal.example/mob/get_university.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    universityList = gson.fromJson(response, UniversityList.class);
                    universityResultList = universityList.getUniversityResultList();


                    if (universityList.getIsSuccess().equalsIgnoreCase("true")) {
                        // A new list is built rather than inserting into the server's list, with
                        // the "0" prompt first, so spinner position i and list index i name the
                        // same university.
                        universityResultList = new ArrayList<>();
                        universityResultList.add(new UniversityResult("0", "Choose University"));
                        universityResultList.addAll(universityList.getUniversityResultList());

                        UniversitySpinnerAdapter universitySpinnerAdapter = new UniversitySpinnerAdapter(AddSpecialActivity.this, universityResultList);
                        spUniversity.setAdapter(universitySpinnerAdapter);
                        // preselect the user's saved university
                        for (int i = 0; i < universityResultList.size(); i++) {
                            // Ids are compared ignoring case, and if several entries share the
                            // saved id, the last one wins. Selecting a non-zero position fires the
                            // university listener, which then fetches that university's colleges.
                            if (universityResultList.get(i).getUniId().equalsIgnoreCase
                                    (loginResponse.getUserDetailsArrayList().get(0).getUniversityId())) {

                                spUniversity.setSelection(i);
                            }
                        }
                    }
                }

                @Override
                public void error(String message) {

                }
            };
            call.call();
        }
    }


    /**
     * Fetches the colleges of one university, sent as "uni", and rebuilds the college spinner. On
     * an unsuccessful reply the spinner is reset so a college from the previously picked
     * university cannot be submitted. Offline it does nothing.
     */
    private void getCollege(String universityId) {
        JSONObject jsonObject = new JSONObject();
        if (isNetworkConnected()) {
            try {
                jsonObject.put("uni", universityId);
                Log.e("request", jsonObject.toString());
            } catch (JSONException e) {
            }
            PostServiceCall call = new PostServiceCall("https://portal.example/mob/get_college.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    collegeList = gson.fromJson(response, CollegeList.class);
                    collegeresultList = collegeList.getCollegeresultList();

                    if (collegeList.getIsSuccess().equalsIgnoreCase("true")) {
                        collegeresultList = new ArrayList<>();
                        collegeresultList.add(new Collegeresult("0", "Choose College"));
                        collegeresultList.addAll(collegeList.getCollegeresultList());

                        // A new adapter starts at position 0, so if the saved college is not among
                        // this university's colleges the spinner stays on its prompt.
                        CollegeSpinnerAdapter collegeSpinnerAdapter = new CollegeSpinnerAdapter(AddSpecialActivity.this, collegeresultList);
                        spCollege.setAdapter(collegeSpinnerAdapter);
                        for (int i = 0; i < collegeresultList.size(); i++) {
                            // Preselects the saved college the same way as universities, so a
                            // saved user's chain from university to college restores itself
                            // without any taps.
                            if (collegeresultList.get(i).getClgId().equalsIgnoreCase
                                    (loginResponse.getUserDetailsArrayList().get(0).getCollegeid())) {
                                spCollege.setSelection(i);

                            }
                        }
                    } else {
                        // no colleges for this university: only the placeholder, in the list and the spinner alike
                        collegeresultList = new ArrayList<>();
                        collegeresultList.add(new Collegeresult("0", "Choose College"));
                        spCollege.setAdapter(new CollegeSpinnerAdapter(AddSpecialActivity.this, collegeresultList));
                    }
                }

                @Override
                public void error(String message) {
                }
            };
            call.call();
        }
    }

    /**
     * Loads all courses with an empty body. Unlike the college and specialization fetches, it has
     * no branch for an unsuccessful reply, so the course spinner then keeps what it showed before.
     */
    private void getCourse() {
        JSONObject jsonObject = new JSONObject();

        if (isNetworkConnected()) {
            PostServiceCall call = new PostServiceCall("https://portal.example/mob/get_course.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    courseList = gson.fromJson(response, CourseList.class);
                    courseResultList = courseList.getCourseResultList();


                    if (courseList.getIsSuccess().equalsIgnoreCase("true")) {
                        courseResultList = new ArrayList<>();
                        courseResultList.add(new CourseResult("0", "Choose Course"));
                        courseResultList.addAll(courseList.getCourseResultList());

                        CourseSpinnerAdapter courseSpinnerAdapter = new CourseSpinnerAdapter(AddSpecialActivity.this, courseResultList);
                        spCourse.setAdapter(courseSpinnerAdapter);
                        // Selecting the saved course fires the course listener, which fetches that
                        // course's specializations.
                        for (int i = 0; i < courseResultList.size(); i++) {
                            if (courseResultList.get(i).getCourseId().equalsIgnoreCase
                                    (loginResponse.getUserDetailsArrayList().get(0).getCourseId())) {
                                spCourse.setSelection(i);
                            }
                        }

                    }
                }

                @Override
                public void error(String message) {


                }
            };
            call.call();
        }
    }

    /**
     * Fetches the specializations of one course and rebuilds that spinner, preselecting the saved
     * one. It is the only fetch here that reacts to a failed call or to having no network, in both
     * cases using the shared "firstCheck" preference.
     */
    private void getSpecialization(String courseId) {
        JSONObject jsonObject = new JSONObject();
        if (isNetworkConnected()) {
            try {
                jsonObject.put("course", courseId);
                Log.e("request", jsonObject.toString());
            } catch (JSONException e) {
            }
            PostServiceCall call = new PostServiceCall("https://portal.example/mob/get_specialization.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    specializationList = gson.fromJson(response, SpecializationList.class);
                    specializationResultList = specializationList.getSpecializationResultList();

                    if (specializationList.getIsSuccess().equalsIgnoreCase("true")) {
                        specializationResultList = new ArrayList<>();
                        specializationResultList.add(new SpecializationResult("0", "Choose Specialization"));
                        specializationResultList.addAll(specializationList.getSpecializationResultList());

                        // As elsewhere, the adapter and specializationResultList are the same
                        // list, so Upload's position lookup reads the entry the user sees.
                        SpecializationSpinnerAdapter specializationSpinnerAdapter = new SpecializationSpinnerAdapter(AddSpecialActivity.this, specializationResultList);
                        spSpecialization.setAdapter(specializationSpinnerAdapter);
                        for (int i = 0; i < specializationResultList.size(); i++) {
                            if (specializationResultList.get(i).getSpecialId().equalsIgnoreCase
                                    (loginResponse.getUserDetailsArrayList().get(0).getSpecialId())) {
                                spSpecialization.setSelection(i);

                            }
                        }
                    } else {
                        // no specializations for this course: only the placeholder, in the list and the spinner alike
                        specializationResultList = new ArrayList<>();
                        specializationResultList.add(new SpecializationResult("0", "Choose Specialization"));
                        spSpecialization.setAdapter(new SpecializationSpinnerAdapter(AddSpecialActivity.this, specializationResultList));
                    }

                }

                @Override
                public void error(String message) {
                    // first failure shows the error screen, later ones restart from the splash screen
                    SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // The flag reads true while it has never been stored, and this file only ever
                    // writes false to it. So after one error or offline screen, every later
                    // failure goes to SplashActivity.
                    isFirstCheck = getPrefs.getBoolean("firstCheck", true);
                    if (isFirstCheck) {
                        Intent intent = new Intent(getApplicationContext(), TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = getPrefs.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        startActivity(intent);
                    }
                }
            };
            call.call();
        }
        else {
            // Offline handling mirrors the error callback and shares the same flag: one failure of
            // either kind uses up the single visit to NoInternetActivity or
            // TechnicalErrorActivity.
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = getPrefs.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = getPrefs.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
            }
        }
    }
}
