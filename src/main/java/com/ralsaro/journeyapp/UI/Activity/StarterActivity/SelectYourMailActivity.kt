/*
 * Lists the members of a RegisterCodeResultModel passed in extra "9" and lets the user pick one
 * email to register with. Tapping a member that is not yet registered makes it the only selected
 * item and opens a verification popup. Accepting the popup starts SignInActivity with the chosen
 * email and the demo id, while closing it clears the selection. The adapter's isSelected flags are
 * the shared selection state, read by both the click listener and the popup callbacks.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.SelectYourMailRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.PopupListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.RegisterCode.RegisterCodeResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.PopupUtil

class SelectYourMailActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SelectYourMailRecyclerAdapter
    private lateinit var btnBack: View
    private lateinit var demoId: String

    private val activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_your_mail)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        btnBack = findViewById(R.id.btnBack)

        initializeUI()
    }

    private fun initializeUI() {
        // The "9" extra must hold a RegisterCodeResultModel; if it is missing, the cast to a
        // non-null type throws.
        val registerCodeResultModel = intent?.getSerializableExtra("9") as RegisterCodeResultModel
        demoId = registerCodeResultModel.demo_id
        val data = registerCodeResultModel.members
        adapter = SelectYourMailRecyclerAdapter(activity, data, onItemClick())
        recyclerView.adapter = adapter

        btnBack.setOnClickListener(onBtnBackClick())
    }

    // LISTENERS

    private fun onItemClick(): RecyclerItemClickListener {
        // Tapping the selected item deselects it. Tapping another item first clears the current
        // selection, so at most one item is selected, and then asks the user to verify that email.
        return RecyclerItemClickListener { _, position ->
            val item = adapter.getItem(position)
            // already registered members cannot be selected
            if (item.registered == 1) return@RecyclerItemClickListener
            if (item.isSelected) {
                item.isSelected = false
            } else {
                val selected = adapter.getSelectedItem()
                selected?.isSelected = false
                item.isSelected = true
                PopupUtil.showVerifyMail(activity, item.email, popUpListener())
            }
            // The whole list is redrawn because up to two rows changed.
            adapter.notifyDataSetChanged()
        }
    }

    private fun popUpListener(): PopupListener {
        return object : PopupListener {
            override fun Accept_Clicked() {
                val intent: Intent = Intent(activity, SignInActivity::class.java)
                intent.putExtra("10", true)
                // The selected item is read at accept time; with none selected the extra is null.
                intent.putExtra("11", adapter.getSelectedItem()?.email)
                intent.putExtra("12", demoId)
                startActivity(intent)
            }

            override fun Close_Clicked() {
                // Closing the popup undoes the selection made when it opened.
                val selected = adapter.getSelectedItem()
                selected?.isSelected = false
                adapter.notifyDataSetChanged()
            }

            override fun Dismiss() {

            }

        }
    }

    private fun onBtnBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }
}
