/*
 * Collects a password for an address handed in by the previous screen, signs in through LoginTask,
 * and on success opens MainActivity as a fresh task. onCreate binds the views, reads the optional
 * extra under key "14" into code, and then initializeUI wires the click listeners. The login
 * listener builds a LoginRequestModel from the extra under key "11", the typed password and code,
 * and hands pnlLoading to the task. The visibility of pnlLoading also blocks a second submit. On
 * success the returned user is saved; on failure the server's message is shown in a Snackbar.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.LoginTask
import com.ralsaro.journeyapp.UI.Activity.MainActivity
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.ForgotPasswordActivity
import com.ralsaro.journeyapp.Utils.InternetUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class LoginPasswordActivity : AppCompatActivity() {
    val activity = this

    private lateinit var txtToolbarTitle: TextView
    private lateinit var txtEmail: TextView
    private lateinit var editPassword: EditText
    private lateinit var txtForgotPassword: TextView
    private lateinit var pnlToolbarBack: View
    private lateinit var btnPasswordVisibility: View
    private lateinit var pnlLoading: View
    /**
     * Bound to the main looper, so anything posted to it from the task callbacks runs on the UI
     * thread.
     */
    lateinit var mHandler:Handler

    lateinit var btnLogin: TextView
    private lateinit var pnlMain: View
    /**
     * Null unless the launching intent carried key "14"; a non-null value makes the login request
     * include a code.
     */
    private var code: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_password)

        mHandler = Handler(Looper.getMainLooper())
        txtEmail = findViewById(R.id.txtEmail)
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle)
        pnlMain = findViewById(R.id.pnlMain)
        editPassword = findViewById(R.id.editPassword)
        pnlToolbarBack = findViewById(R.id.pnlToolbarBack)
        btnLogin = findViewById(R.id.btnLogin);
        btnPasswordVisibility = findViewById(R.id.btnPasswordVisibility)
        txtForgotPassword = findViewById(R.id.txtForgotPassword)
        pnlLoading = findViewById(R.id.pnlLoading);


        // The extras bundle is null when the activity starts with no extras, so it is checked
        // before containsKey.
        if (intent.extras != null) {
            val extras = intent.extras!!;
            if (extras.containsKey("14")) {
                code = intent.getStringExtra("14");
            }
        }
        // Runs only after every view is bound and code is set, because the listeners it installs
        // read both.
        initializeUI();
    }

    private fun initializeUI() {
        // If the extra is missing, the safe call yields null and the label stays empty.
        txtEmail.text = intent.extras?.getString("11")
        txtToolbarTitle.text = getString(R.string.WelcomeBack);
        pnlToolbarBack.setOnClickListener(onBtnBackClick())
        btnLogin.setOnClickListener(onBtnLoginClick())
        txtForgotPassword.setOnClickListener(onForgotPasswordClick())
        btnPasswordVisibility.setOnClickListener(onBtnPasswordVisibilityClick())
    }

    private fun onBtnLoginClick(): View.OnClickListener {
        return View.OnClickListener {
            // A visible loading panel means a request is already running, so extra taps are
            // ignored.
            if (pnlLoading.visibility==View.VISIBLE) return@OnClickListener;
            KeyboardUtil.hideSoftKeyboard(this, btnLogin)
            // When offline, the listener shows a pop-up and returns before the button is disabled,
            // so the button stays usable.
            if (!InternetUtil.isInternetAvailable(this)) {
                KeyboardUtil.hideSoftKeyboard(this, btnLogin)
                InternetUtil.showNoInternetPopUp(this)
                return@OnClickListener
            }

            val layout = findViewById<RelativeLayout>(R.id.pnlMain);
            val email = intent.extras?.getString("11");
            // Stays disabled until OnSuccess or OnError enables it again.
            btnLogin.isEnabled = false;
            val vxDataDTOEntity = LoginRequestModel();
            vxDataDTOEntity.setUsername(email);
            vxDataDTOEntity.setPassword(editPassword.text.toString());
            vxDataDTOEntity.setLanguageCode("en");
            if (code != null)
                vxDataDTOEntity.setCode(intent.getStringExtra("14"));


            val loginTaskObj = LoginTask(this, object : ApiCallListener {
                override fun OnSuccess(result: Any) {

                    // Re-enabling goes through mHandler so that the view change runs on the main
                    // thread.
                    mHandler.post {
                        btnLogin.isEnabled = true;
                    }
                    val result = result as UserModel;
                    result.setEmail(email);
                    // The user is stored with the email from the extras set on it, before
                    // MainActivity is started.
                    SaveLoadUtil.saveUser(this@LoginPasswordActivity, result, false);

                    val intent = Intent(this@LoginPasswordActivity, MainActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes this screen and everything below
                    // it, so Back from MainActivity does not come back to login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);

                }

                override fun OnError(resultError: BaseResultModel) {
                    // Uses a raw duration of 1000 milliseconds and anchors the Snackbar to
                    // pnlMain, which is looked up when the button is tapped.
                    val mySnackBar: Snackbar = Snackbar.make( /* view = */layout, /* text = */resultError.statusMessage, /* duration = */1000)
                    mySnackBar.show();
                    btnLogin.isEnabled = true;


                }
            });
            loginTaskObj.setRequest(vxDataDTOEntity);
            // The guard at the top of this listener reads the visibility of this same panel.
            loginTaskObj.setLoading(pnlLoading);
            loginTaskObj.setShowTimeOutError(true);
            loginTaskObj.start();
        }
    }

    private fun onBtnPasswordVisibilityClick(): View.OnClickListener {
        return View.OnClickListener {
            // The caret position is saved before the transformation method is swapped and restored
            // after, so toggling leaves the cursor where it was.
            val start = editPassword.selectionStart
            // The check compares against the shared singleton: a masked field switches to plain
            // text, and anything else goes back to masked.
            if (editPassword.transformationMethod == PasswordTransformationMethod.getInstance()) {
                editPassword.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {
                editPassword.transformationMethod = PasswordTransformationMethod.getInstance();
            }

            editPassword.setSelection(start);
        }
    }

    private fun onForgotPasswordClick(): View.OnClickListener {
        return View.OnClickListener {
            val intent: Intent = Intent(this, ForgotPasswordActivity::class.java)
            // Passes the address shown in the label under key "email", read from txtEmail rather
            // than from the intent.
            intent.putExtra("email", txtEmail.text.toString());
            startActivity(intent)
            overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
        }
    }


    private fun onBtnBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * The toolbar listener calls this method too, so the backward animation plays for both the
     * toolbar button and the system Back key.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward)
    }
}
