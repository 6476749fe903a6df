/*
 * Plays one remote audio item and shows its title and description over a user-chosen background.
 * The MediaPlayer is built from content.content_url and prepared asynchronously; onPrepared then
 * fills in the total length and hides the loading panel. The play button toggles playback and
 * starts a one-second Timer that copies the position into the time label, the seek bar and
 * setContentProgress, and the timer cancels itself once the player stops playing. Dragging the
 * seek bar maps a 0–100 percentage onto videoSeconds and seeks. onResume rebuilds the player and
 * onPause stops it, and lastDuration carries the position across so onPrepared can seek back.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.ImageUtil
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService

class PodCastActivity :BaseContentActivity(), MediaPlayer.OnPreparedListener {
    private lateinit var context:PodCastActivity
    private lateinit var imgBackground:ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var btnBackward:View
    private lateinit var btnForward:View
    private lateinit var btnPlay:View
    lateinit var txtDurationCurrent: TextView
    private lateinit var txtDurationTotal: TextView
    private lateinit var imgPlay: ImageView
    private lateinit var imgPause: ImageView
    private lateinit var pnlLoading: View
    private lateinit var btnBug: View
    var timer: Timer? = null
    private var mScheduledExecutorService: ScheduledExecutorService? = null
    lateinit var seekBar: SeekBar
    var mediaPlayer: MediaPlayer? = null
    // Holds the background target, which the image loader keeps only weakly.
    private var backgroundTarget: Target? = null
    /**
     * Total length in whole seconds, set in onPrepared; it stays 0 until preparation finishes, so
     * seek-bar percentages map to second 0 before then.
     */
    var videoSeconds = 0
    /**
     * Last sampled playback position in milliseconds, written by the timer and used by onPrepared
     * to restore the position after the player is rebuilt.
     */
    var lastDuration = 0
    /**
     * True only while the user drags the thumb, so onProgressChanged updates the label for drags
     * but not for the timer's own progress updates.
     */
    private var isChangingSeekBar = false
    /**
     * Tracks the play/pause button state, which the button uses to decide its next action; the
     * player's own isPlaying is checked separately by the timer.
     */
    private var isPlaying = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast)
        // Kept so the apply block in initializeMediaPlayer can pass the activity as the prepared
        // listener, because inside apply `this` is the MediaPlayer.
        context = this

        imgBackground = findViewById(R.id.imgBackground)
        txtTitle = findViewById(R.id.txtTitle)
        txtInfo = findViewById(R.id.txtInfo)
        btnBackward = findViewById(R.id.btnBackward)
        btnForward = findViewById(R.id.btnForward)
        btnPlay = findViewById(R.id.btnPlay)
        txtDurationCurrent = findViewById<TextView>(R.id.txtDurationCurrent)
        txtDurationTotal = findViewById<TextView>(R.id.txtDurationTotal)
        imgPlay = findViewById<ImageView>(R.id.imgPlay)
        imgPause = findViewById<ImageView>(R.id.imgPause)
        seekBar = findViewById<SeekBar>(R.id.progressView)
        pnlLoading = findViewById<View>(R.id.pnlLoading)
        btnBug = findViewById<View>(R.id.btnBug)

        initializeBackground()
        initializeUI()
    }

    private fun initializeUI() {
        txtTitle.text = content.name
        txtInfo.text = content.description
        btnPlay.setOnClickListener(onBtnPlayClick())
        btnForward.setOnClickListener(onBtnForward())
        btnBackward.setOnClickListener(onBtnBackward())
        initializeMediaPlayer()
        seekBar.setOnSeekBarChangeListener(seekChangeListener())
        btnBug.setOnClickListener(onBtnBugClick())
    }

    // Seek bar progress is a percentage of the total duration in seconds
    private fun seekChangeListener() = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (isChangingSeekBar) {
                // For example, progress 50 with videoSeconds 240 gives (0.5 × 240) = 120, shown as
                // the current time while dragging.
                val sec = ((seekBar!!.progress / 100f) * videoSeconds).toInt()
                txtDurationCurrent.text = StringUtil.getDuration(sec)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isChangingSeekBar = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isChangingSeekBar = false
            val sec = ((seekBar!!.progress / 100f) * videoSeconds).toInt()
            // seekTo takes milliseconds, hence sec*1000; while playing, the player is paused
            // around the seek and then restarted.
            if (mediaPlayer?.isPlaying!!) {
               mediaPlayer?.pause()
                mediaPlayer?.seekTo(sec*1000)
                mediaPlayer?.start()
            } else
                mediaPlayer?.seekTo(sec*1000)
            txtDurationCurrent.text = StringUtil.getDuration(sec)
        }
    }

    /**
     * reset then release frees the native player; nulling the field turns later mediaPlayer?.
     * calls into no-ops, and any exception is only logged.
     */
    private fun killMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.reset();
                mediaPlayer!!.release();
                mediaPlayer = null;
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading panel stays visible until onPrepared hides it; setDataSource must come before
     * prepareAsync, which returns immediately.
     */
    private fun initializeMediaPlayer() {
        pnlLoading.visibility = View.VISIBLE
        val url = content.content_url
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setDataSource(url)
            setOnPreparedListener(context)
            prepareAsync()
        }
    }

    private fun onBtnPlayClick(): View.OnClickListener {
        return View.OnClickListener {
            if (isPlaying) {
                imgPlay.visibility = View.VISIBLE
                imgPause.visibility = View.GONE
                mediaPlayer?.pause()
                isPlaying = false
            } else {
                imgPlay.visibility = View.GONE
                imgPause.visibility = View.VISIBLE
                mediaPlayer?.start()
                isPlaying = true
            }
            // At most one timer exists; a new one is made only after the previous one has nulled
            // itself.
            if (timer == null) {
                timer = Timer()
               // Fires at once and then every 1000 ms on the timer's own thread, so all view work
               // is moved to the UI thread.
               timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (mediaPlayer?.isPlaying==true) {
                                txtDurationCurrent.post {
                                    // The player may have been released and nulled between
                                    // scheduling this post and running it.
                                    val mp = mediaPlayer ?: return@post
                                    lastDuration = mp.currentPosition
                                    val sec = (mp.currentPosition) / 1000
                                    txtDurationCurrent.text = StringUtil.getDuration(sec)
                                    // Percentage of the total, e.g. sec 30 with videoSeconds 120
                                    // gives 25.
                                    val prg = ((sec.toFloat() / videoSeconds) * 100).toInt()
                                    seekBar.progress = prg
                                    setContentProgress(prg)
                                }
                            } else {
                                // The player is paused, stopped or finished, so the timer shuts
                                // itself down; the next play click creates a fresh one.
                                timer?.cancel()
                               timer?.purge()
                                timer = null
                            }
                        }
                    }
                }, 0, 1000)
            }
        }
    }

    private fun onBtnBackward(): View.OnClickListener {
        return View.OnClickListener {
            // Jumps back 16 s, clamped at 0, e.g. a position of 10000 ms gives -6000 and then 0.
            var forward = mediaPlayer!!.currentPosition - 16000
            if (forward < 0)
                forward = 0
            mediaPlayer?.seekTo(forward)
        }
    }

    private fun onBtnForward(): View.OnClickListener {
        return View.OnClickListener {
            // Jumps ahead 14 s, clamped at the track's duration.
            var forward = mediaPlayer!!.currentPosition + 14000
            if (forward > mediaPlayer!!.duration)
                forward = mediaPlayer!!.duration
            mediaPlayer?.seekTo(forward)
        }
    }

    /**
     * Also runs right after onCreate, so the player made in initializeUI is replaced here. After a
     * pause, the stopped player must be rebuilt and prepared again before it can play.
     */
    override fun onResume() {
        killMediaPlayer()
        initializeMediaPlayer()
        super.onResume()
    }

    override fun onPause() {
        // The UI is reset to the play state so it matches the stopped player. The running timer
        // sees the player not playing on its next tick and cancels itself.
        imgPlay.visibility = View.VISIBLE
        imgPause.visibility = View.GONE
        mediaPlayer?.stop()
        isPlaying = false
        super.onPause()
    }

    override fun onDestroy() {
        mScheduledExecutorService?.shutdown()
        killMediaPlayer()
        super.onDestroy()
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Duration in ms is truncated to seconds, e.g. 185400 becomes 185. Playback does not start
        // here; the user has to press play.
        videoSeconds = mediaPlayer!!.duration / 1000
        txtDurationTotal.text = StringUtil.getDuration(videoSeconds)

        if (lastDuration != 0)
            // Restores the position sampled before the player was rebuilt in onResume.
            mediaPlayer!!.seekTo(lastDuration)
        pnlLoading.visibility = View.GONE

        // On completion the player rewinds to 0 and the controls, seek bar and label return to
        // their start state.
        mediaPlayer!!.setOnCompletionListener(null)
        mediaPlayer!!.setOnCompletionListener { _ ->
            mediaPlayer!!.seekTo(0)
            isPlaying = false
            imgPlay.visibility = View.VISIBLE
            imgPause.visibility = View.GONE
            seekBar.progress = 0
            txtDurationCurrent.text = "00:00"
        }
    }

    private fun initializeBackground(){
        val user = SaveLoadUtil.getUser(this)
        // Without customization, the window background falls back to a drawable resource.
        if (user.customization != null) {
            val imageUrl = user.customization.mobile_background
            val fileName= GeneralUtil.GetImageFolderPath(imageUrl, baseContext)
            val file = File(fileName)
            // A locally stored copy is used first; if it is missing or cannot be decoded, the
            // image is downloaded instead.
            if (file.exists()) {
                val myBitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (myBitmap != null) {
                    imgBackground.setImageBitmap(myBitmap)
                    return
                }
            }
            Picasso.get().load(imageUrl).into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // The download is scaled to the screen size before display and then saved
                    // under the same imageUrl.
                    var scaledBitmap = ImageUtil.resizeBitmapForBackground(bitmap,
                        DimensionUtil.getScreenWidth(baseContext),
                        DimensionUtil.getScreenHeight(baseContext)
                    )
                    imgBackground.setImageBitmap(scaledBitmap)
                    val saveImageHelper = SaveImageHelperModel(0, imageUrl)
                    ImageUtil.saveImageToFile(baseContext, saveImageHelper, scaledBitmap,null)
                }

                // Load failures are ignored, which leaves the layout's default background in
                // place.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }.also { backgroundTarget = it })
        } else {
            this@PodCastActivity.window.setBackgroundDrawableResource(
                R.drawable.background_manager_new_hire)
        }
    }
}
