/*
 * Collects a name, e-mail and password, validates them, registers the user through one of two
 * server calls, then logs in with the same credentials and opens GetStartedActivity. initializeUI
 * reads the launching intent once. The boolean extra "10" switches between the manual panel (one
 * full-name field plus e-mail) and the via-code panel (separate first and last names, with the
 * e-mail taken from extra "11"). A JourneyId extra other than -1 selects demo registration instead
 * of regular sign-up. Both register callbacks re-enable the start button and, on success, chain
 * into login, whose success saves the user locally and replaces the task stack with
 * GetStartedActivity.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpDemoUserRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpUserRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.LoginTask;
import com.ralsaro.journeyapp.Tasks.SignUpDemoUserTask;
import com.ralsaro.journeyapp.Tasks.SignUpUserTask;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.KeyboardUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sign up screen.
 * Registers the user either manually or via code (regular or demo registration),
 * then logs the user in and opens the GetStartedActivity.
 */
public class SignInActivity extends AppCompatActivity
{
    /**
     * Lets the anonymous listeners and tasks refer to the activity without qualifying this.
     */
    private final SignInActivity activity = this;
    private EditText editFullName, editMail, editPassword;
    private TextInputLayout inputLayoutPassword;
    private TextView btnStart, txtPolicy;
    private LinearLayout pnlLoading;
    private RelativeLayout pnlMain;
    /**
     * Overwritten in initializeUI with the JourneyId extra, or -1 when it is absent; it is sent
     * only with demo registration.
     */
    private int selectedJourneyId = 0;
    /**
     * initializeUI replaces this default with the Time extra, which getStringExtra returns as null
     * when that extra is absent.
     */
    private String selectedTime = "08:00:00";

    /**
     * True makes submit do regular sign-up and false makes it do demo registration; it is set from
     * the JourneyId extra in initializeUI.
     */
    private boolean isFromGetStarted = true;

    // Variables related with sign in via code
    private boolean isRegisteringViaCode = false;
    /**
     * These are alternative input panels, and initializeUI shows exactly one of them according to
     * the extra "10".
     */
    private View pnlRegisterManual;
    private View pnlRegisterViaCode;
    /**
     * These are used only in the via-code panel; the manual panel has a single full-name field
     * that StringUtil.getNameSurname splits instead.
     */
    private EditText editFirstName, editLastName;

    // Toolbar
    private View pnlToolbarBack;
    private TextView txtToolbarTitle;

    /**
     * Binds the views before initializeUI runs, because initializeUI reads the panels, toolbar and
     * button fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        editFullName = findViewById(R.id.editFullName);
        editMail = findViewById(R.id.editMail);
        editPassword = findViewById(R.id.editPassword);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        btnStart = findViewById(R.id.btnStart);
        txtPolicy = findViewById(R.id.txtPolicy);
        pnlLoading = findViewById(R.id.pnlLoading);
        pnlMain = findViewById(R.id.pnlMain);

        pnlRegisterManual = findViewById(R.id.pnlRegisterManual);
        pnlRegisterViaCode = findViewById(R.id.pnlRegisterViaCode);
        editFirstName = findViewById(R.id.editFirstName);
        editLastName = findViewById(R.id.editLastName);

        pnlToolbarBack = findViewById(R.id.pnlToolbarBack);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        initializeUI();
    }


    private void initializeUI()
    {
        // Set toolbar title
        txtToolbarTitle.setText(getString(R.string.SignIn));

        // Check if is registering via code
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().hasExtra("10") &&
                getIntent().getBooleanExtra("10", false))
        {
            // In via-code mode only the first name, last name and password are typed here; the
            // e-mail arrives later from extra "11".
            isRegisteringViaCode = true;
            pnlRegisterManual.setVisibility(View.GONE);
            pnlRegisterViaCode.setVisibility(View.VISIBLE);
        } else
        {
            pnlRegisterManual.setVisibility(View.VISIBLE);
            pnlRegisterViaCode.setVisibility(View.GONE);
        }

        // Initialize terms & privacy
        txtPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // Get journey id of selected journey
        // If no journey id received, that means we want to make regular sign up
        selectedJourneyId = getIntent().getIntExtra("JourneyId", -1);
        selectedTime = getIntent().getStringExtra("Time");

        // Check if we are comming from Get Started Activity or not.
        // If we are coming from GetStarted directly, that means this is regular flow, and we will make full registration.

        if (getIntent().hasExtra("JourneyId"))
        {
            // When the extra is present, only a value other than -1 means demo flow. For example,
            // JourneyId=3 gives false (demo) and JourneyId=-1 gives true (regular).
            isFromGetStarted = getIntent().getIntExtra("JourneyId", -1) == -1;
        } else
        {
            isFromGetStarted = true;
        }

        // Initialize listeners
        btnStart.setOnClickListener(onStartClick());

        // Init toolbar
        pnlToolbarBack.setOnClickListener(onBtnBackClick());
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error on that
     * field's layout: first name, last name, e-mail (manual mode only), then password. The
     * password layout's error is cleared when the password passes.
     */
    public boolean isSignUpFormValid()
    {
        String firstName;
        String lastName;
        if (isRegisteringViaCode)
        {
            firstName = editFirstName.getText().toString();
            lastName = editLastName.getText().toString();
        } else
        {
            // Uses the first two elements of the returned array. An empty second element fails the
            // last-name check below, and that error is shown on the full-name layout rather than a
            // separate last-name layout.
            String[] names = StringUtil.getNameSurname(editFullName.getText().toString());
            firstName = names[0];
            lastName = names[1];
        }

        if (TextUtils.isEmpty(firstName))
        {
            if (isRegisteringViaCode)
                ((TextInputLayout) findViewById(R.id.input_layout_first_name)).setError(getResources().getString(R.string.message_enter_valid_firstname));
            else
                ((TextInputLayout) findViewById(R.id.input_layout_fullname)).setError(getResources().getString(R.string.message_enter_valid_firstname));
            return false;
        }
        if (TextUtils.isEmpty(lastName))
        {
            if (isRegisteringViaCode)
                ((TextInputLayout) findViewById(R.id.input_layout_last_name)).setError(getResources().getString(R.string.message_enter_valid_lastname));
            else
                ((TextInputLayout) findViewById(R.id.input_layout_fullname)).setError(getResources().getString(R.string.message_enter_valid_lastname));
            return false;
        }
        if (!isRegisteringViaCode)
        {
            if (!GeneralUtil.isValidEmail(editMail.getText().toString()))
            {
                ((TextInputLayout) findViewById(R.id.input_layout_email)).setError(getResources().getString(R.string.message_enter_valid_email));
                return false;
            }
        }

        // Length is the only password rule, so 5 characters fail and 6 pass.
        if (editPassword.getText().toString().length() < 6)
        {
            inputLayoutPassword.setError(getResources().getString(R.string.message_enter_valid_password));
            return false;
        } else
        {
            inputLayoutPassword.setError(null);
        }

        return true;
    }

