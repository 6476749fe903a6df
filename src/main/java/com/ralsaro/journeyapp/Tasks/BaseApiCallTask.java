/*
 * Runs one backend request and reports its outcome. A subclass implements start() and builds an
 * API through getRetrofit; when this object is the Retrofit Callback, onResponse and onFailure
 * turn the reply into an ApiCallListener call and hide the optional loading view. Builder-style
 * setters store the Bearer token and whether a timeout toasts. A cancel flag makes later callbacks
 * only hide the loading view. A 403 statusCode in an error body can log the user out unless
 * auto-logout is disabled or the current screen is excluded.
 */
package com.ralsaro.journeyapp.Tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopUpImageListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CheckEmailResultModel;
import com.ralsaro.journeyapp.MyApplication;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.LoginEmailActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.UI.Activity.UploadImagesActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.InternetUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the raw Callback type, so response.body() arrives as Object and is cast to
 * BaseResultModel below.
 */
public abstract class BaseApiCallTask implements Callback {
    protected Context context;

    /**
     * Optional loading overlay; every completion path, cancelled ones included, sets it to GONE
     * when it is not null.
     */
    protected View pnlLoading;

    /**
     * Dereferenced without null checks in both callbacks, so each task needs a non-null listener.
     */
    private ApiCallListener listener;
    /**
     * Read inside the interceptor when a request is sent, not when getRetrofit runs, so setToken
     * only has to happen before the call executes.
     */
    private String token;
    /**
     * Applied alike to connect, read and write timeouts.
     */
    private final int timeOutSeconds = 60;
    /**
     * Only gates the toast on a socket timeout; OnError is called either way.
     */
    boolean showTimeOutError;
    boolean isAutoLogoutDisabled;

    /**
     * Set by cancel() and checked first in both callbacks.
     */
    private boolean isCancelled;

