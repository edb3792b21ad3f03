/*
 * Builds the loan-data block of the order-details screen from one InsteadOrder. Eight fixed rows
 * show its figures with 元, 年 or % appended where a unit applies. A list of seven label/value rows
 * describing the property is inflated into a container. When the order's state is not the closed
 * label and the activity's isCurrentHandler is not 0, the loan and house headers show their
 * right-side element and open LoanDataActivity or CreditHouseActivity for a result. Once built,
 * the view is measured and its height is reported to the activity as position 1.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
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
 * Clicks reach onClick only when initView's edit branch has registered this view on the two
 * headers.
 */
public class OrderDetailsView2_V1_9 extends LinearLayout implements View.OnClickListener {

    private OrderDetailsActivity activity;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;

    /**
     * This constructor leaves activity and insteadOrder unassigned, and initView dereferences
     * both, so the guard keeps initView from running without them.
     */
    public OrderDetailsView2_V1_9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && insteadOrder != null) {
            initView();
        }
    }

    public OrderDetailsView2_V1_9(OrderDetailsActivity activity, OrderDetailsV1_9.InsteadOrder insteadOrder) {
        super(activity);
        this.activity = activity;
        this.insteadOrder = insteadOrder;
        initView();
    }

    private void initView() {
        // The throwaway parent only supplies layout params for the root; the view is attached
        // later by addView.
        view = LayoutInflater.from(this.activity).inflate(R.layout.ll_loandata, new ViewGroup(this.activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        }, false);

        loanDL = view.findViewById(R.id.ll_loandata);
        house_ll = view.findViewById(R.id.ll_housell);
        il_allmoney = view.findViewById(R.id.ll_allmoney);
        il_allmoney.hideArrow();
        // Each row hides its arrow, shows the getter's value with a unit suffix and uses the same
        // text colour. Every second row, starting with the loan amount row, also gets the #F8F8F8
        // container background for striping.
        il_allmoney.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getContractAmount()) + "元");
        il_allmoney.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loanmoney = view.findViewById(R.id.ll_loanmoney);
        il_loanmoney.hideArrow();
        il_loanmoney.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        il_loanmoney.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getLoanAmount()) + "元");
        il_loanmoney.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_shoufu = view.findViewById(R.id.ll_shoufu);
        il_shoufu.hideArrow();
        il_shoufu.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getDownpayAmount()) + "元");
        il_shoufu.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loanyear = view.findViewById(R.id.ll_loanyear);
        il_loanyear.hideArrow();
        il_loanyear.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        il_loanyear.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getLoanLimit()) + "年");
        il_loanyear.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loanrate = view.findViewById(R.id.ll_loanrate);
        il_loanrate.hideArrow();
        il_loanrate.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getLoanRate()) + "%");
        il_loanrate.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loanvoid = view.findViewById(R.id.ll_loanvoid);
        il_loanvoid.hideArrow();
        il_loanvoid.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        il_loanvoid.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getLoanType()));
        il_loanvoid.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loantype = view.findViewById(R.id.ll_loantype);
        il_loantype.hideArrow();
        il_loantype.setTextRight(insteadOrder.getLoanCategory());
        il_loantype.setTextRightColor(Color.parseColor("#4C4C4C"));

        il_loanbank = view.findViewById(R.id.ll_loanbank);
        il_loanbank.hideArrow();
        il_loanbank.setTextRight(TextInputHelper.toStringOrEmpty(insteadOrder.getLoanBank2()));
        il_loanbank.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        il_loanbank.setTextRightColor(Color.parseColor("#4C4C4C"));

        houseRow = view.findViewById(R.id.ll_house);

        // setHouse appends to both lists and pairs them by index, so they are emptied first to
        // keep exactly seven labels matched to seven values.
        label.clear();
        values.clear();
        setHouse();
        // Editing is off when the order state equals the closed label or isCurrentHandler is 0;
        // only otherwise are the right-side elements shown and the two click listeners attached.
        if (insteadOrder.getOrderState().equals("已关闭") || activity.isCurrentHandler == 0) {
            loanDL.setRightVisible(false);
            houseRow.setRightVisible(false);
        } else {
            loanDL.setRightVisible(true);
            houseRow.setRightVisible(true);
            loanDL.setOnClickListener(this);
            houseRow.setOnClickListener(this);
        }
        addView(view);
        // Measured with UNSPECIFIED specs, so the reported height is the content's natural height.
        view.measure(0, 0);
        host = activity;
        host.onPositionChanged(1, view.getMeasuredHeight());

    }

    private View view;
    private LinearLayout house_ll;

    /**
     * Rows are built from the two lists in index order. The address value joins four parts with
     * single spaces, e.g. parts A, B, C and D become "A B C D", and both area values get a ㎡
     * suffix.
     */
    private void setHouse() {
        label.add("楼盘名称");
        label.add("楼盘地址");
        label.add("楼栋房号");
        label.add("权证号");
        label.add("房屋功能");
        label.add("建筑面积");
        label.add("套内面积");
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getProjName()));
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getProvince()) + " "
                + TextInputHelper.toStringOrEmpty(insteadOrder.getCity()) + " "
                + TextInputHelper.toStringOrEmpty(insteadOrder.getArea()) + " "
                + TextInputHelper.toStringOrEmpty(TextInputHelper.toStringOrEmpty(insteadOrder.getAddress())));
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getHouseNum()));
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getWarrantNo()));
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getHousingFunction()));
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getCoveredArea()) + "㎡");
        values.add(TextInputHelper.toStringOrEmpty(insteadOrder.getInsideArea()) + "㎡");
        for (int j = 0; j < label.size(); j++) {
            // Inflated with a null parent, so the row root's XML layout params are dropped and
            // house_ll supplies defaults when the row is added.
            final View view = LayoutInflater.from(this.activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout ll_public = view.findViewById(R.id.ll_public);
            TextView pub_tv1 = view.findViewById(R.id.public_tv_1);
            pub_tv1.setText(label.get(j));
            TextView tv = view.findViewById(R.id.public_edittext_1);
            tv.setTextColor(ContextCompat.getColor(this.activity, R.color.t515151));
            tv.setText(values.get(j));
            // The view's width is only known after layout, so the alignment check runs in a
            // global-layout callback that removes itself first and therefore runs once.
            tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = tv.getHeight();
                    double width = tv.getWidth();
                    TextPaint paint = tv.getPaint();
                    String text = tv.getText().toString();
                    // Example: text measuring 320 px in a 240 px wide view is set to LEFT, while
                    // 180 px in the same view stays RIGHT.
                    float textWidth = paint.measureText(text);
                    // Long values wrap from the left, short ones stay right-aligned
                    if (textWidth > width) {
                        tv.setGravity(Gravity.LEFT);
                    } else {
                        tv.setGravity(Gravity.RIGHT);
                    }
                }
            });

            ImageView pub_iv1 = view.findViewById(R.id.public_imv_arrow_1);
            pub_iv1.setVisibility(View.GONE);

            // Even indexes 0, 2, 4 and 6 get the shaded background, so the first and last house
            // rows are both shaded.
            if (j % 2 == 0) {
                ll_public.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.tf8f8f8));
            }
            house_ll.addView(view);

        }

    }

    private PositionListener host;
    private int measuredHeight;
    private Publicn_LL loanDL, houseRow;
    private Public_LinearLayoutcust il_allmoney, il_loanmoney, il_shoufu, il_loanyear, il_loanrate, il_loanvoid, il_loantype, il_loanbank;
    private Public_LinearLayoutcust il_1, il_2, il_3, il_5, il_4, il_6;

    /**
     * Filled only by setHouse; both lists must stay the same length for its index-paired loop.
     */
    private ArrayList<String> label = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    /**
     * Reports the view's last measured height without measuring again, so the value comes from the
     * most recent measure pass.
     */
    private void refreshHeight() {
        measuredHeight = view.getMeasuredHeight();
        host.onPositionChanged(1, measuredHeight);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The house editor receives the whole InsteadOrder object; the order id goes under the
            // key orderNo and show is fixed at 0.
            case R.id.ll_house:
                HashMap<String, Object> houseParams = new HashMap<>();
                houseParams.put("insteadOrder", insteadOrder);
                houseParams.put("product", activity.product);
                houseParams.put("userId", activity.userId);
                houseParams.put("orderNo", activity.orderId);
                houseParams.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, houseParams, OrderDetailsActivity.REQUEST_CODE);
                break;

            case R.id.ll_loandata:
                // The loan editor receives the raw getter values rather than the displayed texts
                // with units, plus the bank id, which no row displays.
                HashMap<String, Object> loanParams = new HashMap<>();
                loanParams.put("product", activity.product);
                loanParams.put("contract_amount", insteadOrder.getContractAmount());
                loanParams.put("loan_amount", insteadOrder.getLoanAmount());
                loanParams.put("shoufu", insteadOrder.getDownpayAmount());
                loanParams.put("year", insteadOrder.getLoanLimit());
                loanParams.put("loan_voidres", insteadOrder.getLoanType());
                loanParams.put("kind", insteadOrder.getLoanCategory());
                loanParams.put("bank", insteadOrder.getLoanBank2());
                loanParams.put("bankid", insteadOrder.getLoanBankId2());
                loanParams.put("orderId", activity.orderId);
                loanParams.put("userId", activity.userId);
                loanParams.put("loanRate", insteadOrder.getLoanRate());

                // Both editors return their results under OrderDetailsActivity.REQUEST_CODE.
                activity.openActivityForResult(LoanDataActivity.class, loanParams, OrderDetailsActivity.REQUEST_CODE);
                break;
        }

    }


    /**
     * Maps null, an empty string and the String "null" to ""; any other object becomes its string
     * form, e.g. a Double 3.5 gives "3.5".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        String string = "" + obj;
        if (TextUtils.isEmpty(string) || obj.equals("null")) {
            return "";
        }
        return string;
    }
}
