/*
 * Binds each row of an order's document list: an icon and title chosen by document name, an upload
 * status, and the document's remark. The status depends on the order's approval state and
 * redeem-order state, and on the document's cando, isCust, need and finish flags. Rows are read
 * from docList by position, not from the item the base adapter passes in, so docList must line up
 * with the items list given to the constructor. Tapping a row opens one of three screens through
 * the hosting OrderDetailsActivity. The screen receives that activity's userId, orderId and
 * product, the document's id and name, the order's customers and a flag saying whether upload is
 * allowed. textOrEmpty turns possibly null fields into strings for these comparisons and labels.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.IDBookCardActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.SingleCardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单资料列表适配器
 */
public class OrderDocAdapter2 extends SimpleListAdapter {
    /**
     * The constructor's context, cast so that its userId, orderId, product and
     * openActivityWithData are available when a row is clicked.
     */
    private OrderDetailsActivity activity;
    /**
     * Supplies the approval state, the redeem order's state and the customer list, shared by every
     * row.
     */
    private OrderDetailsV1_2 order;
    /**
     * Indexed by row position in bindItem; each entry's docname, cando, isCust, need, finish,
     * docid and remark drive that row.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> docList;

    /**
     * context must be an OrderDetailsActivity, because the cast below throws ClassCastException
     * for any other Context. items goes to the base adapter, while docList is what bindItem
     * actually reads.
     */
    public OrderDocAdapter2(Context context, List items, int resource, OrderDetailsV1_2 order, ArrayList<OrderDataList_V1_1.OrderDataListBean> docList) {
        super(context, items, resource);
        activity = (OrderDetailsActivity) context;
        this.order = order;
        this.docList = docList;
    }

    /**
     * Every branch below sets the visibility of tv_nametype and iv_type and the text and colour of
     * tv_type, so a recycled row view carries nothing over from its earlier position. iv_type's
     * image is only set where it is made visible.
     */
    @Override
    public void bindItem(ViewHolder viewHolder, Object item, int position) {

        //资料图标
        if (textOrEmpty(docList.get(position).getDocname()).equals("户口本")) {
            // The icon is picked by exact document name. A name not listed here clears iv_img.
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_household_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("婚姻状况")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_marital_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("银行流水")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_bankwater_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("收入证明")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_income_proof_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("财力证明")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_finanacial_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("不动产权证")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_property_rights_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("公证书")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_notarization_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("审批单")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_approval_for_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("放款凭证")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_advances_vouchers_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("他项权证")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_hexiang_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("产权情况表")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_property_report_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("预评估报告")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_appraisal_report_s_3x);
        } else if (textOrEmpty(docList.get(position).getDocname()).equals("收款凭证")) {
            viewHolder.setImageResource3(R.id.iv_img, R.mipmap.bar_first_document_s_3x);
        } else {
            ((ImageView) viewHolder.getView(R.id.iv_img)).setImageDrawable(null);
        }

        //资料名称
        viewHolder.setText3(R.id.tv_docTitle, textOrEmpty(docList.get(position).getDocname()));

