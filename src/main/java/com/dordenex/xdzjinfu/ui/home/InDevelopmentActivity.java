/*
 * Shows a placeholder screen whose title comes from the launching intent: initViews keeps the
 * "title" entry of the serializable HashMap extra "data", and initData writes it into the
 * inherited title view.
 */
package com.dordenex.xdzjinfu.ui.home;

import android.os.Bundle;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

import java.util.HashMap;

public class InDevelopmentActivity extends BaseActivity {

    private String title;

    public InDevelopmentActivity() {
        super(R.layout.activity_in_development);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // With no "data" extra, title stays null and the title view is given null text.
        HashMap data = (HashMap) this.getIntent().getSerializableExtra("data");
        if (data != null) {
            title = (String) data.get("title");
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        titleText.setText(title);
    }

    @Override
    public void onResultReceived(String code, String msg) {

    }
}
