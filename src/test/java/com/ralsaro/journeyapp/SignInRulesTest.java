/*
 * Checks three rules the sign-in screens rest on: five wrong codes lock the code boxes, a task's
 * response goes to OnSuccess or OnError by the status inside its body, and a rejected stored token
 * leads to the e-mail login. The code test counts backend requests and reads the newest dialog
 * after each try; the routing test calls a task's onResponse directly with built Retrofit
 * responses; the token test launches SplashActivity and the SSO screen and reads the intents they
 * start, newest first.
 */
package com.ralsaro.journeyapp;

import static com.ralsaro.journeyapp.StartAndSignInTest.is;
import static com.ralsaro.journeyapp.StartAndSignInTest.next;
import static com.ralsaro.journeyapp.StartAndSignInTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.WebViewSsoAppInterface;
import com.ralsaro.journeyapp.Models.RequestModels.PostCheckEmail;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CheckEmailResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Tasks.GetMeTask;
import com.ralsaro.journeyapp.Tasks.PostCheckEmailTask;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SsoLoginActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.WelcomeActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/** The rules the sign-in jobs rest on: the code lock and BaseApiCallTask's error routing. */
public class SignInRulesTest extends AppTestBase {

    @Test
    public void fiveWrongCodesLockCodeEntry() {
        Activity welcome = launch(new Intent(context, WelcomeActivity.class));
        for (int n = 1; n <= 5; n++) {
            StartAndSignInTest.enterCode(welcome, "ZZZZ" + n);
            int sent = n;
            // Waiting for exactly n pin requests and a hidden loading panel makes sure the newest
            // dialog belongs to this try and not the one before.
            waitUntil(() -> backend.find("/login/pin/").size() == sent && welcome.findViewById(R.id.pnlLoading).getVisibility() == View.GONE);
            Dialog popup = ShadowDialog.getLatestDialog();
            // Tries one to four show "Invalid code"; the fifth shows a dialog with the
            // remaining-time view instead.
            if (n < 5) assertTrue(texts(popup.getWindow().getDecorView()).contains("Invalid code"));
            else assertNotNull(popup.findViewById(R.id.txtRemainTime));
        }
        EditText first = welcome.findViewById(R.id.editCodeOne);
        first.setText("U");
        // Once locked, a typed letter is rejected and the first box stays empty.
        assertEquals("", first.getText().toString());
    }

    @Test
    public void bodyStatusAndCheckEmailErrorRouting() {
        List<Object> got = new ArrayList<>();
        // Success is recorded as "ok" and an error as the model itself, so the order and content
        // of the calls can be compared as one list.
        ApiCallListener listener = new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                got.add("ok");
            }

            @Override
            public void OnError(BaseResultModel result) {
                got.add(result);
            }
        };
        GetMeTask task = new GetMeTask(context, listener);
        BaseResultModel failed = new BaseResultModel(), fine = new BaseResultModel();
        failed.setStatusCode(401);
        fine.setStatusCode(200);
        // Response.success always gives HTTP 200, so routing here follows the body: status 401
        // goes to OnError with the body, status 200 to OnSuccess, and a null body to OnError with
        // null.
        task.onResponse(null, Response.success(failed));
        task.onResponse(null, Response.success(fine));
        task.onResponse(null, Response.success(null));
        assertEquals(Arrays.asList(failed, "ok", null), got);

        got.clear();
        // The check runs in the background; an unknown address comes back through OnError as a
        // CheckEmailResultModel with status 404 that still carries the address.
        new PostCheckEmailTask(context, listener).setRequest(new PostCheckEmail("nobody@example.com")).start();
        waitUntil(() -> !got.isEmpty());
        CheckEmailResultModel unknown = (CheckEmailResultModel) got.get(0);
        assertEquals(404, unknown.getStatusCode());
        assertEquals("nobody@example.com", unknown.getEmail());
    }

    @Test
    public void forbiddenLogsOutExceptOnExemptScreens() throws Exception {
        UserModel user = signIn("user@example.com");
        user.setAuthToken("revoked");
        SaveLoadUtil.saveUser(context, user, false);
        Activity splash = launch(new Intent(context, SplashActivity.class));
        // With a revoked token Splash goes to the e-mail login and starts nothing after it.
        is(LoginEmailActivity.class, next(splash));
        assertNull(nextStarted(splash));

        // Extra "17" carries the SSO page URL, as the e-mail check hands it on.
        Activity sso = launch(new Intent(context, SsoLoginActivity.class).putExtra("17", Constants.BASE_URL + "sso/sso@example.com"));
        WebView web = sso.findViewById(R.id.webView);
        ((WebViewSsoAppInterface) shadowOf(web).getJavascriptInterface("JSBridge")).SSOtoken("revoked");
        Intent welcome = next(sso); // the newest start comes first
        is(WelcomeActivity.class, welcome);
        assertTrue(welcome.getBooleanExtra("TOKEN_EXPIRED", false));
        Intent login = next(sso);
        is(LoginEmailActivity.class, login);
        // FLAG_ACTIVITY_CLEAR_TASK on the login intent empties the task, so Back cannot return to
        // the screens of the rejected session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
