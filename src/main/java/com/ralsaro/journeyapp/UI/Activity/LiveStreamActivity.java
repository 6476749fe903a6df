/*
 * Broadcasts the camera over RTMP for the live event passed in the intent, and shows live status,
 * elapsed time and controls. When the surface is ready, preview starts at the first front-camera
 * resolution. The start button prepares the encoders and connects to the event's RTMP address plus
 * its stream key. RtmpCamera1's connection callbacks drive streamStarted and streamStopped on the
 * UI thread, and those two methods keep isLive and the seconds timer in step. Finishing the event
 * notifies the chat helper, posts a finish request and then leaves through onBackPressed.
 */
package com.ralsaro.journeyapp.UI.Activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.rtplibrary.rtmp.RtmpCamera1;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.RequestModels.LiveEventFinishRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.PostLiveEventFinishedTask;
import com.ralsaro.journeyapp.Utils.Blocker;
import com.ralsaro.journeyapp.Utils.ChatHelperModel;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.ossrs.rtmp.ConnectCheckerRtmp;

public class LiveStreamActivity extends AppCompatActivity {

    /**
     * These are set only in surfaceChanged and stay 0 until then. Both the preview and
     * prepareVideo use them, so a stream can only be started after the surface exists.
     */
    int resolutionWidth, resolutionHeight;
    RtmpCamera1 rtmpCamera;
    SurfaceView surfaceView;
    LiveEventModel liveEvent;
    ChatHelperModel chatHelper;
    /**
     * isLive becomes true only after the RTMP connection succeeds. While the stream is still
     * connecting it is false. It decides whether the button and the back key start a stream or ask
     * to finish one.
     */
    boolean isLive;
    private Blocker btnDoubleClickBlocker;

