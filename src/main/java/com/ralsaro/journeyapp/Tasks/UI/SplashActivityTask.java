/*
 * Runs the splash-time setup. On a background thread it refreshes the server base URLs, loads the
 * stored user and configures Crashlytics. On the main thread it reports null to the listener when
 * no user is logged in; otherwise it first fetches the current user with GetMeTask. On success the
 * fetched user is saved with the stored email, and the listener gets the user loaded earlier. On
 * error that loaded user carries the returned status code and message.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Tasks.GetMeTask;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TestUtil;

import java.lang.ref.WeakReference;

public class SplashActivityTask extends AsyncTask<Void, Void, Void> {

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these two steps in that
     * order.
     */
    private UserModel user;
    private final UiTaskListener listener;
    private WeakReference<Context> contextWeak;

    public SplashActivityTask(WeakReference<Context> contextWeak, UiTaskListener listener) {
        this.contextWeak = contextWeak;
        this.listener = listener;
    }

    protected Void doInBackground(Void... voids) {
        // The stored server addresses apply before any request.
        updateURLs(contextWeak.get());
        user = SaveLoadUtil.getUser(contextWeak.get());
        // initializeCrashlytics reads the user's name and email, so a stored user must exist at
        // this point.
        initializeCrashlytics(user);
        return null;
    }

    protected void onPostExecute(final Void output) {
        // An empty auth token counts as logged out; getAuthToken must not return null.
        if (user == null || user.getAuthToken().isEmpty()) {
            listener.onFinish(null);
        } else {
            final Context context = contextWeak.get();
            GetMeTask task = new GetMeTask(context, new ApiCallListener() {
                @Override
                public void OnSuccess(Object object) {
                    UserModel userTemp = (UserModel)object;
                    // The stored email is copied onto the fetched user before that user replaces
                    // the stored one.
                    userTemp.setEmail(user.getEmail());
                    SaveLoadUtil.saveUser(context, userTemp, null);
                    // The listener receives the user loaded at start, not the one just fetched.
                    listener.onFinish(user);
                }

                @Override
                public void OnError(BaseResultModel model) {
                    user.setStatusCode(model.getStatusCode());
                    user.setStatusMessage(model.getStatusMessage());
                    listener.onFinish(user);
                }
            });
            task.setToken(user.getAuthToken());
            task.start();
        }
    }

    /**
     * Whenever the app version differs from the last one seen, both base URLs are reset to the
     * live settings. The stored values are then copied into Constants.
     */
    public void updateURLs(Context context) {

        //  in any case, if the VERSION is changed, update the URL
        String currentAppVersion = GeneralUtil.getAppVersion(context);
        String lastAppVersion = SaveLoadUtil.getString(context, "KEY_LAST_APP_VERSION");

        // A null version leaves the stored URLs untouched.
        if (currentAppVersion != null) {
            // Example: on the first start after an update the two versions differ, so both URLs
            // are reset to the live ones and the new version is recorded; any URL chosen earlier
            // is dropped once per update.
            if (!currentAppVersion.equals(lastAppVersion)) {
                SaveLoadUtil.saveString(context, "BASE_URL", Constants.LIVE_URL);
                SaveLoadUtil.saveString(context, "BASE_CHAT_URL", Constants.LIVE_CHAT_URL);
                SaveLoadUtil.saveString(context, "KEY_LAST_APP_VERSION", currentAppVersion);
            }
        }

        // apply the stored URLs
        String BASE_URL = SaveLoadUtil.getString(context, "BASE_URL");
        // With no stored value, Constants keeps its current value.
        if (BASE_URL != null) {
            Constants.BASE_URL = BASE_URL;
        }
        String BASE_URL_CHAT = SaveLoadUtil.getString(context, "BASE_CHAT_URL");
        if (BASE_URL_CHAT != null) {
            Constants.BASE_URL_CHAT = BASE_URL_CHAT;
        }
    }

    private void initializeCrashlytics(UserModel user) {
        String name = user.getName();
        String email = user.getEmail();
        // The id is the name followed by the email in parentheses; a null part appears as the text
        // "null".
        String info = name + "(" + email + ")";

        FirebaseCrashlytics firebaseCrashlytics;
        firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // On test devices collection is turned off and no user id is set.
        if (TestUtil.isTestDevice(contextWeak.get())){
            firebaseCrashlytics.setCrashlyticsCollectionEnabled(false);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            firebaseCrashlytics.setUserId(info);
        }
    }
}
