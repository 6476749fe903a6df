/*
 * Shows one image question of a request and lets the user view, add, delete and upload photos for
 * it. On first display the question's existing files are downloaded one at a time through Picasso,
 * with an OkHttp client that adds the user's bearer token. The resulting bitmaps are cached in the
 * activity's bitmapsUpdated map under the question id, so a later display skips the download. A
 * RequestImageLayoutList adapter renders the bitmaps, and its callbacks lead to the permission
 * check, then the gallery or camera chooser, then onActivityResult. The Skip and Save buttons are
 * swapped according to how many items the adapter holds, and Save uploads them through the
 * activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ralsaro.journeyapp.Adapters.RequestImageLayoutList
import com.ralsaro.journeyapp.Constants
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RequestImageRecyclerListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.RequestContentActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.OkHttpClient

class RequestImageFragment() : Fragment() {

    private lateinit var scrollView: NestedScrollView
    lateinit var question: RequestQuestionModel
    private lateinit var btnSkip: TextView
    private lateinit var btnSave: TextView
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtDesc: TextView
    private lateinit var pnlImagesParent: LinearLayout
    private lateinit var adapter: RequestImageLayoutList
    private lateinit var activity: RequestContentActivity
    private lateinit var picasso: Picasso
    /**
     * Request code that onRequestPermissionsResult matches; requestCamera below is the code passed
     * to startActivityForResult.
     */
    val requestPermissions = 1
    private val requestCamera = 2
    /**
     * Adapter slot whose add button was tapped, kept until onActivityResult puts the picked bitmap
     * into it.
     */
    private var indexLastClicked: Int? = null
    /**
     * Uri of the temp file the camera writes to; onActivityResult falls back to it when the result
     * Intent carries no data Uri.
     */
    private var photoURI: Uri? = null
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the current one
     * strongly until its callback runs.
     */
    private var imageTarget: Target? = null
    var myView: View? = null
    lateinit var currentPhotoPath: String

    /**
     * Both must be granted before the chooser opens; a single denial means nothing happens.
     */
    private val permissions = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_request_image, container, false)
        myView = view

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = this.getActivity() as RequestContentActivity

        scrollView = view.findViewById(R.id.scrollView)
        btnSkip = view.findViewById(R.id.btnSkip)
        btnSave = view.findViewById(R.id.btnSave)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtDesc = view.findViewById(R.id.txtDesc)
        pnlImagesParent = view.findViewById(R.id.pnlImagesParent)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        // Throws if the activity has no current question; every later step reads this question.
        question = activity.getCurrentQuestion()!!

        txtQuestionIndicator.text = activity.holder.indexPage.toString()
        txtTitle.text = question.question
        // A null or empty sub_text hides the description instead of showing a blank line.
        if (question.sub_text == null || question.sub_text!!.isEmpty())
            txtDesc.visibility = View.GONE
        else
            txtDesc.text = question.sub_text

        btnSkip.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Skip)
        btnSave.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Save)

        val allItems = ArrayList<Bitmap>()
        var allFiles = question.files

        // Images are downloaded while the activity has nothing cached for this question. Once
        // this question is cached, its list is taken from the cache with no download.
        if (activity.bitmapsUpdated.get(question.id) == null) {
            // The download path is taken only for a non-empty files list, so loadNextImage never
            // starts at index 0 of an empty list.
            if (allFiles != null && allFiles.size > 0) {
                activity.showLoading()
                // Image requests need the user's bearer token
                var picassoClient = OkHttpClient.Builder().addInterceptor { chain ->
                    val newRequest =
                        chain.request().newBuilder()
                            .addHeader("Authorization", String.format("Bearer %1\$s", activity.user.authToken))
                            .build()
                    chain.proceed(newRequest)
                }.build()
                picasso = Picasso.Builder(activity)
                    .downloader(OkHttp3Downloader(picassoClient))
                    .build()
                // Both buttons stay hidden until the last download finishes; handleImageResponse
                // then shows only Skip.
                btnSave.visibility = View.GONE
                btnSkip.visibility = View.GONE
                loadNextImage(0, allItems)
            } else {
                // With no files, the adapter starts from an empty list and the buttons follow the
                // item count at once.
                adapter = RequestImageLayoutList(activity, pnlImagesParent, allItems as ArrayList<Bitmap?>, adapterListener(), scrollView, activity.content.lang, activity.user.authToken)
                adapter.initialize()
                updateSkipSaveButtonUi()
            }
        } else {
            // Cached bitmaps are copied into a fresh list, so the adapter edits this copy and the
            // cache keeps its own list.
            val gotItems = activity.bitmapsUpdated.get(question.id)
            if (gotItems != null)
                allItems.addAll(gotItems)

            adapter = RequestImageLayoutList(activity, pnlImagesParent, allItems as ArrayList<Bitmap?>, adapterListener(), scrollView, activity.content.lang, activity.user.authToken)
            adapter.initialize()
            // A cached question always opens with Skip shown and Save hidden, whatever the cached
            // count.
            btnSkip.visibility = View.VISIBLE
            btnSave.visibility = View.GONE
        }

        btnSkip.setOnClickListener(onBtnSkipClick())
        btnSave.setOnClickListener(onBtnSaveClick())
    }

    // Loads the question's files one after another, collecting the bitmaps
    private fun loadNextImage(position: Int, allItems: ArrayList<Bitmap>) {
        // Recursion index: position runs from 0 to files.size - 1, one request at a time.
        val item = question.files!![position]
        // The first character of the stored path is dropped before joining, e.g. "/a/b.jpg"
        // becomes BASE_URL + "a/b.jpg".
        val imageURI = Constants.BASE_URL + item.substring(1, item.length)
        imageTarget =
            object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    handleImageResponse(position, bitmap, allItems)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    handleImageResponse(position, null, allItems)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }
            }
        // Success and failure both go to handleImageResponse, so one failed file does not stop the
        // chain.
        picasso.load(imageURI).into(imageTarget!!)
    }

    private fun handleImageResponse(position: Int, bitmap: Bitmap?, allItems: ArrayList<Bitmap>) {
        // A failed download passes null and is skipped, so three files with one failure give two
        // bitmaps.
        if (bitmap != null)
            allItems.add(bitmap)
        // Only the last position builds the adapter and caches the list; earlier positions request
        // the next file.
        if (position == question.files!!.size - 1) {
            adapter = RequestImageLayoutList(activity, pnlImagesParent, allItems as ArrayList<Bitmap?>, adapterListener(), scrollView, activity.content.lang, activity.user.authToken)
            adapter.initialize()
            activity.hideLoading()
            activity.bitmapsUpdated.put(question.id, allItems)
            btnSkip.visibility = View.VISIBLE
        } else
            loadNextImage(position + 1, allItems)
    }

    private fun adapterListener(): RequestImageRecyclerListener {
        return object : RequestImageRecyclerListener {
            override fun onItemClick(view: View?, position: Int) {
            }

            override fun onAddImageClick(position: Int) {
                indexLastClicked = position

                // When permission is missing, the chooser opens later from
                // onRequestPermissionsResult if every permission is granted.
                if (!PermissionUtil.hasPermissions(activity, *permissions))
                    requestPermissions(permissions, requestPermissions)
                else
                    startIntentChooser()

            }

            override fun onDeleteClick(position: Int) {
                adapter.deleteItem(position)
            }

            /**
             * Button state is refreshed after the adapter reports the removal, not in
             * onDeleteClick.
             */
            override fun onItemDeleted() {
                updateSkipSaveButtonUi()
            }
        }
    }

    private fun updateSkipSaveButtonUi() {
        // After each pick onActivityResult appends a null slot, so a count of one is treated as no
        // image added yet: only Skip is offered.
        if (adapter.allItems.size == 1) {
            AnimationUtil.expand(btnSkip)
            AnimationUtil.collapse(btnSave)
        } else {
            AnimationUtil.collapse(btnSkip)
            AnimationUtil.expand(btnSave)
        }
    }

    private fun startIntentChooser() {
        var galleryIntent = Intent(Intent.ACTION_GET_CONTENT, null )
        galleryIntent.type = "image/*"

        var chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent)
        // The camera intent is offered next to the gallery picker; building it creates a new temp
        // file and replaces photoURI every time the chooser opens.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(getTakePictureIntent()))

        startActivityForResult(chooserIntent, requestCamera)
    }

    private fun createImageFile(): File {

        // The yyyyMMdd_HHmmss stamp forms the prefix; createTempFile also adds its own unique part
        // before ".jpg".
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val imageFile = File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )

        currentPhotoPath = imageFile.absolutePath

        return imageFile
    }

    private fun getTakePictureIntent(): Intent {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // FileProvider looks up this authority among the app's declared providers; if none
        // matches, getUriForFile throws.
        photoURI = FileProvider.getUriForFile(activity, "com.ralsaro.journeyapp.fileprovider", createImageFile())
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

        return takePictureIntent
    }

    private fun onBtnSkipClick(): View.OnClickListener {
        return View.OnClickListener {
            // Leaving with only one item marks the request as not fully answered before moving on.
            if (adapter.allItems.size == 1)
                activity.holder.isAllQuestionsCompleted = false
            activity.goForward()
        }
    }

    private fun onBtnSaveClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.showLoading()
            var listener = object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    activity.hideLoading()
                    // The uploaded list is cached, so returning to this question shows it without
                    // downloading again.
                    activity.bitmapsUpdated.put(question.id, adapter.allItems as ArrayList<Bitmap>)
                    activity.goForward()
                }

                override fun OnError(resultError: BaseResultModel?) {
                    PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ErrorBaseMessage))
                    activity.hideLoading()
                    // After a failed upload Skip is shown again and Save hidden, so the user can
                    // move on without images.
                    AnimationUtil.expand(btnSkip)
                    AnimationUtil.collapse(btnSave)
                }
            }

            activity.postImageQuestion(listener, adapter.allItems as ArrayList<Bitmap>)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            var intent: Uri? = null
            if (data != null) {
                // A gallery pick returns a content Uri in data; a camera capture written to
                // EXTRA_OUTPUT may return no Uri, so photoURI is used instead.
                intent = data.data ?: photoURI
            } else
                intent = photoURI

            if (intent != null) {

                val bitmap =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                        val source: ImageDecoder.Source = ImageDecoder.createSource(this.requireContext().contentResolver, intent)
                        ImageDecoder.decodeBitmap(source)

                    } else {

                        MediaStore.Images.Media.getBitmap(this.requireContext().contentResolver, intent)

                    }

                // The picked bitmap fills the tapped slot, then a null slot is appended for the
                // next add.
                adapter.updateItem(indexLastClicked, bitmap)
                adapter.addItem(null)
                updateSkipSaveButtonUi()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == requestPermissions) {
            var allValidated = true
            // A single non-granted result is enough to keep the chooser closed.
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    allValidated = false
            }
            if (allValidated)
                startIntentChooser()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
