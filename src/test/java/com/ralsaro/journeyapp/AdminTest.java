/*
 * Exercises the admin screen, which opens when "admin" is typed as the e-mail on the login screen.
 * It covers switching server addresses and overriding the token, wiping the cache, night mode,
 * hidden notifications, demo plans with PIN logins, a full test user, the animation test screens
 * and calendar inserts. It reuses AccountTest's type, click and await, and AppTestBase's launch
 * and waitUntil. Persisted choices are checked through SaveLoadUtil and requests through the
 * backend's recorded calls. A restart is simulated by resetting the address statics and launching
 * SplashActivity again.
 */
package com.ralsaro.journeyapp;

import static com.ralsaro.journeyapp.AccountTest.await;
import static com.ralsaro.journeyapp.AccountTest.click;
import static com.ralsaro.journeyapp.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.JsonObject;
import com.ralsaro.journeyapp.UI.Activity.Admin.AdminActivity;
import com.ralsaro.journeyapp.UI.Activity.Admin.AnimationConfettiTestActivity;
import com.ralsaro.journeyapp.UI.Activity.Admin.AnimationTestActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.TestActivities.CalendarTestActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class AdminTest extends AppTestBase {

    AdminActivity openAdmin() {
        LoginEmailActivity login = launch(new Intent(context, LoginEmailActivity.class));
        type(login, R.id.editEmail, "admin");
        click(login, R.id.btnNext);
        // Pressing next with that entry makes the login screen start AdminActivity, which is then
        // launched; each call builds a new login screen.
        return launch(await(login, AdminActivity.class));
    }

    static String text(Activity a, int id) {
        // Buttons extend TextView, so this also reads button labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void g1BaseUrlSwitchAndToken() throws Exception {
        signIn("newhire@example.com");
        launch(new Intent(context, SplashActivity.class)); // the first start of this version: the live setting
        AdminActivity admin = openAdmin();
        // With the live setting stored, the label reads LIVE; switching to dev updates it at once
        // and disables the dev button.
        assertEquals("LIVE", text(admin, R.id.txtCurrentServerUrlStatus));
        click(admin, R.id.btnChangeToDevUrl);
        assertEquals("DEV", text(admin, R.id.txtCurrentServerUrlStatus));
        assertFalse(admin.findViewById(R.id.btnChangeToDevUrl).isEnabled());
        click(admin, R.id.btnChatChangeToDevUrl);
        assertEquals("CHAT DEV", text(admin, R.id.txtCurrentChatServerUrlStatus));
        type(admin, R.id.editTextToken, "tok123");
        click(admin, R.id.btnChangeToken);
        // Setting a token replaces only the stored auth token and keeps the rest of the user.
        assertEquals("tok123", SaveLoadUtil.getUser(context).getAuthToken());
        assertEquals("newhire@example.com", SaveLoadUtil.getUser(context).getEmail());
        assertEquals(Constants.DEV_URL, SaveLoadUtil.getString(context, "BASE_URL"));
        // The dev address is saved under BASE_URL, then the screen finishes and restarts from
        // SplashActivity.
        assertTrue(admin.isFinishing());
        await(admin, SplashActivity.class);
        assertEquals(Constants.DEV_CHAT_URL, restartOn("127.0.0.1"));

        admin = openAdmin();
        click(admin, R.id.btnChangeToLiveUrl);
        click(admin, R.id.btnChatChangeToLiveUrl);
        // Restores the token the backend issued for this user before switching back to live.
        type(admin, R.id.editTextToken, backend.tokenOf("newhire@example.com"));
        click(admin, R.id.btnChangeToken);
        assertEquals(Constants.LIVE_CHAT_URL, restartOn("localhost"));
    }

    /** A new process (on the default addresses) starts from SplashActivity; returns its chat address
     * once its GET /user/me reached the given host. */
    String restartOn(String host) {
        // Both address statics are set to port 1, which neither server uses, as a fresh process
        // would start; a recorded call therefore shows that SplashActivity loaded the saved
        // setting rather than reusing this JVM's values.
        Constants.BASE_URL = Constants.BASE_URL_CHAT = "http://localhost:1/";
        int calls = backend.find("/user/me").size();
        launch(new Intent(context, SplashActivity.class));
        waitUntil(() -> backend.find("/user/me").size() > calls);
        // Only calls after the count taken before launch are counted; get(calls) is the first new
        // one, and its base must name the expected host and the backend's port.
        assertEquals("http://" + host + ":" + backend.port(), backend.find("/user/me").get(calls).base);
        return Constants.BASE_URL_CHAT;
    }

    @Test
    public void g1WipeKeepsTheChosenUrls() throws Exception {
        signIn("newhire@example.com");
        File cached = new File(context.getFilesDir(), "ContentFiles/1/a.png");
        cached.getParentFile().mkdirs();
        // A file under ContentFiles lets the test check that the wipe deletes the whole folder.
        assertTrue(cached.createNewFile());
        AdminActivity admin = openAdmin();
        click(admin, R.id.btnRestartCache);
        assertEquals("", SaveLoadUtil.getUser(context).getAuthToken());
        assertFalse(new File(context.getFilesDir(), "ContentFiles").exists());
        // The wipe clears the token and cached content but keeps the BASE_URL the app is using.
        assertEquals(Constants.BASE_URL, SaveLoadUtil.getString(context, "BASE_URL"));
        await(admin, SplashActivity.class);
    }

    @Test
    public void g1NightModeAndHiddenNotifications() {
        AdminActivity admin = openAdmin();
        // The label names the action to take, so it reads Activate while night mode is off.
        assertEquals("Activate Night Mode", text(admin, R.id.btnNightMode));
        admin.findViewById(R.id.switchNotification).performClick();
        assertTrue(SaveLoadUtil.getBoolean(context, "KEY_IS_HIDE_NOTIFICATIONS"));
        AdminActivity again = launch(new Intent(context, AdminActivity.class));
        // A new AdminActivity reads the switch back from the stored flag.
        assertTrue(((CompoundButton) again.findViewById(R.id.switchNotification)).isChecked());
        click(again, R.id.btnNightMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        await(again, SplashActivity.class);
        // The toggle sets the default night mode and restarts from SplashActivity; a new admin
        // screen then offers to deactivate it.
        assertEquals("Deactivate Night Mode", text(launch(new Intent(context, AdminActivity.class)), R.id.btnNightMode));
    }

    @Test
    public void g2DemoPlansAndLoginAsManagerOrNewHire() {
        AdminActivity admin = openAdmin();
        click(admin, R.id.btnCreateEmployeeDevPlan);
        waitUntil(() -> admin.findViewById(R.id.pnlManager).getVisibility() == View.VISIBLE);
        // Creating the manager plan shows the manager panel with its PIN while the token line
        // stays hidden.
        assertEquals(View.GONE, admin.findViewById(R.id.txtDevPlanTokenManager).getVisibility());
        String managerPin = text(admin, R.id.txtDevPlanPinManager);
        click(admin, R.id.btnLoginAsManager);
        await(admin, MainActivity.class);
        // The first manager login sends the PIN to the login-by-PIN path, and the signed-in user
        // holds that PIN.
        assertEquals(1, backend.find("/login/pin/" + managerPin).size());
        JsonObject manager = backend.user(SaveLoadUtil.getUser(context).getEmail());
        assertEquals(managerPin, manager.get("pin").getAsString());
        click(admin, R.id.btnLoginAsManager);
        await(admin, MainActivity.class);
        // A second click signs in again without another PIN request, so one such call is still
        // recorded.
        assertEquals(1, backend.find("/login/pin/").size());

        admin.findViewById(R.id.switchOBDemoLang).performClick();
        click(admin, R.id.btnOnboardCreatePlan);
        waitUntil(() -> admin.findViewById(R.id.pnlOnboardNewHire).getVisibility() == View.VISIBLE);
        // With the language switch toggled, the onboarding request carries lang tr, and the new
        // hire is stored with that language.
        assertTrue(backend.find("/useCase/onboarding").get(0).body.contains("\"lang\":\"tr\""));
        String newHirePin = text(admin, R.id.txtOnboardPinNewHire);
        click(admin, R.id.btnOnboardLoginAsNewHire);
        await(admin, MainActivity.class);
        JsonObject newHire = backend.user(SaveLoadUtil.getUser(context).getEmail());
        assertEquals(newHirePin, newHire.get("pin").getAsString());
        assertEquals("tr", newHire.get("Lang").getAsString());
        click(admin, R.id.btnOnboardLoginAsNewHire);
        await(admin, MainActivity.class);
        assertEquals(1, backend.find("/login/pin/" + newHirePin).size());
        // A repeat new-hire login adds no PIN call, and a new admin screen still shows the manager
        // PIN, so both plans are kept.
        assertEquals(managerPin, text(launch(new Intent(context, AdminActivity.class)), R.id.txtDevPlanPinManager));
    }

    @Test
    public void g3FullTestUser() {
        AdminActivity admin = openAdmin();
        click(admin, R.id.btnCreateFUllTestDemo);
        Intent main = await(admin, MainActivity.class);
        String mail = SaveLoadUtil.getUser(context).getEmail();
        assertTrue(mail, mail.startsWith("ft.en."));
        assertTrue(backend.find("/user/create").get(0).body.contains(mail));
        assertEquals("123456", backend.user(mail).get("password").getAsString());
        // The full test user gets an address starting with ft.en. and the password 123456, and its
        // first name reaches the main screen under extra "13".
        assertEquals(backend.user(mail).get("first_name").getAsString(), main.getStringExtra("13"));
    }

    /** Plays the animations (frames and delays) until the screen relaunches itself. */
    static void playUntilRelaunched(Activity screen) {
        // Idles the main looper in 100 ms steps for up to 20 seconds so that delayed frames run.
        long end = System.currentTimeMillis() + 20000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The screen finishes and starts a new instance of its own class, which await consumes; if
        // that never happens, the wait fails the test.
        await(screen, screen.getClass());
    }

    @Test
    public void g4AnimationScreens() {
        AdminActivity admin = openAdmin();
        click(admin, R.id.btnLottieAnimationTest);
        AnimationTestActivity anim = launch(await(admin, AnimationTestActivity.class));
        click(anim, R.id.btnAnimTwo);
        assertTrue(anim.findViewById(R.id.btnAnimTwo).isSelected());
        type(anim, R.id.editTotalPayCount, "1");
        click(anim, R.id.btnAnimationSampleDark);
        // After the second animation and one payment are chosen, the dark sample shows the
        // animation panel.
        assertEquals(View.VISIBLE, anim.findViewById(R.id.pnlAnimation).getVisibility());
        playUntilRelaunched(anim);
        // After the relaunch, the second animation view of the old screen is hidden.
        assertEquals(View.GONE, anim.findViewById(R.id.animationView2).getVisibility());

        click(admin, R.id.btnLottieAnimationConfettiTest);
        AnimationConfettiTestActivity confetti = launch(await(admin, AnimationConfettiTestActivity.class));
        click(confetti, R.id.btnAnimationSampleLight);
        assertEquals(View.VISIBLE, confetti.findViewById(R.id.pnlAnimation).getVisibility());
        playUntilRelaunched(confetti);
    }

    @Test
    public void g5CalendarInsert() {
        AdminActivity admin = openAdmin();
        click(admin, R.id.btnCalendarTest);
        CalendarTestActivity calendar = launch(await(admin, CalendarTestActivity.class));
        click(calendar, R.id.btnInsertEvent);
        // Without calendar permission an insert writes nothing, and the calendar button requests
        // WRITE_CALENDAR.
        assertTrue(shadowOf(calendar.getContentResolver()).getInsertStatements().isEmpty());
        click(calendar, R.id.btnCalendar);
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(calendar).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(calendar.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        click(calendar, R.id.btnInsertEvent);
        ContentValues event = shadowOf(calendar.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, shadowOf(calendar.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("Jazzercise", event.getAsString(CalendarContract.Events.TITLE));
        // Once permission is granted, the insert goes to the events table with calendar id 3.
        assertEquals(3L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        click(calendar, R.id.btnCalendar);
        // The calendar button then sends an ACTION_INSERT intent carrying its own title; it has no
        // component, so it is matched by action.
        assertEquals("Takvim Testo", await(calendar, i -> Intent.ACTION_INSERT.equals(i.getAction())).getStringExtra(CalendarContract.Events.TITLE));
    }
}
