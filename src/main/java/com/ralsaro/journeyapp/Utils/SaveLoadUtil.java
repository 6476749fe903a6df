/*
 * Keeps the app's local state in one private preferences file. The private load and store helpers
 * do every object read and write, and the public methods wrap them by topic: logged-in user, plain
 * values, code error count, device token request, queued analytics and admin demo plan results.
 * Writes use apply, so a value is readable at once while the disk write runs in the background.
 * For queued analytics, saveSubmitAnalyticsRequest appends one request; after a post, accepted
 * session ids are removed and failed ones have their post count raised.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsaro.journeyapp.Models.CodeErrorModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.RegisterFCMTokenRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.Analytic.AnalyticsFailModel;
import com.ralsaro.journeyapp.Models.ResultModels.CreateDevPLanResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;

import java.util.ArrayList;

/**
 * Everything is kept in one shared preferences file; objects are stored as Gson JSON.
 */
public class SaveLoadUtil {

    /**
     * Renaming the file or any key leaves values saved under the old name unread.
     */
    private static final String PREFS_NAME = "JourneyAppPrefs";
    private static final String KEY_USER = "KEY_USER";
    private static final String KEY_CODE_ERROR = "KEY_CODE_ERROR";
    private static final String KEY_TOKEN_REQUEST = "KEY_TOKEN_REQUEST";
    private static final String KEY_ANALYTICS_REQUESTS = "KEY_ANALYTICS_REQUESTS";
    private static final String KEY_ADMIN_DEVELOPMENT_RESULT = "KEY_ADMIN_DEVELOPMENT_RESULT";
    private static final String KEY_ADMIN_ONBOARD_RESULT = "KEY_ADMIN_ONBOARD_RESULT";

