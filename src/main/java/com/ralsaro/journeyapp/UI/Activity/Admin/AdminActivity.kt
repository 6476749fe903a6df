/*
 * Builds a developer screen for switching the API and chat base URLs between live and dev, wiping
 * cached data, replacing the stored auth token, toggling night mode and notifications, and
 * creating demo plans and accounts. The selected URLs live in two fields and are redrawn by the
 * update methods. They reach storage and Constants only when restartApp runs, which then restarts
 * the app from the splash screen. Each plan creation stores a result holding a manager PIN and a
 * new-hire PIN. The login buttons either reuse a user cached in that result or redeem the PIN,
 * cache the returned user and open the main screen.
 */
package com.ralsaro.journeyapp.UI.Activity.Admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.snackbar.Snackbar
import com.ralsaro.journeyapp.Constants
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.CreateDevPlanRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.CreateOnboardPlanRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.SignUpUserRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.CreateDevPLanResultModel
import com.ralsaro.journeyapp.Models.ResultModels.RegisterCode.RegisterCodeResultModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.LoginTask
import com.ralsaro.journeyapp.Tasks.PostCreateEmployeeDevPlanTask
import com.ralsaro.journeyapp.Tasks.PostCreateOnboardPlanTask
import com.ralsaro.journeyapp.Tasks.PostRegisterCodeTask
import com.ralsaro.journeyapp.Tasks.SignUpUserTask
import com.ralsaro.journeyapp.UI.Activity.MainActivity
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity
import com.ralsaro.journeyapp.UI.TestActivities.CalendarTestActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.io.File
import java.util.Locale

/**
 * Holds only view references, two pending URLs and two demo language codes as state; every other
 * value is read from or written to SaveLoadUtil storage at the moment it is needed.
 */
class AdminActivity : AppCompatActivity() {

    //region Declarations

    lateinit var context: Context

    /**
     * Shared loading overlay. Plan creation and PIN login toggle it directly, the sign-up and
     * login tasks receive it through setLoading, and their Snackbars anchor to it.
     */
    lateinit var pnlLoading: LinearLayout

    /**
     * API base URL chosen on this screen. It is null until onCreate reads the stored value, is
     * replaced by Constants.BASE_URL in updateCurrentUrlsAndStatus when nothing is stored, and is
     * persisted only by restartApp.
     */
    private var currentBaseUrl: String? = null

    /**
     * Chat counterpart of currentBaseUrl, with the same null fallback, here to
     * Constants.BASE_URL_CHAT, and the same persistence through restartApp.
     */
    private var currentChatBaseUrl: String? = null

    private lateinit var btnSaveAndRestart: Button
    private lateinit var btnRestartCache: Button
    private lateinit var btnChangeToLiveUrl: Button
    private lateinit var btnChangeToDevUrl: Button
    private lateinit var txtCurrentServerUrlStatus: TextView
    private lateinit var txtCurrentUrl: TextView

    private lateinit var btnChatChangeToLiveUrl: Button
    private lateinit var btnChatChangeToDevUrl: Button
    private lateinit var txtCurrentChatServerUrlStatus: TextView
    private lateinit var txtCurrentChatUrl: TextView

    private lateinit var editTextToken: EditText
    private lateinit var btnChangeToken: Button
    private lateinit var btnCalendarTest: Button
    private lateinit var btnNightMode: Button

    private lateinit var btnCreateEmployeeDevPlan: Button
    private lateinit var txtDevPlanPinNewHire: TextView
    private lateinit var txtDevPlanPinManager: TextView

    /**
     * Shown only while a development-plan result is stored or was just created; hidden when none
     * exists and while a new create request runs.
     */
    lateinit var pnlManager: View
    lateinit var pnlNewHire: View

    private lateinit var btnLoginAsManager: Button
    private lateinit var btnLoginAsNewHire: Button

    private lateinit var txtDevPlanTokenNewHire: TextView
    private lateinit var txtDevPlanTokenManager: TextView

