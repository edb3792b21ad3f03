/*
 * Shows an order's documents in a list for collection and submits the ones the user checked. Each
 * onResume requests the witness order details, and onResultReceived builds a DocCollectAdapter
 * from the returned document list together with the customer and order state passed in. The submit
 * button joins the adapter's checked ids into one comma-separated string and posts it. When that
 * post answers, the screen finishes with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.DocCollectAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;

import java.util.HashMap;
import java.util.List;

public class DataCollectActivity extends BaseActivity implements View.OnClickListener {
    private ListView dataListView;
    /**
     * userId, orderId and orderState come from the "data" extra in initViews.
     */
    public String userId,orderId,orderState,extraValue;
    private OrderDetailsObj.CustInfoBean custInfo;
    private List<OrderDetailsObj.DocInfoBean> docInfos;
    private DocCollectAdapter adapter;
    private List<String> selectedDocs;
    private TextView submitButton;
    private String[] selectedNames;
    private TextView titleView;
    private StringBuilder selectedDocIds;

    public DataCollectActivity() {
        super(R.layout.act_datacollect, true);
    }

    @Override
    protected void initViews() {
        HashMap<String, Object> extras = (HashMap) getIntent().getSerializableExtra("data");
        userId = (String) extras.get("userId");
        orderId = (String) extras.get("orderId");
        orderState = (String) extras.get("orderState");
        custInfo = (OrderDetailsObj.CustInfoBean) extras.get("custInfoBean");
    }

    @Override
    protected void initData() {
        dataListView = findViewById(R.id.data_listview);
        dataListView.setDividerHeight(0);//设置间距为0，去除分割线
        titleView = findViewById(R.id.tv_title);
        titleView.setText("资料收集");
        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(this);
    }

    private void showDocs() {
        // A new adapter replaces the previous one on every details response.
        adapter = new DocCollectAdapter(this,docInfos,custInfo, orderState);
        dataListView.setAdapter(adapter);
    }

    public void requestOrderDetails(){
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("userId",userId);
        // This request sends the order as "orderId", while the submit request sends it as
        // "orderNo".
        postParams.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this,
                "zs/v1/witnessOrder/queryWitnessOrderDetails", postParams, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display after initData, so the list always
        // reflects the server.
        requestOrderDetails();
    }

    @Override
    public void onResultReceived(String result, String url) {
        if(url.equals("zs/v1/witnessOrder/queryWitnessOrderDetails")){
            Gson gson = new Gson();
            OrderDetailsObj orderDetail = gson.fromJson(result, OrderDetailsObj.class);
            docInfos = orderDetail.getDocInfo();
            showDocs();
        }else if(url.equals("zs/v1/witnessOrder/updateBeCollect")){
            // Any answer to the submit call closes the screen with RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void submitCheckedDocs() {
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("userId",userId);
        postParams.put("orderNo", orderId);
        // Comma-joined ids, for example "12,15,20".
        postParams.put("orderDocsIds", selectedDocIds.toString());
        ApiRequest.sendRequestWithToken(this,
                "zs/v1/witnessOrder/updateBeCollect", postParams, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            // adapter stays null until the first details response arrives, so a tap before then
            // does nothing.
            if (adapter == null) {
                return;
            }
            selectedDocs = adapter.getCheckedDocIds();
            String[] docIdsArray = new String[selectedDocs.size()];
            selectedNames = new String[selectedDocs.size()];
            selectedDocIds = new StringBuilder();
            selectedDocIds.delete(0,selectedDocIds.length());
            // The last id gets no trailing comma: ["12","15","20"] becomes "12,15,20".
            for (int i = 0; i < selectedDocs.size(); i++) {
                if (i == selectedDocs.size() - 1) {
                    selectedDocIds.append(selectedDocs.get(i));
                } else {
                    selectedDocIds.append(selectedDocs.get(i) + ",");
                }
                docIdsArray[i] = selectedDocs.get(i);
            }
            Gson gson = new Gson();
            String docIdsJson = gson.toJson(docIdsArray);

            // With nothing checked the string is empty, nothing is sent, and the screen stays
            // open.
            if (selectedDocIds.length() > 0) {
                submitCheckedDocs();
            }
        }
    }

    @Override
    protected void initListeners() {

    }


}
