/*
 * Prepares a multipart file part for a missing-file upload and keeps a type and file name beside
 * it. All the preparation happens in setRequest; start only checks connectivity.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostUploadMissingFileTask extends BaseApiCallTask {


    /**
     * Holds the multipart part built in setRequest. It stays null until setRequest is called.
     */
    private MultipartBody.Part body;
    private String type;
    private String fileName;

    public PostUploadMissingFileTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        if (!super.isInternetAvailable()) return;
    }

    public PostUploadMissingFileTask setRequest(String type, String fileName, File file) {

        // The content type is fixed to image/jpg whatever the file actually holds, and the body is
        // built from the File object passed in.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);

        // The form field is always named files[0], and the part's filename comes from the File
        // itself, not from the fileName argument stored below.
        this.body =
                MultipartBody.Part.createFormData("files[0]", file.getName(), requestFile);

        this.type = type;
        this.fileName = fileName;
        
        return this;
    }
}
