/*
 * Shows a single sign-on web page in a WebView and turns the token the page hands back into a
 * signed-in user. The start URL comes from the launching intent, and the page loads only after
 * every stored cookie is cleared. Pages call into the app through a JavaScript object named
 * "JSBridge". When a token arrives, a GetMeTask fetches the user with it, the user is saved, and
 * MainActivity opens in a fresh task. A failed fetch shows an error popup instead.
 */
package com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.WebViewSsoAppInterface
import com.ralsaro.journeyapp.Interfaces.WebViewSsoAppInterfaceListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.GetMeTask
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.UI.Activity.MainActivity
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class SsoLoginActivity : AppCompatActivity() {

    /**
     * Lets the anonymous listeners below pass this Activity as a Context, because inside them
     * `this` means the listener object.
     */
    val activity = this

    private lateinit var webView: WebView
    private lateinit var pnlLoading: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        webView = findViewById(R.id.webView)
        pnlLoading = findViewById(R.id.pnlLoading)

        initializeUI()
    }

    private fun initializeUI(){
        // The caller must put the start URL under the extra key "17"; the load below asserts it is
        // non-null.
        val url = intent.getStringExtra("17")

        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // Stays visible until the WebViewClient below reports a finished page.
        pnlLoading.visibility = View.VISIBLE

        // Start the SSO page only once old session cookies are gone
        CookieManager.getInstance().removeAllCookies {
            webView.loadUrl(url!!)
        }

        webView.webViewClient = object : WebViewClient() {
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Nothing shows the panel again, so it stays hidden for any later page loads.
                pnlLoading.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }


        // The page reaches WebViewSsoAppInterface as window.JSBridge, and a received token is
        // passed to onGotToken.
        webView.addJavascriptInterface(WebViewSsoAppInterface(object : WebViewSsoAppInterfaceListener{
            override fun onGotToken(token: String) {
                val getMeTask = GetMeTask(activity, object : ApiCallListener{
                    override fun OnSuccess(result: Any) {
                        // The task must deliver a UserModel here, or the cast throws.
                        val userModel = result as UserModel

                        SaveLoadUtil.saveUser(activity, userModel, false)

                        val intent = Intent(activity, MainActivity::class.java)
                        // Clearing the task removes this login screen, so going back from
                        // MainActivity cannot return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }

                    override fun OnError(resultError: BaseResultModel) {
                        PopupUtil.showAnBaseErrorPopup(activity, getString(R.string.errorContactEmailDesc))
                    }
                })
                getMeTask.setToken(token)
                getMeTask.start()
            }
        }),"JSBridge")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the backward screen animations for the finish that super.onBackPressed performs.
        overridePendingTransition(R.anim.screen_enter_backward, R.anim.screen_exit_backward)
    }

}