    /**
     * Hides the keyboard, validates, then disables the start button until the register call
     * answers through either callback. The isFromGetStarted flag picks between regular sign-up and
     * demo registration.
     */
    public void submit(View view)
    {
        KeyboardUtil.hideSoftKeyboard(this, view);
        if (!isSignUpFormValid()) return;

        btnStart.setEnabled(false);

        if (isFromGetStarted)
        {
            // If we are coming from get started, just make regular registration and send user to get starter screen
            String firstName, lastName, mail;
            if (isRegisteringViaCode)
            {
                firstName = editFirstName.getText().toString();
                lastName = editLastName.getText().toString();
                // In via-code mode the e-mail is not typed on this screen; it is read from the
                // launching intent's extra "11".
                mail = getIntent().getStringExtra("11");
            } else
            {
                // This is a regular registration
                String[] names = StringUtil.getNameSurname(editFullName.getText().toString());
                firstName = names[0];
                lastName = names[1];
                mail = editMail.getText().toString();
            }

            // Builds the regular sign-up request from the current field values before the
            // asynchronous call starts.
            SignUpUserRequestModel model = new SignUpUserRequestModel();
            model.setUsername(mail);
            model.setFirstName(firstName);
            model.setLastName(lastName);
            model.setPassword(editPassword.getText().toString());
            // A language code such as "en". The demo request below sends the same code.
            model.setLanguageCode(Locale.getDefault().getLanguage());

            // Check if we have selected any demo story before
            if (getIntent() != null && getIntent().getExtras() != null &&
                    getIntent().hasExtra("12"))
            {
                // The optional extra "12" is sent as the demo id; without it, that request field
                // is left unset.
                model.setDemoId(getIntent().getStringExtra("12"));
            }

            SignUpUserTask signUpUserTask = new SignUpUserTask(activity, new ApiCallListener()
            {
                @Override
                public void OnSuccess(Object result)
                {
                    btnStart.setEnabled(true);

                    // Auto login
                    login(mail, editPassword.getText().toString(), firstName);
                }

                @Override
                public void OnError(BaseResultModel data)
                {
                    btnStart.setEnabled(true);
                    // Shows the status code and message through a two-parameter format string,
                    // with a snackbar duration of 1000 milliseconds.
                    Snackbar.make(pnlMain,
                            String.format(
                                    getResources().getString(R.string.message_error_two_params),
                                    data.getStatusCode(),
                                    data.getStatusMessage()),
                            1000)
                            .show();
                }
            });

            // The task is given the request, pnlLoading as its loading view and the timeout-error
            // flag, and only then started.
            signUpUserTask.setRequest(model);
            signUpUserTask.setLoading(pnlLoading);
            signUpUserTask.setShowTimeOutError(true);
            signUpUserTask.start();
        } else
        {
            // Do demo registration

            // Find timezone
            String timeZone;
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            // The raw offset leaves out daylight saving. It is converted to hours and formatted
            // with two decimals in the US locale, so the separator is a dot. For example, +5:30 is
            // 19800000 ms, giving 5.5 and then "5.50", and -3:00 gives "-3.00".
            long offsetInMilis = tz.getRawOffset();
            double offsetInHours = offsetInMilis / 3600000.0;
            timeZone = String.format(Locale.US, "%.2f", offsetInHours);

            // Prepare demo user register request object
            SignUpDemoUserRequestModel signUpDemoUserRequestModel = new SignUpDemoUserRequestModel();
            // Demo registration reads the manual e-mail and full-name fields, and adds the
            // journey, preferred time and timezone to the usual fields.
            signUpDemoUserRequestModel.setUsername(editMail.getText().toString());
            // Declared final so the success callback can reuse names[0] as the first name it
            // passes to login.
            final String[] names = StringUtil.getNameSurname(editFullName.getText().toString());
            signUpDemoUserRequestModel.setFirstName(names[0]);
            signUpDemoUserRequestModel.setLastName(names[1]);
            signUpDemoUserRequestModel.setPassword(editPassword.getText().toString());
            signUpDemoUserRequestModel.setLanguageCode(Locale.getDefault().getLanguage());
            signUpDemoUserRequestModel.setSelectedJourneyId(selectedJourneyId);
            signUpDemoUserRequestModel.setPreferredTime(selectedTime);
            signUpDemoUserRequestModel.setTimeZone(timeZone);


            SignUpDemoUserTask signUpDemoUserTask = new SignUpDemoUserTask(activity, new ApiCallListener()
            {
                @Override
                public void OnSuccess(Object result)
                {
                    btnStart.setEnabled(true);

                    // Auto login
                    login(editMail.getText().toString(), editPassword.getText().toString(), names[0]);


                }

                @Override
                public void OnError(BaseResultModel data)
                {
                    btnStart.setEnabled(true);
                    Snackbar.make(pnlMain,
                            String.format(
                                    getResources().getString(R.string.message_error_two_params),
                                    data.getStatusCode(),
                                    data.getStatusMessage()),
                            1000)
                            .show();
                }
            });

            signUpDemoUserTask.setRequest(signUpDemoUserRequestModel);
            signUpDemoUserTask.setLoading(pnlLoading);
            signUpDemoUserTask.setShowTimeOutError(true);
            signUpDemoUserTask.start();
        }
    }

