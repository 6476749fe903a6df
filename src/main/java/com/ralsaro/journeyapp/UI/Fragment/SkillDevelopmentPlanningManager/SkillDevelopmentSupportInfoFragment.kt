/*
 * Shows an information screen in the skill development planning flow. It displays texts in the
 * content's language, plus a percentage and a "most helpful" count for each of three support
 * kinds, chosen by the selected skill. onCreateView inflates the layout, keeps the host
 * DevelopmentPlanningManagerActivity and binds the views, and then initializeUI fills them. The
 * language, target user and selected skill are all read from the host activity's state, so that
 * state must be set before this fragment creates its view. The continue button hands control back
 * to the activity through goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentSupportInfoFragment : Fragment() {

    /**
     * These views are lateinit and are assigned in onCreateView before initializeUI reads them. If
     * initializeUI ran earlier, it would throw UninitializedPropertyAccessException.
     */
    private lateinit var txtOnTheJobAssignmentTitle : TextView
    private lateinit var txtMentorExportTitle : TextView
    private lateinit var txtTrainingContentTitle : TextView
    private lateinit var txtInfo : TextView
    private lateinit var btnContinue : TextView
    /**
     * Inside this class, `activity` refers to this private field, which is why onCreateView reads
     * the host through getActivity().
     */
    private lateinit var activity : DevelopmentPlanningManagerActivity

    /**
     * These are the per-skill result views: one percentage text and one "most helpful" text for
     * each of assignment, mentor and training.
     */
    private lateinit var txtAssignmentPercentage : TextView
    private lateinit var txtMentorPercentage : TextView
    private lateinit var txtTrainingContentPercentage : TextView
    private lateinit var txtMostHelpfulAssignment : TextView
    private lateinit var txtMostHelpfulMentor : TextView
    private lateinit var txtMostHelpfulTraining : TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_skill_development_support_info, container, false)

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type, so this fragment can only be hosted by DevelopmentPlanningManagerActivity.
        activity = getActivity() as DevelopmentPlanningManagerActivity

        txtOnTheJobAssignmentTitle = view.findViewById(R.id.txtOnTheJobAssignmentTitle)
        txtMentorExportTitle = view.findViewById(R.id.txtMentorExportTitle)
        txtTrainingContentTitle = view.findViewById(R.id.txtTrainingContentTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        txtAssignmentPercentage = view.findViewById(R.id.txtAssignmentPercentage)
        txtMentorPercentage = view.findViewById(R.id.txtMentorPercentage)
        txtTrainingContentPercentage = view.findViewById(R.id.txtTrainingContentPercentage)
        txtMostHelpfulAssignment = view.findViewById(R.id.txtMostHelpfulAssignment)
        txtMostHelpfulMentor = view.findViewById(R.id.txtMostHelpfulMentor)
        txtMostHelpfulTraining = view.findViewById(R.id.txtMostHelpfulTraining)

        // This runs after all the findViewById calls because initializeUI writes to every bound
        // view.
        initializeUI()

        return view
    }

    private fun initializeUI(){

        // Each label is fetched through StringUtil.getStringForLanguage with
        // activity.content.lang, so the resource text is picked for the content's language.
        txtOnTheJobAssignmentTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.OnTheJobAssignment)

        txtMentorExportTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MentorExportGuidance)

        txtTrainingContentTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.TrainingContent)

        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        var str1 = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningSupportInfo)
        // The info text is built in three steps. First comes the resource text, then
        // LanguageUtil.replaceNameString with the target user's first name and the "{newHireName}"
        // and "{iyelik}" tokens, and finally a plain replace of "{skillName}" with the selected
        // skill's name.
        str1 = LanguageUtil.replaceNameString(str1, "{newHireName}",activity.content.target_user.first_name ,"{iyelik}", activity.content.lang)
        str1 = str1.replace("{skillName}", activity.holder.selectedSkill.name)

        // The same MostHelpful resource is read three times, so each copy can receive its own
        // count in the replace steps further down.
        var strMostHelpfulAssignment = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MostHelpful)

        var strMostHelpfulMentor = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MostHelpful)

        var strMostHelpfulTraining = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MostHelpful)

        // Counts and percentages shown for the selected skill
        var personAssignmentCount = "108"
        var personMentorCount = "92"
        var personTrainingCount = "95"
        var assignmentPercentage = "37%"
        var mentorPercentage = "31%"
        var trainingPercentage = "32%"
        // Counts and percentages are chosen by the selected skill id, and any id not matched, such
        // as 9, keeps the default values above. For example, id 1 gives counts 195, 69 and 36 and
        // percentages 65%, 23% and 12%. In every branch and in the default, the three percentages
        // add up to 100.
        if(activity.holder.selectedSkill.id == 1){
            personAssignmentCount = "195"
            personMentorCount = "69"
            personTrainingCount = "36"
            assignmentPercentage = "65%"
            mentorPercentage = "23%"
            trainingPercentage = "12%"
        } else if(activity.holder.selectedSkill.id == 3){
            personAssignmentCount = "119"
            personMentorCount = "38"
            personTrainingCount = "23"
            assignmentPercentage = "66%"
            mentorPercentage = "21%"
            trainingPercentage = "13%"
        } else if(activity.holder.selectedSkill.id == 7){
            personAssignmentCount = "153"
            personMentorCount = "52"
            personTrainingCount = "23"
            assignmentPercentage = "67%"
            mentorPercentage = "23%"
            trainingPercentage = "10%"
        } else if(activity.holder.selectedSkill.id == 10){
            personAssignmentCount = "327"
            personMentorCount = "80"
            personTrainingCount = "35"
            assignmentPercentage = "74%"
            mentorPercentage = "18%"
            trainingPercentage = "8%"
        } else if(activity.holder.selectedSkill.id == 11){
            personAssignmentCount = "84"
            personMentorCount = "28"
            personTrainingCount = "20"
            assignmentPercentage = "64%"
            mentorPercentage = "21%"
            trainingPercentage = "15%"
        } else if(activity.holder.selectedSkill.id == 2){
            personAssignmentCount = "80"
            personMentorCount = "38"
            personTrainingCount = "23"
            assignmentPercentage = "57%"
            mentorPercentage = "27%"
            trainingPercentage = "16%"
        } else if(activity.holder.selectedSkill.id == 4){
            personAssignmentCount = "126"
            personMentorCount = "50"
            personTrainingCount = "34"
            assignmentPercentage = "60%"
            mentorPercentage = "24%"
            trainingPercentage = "16%"
        } else if(activity.holder.selectedSkill.id == 5){
            personAssignmentCount = "80"
            personMentorCount = "31"
            personTrainingCount = "20"
            assignmentPercentage = "61%"
            mentorPercentage = "24%"
            trainingPercentage = "15%"
        } else if(activity.holder.selectedSkill.id == 6){
            personAssignmentCount = "72"
            personMentorCount = "58"
            personTrainingCount = "50"
            assignmentPercentage = "40%"
            mentorPercentage = "32%"
            trainingPercentage = "28%"
        } else if(activity.holder.selectedSkill.id == 8){
            personAssignmentCount = "112"
            personMentorCount = "35"
            personTrainingCount = "20"
            assignmentPercentage = "67%"
            mentorPercentage = "21%"
            trainingPercentage = "12%"
        }




        // Each replace returns a new string with "{personMostHelpfulCount}" swapped for its count.
        // If the resource text lacks that token, the text is shown unchanged.
        val strMostHelpfulAssignment2  = strMostHelpfulAssignment.replace("{personMostHelpfulCount}", personAssignmentCount)
        val strMostHelpfulMentor2 = strMostHelpfulMentor.replace("{personMostHelpfulCount}", personMentorCount)
        val strMostHelpfulTraining2 = strMostHelpfulTraining.replace("{personMostHelpfulCount}", personTrainingCount)

        txtAssignmentPercentage.text = assignmentPercentage
        txtMentorPercentage.text = mentorPercentage
        txtTrainingContentPercentage.text = trainingPercentage
        txtMostHelpfulAssignment.text = strMostHelpfulAssignment2
        txtMostHelpfulMentor.text = strMostHelpfulMentor2
        txtMostHelpfulTraining.text = strMostHelpfulTraining2

        // Only the info text goes through StringUtil.getSpannedText before display; the other
        // views are given plain strings.
        txtInfo.text = StringUtil.getSpannedText(str1)

        // This replaces any earlier click listener on the button with the one built by
        // onBtnContinueClick.
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * The returned listener only calls activity.goForward, so the host activity decides which
     * screen comes next, not this fragment.
     */
    private fun onBtnContinueClick() : View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }





}
