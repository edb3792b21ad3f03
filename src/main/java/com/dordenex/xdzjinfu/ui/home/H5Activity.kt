/*
 * Shows a web page in an X5WebView under a title bar that has a close button. initViews reads the
 * title and url from the "data" HashMap extra, and initData uses those fields, so it depends on
 * initViews having run first. initData then shows the title, registers InJavaScript under the name
 * "zsinjs" and loads the url. Page scripts reach the activity only through InJavaScript, which
 * posts its work to the handler. onDestroy detaches and destroys the web view before the base
 * class teardown.
 */
package com.dordenex.xdzjinfu.ui.home

import android.os.Build
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.widget.X5WebView
import kotlinx.android.synthetic.main.activity_h5.*
import java.util.HashMap

class H5Activity : BaseActivity(R.layout.activity_h5, true), View.OnClickListener {

    private var webView: X5WebView? = null

    private var title: String? = null

    private var url: String? = null

    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on that
     * thread's Looper.
     */
    private val handler = Handler()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back2 -> finish()
        }
    }

    override fun initViews() {
        // With no "data" extra the cast yields null, and title and url stay null.
        val mData = intent.getSerializableExtra("data") as HashMap<String, Any>?
        if (mData != null) {
            title = mData["title"] as String?
            url = mData["url"] as String?
        }
    }

    override fun initData() {
        tv_title.text = title
        webView = findViewById(R.id.wv_web)
        // "zsinjs" is the name page scripts use to call the @JavascriptInterface methods of
        // InJavaScript.
        webView!!.addJavascriptInterface(InJavaScript() , "zsinjs")
        webView!!.loadUrl(url)
        tv_title.setTextColor(ContextCompat.getColor(MyApplication.getInstance() , R.color.tv_1))
        title_view.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        title_layout.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        iv_back.visibility = View.GONE
        iv_back2.visibility = View.VISIBLE
        iv_back2.setOnClickListener(this)
        iv_back2.setImageResource(R.mipmap.create_close)

        immersionBar
            .reset()
            .keyboardEnable(true)
            .statusBarDarkFont(true , 0.2f)
            .navigationBarColor(R.color.navigation)
            .init()
    }

    // Turns on hardware acceleration on API 11 and above; any failure is ignored
    private fun initHardwareAccelerate() {
        try {
            val currentapiVersion = Build.VERSION.SDK
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the
            // comparison; a parse failure falls into the catch.
            if (Integer.parseInt(currentapiVersion) >= Build.VERSION_CODES.HONEYCOMB) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        if (webView != null) {
            webView!!.visibility = View.GONE
            // Clearing the decor view takes the web view out of the window's hierarchy before
            // destroy() runs.
            val rootLayout = window.decorView as ViewGroup
            rootLayout.removeAllViews()
            webView!!.destroy()
        }
        super.onDestroy()
    }

    override fun initListeners() {

    }

    override fun onResultReceived(res: String, incode: String) {

    }

    /**
     * Inner so that its methods can reach the activity's handler and call finish on the activity.
     */
    inner class InJavaScript {

        @JavascriptInterface
        fun initJavaScript(){
            // posts a no-op task
            handler.post { }
        }

        @JavascriptInterface
        fun finishJavaScript(){
            // Bridge methods run on a thread other than the UI thread, so finish is posted to the
            // main-thread handler.
            handler.post(object : Runnable {
                override fun run() {
                    this@H5Activity.finish()
                }
            })
        }

    }

}
