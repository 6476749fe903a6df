/*
 * Collects and confirms a password for a new account whose email, names and code arrive as intent
 * extras, then registers the account and signs in right away. A Next click hides the keyboard and
 * checks that both password fields match and are at least 6 characters long. It then builds a
 * SignUpUserRequestModel from the extras, the password and the device language, and starts
 * SignUpUserTask. When that succeeds, login() sends a LoginTask with the same credentials, saves
 * the returned user and opens GetStartedActivity in a cleared task. Failures show snackbars
 * anchored on pnlMain, and pnlLoading is handed to both tasks.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.SignUpUserRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.LoginTask
import com.ralsaro.journeyapp.Tasks.SignUpUserTask
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.GetStartedActivity
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

import java.util.Locale

class SignInFinishActivity : AppCompatActivity() {

    /**
     * Alias for the Activity, so the anonymous ApiCallListener objects below can pass the Activity
     * rather than the listener object they would get from this.
     */
    internal val activity = this

    private lateinit var txtToolbarTitle: TextView
    private lateinit var txtEmail: TextView
    /**
     * Anchor for every snackbar here and the view passed to the keyboard-hiding call.
     */
    internal lateinit var pnlMain: View
    private lateinit var pnlToolbarBack: View
    internal lateinit var editPassword: EditText
    private lateinit var editPasswordRepeat: EditText
    private lateinit var btnPasswordVisibility: View
    private lateinit var btnPasswordVisibilityRepeat: View
    private lateinit var txtPolicy: TextView
    internal lateinit var btnNext: TextView
    /**
     * Given to both SignUpUserTask and LoginTask through setLoading.
     */
    private lateinit var pnlLoading: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_finish)

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle)
        txtEmail = findViewById(R.id.txtEmail)
        pnlMain = findViewById(R.id.pnlMain)
        pnlToolbarBack = findViewById(R.id.pnlToolbarBack)
        editPassword = findViewById(R.id.editPassword)
        editPasswordRepeat = findViewById(R.id.editPasswordRepeat)
        btnPasswordVisibility = findViewById(R.id.btnPasswordVisibility)
        btnPasswordVisibilityRepeat = findViewById(R.id.btnPasswordVisibilityRepeat)
        txtPolicy = findViewById(R.id.txtPolicy)
        btnNext = findViewById(R.id.btnNext)
        pnlLoading = findViewById(R.id.pnlLoading)

        initializeUI()
    }

    private fun initializeUI() {
        // The extra under "11" is shown here and is read again in onBtnNextClick as the sign-up
        // username.
        txtEmail.text = intent.extras?.getString("11")
        txtToolbarTitle.text = getString(R.string.SignIn)

        // Without LinkMovementMethod, links in the policy text would show but not respond to taps.
        txtPolicy.movementMethod = LinkMovementMethod.getInstance()
        pnlToolbarBack.setOnClickListener(onBtnBackClick())
        btnNext.setOnClickListener(onBtnNextClick())
        // Each button gets its own listener bound to its own field, so it toggles only that field.
        btnPasswordVisibility.setOnClickListener(onBtnPasswordVisibilityClick(editPassword))
        btnPasswordVisibilityRepeat.setOnClickListener(onBtnPasswordVisibilityClick(editPasswordRepeat))
    }

    private fun onBtnNextClick(): View.OnClickListener {
        return View.OnClickListener {
            KeyboardUtil.hideSoftKeyboard(this, pnlMain)

            // The match check runs first, so "abc"/"abd" reports a mismatch, while "abc"/"abc"
            // passes here and fails the length check below.
            if (editPassword.text.toString() !=
                editPasswordRepeat.text.toString()) {
                val snackbar = Snackbar.make(
                    pnlMain,
                    getString(R.string.passwords_donot_match),
                    4000
                )
                snackbar.show()

                return@OnClickListener
            }

            // Both fields are already equal here, so checking the repeat field's length checks the
            // password too: 5 characters are rejected and 6 are accepted.
            if (editPasswordRepeat.text.toString().length < 6) {
                val snackbar = Snackbar.make(
                    pnlMain,
                    getString(R.string.message_enter_valid_password),
                    4000
                )
                snackbar.show()

                return@OnClickListener
            }

            // SignInStartActivity sets these extras.
            val firstName = intent.getStringExtra("15")
            val lastName = intent.getStringExtra("16")
            val username = intent.getStringExtra("11")

            //SignUpUserRequestModel oluşturuluyor
            val request = SignUpUserRequestModel()
            request.setUsername(username)
            request.setFirstName(firstName)
            request.setLastName(lastName)
            request.setPassword(editPassword.text.toString())
            // The code extra "14" is passed through unchanged from the previous screen.
            request.setCode(intent.getStringExtra("14"))
            // The device locale's two-letter language, for example "tr" or "en".
            request.setLanguageCode(Locale.getDefault().language)

            //SignUpUserTask API isteği gönderiliyor
            val task = SignUpUserTask(activity,
                object : ApiCallListener {
                    override fun OnSuccess(result: Any?) {
                        btnNext.isEnabled = true

                        // The password is read from the field again when the callback runs. A
                        // missing username or first-name extra makes the non-null assertion throw
                        // here.
                        login(username!!, editPassword.text.toString(), firstName!!)
                    }

                    override fun OnError(resultError: BaseResultModel?) {
                        btnNext.isEnabled = true
                        // Builds the message from the error's status code and status message and
                        // shows it for 1000 ms.
                        val snackbar = Snackbar.make(
                            pnlMain,
                            String.format(
                                resources.getString(R.string.message_error_two_params),
                                resultError?.getStatusCode(),
                                resultError?.getStatusMessage()
                            ), 1000
                        )
                        snackbar.show()
                    }
                })

            task.setRequest(request)
            task.setLoading(pnlLoading)
            task.setShowTimeOutError(true)
            task.start()
        }
    }

    /**
     * Called only from the sign-up success callback. The firstName parameter is not sent to the
     * server and is only forwarded to GetStartedActivity.
     */
    internal fun login(mail: String, password: String, firstName:String) {
        val request = LoginRequestModel()
        request.setUsername(mail)
        request.setPassword(password)
        // Always sends "en", whatever the device locale is.
        request.setLanguageCode("en")

        val loginTask = LoginTask(activity, object : ApiCallListener {
            override fun OnSuccess(result: Any?) {
                // A null or non-UserModel result throws here. The email is overwritten with the
                // sign-up address before the user is saved.
                val user = result as UserModel?
                user!!.setEmail(mail)
                SaveLoadUtil.saveUser(activity, user, false)

                //Giriş işlemi yapıldı şimdi ana activity'e geçiyoruz yani GetStartedActivity'e geçiyoruz

                val intent = Intent(activity, GetStartedActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every earlier activity from the task,
                // so Back on GetStartedActivity cannot return to the sign-in screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("10", false)
                intent.putExtra("13", firstName)
                startActivity(intent)
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
            }

            override fun OnError(resultError: BaseResultModel?) {
                // An error with no object or no status message shows nothing.
                if (resultError != null && resultError.getStatusMessage() != null) {
                    val snackbar = Snackbar.make(
                        pnlMain, resultError!!.getStatusMessage()!!, 1000
                    )
                    snackbar.show()
                }
            }
        })

        // setRequest and setLoading return the task, which lets the calls chain.
        loginTask.setRequest(request).setLoading(pnlLoading).start()
    }

    private fun onBtnBackClick(): View.OnClickListener {
        return View.OnClickListener { v -> onBackPressed() }
    }

    private fun onBtnPasswordVisibilityClick(editText: EditText): View.OnClickListener {
        return View.OnClickListener {

            // The caret position is saved before the transformation method is swapped and restored
            // afterwards, so it stays where the user left it.
            val cursorPos = editText.selectionStart
            // Compares against the shared instance: a masked field is unmasked, and any other
            // state becomes masked.
            if (editText.transformationMethod == PasswordTransformationMethod.getInstance()) {
                editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            editText.setSelection(cursorPos)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the backward animations, mirroring the forward ones used when this screen opened.
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward)
    }
}
