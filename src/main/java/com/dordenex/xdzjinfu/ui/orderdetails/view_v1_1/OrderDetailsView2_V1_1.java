/*
 * Builds the loan-data section of an order page: fixed rows for contract amount, loan amount, down
 * payment, term, rate, loan type, category and bank, then a block of house rows generated from
 * paired title and value lists. Values come from the SpdOrderBean given to the constructor and are
 * shown with units, and the section's measured height is reported to the hosting
 * OrderDetailsActivity as section 1. Unless the order state is "已关闭" or the activity's
 * isCurrentHandler is 0, the loan and house headers show their right side and open
 * LoanDataActivity or CreditHouseActivity, with results returning under REQUEST_CODE.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贷款数据
 */
public class OrderDetailsView2_V1_1 extends LinearLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout, kept so refreshHeight can read its measured height later.
     */
    private View view;
    private Publicn_LL loandata;
    //房产信息相关
    private Publicn_LL ll_fangchan;

    //房产信息，动态数据
    private LinearLayout ll_housell;
    /**
     * Index-aligned: entry i of titleList labels entry i of valueList, and the row loop in
     * fillHouseInfo reads both by the same index.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();

    private OrderDetailsActivity activity;

    private Public_LinearLayoutcust contractAmountItem;
    private Public_LinearLayoutcust loanMoneyItem;
    private Public_LinearLayoutcust downPaymentItem;
    private Public_LinearLayoutcust ll_shoufu;
    private Public_LinearLayoutcust loanRateItem;
    private Public_LinearLayoutcust loanYearItem;
    private Public_LinearLayoutcust ll_dblx;
    private Public_LinearLayoutcust loanVoidItem;
    private Public_LinearLayoutcust loanTypeItem;
    private Public_LinearLayoutcust ll_jklx;
    private Public_LinearLayoutcust loanBankItem;
    private Public_LinearLayoutcust ll_htje;
    private Public_LinearLayoutcust ll_fkfs;
    private Public_LinearLayoutcust ll_ysbl;

    private PositionListener positionListener;
    private int measuredHeight;
    private OrderDetailsV1_1.SpdOrderBean xsdOrder;


    public OrderDetailsView2_V1_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && xsdOrder != null) {
            initView();
        }
    }

    /**
     * Needs activity and xsdOrder assigned first; the anonymous ViewGroup below only lets the
     * inflater read the root's layout attributes.
     */
    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.ll_loandata, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

            }
        }, false);
        this.view = view;
        loandata = view.findViewById(R.id.ll_loandata);

        //房产信息
        ll_housell = view.findViewById(R.id.ll_housell);
        // Each fixed row hides its arrow and shows the value from TextInputHelper.toStringOrEmpty
        // plus a unit in #4C4C4C; loan amount, term, loan type and bank also get #F8F8F8, which
        // stripes every second row.
        contractAmountItem = view.findViewById(R.id.ll_allmoney);
        contractAmountItem.hideArrow();
        contractAmountItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getContractAmount()) + "万元");
        contractAmountItem.setTextRightColor(Color.parseColor("#4C4C4C"));

        loanMoneyItem = view.findViewById(R.id.ll_loanmoney);
        loanMoneyItem.hideArrow();
        loanMoneyItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanMoneyItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getLoanAmount()) + "万元");
        loanMoneyItem.setTextRightColor(Color.parseColor("#4C4C4C"));

        downPaymentItem = view.findViewById(R.id.ll_shoufu);
        downPaymentItem.hideArrow();
        downPaymentItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getDownpayAmount()) + "万元");
        downPaymentItem.setTextRightColor(Color.parseColor("#4C4C4C"));

        loanYearItem = view.findViewById(R.id.ll_loanyear);
        loanYearItem.hideArrow();
        loanYearItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanYearItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getLoanLimit()) + "年");
        loanYearItem.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanRateItem = view.findViewById(R.id.ll_loanrate);
        loanRateItem.hideArrow();
        loanRateItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getLoanRate()) + "%");
        loanRateItem.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanVoidItem = view.findViewById(R.id.ll_loanvoid);
        loanVoidItem.hideArrow();
        loanVoidItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanVoidItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getLoanType()));
        loanVoidItem.setTextRightColor(Color.parseColor("#4C4C4C"));

        loanTypeItem = view.findViewById(R.id.ll_loantype);
        loanTypeItem.hideArrow();
        // Category is set as returned by the bean, without toStringOrEmpty.
        loanTypeItem.setTextRight(xsdOrder.getLoanCategory());
        loanTypeItem.setTextRightColor(Color.parseColor("#4C4C4C"));

        loanBankItem = view.findViewById(R.id.ll_loanbank);
        loanBankItem.hideArrow();
        loanBankItem.setTextRight(TextInputHelper.toStringOrEmpty(xsdOrder.getLoanBank2()));
        loanBankItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanBankItem.setTextRightColor(Color.parseColor("#4C4C4C"));


        ll_fangchan = view.findViewById(R.id.ll_house);

        // Emptied first so the seven titles and seven values added by fillHouseInfo start at index
        // 0 and stay aligned.
        titleList.clear();
        valueList.clear();
        fillHouseInfo();

        // Edit entry points appear only for an open order handled by this user; otherwise both
        // headers hide their right side and get no click listener.
        if (xsdOrder.getOrderState().equals("已关闭") || activity.isCurrentHandler == 0) {
            loandata.setRightVisible(false);
            ll_fangchan.setRightVisible(false);
        } else {
            loandata.setRightVisible(true);
            ll_fangchan.setRightVisible(true);
            loandata.setOnClickListener(this);
            ll_fangchan.setOnClickListener(this);
        }

        // Here the view is added before measure(0, 0), which measures its natural height under an
        // unspecified spec before reporting it as section 1.
        addView(view);
        view.measure(0, 0);
        positionListener = activity;
        positionListener.onPositionChanged(1, view.getMeasuredHeight());
    }

    /**
     * Appends the titles and values in the same order, then inflates one row per index into
     * ll_housell. The address joins province, city, area and address with single spaces; both
     * areas get a ㎡ suffix.
     */
    private void fillHouseInfo() {
        titleList.add("楼盘名称");
        titleList.add("楼盘地址");
        titleList.add("楼栋房号");
        titleList.add("权证号");
        titleList.add("房屋功能");
        titleList.add("建筑面积");
        titleList.add("套内面积");

        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getProjName()));
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getProvince()) + " " + TextInputHelper.toStringOrEmpty(xsdOrder.getCity()) + " " + TextInputHelper.toStringOrEmpty(xsdOrder.getArea()) + " " + TextInputHelper.toStringOrEmpty(TextInputHelper.toStringOrEmpty(xsdOrder.getAddress())));
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getHouseNum()));
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getWarrantNo()));
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getHousingFunction()));
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getCoveredArea()) + "㎡");
        valueList.add(TextInputHelper.toStringOrEmpty(xsdOrder.getInsideArea()) + "㎡");

        for (int i = 0; i < titleList.size(); i++) {
            // Inflated with no parent, so the row takes ll_housell's default layout params when
            // added.
            View view1 = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout ll_public = view1.findViewById(R.id.ll_public);
            TextView public_tv_1 = view1.findViewById(R.id.public_tv_1);
            public_tv_1.setText(titleList.get(i));
            final TextView public_edittext_1 = view1.findViewById(R.id.public_edittext_1);
            public_edittext_1.setTextColor(ContextCompat.getColor(activity, R.color.t515151));
            public_edittext_1.setText(valueList.get(i));
            // Alignment is chosen after the first layout, when the width is known: with a width of
            // 300 px and text measuring 420 px the text goes LEFT, otherwise RIGHT. The listener
            // removes itself first, so this runs once per row.
            public_edittext_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    public_edittext_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int mHeight = public_edittext_1.getHeight();//控件高
                    double mWidth = public_edittext_1.getWidth();//控件宽
                    TextPaint mPaint = public_edittext_1.getPaint();
                    float mTextLen = mPaint.measureText(public_edittext_1.getText().toString());//文字长度
                    if (mTextLen > mWidth) {
                        public_edittext_1.setGravity(Gravity.LEFT);
                    } else {
                        public_edittext_1.setGravity(Gravity.RIGHT);
                    }
                }
            });

            ImageView public_imv_arrow_1 = view1.findViewById(R.id.public_imv_arrow_1);
            public_imv_arrow_1.setVisibility(GONE);
            // Even indices 0, 2, 4 and 6, the first, third, fifth and seventh rows, get the tinted
            // background.
            if (i % 2 == 0) {
                ll_public.setBackgroundColor(ContextCompat.getColor(activity, R.color.tf8f8f8));
            }
            ll_housell.addView(view1);
        }

    }

    /**
     * Reports the height from view's last measure to section 1 without measuring again, so it only
     * reflects changes after view has been re-measured.
     */
    private void refreshHeight() {
        measuredHeight = view.getMeasuredHeight();
        positionListener.onPositionChanged(1, measuredHeight);
    }

    /**
     * Fields are assigned before initView, which reads both.
     */
    public OrderDetailsView2_V1_1(OrderDetailsActivity activity, OrderDetailsV1_1.SpdOrderBean xsdOrder) {
        super(activity);
        this.activity = activity;
        this.xsdOrder = xsdOrder;
        initView();
    }

    @Override
    public void onClick(View v) {
        // The loan header passes the raw bean values rather than the unit-formatted texts, plus
        // ids from the activity; the house header passes the whole bean, with activity.orderId
        // under the key "orderNo" and show set to 0.
        switch (v.getId()) {
            case R.id.ll_loandata:
                HashMap<String, Object> map = new HashMap<>();
                map.put("product", activity.product);
                map.put("contract_amount", xsdOrder.getContractAmount());
                map.put("loan_amount", xsdOrder.getLoanAmount());
                map.put("shoufu", xsdOrder.getDownpayAmount());
                map.put("year", xsdOrder.getLoanLimit());
                map.put("loan_voidres", xsdOrder.getLoanType());
                map.put("kind", xsdOrder.getLoanCategory());
                map.put("bank", xsdOrder.getLoanBank2());
                map.put("bankid", xsdOrder.getLoanBankId2());
                map.put("orderId", activity.orderId);
                map.put("userId", activity.userId);
                map.put("loanRate", xsdOrder.getLoanRate());
                activity.openActivityForResult(LoanDataActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
                break;
            case R.id.ll_house:
                HashMap<String, Object> mapHouse = new HashMap<>();
                mapHouse.put("xsdOrder", xsdOrder);
                mapHouse.put("product", activity.product);
                mapHouse.put("userId", activity.userId);
                mapHouse.put("orderNo", activity.orderId);
                mapHouse.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, mapHouse, OrderDetailsActivity.REQUEST_CODE);
                break;
        }
    }
}
