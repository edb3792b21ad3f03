/*
 * Shows one news item: its title, its source and publish time in text views, and its HTML body in
 * an X5 web view. Before loading, the body goes through Jsoup so each image fills the view's
 * width. A style block that sets the body font size is then spliced into the empty head. After
 * each page load, a JavaScript call passes the body's width to the page.
 */
package com.dordenex.xdzjinfu.ui.tools

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.HomeNewsObj
import com.dordenex.xdzjinfu.widget.X5WebView
import kotlinx.android.synthetic.main.act_newsdata.*
import org.jsoup.Jsoup

class NewsDataActivity : BaseActivity(R.layout.act_newsdata, true) {
    private lateinit var content: HomeNewsObj.ContentBean

    /**
     * The "data" extra must be a HashMap whose "content" entry is a ContentBean, or the casts
     * throw. initData reads content, so this has to run first.
     */
    override fun initViews() {
        @Suppress("UNCHECKED_CAST")
        val o = this.intent.getSerializableExtra("data")  as HashMap<String,String>
        content = o["content"] as HomeNewsObj.ContentBean

    }

    override fun initData() {

        // Swaps the usual back icon for a close icon and gives both title bars the same light
        // grey.
        iv_back.visibility = View.GONE
        iv_back2.visibility = View.VISIBLE
        iv_back2.setImageResource(R.mipmap.create_close)
        titleView.setBackgroundColor(Color.rgb(249, 249, 249))
        titleLayout.setBackgroundColor(Color.rgb(249, 249, 249))

        val tv_name= findViewById<TextView>(R.id.tv_name)
        tv_name.text= content.title
        val tv_date= findViewById<TextView>(R.id.tv_date)
        tv_date.text= content.source+"  "+content.pubTime

        findViewById<X5WebView>(R.id.webview).settings.useWideViewPort = true
        findViewById<X5WebView>(R.id.webview).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        findViewById<X5WebView>(R.id.webview).settings.defaultTextEncodingName = "UTF -8"
        findViewById<X5WebView>(R.id.webview).webViewClient = object : WebViewClient() {

            // Called by WebViewClient when the page has finished loading
            override fun onPageFinished(view: WebView?, url: String?) {
                // Each time a load finishes, this passes document.body.offsetWidth to
                // window.HTMLWidth.getContentWidth.
                findViewById<X5WebView>(R.id.webview).loadUrl("javascript:window.HTMLWidth.getContentWidth(document.body.offsetWidth);")
            }
        }
        findViewById<X5WebView>(R.id.webview).settings.loadWithOverviewMode = true

        // This local shadows the property, so from here on content is the raw HTML string.
        val content = content.content

        // If the body HTML already has anything in its head, the string no longer contains an
        // empty head element, and no font style is added.
        findViewById<X5WebView>(R.id.webview).loadDataWithBaseURL(null, getNewContent(content).replace("<head></head>", "<head><style type=\"text/css\">body {font-size:45px;}</style></head>"),
                "text/html; charset=utf-8", "utf-8", null)

    }

    override fun initListeners() {

    }

    /**
     * 对于html中图片  自适应WebView宽度
     */
    private fun getNewContent(htmltext: String): String {
        // Jsoup.parse wraps a fragment in a full html/head/body document, so the result has a head
        // element for initData's replace.
        val doc = Jsoup.parse(htmltext)
        val elements = doc.select("img")
        for (element in elements) {
            // Existing size attributes are overwritten; for example, width="800" becomes
            // width="100%" with height="auto".
            element.attr("width", "100%").attr("height", "auto")
        }
        return doc.toString()
    }

    override fun onResultReceived(res: String?, incode: String?) {

    }

}