    private lateinit var switchEDDemoLang: Switch
    /**
     * Language code for the next development-plan request. switchEDDemoLang sets it to "en" or
     * "tr", and it is read when the create button is clicked.
     */
    private var langED: String = "en"

    private lateinit var btnOnboardCreatePlan: Button
    private lateinit var switchOBDemoLang: Switch
    private lateinit var txtOnboardPinManager: TextView
    private lateinit var txtOnboardPinNewHire: TextView
    lateinit var pnlOnboardManager: View
    lateinit var pnlOnboardNewHire: View
    private lateinit var btnOnboardLoginAsManager: Button
    private lateinit var btnOnboardLoginAsNewHire: Button
    private lateinit var txtOnboardTokenNewHire: TextView
    private lateinit var txtOnboardTokenManager: TextView
    /**
     * Language code for the next onboarding-plan request, kept by switchOBDemoLang in the same way
     * as langED.
     */
    private var langOB: String = "en"

    private lateinit var btnTrNameTest : Button

    private lateinit var switchNotification: Switch

    private lateinit var btnLottieAnimationTest: Button
    private lateinit var btnLottieAnimationConfettiTest: Button

    private lateinit var btnCreateFUllTestDemo: Button

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        // Must be assigned before any listener or the loading code below uses it.
        context = this

        //Variables
        txtCurrentServerUrlStatus = findViewById(R.id.txtCurrentServerUrlStatus)
        txtCurrentUrl = findViewById(R.id.txtCurrentUrl)
        btnChangeToLiveUrl = findViewById(R.id.btnChangeToLiveUrl)
        btnChangeToDevUrl = findViewById(R.id.btnChangeToDevUrl)

        txtCurrentChatServerUrlStatus = findViewById(R.id.txtCurrentChatServerUrlStatus)
        txtCurrentChatUrl = findViewById(R.id.txtCurrentChatUrl)
        btnChatChangeToLiveUrl = findViewById(R.id.btnChatChangeToLiveUrl)
        btnChatChangeToDevUrl = findViewById(R.id.btnChatChangeToDevUrl)

        btnSaveAndRestart = findViewById(R.id.btnSaveAndRestart)
        btnRestartCache = findViewById(R.id.btnRestartCache)

        btnChangeToken = findViewById(R.id.btnChangeToken)
        editTextToken = findViewById(R.id.editTextToken)

        btnCalendarTest = findViewById(R.id.btnCalendarTest)
        btnNightMode = findViewById(R.id.btnNightMode)

        switchEDDemoLang = findViewById(R.id.switchEDDemoLang)
        btnCreateEmployeeDevPlan = findViewById(R.id.btnCreateEmployeeDevPlan)
        txtDevPlanPinNewHire = findViewById(R.id.txtDevPlanPinNewHire)
        txtDevPlanPinManager = findViewById(R.id.txtDevPlanPinManager)
        pnlManager = findViewById(R.id.pnlManager)
        pnlNewHire = findViewById(R.id.pnlNewHire)
        pnlLoading = findViewById(R.id.pnlLoading)
        btnLoginAsManager = findViewById(R.id.btnLoginAsManager)
        btnLoginAsNewHire = findViewById(R.id.btnLoginAsNewHire)
        txtDevPlanTokenManager = findViewById(R.id.txtDevPlanTokenManager)
        txtDevPlanTokenNewHire = findViewById(R.id.txtDevPlanTokenNewHire)

        switchOBDemoLang = findViewById(R.id.switchOBDemoLang)
        btnOnboardCreatePlan = findViewById(R.id.btnOnboardCreatePlan)
        txtOnboardPinManager = findViewById(R.id.txtOnboardPinManager)
        txtOnboardPinNewHire = findViewById(R.id.txtOnboardPinNewHire)
        pnlOnboardManager = findViewById(R.id.pnlOnboardManager)
        pnlOnboardNewHire = findViewById(R.id.pnlOnboardNewHire)
        btnOnboardLoginAsManager = findViewById(R.id.btnOnboardLoginAsManager)
        btnOnboardLoginAsNewHire = findViewById(R.id.btnOnboardLoginAsNewHire)
        txtOnboardTokenManager = findViewById(R.id.txtOnboardTokenManager)
        txtOnboardTokenNewHire = findViewById(R.id.txtOnboardTokenNewHire)

