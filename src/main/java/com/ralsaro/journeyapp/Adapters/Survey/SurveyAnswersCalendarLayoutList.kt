/*
 * Keeps a LinearLayout of inflated choice rows in step with allItems, where the child view at each
 * index shows the model at the same index. initialize makes sure the list ends with an item that
 * has no choice text, then inflates one row per item. The row for the last position shows the add
 * panel instead of the choice panel. addItem, updateItem and animateItem change the list and the
 * matching child together, and clicks on either panel go to the listener. isAnimating is shared by
 * the expand animation and the selection blink, so a row added while either runs is shown without
 * the expand animation.
 */
package com.ralsaro.journeyapp.Adapters.Survey

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.ralsaro.journeyapp.Interfaces.SurveyQuestionCalendarListListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil

class SurveyAnswersCalendarLayoutList {

    /**
     * Set while an expand or blink animation runs. addItemView skips the expand animation when it
     * is true, and the blink timer sets and clears it.
     */
    internal var isAnimating: Boolean = false
    var isAddingItem: Boolean = false
    var isAddingTwoItems: Boolean = false
    var isDeletingItem: Boolean = false

    val activity: Activity
    val pnlParent: LinearLayout
    val allItems: ArrayList<SurveyQuestionChoiceModel>
    val listener: SurveyQuestionCalendarListListener
    val scrollView: NestedScrollView
    val lang: String

    private val backgroundContainer: Int = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected: Int = R.drawable.background_type_form_item_container_selected

    private val colorTextIndicator: Int
    private val colorTextIndicatorSelected: Int

    private val backgroundIndicator: Int = R.drawable.background_survey_answers_text_indicator
    private val backgroundIndicatorSelected: Int = R.drawable.background_buddy_manager_item_indicator_selected

    /**
     * Letter shown on each row by position. It holds 24 letters, so a position from 24 up has no
     * entry and indexing it would throw.
     */
    private val indicators = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S", "T", "U", "V", "X", "Y", "Z");

    constructor(activity: Activity,
                pnlParent: LinearLayout,
                allItems: ArrayList<SurveyQuestionChoiceModel>,
                listener: SurveyQuestionCalendarListListener,
                scrollView: NestedScrollView,
                lang: String){
        this.activity = activity
        this.pnlParent = pnlParent
        this.allItems = allItems
        this.listener = listener
        this.scrollView = scrollView
        this.lang = lang
        // Colors are resolved once from the activity's resources here, so updateUI only sets ready
        // color ints.
        colorTextIndicator = ContextCompat.getColor(activity, R.color.white)
        colorTextIndicatorSelected = ContextCompat.getColor(activity, R.color.background_survey_answers_item_indicator)
    }

    /**
     * Appends an empty item when the list is empty or its last item has text, so there is a
     * trailing item for the add row. For example, items with texts X and Y become three items, and
     * only the third row shows the add panel.
     */
    fun initialize() {

        val newItem = SurveyQuestionChoiceModel()
        if (allItems.size == 0)
            allItems.add(newItem)
        else {
            val lastItem = allItems.get(allItems.size - 1)
            if (!(lastItem.choice_text == null || lastItem.choice_text == ""))
                allItems.add(newItem)
        }
        for (i in allItems.indices) {
            this.addItemView(i, allItems.get(i), false)
        }
    }

    private fun pnlAddContainerClick(): View.OnClickListener {

        return View.OnClickListener {
            listener.onCalendarContainerClicked()
        }
    }

    /**
     * The new item takes the last index, so its row is inflated with the add panel and expanded
     * unless another animation is running.
     */
    fun addItem(item: SurveyQuestionChoiceModel) {
        allItems.add(item)
        addItemView(allItems.size -1, item, true)
    }

    /**
     * Relies on the child at position in pnlParent matching the item at the same index in
     * allItems.
     */
    fun updateItem(position: Int, item: SurveyQuestionChoiceModel) {
        allItems.set(position, item)

        val itemView = pnlParent.getChildAt(position)
        updateItemView(position, itemView, item)
    }

    private fun addItemView(position: Int, item: SurveyQuestionChoiceModel, isAnimated: Boolean) {

        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_survey_answers_calendar_adapter, null)

        var txtTitle = itemView.findViewById<TextView>(R.id.txtTitle)
        var txtIndicator = itemView.findViewById<TextView>(R.id.txtIndicator)

        var pnlContainer = itemView.findViewById<View>(R.id.pnlContainer)
        var viewIndicator = itemView.findViewById<View>(R.id.viewIndicator)
        var imgTick = itemView.findViewById<View>(R.id.imgTick)
        var pnlAddContainer = itemView.findViewById<View>(R.id.pnlAddContainer)

        txtTitle.setText(item.choice_text)
        txtIndicator.setText(indicators[position])

        if (position == allItems.size -1) {
            pnlContainer.visibility = View.GONE
            pnlAddContainer.visibility = View.VISIBLE
        }
        else {
            pnlContainer.visibility = View.VISIBLE
            pnlAddContainer.visibility = View.GONE
        }

        // The position is stored as the row's tag and read back by the click listener below. The
        // index reported is the one last written here or in updateItemView or animateItem.
        itemView.setTag(position)
        // Animates only when asked and when nothing else is animating. The row starts GONE and
        // AnimationUtil.expand reveals it, given scrollView, and the listener clears isAnimating
        // when it ends.
        if (isAnimated && !isAnimating) {
            updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, item.isSelected)

