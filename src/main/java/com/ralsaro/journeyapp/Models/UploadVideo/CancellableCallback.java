package com.ralsaro.journeyapp.Models.UploadVideo;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Callback that keeps its call so the upload can be stopped. A cancelled call ends in onFailure.
 */
public abstract class CancellableCallback<T> implements Callback<T> {

    private final Call<T> call;

    public CancellableCallback(Call<T> call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
