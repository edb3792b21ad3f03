/*
 * Shows a web page whose URL arrives in the "data" extra, inside a WebView that has JavaScript
 * enabled and file access turned off. initViews reads the URL. initData then configures the
 * WebView, keeps all link navigation inside it, copies each finished page's title into the title
 * bar and loads the URL. The page can call the "zsinjs" bridge. Each bridge call is posted to the
 * activity's handler, and finishJavaScript closes the screen.
 */
package com.dordenex.xdzjinfu.ui.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

import java.util.HashMap;

/**
 * Banner跳转界面
 */

public class BannerTurnActivity extends BaseActivity {

    //WebView
    private WebView webView;

    //url
    private String url;

    /**
     * The handler is created on the thread that constructs the activity, so posted runnables run
     * there. The WebView invokes bridge methods on a different thread.
     */
    private Handler handler = new Handler();

    public BannerTurnActivity() {
        super(R.layout.activity_banner_turn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data != null) {
            // If no extra was passed, url stays null and is handed to loadUrl as is.
            url = (String) data.get("url");
        }
    }

    @Override
    protected void initData() {
        backButton.setImageResource(R.mipmap.tool_guanbi_n_3x);
        webView = (WebView) findViewById(R.id.wv_web);
        // JavaScript in the page reaches BannerJsBridge as window.zsinjs. Only methods annotated
        // with @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new BannerJsBridge(), "zsinjs");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // LOAD_NO_CACHE makes every load fetch from the network. It is applied only from KITKAT
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar follows whatever title the most recently finished page reports.
                titleText.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load whose certificate check fails, so such pages never
                // display.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }

    final class BannerJsBridge {

        @JavascriptInterface
        public void initJavaScript() {
            // The posted runnable is empty, so this call has no effect beyond being queued.
            handler.post(new Runnable() {
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void finishJavaScript() {
            // finish() is posted so that it runs on the handler's thread and not on the bridge
            // thread.
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResultReceived(String result, String apiPath) {

    }

    @Override
    protected void initListeners() {

    }
}
