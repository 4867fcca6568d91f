/*
 * Drives the launch screen through Robolectric and checks which activity it starts. With no stored
 * user it goes to login, with one it goes to main, and it shows the maintenance, technical-error
 * or no-internet screen when the check fails or the device is offline. Failure cases run the
 * splash twice in one test, because the second launch must behave differently from the first.
 * Backend replies are staged before the splash is launched, so that the check made during splash()
 * sees them.
 */
package com.qualetra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.qualetra.activities.LoginActivity;
import com.qualetra.activities.MainTainActivity;
import com.qualetra.activities.NoInternetActivity;
import com.qualetra.activities.SplashActivity;
import com.qualetra.activities.TechnicalErrorActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash routing and the maintenance, no-internet and technical-error screens. */
public class StartTest extends AppTestCase {

    private SplashActivity splash() {
        SplashActivity splash = launch(SplashActivity.class);
        // Advances the main looper by one second of virtual time, so work the splash posts with a
        // delay of up to that long runs before the caller checks the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** The first failed check shows its screen; a later one replaces the splash with a new one. */
    private void failsThenRetriesInPlace(Class<?> firstScreen) {
        // Both splashes run in the same test, so whatever decides the second outcome carries over
        // from the first launch.
        awaitStarted(splash(), firstScreen);
        SplashActivity again = splash();
        awaitStarted(again, SplashActivity.class);
        // The second splash must finish itself after starting a new one, so the retry replaces it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void newInstallGoesToLogin() {
        // No signIn here, so the splash has no stored user and goes straight to login.
        awaitStarted(splash(), LoginActivity.class);
    }

    @Test
    public void storedUserPassesTheMaintenanceCheckToMain() throws Exception {
        signIn("9000000001", "asha@mail.example");
        awaitStarted(splash(), MainActivity.class);
    }

    @Test
    public void maintenanceShowsTheMaintenanceScreenWithItsText() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // A flag of "1" turns maintenance on for the check, and the message is later expected as
        // the screen's title.
        backend.maintenance("1", "Back at noon");
        awaitStarted(splash(), MainTainActivity.class);
        // Launched with no extras, so the title it shows must come from the screen's own request,
        // not from the splash intent.
        MainTainActivity screen = launch(MainTainActivity.class);
        TextView title = screen.findViewById(R.id.txtTitle);
        await(() -> title.isShown());
        assertEquals("Back at noon", title.getText().toString());
    }

    @Test
    public void failedCheckShowsTechnicalErrorFirstThenSplash() throws Exception {
        signIn("9000000001", "asha@mail.example");
        backendDown();
        failsThenRetriesInPlace(TechnicalErrorActivity.class);
    }

    @Test
    public void emptyMaintenanceReplyIsAFailedCheck() throws Exception {
        signIn("9000000001", "asha@mail.example");
        // An empty body, not only a backend that is down, must count as a failed check.
        backendAnswers("");
        failsThenRetriesInPlace(TechnicalErrorActivity.class);
    }

    @Test
    public void offlineShowsNoInternetFirstThenSplash() throws Exception {
        signIn("9000000001", "asha@mail.example");
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager callers.
        shadowOf(cm).setActiveNetworkInfo(null);
        failsThenRetriesInPlace(NoInternetActivity.class);
    }

    @Test
    public void refreshRestartsTheSplash() {
        // Both failure screens use the same refresh id, and each must start the splash again.
        NoInternetActivity offline = launch(NoInternetActivity.class);
        click(offline, R.id.btnRefresh);
        awaitStarted(offline, SplashActivity.class);
        TechnicalErrorActivity failed = launch(TechnicalErrorActivity.class);
        click(failed, R.id.btnRefresh);
        awaitStarted(failed, SplashActivity.class);
    }
}