        btnTrNameTest = findViewById(R.id.btnTrNameTest)

        switchNotification = findViewById(R.id.switchNotification)

        btnLottieAnimationTest = findViewById(R.id.btnLottieAnimationTest)
        btnLottieAnimationConfettiTest = findViewById(R.id.btnLottieAnimationConfettiTest)

        btnCreateFUllTestDemo = findViewById(R.id.btnCreateFUllTestDemo)

        //Events
        btnChangeToLiveUrl.setOnClickListener(onChangeURLClick())
        // Like the live button above, each URL button gets its own listener instance, and all of
        // them share one handler that dispatches on the clicked view's id.
        btnChangeToDevUrl.setOnClickListener(onChangeURLClick())

        btnChatChangeToLiveUrl.setOnClickListener(onChangeURLClick())
        btnChatChangeToDevUrl.setOnClickListener(onChangeURLClick())

        btnSaveAndRestart.setOnClickListener(onSaveAndRestartClick())
        btnRestartCache.setOnClickListener(onRestartCacheClick())

        btnChangeToken.setOnClickListener(onChangeTokenClick())

        btnCalendarTest.setOnClickListener(onBtnCalendarTestClick())
        btnNightMode.setOnClickListener(onBtnNightModeClick())

        btnCreateEmployeeDevPlan.setOnClickListener(onCreateDevPlanClick())
        btnOnboardCreatePlan.setOnClickListener(onCreateOnboardPlanClick())

        btnLoginAsManager.setOnClickListener(onBtnLoginAsManagerClick())
        btnLoginAsNewHire.setOnClickListener(onBtnLoginAsNewHireClick())

        btnOnboardLoginAsManager.setOnClickListener(onBtnLoginAsManagerOnboardClick())
        btnOnboardLoginAsNewHire.setOnClickListener(onBtnLoginAsNewHireOnboardClick())

        btnLottieAnimationTest.setOnClickListener(onAnimationTestClick())
        btnLottieAnimationConfettiTest.setOnClickListener(onAnimationConfettiTestClick())

        btnTrNameTest.setOnClickListener(onBtnTrNameTestClick())

        switchEDDemoLang.setOnCheckedChangeListener(onEDLangCheckChanged())
        switchOBDemoLang.setOnCheckedChangeListener(onOBLangCheckChanged())

        switchNotification.setOnCheckedChangeListener(onHideNotificationCheckChanged())

        btnCreateFUllTestDemo.setOnClickListener(btnCreateFullTestDemoClick())

        //Start
        currentBaseUrl = SaveLoadUtil.getString(context, "BASE_URL")
        // Both stored URLs are read after the listeners are attached. A missing value stays null,
        // and the update calls below substitute the Constants defaults.
        currentChatBaseUrl = SaveLoadUtil.getString(context, "BASE_CHAT_URL")
        updateCurrentUrlsAndStatus()
        updateCurrentChatUrlAndStatus()
        updateNightModeButton()
        updateNotificationsSwitch()

        //Devplan
        var res = SaveLoadUtil.getAdminManagerNewHireEmployeeDevelopmentResult(context)
        if (res == null) {
            pnlManager.visibility = View.GONE
            pnlNewHire.visibility = View.GONE
        } else {
            txtDevPlanPinManager.text = res.managerPin
            txtDevPlanPinNewHire.text = res.employeePin

            // A cached user means an earlier PIN login succeeded, so its token is shown. Otherwise
            // the token view is hidden, and the login button will redeem the PIN instead.
            if (res.userManager != null)
                txtDevPlanTokenManager.text = res.userManager.authToken
            else
                txtDevPlanTokenManager.visibility = View.GONE

            if (res.userNewHire != null)
                txtDevPlanTokenNewHire.text = res.userNewHire.authToken
            else
                txtDevPlanTokenNewHire.visibility = View.GONE
        }

