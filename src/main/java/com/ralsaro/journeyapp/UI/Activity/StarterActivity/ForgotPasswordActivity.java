/*
 * Shows the reset-password screen with the e-mail field prefilled, then passes the activity to
 * RequestPassHelper, whose constructor is the only call made on it. The toolbar back panel and the
 * system back button both leave with the backward transition.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.RequestPassHelper;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

public class ForgotPasswordActivity extends AppCompatActivity {

    ForgotPasswordActivity activity = this;
    TextView txtToolbarTitle;
    EditText editEmail;
    View pnlToolbarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        editEmail = findViewById(R.id.editEmail);
        pnlToolbarBack = findViewById(R.id.pnlToolbarBack);

        // The field is prefilled with the stored user's e-mail, trimmed, when it is non-empty.
        // Otherwise it uses the "email" intent extra, which may be absent and leaves the field
        // empty.
        String userEmail = SaveLoadUtil.getUser(activity).getEmail();
        txtToolbarTitle.setText(getString(R.string.ResetPassword));
        if (!TextUtils.isEmpty(userEmail)) {
            editEmail.setText(userEmail.trim());
            // Focus goes to the field only when it was filled from the stored user.
            editEmail.requestFocus();
        } else {
            String email = getIntent().getStringExtra("email");
            editEmail.setText(email);
        }
        pnlToolbarBack.setOnClickListener(onBackClick());

        // The helper instance is not kept, so whatever it does happens inside its constructor with
        // this activity.
        new RequestPassHelper(activity);
    }

    private View.OnClickListener onBackClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the toolbar back gets the same backward
                // animation.
                onBackPressed();
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the backward animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward);
    }
}
