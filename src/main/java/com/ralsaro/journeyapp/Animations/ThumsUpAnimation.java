/*
 * Plays a one-shot frame animation in imgThumbsUp over a blurred copy of the pnlMain content, with
 * a sound, while touch input is blocked. The constructor looks up the two views and builds the
 * drawable once; each startAnimation call then blocks interaction, starts the frames, sets up the
 * blur and starts the sound. When the drawable reports completion, interaction is restored and
 * blurring is switched off 500 ms later. When the sound ends, the blur view is hidden and the
 * player is released, so the next start creates a fresh player.
 */
package com.ralsaro.journeyapp.Animations;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ralsaro.journeyapp.Interfaces.AnimateOnCompleteListener;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Views.Blur.BlurView;
import com.ralsaro.journeyapp.Views.Blur.RenderScriptBlur;

public class ThumsUpAnimation {
    Activity activity;
    ImageView imgThumbsUp;
    BlurView blurView;
    /**
     * Built once in initiateAnimation and reused by every startAnimation call.
     */
    LazyAnimationDrawable animateDrawable;
    /**
     * Null until the first start and again after each playback ends; createPlayer fills it on
     * demand.
     */
    MediaPlayer mPlayer;

    /**
     * Fires when the drawable signals it is done. Interaction comes back at once, but the blur
     * stays on for a further 500 ms before it is switched off.
     */
    private AnimateOnCompleteListener callbackComplete = new AnimateOnCompleteListener() {
        @Override
        public void onComplete() {
            GeneralUtil.enableInteraction(activity.getWindow());
            // A no-argument Handler posts to the looper of the thread that runs onComplete.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blurView.setBlurEnabled(false);
                }
            },500);
        }
    };

    /**
     * The activity's layout must already be set and must contain imgThumbsUp and blurView, because
     * both lookups and the drawable setup happen here.
     */
    public ThumsUpAnimation(Activity activity) {
        this.activity = activity;
        imgThumbsUp = activity.findViewById(R.id.imgThumbsUp);
        blurView = activity.findViewById(R.id.blurView);
        initiateAnimation();
    }
    public void initiateAnimation(){
        // Builds a one-shot drawable from the frame ids, passing 40 alongside them, and attaches
        // it to imgThumbsUp.
        animateDrawable = (new AnimationBuilder().frames(getImageResources(),40)).
                          cachePercent(.4f).
                          oneShot(true).
                          into(imgThumbsUp);
        // This callback is the only place in this class that re-enables interaction after
        // startAnimation disables it.
        animateDrawable.completeCallback(callbackComplete);
    }

    private void createPlayer(){
        // MediaPlayer.create returns a player that is already prepared, so start() can follow
        // without a separate prepare step.
        mPlayer = MediaPlayer.create(this.activity, R.raw.like_v1_1);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                blurView.setVisibility(View.GONE);
                mp.release();
                // Clears the field only if it still points at the finished player, so a newer
                // player assigned in the meantime is kept.
                if (mPlayer == mp) mPlayer = null;
            }
        });
    }
    public void startAnimation(){
        // Interaction is blocked before anything plays, so taps during the animation are ignored
        // until callbackComplete runs.
        GeneralUtil.disableInteraction(this.activity.getWindow());
        animateDrawable.start();
        showBlur();
        // If a play is still running, the existing player is started again instead of creating a
        // second one.
        if (mPlayer == null) createPlayer();
        mPlayer.start();
    }
    /**
     * Reconfigures the blur on every call: it blurs pnlMain, clears each frame with the window
     * background, uses radius 25 and tints with the blur color.
     */
    private void showBlur(){
        blurView.setVisibility(View.VISIBLE);
        final Window    mWindow = activity.getWindow();
        final View      decorView = mWindow.getDecorView();
        // The cast requires pnlMain, found from the decor view, to be a ViewGroup.
        final ViewGroup mContentView = (ViewGroup) decorView.findViewById(R.id.pnlMain);
        final Drawable mWindowBackground = decorView.getBackground();
        blurView.setOverlayColor(activity.getResources().getColor(R.color.blur));
        blurView.setupWith(mContentView)
                .setFrameClearDrawable(mWindowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(activity))
                .setBlurRadius(25f)
                .setHasFixedTransformationMatrix(false);

    }

    /**
     * Returns 95 frame ids, like_v1_00000 to like_v1_00094, in playback order.
     */
    private int[] getImageResources(){
        return new int[] {
                R.drawable.like_v1_00000,  R.drawable.like_v1_00001, R.drawable.like_v1_00002, R.drawable.like_v1_00003, R.drawable.like_v1_00004,
                R.drawable.like_v1_00005,  R.drawable.like_v1_00006, R.drawable.like_v1_00007, R.drawable.like_v1_00008, R.drawable.like_v1_00009,
                R.drawable.like_v1_00010,  R.drawable.like_v1_00011, R.drawable.like_v1_00012, R.drawable.like_v1_00013, R.drawable.like_v1_00014,
                R.drawable.like_v1_00015,  R.drawable.like_v1_00016, R.drawable.like_v1_00017, R.drawable.like_v1_00018, R.drawable.like_v1_00019,
                R.drawable.like_v1_00020,  R.drawable.like_v1_00021, R.drawable.like_v1_00022, R.drawable.like_v1_00023, R.drawable.like_v1_00024,
                R.drawable.like_v1_00025,  R.drawable.like_v1_00026, R.drawable.like_v1_00027, R.drawable.like_v1_00028, R.drawable.like_v1_00029,
                R.drawable.like_v1_00030,  R.drawable.like_v1_00031, R.drawable.like_v1_00032, R.drawable.like_v1_00033, R.drawable.like_v1_00034,
                R.drawable.like_v1_00035,  R.drawable.like_v1_00036, R.drawable.like_v1_00037, R.drawable.like_v1_00038, R.drawable.like_v1_00039,
                R.drawable.like_v1_00040,  R.drawable.like_v1_00041, R.drawable.like_v1_00042, R.drawable.like_v1_00043, R.drawable.like_v1_00044,
                R.drawable.like_v1_00045,  R.drawable.like_v1_00046, R.drawable.like_v1_00047, R.drawable.like_v1_00048, R.drawable.like_v1_00049,
                R.drawable.like_v1_00050,  R.drawable.like_v1_00051, R.drawable.like_v1_00052, R.drawable.like_v1_00053, R.drawable.like_v1_00054,
                R.drawable.like_v1_00055,  R.drawable.like_v1_00056, R.drawable.like_v1_00057, R.drawable.like_v1_00058, R.drawable.like_v1_00059,
                R.drawable.like_v1_00060,  R.drawable.like_v1_00061, R.drawable.like_v1_00062, R.drawable.like_v1_00063, R.drawable.like_v1_00064,
                R.drawable.like_v1_00065,  R.drawable.like_v1_00066, R.drawable.like_v1_00067, R.drawable.like_v1_00068, R.drawable.like_v1_00069,
                R.drawable.like_v1_00070,  R.drawable.like_v1_00071, R.drawable.like_v1_00072, R.drawable.like_v1_00073, R.drawable.like_v1_00074,
                R.drawable.like_v1_00075,  R.drawable.like_v1_00076, R.drawable.like_v1_00077, R.drawable.like_v1_00078, R.drawable.like_v1_00079,
                R.drawable.like_v1_00080,  R.drawable.like_v1_00081, R.drawable.like_v1_00082, R.drawable.like_v1_00083, R.drawable.like_v1_00084,
                R.drawable.like_v1_00085,  R.drawable.like_v1_00086, R.drawable.like_v1_00087, R.drawable.like_v1_00088, R.drawable.like_v1_00089,
                R.drawable.like_v1_00090,  R.drawable.like_v1_00091, R.drawable.like_v1_00092, R.drawable.like_v1_00093, R.drawable.like_v1_00094,
        };
    }
}
