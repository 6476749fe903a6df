/*
 * Shows one content item as a single image and counts it as fully viewed as soon as it opens.
 * onCreate inflates the layout and binds the image and bug button, then initializeUI loads the
 * item's image, sets progress to 100, records analytics and wires the bug button.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.ImageUtil

class QuoteActivity : BaseContentActivity() {

    private val activity = this

    private lateinit var imgContent: ImageView
    private lateinit var btnBug: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote)

        btnBug = findViewById(R.id.btnBug)
        // Both views must be bound before initializeUI runs, because it uses imgContent and btnBug
        // directly.
        imgContent = findViewById(R.id.imgContent)

        initializeUI()
    }


    private fun initializeUI() {
        DimensionUtil.getScreenWidth(
            activity
        )

        ImageUtil.loadImage(activity, imgContent, content.item_id, content.content_url)
        setContentProgress(100)

        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)

        btnBug.setOnClickListener(onBtnBugClick())
    }
}