    //LIVE STREAM VIEW ITEMS
    View btnChangeCamera, btnStartStopStream, imgStartStopStream, pnlLive, viewLiveCircle, pnlLoading;
    TextView txtLive, txtLiveTime;
    Timer timer;
    /**
     * Counts whole seconds on air. It is reset on each start and incremented on the main thread by
     * the timer.
     */
    int liveSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);

        pnlLoading = findViewById(R.id.pnlLoading);

        // Supplies the RTMP base, stream key and event id that startStream and the finish request
        // read later.
        liveEvent = (LiveEventModel)getIntent().getSerializableExtra("LIVE_EVENT");

        // initializeVideo runs before initializeVideoInterface. The connection callbacks write to
        // txtLiveTime, which exists only once the interface is set up, before any stream is
        // started.
        initializeVideo();
        initializeVideoInterface();

        int journeyItemId = getIntent().getIntExtra("CONTENT_ID", -1);
        // A missing CONTENT_ID gives -1. A toast is shown, but the chat helper is still created
        // with -1.
        if(journeyItemId == -1) {
            Toast toast = Toast.makeText(this, "journey_item_id not provided", Toast.LENGTH_SHORT);
            toast.show();
        }
        chatHelper = new ChatHelperModel(this, journeyItemId);
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initializeVideo() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        rtmpCamera = new RtmpCamera1(surfaceView, CheckConnectionListener());

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The first front-camera size is always chosen, whichever camera is active.
                Camera.Size s = rtmpCamera.getResolutionsFront().get(0);
                resolutionWidth = s.width;
                resolutionHeight = s.height;

                //fix aspect ratio
                rtmpCamera.startPreview(CameraHelper.Facing.FRONT, resolutionWidth, resolutionHeight);
                // Width and height are swapped on purpose. A camera size of 1280x720 makes the
                // view 720 wide and 1280 tall, which matches the upright frame.
                surfaceView.getLayoutParams().width = resolutionHeight;
                surfaceView.getLayoutParams().height = resolutionWidth;
                surfaceView.requestLayout();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The stream must stop before the preview, because the surface is going away.
                if (rtmpCamera.isStreaming()) {
                    rtmpCamera.stopStream();
                }
                rtmpCamera.stopPreview();
            }
        });

        btnDoubleClickBlocker = new Blocker();
    }

    ConnectCheckerRtmp CheckConnectionListener(){
        return new ConnectCheckerRtmp() {
            @Override
            public void onConnectionSuccessRtmp() {
                // Connection callbacks can arrive off the main thread, so each view update is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtLiveTime.setText("");
                        streamStarted();
                    }
                });
            }

            @Override
            public void onConnectionFailedRtmp(final String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Connection failed. " + reason, Toast.LENGTH_SHORT).show();
                        txtLiveTime.setText("");
                        // Only the stream is stopped here. isLive is still false, because
                        // streamStarted never ran.
                        rtmpCamera.stopStream();
                    }
                });
            }

            @Override
            public void onNewBitrateRtmp(long l) {

            }

            @Override
            public void onDisconnectRtmp() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtLiveTime.setText("");
                        // A disconnect, from the server or from stopStream, clears the live state
                        // and stops the timer.
                        streamStopped();
                    }
                });
            }

            @Override
            public void onAuthErrorRtmp() {

            }

            @Override
            public void onAuthSuccessRtmp() {

            }
        };
    }

    private void startStream() {
        // This guard also covers the connecting period. A second tap before the connection
        // succeeds finds isLive false, reaches this point and returns.
        if(rtmpCamera.isStreaming())
            return;

        if (prepareEncoders()) {
            txtLiveTime.setText(getString(R.string.Connecting));
            // The publish address is the event's RTMP base joined to its stream key with a slash.
            String strRtmp = liveEvent.getRtmp() + "/" + liveEvent.getStreamkey();
            rtmpCamera.startStream(strRtmp);
        } else {
            Toast.makeText(getApplicationContext(), "Device is not supported", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean prepareEncoders() {
        boolean result;
        rtmpCamera.isFrontCamera();
        // The video is 30 fps at 2560 * 1000 = 2,560,000 bits per second, with software rotation
        // and the device's current camera orientation.
        result = rtmpCamera.prepareVideo(resolutionWidth, resolutionHeight, 30, 2560 * 1000, false, CameraHelper.getCameraOrientation(this));
        // The audio is 128 * 1024 = 131,072 bits per second at 44,100 Hz in stereo, with echo
        // cancelling and noise suppression off. Audio is prepared even when the video step failed.
        boolean audioPrepared = rtmpCamera.prepareAudio(128 * 1024, 44100, true, false, false);
        // The stream starts only if both encoders prepared successfully.
        result = result && audioPrepared;

        return result;
    }

    private void initializeVideoInterface() {
        pnlLive = findViewById(R.id.pnlLive);
        viewLiveCircle = findViewById(R.id.viewLiveCircle);
        txtLive = findViewById(R.id.txtLive);
        btnStartStopStream = findViewById(R.id.btnStartStopStream);
        imgStartStopStream = findViewById(R.id.imgStartStopStream);
        btnChangeCamera = findViewById(R.id.btnChangeCamera);
        txtLiveTime = findViewById(R.id.txtLiveTime);

        isLive = false;

        btnStartStopStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the blocker reports a block, the tap is dropped.
                if(btnDoubleClickBlocker.block())
                    return;

                if(!isLive)
                    startStream();
                else {
                    showFinishPopup();
                }
            }
        });

        btnChangeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtmpCamera.switchCamera();
            }
        });
    }

    public void streamStarted() {
        isLive = true;

        pnlLive.setBackgroundResource(R.drawable.background_view_live);
        viewLiveCircle.setVisibility(View.VISIBLE);
        txtLive.setText(getString(R.string.Live));
        btnStartStopStream.setBackgroundResource(R.drawable.background_button_not_live);
        imgStartStopStream.setVisibility(View.VISIBLE);

        // streamStarted runs on the UI thread, so this Handler posts to the main looper. The
        // timer's own thread must not touch views directly.
        Handler handler = new Handler();
        liveSeconds = 0;
        timer = new Timer(false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveSeconds++;
                        String timerString = StringUtil.secondsToLiveTimeString(liveSeconds);
                        txtLiveTime.setText(timerString);
                    }
                });
            }
        };
        // The first tick comes after 1 s and then every second. After 65 ticks, liveSeconds is 65
        // and is formatted by secondsToLiveTimeString.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    public void streamStopped() {
        isLive = false;

        pnlLive.setBackgroundResource(R.drawable.background_view_not_live);
        viewLiveCircle.setVisibility(View.GONE);
        txtLive.setText(getString(R.string.NotLive));
        btnStartStopStream.setBackgroundResource(R.drawable.background_button_live);
        imgStartStopStream.setVisibility(View.GONE);

        // The timer is null when no stream has started yet, for example when a disconnect comes
        // before any success. Each start creates a new timer.
        if(timer != null)
            timer.cancel();
    }

    void showFinishPopup(){
        PopupUtil.showPopUp(this, getString(R.string.item_live), getString(R.string.FinishLiveEvent), getString(R.string.Cancel), getString(R.string.Yes), new PopupListener() {
            @Override
            public void Accept_Clicked() {
                // The loading panel covers the screen until the finish request returns.
                pnlLoading.setVisibility(View.VISIBLE);
                chatHelper.finishEvent();
                LiveEventFinishRequestModel req = new LiveEventFinishRequestModel();
                req.setLive_event_id(liveEvent.getId());
                PostLiveEventFinishedTask task = new PostLiveEventFinishedTask(LiveStreamActivity.this, new ApiCallListener() {
                    @Override
                    public void OnSuccess(Object result) {
                        // isLive is cleared first so that onBackPressed takes the else branch.
                        // That branch stops the stream and leaves instead of opening the popup
                        // again.
                        isLive = false;
                        onBackPressed();
                    }

                    @Override
                    public void OnError(BaseResultModel error) {
                        Toast.makeText(getApplicationContext(), "Finish event error", Toast.LENGTH_SHORT).show();
                        // An error is reported with a toast, but the screen is still left as if
                        // the event had finished.
                        isLive = false;
                        onBackPressed();
                    }
                });

                UserModel user = SaveLoadUtil.getUser(LiveStreamActivity.this);

                task.setRequest(req);
                // The request is authorised with the token of the saved user.
                task.setToken(user.getAuthToken());
                task.start();
            }

            @Override
            public void Close_Clicked() {

            }

            @Override
            public void Dismiss() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat helper is released together with the activity.
        chatHelper.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving while live always asks for confirmation first. Otherwise the stream is stopped
        // before the activity closes.
        if(isLive){
            showFinishPopup();
        } else {
            rtmpCamera.stopStream();
            super.onBackPressed();
        }
    }
}
