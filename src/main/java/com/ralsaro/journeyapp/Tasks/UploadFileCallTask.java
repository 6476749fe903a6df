package com.ralsaro.journeyapp.Tasks;

import com.google.gson.GsonBuilder;
import com.ralsaro.journeyapp.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for multipart uploads. Unlike BaseApiCallTask it adds no headers, so callers pass their
 * own Authorization header.
 */
public class UploadFileCallTask {

    private static final int timeOutSeconds = 60;

    /**
     * Built on every call so a changed Constants.BASE_URL is picked up.
     */
    public static Retrofit getRetrofitInstance() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .client(okHttpClient)
                .build();
    }
}
