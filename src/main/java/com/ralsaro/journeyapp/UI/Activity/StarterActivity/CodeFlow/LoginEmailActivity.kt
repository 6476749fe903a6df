/*
 * Takes an email address, asks the server about it through PostCheckEmailTask, and sends the user
 * to the next sign-in screen based on the reply. onCreate binds the views, then either forwards a
 * password-reset deep link or reads the optional "14" extra into code, and in both cases wires the
 * listeners in initializeUI. The Next listener validates the email and shows pnlLoading as a busy
 * flag. The task's success or error callback then picks the target activity and passes code and
 * the email along as extras. pnlLoading is hidden again on every exit path of those callbacks.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.PostCheckEmail
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.CheckEmailResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostCheckEmailTask
import com.ralsaro.journeyapp.UI.Activity.Admin.AdminActivity
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.NewPasswordActivity
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.WelcomeActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil

class LoginEmailActivity : AppCompatActivity() {
    /**
     * Value of the launching intent's "14" extra, passed on to the next screens; it stays null
     * when the extra is absent or a deep link was handled.
     */
    var code: String? = null
    private lateinit var txtToolbarTitle: TextView
    lateinit var pnlMain: View
    lateinit var editEmail: EditText
    private lateinit var pnlToolbarBack: View
    private lateinit var btnNext: TextView
    lateinit var txtError: TextView
    lateinit var pnlLoading: View
    private lateinit var txtCode: View

    /**
     * Kept so anonymous listeners and task callbacks can pass the activity as a Context without a
     * qualified this.
     */
    val activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login_email)

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle)
        pnlMain = findViewById(R.id.pnlMain)
        editEmail = findViewById(R.id.editEmail)
        pnlToolbarBack = findViewById(R.id.pnlToolbarBack)
        btnNext = findViewById(R.id.btnNext)
        txtError = findViewById(R.id.txtError)
        pnlLoading = findViewById(R.id.pnlLoading)
        txtCode = findViewById(R.id.txtCode)

        // A "token" extra means a password-reset link: NewPasswordActivity has already been
        // started, so the "14" extra is not read and code stays null, but the UI is still wired.
        val forked_from_deeplink = handleDeepLink(intent)
        if (forked_from_deeplink) {
            initializeUI()
            return
        }

        if (intent.extras != null) {
            val extras = intent.extras
            extras?.let {
                if (it.containsKey("14")) {
                    code = intent.getStringExtra("14")
                }
            }
        }

        initializeUI()
    }

    private fun initializeUI() {

        // prefill the email field when credentials are passed in
        if (intent.hasExtra("userName") && intent.hasExtra("passWord")) {
            // Both extras must be present for the field to be filled, but only the userName value
            // is used.
            val userName = intent.getStringExtra("userName")
            intent.getStringExtra("passWord")
            editEmail.setText(userName)
        }

        txtError.visibility = View.GONE
        txtToolbarTitle.text = getString(R.string.Welcome)

        pnlToolbarBack.setOnClickListener(onBtnBackClick())
        btnNext.setOnClickListener(onBtnNextClick())

        editEmail.addTextChangedListener(onEditMailTextChanged())

        // Tapping the code view opens WelcomeActivity without finishing this screen, so back
        // returns here.
        txtCode.setOnClickListener {
            val i = Intent(activity, WelcomeActivity::class.java)
            startActivity(i)

        }
    }

    //  button click listeners


    private fun onBtnNextClick(): View.OnClickListener {
        return View.OnClickListener {
            // pnlLoading doubles as an in-flight flag, so taps while a check is running are
            // ignored.
            if (pnlLoading.visibility == View.VISIBLE) {
                return@OnClickListener
            }
            var email: String = editEmail!!.text.toString()
                    .replace(" ", "")
            // The exact text admin opens AdminActivity before email validation and without any
            // server call.
            if (email == "admin") {
                val i = Intent(activity, AdminActivity::class.java)
                startActivity(i)
                return@OnClickListener
            }
            if (!GeneralUtil.isValidEmail(email)) {
                KeyboardUtil.hideSoftKeyboard(this, btnNext)
                val snackbar = Snackbar.make(
                        pnlMain,
                        resources.getString(R.string.message_enter_valid_email),
                        1500
                )
                snackbar.show()
                return@OnClickListener
            }
            // Loading must be shown before the task starts so the guard above blocks a second
            // request.
            pnlLoading.visibility = View.VISIBLE
            KeyboardUtil.hideSoftKeyboard(this, btnNext)
            val checkEmailTask = PostCheckEmailTask(activity, object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    // The success result is cast to CheckEmailResultModel. CreatePassword equal to
                    // 1 leads to SignInFinishActivity, and any other value leads to
                    // LoginPasswordActivity.
                    val model: CheckEmailResultModel = result as CheckEmailResultModel
                    val intent: Intent
                    // we will go to sign in finish
                    if (model.CreatePassword == 1) {
                        intent = Intent(activity, SignInFinishActivity::class.java)
                        // The local intent shadows the activity's own, so the qualified form reads
                        // "14" straight from the launching intent rather than from code.
                        intent.putExtra("14", this@LoginEmailActivity.intent.getStringExtra("14"))
                        intent.putExtra("11", editEmail!!.text.toString())
                        intent.putExtra("15", "JOHN")
                        intent.putExtra("16", "DOE")
                    } else {
                        intent = Intent(activity, LoginPasswordActivity::class.java)
                        intent.putExtra("11", email)
                        if (code != null) intent.putExtra("14", code)
                    }
                    startActivity(intent)
                    overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
                    pnlLoading.visibility = View.GONE
                }

                override fun OnError(error: BaseResultModel?) {
                    val checkEmailResultModel: CheckEmailResultModel? = error as CheckEmailResultModel?
                    val ssoUri = checkEmailResultModel?.SsoUri

                    // A non-empty SsoUri takes priority over every status code and opens
                    // SsoLoginActivity with the URI under "17".
                    if (ssoUri != null && ssoUri.length > 0) {
                        val i = Intent(activity, SsoLoginActivity::class.java)
                        i.putExtra("17", ssoUri)
                        startActivity(i)
                        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
                        pnlLoading.visibility = View.GONE
                        return
                    }

                    val emailFromModel = checkEmailResultModel?.Email

                    // A non-empty Email from the server replaces the typed value before it is sent
                    // on to SignInStartActivity.
                    if (emailFromModel != null && emailFromModel.length > 0) {
                        email = emailFromModel
                    }
                    var message: String? = null
                    // Status 404 opens SignInStartActivity; any other status, or a null model,
                    // stays on this screen and shows an error.
                    if (checkEmailResultModel?.statusCode == 404) { // not registered
                        val i = Intent(activity, SignInStartActivity::class.java)
                        if (code != null) {
                            i.putExtra("14", code)
                        }
                        i.putExtra("11", email)
                        startActivity(i)
                        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
                        pnlLoading.visibility = View.GONE
                    } else {
                        message = checkEmailResultModel?.statusMessage
                        // An empty status message is treated like a missing one, so the fallbacks
                        // below apply.
                        if (message != null && message!!.equals("", ignoreCase = true)) message = null
                        // For 400 the message appears inline in txtError, which keeps its previous
                        // text when none is given. Other codes show a snackbar, with the
                        // server-connection string as the fallback message.
                        if (checkEmailResultModel?.statusCode == 400) {
                            if (message != null) txtError.text = message
                            AnimationUtil.expand(txtError)
                        } else {
                            if (message == null) message = resources.getString(R.string.error_server_connection)
                            val snackbar = Snackbar.make(
                                    pnlMain,
                                    message,
                                    1500
                            )
                            snackbar.show()
                        }
                        pnlLoading.visibility = View.GONE
                        return
                    }


                }
            })
            // The request carries the stripped email, and start launches it so that the callbacks
            // above handle the reply.
            checkEmailTask.setRequest(PostCheckEmail(email))
            checkEmailTask.start()
        }
    }

    private fun handleDeepLink(intent: Intent): Boolean {
        if (intent.hasExtra("token")) {
            val token = intent.getStringExtra("token")
            val i = Intent(activity, NewPasswordActivity::class.java)
            i.putExtra("token", token)
            if (intent.hasExtra("timeStamp")) {
                val timeStamp = intent.getStringExtra("timeStamp")
                i.putExtra("timeStamp", timeStamp)
            }

            // Started for a result with request code 23; returning true makes onCreate skip
            // reading the other extras.
            startActivityForResult(i, 23)
            overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
            return true
        }
        return false
    }


    private fun onEditMailTextChanged(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            /**
             * Any edit of the email collapses the inline error shown for status 400.
             */
            override fun afterTextChanged(s: Editable) {
                AnimationUtil.collapse(txtError)
            }
        }
    }

    private fun onBtnBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    /**
     * Both the toolbar back panel and the system back key reach this, so each gets the backward
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward)

    }
}