    /**
     * Logs in with the just-registered credentials and the fixed language code "en". On failure
     * only a snackbar appears; the start button was already re-enabled by the register callback.
     */
    private void login(final String mail, final String password, final String firstName)
    {
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.setUsername(mail);
        loginRequestModel.setPassword(password);
        loginRequestModel.setLanguageCode("en");


        LoginTask loginTask = new LoginTask(activity, new ApiCallListener()
        {
            @Override
            public void OnSuccess(Object result)
            {
                UserModel loggedInUser = (UserModel) result;
                // The returned user is stamped with the e-mail that was used to log in before it
                // is saved.
                loggedInUser.setEmail(mail);

                // Save user to local
                SaveLoadUtil.saveUser(activity, loggedInUser, false);

                Intent intent = new Intent(activity, GetStartedActivity.class);
                // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so back
                // from GetStartedActivity cannot return to sign-up. Extra "10" carries the
                // via-code flag and "13" the first name.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("10", isRegisteringViaCode);
                intent.putExtra("13", firstName);
                startActivity(intent);
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            }

            @Override
            public void OnError(BaseResultModel data)
            {
                Snackbar.make(pnlMain, data.getStatusMessage(), 1000).show();
            }
        });


        // The login task's setters chain, and only the request and loading view are set before
        // start.
        loginTask.setRequest(loginRequestModel)
                .setLoading(pnlLoading)
                .start();
    }

    /**
     * Compares the current method with the shared PasswordTransformationMethod instance. When the
     * password is masked it becomes plain; any other method, including the plain one, switches
     * back to masked.
     */
    public void togglePasswordView(View view)
    {
        if (editPassword.getTransformationMethod().equals((PasswordTransformationMethod.getInstance())))
        {
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else
        {
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Routes the start button into submit, so the button uses the same path as any other call to
     * submit.
     */
    private View.OnClickListener onStartClick()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submit(view);
            }
        };
    }

    private View.OnClickListener onBtnBackClick()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        };
    }

    /**
     * Both the system back and the toolbar back come through here, so the backward transition
     * plays either way. It follows super so that it applies to the closing screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward);
    }
}
