/*
 * Lets the user pick a project and a loan bank for an existing witness order and send the choice
 * to the server. initViews reads the order from the intent's "data" map and fires the
 * order-details and project-list requests, whose replies come back through onResultReceived keyed
 * by endpoint path. Tapping the project row opens a shared popup over the project list; tapping
 * the bank row first requests the banks of the chosen project and opens the popup when that reply
 * is non-empty. Chosen ids live in projectId and bankId while the row labels drive
 * checkSubmitEnabled, and the update reply sets RESULT_OK and closes the screen.
 */
package com.dordenex.xdzjinfu.ui.witness_service;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.BankWitnessAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.bankWitness.ListBanksObj;
import com.dordenex.xdzjinfu.obj.bankWitness.ListProjectsObj;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SubmitOneselfTobankActivity extends BaseActivity implements View.OnClickListener {

    private Public_LinearLayout projectView;
    private Public_LinearLayout bankView;
    private TextView submitView;
    /**
     * Filled in place by the list replies; the popup adapters are built over these same list
     * objects.
     */
    private ArrayList<ListProjectsObj> projects = new ArrayList<>();
    private ArrayList<ListBanksObj> banks = new ArrayList<>();
    private ChoicePopup choiceDialog;
    /**
     * Replaced each time a list opens, since one popup serves both the project and the bank list.
     */
    private BankWitnessAdapter choiceAdapter;
    private String projectId;
    /**
     * Sent as the bank in submitOrder; cleared whenever the project changes or the bank reply for
     * the project is empty.
     */
    private String bankId;
    private String orderId;
    private OrderDetailsObj orderDetails;
    /**
     * Set true only in the order-details reply, when at least one customer has isBankCredit equal
     * to 1, and never set back to false.
     */
    private boolean bankRequired = false;

    public SubmitOneselfTobankActivity() {
        super(R.layout.submit_onself_tobank_layout);
    }


    @Override
    protected void initViews() {
        // Without this extra, orderDetails and orderId stay null and initData skips the prefill.
        HashMap<String, Object> map= (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (map!=null){
            orderDetails = (OrderDetailsObj) map.get("orderDetailsObj");
            orderId= (String) map.get("orderId");
        }
        // Both requests go out at once; their replies are handled independently, in whatever order
        // they arrive.
        queryOrderDetails();
        queryProjects();
    }

    //查询订单详情
    public void  queryOrderDetails (){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderId",orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", params, true);
    }
    //按项目查询贷款银行
    private void queryBanksByProject() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("projId", projectId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/base/queryBankListByProject", params, false);
    }

    //获取项目列表
    private void queryProjects() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        ApiRequest.sendRequestWithToken(this, "zs/v1/base/listProjects", params, false);
    }


    @Override
    protected void initListeners() {

    }


    @Override
    protected void initData() {
        // Must run before any list can open, because onClick and the bank reply both use
        // choiceDialog.
        initChoiceDialog();
        backButton.setOnClickListener(this);
        titleText.setText("征信查询");
        projectView = (Public_LinearLayout) findViewById(R.id.tv_titlename);
        // The project is always marked required; the bank title gets its marker only from the
        // order-details reply.
        TextColorUtil.setRequiredTitle("项目名称 *", projectView.getText_title());
        bankView = (Public_LinearLayout) findViewById(R.id.public_tobankname);
        submitView = (TextView) findViewById(R.id.text_submit);

        projectView.showFillIn();
        bankView.showFillIn();
        projectView.setOnClickListener(this);
        bankView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // This placeholder text is also the "not chosen" marker compared in onClick and
        // checkSubmitEnabled, so the strings must stay identical.
        projectView.getRightTextView().setText("请选择");
        bankView.getRightTextView().setText("请选择");
        // Each id and label is copied only when non-empty; the labels decide the checks, while the
        // ids go into the submit request.
        if (orderDetails != null){
            if (!TextUtils.isEmpty(orderDetails.getProjectInfo().getProjId())){
                projectId=orderDetails.getProjectInfo().getProjId();
            }
            if (!TextUtils.isEmpty(orderDetails.getProjectInfo().getProjName())){
                projectView.getRightTextView().setText(orderDetails.getProjectInfo().getProjName());
                projectView.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));

            }
            if (!TextUtils.isEmpty(orderDetails.getProjectInfo().getLoanBankId())){
                bankId=orderDetails.getProjectInfo().getLoanBankId();
            }
            if (!TextUtils.isEmpty(orderDetails.getProjectInfo().getLoanBank())){
                bankView.getRightTextView().setText(orderDetails.getProjectInfo().getLoanBank());
                bankView.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));

            }
            // For an order with no project name this already shows the "请选择项目名称" toast when the
            // screen opens.
            checkSubmitEnabled();
        }


    }
    /**
     * 初始化弹窗
     */
    private void initChoiceDialog() {
        choiceDialog = new ChoicePopup();
        choiceDialog.init(this, R.layout.takephotodialog);
        // Every list opening replaces this cancel listener with one that just dismisses the popup.
        choiceDialog.getCancelText().setOnClickListener(this);
    }

    @Override
    public void onResultReceived(String resObject, String tokenUrl) {
        switch (tokenUrl) {
            case "zs/v1/base/listProjects":
                Type type = new TypeToken<ArrayList<ListProjectsObj>>() {
                }.getType();
                ArrayList<ListProjectsObj> lists = new Gson().fromJson(resObject, type);
                // Clearing and refilling keeps the same list object rather than swapping in the
                // parsed one.
                projects.clear();
                projects.addAll(lists);

                break;
            case "zs/v1/base/listBanks":
                Type type1 = new TypeToken<ArrayList<ListBanksObj>>() {
                }.getType();
                ArrayList<ListBanksObj> lists1 = new Gson().fromJson(resObject, type1);
                banks.clear();
                banks.addAll(lists1);

                break;
            case "zs/v1/witnessOrder/updateOrderProjAndBank":
                // The caller learns the update went through from RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            // The bank becomes required if any customer has isBankCredit equal to 1. The flag is
            // only ever set to true here. The checkSubmitEnabled call in initData runs before this reply
            // can arrive, so it sees the bank as optional; later checks apply the rule.
            case "zs/v1/witnessOrder/queryWitnessOrderDetails":
                OrderDetailsObj orderDetailsObj = new Gson().fromJson(resObject, OrderDetailsObj.class);
                // The loop does not stop at the first match; for isBankCredit values 0, 1, 0 the
                // flag becomes true at the second customer and stays true.
                for (int i = 0; i < orderDetailsObj.getCustInfo().size(); i++) {
                    if (1 == orderDetailsObj.getCustInfo().get(i).getIsBankCredit()) {
                        TextColorUtil.setRequiredTitle("贷款银行 *", bankView.getText_title());
                        bankRequired = true;
                    }
                }
                break;
            case "zs/v1/base/queryBankListByProject":
               Type typebanks = new TypeToken<ArrayList<ListBanksObj>>() {
                }.getType();
                ArrayList<ListBanksObj> bankslist = new Gson().fromJson(resObject, typebanks);
                banks.clear();
                banks.addAll(bankslist);
                // An empty list puts the bank row back to the placeholder, so checkSubmitEnabled treats
                // the bank as not chosen again.
                if (banks == null || banks.size() <= 0) {
                    bankView.getRightTextView().setText("请选择");
                    bankView.getRightTextView().setTextColor(ContextCompat.getColor(SubmitOneselfTobankActivity.this,R.color.text_hint));
                    bankId = null;
                }
                if (banks != null && banks.size() > 0) {
                    // The popup is shown first, then titled and given a fresh bank adapter.
                    choiceDialog.show();
                    choiceDialog.getTitleView().setText("银行列表");
                    showBankChoice(banks);
                    choiceDialog.getListView().setAdapter(choiceAdapter);
                    // Overrides whatever cancel listener the previous list opening set.
                    choiceDialog.getCancelText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            choiceDialog.getPopupWindow().dismiss();
                        }
                    });
                } else {
                    showToast("该项目下暂无贷款银行");
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_titlename:
                choiceDialog.show();
                choiceDialog.getTitleView().setText("项目名称");
                showProjectChoice(projects);
                choiceDialog.getListView().setAdapter(choiceAdapter);
                choiceDialog.getCancelText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choiceDialog.getPopupWindow().dismiss();
                    }
                });
                break;
            case R.id.public_tobankname:
                // The check reads the project label, not projectId; when a project is shown, the
                // bank list is fetched again on every tap, so it always matches the current
                // projectId.
                if ("请选择".equals(projectView.getRightTextView().getText().toString())) {
                    submitView.setSelected(false);
                    showToast("请先选择项目");

                } else {
                    queryBanksByProject();
                }
                break;
            case R.id.text_submit:
                // Selected state only changes the button's look; the real gate is this re-check,
                // which also toasts when the project is missing.
                if (checkSubmitEnabled()) {
                    submitOrder();
                }
                break;
        }


    }
    //提交项目和银行
    private void submitOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderId", orderId);
        params.put("projId", projectId);
        // When the bank is required, bankId is sent as it stands; when optional, an empty bankId
        // is sent as "" so the parameter is always present.
        if (bankRequired) {
            params.put("bankId", bankId);

        } else {
            if (!TextUtils.isEmpty(bankId)) {
                params.put("bankId", bankId);
            } else {
                params.put("bankId", "");
            }
        }

        ApiRequest.sendRequestWithToken(this,"zs/v1/witnessOrder/updateOrderProjAndBank", params, true);
    }


    /*
    * 选择项目名称
    * */
    private void showProjectChoice(final ArrayList<ListProjectsObj> projects) {
        // 选择数据
        choiceAdapter = new BankWitnessAdapter(this, projects, R.layout.set_choiceproduct_items,1);
        // Choosing a project updates the label, drops a bank that belonged to another project,
        // stores the new id and re-runs the submit check.
        choiceAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                projectView.getRightTextView().setText(projects.get(position).getProjName());
                projectView.getRightTextView().setTextColor(ContextCompat.getColor(SubmitOneselfTobankActivity.this,R.color.tv_1));
                // The bank is cleared only when the project actually changes: with projectId "A",
                // picking tid "B" resets the bank row, while picking "A" again keeps it.
                if (!TextUtils.equals(projectId, projects.get(position).getTid())) {
                    bankId = null;
                    bankView.getRightTextView().setText("请选择");
                    bankView.getRightTextView().setTextColor(ContextCompat.getColor(SubmitOneselfTobankActivity.this,R.color.text_hint));
                }
                // Taken from getTid here, while the prefill in initData reads getProjId.
                projectId = projects.get(position).getTid();
                choiceDialog.getPopupWindow().dismiss();
                checkSubmitEnabled();
            }
        });
    }
    /*
    * 选择银行
    * */
    private void showBankChoice(final ArrayList<ListBanksObj> banks) {
        // 选择数据
        choiceAdapter = new BankWitnessAdapter(this, banks, R.layout.set_choiceproduct_items,2);
        // Choosing a bank sets its label and bankId, closes the popup and re-runs the submit
        // check.
        choiceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bankView.getRightTextView().setText(banks.get(position).getBankName());
                bankView.getRightTextView().setTextColor(ContextCompat.getColor(SubmitOneselfTobankActivity.this,R.color.tv_1));
                bankId = banks.get(position).getBankId();
                choiceDialog.getPopupWindow().dismiss();
                checkSubmitEnabled();
            }
        });
    }


    // 校验项目和银行是否已选择，并更新提交按钮状态
    public boolean checkSubmitEnabled() {
        // Checks run in order: a missing project fails with a toast; the bank is checked only when
        // bankRequired is set.
        if ("请选择".equals(projectView.getRightTextView().getText().toString())) {
            submitView.setSelected(false);
            showToast("请选择项目名称");
            return false;
        }
        // A missing required bank fails without a toast, unlike the missing-project case.
        if (bankRequired && "请选择".equals(bankView.getRightTextView().getText().toString())) {
            submitView.setSelected(false);
            return false;
        }
        submitView.setSelected(true);
        return true;
    }
}
