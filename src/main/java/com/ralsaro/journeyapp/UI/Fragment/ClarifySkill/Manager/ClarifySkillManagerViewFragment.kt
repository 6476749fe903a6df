/*
 * Shows a screen with a localized title that names the target user, a localized description and a
 * vertical list of skills, all read from the host activity's `content`. `onCreateView` inflates
 * the layout, binds the views and attaches a linear layout manager, then hands off to
 * `initializeUI`. `initializeUI` fills both texts and binds the skills list to the adapter.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifySkillManagerViewRecyclerAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerViewActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifySkillManagerViewFragment : Fragment() {
    private lateinit var clarifyActivity: ClarifySkillManagerViewActivity
    private lateinit var adapter: ClarifySkillManagerViewRecyclerAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_clarify_skill_manager_view, container, false)
        // This cast throws if the fragment is attached to any activity other than
        // ClarifySkillManagerViewActivity.
        clarifyActivity = activity as ClarifySkillManagerViewActivity
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(clarifyActivity)

        // This must come after the lateinit fields above are assigned, because `initializeUI`
        // reads all of them.
        initializeUI()
        return view
    }

    private fun initializeUI() {
        //set title
        val tempTitle: String = StringUtil.getStringForLanguage(
            clarifyActivity,
            clarifyActivity.content.lang,
            R.string.ClarifySkillManagerTitle
        )
        // When there is no target user, the name becomes empty, so the placeholder is replaced
        // with nothing rather than with null.
        val newHireName = clarifyActivity.content.target_user?.first_name ?: ""
        // The template, the name placeholder, the name, a second placeholder token and the
        // language all go to LanguageUtil, which builds the final title.
        val displayTitle: String = LanguageUtil.replaceNameString(
            tempTitle,
            "{newHireName}",
            newHireName,
            "{iyelik}",
            clarifyActivity.content.lang
        )
        txtTitle.text = displayTitle

        //set info
        txtInfo.text = StringUtil.getStringForLanguage(
            clarifyActivity,
            clarifyActivity.content.lang,
            R.string.ClarifySkillManagerDesc
        )

        //initialize recycler view
        val skills = clarifyActivity.content.details.skills
        // The adapter gets the activity as its context and the skills list from the activity's
        // content.
        adapter = ClarifySkillManagerViewRecyclerAdapter(clarifyActivity, skills)
        recyclerView.adapter = adapter
    }
}
