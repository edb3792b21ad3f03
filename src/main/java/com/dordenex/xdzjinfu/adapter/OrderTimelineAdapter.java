/*
 * Renders a redeem order's list of states as a vertical timeline in a RecyclerView, with one row
 * per entry in getRedeemOrderStates(). onCreateViewHolder inflates the row layout and caches its
 * child views in a TimelineViewHolder. onBindViewHolder hands each row to bindTimeline, which sets
 * the row from four inputs: its position, the list size, the order's overall state string and the
 * entry's note type. Those decide the time text, which dot and dash segments show, the creator
 * label, the elapsed-time label and the expandable remark area. Every displayed field goes through
 * toDisplayString, so null values and the text "null" show as empty.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

public class OrderTimelineAdapter extends RecyclerView.Adapter {
    /**
     * Points at the most recently created holder; each call to inflateViewHolder overwrites it.
     */
    private TimelineViewHolder holder;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_2 orderDetails;
    private int selectedIndex;
    private View itemView;
    private boolean showAll = false;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTimeline((TimelineViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }


    /**
     * Looks up every child view of one timeline row by id once, when the holder is built, so
     * binding does no further lookups; each cast only works if the layout's view types match the
     * declared fields.
     */
    class TimelineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout showContainer, remarkContainer;
        ImageView timePoint, redTimePoint, circleIcon, phoneIcon;
        DashView timeDash, startDash, endDash;
        TextView creatorText, roleText, timeText, typeText, remarkText, isText, isOrNoText, stopTimeText, dataText;
        LinearLayout allDataLayout, callLayout;
        View itemRoot;

        public TimelineViewHolder(View view) {
            super(view);
            showContainer = (LinearLayout) view.findViewById(R.id.ll_show);
            remarkContainer = (LinearLayout) view.findViewById(R.id.ll_remark);
            timePoint = (ImageView) view.findViewById(R.id.time_point);
            redTimePoint = (ImageView) view.findViewById(R.id.red_time_point);
            timeDash = (DashView) view.findViewById(R.id.txt_data_time);
            startDash = (DashView) view.findViewById(R.id.txt_data_start);
            endDash = (DashView) view.findViewById(R.id.txt_data_end);
            circleIcon = (ImageView) view.findViewById(R.id.iv_circle);
            creatorText = (TextView) view.findViewById(R.id.tv_creator);
            roleText = (TextView) view.findViewById(R.id.tv_role);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            remarkText = (TextView) view.findViewById(R.id.tv_remark);
            isOrNoText = (TextView) view.findViewById(R.id.tv_isorno);
            isText = (TextView) view.findViewById(R.id.tv_is);
            stopTimeText = (TextView) view.findViewById(R.id.tv_stoptime);
            dataText = (TextView) view.findViewById(R.id.tv_data);
            allDataLayout = (LinearLayout) view.findViewById(R.id.ll_alldata);
            phoneIcon = (ImageView) view.findViewById(R.id.iv_phone);
            callLayout = (LinearLayout) view.findViewById(R.id.ll_call);
        }
    }

    /**
     * The details object is kept by reference, and its state list is read again on every bind and
     * count.
     */
    public OrderTimelineAdapter(OrderDetailsActivity activity, OrderDetailsV1_2 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    /**
     * Passing false for attachToRoot leaves it to RecyclerView to add the row to the parent. The
     * view type argument is ignored, so every row gets the same layout, and the holder and
     * itemView fields end up pointing at the last inflated row.
     */
    public TimelineViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_schedulev1_1, viewGroup, false);
        holder = new TimelineViewHolder(itemView);
        return holder;
    }

    private int position;

    public void bindTimeline(final TimelineViewHolder holder, final int position) {
        // Several branches below set a view's visibility or text without ever resetting it. Two
        // examples are typeText, which is hidden only on the first row, and middle rows, which
        // never touch the dots or dashes. Turning off recycling means each position starts from a
        // freshly inflated row instead of inheriting another row's leftover state.
        holder.setIsRecyclable(false);
        // The code below calls getOrderState() and each entry's getNode() without null checks, so
        // both must be non-null for a row to bind.
        OrderDetailsV1_2.RedeemOrder redeemOrder = orderDetails.getRedeemOrder();

        // A lone entry has nothing above or below it. It shows its node name as the time text,
        // only the red dot, and no dash segments or result text.
        if (orderDetails.getRedeemOrderStates().size() == 1) {
            holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNode()));
            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.GONE);
            holder.timePoint.setVisibility(View.GONE);
            holder.redTimePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            holder.startDash.setVisibility(View.GONE);
            holder.isOrNoText.setVisibility(View.GONE);
        } else {
            // First row of a longer list: a closed order shows the creation date with a grey dot
            // and the middle dash. Any other order shows the node name with a red dot and the
            // start dash.
            if (position == 0) {
                if (redeemOrder.getOrderState().equals("已关闭")) {
                    holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreate_date()));
                    holder.endDash.setVisibility(View.GONE);
                    holder.startDash.setVisibility(View.GONE);
                    holder.timeDash.setVisibility(View.VISIBLE);
                    holder.timePoint.setVisibility(View.VISIBLE);
                    holder.redTimePoint.setVisibility(View.GONE);
                    holder.isOrNoText.setVisibility(View.VISIBLE);
                } else {
                    // Only an order whose state is exactly "完成审批" shows the bare node name. For
                    // every other state "中" is appended, so a node "X" is displayed as "X中".
                    if (redeemOrder.getOrderState().equals("完成审批")) {
                        holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNode()));
                    }else{
                        holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNode())+"中");
                    }
                    holder.endDash.setVisibility(View.GONE);
                    holder.startDash.setVisibility(View.VISIBLE);
                    holder.timeDash.setVisibility(View.GONE);
                    holder.timePoint.setVisibility(View.GONE);
                    holder.redTimePoint.setVisibility(View.VISIBLE);
                    holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                    holder.isOrNoText.setVisibility(View.VISIBLE);
                }
                // An AUD entry on the first row hides the isText label and shows the fixed text
                // "进行审批" in place of its result; any other note type shows its result.
                if (orderDetails.getRedeemOrderStates().get(position).getNote_type() != null && orderDetails.getRedeemOrderStates().get(position).getNote_type().equals("AUD")) {
                    holder.isText.setVisibility(View.GONE);
                    holder.isOrNoText.setText("进行审批");
                } else {
                    holder.isOrNoText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getResult()));
                }
            } else if (position == orderDetails.getRedeemOrderStates().size() - 1) {
                holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getSign_date()));
                holder.timeDash.setVisibility(View.GONE);
                holder.endDash.setVisibility(View.VISIBLE);
                holder.timePoint.setVisibility(View.VISIBLE);
                holder.redTimePoint.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.GONE);
                holder.isOrNoText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getSign_date()));
                holder.isOrNoText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getResult()));
            }
        }
        //已完成状态
        if (redeemOrder.getOrderState().contains("完成")) {
            // For finished orders, the first row and a single-entry list never show elapsed time.
            if (orderDetails.getRedeemOrderStates().size() == 1) {
                holder.stopTimeText.setText("");
            } else {
                if (position == 0) {
                    holder.stopTimeText.setText("");
                } else {
                    // Closing, approval-complete and withdrawal nodes get no elapsed time; every
                    // other node shows getNow_takes_time.
                    if (orderDetails.getRedeemOrderStates().get(position).getNode().equals("已关闭") || orderDetails.getRedeemOrderStates().get(position).getNode().equals("完成审批") || orderDetails.getRedeemOrderStates().get(position).getNode().equals("撤回订单")) {
                        holder.stopTimeText.setText("");
                    } else {
                        holder.stopTimeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNow_takes_time()));
                    }
                }
            }
            // The first row of a finished order shows no creator, type or phone icon.
            if (position == 0) {
                //首位创建人
                holder.creatorText.setText("");
                holder.typeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // Builds the creator label. With both name and role it shows "name(role)", for
                // example "A(B)". With one of them it shows just that one. With neither, no branch
                // runs and the text keeps whatever it already had.
                if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()));
                } else if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()));
                }
                // The highlight colour is applied whether or not any creator branch set the text.
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                // A call handler is attached only when the entry has a non-empty operator phone
                // number. The click re-reads the number through the final position, so it dials
                // the value current at click time.
                if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.callLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneUtils.callPhone(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }
        } else {
            //其它状态
            if (orderDetails.getRedeemOrderStates().get(position).getNode().equals("已关闭") || orderDetails.getRedeemOrderStates().get(position).getNode().equals("完成审批") || orderDetails.getRedeemOrderStates().get(position).getNode().equals("撤回订单")) {
                holder.stopTimeText.setText("");
            } else {
                holder.stopTimeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNow_takes_time()));
            }
            if (position == 0) {
                // On the first row, a closed order shows the plain creator label with no elapsed
                // time; other states prefix the label with "需要：" and hide the type text.
                if (redeemOrder.getOrderState().contains("关闭")) {
                    holder.stopTimeText.setText("");
                    if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()));
                    } else if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()));
                    }

                } else {
                    //首位创建人
                    holder.typeText.setVisibility(View.GONE);
                    if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()));
                    } else if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()));
                    }
                }
                // The phone icon is hidden on the first row in both sub-branches, so position 0
                // never offers a call.
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()));
                } else if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator()).equals("") && !toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getCreator_role()));
                }
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                if (!toDisplayString(orderDetails.getRedeemOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.callLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneUtils.callPhone(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }
        }

        // The node name is always written to typeText, even on rows where that view was hidden
        // above.
        holder.typeText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getNode()));
        // DOC entries show their items text in dataText and keep the expandable container hidden;
        // when the items are empty both views are hidden.
        if (orderDetails.getRedeemOrderStates().get(position).getNote_type() != null && orderDetails.getRedeemOrderStates().get(position).getNote_type().equals("DOC")) {
            if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getItems()).length() > 0) {
                holder.showContainer.setVisibility(View.GONE);
                if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getItems()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getItems()));
                    holder.dataText.setVisibility(View.VISIBLE);

                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showContainer.setVisibility(View.GONE);
            }
        } else if (orderDetails.getRedeemOrderStates().get(position).getNote_type() != null && orderDetails.getRedeemOrderStates().get(position).getNote_type().equals("SELECTED")) {
            if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getRemark()).length() > 0) {
                holder.showContainer.setVisibility(View.GONE);
                if (toDisplayString(orderDetails.getRedeemOrderStates().get(position).getRemark()).equals("")) {
                    holder.dataText.setVisibility(View.GONE);
                } else {
                    holder.dataText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getRemark()));
                    holder.dataText.setVisibility(View.VISIBLE);

                }
            } else {
                holder.dataText.setVisibility(View.GONE);
                holder.showContainer.setVisibility(View.GONE);
            }

        } else if (orderDetails.getRedeemOrderStates().get(position).getNote_type() != null && orderDetails.getRedeemOrderStates().get(position).getNote_type().equals("AUD")) {
            holder.remarkText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getRemark()));
            if (orderDetails.getRedeemOrderStates().get(position).getRemark() != null && !orderDetails.getRedeemOrderStates().get(position).getRemark().equals("")) {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.showContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.remarkContainer.getVisibility() == View.GONE) {
                            holder.remarkContainer.setVisibility(View.VISIBLE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                        } else {
                            holder.remarkContainer.setVisibility(View.GONE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                        }
                    }
                });
            } else {
                holder.circleIcon.setVisibility(View.GONE);
            }
        } else if (orderDetails.getRedeemOrderStates().get(position).getNode().equals("创建订单")) {
            holder.showContainer.setVisibility(View.GONE);
        } else if (orderDetails.getRedeemOrderStates().get(position).getNode().equals("订单已关闭")) {
            holder.showContainer.setVisibility(View.VISIBLE);
            holder.isText.setText("关闭原因:");
            holder.remarkText.setText(toDisplayString(orderDetails.getRedeemOrderStates().get(position).getRemark()));
            if (orderDetails.getRedeemOrderStates().get(position).getRemark() != null && !orderDetails.getRedeemOrderStates().get(position).getRemark().equals("")) {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.showContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.remarkContainer.getVisibility() == View.GONE) {
                            holder.remarkContainer.setVisibility(View.VISIBLE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_s_3x);
                        } else {
                            holder.remarkContainer.setVisibility(View.GONE);
                            holder.circleIcon.setImageResource(R.mipmap.bar_details_arrow_n_3x);
                        }
                    }
                });
            } else {
                holder.circleIcon.setVisibility(View.GONE);
            }
        } else {

            holder.showContainer.setVisibility(View.GONE);

        }

    }


    /**
     * Before the state list is set, the count is 0, so no bind is attempted and the list is never
     * dereferenced.
     */
    @Override
    public int getItemCount() {
        if (orderDetails.getRedeemOrderStates() != null) {
            return orderDetails.getRedeemOrderStates().size();
        } else {
            return 0;
        }
    }

    /**
     * Converts any value to display text. Null gives "". A value whose string form is empty, or
     * which equals the String "null", also gives "". Anything else gives its string form, for
     * example Integer 5 becomes "5" and "abc" stays "abc". Callers compare the result with "" to
     * test for presence, so a missing field and the text "null" count as absent in the same way.
     */
    public String toDisplayString(Object object) {
        if (object == null) {
            return "";
        } else {
            if (TextUtils.isEmpty("" + object) || object.equals("null")) {
                return "";
            }
            return "" + object;
        }

    }
}
