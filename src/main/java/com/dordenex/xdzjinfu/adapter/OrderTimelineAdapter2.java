/*
 * Turns the list of order state records in an OrderDetailsV1_7 into rows of a vertical timeline
 * shown in a RecyclerView. getItemCount sizes the list from getCwfqOrderStates(), and
 * onBindViewHolder styles each row from three inputs: the row's place in the list (only, first,
 * last or middle), the overall order state string from getCwfqOrder(), and the record's note type
 * and node name. toText turns null values and the text "null" into empty strings before anything
 * is shown or compared. Rows with an operator phone number pass it, with the activity, to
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

/**
 * Adapter for the timeline of the order's states.
 */

public class OrderTimelineAdapter2 extends RecyclerView.Adapter<OrderTimelineAdapter2.TimelineViewHolder> {
    private boolean expanded = false;
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Used as the inflater context in onCreateViewHolder and handed to PhoneUtils.callPhone from
     * the row click listeners.
     */
    private OrderDetailsActivity activity;
    /**
     * Read afresh on every bind and in getItemCount, so the adapter shows whatever the list holds
     * when RecyclerView asks for it.
     */
    private OrderDetailsV1_7 orderDetails;


    private TimelineViewHolder holder;
    private View itemView;
    private int pendingPosition;
    private int lastPosition;

    public OrderTimelineAdapter2(OrderDetailsActivity activity, OrderDetailsV1_7 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView, which adds the view itself.
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_schedulev1_1, parent, false);
        holder = new TimelineViewHolder(itemView);

