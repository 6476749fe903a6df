/*
 * This activity lists the downloadable files of a content item and, when one is tapped, queues it
 * with the system DownloadManager into the app's external files folder. onCreate binds the views,
 * loads the background and calls getContentDetails. initializeUi needs `content` to be set before
 * it runs. It builds the adapter and registers a completion receiver, which onDestroy unregisters.
 * A tap passes a permission check and a once-per-item selection guard, then reaches startDownload,
 * which stores the queued id that the receiver compares against.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ralsaro.journeyapp.Adapters.DownloadFileRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.FileResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.ImageUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

import java.io.File

class DownloadFileActivity:BaseContentActivity() {
    /**
     * Lets lambdas and anonymous objects refer to the activity, where `this` would mean the inner
     * object.
     */
    private val activity = this
    private lateinit var imgBackground:ImageView
    private lateinit var btnClose:View
    private lateinit var txtTitle:TextView
    private lateinit var recyclerView:RecyclerView
    private lateinit var adapter:DownloadFileRecyclerAdapter
    /**
     * Only the latest enqueue is kept, so each new download replaces the id the receiver matches,
     * and earlier downloads get no completion toast.
     */
    private var downloadId: Long? = null
    // Holds the background target, which the image loader keeps only weakly.
    private var backgroundTarget: Target? = null
    // Registered once the content is shown, and unregistered when the screen is destroyed.
    private var downloadReceiver: BroadcastReceiver? = null
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val idWriteAccess = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_file)
        imgBackground = findViewById(R.id.imgBackground)
        btnClose = findViewById(R.id.btnClose)
        txtTitle = findViewById(R.id.txtTitle)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager =  LinearLayoutManager(this)
        initializeBackground()
        getContentDetails()
    }

    fun initializeUi() {
        txtTitle.text = content.description
        adapter = DownloadFileRecyclerAdapter(activity, content.file_download.files,adapterListener())
        recyclerView.adapter = adapter

        downloadReceiver = onDownloadComplete()
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))


        btnClose.setOnClickListener(onBtnCloseClick())
    }

    override fun onDestroy() {
        // The receiver is null when initializeUi never ran, and unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        downloadReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun adapterListener():RecyclerItemClickListener{
        return RecyclerItemClickListener { view, pos ->
            if (!PermissionUtil.hasPermissions(activity, *permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, idWriteAccess)
                return@RecyclerItemClickListener
            }
            val item = adapter.allItems[pos] as FileResultModel
            // isSelected makes each item download at most once; later taps on a selected item are
            // ignored.
            if(item.isSelected){
                return@RecyclerItemClickListener
            }
            item.isSelected = true
            adapter.isClick = true
            // Rebinds only the tapped row so it reflects its new selected state.
            adapter.notifyItemChanged(pos)
            startDownload(item)
        }
    }

    private fun startDownload(item: FileResultModel){
        // The extension is taken from the last "." in the URL's last path segment and keeps the
        // dot. For example, ".../guide.pdf?v=2" with title "Intro" gives "Intro.pdf"; a segment
        // without a dot gives no extension.
        val lastSegment = Uri.parse(item.URL).lastPathSegment.orEmpty()
        val extIdx = lastSegment.lastIndexOf(".")
        val ext = if (extIdx >= 0) lastSegment.substring(extIdx) else ""
        val fileName = "${item.title}${ext}"
        val baseDir = getExternalFilesDir(null)
        val file = File(baseDir,fileName)
        // The title is user-facing text placed into a path, so a title such as "../x" could
        // resolve outside the base folder; in that case nothing is queued.
        if (!isInsideFolder(baseDir, file)) {
            return
        }
        // From API 24 the request also sets the charging and metered-network options; older
        // versions keep the DownloadManager defaults.
        var request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

            DownloadManager.Request(Uri.parse(item.URL))

                .setRequiresCharging(false)

                .setAllowedOverMetered(true)
        else
            DownloadManager.Request(Uri.parse(item.URL))

        // Saves the file to the checked path under the app's external files folder.
        request.setDestinationUri(Uri.fromFile(file))
        request.setTitle(fileName) //Title of the Download Notification
        // The notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedOverRoaming(true) //Set if download is allowed on roaming network

        // enqueue returns the id that the completion broadcast later carries.
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadId = downloadManager!!.enqueue(request)

        // Progress is set to 100 as soon as the download is queued, not when it finishes.
        setContentProgress(100)
    }

    private fun isInsideFolder(baseDir: File?, file: File): Boolean {
        // With no external folder, the base becomes the canonical current directory. Example: with
        // base "/a/files", "/a/files/x.pdf" passes, while "/a/files2/x.pdf" fails because of the
        // added separator, and a title of "../y" resolves to "/a/y" and fails.
        val basePath = (baseDir ?: File("")).canonicalPath
        val filePath = file.canonicalPath
        // The trailing separator also rejects the base folder itself, so only files strictly
        // inside it pass.
        return filePath.startsWith(basePath + File.separator)
    }

    private fun checkStatus(downloadManager: DownloadManager){
        var finishDownload = true
        while (finishDownload) {
            val cursor: Cursor? = downloadManager!!.query(DownloadManager.Query().setFilterById(downloadId!!))
            cursor!!.moveToFirst()
            val bytesDownload = cursor!!.getInt(cursor!!.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val bytesTotal = cursor!!.getInt(cursor!!.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            val statusCode = cursor!!.getInt(cursor!!.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (statusCode) {
                DownloadManager.STATUS_FAILED -> {
                    finishDownload = false
                    val reason = cursor!!.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                    var errorText = ""
                    when (reason) {
                        DownloadManager.ERROR_CANNOT_RESUME -> {
                            errorText = "ERROR_CANNOT_RESUME"
                        }
                        DownloadManager.ERROR_DEVICE_NOT_FOUND -> {
                            errorText = "ERROR_DEVICE_NOT_FOUND"
                        }
                        DownloadManager.ERROR_FILE_ALREADY_EXISTS -> {
                            errorText = "ERROR_FILE_ALREADY_EXISTS"
                        }
                        DownloadManager.ERROR_FILE_ERROR -> {
                            errorText = "ERROR_FILE_ERROR"
                        }
                        DownloadManager.ERROR_HTTP_DATA_ERROR -> {
                            errorText = "ERROR_HTTP_DATA_ERROR"
                        }
                        DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                            errorText = "ERROR_INSUFFICIENT_SPACE"
                        }
                        DownloadManager.ERROR_TOO_MANY_REDIRECTS -> {
                            errorText = "ERROR_TOO_MANY_REDIRECTS"
                        }
                        DownloadManager.ERROR_UNKNOWN -> {
                            errorText = "ERROR_UNKNOWN"
                        }
                        DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> {
                            errorText = "ERROR_UNHANDLED_HTTP_CODE"
                        }
                    }
                    // The toast shows the reason's name followed by the status code; a reason not
                    // listed above leaves the name empty.
                    Toast.makeText(activity, "$errorText code:$statusCode", Toast.LENGTH_SHORT).show()
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    finishDownload = false
                }
            }
            val progress = bytesDownload.toLong() * 100 / bytesTotal
            getStatusMessage(cursor)
            cursor.close()
        }
    }

    private fun getStatusMessage(cursor: Cursor):String{
        // Maps the status column of the cursor's current row to a short label; any value not
        // listed gives "Unknown".
        return when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            DownloadManager.STATUS_FAILED -> "Failed"

            DownloadManager.STATUS_PAUSED -> "Paused"

            DownloadManager.STATUS_PENDING -> "Pending"

            DownloadManager.STATUS_RUNNING -> "Running"

            DownloadManager.STATUS_SUCCESSFUL -> "Completed"

            else -> "Unknown"
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == idWriteAccess) {
            // A cancelled request delivers no results.
            val grantResult = grantResults.firstOrNull()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun onDownloadComplete(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra yields -1, and a null intent yields null, so neither can match a
                // real id.
                val idDownloaded = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // Only the most recently queued download triggers the toast, since other
                // completion broadcasts carry different ids.
                if(downloadId != null && downloadId == idDownloaded){
                    Toast.makeText(activity,"Completed",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun initializeBackground(){
        val user = SaveLoadUtil.getUser(this)
        // Users without customization get the fixed drawable as the window background instead of
        // an image.
        if(user.customization != null){
            val url = user.customization.mobile_background
            val result = GeneralUtil.GetImageFolderPath(url,baseContext)
            val mediaFile: File = File(result)


            // A cached copy on disk is tried first; if decoding returns null, the code falls
            // through to loading from the URL.
            if (mediaFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(mediaFile.absolutePath)
                if(bitmap != null){
                    imgBackground.setImageBitmap(bitmap)
                    return
                }

            }

            // The network image is resized to the screen size, shown, and saved under the URL, so
            // a later launch can take the cached-file path above.
            Picasso.get().load(url).into(object : Target{
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    val resizedImage = ImageUtil.resizeBitmapForBackground(
                        bitmap,
                        DimensionUtil.getScreenWidth(baseContext),
                        DimensionUtil.getScreenHeight(baseContext)
                    )
                    imgBackground.setImageBitmap(resizedImage)
                    val modelHelper = SaveImageHelperModel(0, url)
                    ImageUtil.saveImageToFile(baseContext,modelHelper, resizedImage, null)
                }

                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }

            }.also { backgroundTarget = it })
        }else{
            // Sets the window background, not imgBackground, so the image view keeps whatever the
            // layout gives it.
            window.setBackgroundDrawableResource(R.drawable.background_manager_new_hire)
        }
    }

    private fun onBtnCloseClick():View.OnClickListener{
        return View.OnClickListener {
            // Close behaves exactly like the back button, ending the screen the same way.
            onBackPressed()
        }
    }
}
