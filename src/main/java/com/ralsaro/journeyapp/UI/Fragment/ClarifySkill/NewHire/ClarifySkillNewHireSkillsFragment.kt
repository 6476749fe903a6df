/*
 * Shows the skills the host activity holds in `content.details.skills` as a vertical list, headed
 * by a title and followed by a Continue button. Both labels are looked up in the language given by
 * `activity.content.lang`. The host activity owns the data and the navigation: the adapter reads
 * from it, and Continue calls its `goForward()`.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifySkillNewHireSkillsAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifySkillNewHireSkillsFragment: Fragment() {

    private lateinit var activity: ClarifySkillNewHireActivity
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ClarifySkillNewHireSkillsAdapter
    private lateinit var btnContinue: TextView
    private lateinit var txtTitle: TextView

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_clarify_skill_new_hire_skills, container, false)

        // This cast throws if the fragment is attached to any activity other than
        // ClarifySkillNewHireActivity.
        activity = getActivity() as ClarifySkillNewHireActivity
        recyclerView = v.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity as Context)
        btnContinue = v.findViewById(R.id.btnContinue)
        txtTitle = v.findViewById(R.id.txtTitle)

        // Runs only after every lateinit view and the activity are assigned; calling it earlier
        // would throw UninitializedPropertyAccessException.
        initializeUI()

        return v
    }

    private fun initializeUI(){

        txtTitle.text = StringUtil.getStringForLanguage( activity as Context, activity.content.lang, R.string.ClarifySkillNewHireSkillsTitle)
        btnContinue.text = StringUtil.getStringForLanguage( activity as Context, activity.content.lang, R.string.Continue)

        // The adapter is built once per view creation, from whatever skills list the activity
        // holds at that moment.
        adapter = ClarifySkillNewHireSkillsAdapter(activity as Activity, activity.content.details.skills)
        recyclerView.adapter = adapter

        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * Builds a new listener on each call; the fragment tracks no step itself and leaves the move
     * to the next step to the activity.
     */
    private fun onBtnContinueClick() = View.OnClickListener {
        activity.goForward()
    }
}
