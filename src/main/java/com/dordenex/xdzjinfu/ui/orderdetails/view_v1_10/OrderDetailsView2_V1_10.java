/*
 * Builds the credit-data section of an order details screen: a loan block and a property block,
 * each filled with label/value rows inflated from one shared row layout. init inflates the
 * section, decides whether the two block headers are editable, fills the rows from the EasyOrder,
 * then adds the section and reports its measured height to the hosting activity as position 1.
 * Editable headers open CreditDydActivity or CreditHouseActivity for a result, passing the same
 * order object.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditDydActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  <b>描述</b>：信用资料
 */

public class OrderDetailsView2_V1_10 extends LinearLayout implements View.OnClickListener {

    private OrderDetailsActivity activity;
    private OrderDetailsV1_10.EasyOrder easyOrder;
    private Publicn_LL loanDataLayout;
    private Publicn_LL houseTitleLayout;
    private View rootView;
    private PositionListener detailsCallback;
    private int contentHeight;
    private Public_LinearLayoutcust row1, row2, row3, row4, row5;
    private Public_LinearLayoutcust row6, row7, row8, row9, row10;
    private Public_LinearLayoutcust row11, row12, row13, row14;
    private LinearLayout loanContainer, houseContainer;
    /**
     * Parallel lists: the label at index i pairs with the value at index i, and init clears all
     * four before they are refilled.
     */
    private ArrayList<String> loanLabels = new ArrayList<>();
    private ArrayList<String> loanValues = new ArrayList<>();
    private ArrayList<String> houseLabels = new ArrayList<>();
    private ArrayList<String> houseValues = new ArrayList<>();

