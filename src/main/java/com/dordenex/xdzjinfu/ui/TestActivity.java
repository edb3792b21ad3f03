/*
 * Shows the act_test layout and attaches a click listener to the tv_1 text view, but every
 * callback here is empty, the click handler included, so tapping it does nothing.
 */
package com.dordenex.xdzjinfu.ui;

import android.view.View;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

import java.io.File;
import java.util.ArrayList;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<File> files = new ArrayList<>();

    public TestActivity() {
        super(R.layout.act_test, false);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

        // If act_test lacks tv_1, the lookup returns null and the next line throws
        // NullPointerException.
        TextView textView = (TextView) findViewById(R.id.tv_1);

        textView.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String url) {
    }


    @Override
    public void onClick(View view) {

    }

}
