/*
 * Shows the user's bound phone number, or a not-bound state, and opens ModifiyBoundPhoneActivity
 * to change or bind it. The button text and the icon depend on whether the stored telephone is
 * empty. When that screen returns RESULT_OK with a "phone" extra, this screen passes the same
 * phone back to its own caller and closes.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

/**
 * 手机号
 */

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText,changePhoneView;
    private ImageView phoneIcon;

    /**
     * Request code for the ModifiyBoundPhoneActivity launch; onActivityResult compares against it
     * to recognise that result.
     */
    private static final int requestCode = 10002;

    public BoundPhoneActivity() {
        super(R.layout.activity_bound_phone);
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
        titleText.setText("手机号");
        changePhoneView = (TextView) findViewById(R.id.submitButton);
        changePhoneView.setSelected(true);
        changePhoneView.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        if(!TextUtils.isEmpty(getUserData().getTelphone())){
            // Groups the number as 3, 4 and the rest, e.g. 13812345678 becomes "138 1234 5678";
            // substring needs at least seven characters here.
            phoneText.setText("手机号码：" + getUserData().getTelphone().substring(0, 3) + " "
                    + getUserData().getTelphone().substring(3, 7) + " "
                    + getUserData().getTelphone().substring(7));
            changePhoneView.setText("更换手机号");
            phoneIcon.setImageResource(R.mipmap.list_binding_n_3x);
        }else {
            phoneText.setText("暂未绑定手机");
            changePhoneView.setText("立即绑定");
            phoneIcon.setImageResource(R.mipmap.list_unbound_n_3x);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String response, String interfaceName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitButton:
                openActivityForResult(ModifiyBoundPhoneActivity.class, null, requestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case BoundPhoneActivity.requestCode:
                // The child puts the phone as a String extra under "phone", and the same key is
                // reused when handing it to this screen's caller.
                if(data == null)return;
                String phone = (String)data.getSerializableExtra("phone");
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
