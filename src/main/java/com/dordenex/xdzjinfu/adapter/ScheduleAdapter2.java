/*
 * Renders an order's state records as a vertical timeline in a RecyclerView, with one row per
 * entry of getInsteadOrderStates() on the OrderDetailsV1_9 passed in. onCreateViewHolder hands off
 * to inflateViewHolder, and onBindViewHolder hands off to bindScheduleItem. bindScheduleItem reads
 * the record at the row's position, plus the overall order state from getInsteadOrder(). From
 * these it picks which dots and dashed connectors show, and fills in the time, status, stay
 * duration and creator text. It also decides whether the row's remark panel can be toggled open.
 * toDisplayText turns every value into a string first, so null or "null" becomes an empty string.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

import java.util.ArrayList;

/**
 * 订单进度时间轴的adapter
 */
public class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.ScheduleViewHolder> {


    /**
     * Serves as the context for inflating rows and is passed to PhoneUtils.callPhone when a phone
     * area is tapped.
     */
    private OrderDetailsActivity activity;
    /**
     * The only data source; bindScheduleItem and the click listeners read it at call time, so
     * changes to its lists show up on the next bind or click.
     */
    private OrderDetailsV1_9 orderDetails;
    private boolean showDetails = false;
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Holds only the most recently inflated row view; each inflateViewHolder call overwrites it.
     */
    private View itemView;
    /**
     * Like itemView, keeps just the last holder created; bindScheduleItem uses its own parameter,
     * not this field.
     */
    private ScheduleViewHolder holder;
    private int unusedCount;
    private int currentIndex;


