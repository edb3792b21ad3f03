/*
 * Renders an order's list of status entries as a vertical timeline in a RecyclerView, one row per
 * entry from the order details object passed in at construction. RecyclerView calls
 * onCreateViewHolder, which inflates a row and wraps its child views in a StatusViewHolder. It
 * then calls onBindViewHolder, which hands the row to bindStatusItem. Binding fills each row in
 * passes over the same entry: time text and timeline markers chosen by position, stay time and
 * handler text chosen by the order's overall state, the node label, and a detail area chosen by
 * the entry's note type. Most field reads go through valueToString, so null or "null" values show
 * as empty text.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

/**
 * Adapter over the list returned by getDydOrderStates(). The list is read again on each call, so
 * its size and contents at bind time decide the rows and their texts.
 */
public class OrderStatusAdapter extends RecyclerView.Adapter {
    private boolean isExpanded = false;
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    private OrderDetailsActivity activity;
    private OrderDetailsV1_3 orderDetails;

    /**
     * Overwritten by every createHolder call, so these refer only to the most recently inflated
     * row.
     */
    private StatusViewHolder currentHolder;
    private View itemView;
    private int cachedPosition;
    private int lastIndex;

    /**
     * Stores the activity, used as the inflation context and for phone calls, and the order
     * details whose state list drives every row; both are kept as references.
     */
    public OrderStatusAdapter(OrderDetailsActivity activity, OrderDetailsV1_3 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    /**
     * Inflates item_schedulev1_1 with attachToRoot false because RecyclerView attaches the row
     * itself; passing parent still lets the row's layout params resolve against it. viewType is
     * not used, since all rows share one layout.
     */
    public StatusViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_schedulev1_1, parent, false);
        currentHolder = new StatusViewHolder(itemView);
        return currentHolder;
    }

    public void bindStatusItem(final StatusViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps RecyclerView from returning it to its pool, so
        // views that a branch below leaves untouched keep their inflated defaults instead of
        // values from an earlier position.
        holder.setIsRecyclable(false);
        OrderDetailsV1_3.DydOrder dydOrder = orderDetails.getDydOrder();
        //时间
        if (orderDetails.getDydOrderStates().size() == 1) {
            holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNode()));

            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.GONE);
            holder.timePoint.setVisibility(View.GONE);
            holder.redTimePoint.setVisibility(View.VISIBLE);
            // The lone-entry row shows the same red point image as an unfinished first row.
            holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            holder.startDash.setVisibility(View.GONE);

            holder.isOrNoText.setVisibility(View.GONE);
        } else if (position == 0) {
            // For a closed order the first row shows the entry's creation date with the plain
            // point and the time dash, instead of the node name and red point used otherwise.
            if (dydOrder.getOrderState().equals("已关闭")) {
                holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreate_date()));

                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.GONE);
                holder.timeDash.setVisibility(View.VISIBLE);
                holder.timePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setVisibility(View.GONE);

                holder.isOrNoText.setVisibility(View.VISIBLE);
            } else {
                // A finished approval shows the node name as is; any other open state appends 中,
                // so a node "审批" reads "审批中".
                if (dydOrder.getOrderState().equals("完成审批"))
                    holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNode()));
                else
                    holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNode()) + "中");


                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.VISIBLE);
                holder.timeDash.setVisibility(View.GONE);
                holder.timePoint.setVisibility(View.GONE);
                holder.redTimePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);


                holder.isOrNoText.setVisibility(View.VISIBLE);
            }
            // note_type is null-checked before equals because entries may lack it. For "AUD" the
            // first row hides the isText label and shows the fixed text "进行审批" in place of the
            // entry's result.
            if (orderDetails.getDydOrderStates().get(position).getNote_type() != null && orderDetails.getDydOrderStates().get(position).getNote_type().equals("AUD")) {
                holder.isText.setVisibility(View.GONE);
                holder.isOrNoText.setText("进行审批");
            } else
                holder.isOrNoText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getResult()));
        } else if (position == orderDetails.getDydOrderStates().size() - 1) {
            // The last row uses the sign date and hides the result text, closing the line with the
            // end dash.
            holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getSign_date()));

            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.VISIBLE);
            holder.timePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setVisibility(View.GONE);
            holder.startDash.setVisibility(View.GONE);

            holder.isOrNoText.setVisibility(View.GONE);
        } else {
            // Middle rows set only the sign date and result; their markers come from the layout
            // defaults, which hold because the holder is never recycled.
            holder.timeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getSign_date()));

            holder.isOrNoText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getResult()));
        }
        //停留时间
        if (dydOrder.getOrderState().contains("完成")) {
            // Stay time stays empty for a lone entry, the first row, and the nodes 已关闭, 完成审批 and
            // 撤回订单; other rows show now_takes_time. getNode() is dereferenced directly, so each
            // entry's node must be non-null here.
            if (orderDetails.getDydOrderStates().size() == 1)
                holder.stopTimeText.setText("");
            else if (position == 0)
                holder.stopTimeText.setText("");
            else if (orderDetails.getDydOrderStates().get(position).getNode().equals("已关闭") || orderDetails.getDydOrderStates().get(position).getNode().equals("完成审批") || orderDetails.getDydOrderStates().get(position).getNode().equals("撤回订单"))
                holder.stopTimeText.setText("");
            else
                holder.stopTimeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNow_takes_time()));

            // The first row of a finished order shows no handler, no node label and no phone icon.
            if (position == 0) {
                holder.creatorText.setText("");
                holder.typeText.setVisibility(View.GONE);

                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // Handler text is built from creator and creator_role: both present gives
                // "creator(role)", one present gives that one alone, and when both are empty
                // creatorText keeps its inflated text. For creator A and role B the row reads
                // "A(B)".
                if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()) + "(" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()) + ")");
                else if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()));
                else if (valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()));
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));

                // The click listener is attached only when a phone number exists. It re-reads
                // operator_tel from orderDetails at click time through the captured position, so
                // the number dialled follows the data at that moment rather than at bind.
                if (!valueToString(orderDetails.getDydOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(valueToString(orderDetails.getDydOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }

            }
        } else {
            // Unfinished orders apply the same node-based stay-time rule, without the lone-entry
            // and first-row exceptions; the first row is adjusted just below.
            if (orderDetails.getDydOrderStates().get(position).getNode().equals("已关闭") || orderDetails.getDydOrderStates().get(position).getNode().equals("完成审批") || orderDetails.getDydOrderStates().get(position).getNode().equals("撤回订单"))
                holder.stopTimeText.setText("");
            else
                holder.stopTimeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNow_takes_time()));

            if (position == 0) {
                // A first row of a closed order blanks the stay time set just above and shows the
                // handler plainly. Any other open order hides the node label and prefixes the
                // handler with 需要：, so creator A with role B reads "需要：A(B)".
                if (dydOrder.getOrderState().contains("关闭")) {
                    holder.stopTimeText.setText("");

                    if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()) + "(" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()) + ")");
                    else if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()));
                    else if (valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()));
                } else {
                    holder.typeText.setVisibility(View.GONE);

                    if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText("需要：" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator()) + "(" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()) + ")");
                    else if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText("需要：" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator()));
                    else if (valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                        holder.creatorText.setText("需要：" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()));
                }

                // The phone icon is hidden for the first row in both cases, and phoneLayout gets
                // no click listener here.
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()) + "(" + valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()) + ")");
                else if (!valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator()));
                else if (valueToString(orderDetails.getDydOrderStates().get(position).getCreator()).equals("") && !valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()).equals(""))
                    holder.creatorText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getCreator_role()));
                // Non-first rows always get this colour, even when creatorText was left at its
                // inflated text because both creator and role were empty.
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));

                if (!valueToString(orderDetails.getDydOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(valueToString(orderDetails.getDydOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }
        }
        //节点
        holder.typeText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getNode()));
        //展示数据
        if (orderDetails.getDydOrderStates().get(position).getNote_type() != null && orderDetails.getDydOrderStates().get(position).getNote_type().equals("DOC")) {
            // items goes through valueToString, so a null or "null" value counts as empty and
            // hides both dataText and showLayout.
            if (valueToString(orderDetails.getDydOrderStates().get(position).getItems()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (valueToString(orderDetails.getDydOrderStates().get(position).getItems()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getItems()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getDydOrderStates().get(position).getNote_type() != null && orderDetails.getDydOrderStates().get(position).getNote_type().equals("SELECTED")) {
            // Same rule as DOC, reading remark instead of items.
            if (valueToString(orderDetails.getDydOrderStates().get(position).getRemark()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (valueToString(orderDetails.getDydOrderStates().get(position).getRemark()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getRemark()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getDydOrderStates().get(position).getNote_type() != null && orderDetails.getDydOrderStates().get(position).getNote_type().equals("AUD")) {
            // The remark text is filled even when empty; only a non-empty remark shows the arrow
            // icon and makes showLayout tappable.
            holder.remarkText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getRemark()));
            if (orderDetails.getDydOrderStates().get(position).getRemark() != null && !orderDetails.getDydOrderStates().get(position).getRemark().equals("")) {
                holder.circleIcon.setVisibility(View.VISIBLE);
                // The expanded state lives in remarkLayout's own visibility, not in the adapter:
                // each tap flips it between GONE and VISIBLE and swaps the icon to
                // bar_details_arrow_s_3x when open and bar_details_arrow_n_3x when closed.
                holder.showLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.remarkLayout.getVisibility() == View.GONE) {
                            holder.remarkLayout.setVisibility(View.VISIBLE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                        } else {
                            holder.remarkLayout.setVisibility(View.GONE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                        }
                    }
                });
            } else {
                holder.circleIcon.setVisibility(View.GONE);
            }
        } else if (orderDetails.getDydOrderStates().get(position).getNode().equals("创建订单")) {
            holder.showLayout.setVisibility(View.GONE);
        } else if (orderDetails.getDydOrderStates().get(position).getNode().equals("订单已关闭")) {
            // Unlike AUD rows, this branch forces showLayout visible and relabels isText as 关闭原因:
            // before applying the same remark toggle.
            holder.showLayout.setVisibility(View.VISIBLE);
            holder.isText.setText("关闭原因:");
            if (orderDetails.getDydOrderStates().get(position).getRemark() != null && !orderDetails.getDydOrderStates().get(position).getRemark().equals("")) {
                holder.remarkText.setText(valueToString(orderDetails.getDydOrderStates().get(position).getRemark()));
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.showLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.remarkLayout.getVisibility() == View.GONE) {
                            holder.remarkLayout.setVisibility(View.VISIBLE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                        } else {
                            holder.remarkLayout.setVisibility(View.GONE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                        }
                    }
                });
            } else {
                holder.circleIcon.setVisibility(View.GONE);
            }
        } else holder.showLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up each child view once by id at creation, so binding reads the package-private fields
     * directly instead of searching the row each time.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout showLayout;
        LinearLayout remarkLayout;
        ImageView timePoint;
        ImageView redTimePoint;
        DashView timeDash;
        DashView startDash;
        DashView endDash;
        ImageView circleIcon;
        TextView creatorText;
        TextView roleText;
        TextView timeText;
        TextView typeText;
        TextView remarkText;
        TextView isOrNoText;
        TextView isText;
        TextView stopTimeText;
        TextView dataText;
        LinearLayout allDataLayout;
        ImageView phoneIcon;
        LinearLayout phoneLayout;
        View itemRoot;

        public StatusViewHolder(View itemView) {
            super(itemView);
            showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            timePoint = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePoint = (ImageView) itemView.findViewById(R.id.red_time_point);
            timeDash = (DashView) itemView.findViewById(R.id.txt_data_time);
            startDash = (DashView) itemView.findViewById(R.id.txt_data_start);
            endDash = (DashView) itemView.findViewById(R.id.txt_data_end);
            circleIcon = (ImageView) itemView.findViewById(R.id.iv_circle);
            creatorText = (TextView) itemView.findViewById(R.id.tv_creator);
            roleText = (TextView) itemView.findViewById(R.id.tv_role);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            isOrNoText = (TextView) itemView.findViewById(R.id.tv_isorno);
            isText = (TextView) itemView.findViewById(R.id.tv_is);
            stopTimeText = (TextView) itemView.findViewById(R.id.tv_stoptime);
            dataText = (TextView) itemView.findViewById(R.id.tv_data);
            allDataLayout = (LinearLayout) itemView.findViewById(R.id.ll_alldata);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
            phoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_phone);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, so every holder this adapter creates is a StatusViewHolder.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns StatusViewHolder instances.
        bindStatusItem((StatusViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null state list yields zero rows, so bindStatusItem is never called against it.
        if (orderDetails.getDydOrderStates() != null)
            return orderDetails.getDydOrderStates().size();
        return 0;
    }

    /**
     * @param object 对象
     * @return 无空指针的String字符串
     */
    public String valueToString(Object object) {
        // Returns "" for null, for values whose string form is empty, and for the String "null";
        // anything else becomes its string form. Examples: null gives "", "null" gives "", 42
        // gives "42". The last check compares the object itself with a String, so only a String
        // "null" matches it.
        return object == null ? "" : TextUtils.isEmpty(object + "") ? "" : object.equals("null") ? "" : object + "";
    }
}
