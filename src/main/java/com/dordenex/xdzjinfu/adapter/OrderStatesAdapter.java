/*
 * Fills a vertical timeline of an order's state records in a RecyclerView, reading every row from
 * the OrderDetailsV1_10 passed to the constructor. Each row draws on the easy order's overall
 * state string and on one state record's node, note type, dates, creator, remark and operator
 * phone. onCreateViewHolder inflates the row layout, and the holder looks up its child views once.
 * onBindViewHolder then picks, per position, which timeline dots and dash segments show, what
 * time, result, creator and elapsed-time text to write, and whether a remark can be expanded or a
 * call placed. toDisplayString turns every value into text before it reaches a view.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.widget.DashView;

import java.util.ArrayList;

public class OrderStatesAdapter extends RecyclerView.Adapter<OrderStatesAdapter.OrderStateViewHolder> {

    private View itemView;

    private OrderStateViewHolder viewHolder;

    /**
     * Used both as the inflater context and as the context handed to PhoneUtils.callPhone when a
     * phone row is tapped.
     */
    private OrderDetailsActivity activity;

    /**
     * Single data source for the adapter: the row count comes from its state list, and every bind
     * reads that list and the easy order's state.
     */
    private OrderDetailsV1_10 orderDetails;

    private boolean isCanClick = false;

    private int clickPosition;

    private int selectPosition;

    private ArrayList<Integer> clickPositionList = new ArrayList<>();

    private SparseBooleanArray booleanArray = new SparseBooleanArray();

    /**
     * Stores the references as given; nothing is read until the RecyclerView asks for a count or a
     * row.
     */
    public OrderStatesAdapter(OrderDetailsActivity activity, OrderDetailsV1_10 orderDetails) {
        this.activity = activity;
        this.orderDetails = orderDetails;
    }

    /**
     * Inflates against the parent with attachToRoot false so the parent's layout params apply, and
     * records the latest view and holder in the fields.
     */
    @Override
    public OrderStateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(activity).inflate((R.layout.item_schedulev1_1), viewGroup, false);
        viewHolder = new OrderStateViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Binds in three passes that all write the same holder: timeline markers and time/result text
     * by position, then elapsed time, creator and phone by whether the overall state contains
     * "完成", then node text and the detail section by the record's note type. The easy order and
     * its state string must be non-null, since equals and contains are called on them.
     */
    @Override
    public void onBindViewHolder(final OrderStateViewHolder holder, final int position) {
        // Each pass only sets what its branch needs and never resets the rest, so a holder reused
        // for another position would keep stale visibilities, texts and click listeners; opting
        // out of recycling keeps each holder bound to one row.
        holder.setIsRecyclable(false);

        // A list of size one means position is always 0 here, so this branch also covers the first
        // row in that case.
        OrderDetailsV1_10.EasyOrder easyOrder = orderDetails.getEasyOrder();
        // With one record the row shows only the highlighted dot and the node as its time text;
        // every dash, the grey dot and the result text are hidden.
        if (orderDetails.getEasyOrderStates().size() == 1) {
            holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNode()));
            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.GONE);
            holder.timePointIcon.setVisibility(View.GONE);
            holder.redTimePointIcon.setVisibility(View.VISIBLE);
            holder.redTimePointIcon.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            holder.startDash.setVisibility(View.GONE);
            holder.resultText.setVisibility(View.GONE);
        } else if (position == 0) {
            // On a closed order the first row shows the record's create date and a grey dot;
            // otherwise it shows the node with the highlighted dot and a start dash below it.
            if (easyOrder.getOrderState().equals("已关闭")) {
                holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreate_date()));
                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.GONE);
                holder.timeDash.setVisibility(View.VISIBLE);
                holder.timePointIcon.setVisibility(View.VISIBLE);
                holder.redTimePointIcon.setVisibility(View.GONE);
                holder.resultText.setVisibility(View.VISIBLE);
            } else if (easyOrder.getOrderState().equals("完成审批")) {
                // A finished-approval order shows the node text unchanged, whereas any other open
                // state gets "中" appended in the next branch.
                holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNode()));
                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.VISIBLE);
                holder.timeDash.setVisibility(View.GONE);
                holder.timePointIcon.setVisibility(View.GONE);
                holder.redTimePointIcon.setVisibility(View.VISIBLE);
                holder.redTimePointIcon.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                holder.resultText.setVisibility(View.VISIBLE);
            } else {
                // For example, a node of "审批" becomes "审批中".
                holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNode()) + "中");
                holder.endDash.setVisibility(View.GONE);
                holder.startDash.setVisibility(View.VISIBLE);
                holder.timeDash.setVisibility(View.GONE);
                holder.timePointIcon.setVisibility(View.GONE);
                holder.redTimePointIcon.setVisibility(View.VISIBLE);
                holder.redTimePointIcon.setImageResource(R.mipmap.list_select_s_3x_v1_1);
                holder.resultText.setVisibility(View.VISIBLE);
            }
            // An AUD record at the top replaces the result with the fixed "进行审批" and hides the
            // close-reason label; other records show their own result.
            if (orderDetails.getEasyOrderStates().get(position).getNote_type() != null && orderDetails.getEasyOrderStates().get(position).getNote_type().equals("AUD")) {
                holder.closeReasonLabel.setVisibility(View.GONE);
                holder.resultText.setText("进行审批");
            } else {
                holder.resultText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getResult()));
            }
        } else if (position == orderDetails.getEasyOrderStates().size() - 1) {
            // The last row uses the sign date, shows an end dash and the grey dot, and hides the
            // result text, closing the timeline.
            holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getSign_date()));
            holder.timeDash.setVisibility(View.GONE);
            holder.endDash.setVisibility(View.VISIBLE);
            holder.timePointIcon.setVisibility(View.VISIBLE);
            holder.redTimePointIcon.setVisibility(View.GONE);
            holder.startDash.setVisibility(View.GONE);
            holder.resultText.setVisibility(View.GONE);
        } else {
            // Middle rows only set texts; their dot and dash visibility stays as declared in the
            // row layout.
            holder.timeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getSign_date()));
            holder.resultText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getResult()));
        }

        // contains rather than equals, so any state text that includes "完成" takes this branch, not
        // just "完成审批".
        if (easyOrder.getOrderState().contains("完成")) {
            // A single-record list and the first row never show an elapsed time.
            if (orderDetails.getEasyOrderStates().size() == 1) {
                holder.takesTimeText.setText("");
            } else {
                if (position == 0) {
                    holder.takesTimeText.setText("");
                } else if (orderDetails.getEasyOrderStates().get(position).getNode().equals("已关闭") ||
                        orderDetails.getEasyOrderStates().get(position).getNode().equals("完成审批") ||
                        orderDetails.getEasyOrderStates().get(position).getNode().equals("撤回订单")) {
                    // Records whose node is a terminal step (closed, approval finished, order
                    // withdrawn) show no elapsed time either.
                    holder.takesTimeText.setText("");
                } else {
                    // toDisplayString lets a null or "null" elapsed time show as an empty string.
                    holder.takesTimeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNow_takes_time()));
                }
            }

            // The first row of a finished order shows no creator, node or phone icon.
            if (position == 0) {
                holder.creatorText.setText("");
                holder.nodeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // Creator text follows one rule used in several places: both present gives
                // "name(role)", e.g. "A" and "B" give "A(B)"; one present gives just that one;
                // both empty leaves the layout's text untouched.
                if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()));
                } else if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()));
                }
                // Colour is applied even when neither creator nor role is present.
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                // The call listener is attached only when a phone number is present, so rows
                // without one stay inert.
                if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number is read again at click time from the captured position
                            // rather than held in a local.
                            PhoneUtils.callPhone(toDisplayString(orderDetails.getEasyOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }
        } else {
            // In this branch the terminal-node check applies to every position, including the
            // first; the first row may then be cleared again below.
            if (orderDetails.getEasyOrderStates().get(position).getNode().equals("已关闭") ||
                    orderDetails.getEasyOrderStates().get(position).getNode().equals("完成审批") ||
                    orderDetails.getEasyOrderStates().get(position).getNode().equals("撤回订单")) {
                holder.takesTimeText.setText("");
            } else {
                holder.takesTimeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNow_takes_time()));
            }
            // The first row of an unfinished order names who is responsible, while later rows name
            // who acted.
            if (position == 0) {
                // A closed order's first row drops the elapsed time and shows the creator without
                // a prefix.
                if (easyOrder.getOrderState().contains("关闭")) {
                    holder.takesTimeText.setText("");
                    if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()));
                    } else if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()));
                    }
                } else {
                    // For an order still in progress the first row hides the node text and
                    // prefixes the creator with "需要：", e.g. "需要：A(B)".
                    holder.nodeText.setVisibility(View.GONE);
                    if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()) + ")");
                    } else if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()));
                    } else if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                            !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                        holder.creatorText.setText("需要：" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()));
                    }
                }

                // The first row never offers a phone call in this branch, so no listener is
                // attached there.
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // Same creator formatting and colour as finished orders' later rows, followed by
                // the optional call listener.
                if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()) + "(" + toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()) + ")");
                } else if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()));
                } else if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator()).equals("") &&
                        !toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()).equals("")) {
                    holder.creatorText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getCreator_role()));
                }
                holder.creatorText.setTextColor(Color.parseColor("#FF5E53"));
                // Same rule as above: without a number the phone layout gets no click listener.
                if (!toDisplayString(orderDetails.getEasyOrderStates().get(position).getOperator_tel()).equals("")) {
                    holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(toDisplayString(orderDetails.getEasyOrderStates().get(position).getOperator_tel()), activity);
                        }
                    });
                }
            }
        }

        // Node text is always written here, even on rows where an earlier branch hid the node
        // view.
        holder.nodeText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getNode()));
        // DOC records list their items in itemsText and never show the expandable section.
        if (orderDetails.getEasyOrderStates().get(position).getNote_type() != null && orderDetails.getEasyOrderStates().get(position).getNote_type().equals("DOC")) {
            // Length is measured on the converted string, so a null or "null" items value counts
            // as empty and hides itemsText.
            if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getItems()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getItems()).equals("")) {
                    holder.itemsText.setVisibility(View.GONE);
                } else {
                    holder.itemsText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getItems()));
                    holder.itemsText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.itemsText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getEasyOrderStates().get(position).getNote_type() != null && orderDetails.getEasyOrderStates().get(position).getNote_type().equals("SELECTED")) {
            // SELECTED records show their remark in itemsText instead of the expandable remark
            // section.
            if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getRemark()).length() > 0) {
                holder.showLayout.setVisibility(View.GONE);
                if (toDisplayString(orderDetails.getEasyOrderStates().get(position).getRemark()).equals("")) {
                    holder.itemsText.setVisibility(View.GONE);
                } else {
                    holder.itemsText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getRemark()));
                    holder.itemsText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.itemsText.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
            }
        } else if (orderDetails.getEasyOrderStates().get(position).getNote_type() != null && orderDetails.getEasyOrderStates().get(position).getNote_type().equals("AUD")) {
            // AUD records put the remark into the collapsible section; the section's own
            // visibility comes from the layout, not from this branch.
            holder.remarkText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getRemark()));

            // The arrow and toggle exist only for a non-null, non-empty remark, so an empty remark
            // can't be expanded.
            if (orderDetails.getEasyOrderStates().get(position).getRemark() != null && !orderDetails.getEasyOrderStates().get(position).getRemark().equals("")) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // Each tap flips remarkLayout between GONE and VISIBLE and swaps the arrow between
                // the _s (open) and _n (closed) images, so the arrow always matches the section.
                holder.showLayout.setOnClickListener(new View.OnClickListener() {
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
            // Records with no recognised note type are handled by node: a created-order row hides
            // the section, a closed-order row shows it with a close-reason label, and any other
            // node hides it.
            if (orderDetails.getEasyOrderStates().get(position).getNode().equals("创建订单")){
                holder.showLayout.setVisibility(View.GONE);
            } else if (orderDetails.getEasyOrderStates().get(position).getNode().equals("订单已关闭")) {
                // Here the section is forced visible and labelled, so a closed order always shows
                // the header even when the remark is empty.
                holder.showLayout.setVisibility(View.VISIBLE);
                // Reuses the same label view that the AUD first-row case hides.
                holder.closeReasonLabel.setText("关闭原因:");
                holder.remarkText.setText(toDisplayString(orderDetails.getEasyOrderStates().get(position).getRemark()));

                if (orderDetails.getEasyOrderStates().get(position).getRemark() != null && !orderDetails.getEasyOrderStates().get(position).getRemark().equals("")) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.showLayout.setOnClickListener(new View.OnClickListener() {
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
                // Any other node without a note type shows no detail section.
                holder.showLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null state list is treated as empty, so the RecyclerView shows no rows and never calls
     * bind.
     */
    @Override
    public int getItemCount() {
        if (orderDetails.getEasyOrderStates() != null) {
            return orderDetails.getEasyOrderStates().size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's child views so binding does not look them up again; the dash views are the
     * timeline segments above, beside and below the dot.
     */
    class OrderStateViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout showLayout;
        LinearLayout containerLayout;
        LinearLayout remarkLayout;
        ImageView timePointIcon;
        ImageView redTimePointIcon;
        DashView timeDash;
        DashView startDash;
        DashView endDash;
        ImageView arrowIcon;
        TextView creatorText;
        TextView roleText;
        TextView timeText;
        TextView nodeText;
        TextView remarkText;
        TextView resultText;
        TextView closeReasonLabel;
        TextView takesTimeText;
        TextView itemsText;

        LinearLayout allDataLayout;
        ImageView phoneIcon;
        LinearLayout phoneLayout;

        /**
         * Casts assume the row layout declares each id with the matching widget type; a mismatch
         * fails here at creation rather than during binding.
         */
        public OrderStateViewHolder(View itemView) {
            super(itemView);

            showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            timePointIcon = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePointIcon = (ImageView) itemView.findViewById(R.id.red_time_point);
            timeDash = (DashView) itemView.findViewById(R.id.txt_data_time);
            startDash = (DashView) itemView.findViewById(R.id.txt_data_start);
            endDash = (DashView) itemView.findViewById(R.id.txt_data_end);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_circle);
            creatorText = (TextView) itemView.findViewById(R.id.tv_creator);
            roleText = (TextView) itemView.findViewById(R.id.tv_role);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nodeText = (TextView) itemView.findViewById(R.id.tv_type);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            resultText = (TextView) itemView.findViewById(R.id.tv_isorno);
            closeReasonLabel = (TextView) itemView.findViewById(R.id.tv_is);
            takesTimeText = (TextView) itemView.findViewById(R.id.tv_stoptime);
            itemsText = (TextView) itemView.findViewById(R.id.tv_data);

            allDataLayout = (LinearLayout) itemView.findViewById(R.id.ll_alldata);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
            phoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_phone);
        }
    }

    /**
     * Turns any value into display text: null, an empty string form, or the String "null" all give
     * "", and anything else gives its string form, e.g. an Integer 5 gives "5".
     */
    public String toDisplayString(Object object) {
        if (object == null) {
            return "";
        }
        // object.equals("null") is true only when object is itself the String "null"; other types
        // are compared via their string form only in the emptiness check.
        return TextUtils.isEmpty(object + "") ? "" : object.equals("null") ? "" : object + "";
    }
}