        //Onboard
        res = SaveLoadUtil.getAdminManagerNewHireOnboardResult(context)
        if (res == null) {
            pnlOnboardManager.visibility = View.GONE
            pnlOnboardNewHire.visibility = View.GONE
        } else {
            txtOnboardPinManager.text = res.managerPin
            txtOnboardPinNewHire.text = res.employeePin

            if (res.userManager != null)
                txtOnboardTokenManager.text = res.userManager.authToken
            else
                txtOnboardTokenManager.visibility = View.GONE

            if (res.userNewHire != null)
                txtOnboardTokenNewHire.text = res.userNewHire.authToken
            else
                txtOnboardTokenNewHire.visibility = View.GONE
        }

    }

    //region UI
    private fun updateNotificationsSwitch() {
        // The listener is attached before this runs, so changing isChecked can fire it; it only
        // writes back the value just read.
        val isChecked = SaveLoadUtil.getBoolean(context, "KEY_IS_HIDE_NOTIFICATIONS")
        switchNotification.isChecked = isChecked
    }

    /**
     * Falls back to Constants.BASE_URL when nothing is stored, re-enables both buttons, then
     * disables the one whose URL is already active. Example: with DEV_URL selected, the status
     * reads DEV and only the live button stays enabled. A URL matching neither constant leaves
     * both buttons enabled and the status text unchanged.
     */
    private fun updateCurrentUrlsAndStatus() {
        if (currentBaseUrl == null)
            currentBaseUrl = Constants.BASE_URL
        btnChangeToLiveUrl.isEnabled = true
        btnChangeToDevUrl.isEnabled = true
        if (currentBaseUrl == Constants.LIVE_URL) {
            txtCurrentServerUrlStatus.text = "LIVE"
            btnChangeToLiveUrl.isEnabled = false
        } else if (currentBaseUrl == Constants.DEV_URL) {
            txtCurrentServerUrlStatus.text = "DEV"
            btnChangeToDevUrl.isEnabled = false
        }

        txtCurrentUrl.text = currentBaseUrl
    }

    /**
     * Follows the rules of updateCurrentUrlsAndStatus for the chat URL, using the chat constants
     * and the CHAT LIVE and CHAT DEV labels.
     */
    private fun updateCurrentChatUrlAndStatus() {
        if (currentChatBaseUrl == null)
            currentChatBaseUrl = Constants.BASE_URL_CHAT
        btnChatChangeToLiveUrl.isEnabled = true
        btnChatChangeToDevUrl.isEnabled = true
        if (currentChatBaseUrl == Constants.LIVE_CHAT_URL) {
            txtCurrentChatServerUrlStatus.text = "CHAT LIVE"
            btnChatChangeToLiveUrl.isEnabled = false
        } else if (currentChatBaseUrl == Constants.DEV_CHAT_URL) {
            txtCurrentChatServerUrlStatus.text = "CHAT DEV"
            btnChatChangeToDevUrl.isEnabled = false
        }

        txtCurrentChatUrl.text = currentChatBaseUrl
    }

    /**
     * Labels the button with the action a click would take, based on the stored flag. It runs only
     * in onCreate, and toggling restarts the app, so the label is set again on the next start.
     */
    private fun updateNightModeButton() {
        val isNightModeActive = SaveLoadUtil.getBoolean(context, "KEY_IS_NIGHT_MODE_ACTIVE")
        if (isNightModeActive)
            btnNightMode.text = "Deactivate Night Mode"
        else
            btnNightMode.text = "Activate Night Mode"
    }

    //endregion

    //region onClicks
    private fun onCreateDevPlanClick(): View.OnClickListener {
        // Hides both user panels and shows loading before the request, so old PINs are not visible
        // while waiting.
        return View.OnClickListener {
            pnlLoading.visibility = View.VISIBLE
            pnlManager.visibility = View.GONE
            pnlNewHire.visibility = View.GONE

            val apiCallListener: ApiCallListener = object : ApiCallListener {
                // Both panels reappear with the new PINs, and the token lines are hidden because
                // no user has logged in with these PINs yet. The new result then replaces the
                // stored one.
                override fun OnSuccess(obj: Any?) {
                    val resultObj: CreateDevPLanResultModel = obj as CreateDevPLanResultModel
                    pnlManager.visibility = View.VISIBLE
                    pnlNewHire.visibility = View.VISIBLE
                    txtDevPlanTokenManager.visibility = View.GONE
                    txtDevPlanTokenNewHire.visibility = View.GONE

                    txtDevPlanPinManager.text = resultObj.managerPin
                    txtDevPlanPinNewHire.text = resultObj.employeePin

                    pnlLoading.visibility = View.GONE

                    SaveLoadUtil.saveAdminManagerNewHireEmployeeDevelopmentResult(context, resultObj);
                }

                // On error the panels stay hidden, and the Toast shows the status message, which
                // is null when no error model arrives.
                override fun OnError(resultError: BaseResultModel?) {
                    Toast.makeText(context, resultError?.statusMessage, Toast.LENGTH_LONG).show()
                    pnlLoading.visibility = View.GONE
                }
            }
            val apiCall: PostCreateEmployeeDevPlanTask = PostCreateEmployeeDevPlanTask(context, apiCallListener)
            // Names are drawn at random in the language selected at click time, and the same code
            // is sent as lang, so the names and the plan language match.
            val requestModel: CreateDevPlanRequestModel = CreateDevPlanRequestModel()

            requestModel.manager_name = StringUtil.getRandomManagerFullName(langED)
            requestModel.employee_name = StringUtil.getRandomEmployeeFullName(langED)
            requestModel.lang = langED

            apiCall.setRequest(requestModel)
            apiCall.start()
        }
    }

    /**
     * Mirrors onCreateDevPlanClick for onboarding plans, with its own task, views, language and
     * storage slot; the response is still cast to CreateDevPLanResultModel.
     */
    private fun onCreateOnboardPlanClick(): View.OnClickListener {
        return View.OnClickListener {
            pnlLoading.visibility = View.VISIBLE
            pnlOnboardManager.visibility = View.GONE
            pnlOnboardNewHire.visibility = View.GONE

            val apiCallListener: ApiCallListener = object : ApiCallListener {
                override fun OnSuccess(obj: Any?) {
                    val resultObj: CreateDevPLanResultModel = obj as CreateDevPLanResultModel
                    pnlOnboardManager.visibility = View.VISIBLE
                    pnlOnboardNewHire.visibility = View.VISIBLE
                    txtOnboardTokenManager.visibility = View.GONE
                    txtOnboardTokenNewHire.visibility = View.GONE

                    txtOnboardPinManager.text = resultObj.managerPin
                    txtOnboardPinNewHire.text = resultObj.employeePin

                    pnlLoading.visibility = View.GONE

                    SaveLoadUtil.saveAdminManagerNewHireOnboardResult(context, resultObj);
                }

                override fun OnError(resultError: BaseResultModel?) {
                    Toast.makeText(context, resultError?.statusMessage, Toast.LENGTH_LONG).show()
                    pnlLoading.visibility = View.GONE
                }
            }
            val apiCall: PostCreateOnboardPlanTask = PostCreateOnboardPlanTask(context, apiCallListener)
            val requestModel: CreateOnboardPlanRequestModel = CreateOnboardPlanRequestModel()

            requestModel.manager_name = StringUtil.getRandomManagerFullName(langOB)
            requestModel.employee_name = StringUtil.getRandomEmployeeFullName(langOB)
            requestModel.lang = langOB

            apiCall.setRequest(requestModel)
            apiCall.start()
        }
    }

    /**
     * Reads the stored result at click time. A cached manager user logs in directly with no
     * request. Otherwise the PIN shown on screen is redeemed through loginViaPin with isManager
     * true, which caches the user for the next click.
     */
    private fun onBtnLoginAsManagerClick(): View.OnClickListener {
        return View.OnClickListener {
            val res = SaveLoadUtil.getAdminManagerNewHireEmployeeDevelopmentResult(context)
            if (res.userManager != null)
                loginAndGoMainActivity(res.userManager)
            else {
                val pin: String = txtDevPlanPinManager.text.toString()
                loginViaPin(pin, true, res)
            }
        }
    }

    /**
     * Same flow as the manager button, using the new-hire user and PIN and passing isManager
     * false.
     */
    private fun onBtnLoginAsNewHireClick(): View.OnClickListener {
        return View.OnClickListener {
            val res = SaveLoadUtil.getAdminManagerNewHireEmployeeDevelopmentResult(context)
            if (res.userNewHire != null)
                loginAndGoMainActivity(res.userNewHire)
            else {
                val pin: String = txtDevPlanPinNewHire.text.toString()
                loginViaPin(pin, false, res)
            }
        }
    }

    /**
     * Onboarding counterpart of onBtnLoginAsManagerClick; isOnboard true makes loginViaPin save
     * into the onboarding slot.
     */
    private fun onBtnLoginAsManagerOnboardClick(): View.OnClickListener {
        return View.OnClickListener {
            val res = SaveLoadUtil.getAdminManagerNewHireOnboardResult(context)
            if (res.userManager != null)
                loginAndGoMainActivity(res.userManager)
            else {
                val pin: String = txtOnboardPinManager.text.toString()
                loginViaPin(pin, true, res, true)
            }
        }
    }

    /**
     * Onboarding counterpart of onBtnLoginAsNewHireClick, with isManager false and isOnboard true.
     */
    private fun onBtnLoginAsNewHireOnboardClick(): View.OnClickListener {
        return View.OnClickListener {
            val res = SaveLoadUtil.getAdminManagerNewHireOnboardResult(context)
            if (res.userNewHire != null)
                loginAndGoMainActivity(res.userNewHire)
            else {
                val pin: String = txtOnboardPinNewHire.text.toString()
                loginViaPin(pin, false, res, true)
            }
        }
    }

    /**
     * Each animation test button opens its test screen on top of this one, leaving this screen on
     * the back stack.
     */
    private fun onAnimationTestClick(): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(context, AnimationTestActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onAnimationConfettiTestClick(): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(context, AnimationConfettiTestActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Creates a throwaway account and logs into it in two chained requests: a sign-up with a
     * random mail and name, then, from the sign-up success callback, a login with the same
     * credentials.
     */
    private fun btnCreateFullTestDemoClick() : View.OnClickListener{
        return View.OnClickListener {
            // The device language selects the name and mail generators and is sent as the account
            // language.
            val lang: String = Locale.getDefault().getLanguage()
            val name = StringUtil.getRandomEmployeeFullName(lang)

            val model = SignUpUserRequestModel()
            model.username = StringUtil.getRandomFtMail(lang)
            // The first two space-separated parts of the generated name become the first and last
            // name; a name like "A B" gives firstName A and lastName B.
            model.firstName = name.split(" ")[0]
            model.lastName = name.split(" ")[1]
            // The fixed password stays in the model and is passed on to login after sign-up
            // succeeds.
            model.password = "123456"
            model.languageCode = lang

            // Captured as locals so the success callback logs in with exactly the values that were
            // sent.
            val mail = model.username
            val firstName = model.firstName

            val task = SignUpUserTask(applicationContext, object : ApiCallListener {
                override fun OnSuccess(obj: Any?) {
                    login(mail, model.password, firstName)
                }

                // On error, a Snackbar shows the status code and message filled into a
                // two-parameter string for 1000 ms, and no login is attempted.
                override fun OnError(resultError: BaseResultModel) {
                    val snakbar = Snackbar.make(
                        pnlLoading,
                        String.format(
                            this@AdminActivity.resources.getString(R.string.message_error_two_params),
                            resultError.statusCode,
                            resultError.statusMessage
                        ), 1000
                    )
                    snakbar.show()
                }
            })
            // Only the sign-up task enables setShowTimeOutError; the login that follows does not.
            task.setRequest(model)
            task.setLoading(pnlLoading)
            task.setShowTimeOutError(true)
            task.start()
        }
    }

    /**
     * Logs in with the given credentials. On success, the mail is set on the returned user before
     * it is saved, and MainActivity starts in a cleared task with extras under the keys "10" and
     * "13".
     */
    fun login(mail: String, password: String, firstName: String) {
        val requestModel = LoginRequestModel()
        requestModel.username = mail
        requestModel.password = password
        // Always sends "en", whatever language was used for sign-up.
        requestModel.languageCode = "en"
        val task = LoginTask(applicationContext, object : ApiCallListener {
            override fun OnSuccess(obj: Any) {
                val userModel = obj as UserModel
                userModel.email = mail
                SaveLoadUtil.saveUser(context, userModel, false)

                val intent = Intent(context, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes this admin screen and everything
                // beneath it, so back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("10", false)
                intent.putExtra("13", firstName)
                startActivity(intent)
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit)
            }

            override fun OnError(resultError: BaseResultModel) {
                val snackbar = Snackbar.make(pnlLoading, resultError.statusMessage, 1000)
                snackbar.show()
            }
        })
        // setRequest and setLoading return the task, which allows the chained start call.
        task.setRequest(requestModel)
            .setLoading(pnlLoading)
            .start()
    }

    /**
     * Redeems a plan PIN for a user through PostRegisterCodeTask. On success it opens the main
     * screen, records the user as manager or new hire in the given result, and writes that result
     * back to the slot chosen by isOnboard. The next click on the same button then skips the
     * request.
     */
    private fun loginViaPin(
        pin: String,
        isManager: Boolean,
        resultManagerNewHire: CreateDevPLanResultModel,
        isOnboard: Boolean = false
    ) {
        // Loading is hidden only on error; on success the activity hands over to MainActivity.
        pnlLoading.visibility = View.VISIBLE
        val apiCallListener: ApiCallListener = object : ApiCallListener {
            override fun OnSuccess(obj: Any) {
                val result: RegisterCodeResultModel = obj as RegisterCodeResultModel
                loginAndGoMainActivity(result.user)

                if (isManager)
                    resultManagerNewHire.userManager = result.user
                else
                    resultManagerNewHire.userNewHire = result.user

                if (isOnboard)
                    SaveLoadUtil.saveAdminManagerNewHireOnboardResult(context, resultManagerNewHire)
                else
                    SaveLoadUtil.saveAdminManagerNewHireEmployeeDevelopmentResult(context, resultManagerNewHire);
            }

            // On error a popup appears and loading is hidden; the stored result is left unchanged.
            override fun OnError(resultError: BaseResultModel) {
                PopupUtil.showAnBaseErrorPopup(context, resultError.statusMessage)
                pnlLoading.visibility = View.GONE
            }
        }

        val task: PostRegisterCodeTask = PostRegisterCodeTask(context, apiCallListener)
        task.setRequest(pin)
        task.start()
    }

    /**
     * Saves the user through the application context and opens MainActivity in a cleared task,
     * without the extras or transition that login uses.
     */
    private fun loginAndGoMainActivity(user: UserModel) {
        SaveLoadUtil.saveUser(applicationContext, user, false)
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Changes only the in-memory URL and its display. Nothing is stored until restartApp, so
     * leaving the screen without saving discards the choice.
     */
    private fun onChangeURLClick(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.btnChangeToDevUrl -> {
                    currentBaseUrl = Constants.DEV_URL
                    updateCurrentUrlsAndStatus()
                }
                R.id.btnChangeToLiveUrl -> {
                    currentBaseUrl = Constants.LIVE_URL
                    updateCurrentUrlsAndStatus()
                }
                R.id.btnChatChangeToDevUrl -> {
                    currentChatBaseUrl = Constants.DEV_CHAT_URL
                    updateCurrentChatUrlAndStatus()
                }
                R.id.btnChatChangeToLiveUrl -> {
                    currentChatBaseUrl = Constants.LIVE_CHAT_URL
                    updateCurrentChatUrlAndStatus()
                }
            }
        }
    }

    /**
     * Clears shared preferences and deletes the ContentFiles folder under filesDir with everything
     * in it, then restarts. restartApp runs after the wipe, so the URLs held in the fields are
     * written back afterwards.
     */
    private fun onRestartCacheClick(): View.OnClickListener {
        return View.OnClickListener {
            SaveLoadUtil.cleanSharedPreferences(this)

            val rootPath = context.filesDir.path
            val directoryPath: String = rootPath + "/ContentFiles"
            File(directoryPath).deleteRecursively()

            restartApp()
        }
    }

    /**
     * URL changes take effect only through this restart, because restartApp saves them before
     * relaunching.
     */
    private fun onSaveAndRestartClick(): View.OnClickListener {
        return View.OnClickListener {
            restartApp()
        }
    }

    /**
     * Writes both selected URLs to storage under the keys onCreate reads, and into Constants for
     * the running process. It then closes every activity of this task with finishAffinity and
     * launches SplashActivity. Saving comes first so the new start sees the new values.
     */
    private fun restartApp() {
        SaveLoadUtil.saveString(applicationContext, "BASE_URL", currentBaseUrl)
        SaveLoadUtil.saveString(applicationContext, "BASE_CHAT_URL", currentChatBaseUrl)
        Constants.BASE_URL = currentBaseUrl
        Constants.BASE_URL_CHAT = currentChatBaseUrl
        finishAffinity()

        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
    }

    /**
     * Replaces the auth token of the stored user with the entered text, saves the user, then
     * restarts through restartApp, which also persists the current URL choices.
     */
    private fun onChangeTokenClick(): View.OnClickListener {
        return View.OnClickListener {
            val user = SaveLoadUtil.getUser(context)
            user.authToken = editTextToken.text.toString()
            SaveLoadUtil.saveUser(context, user, null)
            restartApp()
        }
    }

    private fun onBtnCalendarTestClick(): View.OnClickListener {
        return View.OnClickListener {
            val intent = Intent(context, CalendarTestActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Flips the stored flag, applies the matching default night mode to AppCompat and restarts.
     * The flipped value drives both the mode and the label shown after restart.
     */
    private fun onBtnNightModeClick(): View.OnClickListener {
        return View.OnClickListener {
            var isNightModeActive = SaveLoadUtil.getBoolean(context, "KEY_IS_NIGHT_MODE_ACTIVE")
            isNightModeActive = !isNightModeActive
            SaveLoadUtil.saveBoolean(context, "KEY_IS_NIGHT_MODE_ACTIVE", isNightModeActive)

            if (isNightModeActive)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            restartApp()
        }
    }

    /**
     * Every change, including the one made by updateNotificationsSwitch, is stored at once under
     * the flag that updateNotificationsSwitch reads.
     */
    private fun onHideNotificationCheckChanged(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            SaveLoadUtil.saveBoolean(context, "KEY_IS_HIDE_NOTIFICATIONS", isChecked)
        }
    }

    /**
     * Checked means "tr" and unchecked "en"; only the next development-plan creation reads the
     * value.
     */
    private fun onEDLangCheckChanged(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                langED = "tr"
            else
                langED = "en"
        }
    }

    /**
     * Same mapping as onEDLangCheckChanged, read only by the next onboarding-plan creation.
     */
    private fun onOBLangCheckChanged(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                langOB = "tr"
            else
                langOB = "en"
        }
    }

    /**
     * Calls LanguageUtil.logSampleNames; the screen itself does not change.
     */
    private fun onBtnTrNameTestClick() : View.OnClickListener{
        return View.OnClickListener {
            LanguageUtil.logSampleNames()
        }
    }

    //endregion
}
