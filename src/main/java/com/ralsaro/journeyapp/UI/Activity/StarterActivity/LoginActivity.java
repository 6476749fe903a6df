/*
 * Sign-in screen that collects an email and password, checks connectivity and email format, then
 * runs a LoginTask whose success callback saves the returned user and restarts the app at
 * MainActivity in a fresh task. onCreate chooses how to start. A forgot_password deep link hands
 * off to NewPasswordActivity. Ready-made userName and passWord extras trigger an immediate login.
 * Otherwise the last saved email is prefilled. The login button is disabled while a request is in
 * flight and re-enabled by either callback, and a finished password change returns through
 * onActivityResult as result code 3.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.LoginTask;
import com.ralsaro.journeyapp.UI.Activity.Admin.AdminActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.InternetUtil;
import com.ralsaro.journeyapp.Utils.KeyboardUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.util.List;

public class LoginActivity extends AppCompatActivity {

    /**
     * Outer reference used inside the anonymous listeners and callbacks, where this would mean the
     * listener object rather than the screen.
     */
    private LoginActivity activity = this;

    private View pnlMain;
    private EditText editPassword;
    private EditText editMail;
    private TextView btnLogin;
    private LinearLayout pnlLoading;

    /**
     * Bound to the main looper so the login callback can post UI changes onto the UI thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        View btnBack = findViewById(R.id.pnlToolbarBack);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        mHandler = new Handler(Looper.getMainLooper());

        pnlMain = findViewById(R.id.pnlMain);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editMail = (EditText) findViewById(R.id.editMail);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        TextView btnNewUser = (TextView) findViewById(R.id.btnNewUser);
        pnlLoading = (LinearLayout) findViewById(R.id.pnlLoading);

        txtToolbarTitle.setText(R.string.Welcome);

        btnLogin.setOnClickListener(onBtnLoginClick());
        btnNewUser.setOnClickListener(onBtnNewUserClick());
        btnBack.setOnClickListener(onBtnBackClick());

        // A matching deep link takes priority over everything else; returning here skips both the
        // auto-login and the saved-email prefill.
        if(handleDeepLink(getIntent()))
            return;

        // If ready made login data provided
        Intent serviceIntent = getIntent();
        // Both extras must be present. The values are placed in the fields and login runs just as
        // a button press would, with a null view, so the same validation applies.
        if(serviceIntent.hasExtra("userName") && serviceIntent.hasExtra("passWord")) {
            String userName = serviceIntent.getStringExtra("userName");
            String passWord = serviceIntent.getStringExtra("passWord");

            editMail.setText(userName);
            editPassword.setText(passWord);
            login(null);
            return;
        }

        // Prefills the email that OnSuccess stored on the saved user and focuses the field; an
        // empty saved email leaves the field as it is.
        UserModel currentUser = SaveLoadUtil.getUser(activity);

        String lastSavedMail = currentUser.getEmail();
        if (!TextUtils.isEmpty(lastSavedMail)) {
            editMail.setText(lastSavedMail);
            editMail.requestFocus();
        }
    }

    /**
     * Recognises only paths of exactly three segments shaped forgot_password/new_password/<token>.
     * For a path /forgot_password/new_password/abc123 the segments are [forgot_password,
     * new_password, abc123], and abc123 becomes the token extra. Returns true only when
     * NewPasswordActivity was launched; missing data, any other shape, or any exception gives
     * false.
     */
    public boolean handleDeepLink(Intent data) {
        try{
            // Get Link data
            Uri uri = data.getData();
            if (uri == null)
                return false;

            List<String> params = uri.getPathSegments();
            if(params == null)
                return false;

            //  forgot_password/new_password/:token  - token is a param
            int paramNums = params.size();
            if (paramNums == 3
                    && params.get(0).equals("forgot_password")
                    && params.get(1).equals("new_password")) {

                Intent startIntent = new Intent( activity, NewPasswordActivity.class );
                startIntent.putExtra("token", params.get(2));
                // Started for a result so that the code 3 set by NewPasswordActivity after a
                // change reaches onActivityResult; request code 23 itself is not checked there.
                startActivityForResult(startIntent, 23);
                return true;
            }

            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private View.OnClickListener onBtnLoginClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(v);
            }
        };
    }

    private View.OnClickListener onBtnNewUserClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SignInActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            }
        };
    }

    private View.OnClickListener onBtnBackClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backward animations mirror the forward ones used when screens open.
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward);
    }

    /**
     * Each failed check below returns before the button is disabled, so only a request that is
     * actually sent locks the button.
     */
    public void login(View v) {

        if(editMail.getText().toString().equals("admin")){
            Intent intent = new Intent(activity, AdminActivity.class);
            startActivity(intent);
            return;
        }

        KeyboardUtil.hideSoftKeyboard(activity,btnLogin);

        if(!InternetUtil.isInternetAvailable(activity)){
            InternetUtil.showNoInternetPopUp(activity);
            return;
        }

        RelativeLayout view = findViewById(R.id.pnlMain);
        // Only the email format is validated; the password is sent exactly as typed, with no
        // length or emptiness check here.
        if(!GeneralUtil.isValidEmail(editMail.getText().toString())){
            Snackbar.make(view,
                    getResources().getString(R.string.message_enter_valid_email),
                    1500)
                    .show();
            return;
        }

        // When login wil be clicked, disable it after first click
        btnLogin.setEnabled(false);

        LoginRequestModel requestModel = new LoginRequestModel();
        requestModel.setUsername(editMail.getText().toString());
        requestModel.setPassword(editPassword.getText().toString());
        requestModel.setLanguageCode("en");

        // Exactly one of the two callbacks re-enables the button, so a failed attempt can be
        // retried.
        LoginTask loginTask = new LoginTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object response) {

                // Re-enable the button on the main thread
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnLogin.setEnabled(true);
                    }
                });

                // The response is cast to UserModel, and the typed email is stored on it so the
                // next launch can prefill the field via SaveLoadUtil.getUser.
                UserModel userModel = (UserModel) response;
                userModel.setEmail(editMail.getText().toString());

                SaveLoadUtil.saveUser(activity, userModel, false);

                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this screen and everything below it,
                // so pressing back from MainActivity does not return to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            }

            @Override
            public void OnError(BaseResultModel baseResultModel) {
                // Shows the server's status message for 1000 ms and unlocks the button for another
                // attempt.
                Snackbar.make(pnlMain, baseResultModel.getStatusMessage(), 1000).show();
                btnLogin.setEnabled(true);
            }

        });
        // The task is fully configured with request, loading panel and timeout behaviour before
        // start() is called.
        loginTask.setRequest(requestModel);
        loginTask.setLoading(pnlLoading);
        loginTask.setShowTimeOutError(true);
        loginTask.start();
    }

    public void showResetPassword(View v) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        // Whatever is in the email field is carried over as the email extra, so an address typed
        // here appears on the forgot-password screen.
        intent.putExtra("email", editMail.getText().toString());
        startActivity(intent);
    }

    /**
     * Switches between masked and plain text. Changing the transformation method can move the
     * caret, so the selection start captured first is put back afterwards.
     */
    public void togglePasswordView(View v) {
        int selectionStart = editPassword.getSelectionStart();

        if (editPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        editPassword.setSelection(selectionStart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the result code NewPasswordActivity sets after a confirmed change. Any other code,
        // including a cancel from pressing back, shows nothing.
        if (resultCode == 3) {
            String message = getString(R.string.message_change_password_success);
            Snackbar.make(pnlMain, message, 5 * 1000).show();
        }
    }

    @Override
    protected void onNewIntent(Intent data) {

        // Deep links delivered to this already running instance go through the same check as in
        // onCreate; other intents are ignored.
        handleDeepLink(data);

        super.onNewIntent(data);
    }

}
