/*
 * Receives a video shared from another app, previews it, and uploads it with a title and its
 * length after checking the signed-in user. onCreate asks for storage write permission, loads the
 * shared video into the preview, and refreshes the user from the server. A failed refresh or a
 * missing share permission shows a popup that closes the screen when dismissed. Tapping upload
 * needs a non-empty title. It then opens a progress popup and sends a multipart request, whose
 * progress and outcome are shown in that popup and a following message.
 */
package com.ralsaro.journeyapp.UI.Activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Models.UploadVideo.CancellableCallback;
import com.ralsaro.journeyapp.Models.UploadVideo.ProgressRequestBody;
import com.ralsaro.journeyapp.Models.UploadVideo.UploadVideoPopUpHolderModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.API;
import com.ralsaro.journeyapp.Tasks.GetMeTask;
import com.ralsaro.journeyapp.Tasks.UploadFileCallTask;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.FileUtils;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadVideoActivity extends AppCompatActivity {



    private ImageView imgThumbNail;
    private VideoView videoView;
    private ImageView imgPlay;

    private View pnlLoading;
    private EditText etxtTitle;
    private View btnUploadVideo;
    /**
     * Assigned in uploadFile just before the call is queued; the progress popup's close button
     * cancels through it.
     */
    private CancellableCallback callbackUpload;

    /**
     * Handle to the current progress popup, read by the upload callbacks to move its bar and
     * dismiss it.
     */
    private UploadVideoPopUpHolderModel uploadVideoPopUpHolder;

    private ProgressRequestBody.UploadCallbacks listenerUpload;

    private UploadVideoActivity activity = this;

    /**
     * The shared video's address, set only when the incoming intent carried one; the upload button
     * sends this.
     */
    private Uri fileUri;

    /**
     * Length in whole seconds, filled once the player has prepared. It stays 0 until then and is
     * sent as it is.
     */
    private int videoDuration;

    /**
     * Request code passed with the permission request and matched when the answer comes back.
     */
    private final static int REQUEST_WRITE_PERMISSION = 786;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        imgThumbNail = findViewById(R.id.imgThumbNail);
        videoView = findViewById(R.id.videoView);
        imgPlay   = findViewById(R.id.imgPlay);
        pnlLoading = findViewById(R.id.pnlLoading);

        etxtTitle = findViewById(R.id.etxtTitle);
        btnUploadVideo = findViewById(R.id.btnUploadVideo);


        imgPlay.setOnClickListener(imgPlayClicked());
        btnUploadVideo.setOnClickListener(btnUploadVideoClicked());

        requestPermission();
        handleVideoIntent();
        handleIsUserValid();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:{
                // the result may be empty when the request was interrupted
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
            }
        }
    }

    private void requestPermission(){

        // Runtime permission requests exist from API 23. On older versions nothing is asked here.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }

    private void handleVideoIntent() {

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a video MIME type is taken. Any other launch leaves fileUri null
        // and the preview empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("video/")) {
                handleReceiveVideo(intent);
            }
        }
    }

    void handleReceiveVideo(Intent intent) {

        Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);


        // A URI without a path is skipped just like a missing one.
        if (videoUri != null && videoUri.getPath() != null)
        {
            fileUri = videoUri;

            initializeVideo(videoUri);
        }
    }


    private void initializeVideo(Uri videoUri) {


        // Asks the media store for the DATA column, the file path behind the URI, only to build a
        // thumbnail. The player itself uses the URI directly.
        final String[] projection = { MediaStore.Video.Media.DATA };
        String path = null;
        Cursor cursor = getContentResolver().query(videoUri, projection, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // A missing column gives index -1, and an empty cursor fails moveToFirst. Either
                // way path stays null and no thumbnail is drawn.
                if (columnIndex >= 0 && cursor.moveToFirst())
                    path = cursor.getString(columnIndex);
            } finally {
                // Closed in finally so the cursor is released even if reading throws.
                cursor.close();
            }
        }

        if (path != null) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Video.Thumbnails.MICRO_KIND);
            imgThumbNail.setImageBitmap(thumbnail);
        }


        MediaController mediacontroller = new MediaController(this);
        videoView.setVideoURI(videoUri);
        // Puts the video surface above the window so it is drawn over the surrounding views.
        videoView.setZOrderOnTop(true);


        mediacontroller.setAnchorView(videoView);
        videoView.setMediaController(mediacontroller);

        videoView.setBackgroundColor(Color.BLACK);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration reports milliseconds. Integer division truncates to whole seconds,
                // so 65432 ms becomes 65.
                videoDuration = videoView.getDuration();
                videoDuration =  (videoDuration / 1000);
            }
        });

    }

    private void handleIsUserValid() {

        // Read before the refresh so the stored email carries over onto the server's model,
        // replacing whatever email that model holds.
        final UserModel user = SaveLoadUtil.getUser(this);


        GetMeTask getMeTask = new GetMeTask(this, new ApiCallListener(){

            @Override
            public void OnSuccess(Object result) {

                UserModel latestUserModel = (UserModel)result;
                latestUserModel.setEmail(user.getEmail());
                SaveLoadUtil.saveUser(getApplicationContext(), latestUserModel, null);

                // hasPermission reads the user again from storage, right after the refreshed copy
                // was saved.
                hasPermission();

            }

            @Override
            public void OnError(BaseResultModel result) {


                // Any refresh error is treated as needing a new login; dismissing the popup closes
                // the screen.
                PopupUtil.showPopUp(activity,getString(R.string.Sorry),getString(R.string.NeedLogin), getString(R.string.Close), new PopupListener() {
                    @Override
                    public void Dismiss() {
                        finish();
                    }

                    @Override
                    public void Accept_Clicked() {

                    }

                    @Override
                    public void Close_Clicked() {

                    }
                });



            }


        });
        getMeTask.setToken(user.getAuthToken());
        getMeTask.setAutoLogoutDisabled(true);
        getMeTask.start();
    }




    /**
     * Hides the thumbnail and play overlay and starts playback. Nothing in this class shows them
     * again, and the media controller handles pausing.
     */
    private View.OnClickListener imgPlayClicked(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgThumbNail.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);


                videoView.start();
            }
        };
    }


    private View.OnClickListener btnUploadVideoClicked(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty title shows a popup and stops here, so no upload starts.
                if (!isTitleValid())
                    return;

                uploadFile(fileUri);

            }
        };
    }

    private void uploadFile( final Uri videoUri){





        // The popup opens before the request is built. Its close button reads callbackUpload at
        // click time, and that field is assigned further down in this method before the call is
        // queued.
        uploadVideoPopUpHolder = PopupUtil.showVideoUploadPopUp(activity, etxtTitle.getText().toString(),  new PopupListener() {
            @Override
            public void Close_Clicked() {
                callbackUpload.cancel();

            }

            @Override
            public void Accept_Clicked() {

            }

            @Override
            public void Dismiss() {

            }
        });



        API retrofitAPI = UploadFileCallTask.getRetrofitInstance().create(API.class);



        //  resolve the shared video to a file
        File f = FileUtils.getFile(this, videoUri);

        // Wraps the file so its upload reports progress. The popup's bar follows each percentage
        // and is set to 100 on finish.
        ProgressRequestBody requestFile = new ProgressRequestBody(f, new ProgressRequestBody.UploadCallbacks() {

            @Override
            public void onProgressUpdate(int percentage) {
                uploadVideoPopUpHolder.getProgressVideoUpload().setProgress( percentage);

            }

            @Override
            public void onFinish() {
                uploadVideoPopUpHolder.getProgressVideoUpload().setProgress( 100);


            }

            @Override
            public void onError() {
            }
        });



        // The video goes in the form part named file, under the local file's name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);


        String strTitle = etxtTitle.getText().toString();
        // Title and duration travel as separate text parts; the duration is videoDuration's whole
        // seconds, for example 65.
        RequestBody title = RequestBody.create(MediaType.parse("multipart/form-data"), strTitle);


        String strVideoDuration = String.valueOf(videoDuration);
        RequestBody videoDurationBody = RequestBody.create(MediaType.parse("multipart/form-data"), strVideoDuration);


        // Prefixed with Bearer, the usual form for a bearer token header value.
        String strAuthToken = "Bearer " + SaveLoadUtil.getUser(this).getAuthToken();


        Call uploadVideoCall =  retrofitAPI.upload(strAuthToken, title, videoDurationBody, body);

        // Both outcomes close the progress popup first, then show a message. Success is shown only
        // for a 2xx reply; failure covers any other status and any transport error.
        callbackUpload = new CancellableCallback<BaseResultModel>(uploadVideoCall) {

            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {

                uploadVideoPopUpHolder.getPopupVideo().dismiss();
                if (response.isSuccessful())
                    showResultPopup(getString(R.string.VideoUploadSuccess));
                else
                    showResultPopup(getString(R.string.VideoUploadFail));

            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                uploadVideoPopUpHolder.getPopupVideo().dismiss();
                showResultPopup(getString(R.string.VideoUploadFail));

            }
        };

        uploadVideoCall.enqueue(callbackUpload);
    }


    /**
     * Reads the stored user's share flag. Without it, a popup says admin permission is needed and
     * closes the screen when dismissed.
     */
    private boolean hasPermission(){

        boolean hasPermission = BooleanUtil.toBoolean( SaveLoadUtil.getUser(this).getHas_share_permission());

        if (!hasPermission) {


            PopupUtil.showPopUp(this,getString(R.string.Sorry), getString(R.string.NeedAdminPermission), getString(R.string.Close), new PopupListener() {
                @Override
                public void Dismiss() {
                    finish();
                }

                @Override
                public void Accept_Clicked() {

                }

                @Override
                public void Close_Clicked() {

                }
            });
            return false;
        }


        return true;
    }


    private boolean isTitleValid(){

        // TextUtils.isEmpty treats only a zero-length title as empty, so a title made of spaces
        // passes.
        if (TextUtils.isEmpty(etxtTitle.getText().toString()) ){


            PopupUtil.showPopUp(this,getString(R.string.UploadVideo), getString(R.string.TitleEmpty), getString(R.string.Close), new PopupListener() {
                @Override
                public void Accept_Clicked() {

                }

                @Override
                public void Close_Clicked() {

                }

                @Override
                public void Dismiss() {

                }
            });

            return false;
        }

        return true;
    }

    /**
     * Shows an untitled message with an OK button. None of its handlers do anything, so the screen
     * stays open after an upload.
     */
    private void showResultPopup(String resultText){

        PopupUtil.showPopUp(activity,"", resultText, getString(R.string.Ok), new PopupListener() {
            @Override
            public void Accept_Clicked() {

            }

            @Override
            public void Close_Clicked() {

            }

            @Override
            public void Dismiss() {

            }
        });
    }




}
