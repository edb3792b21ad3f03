/*
 * Builds the order page's customer section: it lists custInfos through CustomerInfoAdapter and
 * reports the section's height to the host activity as section 0. From the relations already on
 * the order, it works out which roles can still be added. It shows the add button only when some
 * roles remain and orderState is neither 6 nor 7. Tapping add opens a ChoicePopup of those roles,
 * and picking one starts AddCustomerInfoActivity for a result with the matching role code. The
 * host must be an OrderDetailsActivity that also implements PositionListener, because initView
 * casts it to both.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter;
import com.dordenex.xdzjinfu.adapter.CustomerInfoAdapter;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerInfoActivity;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基础资料的页面
 */
public class OrderDetailsView1 extends LinearLayout implements View.OnClickListener {

    /**基础资料列表*/
    private List<OrderDetailsObj.CustInfoBean> custInfos;
    /**添加的Textview*/
    private TextView addButton;
    /**角色选择列表*/
    private ArrayList<String>roleNames;
    /**动态计算自身的高度*/
    private PositionListener heightCallback;
    /**1.添加基础资料(弹窗选择角色后)*/
    private int mode;
    /**角色的选择弹窗*/
    private ChoicePopup popupManager;
    /**选择角色的adapter*/
    private ProductTextAdapter productAdapter;
    /**
     * Host page that supplies orderId and openActivityForResult; initView also casts it to
     * PositionListener.
     */
    private OrderDetailsActivity activity;
    /**
     * State code of the order; 6 or 7 keeps the add button hidden.
     */
    private String orderState;


    /**
     * Fields are set before initView, which reads custInfos and orderState while building the
     * section.
     */
    public OrderDetailsView1(OrderDetailsActivity activity,List<OrderDetailsObj.CustInfoBean> custInfos,String orderState) {
        super(activity);
        this.activity=activity;
        this.custInfos=custInfos;
        this.orderState=orderState;
        initView();
    }

