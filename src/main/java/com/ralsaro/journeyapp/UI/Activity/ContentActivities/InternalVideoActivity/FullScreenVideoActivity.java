package com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;

/**
 * Plays the video given in extra "videoUrl" full screen from extra "videoPosition". Progress
 * follows playback, and the reached position goes back in the result intent as "videoPosition".
 */
public class FullScreenVideoActivity extends BaseContentActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private View pnlLoading;
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);

        videoView = findViewById(R.id.videoView);
        pnlLoading = findViewById(R.id.pnlLoading);
        lastPosition = getIntent().getIntExtra("videoPosition", 0);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(mp -> {
            pnlLoading.setVisibility(View.GONE);
            videoView.seekTo(lastPosition);
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> setContentProgress(100));

        pnlLoading.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        handler.post(progressTick);
    }

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int duration = videoView.getDuration();
                setContentProgress(duration > 0 ? (int) (videoView.getCurrentPosition() * 100L / duration) : 100);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onPause() {
        // Written before super.onPause, whose progress update sets this intent as the result.
        lastPosition = videoView.getCurrentPosition();
        getIntent().putExtra("videoPosition", lastPosition);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressTick);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
