package com.ralsaro.journeyapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.ralsaro.journeyapp.Firebase.FireBaseTraceUtil;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.WelcomeActivity;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Placeholder project settings; no Firebase project is configured for this build.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("AIza00000000000000000000000000000000000")
                    .setProjectId("journeyapp-placeholder")
                    .setGcmSenderId("000000000000")
                    .build();
            FirebaseApp.initializeApp(this, options);
        }
        if (SaveLoadUtil.getBoolean(this, "KEY_IS_NIGHT_MODE_ACTIVE"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        // Stopped by the first screen shown: MainActivity or WelcomeActivity.
        FireBaseTraceUtil.startTrace(this, "app_launch_trace");
    }

    /**
     * An expired token reopens the login screen with WelcomeActivity on top, which shows the
     * logged-out popup and clears the stored user itself. A user's own log out clears the user
     * here and restarts at the splash screen.
     */
    public void logOutAndRestartApp(Activity activity, boolean tokenExpired) {
        if (tokenExpired) {
            Intent login = new Intent(activity, LoginEmailActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent welcome = new Intent(activity, WelcomeActivity.class);
            welcome.putExtra("TOKEN_EXPIRED", true);
            activity.startActivities(new Intent[]{login, welcome});
        } else {
            SaveLoadUtil.saveUser(activity, null, null);
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
