/*
 * Walks each sign-in route from the first screen to the one it lands on, checking the intent every
 * step starts, its extras, the requests the backend recorded and the user SaveLoadUtil stored.
 * Activities do not follow each other on their own here: a test launches one, waits with next for
 * the intent it starts, and launches that intent to go on. next, is, texts and enterCode are
 * shared with the other test classes, and checkEmail and welcomeCode bundle the e-mail and code
 * entry steps that most tests begin with.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.journeyapp.Interfaces.WebViewSsoAppInterface;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.UI.Activity.Admin.AdminActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InfographicActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginPasswordActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SignInFinishActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SignInStartActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SsoLoginActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.EnableNotificationActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.GetStartedActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.NewPasswordActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SelectYourMailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SignInActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.WelcomeActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs A1-A6: launch, e-mail check, password, SSO and code sign-in, sign-up. */
public class StartAndSignInTest extends AppTestBase {

    /** Waits for the next activity the given one starts. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals; nextStarted is polled until it gives one.
        waitUntil(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    static void is(Class<?> expected, Intent intent) {
        // Compares class names from the intent's component, so an implicit intent with no
        // component throws a NullPointerException here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    static String texts(View root) {
        List<String> out = new ArrayList<>();
        StartApp.visibleTexts(root, out);
        // Joining with "|" lets a contains check match one whole label or a part of one.
        return String.join("|", out);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    Intent link(String path) {
        // Deep links use the scheme journeyapp and host app, with the path appended as given.
        return new Intent(context, SplashActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse("journeyapp://app/" + path));
    }

    Intent checkEmail(String email) {
        Activity a = launch(new Intent(context, LoginEmailActivity.class));
        type(a, R.id.editEmail, email);
        a.findViewById(R.id.btnNext).performClick();
        // Returns the intent the e-mail screen starts once the check is answered, which tells how
        // the address was routed.
        return next(a);
    }

    static Activity enterCode(Activity welcome, String code) {
        int[] boxes = {R.id.editCodeOne, R.id.editCodeTwo, R.id.editCodeThree, R.id.editCodeFour, R.id.editCodeFive};
        // One character goes into each of the five boxes; a code shorter than five throws from
        // substring, and characters past the fifth are ignored.
        for (int i = 0; i < 5; i++) type(welcome, boxes[i], code.substring(i, i + 1));
        welcome.findViewById(R.id.btnGetStarted).performClick();
        return welcome;
    }

    Intent welcomeCode(String code) {
        return next(enterCode(launch(new Intent(context, WelcomeActivity.class)), code));
    }

    @Test
    public void a1_launchRoutesByStoredUserAndLinks() throws Exception {
        // With no stored user Splash goes to the e-mail login.
        is(LoginEmailActivity.class, next(launch(new Intent(context, SplashActivity.class))));

        // The forgot-password link carries token and timestamp as path segments; Splash first
        // starts the login, and launching that intent passes them on to NewPasswordActivity as the
        // token and timeStamp extras.
        Intent login = next(launch(link("forgot_password/new_password/tok42/1700000000")));
        is(LoginEmailActivity.class, login);
        Intent newPassword = next(launch(login));
        is(NewPasswordActivity.class, newPassword);
        assertEquals("tok42", newPassword.getStringExtra("token"));
        assertEquals("1700000000", newPassword.getStringExtra("timeStamp"));

        signIn("newhire@example.com");
        Intent main = next(launch(new Intent(context, SplashActivity.class)));
        is(MainActivity.class, main);
        Activity mainActivity = launch(main);
        // The journey title appears only once MainActivity has loaded the journeys.
        waitUntil(() -> texts(mainActivity.getWindow().getDecorView()).contains("Welcome to the team"));

        // A content link starts both the content screen and MainActivity under it; the content
        // model arrives in extra "3", and its item is fetched once from /user/item/1102.
        Activity splash = launch(link("content/1102"));
        Intent content = next(splash); // the newest start comes first
        is(InfographicActivity.class, content);
        assertEquals("Our company in numbers", ((ContentModel) content.getSerializableExtra("3")).getName());
        is(MainActivity.class, next(splash));
        assertEquals(1, backend.find("/user/item/1102").size());

        // A tapped notification opens its content over one MainActivity; the journeys aren't loaded again.
        int journeyCalls = backend.find("/v3/journeys").size();
        Activity tapped = launch(new Intent(context, SplashActivity.class).putExtra("journey_item_id", "1105"));
        // The notification extra is the string "1105", while the model's id compares as the number
        // 1105.
        assertEquals(1105, ((ContentModel) next(tapped).getSerializableExtra("3")).getJourney_item_id());
        is(MainActivity.class, next(tapped));
        // The journeys request count must not grow, though a new MainActivity is started.
        assertEquals(journeyCalls, backend.find("/v3/journeys").size());
    }

    @Test
    public void a2_checkEmailRoutes() {
        // Known users go to the password screen and unknown ones to sign-up start, each with the
        // address in extra "11".
        Intent known = checkEmail("user@example.com");
        is(LoginPasswordActivity.class, known);
        assertEquals("user@example.com", known.getStringExtra("11"));
        Intent unknown = checkEmail("someone.new@example.com");
        is(SignInStartActivity.class, unknown);
        assertEquals("someone.new@example.com", unknown.getStringExtra("11"));
        // An invited address goes straight to the finish screen; two equal passwords complete it
        // and lead to GetStarted.
        Intent invited = checkEmail("invited@example.com");
        is(SignInFinishActivity.class, invited);
        Activity finish = launch(invited);
        type(finish, R.id.editPassword, "secret1");
        type(finish, R.id.editPasswordRepeat, "secret1");
        finish.findViewById(R.id.btnNext).performClick();
        is(GetStartedActivity.class, next(finish));
        assertEquals("Ivy", backend.user("invited@example.com").get("first_name").getAsString());
        // SSO addresses get the SSO screen with a URL ending in the address's sso path.
        Intent sso = checkEmail("sso@example.com");
        is(SsoLoginActivity.class, sso);
        assertTrue(sso.getStringExtra("17").endsWith("/sso/sso@example.com"));
        is(AdminActivity.class, checkEmail("admin"));
        // Five checks are made but four /user/check requests are recorded.
        assertEquals(4, backend.find("/user/check").size());
    }

    @Test
    public void a3_passwordLoginStoresUserAndOpensMain() {
        Activity password = launch(checkEmail("user@example.com"));
        type(password, R.id.editPassword, "Passw0rd!");
        password.findViewById(R.id.btnLogin).performClick();
        is(MainActivity.class, next(password));
        // The password is posted as typed, under Password in the login body.
        assertTrue(backend.find("/login").get(0).body.contains("\"Password\":\"Passw0rd!\""));
        assertEquals("user@example.com", SaveLoadUtil.getUser(context).getEmail());
        // The stored token must equal the one the backend issued for that user.
        assertEquals(backend.tokenOf("user@example.com"), SaveLoadUtil.getUser(context).getAuthToken());
    }

    @Test
    public void a4_ssoTokenFromPageSignsIn() throws Exception {
        Activity sso = launch(checkEmail("sso@example.com"));
        WebView web = sso.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        // The page the WebView was told to load is fetched over the network to find the token it
        // would hand on.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The group takes everything between the quotes of the page's JSBridge.SSOtoken call.
        Matcher call = Pattern.compile("JSBridge\\.SSOtoken\\('([^']+)'\\)").matcher(page);
        assertTrue(call.find());
        ((WebViewSsoAppInterface) shadowOf(web).getJavascriptInterface("JSBridge")).SSOtoken(call.group(1));
        is(MainActivity.class, next(sso));
        assertEquals(1, backend.find("/user/me").size());
        // The stored name comes from the single /user/me request made after the token arrives.
        assertEquals("Sam Single", SaveLoadUtil.getUser(context).getName());
    }

    @Test
    public void a5_codeSignInBranches() {
        // User and manager codes both lead to MainActivity and store that user's token.
        is(MainActivity.class, welcomeCode("USR01"));
        assertEquals(backend.tokenOf("user@example.com"), SaveLoadUtil.getUser(context).getAuthToken());
        is(MainActivity.class, welcomeCode("MGR01"));
        assertEquals(backend.tokenOf("manager@example.com"), SaveLoadUtil.getUser(context).getAuthToken());
        // Two code sign-ins so far, yet only one /user/me request.
        assertEquals(1, backend.find("/user/me").size());
        // The demo code leads to a screen listing the demo addresses instead of signing in.
        Intent demo = welcomeCode("DEMO1");
        is(SelectYourMailActivity.class, demo);
        Activity select = launch(demo);
        waitUntil(() -> texts(select.getWindow().getDecorView()).contains("demo.two@example.com"));
        // Three codes, three pin requests: one for each try.
        assertEquals(3, backend.find("/login/pin/").size());
    }

    @Test
    public void a6_signUpFlows() {
        Activity start = launch(checkEmail("new.person@example.com"));
        type(start, R.id.editFirstName, "Nora");
        type(start, R.id.editLastName, "New");
        start.findViewById(R.id.btnNext).performClick();
        Activity finish = launch(next(start));
        type(finish, R.id.editPassword, "secret1");
        type(finish, R.id.editPasswordRepeat, "secret1");
        finish.findViewById(R.id.btnNext).performClick();
        Activity getStarted = launch(next(finish));
        is(GetStartedActivity.class, getStarted.getIntent());
        // No visible text may still contain a "{", as an unfilled placeholder such as {NAME}
        // would.
        assertFalse(texts(getStarted.getWindow().getDecorView()).contains("{"));
        assertTrue(backend.find("/user/create").get(0).body.contains("\"FirstName\":\"Nora\""));
        assertEquals("Nora", backend.user("new.person@example.com").get("first_name").getAsString());
        getStarted.findViewById(R.id.btnSkipContinue).performClick();
        Activity enable = launch(next(getStarted));
        is(EnableNotificationActivity.class, enable.getIntent());
        ((ViewGroup) ((ViewGroup) enable.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        is(MainActivity.class, next(enable));

        Activity select = launch(welcomeCode("DEMO1"));
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // The demo list holds three addresses; the test waits until all three rows are attached.
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(texts(verify.getWindow().getDecorView()).contains("demo.one@example.com"));
        // Accepting the dialog that names the first demo address leads to SignInActivity for it.
        verify.findViewById(R.id.btnAccept).performClick();
        Activity signIn = launch(next(select));
        is(SignInActivity.class, signIn.getIntent());
        type(signIn, R.id.editFirstName, "Dee");
        type(signIn, R.id.editLastName, "One");
        type(signIn, R.id.editPassword, "secret2");
        signIn.findViewById(R.id.btnStart).performClick();
        is(GetStartedActivity.class, next(signIn));
        // The second /user/create body carries the demo id of the chosen row.
        assertTrue(backend.find("/user/create").get(1).body.contains("\"DemoId\":\"demo-1\""));
        assertEquals("secret2", backend.user("demo.one@example.com").get("password").getAsString());
        // The demo user's password and token on the backend match what was typed and stored.
        assertEquals(backend.tokenOf("demo.one@example.com"), SaveLoadUtil.getUser(context).getAuthToken());
    }
}
