/*
 * Collects a follow-up note for one application and posts it to the addApplyFollow endpoint. The
 * application id arrives in the intent's "data" map. initData sets up a text field capped at 500
 * characters, and whether it is empty drives the submit button's selected styling. A click is
 * validated through checkContent, then submitFollow sends the user id, application id and text.
 * The reply in onResultReceived ends the screen with RESULT_OK, which the details screen uses to
 * reload its follow list.
 */
package com.dordenex.xdzjinfu.ui.onlineapplication;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;

import java.util.HashMap;

/**
 * 跟进
 */

public class AddTrackingFeedbackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView btnSubmit;

    private EditText etContent;

    private String applyId;

    public AddTrackingFeedbackActivity() {
        super(R.layout.activity_tracking_feedback);
    }

    @Override
    protected void initViews() {
        // The caller puts the id under "applyId" in this map; applyId stays null when the extra or
        // the key is missing.
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (params != null) {
            applyId = params.get("applyId");
        }
    }

    @Override
    protected void initData() {
        titleText.setText("跟进记录");
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.addTextChangedListener(contentWatcher);
        // Caps the note at 500 characters; the filter truncates longer input, so submitFollow
        // never sends more than that.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String result, String url) {
        switch (url) {
            // Only the submit endpoint is handled; RESULT_OK tells the calling screen to refresh
            // its follow list before this one closes.
            case "zs/apply/v1_5/addApplyFollow":
                showToast("提交成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Empty text blocks the request without any message; only the button loses its
                // selected look.
                if (checkContent()) {
                    submitFollow();
                }
                break;
        }
    }

    private void submitFollow() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("applyId", applyId);
        params.put("followContent", etContent.getText().toString());
        ApiRequest.sendRequestWithToken(AddTrackingFeedbackActivity.this, "zs/apply/v1_5/addApplyFollow", params, true);
    }

    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The selected state only styles the button. Clicks are still accepted and checked
            // again in checkContent.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                btnSubmit.setSelected(false);
            } else {
                btnSubmit.setSelected(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns true only for non-empty text, and re-syncs the button's selected state as a side
     * effect so it matches the watcher even before any edit. Whitespace-only text counts as
     * non-empty.
     */
    public boolean checkContent() {
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            btnSubmit.setSelected(false);
            return false;
        }
        btnSubmit.setSelected(true);
        return true;
    }
}
