/*
 * First step of the sign-up flow: it shows the email passed in under extra "11" and requires a
 * first and a last name. It then opens SignInFinishActivity with the email, the names (extras "15"
 * and "16") and the code extra "14" passed through unchanged.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout
import com.ralsaro.journeyapp.R

class SignInStartActivity : AppCompatActivity() {

    /**
     * Alias for the Activity, used as the Intent context inside the click-listener lambda.
     */
    private val activity = this

    private lateinit var txtToolbarTitle: TextView
    private lateinit var txtEmail: TextView
    private lateinit var editFirstName: EditText
    private lateinit var editLastName: EditText
    private lateinit var pnlMain: View
    private lateinit var pnlToolbarBack: View
    private lateinit var btnNext: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_start)

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle)
        txtEmail = findViewById(R.id.txtEmail)
        editFirstName = findViewById(R.id.editFirstName)
        editLastName = findViewById(R.id.editLastName)
        pnlMain = findViewById(R.id.pnlMain)
        pnlToolbarBack = findViewById(R.id.pnlToolbarBack)
        btnNext = findViewById(R.id.btnNext)

        initializeUI()
    }

    private fun initializeUI() {
        // The email is shown here and read back from this view when the next screen is started.
        txtEmail.setText(intent.extras?.getString("11"))
        txtToolbarTitle.setText(getString(R.string.SignIn))

        pnlToolbarBack.setOnClickListener(onBtnBackClick())
        btnNext.setOnClickListener(onBtnNextClick())
    }

    private fun onBtnNextClick(): View.OnClickListener {
        return View.OnClickListener {
            val firstName: String = editFirstName.getText().toString()
            // TextUtils.isEmpty only tests for null or zero length, so "" is rejected but " " is
            // accepted. The checks stop at the first failing field, so only one error shows at a
            // time.
            if (TextUtils.isEmpty(firstName)) {
                findViewById<TextInputLayout>(R.id.input_layout_first_name)
                    .error = resources.getString(R.string.message_enter_valid_firstname)

                return@OnClickListener
            }

            val lastName: String = editLastName.getText().toString()
            if (TextUtils.isEmpty(lastName)) {
                findViewById<TextInputLayout>(R.id.input_layout_last_name)
                    .error = resources.getString(R.string.message_enter_valid_lastname)

                return@OnClickListener
            }

            // The local val named intent shadows the Activity property, so the incoming intent is
            // read through getIntent() below.
            val intent = Intent(activity, SignInFinishActivity::class.java)
            intent.putExtra(
                "14",
                getIntent().getStringExtra("14")
            )
            intent.putExtra("11", txtEmail.getText().toString())
            intent.putExtra("15", firstName)
            intent.putExtra("16", lastName)
            startActivity(intent)
            // Forward animations, reversed in onBackPressed.
            overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)

        }
    }

    private fun onBtnBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward)
    }
}
