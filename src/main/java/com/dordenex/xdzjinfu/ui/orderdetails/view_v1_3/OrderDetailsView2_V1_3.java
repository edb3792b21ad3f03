/*
 * Shows an order's loan terms and mortgaged property as two lists of label and value rows, and
 * reports its measured height to the activity as position 1. initView picks whether the two
 * section headers act as edit links, then fillRows builds paired label and value lists and
 * inflates one row per pair into each container. For an open order viewed by the current handler,
 * a header tap opens the loan or property edit screen with the order object.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditDydActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView2_V1_3 extends LinearLayout implements View.OnClickListener {
    private int height;    //LinearLayout的高度
    private OrderDetailsActivity activity;
    private OrderDetailsV1_3.DydOrder dydOrder;
    private PositionListener callback;
    private Public_LinearLayoutcust termRow, rateRow, repaymentRow;
    private Public_LinearLayoutcust projectRow, addressRow, houseNoRow, warrantRow, functionRow, buildAreaRow, insideAreaRow;
    private Public_LinearLayoutcust extraRow1, extraRow2;
    private LinearLayout loanContainer;
    private LinearLayout houseContainer;
    private Public_LinearLayoutcust bankRow, amountRow;
    private ArrayList<String> loanLabels = new ArrayList<>();
    private ArrayList<String> loanValues = new ArrayList<>();
    private View contentView;
    private Publicn_LL loanDataRow;
    private Publicn_LL houseTitleRow;
    private ArrayList<String> houseLabels = new ArrayList<>();
    private ArrayList<String> houseValues = new ArrayList<>();

    public OrderDetailsView2_V1_3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both fields are still null in a constructor body, so this branch does not run and the
        // view stays empty.
        if (activity != null && dydOrder != null) {
            initView();
        }
    }

    public OrderDetailsView2_V1_3(OrderDetailsActivity activity, OrderDetailsV1_3.DydOrder dydOrder) {
        super(activity);
        this.activity = activity;
        this.dydOrder = dydOrder;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the layout's root params are dropped; the container gets
        // default params when added below.
        contentView = inflater.inflate(R.layout.ll_loandata_v1_2, null);
        loanDataRow = (Publicn_LL) contentView.findViewById(R.id.ll_loandata);//贷款信息控制器
        houseTitleRow = (Publicn_LL) contentView.findViewById(R.id.ll_housetitle);//房产抵押标题
        loanContainer = (LinearLayout) contentView.findViewById(R.id.tv_loanll);
        houseContainer = (LinearLayout) contentView.findViewById(R.id.ll_housell);
        // A closed order or a non-handler gets no edit arrows and no listeners, so the headers are
        // not clickable. Only the state text "已关闭" counts as closed.
        if (dydOrder.getOrderState().equals("已关闭") || activity.isCurrentHandler == 0) {
            loanDataRow.setRightVisible(false);
            houseTitleRow.setRightVisible(false);
        } else {
            loanDataRow.setRightVisible(true);
            houseTitleRow.setRightVisible(true);
            houseTitleRow.setOnClickListener(this);
            loanDataRow.setOnClickListener(this);
        }
        // fillRows only appends, and labels and values are matched by index. Clearing first keeps
        // each list starting at index 0.
        loanLabels.clear();
        loanValues.clear();
        houseLabels.clear();
        houseValues.clear();
        fillRows();
        addView(contentView);
        // Measured after the rows are added, so the height includes every loan and property row.
        // UNSPECIFIED specs give the natural height.
        contentView.measure(0, 0);
        callback = activity;
        callback.onPositionChanged(1, contentView.getMeasuredHeight());
        // Repeats the same report and also stores the height in the field.
        updateHeight();
    }

    private void updateHeight() {
        height = contentView.getMeasuredHeight();
        callback.onPositionChanged(1, height);
    }

    private void fillRows() {
        loanLabels.add("贷款银行");
        loanValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getLoanBank2()));
        loanLabels.add("贷款金额");
        // Units are appended after conversion, so a missing amount still shows "万元". The same holds
        // for years, % and ㎡ below.
        loanValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getLoanAmount()) + "万元");
        loanLabels.add("贷款年限");
        loanValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getLoanLimit()) + "年");
        loanLabels.add("贷款利率");
        loanValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getLoanRate()) + "%");
        loanLabels.add("还款方式");
        loanValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getLoanType()));
        // Even indexes get the light background, so rows 0, 2 and 4 (bank, term, repayment) are
        // shaded.
        for (int i = 0; i < loanLabels.size(); i++) {
            View loanView = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            // Explicit WRAP_CONTENT params are needed because the row was inflated with no parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LinearLayout publicll = loanView.findViewById(R.id.ll_public);
            TextView label = loanView.findViewById(R.id.public_tv_1);
            label.setText(loanLabels.get(i));
            TextView text = loanView.findViewById(R.id.public_edittext_1);
            text.setTextColor(ContextCompat.getColor(this.activity, R.color.t515151));
            text.setText(loanValues.get(i));
            ImageView img = loanView.findViewById(R.id.public_imv_arrow_1);
            img.setVisibility(View.GONE);
            if (i % 2 == 0) {
                publicll.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.tf8f8f8));
            }
            loanContainer.addView(loanView, layoutParams);
        }

        houseLabels.add("楼盘名称");
        houseLabels.add("楼盘地址");
        houseLabels.add("楼栋房号");
        houseLabels.add("权证号");
        houseLabels.add("房屋功能");
        houseLabels.add("建筑面积");
        houseLabels.add("套内面积");
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getProjName()));
        // The four address parts are always joined by single spaces. For example, province "A"
        // with the other parts empty gives "A" followed by three spaces.
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getProvince()) + " "
                + TextInputHelper.toStringOrEmpty(dydOrder.getCity()) + " "
                + TextInputHelper.toStringOrEmpty(dydOrder.getArea()) + " "
                + TextInputHelper.toStringOrEmpty(TextInputHelper.toStringOrEmpty(dydOrder.getAddress())));
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getHouseNum()));
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getWarrantNo()));
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getHousingFunction()));
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getCoveredArea()) + "㎡");
        houseValues.add(TextInputHelper.toStringOrEmpty(dydOrder.getInsideArea()) + "㎡");

        for (int i = 0; i < houseLabels.size(); i++) {
            View houseView = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout publicll = houseView.findViewById(R.id.ll_public);
            TextView label = houseView.findViewById(R.id.public_tv_1);
            label.setText(houseLabels.get(i));
            TextView valueView = houseView.findViewById(R.id.public_edittext_1);
            valueView.setTextColor(ContextCompat.getColor(this.activity, R.color.t515151));
            valueView.setText(houseValues.get(i));
            // The width is only known after layout, so alignment is chosen then. The listener
            // removes itself first, so it runs once per row.
            valueView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Wait until layout to decide the text alignment
                @Override
                public void onGlobalLayout() {
                    valueView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int textHeight = valueView.getHeight();
                    double viewWidth = valueView.getWidth();
                    double textWidth = valueView.getPaint().measureText(valueView.getText().toString());
                    // Text wider than the field is left-aligned so wrapped lines start at the left
                    // edge. Text that fits is right-aligned.
                    if (textWidth > viewWidth) {//如果文字超出范围弄得靠左
                        valueView.setGravity(Gravity.LEFT);
                    } else {
                        valueView.setGravity(Gravity.RIGHT);
                    }
                }
            });
            ImageView img = houseView.findViewById(R.id.public_imv_arrow_1);
            img.setVisibility(View.GONE);
            if (i % 2 == 0) {
                publicll.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.tf8f8f8));
            }
            houseContainer.addView(houseView);
        }
    }

    @Override
    public void onClick(View v) {
        // Both screens get the same order object with show 0. The activity's orderId travels under
        // the key "orderNo". Results come back to the activity under REQUEST_CODE.
        switch (v.getId()) {
            case R.id.ll_loandata:
                HashMap<String, Object> loanParams = new HashMap<>();
                loanParams.put("dydOrder", dydOrder);
                loanParams.put("userId", activity.userId);
                loanParams.put("orderNo", activity.orderId);
                loanParams.put("product", activity.product);
                loanParams.put("show", 0);
                activity.openActivityForResult(CreditDydActivity.class, loanParams, OrderDetailsActivity.REQUEST_CODE);
                break;
            case R.id.ll_housetitle:
                HashMap<String, Object> houseParams = new HashMap<>();
                houseParams.put("dydOrder", dydOrder);
                houseParams.put("product", activity.product);
                houseParams.put("userId", activity.userId);
                houseParams.put("orderNo", activity.orderId);
                houseParams.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, houseParams, OrderDetailsActivity.REQUEST_CODE);
                break;
        }
    }

    /**
     * Null, an empty string form and the literal "null" give ""; other values give their string
     * form. fillRows uses TextInputHelper.toStringOrEmpty instead.
     */
    public String toText(Object string) {
        if (string == null) {
            return "";
        }
        if (TextUtils.isEmpty(string + "") || string.equals("null")) {
            return "";
        }
        return string + "";
    }

}
