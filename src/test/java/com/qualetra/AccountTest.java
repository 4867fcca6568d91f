/*
 * Robolectric tests for the account tab and the screens it opens, run against the backend server
 * that AppTestCase starts and resets for each test. Each test signs a user in through the backend,
 * launches a screen, and drives it with clicks, typed text and spinner selections. It then checks
 * a toast, the next started screen, or the data the backend stored for that user. Spinner lists
 * load asynchronously, so the helpers wait for requests to settle and rows to arrive before
 * selecting. Failure cases swap every backend reply for a fixed body, or point the app at a closed
 * port, before the action under test.
 */
package com.qualetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.qualetra.activities.AddSpecialActivity;
import com.qualetra.activities.ChangePasswordActivity;
import com.qualetra.activities.NotificationActivity;
import com.qualetra.activities.PrivacyActivity;
import com.qualetra.activities.ProfileActivity;
import com.qualetra.activities.SuccessActivity;
import com.qualetra.activities.Support24Activity;
import com.qualetra.activities.TechnicalErrorActivity;
import com.qualetra.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab and the screens it opens: profile, study details, password, notifications, privacy. */
public class AccountTest extends AppTestCase {

    /** The rows a spinner's drop-down shows. */
    private static List<String> rows(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // The null check on the adapter sits in the loop condition, so a spinner with no adapter
        // yet gives an empty list instead of a NullPointerException.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // Each drop-down row is cast to TextView, so this expects the adapters to use plain
            // text rows.
            out.add(((TextView) spinner.getAdapter().getDropDownView(i, null, spinner)).getText().toString());
        }
        return out;
    }

    /** Picks row i once the loads have settled and the spinner shows more than one row. */
    private void choose(Activity activity, int id, int i) {
        Spinner spinner = activity.findViewById(id);
        // Waiting for requests to stop before counting rows keeps a selection from landing while a
        // load started by an earlier choice is still running.
        settle();
        // More than one row means the list has arrived, because row 0 is the "Choose ..." prompt
        // in every spinner these tests use; passing index 0 is how a test deliberately picks the
        // prompt.
        await(() -> rows(spinner).size() > 1);
        spinner.setSelection(i);
    }

    /** Takes a photo with the camera for the profile. */
    private static void takePhoto(ProfileActivity profile) {
        click(profile, R.id.imgPic);
        // Item 0 of the photo-source dialog is taken as the camera choice, and the next check
        // confirms that a result-returning start followed.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        // Request code 100 is the one the profile screen used for this start; the result below is
        // delivered with the same intent, so it reaches that branch.
        assertEquals(100, camera.requestCode);
        // A 4x4 ARGB bitmap under the "data" extra is returned as the camera's picture, which
        // gives the later upload a non-empty image.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // the permission request and the camera are also in the plain list of starts, ahead of any later one
        shadowOf(profile).clearNextStartedActivities();
    }

    @Test
    public void accountTabRowsOpenTheAccountScreens() throws Exception {
        signIn("9000000001", "asha@mail.example");
        MainActivity main = launch(MainActivity.class);
        // action_item3 switches to the account tab, whose rows appear later; that is why the test
        // waits for tvProfile to exist.
        click(main, R.id.action_item3);
        await(() -> main.findViewById(R.id.tvProfile) != null);
        // ids and screens are parallel arrays: the row at index i must open the screen at index i,
        // so keep both arrays in the same order when adding a row.
        int[] ids = {R.id.tvProfile, R.id.tvStudyDetails, R.id.tvChangePassword, R.id.tvNotification, R.id.tvPrivacy, R.id.tvSupport};
        Class<?>[] screens = {ProfileActivity.class, AddSpecialActivity.class, ChangePasswordActivity.class,
                NotificationActivity.class, PrivacyActivity.class, Support24Activity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // awaitStarted consumes the started intent, so each iteration sees only the start
            // caused by its own click.
            awaitStarted(main, screens[i]);
        }
    }

    @Test
    public void profileShowsTheUserAndSavesNameStateAndCity() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        ProfileActivity profile = launch(ProfileActivity.class);
        TextView name = profile.findViewById(R.id.edtName);
        // The profile reply fills the name asynchronously, so the test waits for it before reading
        // the email and mobile fields.
        await(() -> name.getText().toString().equals("Asha"));
        assertEquals("asha@mail.example", ((TextView) profile.findViewById(R.id.edtEmail)).getText().toString());
        assertEquals("9000000001", ((TextView) profile.findViewById(R.id.edtMobile)).getText().toString());
        // Index 2 is the second real state after the prompt; choosing it starts the city load that
        // is checked below.
        choose(profile, R.id.spState, 2);
        assertEquals(Arrays.asList("Choose State", "Karnataka", "Maharashtra"), rows(profile.findViewById(R.id.spState)));
        Spinner city = profile.findViewById(R.id.spCity);
        // The city spinner refills only after the request for the chosen state returns, so the
        // test waits for the exact rows before picking index 2.
        await(() -> rows(city).equals(Arrays.asList("Choose City", "Mumbai", "Pune")));
        city.setSelection(2);
        type(profile, R.id.edtName, "Asha R");
        click(profile, R.id.tvSubmit);
        awaitStarted(profile, SuccessActivity.class);
        BackendServer.User user = backend.user(id);
        // The backend stores ids as strings; state "2" and city "22" are the ids behind the rows
        // chosen above, next to the edited first name.
        assertEquals(Arrays.asList("Asha R", "2", "22"),
                Arrays.asList(user.details.get("first_name"), user.details.get("stateId"), user.details.get("cityId")));
    }

    @Test
    public void cameraPhotoIsUploadedAsAFilePart() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        ProfileActivity profile = launch(ProfileActivity.class);
        // choose also waits for the profile's loads to settle, so the photo is taken on a fully
        // loaded form.
        choose(profile, R.id.spState, 1);
        takePhoto(profile);
        click(profile, R.id.tvSubmit);
        awaitStarted(profile, SuccessActivity.class);
        // The backend keeps the uploaded bytes, and a non-empty array shows that the image was
        // sent as a file part.
        assertTrue(backend.user(id).photo.length > 0);
        // Reading the profile back over HTTP checks that the stored photo is reported under a URL
        // built from the user id with a png extension.
        String reply = post("get_profile", new JSONObject().put("user_id", id).toString());
        assertEquals("https://portal.example/uploads/" + id + ".png",
                new JSONObject(reply).getJSONArray("profile").getJSONObject(0).getString("photo"));
    }

    @Test
    public void failedCityReplyLeavesNoCityOfTheOldState() throws Exception {
        signIn("9000000001", "asha@mail.example");
        ProfileActivity profile = launch(ProfileActivity.class);
        choose(profile, R.id.spState, 2);
        Spinner city = profile.findViewById(R.id.spCity);
        // Three rows are the prompt plus two cities for the chosen state.
        await(() -> rows(city).size() == 3);
        city.setSelection(2);
        // From here every backend call answers with a failure body, so the city load started by
        // the next state choice fails.
        backendAnswers("{\"isSuccess\":\"false\",\"message\":\"Nothing listed\"}");
        ((Spinner) profile.findViewById(R.id.spState)).setSelection(1);
        // The city spinner must drop back to only its prompt, so that no city of the previous
        // state stays selected and is sent with the new state.
        await(() -> rows(city).equals(Arrays.asList("Choose City")));
    }

    @Test
    public void failedProfileSaveWithOrWithoutAPhotoClosesTheDialogAndSaysSo() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // Two profile screens are kept open, one without a photo and one with a camera photo, so
        // that each failure is tried with and without a file part in the save.
        ProfileActivity plain = launch(ProfileActivity.class);
        choose(plain, R.id.spState, 1);
        ProfileActivity photo = launch(ProfileActivity.class);
        choose(photo, R.id.spState, 1);
        takePhoto(photo);
        // settle lets the photo screen's requests finish before the backend is broken, so only the
        // saves meet the bad replies.
        settle();
        List<ProfileActivity> profiles = Arrays.asList(plain, photo);
        // A body that is not JSON makes the save reply unparseable, and both screens must then
        // show the generic error toast.
        backendAnswers("oops");
        for (ProfileActivity profile : profiles) {
            // Resetting the toast shadow clears the previous screen's message, so awaitToast
            // cannot pass on an old toast.
            ShadowToast.reset();
            click(profile, R.id.tvSubmit);
            awaitToast("Unknown error");
            // The latest dialog, the one the save opened, must no longer be showing once the error
            // is reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // With the host on a closed port the calls fail to connect rather than failing to parse,
        // which is the second failure path checked.
        backendDown();
        for (ProfileActivity profile : profiles) {
            ShadowToast.reset();
            click(profile, R.id.tvSubmit);
            awaitToast("Failed to connect server");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void studyDetailsLoadCollegesAndSpecializationsAndAreSaved() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        AddSpecialActivity study = launch(AddSpecialActivity.class);
        // Choosing a university starts the college load, and choosing a course starts the
        // specialization load; the wait below checks both lists.
        choose(study, R.id.spUniversity, 2);
        choose(study, R.id.spCourse, 1);
        Spinner college = study.findViewById(R.id.spCollege);
        Spinner special = study.findViewById(R.id.spSpecialization);
        // The two lists load independently, so the test waits until both hold their expected rows
        // before selecting.
        await(() -> rows(college).equals(Arrays.asList("Choose College", "Institute of Engineering"))
                && rows(special).equals(Arrays.asList("Choose Specialization", "Computer Science", "Electronics")));
        college.setSelection(1);
        special.setSelection(2);
        type(study, R.id.edtJobDescription, "Intern at a lab");
        type(study, R.id.edtSchoolProject, "Solar cooker");
        click(study, R.id.tvSubmit);
        awaitStarted(study, SuccessActivity.class);
        BackendServer.User user = backend.user(id);
        // Expected ids are strings under the backend's own field names, including lowercase
        // collegeid; their order matches the fields listed in the second Arrays.asList.
        assertEquals(Arrays.asList("2", "21", "1", "12", "Intern at a lab", "Solar cooker"),
                Arrays.asList(user.details.get("universityId"),
                user.details.get("collegeid"), user.details.get("courseId"), user.details.get("specialId"),
                user.details.get("job_description"), user.details.get("school_project")));
    }

    @Test
    public void studyDetailsAskForEachChoiceInOrder() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        AddSpecialActivity study = launch(AddSpecialActivity.class);
        await(() -> rows(study.findViewById(R.id.spUniversity)).size() > 1);
        // Submitting with nothing chosen must stop at the first missing choice; the later submits
        // show that the order is university, college, course, then specialisation.
        click(study, R.id.tvSubmit);
        awaitToast("Choose university from list");
        choose(study, R.id.spUniversity, 1);
        // Index 0 is the prompt row; choose is used here only to wait until the college list has
        // loaded.
        choose(study, R.id.spCollege, 0);
        click(study, R.id.tvSubmit);
        awaitToast("Choose college from list");
        ((Spinner) study.findViewById(R.id.spCollege)).setSelection(1);
        click(study, R.id.tvSubmit);
        awaitToast("Choose course from list");
        choose(study, R.id.spCourse, 1);
        choose(study, R.id.spSpecialization, 0);
        click(study, R.id.tvSubmit);
        awaitToast("Choose specialisation from list");
        // The stored universityId is still empty, which shows that no partial save reached the
        // backend during the refused submits.
        assertEquals("", backend.user(id).details.get("universityId"));
    }

    @Test
    public void failedCollegeOrSpecializationReplyLeavesNoStaleChoice() throws Exception {
        signIn("9000000001", "asha@mail.example");
        AddSpecialActivity study = launch(AddSpecialActivity.class);
        choose(study, R.id.spUniversity, 2);
        choose(study, R.id.spCourse, 1);
        Spinner college = study.findViewById(R.id.spCollege);
        Spinner special = study.findViewById(R.id.spSpecialization);
        // Two college rows and three specialization rows are the prompt plus the entries for this
        // university and course.
        await(() -> rows(college).size() == 2 && rows(special).size() == 3);
        college.setSelection(1);
        special.setSelection(2);
        // Every later reply is a failure, so the loads started by the next two selections come
        // back without entries.
        backendAnswers("{\"isSuccess\":\"false\",\"message\":\"Nothing listed\"}");
        ((Spinner) study.findViewById(R.id.spCourse)).setSelection(2);
        // After the failed reload only the prompt remains, and a submit must then ask for a
        // specialisation rather than send the earlier one.
        await(() -> rows(special).equals(Arrays.asList("Choose Specialization")));
        click(study, R.id.tvSubmit);
        awaitToast("Choose specialisation from list");
        ((Spinner) study.findViewById(R.id.spUniversity)).setSelection(1);
        // Changing the university has the same effect on colleges: the old college is gone and the
        // submit asks for one.
        await(() -> rows(college).equals(Arrays.asList("Choose College")));
        click(study, R.id.tvSubmit);
        awaitToast("Choose college from list");
    }

    @Test
    public void studyDetailsWithABrokenReplyStayOnTheForm() throws Exception {
        signIn("9000000001", "asha@mail.example");
        AddSpecialActivity study = launch(AddSpecialActivity.class);
        choose(study, R.id.spUniversity, 1);
        choose(study, R.id.spCourse, 2);
        choose(study, R.id.spCollege, 1);
        choose(study, R.id.spSpecialization, 1);
        backendAnswers("oops");
        click(study, R.id.tvSubmit);
        // The closing dialog shows that the broken reply was handled; settle then gives any late
        // screen start time to appear.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        // No activity may have started, so the form stays open after an unparseable reply.
        assertNull(shadowOf(study).getNextStartedActivity());
    }

    @Test
    public void changePasswordChecksThenSavesTheNewPassword() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class);
        // The checks run in order (new password, confirmation, then match), and each has its own
        // toast.
        click(change, R.id.tvSubmit);
        awaitToast("Please Add Your New Password");
        type(change, R.id.edtPassword, "s3cret!");
        click(change, R.id.tvSubmit);
        awaitToast("Please Add Your Confirm New Password");
        // A confirmation one character short of the password must fail the match check.
        type(change, R.id.edtConfirmPwd, "s3cret");
        click(change, R.id.tvSubmit);
        awaitToast("New password and confirm password must match.");
        type(change, R.id.edtConfirmPwd, "s3cret!");
        click(change, R.id.tvSubmit);
        awaitStarted(change, SuccessActivity.class);
        // The backend stores the password as sent, so the new value must match exactly.
        assertEquals("s3cret!", backend.user(id).password);
    }

    @Test
    public void changePasswordWithAnEmptyReplyShowsTheErrorScreen() throws Exception {
        signIn("9000000001", "asha@mail.example");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class);
        type(change, R.id.edtPassword, "s3cret!");
        type(change, R.id.edtConfirmPwd, "s3cret!");
        // An empty reply body must make this screen open the technical error screen and close its
        // dialog.
        backendAnswers("");
        click(change, R.id.tvSubmit);
        awaitStarted(change, TechnicalErrorActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationSwitchesFollowTheProfileAndTurnEmailOff() throws Exception {
        String id = signIn("9000000001", "asha@mail.example");
        // Push is set to "1" on the backend before launch, so its switch must show unchecked.
        backend.user(id).pushNotification = "1";
        // The request count is taken before launch, so the wait below can require the two calls
        // the screen makes.
        int before = backend.requests();
        NotificationActivity settings = launch(NotificationActivity.class);
        Switch push = settings.findViewById(R.id.switch_one);
        Switch email = settings.findViewById(R.id.switch_two);
        // "0" is on: the profile, then the email setting its switch sends back when set
        await(() -> email.isChecked() && backend.requests() >= before + 2);
        assertFalse(push.isChecked());
        // Clicking the checked email switch turns email off; the screen sends the change and then
        // returns to the main screen.
        email.performClick();
        awaitStarted(settings, MainActivity.class);
        // Both flags end as "1": email because it was just turned off, and push as it was set
        // before launch.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(backend.user(id).emailNotification, backend.user(id).pushNotification));
    }

    @Test
    public void privacyShowsThePolicyAndBackCloses() {
        PrivacyActivity privacy = launch(PrivacyActivity.class);
        // texts collects the visible text views in view order, so the last entry is the policy's
        // final paragraph.
        List<String> shown = texts(privacy.findViewById(android.R.id.content));
        assertTrue(shown.contains("Privacy Policy"));
        assertTrue(shown.get(shown.size() - 1).contains("are not shared with others"));
        ViewGroup toolbar = privacy.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking each one found
        // presses back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // isFinishing confirms that the back click ended the activity.
        assertTrue(privacy.isFinishing());
    }
}
