/*
 * Lets the user pick how a new customer arrived, through an agency or offline, and opens the
 * matching next screen with a parameter map. Either path forwards the prdType that initViews reads
 * from the incoming "data" map. Both screens start with the same request code, and a RESULT_OK
 * from either makes this screen return RESULT_OK and close, unwinding back to its caller.
 */
package com.dordenex.xdzjinfu.ui.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;

import java.util.HashMap;

/**
 * Description：客户来源
 */

public class CustomerSourceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 跳转到下一页的requestCode
     */
    private static final int requestCode = 101;

    /**
     * 中介
     */
    private LinearLayout agencyLayout;

    /**
     * 线下客户
     */
    private LinearLayout offlineUsersLayout;

    private String prdType;

    public CustomerSourceActivity() {
        super(R.layout.activity_customer_source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {


        Intent intent = getIntent();
        // Unchecked cast: the extra must be a HashMap or this throws ClassCastException; a missing
        // extra gives null, and prdType then stays null.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) intent.getSerializableExtra("data");
        if (hashMap != null) {
            prdType = (String) hashMap.get("prdType");
        }
    }

    @Override
    protected void initData() {
        titleText.setText("客户来源");

        agencyLayout = (LinearLayout) findViewById(R.id.ll_intermediary_agency);
        agencyLayout.setOnClickListener(this);

        offlineUsersLayout = (LinearLayout) findViewById(R.id.ll_offline_users);
        offlineUsersLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String methodType) {
    }

    @Override
    public void onClick(View view) {

        HashMap hashMap = new HashMap<>();
        switch (view.getId()) {
            case R.id.ll_intermediary_agency:

                // 中介
                hashMap.put("prdType", prdType);
                // "0" makes IntermediaryInformationActivity go on to CreateCusInfoActivity instead
                // of calling the updateAgency endpoint, and the null orderId is passed along
                // unchanged.
                hashMap.put("actionType", "0");
                hashMap.put("orderId", null);

                openActivityForResult(IntermediaryInformationActivity.class, hashMap, requestCode);
                break;
            case R.id.ll_offline_users:
                // 线下客户

                hashMap.put("prdType", prdType);
                // These keys match the ones IntermediaryInformationActivity sends to
                // CreateCusInfoActivity, but with empty agency fields and dataSrc "2" where that
                // screen sends the chosen agency and "1".
                hashMap.put("role", "1");
                hashMap.put("orderId", "");
                hashMap.put("agencyId", "");
                hashMap.put("agencyContact", "");
                hashMap.put("agencyContactPhone", "");
                hashMap.put("dataSrc", "2");

                openActivityForResult(CreateCusInfoActivity.class, hashMap, requestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The parameter shadows the static field, hence the class-qualified name; because both
            // launches share 101, success from either child lands here.
            if (requestCode == CustomerSourceActivity.requestCode){
                setResult(RESULT_OK);
                finish();
            }

        }
    }
}