        return holder;
    }


    @Override
    public void onBindViewHolder(final TimelineViewHolder holder, final int position) {

        // A non-recyclable holder is not handed to another position, so views that a branch below
        // leaves untouched keep the layout's own defaults rather than a previous row's settings.
        holder.setIsRecyclable(false);

        // getOrderState() on this object is called without a null check in several branches, so
        // the order and its state must be present before binding.
        OrderDetailsV1_7.CwfqdOrder cwfqOrder = orderDetails.getCwfqOrder();

        // With a single record the only row shows the node name in the time slot and a red point,
        // and every dash line and the result text are hidden.
        if (orderDetails.getCwfqOrderStates().size() == 1) { // 只有一条数据

            holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNode()));
            holder.dataTimeDash.setVisibility(View.GONE);
            holder.dataEndDash.setVisibility(View.GONE);
            holder.timePoint.setVisibility(View.GONE);
            holder.redTimePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            holder.dataStartDash.setVisibility(View.GONE);
            holder.isOrNoText.setVisibility(View.GONE);

        } else { // 多条数据

            // For the first of several rows a closed order ("已关闭") shows the creation date with
            // the plain point and the middle dash; any other state shows the node name, a red
            // point and the start dash. The suffix "中" is added unless the state is exactly
            // "完成审批", so node "X" with any other state reads "X中".
            if (position == 0) { // 第一条数据
                if (cwfqOrder.getOrderState().equals("已关闭")) {
                    holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreate_date()));
                    holder.dataEndDash.setVisibility(View.GONE);
                    holder.dataStartDash.setVisibility(View.GONE);
                    holder.dataTimeDash.setVisibility(View.VISIBLE);
                    holder.timePoint.setVisibility(View.VISIBLE);
                    holder.redTimePoint.setVisibility(View.GONE);
                    holder.isOrNoText.setVisibility(View.VISIBLE);
                } else {
                    if (cwfqOrder.getOrderState().equals("完成审批")) {
                        holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNode()));
                    } else {
                        holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNode()) + "中");
                    }

                    holder.dataEndDash.setVisibility(View.GONE);
                    holder.dataStartDash.setVisibility(View.VISIBLE);
                    holder.dataTimeDash.setVisibility(View.GONE);
                    holder.timePoint.setVisibility(View.GONE);
                    holder.redTimePoint.setVisibility(View.VISIBLE);
                    holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                    holder.isOrNoText.setVisibility(View.VISIBLE);
                }
                // The result slot on the first row holds the fixed text "进行审批" (with isText
                // hidden) for an AUD record, and the record's result otherwise.
                if (orderDetails.getCwfqOrderStates().get(position).getNote_type() != null
                        && orderDetails.getCwfqOrderStates().get(position).getNote_type().equals("AUD")) {
                    holder.isText.setVisibility(View.GONE);
                    holder.isOrNoText.setText("进行审批");
                } else {
                    holder.isOrNoText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getResult()));
                }
            } else if (position == orderDetails.getCwfqOrderStates().size() - 1) { // 最后一条数据
                // The last row shows the sign date with the plain point and the end dash, and
                // hides the result text.
                holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getSign_date()));
                holder.dataTimeDash.setVisibility(View.GONE);
                holder.dataEndDash.setVisibility(View.VISIBLE);
                holder.timePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setVisibility(View.GONE);
                holder.dataStartDash.setVisibility(View.GONE);
                holder.isOrNoText.setVisibility(View.GONE);
            } else {
                // Middle rows only set texts; points and dashes stay as the layout defines them.
                holder.timeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getSign_date()));
                holder.isOrNoText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getResult()));
            }

        }

        // contains rather than equals, so any state with "完成" in it, such as "完成审批", takes this
        // branch. Here the duration stays blank on a single row, on the first row and on rows
        // whose node is one of the three terminal names; other rows show now_takes_time.
        if (cwfqOrder.getOrderState().contains("完成")) { // 完成订单的耗时
            if (orderDetails.getCwfqOrderStates().size() == 1) {
                holder.stopTimeText.setText("");
            } else {
                if (position == 0) {
                    holder.stopTimeText.setText("");
                } else {
                    if (orderDetails.getCwfqOrderStates().get(position).getNode().equals("已关闭")
                            || orderDetails.getCwfqOrderStates().get(position).getNode().equals("完成审批")
                            || orderDetails.getCwfqOrderStates().get(position).getNode().equals("撤回订单")) {
                        holder.stopTimeText.setText("");
                    } else {
                        holder.stopTimeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNow_takes_time()));
                    }
                }
            }

            if (position == 0) { // 第一条订单数据
                // On a completed order the first row shows no creator, and the type label and
                // phone icon are hidden.
                holder.creatorText.setText("");
                holder.typeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);

            } else { // 其他订单数据
                // The creator label is "creator(role)" when both are present, or whichever one is
                // present; for creator "A" and role "B" it reads "A(B)". When both are empty no
                // text is set and the label keeps its layout text.
                if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()) + "(" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()));
                } else if (toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()));
                }

                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                // A listener is attached only when a phone number is present. The number is read
                // again through toText at tap time, from the record at the bound position.
                if (!toText(orderDetails.getCwfqOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(toText(orderDetails.getCwfqOrderStates().get(position)
                                    .getOperator_tel()), activity);
                        }
                    });
                }
            }

        } else {
            // Outside completed orders the duration uses the same terminal-node rule, on every
            // position.
            if (orderDetails.getCwfqOrderStates().get(position).getNode().equals("已关闭")
                    || orderDetails.getCwfqOrderStates().get(position).getNode().equals("完成审批")
                    || orderDetails.getCwfqOrderStates().get(position).getNode().equals("撤回订单")) {
                holder.stopTimeText.setText("");
            } else {
                holder.stopTimeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNow_takes_time()));
            }

            // This branch runs after the duration was set above, so a closed order's first row
            // ends with a blank duration even if its node is not a terminal one.
            if (position == 0) { // 第一条订单数据
                if (cwfqOrder.getOrderState().contains("关闭")) {
                    holder.stopTimeText.setText("");
                    if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()) + "(" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()));
                    } else if (toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()));
                    }
                } else {
                    // For an open order the first row hides the type label and prefixes the
                    // creator with "需要："; creator "A" with role "B" gives "需要：A(B)".
                    holder.typeText.setVisibility(View.GONE);
                    if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator()) + "(" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator()));
                    } else if (toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()));
                    }
                }
                // The first row never shows the phone icon, and no call listener is attached to
                // it.
                holder.phoneIcon.setVisibility(View.GONE);

            } else { // 其他订单数据
                if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()) + "(" + toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator()));
                } else if (toText(orderDetails.getCwfqOrderStates().get(position).getCreator()).equals("") && !toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getCreator_role()));
                }

                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));

                if (!toText(orderDetails.getCwfqOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(toText(orderDetails.getCwfqOrderStates().get(position)
                                    .getOperator_tel()), activity);
                        }
                    });
                }

            }
        }

        // Every row gets its node name as the type label, including rows where the label was
        // hidden above.
        holder.typeText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getNode()));

        // The note type picks the detail area: DOC shows items, SELECTED shows the remark, AUD
        // gives an expandable remark. The node-name checks for "创建订单" and "订单已关闭" are reached only
        // when the note type is none of these three.
        if (orderDetails.getCwfqOrderStates().get(position).getNote_type() != null
                && orderDetails.getCwfqOrderStates().get(position).getNote_type().equals("DOC")) {
            // When the items text is non-empty it goes into dataText and the expandable area is
            // hidden; otherwise both are hidden.
            if (toText(orderDetails.getCwfqOrderStates().get(position).getItems()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toText(orderDetails.getCwfqOrderStates().get(position).getItems()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getItems()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getCwfqOrderStates().get(position).getNote_type() != null
                && orderDetails.getCwfqOrderStates().get(position).getNote_type().equals("SELECTED")) {
            // Same pattern as DOC, but the text shown is the remark.
            if (toText(orderDetails.getCwfqOrderStates().get(position).getRemark()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toText(orderDetails.getCwfqOrderStates().get(position).getRemark()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getRemark()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }

        } else if (orderDetails.getCwfqOrderStates().get(position).getNote_type() != null
                && orderDetails.getCwfqOrderStates().get(position).getNote_type().equals("AUD")) {

            // The remark text is set even when empty. The arrow icon and the tap-to-expand
            // listener are added only for a non-empty remark; showLayout's own visibility is not
            // changed here.
            holder.remarkText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getRemark()));
            if (orderDetails.getCwfqOrderStates().get(position).getRemark() == null
                    || orderDetails.getCwfqOrderStates().get(position).getRemark().equals("")) {
                holder.circleIcon.setVisibility(View.GONE);
            } else {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.showLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping flips remarkLayout between GONE and VISIBLE by reading its
                        // current state and swaps the arrow image to match, so the first tap opens
                        // it if the layout starts it hidden.
                        if (holder.remarkLayout.getVisibility() == View.GONE) {
                            holder.remarkLayout.setVisibility(View.VISIBLE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                        } else {
                            holder.remarkLayout.setVisibility(View.GONE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                        }
                    }
                });
            }


        } else if (orderDetails.getCwfqOrderStates().get(position).getNode().equals("创建订单")) {
            // A creation record has no detail area.
            holder.showLayout.setVisibility(View.GONE);
        } else if (orderDetails.getCwfqOrderStates().get(position).getNode().equals("订单已关闭")) {
            // A closed-order record always shows the detail area, labelled "关闭原因:". The remark,
            // arrow and toggle are set only when a remark exists; without one the area shows just
            // the label.
            holder.showLayout.setVisibility(View.VISIBLE);

            holder.isText.setText("关闭原因:");
            if (orderDetails.getCwfqOrderStates().get(position).getRemark() == null
                    || orderDetails.getCwfqOrderStates().get(position).getRemark().equals("")) {
                holder.circleIcon.setVisibility(View.GONE);
            } else {
                holder.remarkText.setText(toText(orderDetails.getCwfqOrderStates().get(position).getRemark()));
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
            }


        } else {
            // Any other record hides the detail area.
            holder.showLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it; an empty
        // list also gives zero.
        if (orderDetails.getCwfqOrderStates() != null) {
            return orderDetails.getCwfqOrderStates().size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up every child view once per inflated row so binding does not search the tree again.
     * The casts must match the view types in item_schedulev1_1, or creation fails with a
     * ClassCastException.
     */
    class TimelineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout showLayout;
        LinearLayout remarkLayout;
        View rootView;
        ImageView timePoint;
        ImageView redTimePoint;
        /**
         * The three dash lines join points: the start dash sits on the first row of an open order,
         * the middle dash on the first row of a closed order, the end dash on the last row.
         */
        DashView dataTimeDash, dataStartDash, dataEndDash;
        ImageView circleIcon;

        TextView roleText, creatorText, timeText, typeText, remarkText, isOrNoText, isText, stopTimeText, dataText;

        LinearLayout allDataLayout;

        ImageView phoneIcon;
        LinearLayout phoneLayout;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            timePoint = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePoint = (ImageView) itemView.findViewById(R.id.red_time_point);
            dataTimeDash = (DashView) itemView.findViewById(R.id.txt_data_time);
            dataStartDash = (DashView) itemView.findViewById(R.id.txt_data_start);
            dataEndDash = (DashView) itemView.findViewById(R.id.txt_data_end);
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
            phoneLayout = (LinearLayout) itemView.findViewById(R.id.layout_phone);

        }

    }

    /**
     * 判断数据是否有效，无效则返回""，反之返回其字符串
     *
     * @param object 将要判断的对象
     * @return 无效则返回""，反之返回其字符串
     */
    public String toText(Object object) {
        if (object == null) {
            return "";
        }
        // "" + object calls toString(), so an object whose text is empty also counts as empty.
        if (TextUtils.isEmpty("" + object)) {
            return "";
        }
        // For a String this is true only for the exact text "null", such as a placeholder the data
        // source may send; for other types their own equals decides. Example: toText("null") gives
        // "", toText(5) gives "5".
        if (object.equals("null")) {
            return "";
        }
        // A valid value is returned as its toString() text, so numbers and other types pass
        // through as strings.
        return "" + object;
    }

}