    public BaseApiCallTask(Context context, ApiCallListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a new Gson, OkHttp client and Retrofit instance on every call; lenient Gson accepts
     * slightly malformed JSON.
     */
    public API getRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient.Builder okClient = new OkHttpClient().newBuilder();

        okClient.addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();

                        builder.addHeader("Content-type", "application/json; charset=utf-8");
                        if (token != null) {
                            // With token "abc" the header becomes "Bearer abc"; a null token
                            // leaves the header off.
                            builder.addHeader("Authorization", String.format("Bearer %1$s", token));
                        }

                        return chain.proceed(builder.build());
                    }
                });

        okhttp3.OkHttpClient okHttpClient = okClient
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();

        // Adding GsonConverter to deserialize the json
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        // Retrofit generates the API proxy, whose calls share this client's header and timeout
        // settings.
        return retrofit.create(API.class);
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        // After cancel() the reply is dropped and the listener is never told.
        if (isCancelled) {
            if (pnlLoading != null) {
                pnlLoading.setVisibility(View.GONE);
            }
            return;
        }

        // Non-2xx HTTP replies land here, with their JSON in the error body.
        if (!response.isSuccessful()) {
            String url = response.raw().request().url().toString();

            try {
                // The error body stream can be read only once, so its text is kept in strResponse
                // for logging and parsing.
                String strResponse = response.errorBody().string();
                GeneralUtil.JRNPrint("Api Call ERROR url:" + url + " response:" + strResponse);

                // Exact string equality, so the match holds only when the request URL is BASE_URL
                // followed directly by user/check with no query string.
                String strCheckmail_url = Constants.BASE_URL + "user/check";
                Gson gson = new Gson();

                if (url.equals(strCheckmail_url)) {
                    CheckEmailResultModel errorBody = gson.fromJson(strResponse, CheckEmailResultModel.class);
                    listener.OnError(errorBody);
                } else {
                    BaseResultModel errorBody = gson.fromJson(strResponse, BaseResultModel.class);
                    listener.OnError(errorBody);

                    // The 403 here is the statusCode field parsed from the body, not the HTTP
                    // status.
                    if (!isAutoLogoutDisabled && errorBody != null && errorBody.getStatusCode() == 403) {
                        // Posting defers logout until after this callback and the OnError call
                        // above have returned.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!(context instanceof Activity)) {
                                    return;
                                }

                                Activity activity = (Activity) context;
                                MyApplication myApplication = (MyApplication) activity.getApplication();
                                if (myApplication == null) {
                                    return;
                                }

                                // Upload, splash and email-login screens are excluded from
                                // auto-logout.
                                if (activity instanceof UploadImagesActivity) {
                                    return;
                                }
                                if (activity instanceof SplashActivity) {
                                    return;
                                }
                                if (activity instanceof LoginEmailActivity) {
                                    return;
                                }

                                myApplication.logOutAndRestartApp(activity, true);
                            }
                        });
                    }
                }
            } catch (JsonSyntaxException e) {
                // A body that is not valid JSON is still reported as OnError, with the exception
                // type name as message.
                BaseResultModel model = new BaseResultModel();
                model.setStatusMessage("JsonSyntaxException");
                listener.OnError(model);
            }catch (IllegalStateException e) {
                BaseResultModel model = new BaseResultModel();
                model.setStatusMessage("IllegalStateException");
                listener.OnError(model);
            }
            catch (IOException e) {
                BaseResultModel model = new BaseResultModel();
                model.setStatusMessage("IOException");
                listener.OnError(model);
            }
        } else {
            response.raw().request().url().toString();
            Gson gson = new Gson();
            String sent = gson.toJson(response.body());

            try {
                BaseResultModel errorBody = (BaseResultModel) response.body();

                // A 2xx reply with no body reaches OnError with null, so listeners must handle a
                // null model.
                if (errorBody == null) {
                    listener.OnError(null);
                } else if (errorBody.getStatusCode() != 200) {
                    listener.OnError(errorBody);
                } else {
                    listener.OnSuccess(response.body());
                }
            } catch (Exception e) {
                // Any exception in this check, such as a body type that is not a BaseResultModel,
                // falls back to delivering the body as success.
                Log.i("Backend ERROR:", "StatusCode or StatusMessage is missing");
                listener.OnSuccess(response.body());
            }
        }
        if (pnlLoading != null) {
            pnlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (isCancelled) {
            if (pnlLoading != null) {
                pnlLoading.setVisibility(View.GONE);
            }
            return;
        }

        BaseResultModel errorModel = new BaseResultModel();
        Request request = call.request();

        Log.d("failure", String.valueOf(t.getMessage()));
        // Timeouts get status 123 and a localized message; the toast appears only when
        // showTimeOutError is set.
        if (t instanceof SocketTimeoutException) {
            String statemsg = context.getString(R.string.error_server_connection);
            if (showTimeOutError) {
                Toast.makeText(context, statemsg, Toast.LENGTH_LONG).show();
            }
            errorModel.setStatusCode(123);
            errorModel.setStatusMessage(statemsg);
        } else {
            // Other failures get status 999 and the throwable's message, which may be null.
            errorModel.setStatusCode(999);
            errorModel.setStatusMessage(t.getMessage());
        }

        listener.OnError(errorModel);

        if (pnlLoading != null) {
            pnlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so setters can be chained before start().
     */
    public BaseApiCallTask setToken(String token) {
        this.token = token;
        return this;
    }

    public BaseApiCallTask setShowTimeOutError(boolean showTimeOutError) {
        this.showTimeOutError = showTimeOutError;
        return this;
    }

    /**
     * Shows a no-internet popup whose buttons do nothing, then returns the flag so the caller can
     * skip the request.
     */
    public boolean isInternetAvailable() {
        boolean isAvailable = InternetUtil.isInternetAvailable(context);
        if (!isAvailable) {
            PopupUtil.showNoInternetConnection(context, new PopUpImageListener() {
                @Override
                public void dismiss() {

                }

                @Override
                public void ok_Clicked() {

                }
            });
        }
        return isAvailable;
    }

    public boolean isAutoLogoutDisabled() {
        return isAutoLogoutDisabled;
    }

    public void setAutoLogoutDisabled(boolean autoLogoutDisabled) {
        isAutoLogoutDisabled = autoLogoutDisabled;
    }

    /**
     * Only sets the flag; the network call itself is not stopped here.
     */
    public void cancel() {
        isCancelled = true;
    }

    /**
     * Subclasses build and start their request here.
     */
    public abstract void start();
}
