/*
 * Shows the logged-in user's contact list web page in a WebView and lets the page place phone
 * calls or close the screen. initData turns on JavaScript, DOM storage and geolocation, turns off
 * file access, keeps all navigation inside the view and loads a URL built from getApiBaseUrl(3)
 * and the user's tid. The "xfzinjs" bridge forwards page calls to the activity's handler.
 * contactTelephone dials a non-empty number through PhoneUtils, and finishJavaScript closes the
 * activity.
 */
package com.dordenex.xdzjinfu.ui.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.util.PhoneUtils;

/**
 * 通讯录
 */

public class ContactActivity extends BaseActivity {

    private WebView webView;

    //handler
    private Handler handler = new Handler();

    public ContactActivity(){
        super(R.layout.activity_contact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化WebView并加载通讯录页面
     */
    @Override
    protected void initData() {
        titleText.setText("通讯录");

        webView = (WebView) findViewById(R.id.wv_web);
        // The page calls window.xfzinjs. The bridge is an inner class, so it reaches the
        // activity's handler and can call finish.
        webView.addJavascriptInterface(new ContactJsBridge(), "xfzinjs");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // Below KITKAT the cache mode is left at its default; from KITKAT up, every load goes to
        // the network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading in place keeps every followed link inside this
                // view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the contact page only shows when its
                // certificate checks pass.
                handler.cancel();
            }
        });
        // The user's tid is appended as is, as the userId query value after the base given by
        // getApiBaseUrl(3). Changing the page path or parameter name here must match what the
        // server page expects.
        String contactUrl = ApiEndpoints.getApiBaseUrl(3) + "/xiaodizhu/tools/contactList.html?userId=" + getUserData().getTid();
        webView.loadUrl(contactUrl);
    }

    @Override
    protected void initViews() {

    }

    /**
     * 加载数据网络请求回调
     *
     * @param result
     * @param apiPath
     */
    @Override
    public void onResultReceived(String result, String apiPath) {

    }

    @Override
    protected void initListeners() {

    }

    final class ContactJsBridge {

        @JavascriptInterface
        public void contactTelephone(final String phone) {
            // Bridge calls arrive on a WebView thread, so the dial is posted to the handler's
            // thread. An empty or null number is ignored.
            handler.post(new Runnable() {
                public void run() {
                    if (!TextUtils.isEmpty(phone)) {
                        PhoneUtils.callPhone(phone, ContactActivity.this);
                    }
                }
            });
        }

        @JavascriptInterface
        public void finishJavaScript() {
            handler.post(new Runnable() {
                public void run() {
                    // finish() runs on the handler's thread after the page asks to close.
                    finish();
                }
            });
        }
    }


}
