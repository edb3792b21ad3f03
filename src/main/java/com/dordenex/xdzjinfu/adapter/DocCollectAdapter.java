/*
 * Shows an order's documents as rows with a checkbox, type, name and photographed status, and
 * keeps checkedDocIds in step with each document's docFlag. Every bind reads docFlag ("0" means
 * unchecked, any other value checked), writes the bean's checked field and adds or removes its
 * docId. Toggling a checkbox writes docFlag back as "1" or "0", refreshes the list and updates the
 * ids. Tapping the picture area opens a follow-up screen chosen by the document name, passing ids
 * read from the owning DataCollectActivity. Callers read or replace the selection through the id
 * getter and setter.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.DataCollectActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.IDBookCardActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.SingleCardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocCollectAdapter extends BaseAdapter {
    private DataCollectActivity activity;
    /**
     * Held by reference, so the docFlag and checked values written here land in the caller's
     * beans.
     */
    private List<OrderDetailsObj.DocInfoBean> docs;
    private OrderDetailsObj.CustInfoBean custInfo;
    private String orderState;
    //当前被选中的文档
    private List<String> checkedDocIds = new ArrayList<>();//当前被选的docId list
    //动态记录文档选中状态
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    public DocCollectAdapter(DataCollectActivity activity, List<OrderDetailsObj.DocInfoBean> docs, OrderDetailsObj.CustInfoBean custInfo, String orderState) {
        this.activity = activity;
        this.docs = docs;
        this.custInfo = custInfo;
        this.orderState = orderState;
    }

    /**
     * Returns the live list, so later binds and checkbox changes keep altering what the caller
     * holds.
     */
    public List<String> getCheckedDocIds() {
        return checkedDocIds;
    }

    /**
     * Replaces the list outright; selectDoc and deselectDoc then add to and remove from the list
     * passed in.
     */
    public void setCheckedDocIds(List<String> checkedDocIds) {
        this.checkedDocIds = checkedDocIds;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return docs != null ? docs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Takes the DocViewHolder from the tag when a recycled view comes in, then rebinds every field
     * from docs.get(position), since the recycled row still shows another document.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DocViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_datacollect, null);
            holder = new DocViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.ck_iv);
            holder.picLayout = (RelativeLayout) view.findViewById(R.id.rl_pic);
            holder.infoText = (TextView) view.findViewById(R.id.tv_info);
            holder.nameText = (TextView) view.findViewById(R.id.tv_doc_name);
            holder.bgLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
            holder.typeText = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (DocViewHolder) view.getTag();
        }
        //背景颜色改变
        if (position % 2 == 1) {
            // Odd positions are white and even ones #F8F8F8, so position 3 is white and position 4
            // light grey.
            holder.bgLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.bgLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }
        // docFlag为0,初始时checkbox不选中
        if (docs.get(position).getDocFlag().equals("0")) {
            // Each bind resets the bean and the id list from docFlag, so a docFlag change made
            // elsewhere takes effect the next time the row is drawn.
            docs.get(position).setChecked(false);
            deselectDoc(position);
        } else {
            //docFlag为1，初始时checkbox选中
            docs.get(position).setChecked(true);
            checkedStates.put(position, true);
            selectDoc(position);
        }

        // Both states use the same grey text; only the label differs.
        if (docs.get(position).getBeCollect().equals("0")) {
            holder.typeText.setText("未拍照");
            holder.typeText.setTextColor(Color.parseColor("#C2C2C2"));
        } else {
            holder.typeText.setText("已拍照");
            holder.typeText.setTextColor(Color.parseColor("#C2C2C2"));
        }
        holder.infoText.setText(docs.get(position).getDocType());//资料类型
        holder.nameText.setText(toSafeString(docs.get(position).getDocName()));//资料类别
        // Attached before the checkbox state is set below, so that setChecked call runs this
        // listener for this row whenever it changes the box. Position is captured as final, so a
        // recycled view gets a listener for its new row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    //勾选了复选框
                    docs.get(position).setChecked(true);
                    docs.get(position).setDocFlag("1");
                    // docFlag is written before the refresh, so the redraw of this row and the
                    // sync at the top of getView agree with the selectDoc or deselectDoc call
                    // here.
                    notifyDataSetChanged();
                    selectDoc(position);
                } else {
                    docs.get(position).setChecked(false);
                    docs.get(position).setDocFlag("0");
                    notifyDataSetChanged();
                    deselectDoc(position);
                }
            }
        });
        // By this point checked already matches docFlag, so this comes down to docFlag: "0"
        // unchecks the box and anything else checks it.
        if (docs.get(position).getDocFlag().equals("0") && !docs.get(position).isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        //点击rl_pic按资料名称跳转到对应的资料页面
        holder.picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first matching substring wins, so a name holding both 户口本 and 身份证 opens
                // IDBookCardActivity. The 婚姻, 身份证 and 征信授权 branches all open SingleCardActivity
                // with the customer info added, and every other name goes to AllFileUpdataActivity
                // without it.
                if (docs.get(position).getDocName().contains("户口本")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tid", docs.get(position).getTid());
                    params.put("docId", docs.get(position).getDocId());
                    // Name and type are joined with no separator, so name "A" and type "B" are
                    // passed as "AB".
                    params.put("docName", docs.get(position).getDocName() + docs.get(position).getDocType());
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    params.put("orderState", orderState);
                    params.put("product", "新房见证");
                    activity.openActivityWithData(IDBookCardActivity.class, params);
                } else if (docs.get(position).getDocName().contains("婚姻")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tid", docs.get(position).getTid());
                    params.put("docId", docs.get(position).getDocId());
                    params.put("docName", docs.get(position).getDocName() + docs.get(position).getDocType());
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    params.put("custInfoBean", custInfo);
                    params.put("orderState", orderState);
                    params.put("product", "新房见证");
                    activity.openActivityWithData(SingleCardActivity.class, params);
                } else if (docs.get(position).getDocName().contains("身份证")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tid", docs.get(position).getTid());
                    params.put("docId", docs.get(position).getDocId());
                    params.put("docName", docs.get(position).getDocName() + docs.get(position).getDocType());
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    params.put("custInfoBean", custInfo);
                    params.put("orderState", orderState);
                    params.put("product", "新房见证");
                    activity.openActivityWithData(SingleCardActivity.class, params);
                } else if (docs.get(position).getDocName().contains("征信授权")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tid", docs.get(position).getTid());
                    params.put("docId", docs.get(position).getDocId());
                    params.put("docName", docs.get(position).getDocName() + docs.get(position).getDocType());
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    params.put("custInfoBean", custInfo);
                    params.put("orderState", orderState);
                    params.put("product", "新房见证");
                    activity.openActivityWithData(SingleCardActivity.class, params);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("tid", docs.get(position).getTid());
                    params.put("docId", docs.get(position).getDocId());
                    params.put("docName", docs.get(position).getDocName() + docs.get(position).getDocType());
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    params.put("orderState", orderState);
                    params.put("product", "新房见证");
                    activity.openActivityWithData(AllFileUpdataActivity.class, params);
                }
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so a recycled row skips its findViewById lookups.
     */
    public static class DocViewHolder {
        private CheckBox checkBox;
        private RelativeLayout picLayout;
        private TextView infoText;
        private TextView nameText;
        private LinearLayout bgLayout;
        private TextView typeText;

    }

    /**
     * Adds the docId only if absent, so repeated binds of a checked row leave one entry. Only rows
     * that have gone through getView or a checkbox change are added or removed, so a docFlag "1"
     * document that was never drawn is not in the list.
     */
    public void selectDoc(int position) {
        if (!checkedDocIds.contains(docs.get(position).getDocId())) {
            checkedDocIds.add(docs.get(position).getDocId());
        }
    }

    /**
     * List.remove(Object) drops the first equal entry; selectDoc never adds a second one.
     */
    public void deselectDoc(int position) {
        if (checkedDocIds.contains(docs.get(position).getDocId())) {
            checkedDocIds.remove(docs.get(position).getDocId());
        }
    }

    /**
     * Turns null, the string "null" and any value whose text is empty into "", and otherwise
     * returns the value's string form: null gives "", "null" gives "", and 12 gives "12".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + obj) || obj.equals("null")) {
            return "";
        } else {
            return "" + obj;
        }
    }
}
