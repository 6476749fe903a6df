/*
 * Hosts one fragment at a time in a container under a toolbar. On first creation it shows an
 * EmployeeJourneysFragment built from intent extras, with no back stack entry. Later
 * replaceFragment calls animate and push onto the back stack by default. Public methods set the
 * toolbar title and show or hide the loading panel.
 */
package com.ralsaro.journeyapp.UI.Activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Enums.EmployeeFragmentType
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Fragment.Profile.EmployeeJourneysFragment

class EmployeeActivity : AppCompatActivity() {

    private lateinit var btnBack: View
    private lateinit var pnlLoading: View
    private lateinit var txtToolbarTitle: TextView
    private val activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee)
        btnBack = findViewById(R.id.pnlToolbarBack)
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle)
        pnlLoading = findViewById(R.id.pnlLoading)
        // A missing user id extra falls back to 0, while a missing name extra makes the !! below
        // throw.
        val userId = intent.getIntExtra("19", 0)
        val employeeName = intent.getStringExtra("7")
        // Set initial fragment
        if (savedInstanceState == null) {
            // Not added to the back stack, so pressing back here finishes the activity instead of
            // popping to an empty container.
            replaceFragment(EmployeeJourneysFragment.newInstance(userId, employeeName!!), EmployeeFragmentType.EMPLOYEE_JOURNEYS, false )
        }
        btnBack.setOnClickListener {
            this.onBackPressedDispatcher.onBackPressed()
        }
    }

    fun replaceFragment(fragment: Fragment?, type: EmployeeFragmentType){
        replaceFragment(fragment, type,true)
    }

    fun replaceFragment(fragment: Fragment?, type: EmployeeFragmentType, addToBackStack: Boolean){
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if(addToBackStack){
            transaction.setCustomAnimations(R.anim.screen_enter,R.anim.screen_exit,R.anim.screen_pop_enter ,R.anim.screen_pop_exit)
            transaction.addToBackStack(null)//current state to backstack
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.replace(R.id.container, fragment!!, type.toString())
        transaction.commit()
    }

    fun updateTitle(title:String){
        txtToolbarTitle.text = title
    }

    fun showLoading(){
        pnlLoading.visibility = View.VISIBLE
    }

    fun hideLoading(){
        pnlLoading.visibility = View.GONE
    }
}
