/*
 * Builds the manager's intro screen for the clarify-skill flow. It reads the language and target
 * user from the hosting ClarifySkillManagerActivity's content, fills the title and info text, and
 * gives ClarifyPagerInfoPagerAdapter a list of per-language image URLs to page through.
 * onCreateView must bind every view before initializeUI reads them. The Continue button hands
 * control back to the activity's goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifyPagerInfoPagerAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifyViewPagerInfoFragment : Fragment() {

    private lateinit var activity : ClarifySkillManagerActivity

    private lateinit var txtTitle : TextView
    private lateinit var txtInfo : TextView
    private lateinit var viewPager : ViewPager
    private lateinit var btnContinue : TextView

    private lateinit var adapter : ClarifyPagerInfoPagerAdapter

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val view = inflater.inflate(R.layout.fragment_clarify_view_pager_info, container, false)

        // The cast throws if the fragment is hosted by any other activity. It must run before
        // initializeUI, which reads this lateinit field.
        activity = getActivity() as ClarifySkillManagerActivity
        activity.updateBtnForwardVisibility(true)

        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        viewPager = view.findViewById(R.id.viewPager)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI()
    {
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        var clarifyTitle = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyViewPagerTitle)
        val clarifyInfo =StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyViewPagerInfo)

        // The placeholder is replaced only when there is a target user; otherwise the title keeps
        // any "{newHireName}" text as it is.
        if(activity.content.target_user != null)
        {
            val newHireName = activity.content.target_user.first_name

            clarifyTitle = clarifyTitle.replace("{newHireName}", newHireName)
        }

        txtTitle.text = clarifyTitle
        txtInfo.text = clarifyInfo

        // With clipToPadding off, the side padding set below leaves room where the neighbouring
        // pages stay visible at the edges instead of being cut off.
        viewPager.clipToPadding = false

        // DimensionUtil's result is cast with toInt below, so any fractional pixels are truncated
        // rather than rounded.
        val pageMargin = DimensionUtil.DptoPx(activity, 25)
        val pagePadding = activity.resources.getDimension(R.dimen.margin_type_form_inside).toInt()

        viewPager.pageMargin = pageMargin.toInt()
        viewPager.setPadding(pagePadding, 0, pagePadding, 0)

        val imageURLS = ArrayList<String>()

        // Info images are numbered 1 to 9 per language
        var i = 1
        // Runs for i = 1 through 9, giving nine URLs; for i = 3 the path ends in
        // "/{language}/3.png" with the current language code substituted.
        while (i < 10)
        {
            val imageURL = "https://assets.example/webapp/ed_assets/{language}/{index}.png".replace("{index}", i.toString()).replace("{language}", activity.content.lang)
            imageURLS.add(imageURL)
            i++
        }

        adapter = ClarifyPagerInfoPagerAdapter(activity, imageURLS)

        viewPager.adapter = adapter

        btnContinue.setOnClickListener(btnContinueClick())
    }

    private fun btnContinueClick() : View.OnClickListener
    {
        // Navigation is left entirely to the activity; this fragment keeps no step state of its
        // own.
        return View.OnClickListener { activity.goForward() }
    }
}