        // Only the first row shows the separator view; other rows hide it explicitly, which also
        // resets a recycled view that was previously row 0.
        if (position == 0) {
            viewHolder.getView(R.id.view).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.view).setVisibility(View.GONE);
        }

        //资料上传进度状态
        if(order.getApprovalState().equals("0") || order.getApprovalState().equals("")) {
            // With approval state "0" or empty, a "已关闭" or "完成审批" order makes every row read-only.
            // Such rows get no required mark and no status icon, and show grey 未上传 or 已上传 whatever
            // cando and isCust say.
            if (order.getRedeemOrder().getOrderState().equals("已关闭") || order.getRedeemOrder().getOrderState().equals("完成审批")){
                viewHolder.getView(R.id.tv_nametype).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_type).setVisibility(View.GONE);
                // Any finish value other than exactly "0" counts as uploaded; for example "1" or
                // "2" both show 已上传.
                if(docList.get(position).getFinish().equals("0")) {
                    viewHolder.setText3(R.id.tv_type,"未上传") ;
                    viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                }else {
                    viewHolder.setText3(R.id.tv_type,"已上传") ;
                    viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                }

            }else {
                // cando and isCust must both be "1" for the row to show an actionable status. For
                // example, cando "1" with isCust "0" falls to the grey read-only branch below.
                if (docList.get(position).getCando().equals("1")//资料可上传
                        && docList.get(position).getIsCust().equals("1")) {

                    viewHolder.getView(R.id.iv_type).setVisibility(View.VISIBLE);

                    // need "1" only toggles the required mark tv_nametype. The status text, red or
                    // grey colour and icon below are the same for required and optional documents.
                    if (docList.get(position).getNeed().equals("1")){//判断资料是否必传
                        viewHolder.getView(R.id.tv_nametype).setVisibility(View.VISIBLE);
                        if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                            viewHolder.setText3(R.id.tv_type, "待上传");
                            viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_nouploaded_n_3x);
                            viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#FF5E53"));
                        } else {
                            viewHolder.setText3(R.id.tv_type, "已上传");
                            viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                            viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_uploaded_n_3x);
                        }
                    } else {//非必传
                        viewHolder.getView(R.id.tv_nametype).setVisibility(View.GONE);
                        if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                            viewHolder.setText3(R.id.tv_type, "待上传");
                            viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_nouploaded_n_3x);
                            viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#FF5E53"));
                        } else {
                            viewHolder.setText3(R.id.tv_type, "已上传");
                            viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                            viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_uploaded_n_3x);
                        }
                    }
                }else {
                    // A row that can't be uploaded hides its icon and required mark. It shows a
                    // grey 未上传 rather than the red 待上传, so it doesn't read as pending work.
                    viewHolder.getView(R.id.tv_nametype).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_type).setVisibility(View.GONE);
                    if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                        viewHolder.setText3(R.id.tv_type, "未上传");
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                    } else {
                        viewHolder.setText3(R.id.tv_type, "已上传");
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                    }
                }
            }
        } else {
            // Any other approval state skips the order-state check, so a "已关闭" or "完成审批" order can
            // still show red 待上传 rows here. The remaining logic matches the branch above.
            if (docList.get(position).getCando().equals("1")//资料可上传
                    && docList.get(position).getIsCust().equals("1")) {

                viewHolder.getView(R.id.iv_type).setVisibility(View.VISIBLE);

                if (docList.get(position).getNeed().equals("1")){//判断资料是否必传
                    viewHolder.getView(R.id.tv_nametype).setVisibility(View.VISIBLE);
                    if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                        viewHolder.setText3(R.id.tv_type, "待上传");
                        viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_nouploaded_n_3x);
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#FF5E53"));
                    } else {
                        viewHolder.setText3(R.id.tv_type, "已上传");
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                        viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_uploaded_n_3x);
                    }
                } else {//非必传
                    viewHolder.getView(R.id.tv_nametype).setVisibility(View.GONE);
                    if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                        viewHolder.setText3(R.id.tv_type, "待上传");
                        viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_nouploaded_n_3x);
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#FF5E53"));
                    } else {
                        viewHolder.setText3(R.id.tv_type, "已上传");
                        viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                        viewHolder.setImageResource3(R.id.iv_type, R.mipmap.list_uploaded_n_3x);
                    }
                }
            }else {
                viewHolder.getView(R.id.tv_nametype).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_type).setVisibility(View.GONE);
                if (docList.get(position).getFinish().equals("0")) {//判断资料是否完成上传
                    viewHolder.setText3(R.id.tv_type, "未上传");
                    viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                } else {
                    viewHolder.setText3(R.id.tv_type, "已上传");
                    viewHolder.setTextColor3(R.id.tv_type, Color.parseColor("#C2C2C2"));
                }
            }
        }

        //1：文件可上传/0：文件不可上传
        final int uploadFlag;
        // In effect uploadFlag is 1 only when the order isn't "已关闭" and cando is exactly "1"; null,
        // "0", "" or any other cando value gives 0. Unlike the status display, "完成审批" doesn't
        // block it.
        if (order.getRedeemOrder().getOrderState().equals("已关闭")
                || textOrEmpty(docList.get(position).getCando()).equals("0")
                || textOrEmpty(docList.get(position).getCando()).equals("")
                || order.getRedeemOrder().getOrderState().equals("已关闭")
                || !textOrEmpty(docList.get(position).getCando()).equals("1")) {
            // uploadFlag is final so the click listener below can capture the value worked out at
            // bind time.
            uploadFlag = 0;
        } else {
            uploadFlag = 1;
        }
        //客户列表
        final ArrayList bizCustomers = order.getBizCustomers();


        //资料备注
        viewHolder.setText3(R.id.tv_remark, textOrEmpty(docList.get(position).getRemark()));


        //点击事件
        viewHolder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            // At click time docList.get(position) is read again, so the name and id come from
            // whatever entry sits at that index then. uploadFlag and bizCustomers keep their
            // bind-time values.
            @Override
            public void onClick(View v) {
                // The three branches build the same map and differ only in the screen opened: 户口本
                // goes to IDBookCardActivity, 婚姻状况 to SingleCardActivity, and anything else to
                // AllFileUpdataActivity.
                if (textOrEmpty(docList.get(position).getDocname()).equals("户口本")) {
                    // These keys are what the opened screen receives; "flag" passes uploadFlag,
                    // which is 1 when upload is allowed.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("userId", activity.userId);//登录用户
                    data.put("orderNo", activity.orderId);
                    data.put("docId", docList.get(position).getDocid());
                    data.put("product", activity.product);
                    data.put("bizCustomers2", bizCustomers);
                    data.put("docName", docList.get(position).getDocname());
                    data.put("flag", uploadFlag);
                    activity.openActivityWithData(IDBookCardActivity.class, data);
                } else if (textOrEmpty(docList.get(position).getDocname()).equals("婚姻状况")) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("userId", activity.userId);//登录用户
                    data.put("orderNo", activity.orderId);
                    data.put("docId", docList.get(position).getDocid());
                    data.put("product", activity.product);
                    data.put("bizCustomers2", bizCustomers);
                    data.put("docName", docList.get(position).getDocname());
                    data.put("flag", uploadFlag);
                    activity.openActivityWithData(SingleCardActivity.class, data);
                } else {
                    // Every other name, including an empty or unrecognised one, opens the general
                    // upload screen.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("userId", activity.userId);//登录用户
                    data.put("orderNo", activity.orderId);
                    data.put("docId", docList.get(position).getDocid());
                    data.put("product", activity.product);
                    data.put("bizCustomers2", bizCustomers);
                    data.put("docName", docList.get(position).getDocname());
                    data.put("flag", uploadFlag);
                    activity.openActivityWithData(AllFileUpdataActivity.class, data);
                }

            }
        });

    }

    /**
     * textView非空处理
     */
    public String textOrEmpty(Object txt) {
        // Gives every field a non-null string, so equals comparisons and setText3 calls on its
        // result don't have to check for null.
        String text;
        // A null field becomes "".
        if (txt == null) {
            text = "";
        } else if (TextUtils.isEmpty(txt + "")) {
            text = "";
        } else {
            text = txt + "";
        }
        return text;
    }

}