            itemView.visibility = View.GONE
            pnlParent.addView(itemView)

            isAnimating = true
            AnimationUtil.expand(itemView, scrollView, object : Animation.AnimationListener{

                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    isAnimating = false
                }
            })
        }
        else {
            updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, item.isSelected)

            pnlParent.addView(itemView)
        }

        pnlContainer.setOnClickListener({
            listener.onItemClick(itemView, itemView.tag as Int)
        })

        pnlAddContainer.setOnClickListener(pnlAddContainerClick())
    }

    private fun updateItemView(position: Int, itemView: View, item: SurveyQuestionChoiceModel) {

        var txtTitle = itemView.findViewById<TextView>(R.id.txtTitle)
        var txtIndicator = itemView.findViewById<TextView>(R.id.txtIndicator)

        var pnlContainer = itemView.findViewById<View>(R.id.pnlContainer)
        var viewIndicator = itemView.findViewById<View>(R.id.viewIndicator)
        var imgTick = itemView.findViewById<View>(R.id.imgTick)
        val pnlAddContainer = itemView.findViewById<View>(R.id.pnlAddContainer)

        txtTitle.setText(item.choice_text)
        itemView.setTag(position)

        // Same last-position rule as addItemView, so a refreshed row that is no longer last gets
        // its choice panel back.
        if (position == allItems.size -1) {
            pnlContainer.visibility = View.GONE
            pnlAddContainer.visibility = View.VISIBLE
        }
        else {
            pnlContainer.visibility = View.VISIBLE
            pnlAddContainer.visibility = View.GONE
        }

        updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, item.isSelected)
    }

    /**
     * Reads the model already stored at position, not the item argument, and forces the row to
     * show its choice panel. A selected model blinks when no timer is running; otherwise the look
     * is set straight away.
     */
    fun animateItem(position: Int, isAddingNewDate: Boolean, item: SurveyQuestionChoiceModel) {

        val model = allItems.get(position)
        allItems.set(position, model)

        val itemView = pnlParent.getChildAt(position)
        val pnlContainer = itemView.findViewById<View>(R.id.pnlContainer)
        val txtTitle = itemView.findViewById<TextView>(R.id.txtTitle)
        val viewIndicator = itemView.findViewById<View>(R.id.viewIndicator)
        val imgTick = itemView.findViewById<View>(R.id.imgTick)
        val txtIndicator = itemView.findViewById<TextView>(R.id.txtIndicator)
        val pnlAddItem = itemView.findViewById<View>(R.id.pnlAddContainer)

        itemView.setTag(position)
        pnlContainer.visibility = View.VISIBLE
        pnlAddItem.visibility = View.GONE
        txtTitle.setText(model.choice_text)
        txtIndicator.setText(indicators[position])

        if (model.isSelected) {
            // timer is non-null only while a blink runs, so a call during a blink just shows the
            // selected look without starting a second timer.
            if (timer == null) {
                isAnimating = true

                // Blinks the selection state before settling on selected
                timer = object: CountDownTimer(750, 150) {

                    override fun onTick(p0: Long) {
                        // The tag on pnlContainer records which look is showing. updateUI sets it
                        // to backgroundContainer for the unselected look, so a row last drawn
                        // unselected turns selected on the first tick, then unselected, and so on
                        // every 150 ms until the 750 ms run ends.
                        if (pnlContainer.tag == backgroundContainer) {
                            pnlContainer.tag = backgroundContainerSelected
                            updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, true)
                        }
                        else {
                            pnlContainer.tag = backgroundContainer
                            updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, false)
                        }
                    }

                    override fun onFinish() {
                        timer = null

                        updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, true)

                        isAnimating = false

                         // The new empty item is added only after the blink, once isAnimating is
                         // false again, so addItem can expand its row.
                         if (isAddingNewDate)
                           addItem(SurveyQuestionChoiceModel())
                    }
                }.start()
            }
            else
                updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, true)
        }
        else
            updateUI(pnlContainer, viewIndicator, imgTick, txtIndicator, false)
    }

    /**
     * Holds the running blink timer, or null when none is running; onFinish resets it.
     */
    private var timer: CountDownTimer? = null

    /**
     * Only the unselected branch writes pnlContainer's tag, which the blink in animateItem reads
     * to tell the two looks apart.
     */
    private fun updateUI(pnlContainer: View, viewIndicator: View, imgTick: View, txtIndicator: TextView, isSelected: Boolean) {

        if (isSelected) {
            pnlContainer.setBackgroundResource(backgroundContainerSelected)
            viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            imgTick.setAlpha(1f)
            txtIndicator.setTextColor(colorTextIndicatorSelected)
        }
        else {
            pnlContainer.setTag(backgroundContainer)
            pnlContainer.setBackgroundResource(backgroundContainer)
            viewIndicator.setBackgroundResource(backgroundIndicator)
            imgTick.setAlpha(0f)

            txtIndicator.setTextColor(colorTextIndicator)
        }
    }

    /**
     * Returns the index of the first selected item. It returns null when none is selected or the
     * list is empty, since 0..-1 is an empty range.
     */
    fun getSelectedItemPos(): Int? {

        for (i in 0.. allItems.size-1)
        {
            val item = allItems.get(i)
            if (item.isSelected)
                return i
        }
        return null
    }
}
