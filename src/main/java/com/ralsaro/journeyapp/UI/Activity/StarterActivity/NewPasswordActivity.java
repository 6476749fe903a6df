/*
 * Reset-password screen that receives a token, for example from LoginActivity's deep link. The
 * user enters the new password twice, and after local checks a NewPasswordTask sends the token and
 * password. On success a popup appears, and accepting it finishes with result code 3, which
 * LoginActivity turns into a confirmation message. An optional timeStamp extra marks a deadline:
 * while it lies in the future, a CountDownTimer shows the time left and, at zero, swaps the form
 * for the expired panel. If the deadline has already passed, that swap happens at once, and
 * onDestroy cancels the timer.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.RequestModels.NewPasswordRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.NewPasswordTask;
import com.ralsaro.journeyapp.Utils.KeyboardUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.RequestPassHelper;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.Utils.TimeUtil;

import java.util.Date;

public class NewPasswordActivity extends AppCompatActivity {

    private final NewPasswordActivity activity = this;

    private View pnlMain, pnlCreatePassword, pnlCodeExpired, pnlLoading;
    private EditText editPassword;
    private EditText editPasswordAgain;

    /**
     * Stays empty when no token extra arrived; the reset button then returns without doing
     * anything.
     */
    private String token = "";
    /**
     * Unix time stamp string taken from the intent and parsed by TimeUtil.UnixTimeStampToDate;
     * empty when the extra is absent.
     */
    private String timeStamp = "";

    private TextView txtInfoResetPass;

    /**
     * Null unless a future deadline was given; onDestroy cancels it only when it was created.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        View btnBack = findViewById(R.id.pnlToolbarBack);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        pnlMain = findViewById(R.id.pnlMain);

        txtInfoResetPass = findViewById(R.id.txtInfoResetPass);
        editPassword = (EditText) findViewById(R.id.editPassword);

        View btnPasswordVisibility = findViewById(R.id.btnPasswordVisibility);

        editPasswordAgain = (EditText) findViewById(R.id.editPasswordAgain);

        View btnPasswordAgainVisibility = findViewById(R.id.btnPasswordAgainVisibility);

        editPassword = (EditText) findViewById(R.id.editPassword);
        editPasswordAgain = (EditText) findViewById(R.id.editPasswordAgain);

        pnlCreatePassword = findViewById(R.id.pnlCreatePassword);
        pnlCodeExpired = findViewById(R.id.pnlCodeExpired);
        pnlLoading = findViewById(R.id.pnlLoading);

        TextView btnResetPass = (TextView) findViewById(R.id.btnResetPass);

        // Get user token. User will change the password with this token
        Intent intent = getIntent();
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");

            // Time stamp will tell us that user reset the password on that time.
            // If this param was taken, show user how many time remained for a change request
            if(intent.hasExtra("timeStamp")){
                timeStamp = intent.getStringExtra("timeStamp");

                // Get opening time
                Date timeStampDate = TimeUtil.UnixTimeStampToDate(timeStamp);
                if(timeStampDate == null)
                    return;

                // Get time different
                Date current = TimeUtil.getCurrentDate();
                // The stamp is treated as a deadline, so a countdown is started only while it is
                // still later than the current time.
                if (TimeUtil.isFirstDateAfter(timeStampDate, current))
                {
                    // Remaining time drives the timer, which ticks every 1000 ms. For a difference
                    // of 125000 ms, the first tick passes 125 seconds to the formatter.
                    long differenceMill = TimeUtil.getDifferenceMills(current, timeStampDate);
                    // If time remained, set the timer.
                     countDownTimer = new CountDownTimer(differenceMill, 1000) {
                         public void onTick(long millisUntilFinished) {
                             // Integer division truncates, so 4999 ms left is shown as 4 seconds.
                             String time = StringUtil.secondsToLiveTimeString(millisUntilFinished / 1000);
                             txtInfoResetPass.setText(time);
                         }
                         public void onFinish() {
                             // Reached when the countdown runs out while the screen is still open.
                             updateUiForTimeExpired();
                         }
                     }.start();
                }
                else
                    updateUiForTimeExpired();

            }
            // if not opening time, just hide the view because we do not know time remained
            else
                txtInfoResetPass.setVisibility(View.GONE);
        }
        else {
            // The screen stays open without a token, but the reset button stays inert because
            // token remains empty.
            Toast.makeText(this, "Token not provided", Toast.LENGTH_SHORT).show();
        }

        txtToolbarTitle.setText(getString(R.string.ResetPassword));

        btnPasswordVisibility.setOnClickListener(onBtnPasswordVisibilityClick(editPassword));
        btnPasswordAgainVisibility.setOnClickListener(onBtnPasswordVisibilityClick(editPasswordAgain));
        btnBack.setOnClickListener(onBtnBackClick());
        btnResetPass.setOnClickListener(onBtnResetPassClick());

    }

    // Design for Time Expired
    public void updateUiForTimeExpired(){
        // Close create new pass design
        pnlCreatePassword.setVisibility(View.GONE);
        // Show user time expired warning view
        pnlCodeExpired.setVisibility(View.VISIBLE);
        // Change reset pass info values
        txtInfoResetPass.setVisibility(View.VISIBLE);
        // Replaces the countdown text that onTick was updating with the fixed expiry notice.
        txtInfoResetPass.setText(activity.getString(R.string.infoResetPassExpire));
        // Create resend code request if pressed button
        new RequestPassHelper(activity);
    }

    /**
     * Checks run in order: a token exists, both entries match, and the password has at least 6
     * characters. A missing token returns silently, while each later failure shows a 4 s snackbar
     * and sends nothing. For example, abc12 typed twice passes the match check but fails the
     * length check, since 5 < 6.
     */
    public View.OnClickListener onBtnResetPassClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (token.equals(""))
                    return;

                KeyboardUtil.hideSoftKeyboard(activity, pnlMain);

                // Control Password
                if (!editPassword.getText().toString().equals(editPasswordAgain.getText().toString())) {
                    String message = getString(R.string.passwords_donot_match);
                    Snackbar.make(pnlMain, message, 4000).show();
                    return;
                }
                if (editPassword.getText().toString().length() < 6) {
                    String message = getString(R.string.message_enter_valid_password);
                    Snackbar.make(pnlMain, message, 4000).show();
                    return;
                }

                String newPassword = editPassword.getText().toString();

                // Activate Change password request
                NewPasswordRequestModel model = new NewPasswordRequestModel();
                model.setToken(token);
                model.setNewPassword(newPassword);

                NewPasswordTask task = new NewPasswordTask( activity,  new ApiCallListener() {

                    @Override
                    public void OnSuccess(Object result) {

                        // Only Accept finishes the screen; closing or dismissing the popup leaves
                        // the user on this screen.
                        PopupUtil.showPopUp(NewPasswordActivity.this,
                                NewPasswordActivity.this.getString(R.string.Success),
                                NewPasswordActivity.this.getString(R.string.message_change_password_success),
                                NewPasswordActivity.this.getString(R.string.OK),
                                new PopupListener() {
                                    @Override
                                    public void Accept_Clicked() {
                                        // Set result for LogInActivity with new password
                                        getIntent().putExtra("password", newPassword);
                                        // Result code 3 is the value
                                        // LoginActivity.onActivityResult looks for to show its
                                        // success message, and this activity's own intent is
                                        // returned as the result data.
                                        setResult(3, getIntent());
                                        finish();
                                    }

                                    @Override
                                    public void Close_Clicked() { }

                                    @Override
                                    public void Dismiss() { }
                                });
                    }

                    @Override
                    public void OnError(BaseResultModel baseResultModel) {
                        // A fixed message is shown rather than the server's status text, and the
                        // form keeps its contents for another try.
                        String message = getString(R.string.message_cannot_change_password);
                        Snackbar.make(pnlMain, message, 5000).show();
                    }
                });

                task.setRequest(model);
                task.setLoading(pnlLoading);
                task.start();
            }
        };
    }

    /**
     * One factory serves both password fields, and each listener captures its own EditText so the
     * two toggles work independently. The state is read by comparing against the shared
     * PasswordTransformationMethod instance, and the caret position is restored after the swap.
     */
    private View.OnClickListener onBtnPasswordVisibilityClick(EditText editText) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = editText.getSelectionStart();

                if (editText.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                editText.setSelection(selectionStart);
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
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish cannot update the views of a destroyed
        // screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

}
