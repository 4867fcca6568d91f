/*
 * Robolectric tests for sign-in: the login screen's choices and maintenance state, mobile OTP
 * sign-in, Google sign-in, adding a mobile to a Google account, and adding an email. Screens are
 * opened with an "id" extra holding a push token, and several tests check that the backend stored
 * that token with the user. Users are created through AppTestCase.signIn or, for Google accounts,
 * by posting the signup call directly, and are then stored with PrefUtils so the screens see a
 * signed-in user. OTPs are read from the backend's last code issued for a mobile.
 */
package com.qualetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.Gson;
import com.qualetra.activities.LoginActivity;
import com.qualetra.activities.LoginEmailActivity;
import com.qualetra.activities.LoginMobileActivity;
import com.qualetra.activities.MobileActivity;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen, mobile OTP sign-in, adding a mobile to a Google account, adding an email. */
public class LoginTest extends AppTestCase {

    /**
     * The "id" extra carries the push token that the sign-in screens pass on; tests expect "tok-1"
     * to reach the backend.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(context(), type).putExtra("id", "tok-1"));
    }

    /** Signs in on the login screen as a Google account, through the sign-in screen's result. */
    private static LoginActivity googleSignIn(String googleId, String email) {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.llGoogle);
        // The Google row starts the sign-in intent for a result; its action is checked before an
        // account is returned.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity(); // the same start, also kept in the plain list
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.getAction());
        // The result carries the id, email and display name as GoogleSignInAccount extras, so the
        // screen receives an account as if the picker had returned one.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, googleId).putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Asha Rao"));
        return login;
    }

    /** Signs a Google user up on the backend (mobile "0") and stores it as the app's user; returns its id. */
    private String googleUser() throws Exception {
        // The signup reply has the LoginResponse shape, so it can be stored directly as the app's
        // user.
        String reply = post("google_signup1", new JSONObject().put("name", "Asha Rao")
                .put("email", "asha@mail.example").put("google_id", "g-1").toString());
        PrefUtils.setUser(new Gson().fromJson(reply, LoginResponse.class), context());
        return storedId();
    }

    private static String storedId() {
        // Reads the id of the first user detail saved in preferences, which is the user the
        // screens act for.
        return PrefUtils.getUser(context()).getUserDetailsArrayList().get(0).getId();
    }

    private String wrongOtp(String mobile) {
        // Returns a code that always differs from the issued one: 22222 when the backend issued
        // 11111, otherwise 11111.
        return backend.lastOtp(mobile).equals("11111") ? "22222" : "11111";
    }

    private static void sendOtp(Activity screen, String mobile) {
        type(screen, R.id.edtMobile, mobile);
        click(screen, R.id.tvSendOTP);
        // The OTP field and the verify button appear only after the send succeeds, so their
        // visibility marks the OTP as issued.
        await(() -> screen.findViewById(R.id.edtOTP).isShown() && screen.findViewById(R.id.tvVerifyOTP).isShown());
    }

    @Test
    public void loginShowsTheChoicesOrTheMaintenanceText() {
        LoginActivity login = open(LoginActivity.class);
        // With maintenance off, both choice rows show and lGlobal stays hidden.
        await(() -> login.findViewById(R.id.llGoogle1).isShown() && login.findViewById(R.id.llMobile1).isShown());
        assertFalse(login.findViewById(R.id.lGlobal).isShown());

        // Turning maintenance on with a message makes the next login screen show a title and that
        // text instead of the choices.
        backend.maintenance("1", "Back at noon");
        LoginActivity closed = open(LoginActivity.class);
        await(() -> closed.findViewById(R.id.txtTitle).isShown());
        assertTrue(texts(closed.getWindow().getDecorView()).contains("Back at noon"));
        assertFalse(closed.findViewById(R.id.llMobile1).isShown());

        // An empty reply to the maintenance check must not reveal the choices; settle waits for
        // the call to finish before the check.
        backend.answer("app_maintain1", "");
        LoginActivity broken = open(LoginActivity.class);
        settle();
        assertFalse(broken.findViewById(R.id.llMobile1).isShown());
    }

    @Test
    public void contactUsDialsAndMobileOpensTheMobileScreen() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.llContactUs);
        // The dial intent is started without a result, so it is read from the plain list of
        // starts.
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        click(login, R.id.llMobile);
        // The mobile screen must receive the same token extra that the login screen was opened
        // with.
        assertEquals("tok-1", awaitStarted(login, MobileActivity.class).getStringExtra("id"));
    }

    @Test
    public void newGoogleUserIsStoredKeepsItsTokenAndIsAskedForAMobile() {
        LoginActivity login = googleSignIn("g-1", "asha@mail.example");
        awaitStarted(login, LoginMobileActivity.class);
        // The backend is reset before each test, so the first user is the one this sign-in
        // created.
        BackendServer.User user = backend.users().get(0);
        assertEquals("asha@mail.example", user.details.get("email"));
        assertEquals("tok-1", user.pushToken);
        // The stored app user must be that same backend user, compared through the backend's Id
        // field.
        assertEquals(user.details.get("Id"), storedId());
    }

    @Test
    public void googleUserWithAMobileGoesToMain() throws Exception {
        String id = googleUser();
        // Issuing an OTP and verifying it through mobile_login2 with the user id links the mobile
        // to the Google user, so the next Google sign-in goes to the main screen.
        post("check_mob_exists1", new JSONObject().put("mobile", "9000000001").toString());
        post("mobile_login2", new JSONObject().put("mobile", "9000000001").put("otp", backend.lastOtp("9000000001"))
                .put("user_id", id).toString());
        awaitStarted(googleSignIn("g-1", "asha@mail.example"), MainActivity.class);
    }

    @Test
    public void newMobileUserGivesNamesIsStoredAndIsAskedForAnEmail() {
        MobileActivity screen = open(MobileActivity.class);
        sendOtp(screen, "9000000002");
        type(screen, R.id.edtOTP, backend.lastOtp("9000000002"));
        click(screen, R.id.tvVerifyOTP);
        // Verifying for an unknown mobile reveals the name form instead of finishing the sign-in.
        assertTrue(screen.findViewById(R.id.llDetails).isShown());
        type(screen, R.id.edtFirstName, "Ravi");
        type(screen, R.id.edtLastName, "Kumar");
        click(screen, R.id.tvLogin);
        // A new mobile user has no email yet, so the next screen asks for one.
        awaitStarted(screen, LoginEmailActivity.class);
        BackendServer.User user = backend.userByMobile("9000000002");
        assertEquals("Ravi", user.details.get("first_name"));
        assertEquals("Kumar", user.details.get("last_name"));
        assertEquals("tok-1", user.pushToken);
        assertEquals(user.details.get("Id"), storedId());
    }

    @Test
    public void existingUserWithAnEmailGoesStraightToMain() throws Exception {
        signIn("9000000001", "asha@mail.example");
        MobileActivity screen = open(MobileActivity.class);
        sendOtp(screen, "9000000001");
        // A wrong code must give a toast and leave the verify button visible for another try.
        type(screen, R.id.edtOTP, wrongOtp("9000000001"));
        click(screen, R.id.tvVerifyOTP);
        awaitToast("OTP verification failed");
        assertTrue(screen.findViewById(R.id.tvVerifyOTP).isShown());
        type(screen, R.id.edtOTP, backend.lastOtp("9000000001"));
        click(screen, R.id.tvVerifyOTP);
        awaitStarted(screen, MainActivity.class);
    }

    @Test
    public void mobileSignInRulesGiveTheirToasts() {
        MobileActivity screen = open(MobileActivity.class);
        click(screen, R.id.tvSendOTP);
        awaitToast("Please Enter Mobile");
        sendOtp(screen, "9000000002");
        // A three-digit code is refused with the valid-OTP toast.
        type(screen, R.id.edtOTP, "123");
        click(screen, R.id.tvVerifyOTP);
        awaitToast("Please enter valid OTP");
        // For an unknown mobile a wrong code of valid length still reveals the name form; the
        // verification failure shows only after both names are given.
        type(screen, R.id.edtOTP, wrongOtp("9000000002"));
        click(screen, R.id.tvVerifyOTP);
        click(screen, R.id.tvLogin);
        awaitToast("Please Enter First Name");
        type(screen, R.id.edtFirstName, "Ravi");
        click(screen, R.id.tvLogin);
        awaitToast("Please Enter Last Name");
        type(screen, R.id.edtLastName, "Kumar");
        click(screen, R.id.tvLogin);
        awaitToast("OTP verification failed");
        // The failed verification must leave the backend without any user.
        assertTrue(backend.users().isEmpty());
    }

    @Test
    public void signInScreensSendAPushTokenStoredWhileTheyAreOpen() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // The login and add-mobile screens are opened first, so three screens receive the
        // broadcasts at once.
        open(LoginActivity.class);
        open(LoginMobileActivity.class);
        MobileActivity screen = open(MobileActivity.class);
        // The new token is written under regId in the ah_firebase preferences before the broadcast
        // announces it.
        context().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", "tok-2").commit();
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("registrationComplete"));
        // A pushNotification broadcast is sent as well, and the sign-in that follows must still
        // complete.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("pushNotification"));
        sendOtp(screen, "9000000001");
        type(screen, R.id.edtOTP, backend.lastOtp("9000000001"));
        click(screen, R.id.tvVerifyOTP);
        awaitStarted(screen, MainActivity.class);
        // The backend must hold the token stored while the screen was open, not the "tok-1" from
        // the launch extra.
        assertEquals("tok-2", backend.userByMobile("9000000001").pushToken);
    }

    @Test
    public void googleUserAddsAMobileAndGoesToMain() throws Exception {
        String id = googleUser();
        LoginMobileActivity screen = open(LoginMobileActivity.class);
        sendOtp(screen, "9000000003");
        type(screen, R.id.edtOTP, backend.lastOtp("9000000003"));
        click(screen, R.id.tvVerifyOTP);
        // After verifying, the mobile field is cleared so the login step must read it again and
        // insist on a value.
        type(screen, R.id.edtMobile, "");
        click(screen, R.id.tvLogin);
        awaitToast("Please Enter Mobile");
        type(screen, R.id.edtMobile, "9000000003");
        click(screen, R.id.tvLogin);
        awaitStarted(screen, MainActivity.class);
        // The mobile is recorded on the Google user's own backend record, found by its id.
        assertEquals("9000000003", backend.user(id).details.get("mobile"));
    }

    @Test
    public void emailIsRequiredThenAddedAndMainOpens() throws Exception {
        // A null email makes signIn skip the add_email call, so the user has no email when the
        // screen opens.
        String id = signIn("9000000004", null);
        LoginEmailActivity screen = open(LoginEmailActivity.class);
        click(screen, R.id.tvSubmit);
        awaitToast("Please Enter Email Id");
        type(screen, R.id.edtEmail, "ravi@mail.example");
        click(screen, R.id.tvSubmit);
        awaitStarted(screen, MainActivity.class);
        assertEquals("ravi@mail.example", backend.user(id).details.get("email"));
    }
}
