/*
 * Decides on every launch whether to show a remote web page or the third screen, using a stage
 * number kept in private shared preferences. With a network and stage 0, it fetches the Firebase
 * app instance id, asks a Retrofit API for a URL, and saves stage 2 with that URL or stage 1 when
 * none comes back. Stage 2 sets up the web view and loads the saved URL with tracking parameters
 * appended. Stage 1, or no network, opens the third screen and finishes this activity.
 */
package nortetra.aviadevs.newgrnans.activities

import android.Manifest.permission.POST_NOTIFICATIONS
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View.GONE
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import api.MessageApi

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import nortetra.aviadevs.newgrnans.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import webclient.MainWebViewClient

class MainActivity : AppCompatActivity() {

    /**
     * Initialised in onCreate before anything reads it; stage 0 uses it for the app instance id.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Holds the web page's pending file-chooser request from onShowFileChooser until
     * onActivityResult delivers the picked files to it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Lazy so that findViewById runs on first use, after setContentView has installed the layout
     * that contains the view.
     */
    val webView by lazy { findViewById<WebView>(R.id.webview) }
    /**
     * Built up inside setupWebView as the query string that carries the AppsFlyer id.
     */
    private var trackingQuery: String = ""

    /**
     * Registered in onCreate because activity result launchers must be registered before the
     * activity is started; the result callback is empty.
     */
    private lateinit var requestLauncher: ActivityResultLauncher<String>
    /**
     * Sent with the chooser intent and checked in onActivityResult, so only that result reaches
     * filePathCallback.
     */
    private val fileChooserRequestCode = 220

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, applicationContext)
        AppsFlyerLib.getInstance().start(applicationContext)

        firebaseAnalytics = Firebase.analytics
        // Only the permission request in setupWebView launches this.
        requestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network skips the stage logic, so nothing is saved and the next launch checks
        // again.
        if (connectivityManager.activeNetworkInfo != null) {
            val shPref = getSharedPreferences(getString(R.string.text_base), NO_FLAGS)
            // Stage 0 means first run or no saved outcome; 1 and 2 are written by
            // advanceToThirdScreen and loadMessagesFromApi.
            when (shPref.getInt("stage", 0)) {
                0 -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        val editor = shPref.edit()
                        // Both listeners run on the main thread, so loadMessagesFromApi starts on
                        // the main thread whichever way the id lookup ends.
                        firebaseAnalytics.appInstanceId.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { appInstanceId ->
                            editor.putString("text_fb_1", appInstanceId)
                            editor.apply()
                            loadMessagesFromApi(this@MainActivity, savedInstanceState)
                        }
                        firebaseAnalytics.appInstanceId.addOnFailureListener(TaskExecutors.MAIN_THREAD) {
                            // A failed lookup stores "0", which is also the default setupWebView
                            // reads, so the query always carries some value.
                            editor.putString("text_fb_1", "0")
                            editor.apply()
                            loadMessagesFromApi(this@MainActivity, savedInstanceState)
                        }
                    }
                }
                // Calling advanceToThirdScreen saves stage 1 again and finishes this activity.
                1 -> { advanceToThirdScreen() }
                2 -> { setupWebView(savedInstanceState) }
            }
        } else {
            startActivity(Intent(applicationContext, ActivityThirdScreen::class.java))
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public fun setupWebView(savedInstanceState: Bundle?) {
        val shPref = getSharedPreferences(getString(R.string.text_base), NO_FLAGS)

        // Ask for the notification permission on Android 13 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PERMISSION_GRANTED
        ) {
            requestLauncher.launch(POST_NOTIFICATIONS)
        }

        // The AppsFlyer id is read once and cached under appsID, so later launches reuse the
        // stored value.
        var idStorage = shPref.getString("appsID", "")
        if (idStorage == "") {
            idStorage = AppsFlyerLib.getInstance().getAppsFlyerUID(applicationContext);
            with (shPref.edit()) {
                putString("appsID", idStorage);
                apply();
            }
        }

        // Configure the main web view
        webView.visibility = GONE
        // Pages in the main view are handled by MainWebViewClient.
        webView.webViewClient = MainWebViewClient()
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        webView.setInitialScale(1)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.settings.allowFileAccess = true
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.setSupportMultipleWindows(true)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // A chooser that is still pending gets null first, so the earlier request
                // completes as cancelled before the new one replaces it.
                val callback = this@MainActivity.filePathCallback
                callback?.onReceiveValue(null)
                this@MainActivity.filePathCallback = null
                this@MainActivity.filePathCallback = filePathCallback
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, fileChooserRequestCode)
                    return true
                } catch (e: ActivityNotFoundException) {
                    this@MainActivity.filePathCallback = null
                    Toast.makeText(applicationContext,"Cannot Open File Chooser",Toast.LENGTH_LONG).show()
                    return false
                }
            }

            // Every window that a page opens becomes a new WebView added as a child of the
            // requesting view.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val popupWindow = WebView(applicationContext)
                popupWindow.settings.javaScriptEnabled = true
                popupWindow.settings.setSupportZoom(true)
                popupWindow.settings.builtInZoomControls = true
                popupWindow.settings.pluginState = WebSettings.PluginState.ON
                popupWindow.settings.setSupportMultipleWindows(true)
                view!!.addView(popupWindow)
                (resultMsg!!.obj as WebView.WebViewTransport).webView = popupWindow
                resultMsg.sendToTarget()
                popupWindow.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val pm = packageManager
                        // getPackageInfo is asked about the URL string itself, so isInstalled is
                        // true only when the URL matches the name of an installed package.
                        val isInstalled = try {
                            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES)
                            true
                        } catch (e: PackageManager.NameNotFoundException) {
                            false
                        }

                        val intent = if (isInstalled) {
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        } else {
                            // Telegram links are opened through t.me
                            if (url.contains("tg:resolve?domain")) {
                                // The text after "domain=" becomes the path; for
                                // "tg:resolve?domain=abc" that is "abc".
                                val splited = url.split("domain=")
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/${splited[1]}"))
                            } else {
                                Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            }
                        }
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app opens this link: the popup stays as it is
                        }
                        // Returning true in every case means the popup never loads the URL itself;
                        // each link is handed to startActivity.
                        return true
                    }
                }

                // Returning true tells the WebView that a window was created for the request.
                return true
            }
        }


        // Loading url to webview
        if (savedInstanceState == null) {
            val url = shPref.getString("loadurl", "")!!
            val app_instance_id = shPref.getString("text_fb_1", "0")
            trackingQuery += "?tr="
            trackingQuery += idStorage
            // With loadurl B, appsID U and instance id A this gives "B?tr=U&app_instance_id=A".
            val id = "$url$trackingQuery&app_instance_id=$app_instance_id"
            Log.d(
                "WEBTAG",
                "id = $id"
            )
            webView.loadUrl(id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results for other request codes are ignored here.
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) return
            // parseResult turns the chooser's result code and intent into the picked Uri array, or
            // null when nothing was picked.
            filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            filePathCallback = null
        }
    }

    /**
     * Saving stage 1 makes every later launch with a network go straight to the third screen.
     */
    public fun advanceToThirdScreen() {
        val shPref = getSharedPreferences(getString(R.string.text_base), NO_FLAGS)
        val editor = shPref.edit()
        editor.putInt("stage", 1)
        editor.apply()
        startActivity(Intent(applicationContext, ActivityThirdScreen::class.java))
        finish()
    }

    companion object {
        /**
         * Private mode, so the stored stage, ids and URL are readable only by this app.
         */
        const val NO_FLAGS = Context.MODE_PRIVATE
        /**
         * Runs on the main thread from the instance-id listeners, then does the network call on
         * the IO dispatcher.
         */
        fun loadMessagesFromApi(mainActivity: MainActivity, savedInstanceState: Bundle?) {
            mainActivity.let { AppsFlyerLib.getInstance().setOutOfStore("Installed app from store!") }
            val retrofit =
                Retrofit.Builder().baseUrl(mainActivity.getString(R.string.stack_link))
                    .addConverterFactory(GsonConverterFactory.create(Gson())).build()
                    .create(MessageApi::class.java)
            CoroutineScope(Dispatchers.IO).launch {
                // Any exception thrown by getMessages lands in the catch block below.
                val loadUrl = try {
                    retrofit.getMessages()
                } catch (e: Exception) {
                    // An unreachable server or an error answer opens the third screen as no network
                    // does, with no stage saved, so the next start asks again
                    withContext(Dispatchers.Main) {
                        mainActivity.startActivity(Intent(mainActivity.applicationContext, ActivityThirdScreen::class.java))
                        mainActivity.finish()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // A null or empty answer is saved as stage 1; any other answer is saved as
                    // stage 2 together with the URL, and then loaded.
                    if (loadUrl.isNullOrEmpty()) {
                        mainActivity.advanceToThirdScreen()
                    } else {
                        val shPref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.text_base), NO_FLAGS)
                        val editor = shPref.edit()
                        editor.putInt("stage", 2)
                        editor.putString("loadurl", loadUrl)
                        editor.apply()
                        // The preferences editor uses apply, which changes the in-memory values at
                        // once, so setupWebView reads the new loadurl.
                        mainActivity.setupWebView(savedInstanceState)
                    }
                }
            }
        }
    }
}
