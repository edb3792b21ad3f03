/*
 * Builds the loan-data and house section of the order details screen as a LinearLayout from a
 * CwfqdOrder and its host OrderDetailsActivity. The activity-taking constructor stores both and
 * calls initView. initView inflates R.layout.ll_carloandata, fills each row's right-hand text from
 * the order, and decides whether the two section headers can be tapped. It then reports the
 * measured height to the host with index 1 and adds the inflated tree as a child. onClick turns a
 * header tap into an openActivityForResult call that carries order and activity fields in a
 * HashMap.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.CarportAreaActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.HashMap;

public class OrderDetailsView2_V1_7 extends LinearLayout implements View.OnClickListener {

    /**
     * Section headers; these are the only views given this class as click listener, and only when
     * the order is open and the user is the current handler.
     */
    private Publicn_LL loanDataRow, houseRow;
    /**
     * Each row shows one order value on its right; initView hides the arrow on every row it
     * assigns.
     */
    private Public_LinearLayoutcust totalAmountRow, loanTypeRow, loanBankRow,
            loanRateRow, houseAreaRow, downPaymentRow, projectRow, loanAmountRow,
            loanYearRow, loanVoidRow, repayTypeRow, loanMonthRow, unusedRow,loanProductRow;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_7.CwfqdOrder cwfqdOrder;
    /**
     * The same object as activity, used through the PositionListener interface to report this
     * section's measured height.
     */
    private PositionListener hostCallback;

    private View rootView;

    /**
     * This is the only constructor that builds content: activity must be non-null, and cwfqdOrder
     * must return a non-null order state, because initView calls equals on it.
     */
    public OrderDetailsView2_V1_7(OrderDetailsActivity activity, OrderDetailsV1_7.CwfqdOrder cwfqdOrder) {
        super(activity);
        this.activity = activity;
        this.cwfqdOrder = cwfqdOrder;
        initView();
    }

    /**
     * activity and cwfqdOrder are still null during super(...) and this check, so initView is not
     * reached and the view stays empty when created this way.
     */
    public OrderDetailsView2_V1_7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && cwfqdOrder != null) {
            initView();
        }
    }

    private void initView() {


        // Throwaway parent used only so inflate can turn the root element's layout_width and
        // layout_height into layout params; with attachToRoot false it never holds the view, so
        // onLayout can stay empty.
        ViewGroup rootViewGroup = new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_carloandata, rootViewGroup, false);

        loanDataRow = (Publicn_LL) rootView.findViewById(R.id.ll_loandata);
        totalAmountRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_allmoney);
        // Right-hand text is the order value passed through TextInputHelper.toText plus a unit
        // suffix (元 here); within each section, rows alternate between no background and #F8F8F8.
        totalAmountRow.hideArrow();
        totalAmountRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getContractAmount()) + "元");
        totalAmountRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanAmountRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loanmoney);
        loanAmountRow.hideArrow();
        loanAmountRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanAmountRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getLoanAmount()) + "元");
        loanAmountRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        downPaymentRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_shoufu);
        downPaymentRow.hideArrow();
        downPaymentRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getDownpayAmount()) + "元");
        downPaymentRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanYearRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loanyear);
        loanYearRow.hideArrow();
        loanYearRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanYearRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getLoanLimit()) + "年");
        loanYearRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanRateRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loanrate);
        loanRateRow.hideArrow();
        loanRateRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getLoanRate()) + "%");
        loanRateRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanVoidRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loanvoid);
        loanVoidRow.hideArrow();
        loanVoidRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanVoidRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getLoanType()));
        loanVoidRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanTypeRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loantype);
        loanTypeRow.hideArrow();
        // Unlike the other rows, the loan category is set as returned, without toText or a suffix.
        loanTypeRow.setTextRight(cwfqdOrder.getLoanCategory());
        loanTypeRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        loanBankRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loanbank);
        loanBankRow.hideArrow();
        loanBankRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getLoanBank2()));
        loanBankRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        loanBankRow.setTextRightColor(Color.parseColor("#4C4C4C"));
        houseRow = (Publicn_LL) rootView.findViewById(R.id.ll_house);

        projectRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_loupan);
        projectRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        projectRow.hideArrow();
        projectRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getProjName()));
        projectRow.setTextRightColor(Color.parseColor("#4C4C4C"));

        houseAreaRow = (Public_LinearLayoutcust) rootView.findViewById(R.id.ll_houseinsidearea);
        houseAreaRow.hideArrow();
        // The area row reads getParkArea and appends ㎡, e.g. 12.5 shows as the text from toText
        // followed by ㎡.
        houseAreaRow.setTextRight(TextInputHelper.toText(cwfqdOrder.getParkArea()) + "㎡");
        houseAreaRow.setTextRightColor(Color.parseColor("#4C4C4C"));

        // A closed order ("已关闭") or isCurrentHandler == 0 makes both headers read-only: their
        // right side is hidden and no listener is set, so onClick is never reached from them.
        if (cwfqdOrder.getOrderState().equals("已关闭") | activity.isCurrentHandler == 0) {
            loanDataRow.setRightVisible(false);
            houseRow.setRightVisible(false);
        } else {
            loanDataRow.setRightVisible(true);
            houseRow.setRightVisible(true);
            houseRow.setOnClickListener(this);
            loanDataRow.setOnClickListener(this);
        }

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the height is the content's
        // natural height; it must run before onPositionChanged, or the host would get 0.
        rootView.measure(0, 0);
        hostCallback = activity;
        hostCallback.onPositionChanged(1, rootView.getMeasuredHeight());
        addView(rootView);
    }

    /**
     * Returns "" for null, for a value whose string form is empty, and for the string "null"; any
     * other value becomes its string form, e.g. 12.5 gives "12.5".
     */
    public String formatValue(Object obj) {
        if (obj == null)
            return "";
        if (TextUtils.isEmpty(obj + "") || obj.equals("null")) {
            return "";
        }
        return obj + "";
    }

    @Override
    public void onClick(View v) {
        // A tap on ll_loandata opens LoanDataActivity with the loan fields and ids under the keys
        // below; a tap on ll_house opens CarportAreaActivity with the whole order; any other id
        // does nothing.
        HashMap<String,Object> data=new HashMap<>();
        int id = v.getId();
        if(id != R.id.ll_loandata) {
            if (id == R.id.ll_house) {
                data.put("cwfqdOrder", cwfqdOrder);
                data.put("product", activity.product);
                data.put("userId", activity.userId);
                data.put("orderNo", activity.orderId);
                activity.openActivityForResult(CarportAreaActivity.class, data,OrderDetailsActivity.REQUEST_CODE);
            }
        }else {
                data.put("product",activity.product);
                data.put("contract_amount",cwfqdOrder.getContractAmount());
                data.put("loan_amount",cwfqdOrder.getLoanAmount());
                data.put("shoufu",cwfqdOrder.getDownpayAmount());
                data.put("year",cwfqdOrder.getLoanLimit());
                data.put("loan_voidres",cwfqdOrder.getLoanType());
                data.put("kind",cwfqdOrder.getLoanCategory());
                data.put("bank",cwfqdOrder.getLoanBank2());
                data.put("bankid",cwfqdOrder.getLoanBankId2());
                data.put("orderId",activity.orderId);
                data.put("userId",activity.userId);
                data.put("loanRate",cwfqdOrder.getLoanRate());
                activity.openActivityForResult(LoanDataActivity.class,data,OrderDetailsActivity.REQUEST_CODE);
            }
    }
}
