/*
 * Shows a list of ExamineObj entries as numbered rows, choosing one of three layouts by position:
 * first row, last row or a middle row. getItemViewType maps each position to a type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills in the
 * row number, node name and operator text. Row clicks go to the OnItemClickListener registered
 * through setOnitemClickListener, via onItemClick2. The adapter reads examineObjs directly on
 * every call, so the row count and the types follow whatever the list holds at that moment.
 */
package com.dordenex.xdzjinfu.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.ExamineObj
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity
import com.dordenex.xdzjinfu.util.TextInputHelper

/**
 * examineObjs may be null; getItemCount then reports zero rows, so the methods that dereference it
 * with !! are only reached for positions below a non-zero count.
 */
class RejectAdapter(var examineObjs: ArrayList<ExamineObj>?, var context: OrderDetailsActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnitemClickListener is called; clicks before that do nothing.
     */
    private var onCustomListener: OnItemClickListener? = null

    fun setOnitemClickListener(onCustomListener: OnItemClickListener) {
        this.onCustomListener = onCustomListener
    }


    /**
     * Any type other than the three constants falls through to the middle-row layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_reject1, parent, false)
            return Type1Holder(view)
        } else if (viewType == TYPE2) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_reject2, parent, false)
            return Type2Holder(view)
        } else if (viewType == TYPE3) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_reject3, parent, false)
            return Type3Holder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_reject2, parent, false)
        return Type2Holder(view)
    }

    override fun getItemCount(): Int {
        return if (examineObjs == null) {
            0
        } else {
            examineObjs!!.size
        }

    }

    /**
     * Position 0 is tested first, so a single-item list gets only the first-row layout. For a list
     * of size 4, position 0 gives TYPE1, positions 1 and 2 give TYPE2, and position 3 gives TYPE3.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE1
        } else if (position == examineObjs!!.size-1) {
            return TYPE3
        }
        return TYPE2
    }

    /**
     * Each branch binds the same three texts. The layers that are switched to software rendering
     * differ by holder: dash_view for the first row, dash_view and view1 for middle rows, and only
     * view1 for the last row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is Type1Holder) {
            holder.dash_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // The lambda captures the position passed to this bind call, so a click reports that
            // position together with the clicked ct_item.
            holder.ct_item.setOnClickListener {
                if (onCustomListener != null) {
                    onCustomListener!!.onItemClick2(holder.ct_item, position)
                }
            }
            // Row numbers are 1-based: position 0 shows "1".
            holder.tv_num.text = (position + 1).toString()
            holder.tv_name.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].nodeName)
            var role =
                TextInputHelper.toStringOrEmpty(examineObjs!![position].operatorRole)
            // When the role text is not empty, the message reads "operator (role)", for example
            // operator "A" with role "B" gives "A (B)". Otherwise only the operator text is shown.
            if (role != "") {
                holder.tv_msg.text =
                    TextInputHelper.toStringOrEmpty(examineObjs!![position].operator) + " (" + TextInputHelper.toStringOrEmpty(
                        examineObjs!![position].operatorRole
                    ) + ")"
            } else {
                holder.tv_msg.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].operator)
            }
        } else if (holder is Type2Holder) {
            holder.ct_item.setOnClickListener {
                if (onCustomListener != null) {
                    onCustomListener!!.onItemClick2(holder.ct_item, position)
                }
            }
            holder.tv_num.text = (position + 1).toString()
            holder.tv_name.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].nodeName)
            var role =
                TextInputHelper.toStringOrEmpty(examineObjs!![position].operatorRole)
            if (role != "") {
                holder.tv_msg.text =
                    TextInputHelper.toStringOrEmpty(examineObjs!![position].operator) + " (" + TextInputHelper.toStringOrEmpty(
                        examineObjs!![position].operatorRole
                    ) + ")"
            } else {
                holder.tv_msg.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].operator)
            }
            holder.dash_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder.view1.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else if (holder is Type3Holder) {
            holder.ct_item.setOnClickListener {
                if (onCustomListener != null) {
                    onCustomListener!!.onItemClick2(holder.ct_item, position)
                }
            }
            holder.tv_num.text = (position + 1).toString()
            holder.tv_name.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].nodeName)
            var role =
                TextInputHelper.toStringOrEmpty(examineObjs!![position].operatorRole)
            if (role != "") {
                holder.tv_msg.text =
                    TextInputHelper.toStringOrEmpty(examineObjs!![position].operator) + " (" + TextInputHelper.toStringOrEmpty(
                        examineObjs!![position].operatorRole
                    ) + ")"
            } else {
                holder.tv_msg.text = TextInputHelper.toStringOrEmpty(examineObjs!![position].operator)
            }
            holder.view1.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    }

    /**
     * These values must match between getItemViewType and onCreateViewHolder, since the first
     * produces them and the second branches on them.
     */
    private val TYPE1 = 1         //布局1（第一个item）
    private val TYPE2 = 2        //布局2 普通item
    private val TYPE3 = 3     //布局3（最后一个item）


    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    inner class Type1Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {


        val tv_num = itemview.findViewById<TextView>(R.id.tv_num)
        val tv_name = itemview.findViewById<TextView>(R.id.tv_name)
        val tv_msg = itemview.findViewById<TextView>(R.id.tv_msg)
        val ck_iv = itemview.findViewById<ImageView>(R.id.ck_iv)
        val ct_item = itemview.findViewById<ConstraintLayout>(R.id.ct_item)
        /**
         * itemView is the ViewHolder property holding the same view that was passed in as
         * itemview.
         */
        val dash_view = itemView.findViewById<View>(R.id.dash_view)

    }


    /**
     * Unlike the other holders, this one carries both dash_view and view1.
     */
    inner class Type2Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {


        val tv_num = itemview.findViewById<TextView>(R.id.tv_num)
        val tv_name = itemview.findViewById<TextView>(R.id.tv_name)
        val tv_msg = itemview.findViewById<TextView>(R.id.tv_msg)
        val ck_iv = itemview.findViewById<ImageView>(R.id.ck_iv)
        val ct_item = itemview.findViewById<ConstraintLayout>(R.id.ct_item)
        val dash_view = itemView.findViewById<View>(R.id.dash_view)
        val view1 = itemView.findViewById<View>(R.id.view1)


    }


    /**
     * Has no dash_view, so the last-row layout is only expected to contain view1.
     */
    inner class Type3Holder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        val tv_num = itemview.findViewById<TextView>(R.id.tv_num)
        val tv_name = itemview.findViewById<TextView>(R.id.tv_name)
        val tv_msg = itemview.findViewById<TextView>(R.id.tv_msg)
        val ck_iv = itemview.findViewById<ImageView>(R.id.ck_iv)
        val ct_item = itemview.findViewById<ConstraintLayout>(R.id.ct_item)
        val view1 = itemView.findViewById<View>(R.id.view1)
    }

}
