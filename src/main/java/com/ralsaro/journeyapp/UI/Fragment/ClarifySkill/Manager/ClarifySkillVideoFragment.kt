/*
 * Plays a language-specific video inside ClarifySkillManagerActivity and moves the activity
 * forward when the video ends or Skip is tapped. onCreateView looks up the views and calls
 * initializeUI, which builds the URI from the activity's content language, starts playback and
 * sets the localized labels. onStop stops playback and sets playbackStopped. On the next onStart,
 * that flag makes the fragment reload the saved URI and play it again.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifySkillVideoFragment : Fragment() {
    private lateinit var activity: ClarifySkillManagerActivity

    private lateinit var videoView: VideoView
    private lateinit var txtLoading: TextView
    private lateinit var btnSkip: View
    private lateinit var txtSkip: TextView

    private lateinit var videoUri: Uri
    private var playbackStopped = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_clarify_skill_video, container, false)

        // This cast throws if the fragment is hosted by any other activity.
        activity = getActivity() as ClarifySkillManagerActivity

        videoView = view.findViewById(R.id.videoView)
        txtLoading = view.findViewById(R.id.txtLoading)
        btnSkip = view.findViewById(R.id.btnSkip)
        txtSkip = view.findViewById(R.id.txtSkip)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        val uri = Uri.parse("https://assets.example/webapp/ed_assets/" + activity.content.lang + "/1.mp4")

        videoUri = uri
        // A new view sets the video here, so onStart need not set it again.
        playbackStopped = false
        videoView.setVideoURI(uri)
        videoView.setOnPreparedListener {
            txtLoading.visibility = View.GONE
            videoView.seekTo(1)
            videoView.duration.toLong() / 1000
        }
        videoView.setOnCompletionListener {
            activity.goForward()
        }
        videoView.start()


        txtLoading.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Loading)
        txtSkip.text = StringUtil.getStringForLanguage(context, activity.content.lang, R.string.Skip)

        btnSkip.setOnClickListener(btnSkipClick())
    }

    /**
     * Playback is stopped before advancing, so both the completion path and the skip path end in
     * goForward.
     */
    private fun btnSkipClick() = View.OnClickListener {
        videoView.stopPlayback()
        activity.goForward()
    }

    override fun onStart() {
        super.onStart()

        // The flag is false on the first start because initializeUI already set the video. After
        // onStop it is true, so the video restarts from the beginning. The loading text stays
        // visible until the prepared listener hides it.
        if (playbackStopped) {
            playbackStopped = false
            txtLoading.visibility = View.VISIBLE
            videoView.setVideoURI(videoUri)
            videoView.start()
        }
    }

    override fun onStop() {
        super.onStop()

        // stopPlayback drops the loaded video, which is why onStart must set the URI again.
        videoView.stopPlayback()
        playbackStopped = true
    }

    override fun onPause() {
        super.onPause()

        // The video is paused here only below API level N. From N on, only onStop halts playback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoView.pause()
        }
    }
}
