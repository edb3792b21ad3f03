/*
 * Hosts the mortgage calculator as a web page inside a WebView, titled 房贷计算器. initData configures
 * the WebView, keeps every navigation inside it, cancels pages with certificate errors and loads
 * calculator.html under the base URL ApiEndpoints returns for argument 3. The page talks back
 * through JsBridge, exposed as "xfzinjs": it can bind the title bar to a scroll-to-top script call
 * or close the screen. Bridge calls are posted to handler so the view work and finish() run on the
 * main thread.
 */
package com.dordenex.xdzjinfu.ui.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;

/**
 * 房贷计算器
 */
public class MortgageCalculatorActivity extends BaseActivity {

    private WebView webView;
    /**
     * Bound to the main looper because it is created along with the activity; JsBridge methods run
     * on a WebView background thread and use it to reach the UI thread.
     */
    private Handler handler = new Handler();

    public MortgageCalculatorActivity() {
        super(R.layout.activity_mortgage_calculator);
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
        titleText.setText("房贷计算器");
        webView = (WebView) findViewById(R.id.wv_web);
        // Added before the first loadUrl so the bridge object is present when the page loads.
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

        // Returning true after loading the URL here keeps every link in this WebView instead of
        // handing it to another app.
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

        String html = ApiEndpoints.getApiBaseUrl(3) + "/xiaodizhu/tools/calculator.html";  // 加载页面
        webView.loadUrl(html);
    }

    final class JsBridge {
        // 点击标题栏时让页面滚动到顶部
        @JavascriptInterface
        public void toTop() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // toTop does not scroll by itself: it replaces the title bar's click listener,
                    // and from then on each tap runs the page's clickToTop() function.
                    publicTitleBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:clickToTop()");
                        }
                    });
                }
            });
        }

        // 由页面调用，关闭当前页面
        @JavascriptInterface
        public void finishJavaScript() {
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
