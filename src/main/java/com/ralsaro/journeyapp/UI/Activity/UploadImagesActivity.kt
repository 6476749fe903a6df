/*
 * Uploads every file in the app's ContentFiles folder, one at a time. For each file,
 * GetIsFileNameExistTask checks the name under "contents". A success counts the file as already
 * present, a 400 error starts a Retrofit multipart upload, and any other error counts as failed.
 * Every outcome advances indexCurrentFile, bumps one counter and calls uploadCurrentImage again,
 * so the next file starts only after the previous callback. Once the index passes the last file, a
 * summary is appended and the activity finishes. Ten taps on the panel reveal the info and
 * progress text.
 */
package com.ralsaro.journeyapp.UI.Activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.API
import com.ralsaro.journeyapp.Tasks.GetIsFileNameExistTask
import com.ralsaro.journeyapp.Tasks.UploadFileCallTask
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadImagesActivity : AppCompatActivity() {
    private val context = this
    /**
     * Index of the file being processed. Each callback path increments it exactly once before
     * recursing, which is what moves the chain forward.
     */
    internal var indexCurrentFile:Int = 0
    private lateinit var files:Array<File>
    private lateinit var progressBar: ProgressBar
    internal lateinit var txtFileInfo: TextView
    private lateinit var txtProgress: TextView
    private lateinit var pnlClickContainer: View
    var failFileCount = 0
    var alreadyExistFileCount = 0
    var successFileCount  = 0
    var totalFileCount = 0
    private var progressClickCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_images)
        progressBar = findViewById(R.id.progressBar)
        txtFileInfo = findViewById(R.id.txtFileInfo)
        txtProgress = findViewById(R.id.txtProgress)
        pnlClickContainer = findViewById(R.id.pnlClickContainer)
        // The file list is read once here. Counts and progress bar max are fixed from this
        // snapshot. A missing folder lists no files.
        files = File(context.filesDir.path+"/ContentFiles").listFiles() ?: arrayOf()
        totalFileCount = files.size
        txtFileInfo.text = "${files.size} FILE FOUND\n"
        progressBar.max = files.size
        txtProgress.text = "0/${files.size}"
        pnlClickContainer.setOnClickListener(onDetailsClick())
        uploadCurrentImage()
    }
    internal fun uploadCurrentImage(){
        // Ends the chain. An empty or missing folder finishes at once, and with 3 files the
        // summary is written when the index reaches 3.
        if(indexCurrentFile >= files.size){
            txtFileInfo.text = "${txtFileInfo.text}\n\nSuccess: $successFileCount\nFailed: $failFileCount\nalreadyExist:$alreadyExistFileCount\nTotal: $totalFileCount"
            finish()
            return
        }
        // Shows the number of files already handled, so processing the second of 3 files reads
        // "1/3".
        txtProgress.text = "$indexCurrentFile/${files.size}"
        progressBar.progress = indexCurrentFile
        // Captured by the callbacks below, so they report this file even after indexCurrentFile
        // has moved on.
        val file = files[indexCurrentFile]
        val getIsFileNameExistTask = GetIsFileNameExistTask(this.context, object :ApiCallListener{
            override fun OnSuccess(result: Any?) {
                indexCurrentFile++
                alreadyExistFileCount++
                txtFileInfo.text = "${txtFileInfo.text}\n\nFILE EXIST\n${file.name}"
                uploadCurrentImage()
            }
            override fun OnError(resultError: BaseResultModel?) {
                // Only a 400 from the existence check leads to an upload.
                if(resultError != null && resultError.statusCode == 400) {
                    val api = UploadFileCallTask.getRetrofitInstance().create(API::class.java)
                    // Sent as image/jpg whatever the file's real type.
                    val reqFile = RequestBody.create(MediaType.parse("image/jpg"), file)
                    val body = MultipartBody.Part.createFormData("file", file.name, reqFile)
                    val uploadFile = api.UploadMissingFile(
                        "Bearer ${SaveLoadUtil.getUser(context).authToken}",
                        "contents", file.name, body
                    )
                    uploadFile.enqueue(object : Callback<BaseResultModel?> {
                        // Only a response with a success status counts as a success.
                        override fun onResponse(call: Call<BaseResultModel?>?, response: Response<BaseResultModel?>?) {
                            // A null or non-success response goes through onFailure with a null
                            // throwable, so it is counted once as a failure.
                            if (response?.isSuccessful != true) return onFailure(call, null)
                            indexCurrentFile++
                            successFileCount++
                            txtFileInfo.text = "${txtFileInfo.text}\n\nSUCCESS UPLOAD\n${file.name}"
                            uploadCurrentImage()
                        }
                        override fun onFailure(call: Call<BaseResultModel?>?, t: Throwable?) {
                            indexCurrentFile++
                            failFileCount++
                            txtFileInfo.text = "${txtFileInfo.text}\n\nERROR UPLOAD\n${file.name}"
                            uploadCurrentImage()
                        }
                    })
                }else{
                    // Covers a null error and any non-400 status; a null error prints "null" as
                    // the status.
                    indexCurrentFile++
                    failFileCount++
                    txtFileInfo.text = "${txtFileInfo.text}\n\nERROR UPLOAD STATUS CODE\n${resultError?.statusCode}"
                    uploadCurrentImage()
                }
            }
        })
        getIsFileNameExistTask.setRequest("contents", file.name)
        getIsFileNameExistTask.setToken( SaveLoadUtil.getUser(context).authToken)
        getIsFileNameExistTask.start()
    }

    private fun onDetailsClick() : View.OnClickListener = View.OnClickListener {
        // The count is never reset and only the tenth tap changes visibility, so later taps do
        // nothing more.
        progressClickCount ++
        if(progressClickCount == 10){
            txtFileInfo.visibility = View.VISIBLE
            txtProgress.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
