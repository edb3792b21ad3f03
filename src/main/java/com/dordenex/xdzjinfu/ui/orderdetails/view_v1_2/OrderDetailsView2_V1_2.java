/*
 * Builds a card that shows an order's loan terms and mortgaged-property details as label/value
 * rows with alternating backgrounds, using a redeem order and the order-details activity that
 * hosts it. The activity-and-order constructor inflates the layout, fills both row groups through
 * fillLoanData, adds the root view, and reports the card's measured height to the activity as
 * position 1 through PositionListener. The two section title rows open edit screens only when the
 * order is not in the closed state and the activity's isCurrentHandler is nonzero. In that case a
 * tap starts the loan or property screen for a result, passing the same order, product and user
 * fields.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2;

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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditMoneyAdvancedA;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView2_V1_2 extends LinearLayout implements View.OnClickListener {

    /**
     * The two section title rows: initViews sets their right-side indicator and click listener,
     * and onClick tells them apart by view id.
     */
    private Publicn_LL loanDataRow, houseTitleRow;
    private Public_LinearLayoutcust infoRowE, infoRowF, infoRowG, infoRowH, infoRowI, infoRowJ, infoRowK, infoRowL, infoRowM, infoRowN, infoRowO, infoRowP, infoRowQ, infoRowR, infoRowS;
    private LinearLayout loanInfoContainer, houseInfoContainer;
    /**
     * loanLabels/loanValues, and houseLabels/houseValues below, are parallel lists: index i of
     * each pair forms one row, so every add to one list must be matched by an add to the other in
     * the same order.
     */
    private ArrayList<String> loanLabels = new ArrayList<>();
    private ArrayList<String> loanValues = new ArrayList<>();

    private ArrayList<String> houseLabels = new ArrayList<>();
    private ArrayList<String> houseValues = new ArrayList<>();

    private OrderDetailsActivity activity;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private PositionListener heightListener;
    private View rootView;
    /**
     * Height of the root view from the unspecified measure in initViews, which updateHeight
     * reports to the activity.
     */
    private int contentHeight;

    /**
     * Layout-inflation constructor: activity and redeemOrder are assigned only by the other
     * constructor, so on this path the check fails and no rows are built.
     */
    public OrderDetailsView2_V1_2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && redeemOrder != null) {
            initViews();
        }
    }

    /**
     * redeemOrder must be non-null and must return a non-null order state, because initViews calls
     * equals on it.
     */
    public OrderDetailsView2_V1_2(OrderDetailsActivity activity, OrderDetailsV1_2.RedeemOrder redeemOrder) {
        super(activity);
        this.activity = activity;
        this.redeemOrder = redeemOrder;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent, so its layout params come from the later addView
        // onto this LinearLayout.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_loandata_v1_2, null);
        loanDataRow = rootView.findViewById(R.id.ll_loandata);
        houseTitleRow = rootView.findViewById(R.id.ll_housetitle);
        loanInfoContainer = rootView.findViewById(R.id.ll_loanpublic_container);
        houseInfoContainer = rootView.findViewById(R.id.ll_housell);

        // Editing needs both conditions: the order state differs from the closed-state text, and
        // isCurrentHandler is nonzero. Otherwise no click listener is attached, so tapping the
        // titles does nothing.
        if (redeemOrder.getOrderState().equals("已关闭") || !(activity.isCurrentHandler != 0)) {
            loanDataRow.setRightVisible(false);
            houseTitleRow.setRightVisible(false);
        } else {
            loanDataRow.setRightVisible(true);
            houseTitleRow.setRightVisible(true);
            houseTitleRow.setOnClickListener(this);
            loanDataRow.setOnClickListener(this);
        }

        // Emptying the lists before filling keeps each label paired with its value and stops rows
        // from doubling if initViews runs again on this instance.
        loanLabels.clear();
        loanValues.clear();
        houseLabels.clear();
        houseValues.clear();

        fillLoanData();
        addView(rootView);
        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the measured height is the
        // content's natural height and does not depend on any parent bounds.
        rootView.measure(0, 0);
        // The activity itself is the PositionListener. Id 1 marks this card, while the sibling
        // document and timeline cards report ids 2 and 3.
        heightListener = activity;
        heightListener.onPositionChanged(1, rootView.getMeasuredHeight());
        updateHeight();
    }

    private void fillLoanData() {

        loanLabels.add("资金来源");
        // Only fund source "1" adds the extra loan-bank row, so bank-funded orders show 7 loan
        // rows and all others show 6.
        if (TextInputHelper.toStringOrEmpty(redeemOrder.getFundSource()).equals("1")) {
            loanValues.add("银行资金");
            loanLabels.add("贷款银行");
            loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getLoanBank()));
        } else {
            loanValues.add("自有资金");
        }
        loanLabels.add("贷款金额");
        // The unit is appended even when the amount is empty, so a missing value shows as the bare
        // unit, e.g. "元".
        loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getAdvanceAmount()) + "元");
        loanLabels.add("贷款利率");
        loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getLoanRate()) + "%");
        loanLabels.add("还款方式");
        loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getLoanType()));
        loanLabels.add("原按揭银行");
        loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getRepayBank()));
        loanLabels.add("按揭剩余应还");
        loanValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getLoanleftAmount()) + "元");


        for (int i = 0; i < loanLabels.size(); i++) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout.LayoutParams linearLayoutParmars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout public_ll = inflate.findViewById(R.id.ll_public);
            TextView public_tv = inflate.findViewById(R.id.public_tv_1);
            public_tv.setText(loanLabels.get(i));
            TextView public_et = inflate.findViewById(R.id.public_edittext_1);
            public_et.setTextColor(ContextCompat.getColor(activity, R.color.t515151));
            public_et.setText(loanValues.get(i));
            ImageView imageView = inflate.findViewById(R.id.public_imv_arrow_1);
            imageView.setVisibility(View.GONE);

            // Even indices 0, 2, 4… get the light background, so the first row is shaded and the
            // shading alternates. Odd rows keep the background from the row layout.
            if (i % 2 == 0) {
                public_ll.setBackgroundColor(ContextCompat.getColor(activity, R.color.tf8f8f8));
            }
            loanInfoContainer.addView(inflate, linearLayoutParmars);
        }


        houseLabels.add("楼盘名称");
        houseLabels.add("楼盘地址");
        houseLabels.add("楼栋房号");
        houseLabels.add("权证号");
        houseLabels.add("房屋功能");
        houseLabels.add("建筑面积");
        houseLabels.add("套内面积");

        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getProjName()));
        // The address joins province, city, area and street with single spaces. Empty parts still
        // leave their spaces, so an order with only a city gives " city  ".
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getProvince()) + " "
                + TextInputHelper.toStringOrEmpty(redeemOrder.getCity()) + " "
                + TextInputHelper.toStringOrEmpty(redeemOrder.getArea()) + " "
                + TextInputHelper.toStringOrEmpty(TextInputHelper.toStringOrEmpty(redeemOrder.getAddress())));
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getHouseNum()));
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getWarrantNo()));
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getHousingFunction()));
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getCoveredArea()) + "㎡");
        houseValues.add(TextInputHelper.toStringOrEmpty(redeemOrder.getInsideArea()) + "㎡");

        for (int i = 0; i < houseLabels.size(); i++) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.public_linearlayoutcus, null);
            LinearLayout public_ll = inflate.findViewById(R.id.ll_public);
            TextView public_tv = inflate.findViewById(R.id.public_tv_1);
            public_tv.setText(houseLabels.get(i));
            TextView valueText = inflate.findViewById(R.id.public_edittext_1);
            valueText.setTextColor(ContextCompat.getColor(activity, R.color.t515151));


            valueText.setText(houseValues.get(i));
            // The view's width is known only after layout, so this check runs on the first global
            // layout pass and then unregisters itself, running once per row.
            valueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除全局布局监听器
                    valueText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 获取高度和宽度
                    int textHeight = valueText.getHeight();
                    double width = valueText.getWidth();

                    // 测量文本宽度
                    float textWidth = valueText.getPaint().measureText(valueText.getText().toString());

                    // Text wider than the view is left-aligned so its start stays visible; text
                    // that fits is right-aligned. Example: text measured at 320 px in a 200 px
                    // view becomes LEFT, and text at 150 px becomes RIGHT.
                    if (textWidth > width) {
                        // 文本省略了
                        valueText.setGravity(Gravity.LEFT);
                    } else {
                        // 文本没有省略
                        valueText.setGravity(Gravity.RIGHT);
                    }
                }
            });
            ImageView imageView = inflate.findViewById(R.id.public_imv_arrow_1);
            imageView.setVisibility(View.GONE);

            if (i % 2 == 0) {
                public_ll.setBackgroundColor(ContextCompat.getColor(activity, R.color.tf8f8f8));
            }
            // Unlike the loan rows, these rows are added without explicit params, so the
            // container's default LinearLayout params apply.
            houseInfoContainer.addView(inflate);

        }
    }

    /**
     * Reads the height already stored by the measure in initViews and reports it again under id 1.
     * It does not measure again, so the value changes only if a new measure has run.
     */
    private void updateHeight() {
        contentHeight = rootView.getMeasuredHeight();
        heightListener.onPositionChanged(1, contentHeight);
    }

    @Override
    public void onClick(View v) {
        // Both branches send the same five keys, "show" set to 0, and
        // OrderDetailsActivity.REQUEST_CODE. Only the target activity differs.
        switch (v.getId()) {
            case R.id.ll_loandata:
                HashMap<String, Object> mapLoan = new HashMap<>();

                mapLoan.put("product", activity.product);
                mapLoan.put("orderNo", activity.orderId);
                mapLoan.put("userId", activity.userId);
                mapLoan.put("slbOrder", redeemOrder);
                mapLoan.put("show", 0);
                activity.openActivityForResult(CreditMoneyAdvancedA.class, mapLoan, OrderDetailsActivity.REQUEST_CODE);
                break;
            case R.id.ll_housetitle:
                HashMap<String, Object> mapHouse = new HashMap<>();
                mapHouse.put("slbOrder", redeemOrder);
                mapHouse.put("product", activity.product);
                mapHouse.put("userId", activity.userId);
                mapHouse.put("orderNo", activity.orderId);
                mapHouse.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, mapHouse, OrderDetailsActivity.REQUEST_CODE);
                break;
        }
    }

    /**
     * Returns "" for null, for an empty string form, or for an object equal to the String "null".
     * Any other object comes back as its toString text.
     */
    public String nullSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(obj + "") || obj.equals("null")) {
            return "";
        }
        return obj + "";
    }
}