    private static final Gson gson = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent; the public getters decide whether to substitute an empty model.
     */
    private static <T> T load(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private static void store(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value removes the key instead of writing JSON null, so a later load returns null.
        if (value == null)
            editor.remove(key);
        else
            editor.putString(key, gson.toJson(value));
        editor.apply();
    }

    //region User

    /**
     * Without a stored user an empty one is returned, whose empty auth token means logged out.
     */
    public static UserModel getUser(Context context) {
        UserModel user = load(context, KEY_USER, UserModel.class);
        return user == null ? new UserModel() : user;
    }

    /**
     * A null user logs out. isLoginAsAdmin null keeps the stored admin flag. The user's e-mail is
     * kept under "1" as the last user's e-mail, also after log out.
     */
    public static void saveUser(Context context, UserModel user, Boolean isLoginAsAdmin) {
        // A null user removes the stored JSON here and sets LOGGED_IN false below; both editors
        // use apply.
        store(context, KEY_USER, user);
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("LOGGED_IN", user != null);
        // For example, saving a refreshed profile with null leaves IS_ADMIN_LOGIN as it was.
        if (isLoginAsAdmin != null)
            editor.putBoolean("IS_ADMIN_LOGIN", isLoginAsAdmin);
        if (user != null) {
            // A null e-mail leaves the previously stored one under "1".
            if (user.getEmail() != null)
                editor.putString("1", user.getEmail());
            // Written even when null, which removes KEY_SPLASH_URL.
            editor.putString("KEY_SPLASH_URL", user.getSplash_image_url());
        }
        editor.apply();
    }

    //endregion

    //region Plain values

    public static String getString(Context context, String key) {
        // Null when the key was never saved.
        return prefs(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // False when the key was never saved.
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void cleanSharedPreferences(Context context) {
        // Clears every key in the file, including the user, the last e-mail and queued analytics.
        prefs(context).edit().clear().apply();
    }

    //endregion

    //region Code errors

    public static CodeErrorModel getCodeErrorModel(Context context) {
        CodeErrorModel model = load(context, KEY_CODE_ERROR, CodeErrorModel.class);
        // An empty model stands in when none is stored, so the count starts from its default.
        return model == null ? new CodeErrorModel() : model;
    }

    public static void saveCodeErrorModel(Context context, CodeErrorModel model) {
        store(context, KEY_CODE_ERROR, model);
    }

    public static void increaseCodeErrorCount(Context context) {
        // Read, change and write back: a stored count of 2 becomes 3.
        CodeErrorModel model = getCodeErrorModel(context);
        model.setTriedCount(model.getTriedCount() + 1);
        saveCodeErrorModel(context, model);
    }

    //endregion

    //region Device token

    /**
     * Without a stored request an empty one is returned, as nothing was registered yet.
     */
    public static RegisterFCMTokenRequestModel getTokenRequestModel(Context context) {
        RegisterFCMTokenRequestModel model = load(context, KEY_TOKEN_REQUEST, RegisterFCMTokenRequestModel.class);
        return model == null ? new RegisterFCMTokenRequestModel() : model;
    }

    public static void saveTokenRequestModel(Context context, RegisterFCMTokenRequestModel model) {
        store(context, KEY_TOKEN_REQUEST, model);
    }

    //endregion

    //region Analytics requests waiting to be sent

    public static ArrayList<PostContentAnalyticsRequestModel> getSubmitAnalyticsRequests(Context context) {
        // A null context yields an empty list and nothing is read.
        if (context == null)
            return new ArrayList<>();
        String json = prefs(context).getString(KEY_ANALYTICS_REQUESTS, null);
        if (json == null)
            return new ArrayList<>();
        // The TypeToken keeps the element type, which a Class argument cannot carry for a generic
        // list.
        return gson.fromJson(json, new TypeToken<ArrayList<PostContentAnalyticsRequestModel>>() {}.getType());
    }

    public static void saveSubmitAnalyticsRequest(Context context, PostContentAnalyticsRequestModel request) {
        if (context == null)
            return;
        // The whole list is rewritten on each append; a second request with the same session id is
        // kept as a separate entry.
        ArrayList<PostContentAnalyticsRequestModel> requests = getSubmitAnalyticsRequests(context);
        requests.add(request);
        store(context, KEY_ANALYTICS_REQUESTS, requests);
    }

    /**
     * The whole post failed: every stored request that was sent counts one more post.
     */
    public static void updateSubmitAnalyticsOnError(Context context, ArrayList<PostContentAnalyticsRequestModel> sentRequests) {
        if (context == null)
            return;
        ArrayList<String> ids = new ArrayList<>();
        // Each sent request is matched by its content session id; stored requests not in the post
        // are left unchanged.
        for (PostContentAnalyticsRequestModel sent : sentRequests)
            ids.add(sent.getContentSessionUUID());
        increasePostCounts(context, ids);
    }

    /**
     * Requests the server accepted are dropped, matched by their content session id.
     */
    public static void removeAnalyticsRequests(Context context, ArrayList<String> successList) {
        if (context == null)
            return;
        ArrayList<PostContentAnalyticsRequestModel> requests = getSubmitAnalyticsRequests(context);
        ArrayList<PostContentAnalyticsRequestModel> remaining = new ArrayList<>();
        for (PostContentAnalyticsRequestModel request : requests) {
            // With stored A, B, C and successList holding B's id, A and C remain.
            if (!successList.contains(request.getContentSessionUUID()))
                remaining.add(request);
        }
        store(context, KEY_ANALYTICS_REQUESTS, remaining);
    }

    /**
     * Requests the server rejected stay stored and count one more post.
     */
    public static void updateSubmitAnalyticsRequestFailedList(Context context, ArrayList<AnalyticsFailModel> failedList) {
        if (context == null)
            return;
        ArrayList<String> ids = new ArrayList<>();
        // Only the ids the server reported as failed are raised; requests it did not mention keep
        // their count.
        for (AnalyticsFailModel failed : failedList)
            ids.add(failed.getContentSessionUUID());
        increasePostCounts(context, ids);
    }

    /**
     * Each stored request whose id is listed gains one post, once even if the id is listed twice;
     * a count of 1 becomes 2.
     */
    private static void increasePostCounts(Context context, ArrayList<String> sessionIds) {
        ArrayList<PostContentAnalyticsRequestModel> requests = getSubmitAnalyticsRequests(context);
        for (PostContentAnalyticsRequestModel request : requests) {
            if (sessionIds.contains(request.getContentSessionUUID()))
                request.setAPIPostCount(request.getAPIPostCount() + 1);
        }
        store(context, KEY_ANALYTICS_REQUESTS, requests);
    }

    //endregion

    //region Admin demo plans

    public static CreateDevPLanResultModel getAdminManagerNewHireEmployeeDevelopmentResult(Context context) {
        // Null when nothing is stored, unlike the user and code error getters.
        return load(context, KEY_ADMIN_DEVELOPMENT_RESULT, CreateDevPLanResultModel.class);
    }

    public static void saveAdminManagerNewHireEmployeeDevelopmentResult(Context context, CreateDevPLanResultModel result) {
        // Passing null deletes the stored result.
        store(context, KEY_ADMIN_DEVELOPMENT_RESULT, result);
    }

    public static CreateDevPLanResultModel getAdminManagerNewHireOnboardResult(Context context) {
        return load(context, KEY_ADMIN_ONBOARD_RESULT, CreateDevPLanResultModel.class);
    }

    public static void saveAdminManagerNewHireOnboardResult(Context context, CreateDevPLanResultModel result) {
        store(context, KEY_ADMIN_ONBOARD_RESULT, result);
    }

    //endregion
}
