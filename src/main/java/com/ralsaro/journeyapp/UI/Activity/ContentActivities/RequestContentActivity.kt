/*
 * Walks a request content through a sequence of pages: an info page, one page per question, then a
 * complete page. holder.indexPage is the shared cursor: goForward raises it and picks the next
 * fragment, onBackPressed lowers it, and getCurrentQuestion maps it to a question. A "get_info"
 * question gets a text input page, and any other type gets an image page. Answers are sent through
 * PostRequestContentQuestionTask, while images are written to JPEG files and uploaded as one
 * multipart Retrofit call.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.RequestContentQuestionRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestContentHolderModel
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestQuestionModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.API
import com.ralsaro.journeyapp.Tasks.PostRequestContentQuestionTask
import com.ralsaro.journeyapp.Tasks.UploadFileCallTask
import com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment.RequestCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment.RequestImageFragment
import com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment.RequestInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment.RequestInputFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestContentActivity : BaseManagerNewHireActivity() {
    lateinit var user: UserModel
    lateinit var holder: RequestContentHolderModel
    var bitmapsUpdated = HashMap<Int, ArrayList<Bitmap>>()

    private val activity = this
    private lateinit var btnBug: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded once here; its authToken authorizes both postInfoQuestion and postImageQuestion.
        user = SaveLoadUtil.getUser(activity)
        btnBug = findViewById(R.id.btnBug);

        getContentDetails()
    }

    public fun initializeUI() {
        // An existing holder is reused, so any page index already stored on it carries over; only
        // a missing holder is replaced with a new model.
        if (content.requestHolder == null) {
            content.requestHolder = RequestContentHolderModel()
        }

        holder = content.requestHolder

        holder.isAllQuestionsCompleted = true

        // The extra 2 pages are the info page and the complete page, so 3 questions give 5 pages.
        holder.totalPageCount = content.request.questions.size + 2

        content.lang = "tr"

        replaceFragment(RequestInfoFragment(), false)
        updateProgressUI()

        btnBug.setOnClickListener(onBtnBugClick())
        super.onResume()
    }

    public override fun goForward() {
        // The index moves first, so getCurrentQuestion reads the new page; for example, leaving
        // the info page (0) makes page 1, which is questions[0].
        holder.indexPage = holder.indexPage + 1


        val currentFragment = getCurrentFragment()

        if (currentFragment is RequestInfoFragment || currentFragment is RequestInputFragment || currentFragment is RequestImageFragment) {
            val question = getCurrentQuestion()

            // A null question means the index has passed the last question, so progress is set to
            // 100, analytics are saved and the complete page is shown.
            if (question == null) {
                setContentProgress(100)
                GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
                replaceFragment(RequestCompleteFragment(), true)
            } else {
                if (question.type == "get_info") {
                    replaceFragment(RequestInputFragment(), true)
                } else {
                    replaceFragment(RequestImageFragment(), true)
                }
            }
        }

        updateProgressUI()
    }

    public fun getCurrentQuestion(): RequestQuestionModel? {
        // Page p maps to questions[p - 1], and callers need indexPage of at least 1; with 3
        // questions, page 4 gives null and page 3 gives questions[2].
        if (content.request.questions.size == holder.indexPage - 1) {
            return null
        }

        return content.request.questions[holder.indexPage - 1]
    }

    public fun postInfoQuestion(listener: ApiCallListener) {
        // With no current question, the method returns without calling the listener.
        var question = getCurrentQuestion() ?: return

        val task = PostRequestContentQuestionTask(activity, listener)

        val requestModel = RequestContentQuestionRequestModel(content.id, question.id)

        // The answer is copied only when present; otherwise the request model keeps its own
        // default.
        if (question.answer != null) {
            requestModel.Answer = question.answer
        }

        task.setRequest(requestModel)
        task.setToken(user.authToken)
        task.start()
    }

    public fun postImageQuestion(listener: ApiCallListener, allItems: ArrayList<Bitmap>) {
        var question = getCurrentQuestion() ?: return

        // With fewer than two bitmaps nothing is sent, and the listener is never called.
        if (allItems.count() == 0 || allItems.count() == 1) {
            return;
        }

        val api =
            UploadFileCallTask.getRetrofitInstance().create(API::class.java)

        // The last item is not uploaded
        val fileCount = allItems.count() - 1

        var files: Array<MultipartBody.Part?> =
            Array<MultipartBody.Part?>(
                fileCount
            ) { i -> null }

        for (i in 0..fileCount - 1) {
            val item = allItems[i]

            val photo = item
            val filePath = activity.filesDir.path
            // Created here when missing, as the image downloads do.
            val f = File(filePath + "/ContentFiles")
            if (!f.exists()) f.mkdir()
            val fileName = StringUtil.getRandomString(20) + ".jpg"
            val photoFile = File(f, fileName)

            val outputStream: OutputStream =
                BufferedOutputStream(FileOutputStream(photoFile))
            // use closes the stream after compress, so each JPEG file is complete before its
            // RequestBody is created for the upload.
            outputStream.use {
                photo.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    outputStream
                )
            }

            val requestFile = RequestBody.create(
                MediaType.parse("image/jpg"),
                photoFile
            )

            // Locale.ENGLISH keeps the index digits ASCII on any device locale; 4 bitmaps give the
            // parts Files[0] to Files[2].
            val ftag = String.format(Locale.ENGLISH, "Files[%d]", i)

            files[i] = MultipartBody.Part.createFormData(
                ftag,
                photoFile.name,
                requestFile
            )
        }

        // The content and question ids go as plain text form parts next to the file parts.
        val contentId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            content.id.toString()
        )

        val questionId = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            question.id.toString()
        )

        val call = api.PostRequestContentQuestion("Bearer " + user.authToken, contentId, questionId, files)

        // The call runs asynchronously; OnSuccess fires only for a successful HTTP status, and
        // both HTTP errors and transport failures report OnError(null).
        call.enqueue(object : Callback<BaseResultModel> {
            override fun onResponse(call: Call<BaseResultModel>, response: Response<BaseResultModel>) {
                // Handle the response
                if (response != null && response.isSuccessful) {
                    // Operation was successful
                    listener.OnSuccess(response);
                } else {
                    // Handle error
                    listener.OnError(null);
                }
            }

            override fun onFailure(call: Call<BaseResultModel>, t: Throwable) {
                // Handle failure
                listener.OnError(null);
            }
        })
    }

    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener { view -> onBackPressed(); }
    }

    override fun onBackPressed() {
        // Before initialization, holder may not be assigned yet, so only the default back handling
        // runs.
        if (!isInitialized) {
            super.onBackPressed()
            return
        }

        // The index stops at 0, the info page, and never goes negative.
        if (holder.indexPage != 0) {
            holder.indexPage = holder.indexPage - 1
        }

        updateProgressUI()

        super.onBackPressed()
    }

    private fun updateProgressUI() {
        // Float division and then truncation give, with 5 pages, 20 on page 0 and 100 on page 4;
        // with 3 pages, page 0 gives 33.
        super.updateProgressUI(((100.0f / holder.totalPageCount) * (holder.indexPage + 1)).toInt())
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener { view -> goForward() }
    }

    override fun onCloseClick(): View.OnClickListener {
        // Closing finishes the activity directly, without stepping back through the pages.
        return View.OnClickListener { view -> finish() }
    }
}
