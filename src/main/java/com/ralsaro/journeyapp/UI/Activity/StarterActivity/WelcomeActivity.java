/*
 * Welcome screen where the user enters a five-character code, one character per field, or receives
 * it through a deep link, and posts it to the server. onCreate binds the views and clears the
 * stored session if the intent reports an expired token. It then attaches a shared watcher that
 * moves focus between the fields, and a button posts the code. The server response decides the
 * next screen. HTTP 400 responses feed a saved error model that can lock code entry until a stored
 * time, and the isPreventTextWatcher flag lets clearCode empty the fields without the watcher
 * reacting.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralsaro.journeyapp.Firebase.FireBaseTraceUtil;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.EditTextChangeListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.CodeErrorModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.RegisterCode.RegisterCodeResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetMeTask;
import com.ralsaro.journeyapp.Tasks.PostRegisterCodeTask;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SsoLoginActivity;
import com.ralsaro.journeyapp.Utils.FolderUtil;
import com.ralsaro.journeyapp.Utils.KeyboardUtil;
import com.ralsaro.journeyapp.Utils.MyTextWatcher;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Alias for this Activity so the anonymous listeners below can pass it as a context.
     */
    WelcomeActivity activity = this;
    TextView btnGetStarted;
    /**
     * Five fields of one character each; onCreate stores each field's index as its tag, and the
     * watcher uses it to move focus.
     */
    EditText[] editsCode = new EditText[5];
    View pnlLoading;
    /**
     * Raised by clearCode while it empties the fields, so afterTextChange returns at once instead
     * of moving focus or re-running the lock check for every cleared field.
     */
    boolean isPreventTextWatcher;
    private TextView txtCode;
    String mailLastUser;
    boolean isLastUserShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView imgWelcome = findViewById(R.id.imageWelcome);
        LottieAnimationView animWelcome = findViewById(R.id.animationWelcome);
        btnGetStarted = findViewById(R.id.btnGetStarted);
        editsCode[0] = findViewById(R.id.editCodeOne);
        editsCode[1] = findViewById(R.id.editCodeTwo);
        editsCode[2] = findViewById(R.id.editCodeThree);
        editsCode[3] = findViewById(R.id.editCodeFour);
        editsCode[4] = findViewById(R.id.editCodeFive);
        pnlLoading = findViewById(R.id.pnlLoading);
        txtCode = findViewById(R.id.txtCode);
        String lastUserEmail2;
        lastUserEmail2 = SaveLoadUtil.getString(activity, "1");
        mailLastUser = lastUserEmail2;
        boolean isLoggedIn = SaveLoadUtil.getBoolean(activity, "LOGGED_IN");
        // The session is reset only when the intent carries TOKEN_EXPIRED as true and the saved
        // LOGGED_IN flag is true. LOGGED_IN is then set to false, so a relaunch with the same
        // extra does not show the popup again.
        if (getIntent().hasExtra("TOKEN_EXPIRED") && isLoggedIn) {
            boolean isExpired = getIntent().getBooleanExtra("TOKEN_EXPIRED", false);
            if (isExpired) {
                showLoggedOutInfoPopUp();
                SaveLoadUtil.saveUser(activity, null, null);
                SaveLoadUtil.saveBoolean(activity, "LOGGED_IN", false);
            }
        }
        // On emulators show the static image instead of the animation
        if (Build.FINGERPRINT.contains("generic")) {
            animWelcome.setVisibility(View.GONE);
            animWelcome.cancelAnimation();
            imgWelcome.setVisibility(View.VISIBLE);
        } else {
            imgWelcome.setVisibility(View.GONE);
        }
        btnGetStarted.setOnClickListener(onGetStartedClick());

        // Runs before the text watchers are attached in the loop below, so its setText calls fill
        // the fields without triggering focus moves; it may post the code right away.
        handleDeepLink();
        for (int i = 0; i < editsCode.length; i++) {
            EditText ed = editsCode[i];
            ed.setTag(i);
            ed.addTextChangedListener(new MyTextWatcher(ed, EditTextListener()));
        }

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Deletes the images directory on every creation of this screen.
        FolderUtil.deleteImagesDirectory(activity);
        FireBaseTraceUtil.stopTrace(activity, "app_launch_trace", null);
    }

    /**
     * Kept so that a second lockout popup is not stacked while one is already showing.
     */
    BottomSheetDialog dialogDisabled;

    /**
     * True while the saved lockout time is still in the future. The popup then opens, unless one
     * is already showing.
     */
    private boolean showCodeDisabledIfLocked() {
        CodeErrorModel codeErrorModel = SaveLoadUtil.getCodeErrorModel(activity);
        Date dateLimit = TimeUtil.textToDate(codeErrorModel.getDisabledUntilTime());
        // Unlocked unless the stored limit is strictly after now.
        if (!TimeUtil.isFirstDateAfter(dateLimit, TimeUtil.getCurrentDate()))
            return false;
        if (dialogDisabled == null || !dialogDisabled.isShowing())
            dialogDisabled = PopupUtil.showCodeDisabledPopUp(activity, dateLimit);
        return true;
    }

    private EditTextChangeListener EditTextListener() {
        return new EditTextChangeListener() {
            @Override
            public void afterTextChange(EditText edit) {
                if (isPreventTextWatcher)
                    return;
                // While the code entry is locked, every keystroke is discarded.
                if (showCodeDisabledIfLocked()) {
                    clearCode();
                } else {
                    // Focus trace over five fields: a single character typed in field 2 moves
                    // focus to field 3. Any other length in field 2 moves it back to field 1,
                    // while field 0 stays put. The last field (4) only moves back to field 3 when
                    // it is emptied, so typing there keeps focus.
                    int i = (int) edit.getTag();
                    if (i == editsCode.length - 1) {
                        //Last index
                        if (edit.getText().toString().length() == 0) {
                            editsCode[i - 1].requestFocus();
                        }
                    } else if (edit.getText().toString().length() == 1) {
                        editsCode[i + 1].requestFocus();
                    } else if (i != 0) {
                        editsCode[i - 1].requestFocus();
                    }
                }
            }
        };
    }

    private void postRegisterCodeAndNavigate() {
        // Every branch below hides this panel itself, except the ones that open MainActivity,
        // which clears the task.
        pnlLoading.setVisibility(View.VISIBLE);
        PostRegisterCodeTask registryRequestTask = new PostRegisterCodeTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object data) {
                RegisterCodeResultModel codeResultModel = (RegisterCodeResultModel) data;
                // Only a 200 status clears the saved error model, resetting the failed-attempt
                // count and lockout.
                if (codeResultModel.getStatusCode() == 200)
                    SaveLoadUtil.saveCodeErrorModel(activity, null);
                // Branch order decides precedence: a reset token wins first, then the admin_login
                // position, then any returned user, then the Manager position, then the code_login
                // type, then the SSO type. Anything else goes to mail selection with the whole
                // result model.
                if (codeResultModel.getPassword_reset_token() != null && !codeResultModel.getPassword_reset_token().equals("")) {
                    Intent intent = new Intent(activity, NewPasswordActivity.class);
                    intent.putExtra("token", codeResultModel.getPassword_reset_token());
                    startActivity(intent);
                    pnlLoading.setVisibility(View.GONE);
                    clearCode();
                } else if (codeResultModel.getPosition() != null && codeResultModel.getPosition().equals("admin_login")) {
                    loginAndGoMainActivity(codeResultModel.getUser(), true);
                } else if (codeResultModel.getUser() != null) {
                    loginAndGoMainActivity(codeResultModel.getUser(), false);
                } else if (codeResultModel.getPosition() != null && codeResultModel.getPosition().equals("Manager")) {
                    // A Manager response carries no user, so the user is fetched with the token
                    // returned by the code request.
                    GetMeTask getMeTask = new GetMeTask(activity, new ApiCallListener() {
                        @Override
                        public void OnSuccess(Object data) {
                            UserModel user = (UserModel) data;
                            loginAndGoMainActivity(user, false);
                        }

                        @Override
                        public void OnError(BaseResultModel errorModel) {
                            pnlLoading.setVisibility(View.GONE);
                            PopupUtil.showAnBaseErrorPopup(activity, getString(R.string.errorContactEmailDesc));
                        }
                    });
                    getMeTask.setToken(codeResultModel.getToken());
                    getMeTask.start();
                } else if (codeResultModel.getType() != null && codeResultModel.getType().equals("code_login")) {
                    Intent intent = new Intent(activity, LoginEmailActivity.class);
                    // Extras use numeric string keys; the receiving activity must read the same
                    // key.
                    intent.putExtra("14", codeResultModel.getCode());
                    startActivity(intent);
                    overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
                    clearCode();
                    pnlLoading.setVisibility(View.GONE);
                } else if (codeResultModel.getType() != null && codeResultModel.getType().equals("SSO")) {
                    Intent intent = new Intent(activity, SsoLoginActivity.class);
                    intent.putExtra("17", codeResultModel.getURI());
                    startActivity(intent);
                    overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
                    clearCode();
                    pnlLoading.setVisibility(View.GONE);
                } else {
                    pnlLoading.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, SelectYourMailActivity.class);
                    intent.putExtra("9", codeResultModel);
                    startActivity(intent);
                    clearCode();
                }
            }

            @Override
            public void OnError(BaseResultModel errorModel) {
                pnlLoading.setVisibility(View.GONE);
                // Only 400 counts as a wrong code; other errors just hide the loading panel and
                // keep the entered characters.
                if (errorModel.getStatusCode() == 400) {
                    CodeErrorModel codeErrorModel = SaveLoadUtil.getCodeErrorModel(activity);
                    // The count is checked before it is incremented: while it is below 5 each
                    // failure shows InvalidCode and adds one. Once the stored count is exactly 5,
                    // the next failure sets the lockout and leaves the count at 5, so after the
                    // lock expires another failure locks again until a 200 clears it.
                    if (codeErrorModel.getTriedCount() == 5) {
                        Date futureDate = TimeUtil.getFutureDate(300);
                        codeErrorModel.setDisabledUntilTime(TimeUtil.dateToText(futureDate));
                        SaveLoadUtil.saveCodeErrorModel(activity, codeErrorModel);
                        if (dialogDisabled == null || !dialogDisabled.isShowing())
                            dialogDisabled = PopupUtil.showCodeDisabledPopUp(activity, futureDate);
                    } else {
                        PopupUtil.showAnBaseErrorPopup(activity, getString(R.string.InvalidCode));
                        SaveLoadUtil.increaseCodeErrorCount(activity);
                    }
                    clearCode();
                }


            }
        });
        // Joined in field order; the button path guarantees one character per field, and the
        // deep-link path fills them from the link.
        StringBuilder answer = new StringBuilder();
        for (EditText edit : editsCode)
            answer.append(edit.getText().toString());

        registryRequestTask.setRequest(answer.toString());
        registryRequestTask.start();
    }

    private void loginAndGoMainActivity(UserModel userModel, boolean isLoginAsAdmin) {
        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it, so back from
        // MainActivity does not return here.
        SaveLoadUtil.saveUser(activity, userModel, isLoginAsAdmin);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void clearCode() {
        // Suppression wraps the setText loop; resetting the flag afterwards keeps later typing
        // handled normally.
        isPreventTextWatcher = true;
        for (EditText edit : editsCode)
            edit.setText("");
        isPreventTextWatcher = false;
    }

    private View.OnClickListener onGetStartedClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isAllowedCode = true;
                for (int i = 0; i < editsCode.length; i++) {
                    EditText ed = editsCode[i];
                    KeyboardUtil.hideSoftKeyboard(activity, ed);
                    // Each field must hold exactly one character; an empty field rejects the whole
                    // code. The keyboard is hidden for every field either way.
                    if (ed.getText().length() != 1) {
                        isAllowedCode = false;
                    }
                }
                if (isAllowedCode) {
                    postRegisterCodeAndNavigate();

                } else {
                    PopupUtil.showAnBaseErrorPopup(activity, activity.getString(R.string.codeError));
                }

            }
        };
    }

    public boolean handleDeepLink() {
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data == null)
                return false;
            // For example, a path /register/AB12C gives segments register and AB12C, and the
            // characters A, B, 1, 2, C fill the five fields. Characters beyond the fifth are
            // ignored. A code shorter than five makes charAt throw, and the catch returns false
            // with the earlier fields already filled.
            List<String> pathSegments = data.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 2) {
                if (pathSegments.get(0).equals("register")) {
                    String code = pathSegments.get(1);
                    // Cleared so the same link is not processed again if this intent is read
                    // later.
                    intent.setData(null);
                    // While locked, the link still counts as handled but nothing is filled or
                    // posted.
                    if (showCodeDisabledIfLocked())
                        return true;
                    for (int i = 0; i < editsCode.length; i++) {
                        EditText ed = editsCode[i];
                        ed.setText(String.valueOf(code.charAt(i)));
                    }
                    postRegisterCodeAndNavigate();
                }
                // Returns true for any path with at least two segments, even when the first is not
                // register.
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Re-enabled on every return to this screen.
        btnGetStarted.setEnabled(true);
        super.onResume();
    }

    private void showLoggedOutInfoPopUp() {
        String title = getString(R.string.LoggedOut);
        String desc = getString(R.string.logout_info);
        String buttonText = getString(R.string.OK);
        // All callbacks are empty; the popup only informs the user that the session ended.
        PopupUtil.showPopUp(activity, title, desc, buttonText, new PopupListener() {
            @Override
            public void Accept_Clicked() {

            }

            @Override
            public void Dismiss() {

            }

            @Override
            public void Close_Clicked() {

            }
        });
    }

}
