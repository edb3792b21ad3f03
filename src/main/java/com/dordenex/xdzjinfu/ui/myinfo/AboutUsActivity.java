/*
 * Shows the about screen: it sets the page title and fills one text view with a version label
 * built from getVersionName().
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.view.View;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

/**
 * 关于
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;

    public AboutUsActivity() {
        super(R.layout.act_aboutus);
    }

    @Override
    protected void initData() {
        titleText.setText("关于");
        versionText = (TextView) findViewById(R.id.tv_banben);
        // The label is the fixed prefix followed directly by the version name, with no separator
        // between them.
        versionText.setText("版本号" + getVersionName());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String response, String interfaceName) {

    }

    @Override
    public void onClick(View v) {

    }
}
