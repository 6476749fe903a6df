/*
 * Drives the account screens under Robolectric against the backend that AppTestBase starts for
 * each test. A test launches an activity from an intent, types into fields and clicks, then either
 * runs the main looper until some text appears or awaits the next activity the screen started.
 * Screen and dialog text is collected by walking a window's views into one pipe-joined string, so
 * assertions use contains rather than equality. Requests the app sent are read back from
 * backend.find by path, and the stored user from SaveLoadUtil. The helpers are static so that
 * AdminTest can reuse type, click and await.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.EnableNotificationActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.ForgotPasswordActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.GetStartedActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.JourneySelectionActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.LoginActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.NewPasswordActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SignInActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.TimingSelectionActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.WelcomeActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Each test inherits AppTestBase's setup, which starts both servers, points the Constants
 * addresses at them, and resets shared statics afterwards.
 */
public class AccountTest extends AppTestBase {

    static String screen(Activity a) {
        // Reads the activity's own window, so labels and inline error messages both count; a
        // dialog has its own window and needs dialogText.
        return texts(a.getWindow());
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is read; an empty string stands for no dialog or a dismissed
        // one, so a contains check on it fails until that dialog is showing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow());
    }

    static String texts(Window w) {
        List<String> out = new ArrayList<>();
        // visibleTexts fills the list from the decor view down; the pipe keeps two neighbouring
        // texts from running together into a false match.
        StartApp.visibleTexts(w.getDecorView(), out);
        return String.join("|", out);
    }

