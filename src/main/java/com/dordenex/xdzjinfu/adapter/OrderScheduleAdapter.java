/*
 * Shows the order's list of state records as a vertical timeline, one row per record, inside
 * OrderDetailsActivity. RecyclerView gets the row count from getItemCount, which reads
 * orderDetails.getSpdOrderStates(). onCreateViewHolder inflates item_schedulev1_1 into a
 * ScheduleViewHolder, and onBindViewHolder passes each row to bindScheduleItem. That method fills
 * a row in three passes: first the time text and its dot and dash connectors by row position, then
 * the duration and creator text by the overall order state, then the expandable remark or data
 * area by the record's note type or node. Rows with an operator phone number dial it through
 * PhoneUtils.callPhone when tapped.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

import java.util.ArrayList;

/**
 * Keeps the activity and the order for its whole life, and every bind reads the state list inside
 * orderDetails, so changes to that list appear only once RecyclerView rebinds the rows.
 */
public class OrderScheduleAdapter extends RecyclerView.Adapter {
    /**
     * Serves both as the inflation context and as the context handed to PhoneUtils.callPhone.
     */
    private OrderDetailsActivity activity;
    /**
     * Overwritten on each createScheduleHolder call, so it refers only to the most recently
     * inflated row view.
     */
    private View inflatedView;
    /**
     * Likewise overwritten on each creation, so it holds only the last created holder; binding
     * works on the holder it is passed, not on this field.
     */
    private ScheduleViewHolder currentHolder;
    private int selectedIndex;
    private OrderDetailsV1_1 orderDetails;
    private int scrollPosition;
    private boolean expanded = false;
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type; viewType is passed on, but createScheduleHolder does not
        // branch on it.
        return createScheduleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createScheduleHolder is the only place this adapter creates
        // holders.
        bindScheduleItem((ScheduleViewHolder)holder,position);
    }

    /**
     * orderDetails must be non-null, because getItemCount dereferences it before it checks the
     * state list.
     */
    public OrderScheduleAdapter(OrderDetailsActivity activity, OrderDetailsV1_1 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    public ScheduleViewHolder createScheduleHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        inflatedView = LayoutInflater.from(activity).inflate(R.layout.item_schedulev1_1, parent, false);
        currentHolder = new ScheduleViewHolder(inflatedView);
        return currentHolder;
    }

    //数据绑定
    public void bindScheduleItem(final ScheduleViewHolder holder, final int position) {
        // Marks the holder non-recyclable so the pool never hands it to another position. Many
        // branches below set only some views: middle rows leave the dots and dashes alone,
        // creatorText is left unset when creator and role are both empty, and click listeners are
        // only ever added. A reused holder would therefore keep the previous row's state.
        holder.setIsRecyclable(false);
        // The order state on spdOrder drives both the head pass and the creator pass, so spdOrder
        // and its state must be non-null whenever a row is bound.
        final OrderDetailsV1_1.SpdOrderBean spdOrder = orderDetails.getSpdOrder();

            // With a single record the only row is position 0. It shows the node name in place of
            // a time, the red dot alone with no connectors, and hides the result text.
            if (orderDetails.getSpdOrderStates().size() == 1) {
                holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNode()));
                holder.timeDash.setVisibility(View.GONE);
                holder.endDash.setVisibility(View.GONE);
                holder.timePoint.setVisibility(View.GONE);
                holder.redTimePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                holder.startDash.setVisibility(View.GONE);
                holder.isOrNoText.setVisibility(View.GONE);
            } else {
                // Row 0 is the head of the timeline; its dot and connector depend on whether the
                // whole order is closed.
                if (position == 0) {
                    // This is an exact match on "已关闭". Such a row shows the creation date with the
                    // grey dot and the time connector, instead of the node name with the red dot.
                    if (spdOrder.getOrderState().equals("已关闭")) {
                        holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreate_date()));
                        holder.endDash.setVisibility(View.GONE);
                        holder.startDash.setVisibility(View.GONE);
                        holder.timeDash.setVisibility(View.VISIBLE);
                        holder.timePoint.setVisibility(View.VISIBLE);
                        holder.redTimePoint.setVisibility(View.GONE);
                        holder.isOrNoText.setVisibility(View.VISIBLE);
                    } else {
                        // An order in the state "完成审批" shows the node name as is. Any other state
                        // appends "中", so a node N is shown as "N中".
                        if (spdOrder.getOrderState().equals("完成审批")) {
                            holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNode()));
                        } else {
                            holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNode()) + "中");
                        }
                        holder.endDash.setVisibility(View.GONE);
                        holder.startDash.setVisibility(View.VISIBLE);
                        holder.timeDash.setVisibility(View.GONE);
                        holder.timePoint.setVisibility(View.GONE);
                        holder.redTimePoint.setVisibility(View.VISIBLE);
                        holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                        holder.isOrNoText.setVisibility(View.VISIBLE);
                    }
                    // For an AUD record, the isText label is hidden and the result slot shows the
                    // fixed text "进行审批". Other records show their result, or nothing when it is
                    // null or "null".
                    if (orderDetails.getSpdOrderStates().get(position).getNote_type() != null
                            && orderDetails.getSpdOrderStates().get(position).getNote_type().equals("AUD")) {
                        holder.isText.setVisibility(View.GONE);
                        holder.isOrNoText.setText("进行审批");
                    } else {
                        holder.isOrNoText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getResult()));
                    }
                } else if (position == orderDetails.getSpdOrderStates().size() - 1) {
                    holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getSign_date()));
                    holder.timeDash.setVisibility(View.GONE);
                    holder.endDash.setVisibility(View.VISIBLE);
                    holder.timePoint.setVisibility(View.VISIBLE);
                    holder.redTimePoint.setVisibility(View.GONE);
                    holder.startDash.setVisibility(View.GONE);
                    holder.isOrNoText.setVisibility(View.GONE);
                } else {
                    // Middle rows set only the two texts; their dots and connectors stay as the
                    // inflated layout has them.
                    holder.timeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getSign_date()));
                    holder.isOrNoText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getResult()));

                }
            }
                // 完成
                if (spdOrder.getOrderState().contains("完成")) {
                    //是否只有一个节点
                    if (orderDetails.getSpdOrderStates().size() == 1) {
                        // Applies to orders whose state contains "完成". No duration is shown on a
                        // single-record timeline or on row 0. Other rows show now_takes_time
                        // unless their node is one of the three closing nodes tested below.
                        holder.stopTimeText.setText("");
                    } else {
                        if (position == 0) {
                            holder.stopTimeText.setText("");
                        } else {
                            // Nodes equal to "已关闭", "完成审批" or "撤回订单" get a blank duration; any
                            // other node shows now_takes_time, with null or "null" shown as empty.
                            if (orderDetails.getSpdOrderStates().get(position).getNode().equals("已关闭")||
                                    orderDetails.getSpdOrderStates().get(position).getNode().equals("完成审批")
                                    ||orderDetails.getSpdOrderStates().get(position).getNode().equals("撤回订单") ) {
                                holder.stopTimeText.setText("");
                            } else {
                                holder.stopTimeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNow_takes_time()));
                            }
                        }
                    }
                    // Row 0 of a completed order hides the creator text, the node type label and
                    // the phone icon.
                    if (position == 0) {
                        holder.creatorText.setText("");
                        holder.typeText.setVisibility(View.GONE);
                        holder.phoneIcon.setVisibility(View.GONE);
                    } else {
                        // Builds the creator line. It is "creator(role)" when both are present,
                        // either one alone when the other is empty, and left untouched when both
                        // are empty. For example, creator A and role B give "A(B)".
                        if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()) + ")");
                        } else if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()));
                        } else if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()));
                        }
                        // Rows other than the head colour the creator text with the fixed value
                        // #FF5E53.
                        holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                        // The click target is phoneLayout, not phoneIcon, and no listener is set
                        // when the operator phone is empty or "null".
                        if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getOperator_tel()).equals("")) {
                            holder.phoneLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The number is read from the list again at tap time using the
                                    // captured position, so it reflects the list's content when
                                    // the row is tapped.
                                    PhoneUtils.callPhone(toDisplayString(orderDetails.getSpdOrderStates().get(position).getOperator_tel()), activity);
                                }
                            });
                        }
                    }
                } else {
                    // Orders that are not complete show a duration on every row, including row 0,
                    // except for the three closing nodes.
                    if (orderDetails.getSpdOrderStates().get(position).getNode().equals("已关闭")||
                            orderDetails.getSpdOrderStates().get(position).getNode().equals("完成审批") || orderDetails.getSpdOrderStates().get(position).getNode().equals("撤回订单")) {
                        holder.stopTimeText.setText("");
                    } else {
                        holder.stopTimeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNow_takes_time()));
                    }

                    // On row 0 of an order that is not complete, the phone icon is hidden in both
                    // cases and the creator text keeps its layout colour.
                    if (position == 0) {
                        // This is a substring test on "关闭", while the head pass above matched
                        // "已关闭" exactly. For such a state the duration set just above is cleared
                        // again, and the creator line uses the plain format.
                        if (spdOrder.getOrderState().contains("关闭")) {
                            holder.stopTimeText.setText("");
                            if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()) + ")");
                            } else if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()));
                            } else if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()));
                            }
                        } else {
                            // Otherwise the node type label is hidden and the creator line is
                            // prefixed with "需要：", for example "需要：A(B)", or the prefix with only
                            // creator or only role.
                            holder.typeText.setVisibility(View.GONE);
                            if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()) + ")");
                            } else if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()));
                            } else if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                    && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                                holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()));
                            }
                        }
                        holder.phoneIcon.setVisibility(View.GONE);
                    } else {
                        // Rows other than the head of an order that is not complete format the
                        // creator and wire the phone exactly as the completed branch does.
                        if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {

                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()) + ")");
                        } else if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()));
                        } else if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator()).equals("")
                                && !toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()).equals("")) {
                            holder.creatorText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getCreator_role()));
                        }
                        holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                        if (!toDisplayString(orderDetails.getSpdOrderStates().get(position).getOperator_tel()).equals("")) {
                            holder.phoneLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.callPhone(toDisplayString(orderDetails.getSpdOrderStates().get(position).getOperator_tel()), activity);
                                }
                            });
                        }
                    }
                }

            // The node name is written even when typeText was hidden above, so it appears only on
            // rows that left the label visible.
            holder.typeText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getNode()));
            //信息流内容约束
            if (orderDetails.getSpdOrderStates().get(position).getNote_type() != null && orderDetails.getSpdOrderStates().get(position).getNote_type().equals("DOC")) {
                // DOC records show their items text in dataText and hide the expandable area; when
                // items are empty or "null", both views are hidden.
                if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getItems()).length() > 0) {
                    holder.showContainer.setVisibility(View.GONE);
                    if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getItems()).equals("")) {
                        holder.dataText.setVisibility(View.GONE);
                    } else {
                        holder.dataText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getItems()));
                        holder.dataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dataText.setVisibility(View.GONE);
                    holder.showContainer.setVisibility(View.GONE);
                }
            } else if (orderDetails.getSpdOrderStates().get(position).getNote_type() != null && orderDetails.getSpdOrderStates().get(position).getNote_type().equals("SELECTED")) {
                // SELECTED records follow the same rule, using the remark text in place of items.
                if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getRemark()).length() > 0) {
                    holder.showContainer.setVisibility(View.GONE);
                    if (toDisplayString(orderDetails.getSpdOrderStates().get(position).getRemark()).equals("")) {
                        holder.dataText.setVisibility(View.GONE);
                    } else {
                        holder.dataText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getRemark()));
                        holder.dataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dataText.setVisibility(View.GONE);
                    holder.showContainer.setVisibility(View.GONE);
                }
            } else if (orderDetails.getSpdOrderStates().get(position).getNote_type() != null && orderDetails.getSpdOrderStates().get(position).getNote_type().equals("AUD")) {
                // AUD records leave showContainer's visibility as inflated and put the remark into
                // remarkText. The arrow and the tap toggle appear only when the raw remark is
                // non-null and non-empty.
                holder.remarkText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getRemark()));
                if (orderDetails.getSpdOrderStates().get(position).getRemark() != null && !orderDetails.getSpdOrderStates().get(position).getRemark().equals("")) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.showContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each tap flips remarkLayout between GONE and VISIBLE and switches
                            // the arrow to the _s image when opened and the _n image when closed.
                            // The open state lives in the views themselves, not in the adapter.
                            if (holder.remarkLayout.getVisibility() == View.GONE) {
                                holder.remarkLayout.setVisibility(View.VISIBLE);
                                holder.arrowIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                            } else {
                                holder.remarkLayout.setVisibility(View.GONE);
                                holder.arrowIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                            }
                        }
                    });
                } else {
                    holder.arrowIcon.setVisibility(View.GONE);
                }

            } else if (orderDetails.getSpdOrderStates().get(position).getNode().equals("创建订单")) {
                // Reached only when the note type is not DOC, SELECTED or AUD; rows for the node
                // "创建订单" never show the expandable area.
                holder.showContainer.setVisibility(View.GONE);
            } else if (orderDetails.getSpdOrderStates().get(position).getNode().equals("订单已关闭")) {
                // A row for the node "订单已关闭" shows the area labelled "关闭原因:" with the remark as
                // its content, and expands with the same toggle as AUD rows.
                holder.showContainer.setVisibility(View.VISIBLE);
                holder.remarkText.setText(toDisplayString(orderDetails.getSpdOrderStates().get(position).getRemark()));
                holder.isText.setText("关闭原因:");
                if (orderDetails.getSpdOrderStates().get(position).getRemark() != null && !orderDetails.getSpdOrderStates().get(position).getRemark().equals("")) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.showContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (holder.remarkLayout.getVisibility() == View.GONE) {
                                holder.remarkLayout.setVisibility(View.VISIBLE);
                                holder.arrowIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                            } else {
                                holder.remarkLayout.setVisibility(View.GONE);
                                holder.arrowIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                            }
                        }
                    });
                } else {

                    holder.arrowIcon.setVisibility(View.GONE);
                }
            } else {
                // Any other node hides the expandable area.
                holder.showContainer.setVisibility(View.GONE);
            }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindScheduleItem, which reads the list without a null
        // check, is never called for it.
        if (orderDetails.getSpdOrderStates() != null) {
            return orderDetails.getSpdOrderStates().size();
        } else {
            return 0;
        }
    }

    /**
     * Converts a value to the text shown on screen. Null, an empty string form, or a String equal
     * to "null" all become "", and anything else becomes its string form, so 12 gives "12".
     * Callers compare the result with "" to decide whether a field is present. Because equals is
     * called on the object itself, only a String "null" is caught by the third test.
     */
    public String toDisplayString(Object object) {
        if (object == null) {
            return "";
        } else if (TextUtils.isEmpty(object + "")) {
            return "";
        } else if (object.equals("null")) {
            return "";
        } else {
            return object + "";
        }
    }

    /**
     * Looks up the row's views once per holder, so bindScheduleItem can set them without repeated
     * findViewById calls.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout showContainer;
        LinearLayout detailContainer;
        LinearLayout remarkLayout;
        ImageView timePoint;
        ImageView redTimePoint;
        DashView timeDash;
        DashView startDash;
        DashView endDash;
        ImageView arrowIcon;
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

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            // Each cast assumes the view type declared in item_schedulev1_1. The three DashView
            // fields are the connector segments that the head pass shows or hides around the
            // timeline dots.
            showContainer = (LinearLayout) itemView.findViewById(R.id.ll_show);
            detailContainer = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            timePoint = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePoint = (ImageView) itemView.findViewById(R.id.red_time_point);
            timeDash = (DashView) itemView.findViewById(R.id.txt_data_time);
            startDash = (DashView) itemView.findViewById(R.id.txt_data_start);
            endDash = (DashView) itemView.findViewById(R.id.txt_data_end);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_circle);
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
}
