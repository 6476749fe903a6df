/*
 * Decides on a background thread whether this device's push token registration must be sent, and
 * sends it from the main thread when needed. doInBackground stops for admin logins and for users
 * without an auth token. Otherwise it builds a RegisterFCMTokenRequestModel from the given or
 * stored device id and the current device values. It returns null when that request equals the
 * stored one and the settings-changed flag is clear; otherwise it stores the request and returns
 * it with the token. onPostExecute then starts RegisterDeviceTask, and its callbacks clear or set
 * "KEY_IS_DEVICE_SETTINGS_CHANGED".
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.RegisterFCMTokenRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Tasks.RegisterDeviceTask;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.lang.ref.WeakReference;

public class RegisterDeviceHelperTask extends AsyncTask<Void, Void, RegisterDeviceHelperTask.RegisterDeviceHelperModel> {

    /**
     * Null means no new token was given, so the stored request's device id is reused.
     */
    String tokenFirebase;
    WeakReference<Context> contextWeak;

    public RegisterDeviceHelperTask(WeakReference<Context> contextWeak, String tokenFirebase) {
        this.contextWeak = contextWeak;
        this.tokenFirebase = tokenFirebase;
    }

    protected RegisterDeviceHelperModel doInBackground(Void... voids) {

        Context context = contextWeak.get();

        // Admin logins never register the device.
        if (SaveLoadUtil.getBoolean(context, "IS_ADMIN_LOGIN")) {
            return null;
        }

        // getUser is used without a null check, so a stored user must exist.
        UserModel user = SaveLoadUtil.getUser(context);

        String auth_token = user.getAuthToken();

        if (auth_token == null || auth_token.equals("")) {
            return null;
        }

        RegisterFCMTokenRequestModel oldRequest = SaveLoadUtil.getTokenRequestModel(context);

        //  General values
        String versionCode = GeneralUtil.getAppVersion(context);
        int notifyEnabled = BooleanUtil.toInt(GeneralUtil.isNotificationsEnabled(context));
        String osVersion = GeneralUtil.getOSSDKVersion();

        RegisterFCMTokenRequestModel newRequest = new RegisterFCMTokenRequestModel();

        // On this path oldRequest is read before its null check below, so a stored request must
        // exist when no token is given.
        if (tokenFirebase == null) {
            newRequest.setDeviceUuid(oldRequest.getDeviceUuid());
        } else {
            newRequest.setDeviceUuid(tokenFirebase);
        }

        // Device type 1 is sent in every request built here.
        newRequest.setDeviceType(1);
        newRequest.setDeviceOsVersion(osVersion);
        newRequest.setLastAuthToken(auth_token);

        // With an empty version, the app version keeps the model's default value.
        if (!TextUtils.isEmpty(versionCode)){
            newRequest.setDeviceAppVersion(versionCode);
        }

        newRequest.setIsEnableNotify(notifyEnabled);

        boolean isDeviceSettingsChanged = SaveLoadUtil.getBoolean(context, "KEY_IS_DEVICE_SETTINGS_CHANGED");

        // All six values must match for the request to count as unchanged: auth token, device id,
        // device type, OS version, app version and notification flag.
        if (oldRequest != null) {
            if (newRequest.getDeviceUuid() != null && oldRequest.getDeviceUuid() != null
                    && newRequest.getLastAuthToken().equals(oldRequest.getLastAuthToken())
                    && newRequest.getDeviceUuid().equals(oldRequest.getDeviceUuid())
                    && newRequest.getDeviceType() == oldRequest.getDeviceType()
                    && newRequest.getDeviceOsVersion().equals(oldRequest.getDeviceOsVersion())
                    && newRequest.getDeviceAppVersion().equals(oldRequest.getDeviceAppVersion())
                    && newRequest.getIsEnableNotify() == oldRequest.getIsEnableNotify()) {

                // A failed earlier send leaves the flag set, which forces a resend even when
                // nothing changed.
                if (!isDeviceSettingsChanged) {

                    return null;
                }
            }
        }

        // save the model
        SaveLoadUtil.saveTokenRequestModel(context, newRequest);

        GeneralUtil.JRNPrint("Register Device Task Start");

        // The request is saved before the server call is made. A failed call sets the
        // settings-changed flag, so the next run sends it again.
        return new RegisterDeviceHelperModel(newRequest, auth_token);
    }

    /**
     * A null model means there is nothing to send.
     */
    protected void onPostExecute(final RegisterDeviceHelperModel model) {
        if (model == null) return;

        // Both callbacks capture this Context, so they use the same one.
        Context context = contextWeak.get();

        RegisterDeviceTask task = new RegisterDeviceTask(context, new ApiCallListener() {
            @Override
            public void OnSuccess(Object object) {

                // Clearing the flag lets the next run skip an unchanged request.
                SaveLoadUtil.saveBoolean(context, "KEY_IS_DEVICE_SETTINGS_CHANGED", false);

                GeneralUtil.JRNPrint("Register Device Task Finished - Success");
            }

            @Override
            public void OnError(BaseResultModel resultModel) {
                SaveLoadUtil.saveBoolean(context, "KEY_IS_DEVICE_SETTINGS_CHANGED", true);
                GeneralUtil.JRNPrint("Register Device Task Finished - Failed");
            }
        });

        task.setRequest(model.getRequest());
        task.setToken(model.getToken());

        task.start();
    }

    /**
     * Carries the request and auth token from the background step to onPostExecute.
     */
    class RegisterDeviceHelperModel {
        private RegisterFCMTokenRequestModel request;
        private String token;

        public RegisterDeviceHelperModel(RegisterFCMTokenRequestModel request, String token) {
            this.request = request;
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public RegisterFCMTokenRequestModel getRequest() {
            return request;
        }

        public void setRequest(RegisterFCMTokenRequestModel request) {
            this.request = request;
        }
    }
}