    /**
     * Used when inflated from XML. The context must be an OrderDetailsActivity or the cast throws,
     * and custInfos stays null, so initView skips the role logic and the button stays hidden.
     */
    public OrderDetailsView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity=(OrderDetailsActivity) context;
        initView();
    }

    private void initView(){
        // Throwaway parent that is never attached. Passing it to inflate with attachToRoot false
        // lets the layout root's own size attributes be applied; the view is attached by addView
        // at the end.
        ViewGroup parent=new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
            }
        };
        View view=LayoutInflater.from(activity).inflate(R.layout.ll_basedata,parent,false);

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_base);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        OrderDetailsObj.CustInfoBean custInfo =new OrderDetailsObj.CustInfoBean();
        listView.setAdapter(new CustomerInfoAdapter(activity,custInfos, orderState));
        // Measured once the list has its adapter, so this gives the height of every person's card,
        // and at the page's width (the screen's), which the cards keep when laid out.
        listView.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(activity), MeasureSpec.EXACTLY), 0);
        addButton = (TextView) view.findViewById(R.id.bt_add);
        // Both specs 0 mean UNSPECIFIED, which gives the button's natural height. It is measured
        // before being hidden, and getMeasuredHeight keeps that value for the report below even
        // while the button is GONE.
        addButton.measure(0, 0);
        addButton.setVisibility(View.GONE);
        popupManager=new ChoicePopup();
        popupManager.init(activity, R.layout.ll_basedata);
        // Routes the cancel text's taps to onClick, which dismisses the popup for the
        // cancel_product_pop id.
        popupManager.getCancelText().setOnClickListener(this);
        heightCallback= (PositionListener) activity;
        if(custInfos!=null&&custInfos.size()>0){
            // Starts from the four base roles. The loop below removes each role already filled and
            // appends the guarantor-spouse role for a married guarantor.
            roleNames=new ArrayList<>();
            roleNames.add("贷款人");
            roleNames.add("贷款人配偶");
            roleNames.add("共有人");
            roleNames.add("担保人");
            //判断加号显示
            int custManNum=0,accompanyManNum=0,coManNum=0,collateralManNum=0;
            for (int i = 0; i < custInfos.size(); i++) {
                if ("2".equals(custInfos.get(i).getReleation())) {  //贷款人配偶
                    custManNum++;
                } else if ("5".equals(custInfos.get(i).getReleation())) {  //担保人
                    // Once a guarantor (relation 5) exists, the guarantor role is no longer
                    // offered.
                    for(int j=0;j<roleNames.size();j++){
                        if("担保人".equals(roleNames.get(j))){
                            roleNames.remove(j);
                        }
                    }
                    if("2".equals(custInfos.get(i).getBeMarrage())){   //担保人是否有配偶  是
                        roleNames.add("担保人配偶");
                    }
                } else if ("6".equals(custInfos.get(i).getReleation())) {  //担保人配偶
                    for(int j=0;j<roleNames.size();j++){
                        if("担保人配偶".equals(roleNames.get(j))){
                            roleNames.remove(j);
                        }

                    }
                } else if ("4".equals(custInfos.get(i).getReleation())) {  //共有人
                    accompanyManNum++;
                } else if ("3".equals(custInfos.get(i).getReleation())) {  //贷款人配偶&共有人
                    // Relation 3 counts both as a borrower spouse and as a co-owner, so it feeds
                    // both checks after the loop.
                    coManNum++;
                    accompanyManNum++;
                } else if ("1".equals(custInfos.get(i).getReleation())){  //主贷人
                    for(int j=0;j<roleNames.size();j++){
                        if("贷款人".equals(roleNames.get(j))){
                            roleNames.remove(j);
                        }
                    }
                    // Any non-empty beMarrage other than "2" drops the borrower-spouse role; an
                    // empty value leaves it offered.
                    if(!TextUtils.isEmpty(custInfos.get(i).getBeMarrage())&&!custInfos.get(i).getBeMarrage().equals("2")){   //主贷人没有配偶
                        for(int j=0;j<roleNames.size();j++){
                            if("贷款人配偶".equals(roleNames.get(j))){
                                roleNames.remove(j);
                            }
                        }
                    }
                }
            }
            // Co-owners are relations 3 and 4 together; for example, one of each gives 2 and
            // removes the co-owner role.
            if(accompanyManNum==2){  //共有人已满两位
                for(int i=0;i<roleNames.size();i++){
                    if("共有人".equals(roleNames.get(i))){
                        roleNames.remove(i);
                    }
                }
            }
            // A single relation-3 customer alone gives 0 + 1 = 1, which already removes the
            // borrower-spouse role.
            if(custManNum+coManNum==2||custManNum+coManNum==1){   //已有贷款人配偶  移除贷款人配偶
                for(int j=0;j<roleNames.size();j++){
                    if("贷款人配偶".equals(roleNames.get(j))){
                        roleNames.remove(j);
                    }
                }
            }
            // orderState is read only inside this block, so it must be non-null whenever custInfos
            // has entries.
            if(orderState.equals("6")||orderState.equals("7")||roleNames.size()==0){  //订单状态不允许修改 隐藏添加
                addButton.setVisibility(View.GONE);
            }else{
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(this);
            }
        }
        // Reports section index 0 with list height plus add-button height when the button is shown.
        heightCallback.onPositionChanged(0,listView.getMeasuredHeight()+(addButton.getVisibility()==View.VISIBLE?addButton.getMeasuredHeight():0));
        addView(view);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_add:
                // mode must be set before showRoleChoices, because the adapter is built with it
                // and the item handler acts only when it is 1.
                mode=1;
                popupManager.show();
                popupManager.getTitleView().setText("添加");
                // A fresh adapter is built from the current roleNames on every tap and then set on
                // the popup's list.
                showRoleChoices(roleNames);
                popupManager.getListView().setAdapter(productAdapter);
                break;
            case R.id.cancel_product_pop:
                popupManager.getPopupWindow().dismiss();
                break;
        }
    }

    /**
     * 显示角色的选择
     */
    private void showRoleChoices(final ArrayList<String> roles){

        // Builds the popup's adapter. Its item handler maps the tapped label back to a relation
        // code; for example, "共有人" sends role "4".
        productAdapter=new ProductTextAdapter(activity, roles,R.layout.set_choiceproduct_items,mode);
        productAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                if(mode==1){
                    HashMap<String, Object> params = new HashMap<>();
                    if(roles.get(position).equals("贷款人")){
                        params.put("role","1");
                    }else if(roles.get(position).equals("贷款人配偶")){
                        params.put("role","2");
                    }else if(roles.get(position).equals("贷款人配偶&共有人")){
                        params.put("role","3");
                    }else if(roles.get(position).equals("共有人")){
                        params.put("role","4");
                    }else if(roles.get(position).equals("担保人")){
                        params.put("role","5");
                    }else if(roles.get(position).equals("担保人配偶")){
                        params.put("role","6");
                    }
                    // actionType 1 and the order id go along with the role, and the shared
                    // REQUEST_CODE is passed so the result comes back to the host page.
                    params.put("actionType", 1);
                    params.put("orderId",activity.orderId);
                    activity.openActivityForResult(AddCustomerInfoActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
                    popupManager.getPopupWindow().dismiss();
                }
            }
        });
    }

}