    /**
     * The cast means the id must name an edit field on that screen; setText skips the keyboard but
     * still notifies the field's text watchers.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // The click listener runs at once on the test thread; any network call it starts still
        // needs waitUntil or await before its answer arrives.
        a.findViewById(id).performClick();
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // waitUntil with a condition that is already true skips its loop and only idles the main
        // looper once, so work the click posted has run before the caller asserts.
        waitUntil(() -> true);
    }

    static void clickText(View v, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Finds views by the text they show instead of by id; if several match, the first in
        // traversal order is clicked.
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws IndexOutOfBoundsException when no view shows the text.
        out.get(0).performClick();
    }

    /** Waits until the app starts an activity matching the condition (skipping others it started). */
    static Intent await(Activity from, Predicate<Intent> condition) {
        // A one-slot array lets the lambda record the match, because a local variable a lambda
        // captures must be effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each pass drains the intents started so far and stops at the first match; rejected
            // intents are consumed, so a later await on the same activity will not see them. If
            // nothing matches, waitUntil fails the test after 15 seconds.
            for (Intent i; found[0] == null && (i = nextStarted(from)) != null; )
                if (condition.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static Intent await(Activity from, Class<?> cls) {
        // Compares the explicit component's class name, so intents without a component, such as a
        // view intent for a store page, never match this overload.
        return await(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    String body(String path) {
        // Returns the body of the first request recorded for that path, not the latest; get(0)
        // throws if the app never called it.
        return backend.find(path).get(0).body;
    }

    @Test
    public void a7LegacyLoginAndManualSignUp() {
        LoginActivity login = launch(new Intent(context, LoginActivity.class));
        type(login, R.id.editMail, "newhire@example.com");
        type(login, R.id.editPassword, "Passw0rd!");
        click(login, R.id.btnLogin);
        // A correct login starts MainActivity and stores the user, which the stored e-mail then
        // confirms.
        await(login, MainActivity.class);
        assertEquals("newhire@example.com", SaveLoadUtil.getUser(context).getEmail());

        click(login, R.id.btnNewUser);
        SignInActivity signIn = launch(await(login, SignInActivity.class));
        type(signIn, R.id.editFullName, "Lena Legacy");
        type(signIn, R.id.editMail, "lena@example.com");
        type(signIn, R.id.editPassword, "secret1");
        click(signIn, R.id.btnStart);
        // The full name is split at its space: the first word becomes FirstName in the request
        // body and is also passed on under extra "13".
        assertEquals("Lena", await(signIn, GetStartedActivity.class).getStringExtra("13"));
        assertTrue(body("/user/create").contains("\"FirstName\":\"Lena\""));
        assertEquals("lena@example.com", SaveLoadUtil.getUser(context).getEmail());
    }

    @Test
    public void a7LoginAndSignUpErrors() {
        LoginActivity login = launch(new Intent(context, LoginActivity.class));
        type(login, R.id.editMail, "newhire");
        click(login, R.id.btnLogin);
        // An address without a domain is refused with the e-mail validation message shown on the
        // login screen itself.
        waitUntil(() -> screen(login).contains(context.getString(R.string.message_enter_valid_email)));
        type(login, R.id.editMail, "newhire@example.com");
        type(login, R.id.editPassword, "wrong");
        click(login, R.id.btnLogin);
        waitUntil(() -> screen(login).contains("Wrong e-mail or password"));
        // After a rejected login the button is enabled again, so the user can retry.
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        // Ready-made login data that fails leaves the screen ready for another try.
        LoginActivity ready = launch(new Intent(context, LoginActivity.class)
                .putExtra("userName", "newhire@example.com").putExtra("passWord", "wrong"));
        // Credentials passed as extras start a login at launch with no click, so the error appears
        // from the launch alone.
        waitUntil(() -> screen(ready).contains("Wrong e-mail or password"));
        type(ready, R.id.editPassword, "Passw0rd!");
        click(ready, R.id.btnLogin);
        await(ready, MainActivity.class);

        SignInActivity signIn = launch(new Intent(context, SignInActivity.class));
        type(signIn, R.id.editFullName, "Cher");
        click(signIn, R.id.btnStart);
        // A single-word name fails the last-name check on the spot, so the screen is read without
        // waiting.
        assertTrue(screen(signIn).contains(context.getString(R.string.message_enter_valid_lastname)));
        type(signIn, R.id.editFullName, "Ann Lee");
        type(signIn, R.id.editMail, "ann@example.com");
        type(signIn, R.id.editPassword, "12345");
        click(signIn, R.id.btnStart);
        // Five characters fail the password check here, while the six-character try below passes
        // it and reaches the server.
        assertTrue(screen(signIn).contains(context.getString(R.string.message_enter_valid_password)));
        type(signIn, R.id.editMail, "newhire@example.com");
        type(signIn, R.id.editPassword, "123456");
        click(signIn, R.id.btnStart);
        waitUntil(() -> screen(signIn).contains("This e-mail is already registered"));
        // Only the already-registered attempt reached the server; the two earlier ones stopped on
        // the device, so exactly one create request is recorded.
        assertEquals(1, backend.find("/user/create").size());
    }

    @Test
    public void a7JourneyThenTimingSelection() {
        JourneySelectionActivity journeys = launch(new Intent(context, JourneySelectionActivity.class));
        click(journeys, R.id.btnSubmit);
        // nextStarted returns null when nothing was started, which proves a submit with no journey
        // chosen is refused.
        assertEquals(null, nextStarted(journeys));
        click(journeys, R.id.btnTeamBuilding);
        click(journeys, R.id.btnOnBoarding);
        click(journeys, R.id.btnSubmit);
        Intent toTiming = await(journeys, TimingSelectionActivity.class);
        // Two choices were clicked but one JourneyId is sent; the assertion fixes the value that
        // this click order yields.
        assertEquals(2060, toTiming.getIntExtra("JourneyId", 0));

        TimingSelectionActivity timing = launch(toTiming);
        click(timing, R.id.btnEvening);
        // Evening sets the hour to 21, and that hour is passed on as the Time extra in hours,
        // minutes and seconds, "21:00:00".
        assertEquals("21", ((TextView) timing.findViewById(R.id.txtHour)).getText().toString());
        click(timing, R.id.btnSubmit);
        Intent next = await(timing, EnableNotificationActivity.class);
        // The journey id picked on the first screen passes unchanged through timing selection to
        // the notification screen.
        assertEquals(2060, next.getIntExtra("JourneyId", 0));
        assertEquals("21:00:00", next.getStringExtra("Time"));
    }

    @Test
    public void a7DemoSignUp() {
        // The JourneyId and Time extras switch sign-up to the demo endpoint, whose body must carry
        // them as SelectedJourneyId and PreferredTime.
        Intent intent = new Intent(context, SignInActivity.class).putExtra("JourneyId", 2).putExtra("Time", "21:00:00");
        SignInActivity signIn = launch(intent);
        type(signIn, R.id.editFullName, "Dora Demo");
        type(signIn, R.id.editMail, "dora@example.com");
        type(signIn, R.id.editPassword, "secret1");
        click(signIn, R.id.btnStart);
        await(signIn, GetStartedActivity.class);
        String sent = body("/user/demo/create");
        assertTrue(sent, sent.contains("\"SelectedJourneyId\":2") && sent.contains("\"PreferredTime\":\"21:00:00\""));
        // The backend then lists the chosen journey for the new user, and the app stores that user
        // as signed in.
        assertTrue(backend.user("dora@example.com").getAsJsonArray("journeys").toString().contains("2"));
        assertEquals("dora@example.com", SaveLoadUtil.getUser(context).getEmail());
    }

    @Test
    public void a8ForgotPassword() throws Exception {
        // A stored user (a stale session) pre-fills the field with its e-mail.
        signIn("user@example.com");
        LoginActivity login = launch(new Intent(context, LoginActivity.class));
        type(login, R.id.editMail, "user@example.com");
        // The link is found by its label; ForgotPasswordActivity must open with the typed address
        // already in its field.
        clickText(login.getWindow().getDecorView(), "Forgot password?");
        ForgotPasswordActivity forgot = launch(await(login, ForgotPasswordActivity.class));
        assertEquals("user@example.com", ((EditText) forgot.findViewById(R.id.editEmail)).getText().toString());
        click(forgot, R.id.btnRequestPass);
        // Success is reported in a dialog rather than on the screen, and the request names the
        // address under Username.
        waitUntil(() -> dialogText().contains("A reset link was sent to user@example.com"));
        assertTrue(body("/user/password/reset").contains("\"Username\":\"user@example.com\""));
        clickDialog(R.id.btnAccept);
        // Accepting the dialog finishes the screen; clickDialog idles the looper, so finish has
        // run before isFinishing is read.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void a8ForgotPasswordErrors() {
        ForgotPasswordActivity forgot = launch(new Intent(context, ForgotPasswordActivity.class));
        type(forgot, R.id.editEmail, "nobody");
        click(forgot, R.id.btnRequestPass);
        waitUntil(() -> screen(forgot).contains(context.getString(R.string.message_enter_valid_email)));
        // An invalid address is refused on the device: the validation message shows and no reset
        // request reaches the backend.
        assertTrue(backend.find("/user/password/reset").isEmpty());
        type(forgot, R.id.editEmail, "nobody@example.com");
        click(forgot, R.id.btnRequestPass);
        waitUntil(() -> dialogText().contains("User not found"));
        // An unknown address gets the server's message in a dialog and, unlike success, leaves the
        // screen open for another try.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void a9NewPasswordFromResetLink() {
        // The email extra fills the field, so the reset is requested without typing.
        ForgotPasswordActivity forgot = launch(new Intent(context, ForgotPasswordActivity.class).putExtra("email", "user@example.com"));
        click(forgot, R.id.btnRequestPass);
        waitUntil(() -> backend.mailbox.containsKey("user@example.com"));
        // The token is read from the mailbox the backend keeps for each address.
        String token = backend.mailbox.get("user@example.com").get("token").getAsString();

        LoginActivity login = launch(new Intent(context, LoginActivity.class)
                .setData(Uri.parse("journeyapp://app/forgot_password/new_password/" + token)));
        Intent toNew = await(login, NewPasswordActivity.class);
        NewPasswordActivity newPass = launch(toNew);
        type(newPass, R.id.editPassword, "NewPass1");
        type(newPass, R.id.editPasswordAgain, "NewPass2");
        click(newPass, R.id.btnResetPass);
        // Entries that differ are refused before any request is sent.
        waitUntil(() -> screen(newPass).contains(context.getString(R.string.passwords_donot_match)));
        type(newPass, R.id.editPasswordAgain, "NewPass1");
        click(newPass, R.id.btnResetPass);
        waitUntil(() -> dialogText().contains(context.getString(R.string.message_change_password_success)));
        assertTrue(body("/user/password/new").contains("\"NewPassword\":\"NewPass1\""));
        // The backend now holds the new password for the user.
        assertEquals("NewPass1", backend.user("user@example.com").get("password").getAsString());
        clickDialog(R.id.btnAccept);
        assertTrue(newPass.isFinishing());
        // Robolectric does not pass results between activities on its own, so the result
        // NewPasswordActivity set when finishing is handed to the login screen here; that screen
        // then shows the success message.
        shadowOf(login).receiveResult(toNew, shadowOf(newPass).getResultCode(), shadowOf(newPass).getResultIntent());
        waitUntil(() -> screen(login).contains(context.getString(R.string.message_change_password_success)));
        // The screen the link opened signs in with the new password.
        type(login, R.id.editMail, "user@example.com");
        type(login, R.id.editPassword, "NewPass1");
        click(login, R.id.btnLogin);
        await(login, MainActivity.class);

        NewPasswordActivity again = launch(new Intent(context, NewPasswordActivity.class).putExtra("token", token));
        type(again, R.id.editPassword, "Other12");
        type(again, R.id.editPasswordAgain, "Other12");
        click(again, R.id.btnResetPass);
        // The same token, once used, is refused with the cannot-change message.
        waitUntil(() -> screen(again).contains(context.getString(R.string.message_cannot_change_password)));
    }

    @Test
    public void a9ExpiredLinkOffersANewOne() {
        // The timeStamp extra is in seconds since the epoch; a value 60 seconds in the past is
        // enough for the screen to treat the link as expired.
        long past = System.currentTimeMillis() / 1000 - 60;
        NewPasswordActivity newPass = launch(new Intent(context, NewPasswordActivity.class)
                .putExtra("token", "t").putExtra("timeStamp", String.valueOf(past)));
        // An expired link hides the new-password panel and offers a new reset request, sent from
        // an e-mail field on this same screen.
        assertEquals(View.GONE, newPass.findViewById(R.id.pnlCreatePassword).getVisibility());
        assertTrue(screen(newPass).contains(context.getString(R.string.infoResetPassExpire)));
        type(newPass, R.id.editEmail, "user@example.com");
        click(newPass, R.id.btnRequestPass);
        waitUntil(() -> backend.mailbox.containsKey("user@example.com"));
    }

    @Test
    public void a10LogOutByAvatar() throws Exception {
        signIn("newhire@example.com");
        MainActivity main = launch(new Intent(context, MainActivity.class));
        click(main, R.id.action_profile);
        waitUntil(() -> main.findViewById(R.id.imgUser) != null);
        View avatar = main.findViewById(R.id.imgUser);
        // Five taps on the avatar show nothing; the sixth opens the log-out dialog naming the
        // user.
        for (int i = 0; i < 5; i++) avatar.performClick();
        assertFalse(dialogText().contains("newhire@example.com"));
        avatar.performClick();
        assertTrue(dialogText().contains("newhire@example.com"));
        clickDialog(R.id.btnAccept);
        await(main, SplashActivity.class);
        // Accepting logs out: the app returns to SplashActivity and the stored e-mail becomes an
        // empty string.
        assertEquals("", SaveLoadUtil.getUser(context).getEmail());
    }

    @Test
    public void a10ForcedLogOutOnExpiredToken() throws Exception {
        UserModel user = signIn("newhire@example.com");
        user.setAuthToken("expired");
        // A token the backend never issued makes the first authenticated call fail, which forces
        // the log-out.
        SaveLoadUtil.saveUser(context, user, false);
        MainActivity main = launch(new Intent(context, MainActivity.class));
        await(main, LoginEmailActivity.class);
        // Log-out starts LoginEmailActivity and then WelcomeActivity, which shows the logged-out
        // dialog; they are awaited in that order because await consumes intents as it scans.
        launch(await(main, WelcomeActivity.class));
        assertTrue(dialogText().contains(context.getString(R.string.LoggedOut)) && dialogText().contains("Please sign in again."));
        // The stored token is cleared to an empty string, not to null.
        assertEquals("", SaveLoadUtil.getUser(context).getAuthToken());
    }

    /** A page taller than the popup, as a device's WebView reports once loaded. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // A height of 2000 makes the page taller than the popup, so the agree button needs a
            // scroll to the bottom first.
            return 2000;
        }

        @Implementation
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        }
    }

    @Test
    @Config(shadows = LoadedWebView.class)
    public void a11PrivacyPolicyConsent() throws Exception {
        signIn("user@example.com");
        MainActivity main = launch(new Intent(context, MainActivity.class));
        // The popup is recognised by its agree button, because another dialog may be the latest
        // one before it appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((WebView) popup.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/media/privacy.html"));
        popup.findViewById(R.id.btnAgree).performClick();
        // Agreeing before the page has been scrolled to its end is ignored, and the popup stays
        // open.
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.webview).scrollTo(0, 2000);
        popup.findViewById(R.id.btnAgree).performClick();
        // The wait is on the stored flag reaching 0, which happens only once the approval call has
        // been made.
        waitUntil(() -> SaveLoadUtil.getUser(context).getIs_privacy_policy_needed() == 0);
        assertFalse(backend.find("/user/privacy_policy/approve").isEmpty());
        assertEquals(0, backend.user("user@example.com").get("is_privacy_policy_needed").getAsInt());
        assertFalse(main.isFinishing());
    }

    @Test
    public void a11ClosingPrivacyPolicyLeaves() throws Exception {
        signIn("user@example.com");
        MainActivity main = launch(new Intent(context, MainActivity.class));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree) != null);
        clickDialog(R.id.btnClose);
        // Closing without agreeing finishes the main screen and sends no approval.
        assertTrue(main.isFinishing());
        assertTrue(backend.find("/user/privacy_policy/approve").isEmpty());
    }

    @Test
    public void a12ForcedUpdateOn426() throws Exception {
        backend.minAppVersion = "2.0";
        signIn("newhire@example.com");
        launch(new Intent(context, MainActivity.class));
        // The first start runs with the raised minimum version until it has registered a device
        // with the backend.
        waitUntil(() -> !backend.devices.isEmpty());

        MainActivity main = launch(new Intent(context, MainActivity.class));
        // A second MainActivity then shows the forced-update dialog.
        waitUntil(() -> dialogText().contains(context.getString(R.string.ForceUpdateTitle)));
        clickDialog(R.id.btnAccept);
        // Accepting opens the store page, matched by its data string because that intent has no
        // component.
        await(main, i -> "market://details?id=com.ralsaro.journeyapp".equals(i.getDataString()));
    }
}
