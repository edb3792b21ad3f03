/*
 * Edits the user name. The field is prefilled from the stored userid and capped at 20 characters,
 * and a watcher selects the submit button only at four or more characters. Submitting sends tid
 * and the name to the update endpoint. The response is parsed into a UserVo and saved, and the new
 * name goes back to the caller as the "username" extra with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

/**
 * 修改用户名
 */

public class ModifiyUserNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitView;

    private ContainsEmojiEditText nameEdit;

    public ModifiyUserNameActivity() {
        super(R.layout.activity_modifiy_user_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleText.setText("用户名");
        nameEdit = (ContainsEmojiEditText) findViewById(R.id.user_name);
        nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        nameEdit.addTextChangedListener(nameWatcher);
        submitView = (TextView) findViewById(R.id.submitButton);
        submitView.setOnClickListener(this);
        // The watcher is attached before setText, so it fires here, and the setSelected(true)
        // below then overrides it; a stored name under four characters still leaves submit
        // enabled.
        if(!TextUtils.isEmpty(getUserData().getUserid())){
            nameEdit.setText(getUserData().getUserid());
            // Puts the cursor after the last character of the prefilled name.
            nameEdit.setSelection(getUserData().getUserid().length());
            submitView.setSelected(true);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String response, String interfaceName) {
        switch (interfaceName) {
            case "zs/v1/user/updateUserInfo":
                Gson gson = new Gson();
                UserVo vo = gson.fromJson(response, UserVo.class);
                saveUser(vo);
                showToast("保存成功");
                Intent intent = new Intent();
                intent.putExtra("username", nameEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitButton:
                // Taps are ignored unless submit is selected, which the watcher sets only for
                // names of four or more characters.
                if(!submitView.isSelected()){
                    return;
                }
                updateUserName();
                break;
        }
    }

    private void updateUserName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid",getUserData().getTid());
        // The name is sent untrimmed, exactly as it was typed.
        params.put("userid",nameEdit.getText().toString());
        ApiRequest.sendRequestWithToken(this, "zs/v1/user/updateUserInfo", params,true);
    }
    /**
     * 监听用户名是否大于等于4位
     */
    TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: "abc" (length 3) deselects and "abcd" (length 4) selects; the length filter
            // caps the top at 20.
            if(TextUtils.isEmpty(nameEdit.getText().toString())){
                submitView.setSelected(false);
            }else if(nameEdit.getText().length()<4){
                submitView.setSelected(false);
            }else{
                submitView.setSelected(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
