/*
 * Shows a new hire the support offered for one skill and asks, with yes and no buttons, whether to
 * notify the manager. initializeUI picks the first skill assessment that has support elements,
 * fills the title and description templates, and loads the activities fragment into the container.
 * Both buttons share one listener that reads a Boolean from the view tag and passes it to
 * submitData. submitData posts the choice and, on success, sets content progress to 100 for yes or
 * 50 for no, saves analytics and hides the buttons.
 */
package com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Enums.FragmentType
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.SkillAssessmentNewHireRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostSkillAssessmentNewHireTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.Fragment.SkillRequirementViewActivitiesFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.ThreeDButton

import java.util.Locale

class SkillAssessmentNewHireActivity : BaseContentActivity() {

    // For accessing activity from inner class
    val context = this

    private lateinit var pnlToolbarBack: View
    private lateinit var txtTitle: TextView
    private lateinit var txtDesc: TextView
    private lateinit var pnlButtons: View
    private lateinit var btnNo: ThreeDButton
    private lateinit var btnYes: ThreeDButton

    private lateinit var skillAssessment: SkillRequirementResultModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skill_assessment_new_hire)

        pnlToolbarBack = findViewById(R.id.pnlToolbarBack)
        txtTitle = findViewById(R.id.txtTitle)
        txtDesc = findViewById(R.id.txtDesc)
        pnlButtons = findViewById(R.id.pnlButtons)
        btnNo = findViewById(R.id.btnNo)
        btnYes = findViewById(R.id.btnYes)

        pnlToolbarBack.setOnClickListener(backClick())

        initializeUI()
    }

    /**
     * Tags the fragment with the enum's string form and commits without adding the transaction to
     * the back stack.
     */
    private fun replaceFragment(fragment: Fragment, type: FragmentType) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, type.toString())
        transaction.commit()
    }

    private fun initializeUI() {
        // Must run first, since the title, the description and submitData all read
        // skillAssessment.
        assignSelectedSkillAssessment()

        // The buttons are hidden at 85 or above: a progress of 100, the value set after a yes,
        // hides them, while 50, the value set after a no, keeps them.
        if (content.progress >= 85) {
            pnlButtons.visibility = View.GONE
        } else {
            // The tags carry the answer that the shared listener sends: false for no, true for
            // yes.
            btnNo.tag = false
            btnYes.tag = true
            btnNo.setOnClickListener(btnYesOrNoClick())
            btnYes.setOnClickListener(btnYesOrNoClick())
        }

        var title = getString(R.string.SkillReqDevelopmentTitle)
        // The first name is uppercased with the English locale before insertion, then the whole
        // title is uppercased with the device locale.
        title = title.replace("{newHireName}", content.target_user.first_name.uppercase(Locale.ENGLISH),ignoreCase = false)
        title = title.uppercase(Locale.getDefault())
        txtTitle.text = title

        var desc = getString(R.string.SkillReqDevelopmentDesc)
        // Only the first skill of the chosen assessment is named, the same skill whose id
        // submitData sends.
        desc = desc.replace("{skillName}", (skillAssessment.support_elements.skills[0] as SkillRequirementModel).name, ignoreCase = false)
        txtDesc.text = StringUtil.getSpannedText(desc)

        replaceFragment(SkillRequirementViewActivitiesFragment(), FragmentType.SKILL_ASSESSMENT_VIEW_SUPPORT_ACTIVITIES)
    }

    private fun assignSelectedSkillAssessment() {
        for (i in content.skill_assessments.indices) {
            val selectedSkillAssessment = (content.skill_assessments[i] as SkillRequirementResultModel).support_elements

            // && binds tighter than ||, so an assessment qualifies when any one of contacts,
            // assignments or documents is non-null and non-empty; for example, an assessment with
            // one document and empty contacts and assignments is chosen.
            if (selectedSkillAssessment.contacts != null && selectedSkillAssessment.contacts.size > 0
                || selectedSkillAssessment.assignments != null && selectedSkillAssessment.assignments.size > 0
                || selectedSkillAssessment.documents != null && selectedSkillAssessment.documents.size > 0
            ) {
                skillAssessment = content.skill_assessments[i] as SkillRequirementResultModel
                // The first qualifying assessment wins, and later ones are not checked.
                break
            }
        }
    }

    private fun backClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    private fun btnYesOrNoClick(): View.OnClickListener {
        return View.OnClickListener { view -> submitData(view.tag as Boolean) }
    }

    private fun submitData(isNotificationEnabled: Boolean) {
        val requestModel = SkillAssessmentNewHireRequestModel()
        // The button tag decides notify_manager, converted by BooleanUtil.toInt.
        requestModel.notify_manager = BooleanUtil.toInt(isNotificationEnabled)
        requestModel.requirements = ArrayList()
        requestModel.requirements.add((skillAssessment.support_elements.skills[0] as SkillRequirementModel).id)

        val task = PostSkillAssessmentNewHireTask(context, object : ApiCallListener {
            override fun OnSuccess(result: Any?) {
                if (isNotificationEnabled) {
                    // Yes counts as full completion, no as half.
                    setContentProgress(100)
                } else {
                    setContentProgress(50)
                }
                GeneralUtil.saveAnalytics(
                    context,
                    this@SkillAssessmentNewHireActivity.content,
                    progress,
                    timerHandler,
                    sessionUuid
                )
                // Buttons are hidden only on success. OnError leaves them visible, so the answer
                // can be sent again.
                pnlButtons.visibility = View.GONE
            }

            override fun OnError(resultError: BaseResultModel?) {
                // Shows the base error message in the language given by content.lang.
                Toast.makeText(context, StringUtil.getStringForLanguage(context, content.lang, R.string.ErrorBaseMessage), Toast.LENGTH_LONG).show()
            }

        })
        task.setRequest(requestModel)
        // The auth token comes from the user saved in SaveLoadUtil, read at send time.
        task.setToken(SaveLoadUtil.getUser(context).authToken)
        task.start()
    }
}
