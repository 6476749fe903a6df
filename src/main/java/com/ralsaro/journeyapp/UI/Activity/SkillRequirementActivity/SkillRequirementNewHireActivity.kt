/*
 * Lists one skill per skill requirement for a new hire, under a title that carries the stored
 * user's name. onCreate sets the layout, finds the recycler, title and back panel, and then calls
 * initializeUI. That method fills the title and builds the list from content.skill_requirements.
 * Tapping the back panel behaves like the system back action.
 */
package com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.SkillRequirementAdapters.SkillRequirementAdapter
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

import java.util.ArrayList

class SkillRequirementNewHireActivity : BaseContentActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SkillRequirementAdapter
    private lateinit var txtTitle: TextView
    private lateinit var pnlBack: View

    /**
     * Typed self-reference used as the Context for SaveLoadUtil, the layout manager and the
     * adapter.
     */
    private val context: SkillRequirementNewHireActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skill_requirement_new_hire)

        recyclerView = findViewById(R.id.recyclerView)
        txtTitle = findViewById(R.id.txtTitle)
        pnlBack = findViewById(R.id.pnlBack)

        initializeUI()
    }

    fun initializeUI() {
        val user = SaveLoadUtil.getUser(context)
        // Replaces every "{newHireName}" in the string resource with the name in upper case under
        // the default locale; if the resource has no placeholder, the title is used unchanged.
        val title = getString(R.string.SkillReqNewHireTitle).replace(
            "{newHireName}",
            user.name.uppercase(java.util.Locale.getDefault())
        )
        txtTitle.text = title

        recyclerView.layoutManager = LinearLayoutManager(context)

        // The first skill of each requirement is shown as already checked
        val skills = ArrayList<SkillRequirementModel>()
        for (s in content.skill_requirements) {
            // Takes index 0 of each requirement's skills, so each requirement must carry at least
            // one skill, and sets is_checked on that model before it is handed to the adapter.
            var skill = s.support_elements.skills[0] as SkillRequirementModel
            skill.is_checked=1
            skills.add(skill)
        }
        adapter = SkillRequirementAdapter(context, skills, null)
        recyclerView.adapter = adapter

        pnlBack.setOnClickListener(BtnBackClick())
    }

    /**
     * Returns a new listener on every call; it is wired once in initializeUI.
     */
    fun BtnBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }
}