    /**
     * Only stores the two references; the state list may be null, in which case getItemCount
     * reports no rows.
     */
    public ScheduleAdapter2(OrderDetailsActivity activity, OrderDetailsV1_9 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    /**
     * Inflates item_schedulev1_1 with attachToRoot false, because RecyclerView attaches the row
     * itself; attaching here too would add it to the parent twice.
     */
    public ScheduleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_schedulev1_1,
                parent, false);
        holder = new ScheduleViewHolder(itemView);
        return holder;
    }

    /**
     * 填充ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindScheduleItem(final ScheduleViewHolder holder, final int position) {
        /**
         * 设置不可回收
         */
        holder.setIsRecyclable(false);
        // getOrderState() of this object is called with equals/contains and no null check, so
        // binding any row requires both the order and its state string to be present.
        OrderDetailsV1_9.InsteadOrder insteadOrder = orderDetails.getInsteadOrder();
        //时间轴
        if (orderDetails.getInsteadOrderStates().size() == 1) {
            // With exactly one record, that single row is drawn as the current step: it shows the
            // node name, uses the red point with the selected image, hides every dash, and hides
            // the status text. Only position 0 can reach this branch.
            holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNode()));
            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.GONE);
            holder.timePoint.setVisibility(View.GONE);
            holder.redTimePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            holder.startDash.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);


        } else if (position == 0) {

            // First row of a closed order: it shows the creation date instead of the node name and
            // uses the plain point. Only the middle time dash is shown, so the row reads as a
            // finished step rather than a current one.
            if (insteadOrder.getOrderState().equals("已关闭")) {
                holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreate_date()));
                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.GONE);
                holder.timeDash.setVisibility(View.VISIBLE);
                holder.timePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);

            } else {
                // First row of an order that is not closed: a node named X shows as "X中" unless
                // the order state is exactly "完成审批", in which case the bare node name is used. The
                // red point and the start dash mark it as the head of the line.
                if (insteadOrder.getOrderState().equals("完成审批")) {
                    holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNode()));
                } else {
                    holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNode()) + "中");
                }
                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.VISIBLE);
                holder.timeDash.setVisibility(View.GONE);
                holder.timePoint.setVisibility(View.GONE);
                holder.redTimePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                holder.statusText.setVisibility(View.VISIBLE);

            }
            //审批节点
            if (orderDetails.getInsteadOrderStates().get(position).getNote_type() != null && orderDetails.getInsteadOrderStates().get(position).getNote_type().equals("AUD")) {
                // An AUD first row hides the reason label and shows a fixed status phrase; any
                // other type shows the record's result text.
                holder.reasonLabel.setVisibility(View.GONE);
                holder.statusText.setText("进行审批");
            } else {
                holder.statusText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getResult()));
            }
        } else if (position == orderDetails.getInsteadOrderStates().size() - 1) {
            // Last row, reached only when there are at least two records: it shows the sign date,
            // keeps only the end dash and the plain point, and hides the status. With two records,
            // position 1 lands here.
            holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getSign_date()));

            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.VISIBLE);
            holder.timePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setVisibility(View.GONE);
            holder.startDash.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);


        } else {
            // Middle rows change no visibility, so their dots and dashes stay as declared in the
            // layout; only the sign date and result are filled in.
            holder.timeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getSign_date()));
            holder.statusText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getResult()));


        }
        /**
         *
         * 本次停留时长
         */
        if (insteadOrder.getOrderState().contains("完成")) { //已完成状态
            // Completed branch, taken whenever the order state contains "完成". The stay duration is
            // blank for a lone record and for the first row.
            if (orderDetails.getInsteadOrderStates().size() == 1) {
                holder.stopTimeText.setText("");
            } else {
                if (position == 0) { //发起订单
                    holder.stopTimeText.setText("");
                } else {
                    // Terminal nodes ("已关闭", "完成审批", "撤回订单") also get a blank duration; every
                    // other row shows getNow_takes_time() via toDisplayText.
                    if (orderDetails.getInsteadOrderStates().get(position).getNode().equals("已关闭") ||
                            orderDetails.getInsteadOrderStates().get(position).getNode().equals("完成审批")||orderDetails.getInsteadOrderStates().get(position).getNode().equals("撤回订单")) {//关闭、完成审批、撤回订单节点不显示停留时长
                        holder.stopTimeText.setText("");
                    } else {
                        holder.stopTimeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNow_takes_time()));

                    }

                }
            }


            //创建者
            if (position == 0) {
                // In a completed order the first row has no creator text, and its type label and
                // phone icon are hidden.
                holder.creatorText.setText("");
                holder.typeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);

            } else {
                // The creator line combines name and role. Both present gives "name(role)", for
                // example "A" and "B" give "A(B)"; only one present gives that one alone. If both
                // are empty, no branch matches and the text stays as the layout set it.
                if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()) + "(" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()));
                } else if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()));
                }


                // Non-first creator names are tinted with the same fixed red used in the
                // non-completed branch.
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));

                // The phone area gets a listener only when a number is present. The listener
                // re-reads the record at the captured position when tapped, so it dials whatever
                // number the list holds at that moment.
                if(!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }


        } else {
            /**
             * 其他状态
             */
            if (!orderDetails.getInsteadOrderStates().get(position).getNode().equals("已关闭") &&
                    !orderDetails.getInsteadOrderStates().get(position).getNode().equals("完成审批")&&!orderDetails.getInsteadOrderStates().get(position).getNode().equals("撤回订单")) {
                // Branch for orders whose state lacks "完成". Duration is shown for every node
                // except the three terminal ones, and the first row of a closed order is blanked
                // again just below.
                holder.stopTimeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNow_takes_time()));
            } else {
                //关闭、完成审批、撤回订单节点不显示停留时长
                holder.stopTimeText.setText("");

            }


            // The first row of an unfinished order names its initiator and never shows the phone
            // icon.
            if (position == 0) {
                //发起人
                if (insteadOrder.getOrderState().contains("关闭")) {
                    // For a closed order, the duration set just above is cleared. The creator line
                    // is built like later rows, without the "需要：" prefix, and the type label is
                    // left visible.
                    holder.stopTimeText.setText("");
                    if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()) + "(" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()));
                    } else if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()));
                    }
                }else {
                    // For an open order the type label is hidden, and the creator line is prefixed
                    // with "需要：". For example, creator "A" and role "B" give "需要：A(B)".
                    holder.typeText.setVisibility(View.GONE);
                    if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()) + "(" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()));
                    } else if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()));
                    }
                }

                // The phone icon is hidden for the first row in both the closed and the open case.
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // Same creator text rule as the completed branch: "name(role)", or whichever part
                // is non-empty.
                if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()) + "(" + toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()));
                } else if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator()).equals("") && !toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getCreator_role()));
                }
                // The red tint is applied even when neither name nor role was set.
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));

                // Same conditional dialer as above: there is no listener when the number is empty,
                // and the click resolves the number lazily by position.
                if(!toDisplayText(orderDetails.getInsteadOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PhoneUtils.callPhone(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }

        }

        // The node name is written to the type label on every row, including rows where that label
        // was hidden above, so only visibility decides whether it shows.
        holder.typeText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getNode()));


        //信息展示
        if (orderDetails.getInsteadOrderStates().get(position).getNote_type() != null &&
                orderDetails.getInsteadOrderStates().get(position).getNote_type().equals("DOC")) {
            // DOC records put their items text into the data text and keep the expand area hidden.
            // When items are empty, both the data text and the expand area are hidden.
            if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getItems()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getItems()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getItems()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getInsteadOrderStates().get(position).getNote_type() != null &&
                orderDetails.getInsteadOrderStates().get(position).getNote_type().equals("SELECTED")) {
            // SELECTED records follow the same rule as DOC but use the remark instead of the
            // items.
            if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getRemark()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toDisplayText(orderDetails.getInsteadOrderStates().get(position).getRemark()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getRemark()));
                    holder.dataText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getInsteadOrderStates().get(position).getNote_type() != null &&
                orderDetails.getInsteadOrderStates().get(position).getNote_type().equals("AUD")) {
            {
                //审批备注，可点击展开
                holder.remarkText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getRemark()));
                // AUD records put the remark into the collapsible panel without changing the
                // expand area's visibility. The arrow appears and the tap toggle is wired only
                // when the remark is non-empty. Each tap flips remarkLayout between GONE and
                // VISIBLE and swaps the arrow image to match.
                if (orderDetails.getInsteadOrderStates().get(position).getRemark() != null &&
                        !orderDetails.getInsteadOrderStates().get(position).getRemark().equals("")) {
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

            }
        } else if (orderDetails.getInsteadOrderStates().get(position).getNode().equals("创建订单")) {
            //创建订单的时候 没有备注
            holder.showLayout.setVisibility(View.GONE);

        } else if (orderDetails.getInsteadOrderStates().get(position).getNode().equals("订单已关闭")) {
            //关闭原因，可点击展开
            holder.showLayout.setVisibility(View.VISIBLE);
            // A node named "订单已关闭" forces the expand area visible, relabels the reason label as a
            // closing reason, and loads the remark. The same toggle as AUD is wired only when that
            // remark is non-empty.
            holder.reasonLabel.setText("关闭原因:");
            holder.remarkText.setText(toDisplayText(orderDetails.getInsteadOrderStates().get(position).getRemark()));
            if (orderDetails.getInsteadOrderStates().get(position).getRemark() != null &&
                    !orderDetails.getInsteadOrderStates().get(position).getRemark().equals("")) {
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

        } else {
            // Any other node type, including a null note type on a node not matched above, hides
            // the expand area.
            holder.showLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null state list yields zero rows rather than throwing, so an order without states
        // renders an empty timeline.
        if (orderDetails.getInsteadOrderStates() != null) {
            return orderDetails.getInsteadOrderStates().size();
        } else {
            return 0;
        }

    }

    /**
     * Converts via string concatenation, so numbers and other objects give their toString text,
     * for example 12 gives "12". Null, an empty rendering, or an object equal to the string "null"
     * all give "". Every text set in this adapter passes through here, which is why equals("")
     * checks stand in for null checks.
     */
    public String toDisplayText(Object obj) {
        String result = "";
        if (obj != null)
            if (!TextUtils.isEmpty("" + obj) && !obj.equals("null"))
                result = "" + obj;
        return result;
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        // Binding logic lives in bindScheduleItem; this override only forwards the holder and
        // position.
        bindScheduleItem(holder, position);
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation lives in inflateViewHolder, which also updates the itemView and holder fields.
        return inflateViewHolder(parent, viewType);

    }

    /**
     * Caches every view of one timeline row so that binding does not repeat lookups. As an inner
     * class it keeps a reference to the adapter instance.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout showLayout;//点击展示备注按钮
        LinearLayout extraLayout;
        LinearLayout remarkLayout;//备注数据展示
        ImageView timePoint;//时间点
        ImageView redTimePoint;//红色时间点
        DashView timeDash;
        DashView startDash;
        DashView endDash;

        ImageView circleIcon;//箭头icon
        TextView creatorText;
        TextView roleText;
        TextView timeText;
        TextView typeText;
        TextView remarkText;
        TextView statusText;
        TextView reasonLabel;
        TextView stopTimeText;
        TextView dataText;
        LinearLayout allDataLayout;
        ImageView phoneIcon;
        LinearLayout phoneLayout;


        /**
         * Each lookup is cast to a fixed widget type. The layout must contain every id with a
         * matching view class, or creation fails with a ClassCastException; a missing id gives
         * null and fails later, when the field is used.
         */
        public ScheduleViewHolder(View itemView) {
            super(itemView);
            showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show);
            extraLayout = (LinearLayout) itemView.findViewById(R.id.rel_extra);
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
            statusText = (TextView) itemView.findViewById(R.id.tv_isorno);
            reasonLabel = (TextView) itemView.findViewById(R.id.tv_is);
            stopTimeText = (TextView) itemView.findViewById(R.id.tv_stoptime);
            dataText = (TextView) itemView.findViewById(R.id.tv_data);
            allDataLayout = (LinearLayout) itemView.findViewById(R.id.ll_alldata);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
            phoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_phone);

        }
    }
}
