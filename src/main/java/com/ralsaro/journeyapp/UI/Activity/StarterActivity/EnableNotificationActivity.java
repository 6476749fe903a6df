/*
 * Shows the notification prompt screen, whose layout-wired button opens MainActivity as a fresh
 * task with a custom transition. Permission results for request code 123 only produce a toast.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;

public class EnableNotificationActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches before reacting.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 123;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_notification);
        context = this;
    }

    /**
     * Public with a View parameter so a layout onClick attribute can call it.
     */
    public void enableNotification(View view) {
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK ends the current task, so back from MainActivity does
        // not return to the starter screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
