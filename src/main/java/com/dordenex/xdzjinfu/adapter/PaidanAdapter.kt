/*
 * Binds a list of order records into cards, each showing customer name, status, product label,
 * identity number and a date, with an optional checkbox. The tag passed in picks which submit date
 * is shown, falling back to the creation date when that date is empty. Card taps and checkbox taps
 * go to the listeners set through the two setters, each call carrying the bound position. Checkbox
 * state is kept in each item's isCheck flag and mirrored, during binding, in a SparseBooleanArray
 * keyed by position.
 */
package com.dordenex.xdzjinfu.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.PaidanListObj
import com.dordenex.xdzjinfu.util.toStringOrEmpty

class PaidanAdapter(var paidans: ArrayList<PaidanListObj.ContentBean>, var tag: String) : RecyclerView.Adapter<PaidanAdapter.ViewHolder>() {
    /**
     * 保存CheckBox的状态
     */
    private val mCheckStates = SparseBooleanArray()
    /**
     * Stays null until the setter is called; until then, taps on a card do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Optional; while null, checkbox taps still update the item's isCheck but notify no one.
     */
    private var checkListener: OnOtherCustomItemListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnOtherCustomItemListener(listener: OnOtherCustomItemListener) {
        this.checkListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, p: Int)
    }

    interface OnOtherCustomItemListener {
        fun OnOtherCustomItemListener(v: View, p: Int, isCheck: Boolean)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ct_ck: ConstraintLayout = itemView.findViewById(R.id.ct_ck)
        val ck_iv: CheckBox = itemView.findViewById(R.id.ck_iv)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_state = itemView.findViewById<TextView>(R.id.tv_state)
        val tv_product = itemView.findViewById<TextView>(R.id.tv_product)
        val tv_num = itemView.findViewById<TextView>(R.id.tv_num)
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val cd_order = itemView.findViewById<CardView>(R.id.cd_order)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_paidan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Both click listeners capture the position from this bind, so callbacks report the index
        // the row had when it was last bound.
        holder.cd_order.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(view, position)
            }
        }

        // Tag "1" shows submit_loan_date and "2" shows submit_distribute_date; any other tag
        // leaves tv_date untouched, so a recycled view keeps its previous date.
        when (tag) {
            "1" -> {
                if (paidans[position].submit_loan_date.toStringOrEmpty() == "") {
                    holder.tv_date.text = paidans[position].create_date.toStringOrEmpty()
                } else {
                    holder.tv_date.text = paidans[position].submit_loan_date.toStringOrEmpty()
                }
            }
            "2" -> {
                if (paidans[position].submit_distribute_date.toStringOrEmpty() == "") {
                    holder.tv_date.text = paidans[position].create_date.toStringOrEmpty()
                } else {
                    holder.tv_date.text = paidans[position].submit_distribute_date.toStringOrEmpty()
                }
            }
        }

        holder.tv_name.text = paidans[position].cust_name.toStringOrEmpty()


        // The stored value "暂存" is replaced by a different display label; every other state is
        // shown as given.
        if (paidans[position].order_state.toStringOrEmpty() == "暂存") {
            holder.tv_state.text = "待提交订单"
        } else {
            holder.tv_state.text = paidans[position].order_state.toStringOrEmpty()
        }

        // Only these two product codes set a label and background; other codes clear both so a
        // recycled view never shows another row's product.
        when (paidans[position].prd_type.toStringOrEmpty()) {
            "1081" -> {
                holder.tv_product.setBackgroundResource(R.drawable.star_speed_shape)
                holder.tv_product.text = "星速贷"
            }
            "1084" -> {
                holder.tv_product.setBackgroundResource(R.drawable.mortgage_shape)
                holder.tv_product.text = "抵押贷"
            }
            else -> {
                holder.tv_product.setBackgroundResource(0)
                holder.tv_product.text = ""
            }

        }
        holder.tv_num.text = paidans[position].identity_no.toStringOrEmpty()

        // GONE, rather than INVISIBLE, removes the checkbox container from layout, so rows without
        // a checkbox take no space for it.
        if (paidans[position].isShowCheck) {
            holder.ct_ck.visibility = View.VISIBLE
        } else {
            holder.ct_ck.visibility = View.GONE
        }
        // The tag is set to the position and read straight back, so index always equals position
        // here.
        holder.ck_iv.setTag(position)
        val index: Int = holder.ck_iv.getTag() as Int
        // Syncs the sparse array with isCheck, so an entry exists only for checked items and the
        // test below reduces to isCheck alone. For example, item 3 with isCheck false deletes key
        // 3, get(3, false) then returns false, and the box is unchecked.
        if (paidans[position].isCheck) {
            mCheckStates.put(index, true)
        } else {
            mCheckStates.delete(index)
        }
        if (mCheckStates.get(position, false) && paidans[position].isCheck) {
            holder.ck_iv.setChecked(true)
        } else {
            holder.ck_iv.setChecked(false)
        }
        // Reads isChecked after the CheckBox has toggled itself and stores it on the item, so a
        // later bind restores it; then notifies checkListener.
        holder.ck_iv.setOnClickListener { view ->
            paidans[position].isCheck = holder.ck_iv.isChecked
            checkListener?.OnOtherCustomItemListener(view, position, holder.ck_iv.isChecked)
        }
    }


    /**
     * The count follows the paidans list; after replacing or changing that list, the adapter must
     * be notified for the view to update.
     */
    override fun getItemCount(): Int {
        return paidans.size
    }

}