    public OrderDetailsView2_V1_10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && easyOrder != null) {
            init();
        }
    }

    /**
     * The order is assigned before init, which reads it right away.
     */
    public OrderDetailsView2_V1_10(OrderDetailsActivity activity, OrderDetailsV1_10.EasyOrder easyOrder) {
        super(activity);
        this.activity = activity;
        this.easyOrder = easyOrder;

        init();
    }

    private void init() {
        // Inflating with a null root drops the root's XML layout params, so the view gets default
        // params when added.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_loandata_v1_2, null);
        loanDataLayout = rootView.findViewById(R.id.ll_loandata);
        houseTitleLayout = rootView.findViewById(R.id.ll_housetitle);
        loanContainer = rootView.findViewById(R.id.ll_loanll1);
        houseContainer = rootView.findViewById(R.id.ll_housell);

        // Headers show their right-hand indicator and take clicks only while the order state is
        // not the closed-state string and isCurrentHandler is not 0.
        if (easyOrder.getOrderState().equals("已关闭") || activity.isCurrentHandler == 0) {
            loanDataLayout.setRightVisible(false);
            houseTitleLayout.setRightVisible(false);
        } else {
            loanDataLayout.setRightVisible(true);
            houseTitleLayout.setRightVisible(true);

            houseTitleLayout.setOnClickListener(this);
            loanDataLayout.setOnClickListener(this);
        }
        // Clearing first keeps a repeated init from doubling the rows.
        loanLabels.clear();
        loanValues.clear();
        houseLabels.clear();
        houseValues.clear();
        populateRows();
        addView(rootView);
        // Measured after being added, with UNSPECIFIED specs (0), so the natural height is
        // reported as position 1; updateHeight then stores that same height in contentHeight and
        // reports it again.
        rootView.measure(0, 0);
        detailsCallback = activity;
        detailsCallback.onPositionChanged(1, rootView.getMeasuredHeight());
        updateHeight();
    }

    private void updateHeight() {
        // Reads the last measurement without re-measuring, so it reflects changes only if measure
        // ran again beforehand.
        contentHeight = rootView.getMeasuredHeight();
        detailsCallback.onPositionChanged(1, contentHeight);
    }

    private void populateRows() {
        // Units are appended even to empty values: a null loan amount shows just "元", and a rate
        // of 4.9 shows "4.9%".
        loanLabels.add("贷款银行");
        loanValues.add(TextInputHelper.toSafeString(easyOrder.getLoanBank2()));
        loanLabels.add("贷款金额");
        loanValues.add(TextInputHelper.toSafeString(easyOrder.getLoanAmount()) + "元");
        loanLabels.add("贷款年限");
        loanValues.add(TextInputHelper.toSafeString(easyOrder.getLoanLimit()) + "年");
        loanLabels.add("贷款利率");
        loanValues.add(TextInputHelper.toSafeString(easyOrder.getLoanRate()) + "%");
        loanLabels.add("还款方式");
        loanValues.add(TextInputHelper.toSafeString(easyOrder.getLoanType()));
        for (int i = 0; i < loanLabels.size(); i++) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout ll_public = inflate.findViewById(R.id.ll_public);
            TextView textView = inflate.findViewById(R.id.public_tv_1);
            textView.setText(loanLabels.get(i));
            TextView valueText = inflate.findViewById(R.id.public_edittext_1);
            valueText.setTextColor(ContextCompat.getColor(activity, R.color.t515151));
            valueText.setText(loanValues.get(i));
            ImageView imageView = inflate.findViewById(R.id.public_imv_arrow_1);
            imageView.setVisibility(GONE);
            // Even indexes 0, 2 and 4 get the f8f8f8 background, striping the five loan rows; the
            // arrow is hidden because these rows are display-only.
            if (i%2==0){
                ll_public.setBackgroundColor(ContextCompat.getColor(activity,R.color.tf8f8f8));
            }
            loanContainer.addView(inflate, layoutParams);
        }


        houseLabels.add("楼盘名称");
        houseLabels.add("楼盘地址");
        houseLabels.add("楼栋房号");
        houseLabels.add("权证号");
        houseLabels.add("房屋功能");
        houseLabels.add("建筑面积");
        houseLabels.add("套内面积");

        houseValues.add(TextInputHelper.toSafeString(easyOrder.getProjName()));
        // The address is province, city, area and street joined by single spaces; a missing part
        // leaves an empty slot, so a null city gives two spaces between province and area.
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getProvince()) + " " + TextInputHelper.toSafeString(easyOrder.getCity()) + " " + TextInputHelper.toSafeString(easyOrder.getArea()) + " " + TextInputHelper.toSafeString(TextInputHelper.toSafeString(easyOrder.getAddress())));
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getHouseNum()));
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getWarrantNo()));
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getHousingFunction()));
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getCoveredArea()) + "㎡");
        houseValues.add(TextInputHelper.toSafeString(easyOrder.getInsideArea()) + "㎡");
        for (int i = 0; i < houseLabels.size(); i++) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout ll_public = inflate.findViewById(R.id.ll_public);

            TextView textView = inflate.findViewById(R.id.public_tv_1);
            textView.setText(houseLabels.get(i));
            TextView valueText = inflate.findViewById(R.id.public_edittext_1);
            valueText.setTextColor(ContextCompat.getColor(activity, R.color.t515151));
            valueText.setText(houseValues.get(i));
            // Widths are known only after layout, so the alignment check runs in a global layout
            // listener that removes itself on its first call and so runs once per row.
            valueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    valueText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    double height = valueText.getHeight();
                    double width = valueText.getWidth();
                    // measureText gives the single-line width of the whole value; for example, 300
                    // px of text in a 250 px view is left aligned.
                    double textWidth = valueText.getPaint().measureText(valueText.getText().toString());
                    // 文字超出一行时左对齐，否则右对齐
                    if (textWidth>width){
                        valueText.setGravity(Gravity.LEFT);
                    }else {
                        valueText.setGravity(Gravity.RIGHT);
                    }
                }
            });
            ImageView imageView = inflate.findViewById(R.id.public_imv_arrow_1);
            imageView.setVisibility(GONE);
            if (i%2==0){
                ll_public.setBackgroundColor(ContextCompat.getColor(activity,R.color.tf8f8f8));
            }
            // House rows take the container's default layout params, unlike the loan rows, which
            // are given WRAP_CONTENT.
            houseContainer.addView(inflate);
        }

    }

    /**
     * Same normalization rule: null, an empty string form or a String equal to "null" become "",
     * and anything else becomes its string value.
     */
    public String toSafeString(Object text) {
        if (text == null) return "";
        else if (TextUtils.isEmpty(text + "")) return "";
        else if (text.equals("null")) return "";

        return text + "";
    }

    @Override
    public void onClick(View view) {
        // Both editors receive the EasyOrder, product, userId and the activity's orderId under the
        // key orderNo, with show fixed at 0; results return to the activity under
        // OrderDetailsActivity.REQUEST_CODE.
        switch (view.getId()) {
            case R.id.ll_housetitle:
                HashMap<String, Object> house = new HashMap<>();
                house.put("easyOrder", easyOrder);
                house.put("product", activity.product);
                house.put("userId", activity.userId);
                house.put("orderNo", activity.orderId);
                house.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, house, OrderDetailsActivity.REQUEST_CODE);
                break;
            case R.id.ll_loandata:
                HashMap<String, Object> loan = new HashMap<>();
                loan.put("easyOrder", easyOrder);
                loan.put("userId", activity.userId);
                loan.put("orderNo", activity.orderId);
                loan.put("product", activity.product);
                loan.put("show", 0);
                activity.openActivityForResult(CreditDydActivity.class, loan, OrderDetailsActivity.REQUEST_CODE);
                break;
        }

    }
}
