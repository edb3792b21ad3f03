/*
 * Shows the tax calculator as a web page in a WebView, titled 税费计算. initData turns on JavaScript,
 * file access, database, DOM storage and geolocation, keeps every navigation inside the WebView,
 * cancels loads with certificate errors and opens taxCalculator.html under the base URL
 * ApiEndpoints returns for argument 3. A JsBridge object exposed as "xfzinjs" lets the page close
 * the screen, with finish() posted through handler.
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
import com.dordenex.xdzjinfu.config.ApiEndpoints;

/**
 * 税费计算
 */

public class TaxCalculationActivity extends BaseActivity {

    private WebView webView;
    /**
     * Built when the activity is constructed, so its Runnables run on the main thread, where the
     * bridge's finish() call is moved.
     */
    private Handler handler = new Handler();

    public TaxCalculationActivity() {
        super(R.layout.activity_tax_calculation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        titleText.setText("税费计算");
        webView = (WebView) findViewById(R.id.wv_web);
        // Placed before loadUrl so the page sees the bridge when it loads.
        webView.addJavascriptInterface(new JsBridge(), "xfzinjs");
        WebSettings settings = webView.getSettings();

        // 支持加载JavaScript
        settings.setJavaScriptEnabled(true);
        // 支持本地文件访问
        settings.setAllowFileAccess(true);
        // 不支持界面的缩放按钮
        settings.setBuiltInZoomControls(false);
        // 数据库存储API开启
        settings.setDatabaseEnabled(true);
        // DOM Storage API开启
        settings.setDomStorageEnabled(true);
        // Geolocation API开启
        settings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);      // 关闭webview中缓存
        }

        // Each URL the page navigates to is loaded in place and true is returned, so no other app
        // handles the links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载需要显示的网页
                view.loadUrl(url);
                //返回true
                return true;
            }

            //页面加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            //页面开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书有误时取消加载
            }
        });

        String html = ApiEndpoints.getApiBaseUrl(3) + "/xiaodizhu/tools/taxCalculator.html ";  // 加载页面
        webView.loadUrl(html);
    }

    // 由页面调用，关闭当前页面
    final class JsBridge {
        @JavascriptInterface
        public void finishJavaScript() {
            // JavascriptInterface methods run on a WebView thread, so closing the activity is
            // handed over to the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResultReceived(String key, String value) {

    }
}
