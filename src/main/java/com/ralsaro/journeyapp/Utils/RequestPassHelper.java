/*
 * Looks up editEmail, pnlLoading and btnRequestPass in the activity, so the activity's content
 * view must already be set when this is constructed. A click validates the trimmed address and
 * hides the keyboard. It then starts ForgotPasswordTask with the address as username and
 * pnlLoading as its loading view; a failure shows an error popup.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.RequestModels.ForgotPasswordRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.ForgotPasswordTask;

/**
 * Wires the activity's request button to a password reset request for the e-mail typed in
 * editEmail. The server's message is shown on success; the screen closes once it is accepted.
 */
public class RequestPassHelper {

    private final Activity activity;
    private final EditText editEmail;
    private final LinearLayout pnlLoading;

    public RequestPassHelper(Activity activity) {
        this.activity = activity;
        editEmail = activity.findViewById(R.id.editEmail);
        pnlLoading = activity.findViewById(R.id.pnlLoading);
        // Replaces any click listener already set on the button.
        activity.findViewById(R.id.btnRequestPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPass();
            }
        });
    }

    private void requestPass() {
        // Trimmed, so an address typed with surrounding spaces passes the check and is sent
        // without them.
        String email = editEmail.getText().toString().trim();
        if (!GeneralUtil.isValidEmail(email)) {
            // An invalid address only shows a 1.5 second snackbar on the field; no request is
            // sent.
            Snackbar.make(editEmail, activity.getString(R.string.message_enter_valid_email), 1500).show();
            return;
        }
        KeyboardUtil.hideSoftKeyboard(activity, editEmail);

        ForgotPasswordRequestModel request = new ForgotPasswordRequestModel();
        request.setUsername(email);
        // Configured through chained setters and started once the request and loading view are
        // set.
        new ForgotPasswordTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                String message = ((BaseResultModel) result).getStatusMessage();
                PopupUtil.showPopUp(activity, activity.getString(R.string.Success), message,
                        activity.getString(R.string.OK), new PopupListener() {
                            @Override
                            public void Accept_Clicked() {
                                // Only OK closes the screen; closing or dismissing the popup keeps
                                // it open so the user can send again.
                                activity.finish();
                            }

                            @Override
                            public void Close_Clicked() {
                            }

                            @Override
                            public void Dismiss() {
                            }
                        });
            }

            @Override
            public void OnError(BaseResultModel model) {
                // A missing error model passes a null message on to the popup.
                PopupUtil.showAnBaseErrorPopup(activity, model == null ? null : model.getStatusMessage());
            }
        }).setRequest(request).setLoading(pnlLoading).start();
    }
}
