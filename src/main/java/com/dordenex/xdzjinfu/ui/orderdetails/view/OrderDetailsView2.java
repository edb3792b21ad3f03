/*
 * Builds the order page's property and loan section from projectInfo: it fills each label row with
 * a value and its unit, and reports the height of the top block to the host as section 1. Unless
 * orderState is 6 or 7, the loan and house header rows show their right-side marker and take
 * clicks. onClick copies the current values into a parameter map and starts LoanDataActivity or
 * HouseDataActivity for a result. With a null projectInfo nothing is inflated and no height is
 * reported.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.orderdetails.HouseDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.widget.Public_LLData1;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.HashMap;

/**
 * 房产资料的页面
 */
public class OrderDetailsView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Source of every displayed value and of the parameters sent to both editors; null leaves the
     * section empty.
     */
    private OrderDetailsObj.ProjectInfoBean projectInfo;
    /**房产信息界面*/
    private View projectView;
    /**贷款信息*/
    private Publicn_LL loanDataRow;
    /**贷款总额*/
    private Public_LLData1 allMoneyItem;
    /**贷款金额*/
    private Public_LLData1 loanMoneyItem;
    /**首付*/
    private Public_LLData1 downPaymentItem;
    /**贷款年限*/
    private Public_LLData1 loanYearItem;
    /**贷款应结*/
    private Public_LLData1 loanVoidItem;
    /**贷款类型*/
    private Public_LLData1 loanTypeItem;
    /**基准利率*/
    private Public_LLData1 loanRateItem;
    /**贷款银行*/
    private Public_LLData1 loanBankItem;
    /**房产信息*/
    private Publicn_LL houseRow;
    /**楼盘名称*/
    private Public_LLData1 projectNameItem;
    /**房产面积*/
    private Public_LLData1 houseAreaItem;
    /**套内面积*/
    private Public_LLData1 houseInsideItem;
    /**房子用途*/
    private Public_LLData1 houseFunctionItem;
    /**门牌号*/
    private Public_LLData1 houseNumItem;
    /**获得布局高度的接口*/
    private PositionListener heightCallback;
    /**
     * Host page that supplies userId, orderId, product and openActivityForResult, and is cast to
     * PositionListener.
     */
    private OrderDetailsActivity activity;
    private String orderState;


    /**
     * Fields are stored before initView, which reads all three.
     */
    public OrderDetailsView2(OrderDetailsActivity activity, OrderDetailsObj.ProjectInfoBean projectInfo,String orderState) {
        super(activity);
        this.activity=activity;
        this.projectInfo=projectInfo;
        this.orderState=orderState;
        initView();
    }

    public OrderDetailsView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && projectInfo != null) {
            initView();
        }
    }

    private void initView(){

        if(projectInfo!=null){
            // Throwaway parent, never attached, that lets inflate apply the layout root's size
            // attributes with attachToRoot false.
            ViewGroup parent=new ViewGroup(activity) {
                @Override
                protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
                }
            };
            projectView=LayoutInflater.from(activity).inflate(R.layout.ll_projectdata,  parent,false);
            heightCallback= (PositionListener) activity;
            // Only ll_top is measured, with UNSPECIFIED specs and before any row is filled.
            // Section 1's reported height is therefore that block's natural height, not the whole
            // layout's.
            LinearLayout ll_top = (LinearLayout)  projectView.findViewById(R.id.ll_top);
            ll_top.measure(0,0);
            heightCallback.onPositionChanged(1,ll_top.getMeasuredHeight());

            loanDataRow= (Publicn_LL)  projectView.findViewById(R.id.ll_loandata);
            // In states 6 and 7 no listener is set, so onClick never receives this row.
            if(orderState.equals("6")||orderState.equals("7")){
                loanDataRow.setRightVisible(false);
            }else{
                loanDataRow.setRightVisible(true);
                loanDataRow.setOnClickListener(this);
            }

            allMoneyItem= (Public_LLData1)  projectView.findViewById(R.id.ll_allmoney);
            // A null amount shows the bare unit; otherwise the value is joined with it, so 300000
            // becomes "300000元". The same rule is applied below to the other amounts, the years
            // and both areas.
            if(projectInfo.getContractAmount()==null){
                allMoneyItem.setMoney("元");
            }else{
                allMoneyItem.setMoney(projectInfo.getContractAmount()+"元");
            }

            loanMoneyItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loanmoney);
            if(projectInfo.getLoanAmount()==null){
                loanMoneyItem.setMoney("元");
            }else{
                loanMoneyItem.setMoney(projectInfo.getLoanAmount()+"元");
            }

            downPaymentItem= (Public_LLData1)  projectView.findViewById(R.id.ll_shoufu);
            if(projectInfo.getDownpayAmount()==null){
                downPaymentItem.setMoney("元");
            }else{
                downPaymentItem.setMoney(projectInfo.getDownpayAmount()+"元");
            }


            loanYearItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loanyear);
            // Loan term uses 年; for example, 20 shows as "20年".
            if(projectInfo.getLoanLimit()==null){
                loanYearItem.setMoney("年");
            }else{
                loanYearItem.setMoney(projectInfo.getLoanLimit()+ "年");
            }

            loanVoidItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loanvoid);
            // Text values are passed to setMoney as they are, with no unit or null substitute.
            loanVoidItem.setMoney(projectInfo.getLoanType());

            loanTypeItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loantype);
            loanTypeItem.setMoney(projectInfo.getLoanCategory());

            loanBankItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loanbank);
            loanBankItem.setMoney(projectInfo.getLoanBank());

            houseRow= (Publicn_LL)  projectView.findViewById(R.id.ll_house);
            // Applies the state rule to the house row too. The loan row gets the same visibility
            // it already has from above, and only the house row gains a listener here.
            if(orderState.equals("6")||orderState.equals("7")){
                loanDataRow.setRightVisible(false);
                houseRow.setRightVisible(false);
            }else{
                loanDataRow.setRightVisible(true);
                houseRow.setRightVisible(true);
                houseRow.setOnClickListener(this);
            }


            projectNameItem= (Public_LLData1)  projectView.findViewById(R.id.ll_projectname);
            projectNameItem.setMoney(projectInfo.getProjName());

            houseAreaItem= (Public_LLData1)  projectView.findViewById(R.id.ll_housearea);
            if(projectInfo.getCoveredArea()==null){
                houseAreaItem.setMoney("㎡");
            }else{
                // Areas use the ㎡ unit; for example, 89.5 shows as "89.5㎡".
                houseAreaItem.setMoney(projectInfo.getCoveredArea() + "㎡");
            }

            houseInsideItem = (Public_LLData1) projectView.findViewById(R.id.ll_housein);
            if(projectInfo.getInsideArea()==null){
                houseInsideItem.setMoney("㎡");
            }else{
                houseInsideItem.setMoney(projectInfo.getInsideArea()+"㎡");
            }

            houseFunctionItem= (Public_LLData1)  projectView.findViewById(R.id.ll_housefunction);
            houseFunctionItem.setMoney(projectInfo.getHousingFunction());

            houseNumItem= (Public_LLData1)  projectView.findViewById(R.id.ll_housenum);
            houseNumItem.setMoney(projectInfo.getHouseNum());

            if(!orderState.equals("6")){
                orderState.equals("7");
            }
            // The rate is shown as given, and the loan editor receives the same value under
            // loanRate.
            loanRateItem= (Public_LLData1)  projectView.findViewById(R.id.ll_loanrate);
            loanRateItem.setMoney(projectInfo.getLoanRate());

            addView(projectView);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh map is made per tap; only the case for the tapped row fills it.
        HashMap<String, Object> params = new HashMap<>();
        switch (v.getId()){
            case R.id.ll_loandata:
                params.put("userId", activity.userId);
                params.put("orderId", activity.orderId);
                // Numbers are turned into text by joining them with "", so a null value becomes
                // the text "null".
                params.put("contract_amount", "" + projectInfo.getContractAmount());
                params.put("loan_amount", "" + projectInfo.getLoanAmount());
                params.put("shoufu", "" + projectInfo.getDownpayAmount());
                params.put("year", "" + projectInfo.getLoanLimit());
                params.put("loan_voidres", projectInfo.getLoanType());
                params.put("kind", projectInfo.getLoanCategory());
                params.put("bank", projectInfo.getLoanBank());
                // The bank id is passed to the editor, although no row on this page shows it.
                params.put("bankid", projectInfo.getLoanBankId());
                params.put("product", activity.product);
                params.put("loanRate", projectInfo.getLoanRate());
                params.put("projId", projectInfo.getProjId());
                // Uses the same REQUEST_CODE as the other sections, so the result comes back to
                // the host page.
                activity.openActivityForResult(LoanDataActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
                break;
            case R.id.ll_house:
                params.put("userId", activity.userId);
                params.put("orderId", activity.orderId);
                // The house editor gets the five house fields under keys named after their row
                // ids, plus the user, order and project ids.
                params.put("ll_projectname", projectInfo.getProjName());
                params.put("ll_housearea", "" + projectInfo.getCoveredArea());
                params.put("ll_housein", "" + projectInfo.getInsideArea());
                params.put("ll_housefunction", projectInfo.getHousingFunction());
                params.put("ll_housenum", projectInfo.getHouseNum());
                params.put("product", activity.product);
                params.put("projId", projectInfo.getProjId());
                activity.openActivityForResult(HouseDataActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
                break;
        }

    }
}
