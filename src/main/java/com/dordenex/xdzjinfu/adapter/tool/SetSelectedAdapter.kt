/*
 * A RecyclerView adapter that shows a list of JSONObject rows in four layouts, chosen by each
 * row's "viewType" string. getItemViewType maps each row to a type constant. onCreateViewHolder
 * inflates the title layout for types 1 and 3 and the keyword layout for types 2 and 4.
 * onBindViewHolder fills the texts from the "title" and "columnNameCn" keys and, for types 2 to 4,
 * sends icon clicks to a listener set through setOnCustomItemListener. Because selected is a
 * public var, any change to it must be followed by a RecyclerView notify call so rows are re-read.
 */
package com.dordenex.xdzjinfu.adapter.tool

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener as OnCustomItemListener
import com.dordenex.xdzjinfu.util.toStringOrEmpty

/**
 * Each element of selected is one row, read by position and key, and its size is the item count.
 */
class SetSelectedAdapter(var selected:ArrayList<JSONObject>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnCustomItemListener is called, and every call site uses ?., so icon
     * clicks before then do nothing.
     */
    private var onCustomItemListener: OnCustomItemListener? =null
    /**
     * These values are what getItemViewType returns and what onCreateViewHolder compares viewType
     * against.
     */
    private val TYPE1 = 1
    private val TYPE2 = 2
    private val TYPE3 = 3
    private val TYPE4 = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 3 share one layout, and so do types 2 and 4, so the holder class alone
        // decides which fields are bound.
        if (viewType == TYPE1) {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_setdatakewordtitle,
                    parent,
                    false
            )
            return Type1Holder(view)
        }else if (viewType == TYPE2){

            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_setdatakeyword,
                    parent,
                    false
            )
            return Type2Holder(view)
        }else if (viewType == TYPE3){
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_setdatakewordtitle,
                    parent,
                    false
            )
            return Type3Holder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_setdatakeyword,
                    parent,
                    false
            )
            return Type4Holder(view)
        }
    }

    override fun getItemCount(): Int {
        return selected.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder){
            is Type1Holder->{
                holder.tv_selected.text = selected[position]["title"].toString()
                holder.tv_name.text = selected[position]["columnNameCn"].toStringOrEmpty()
            }
            is Type2Holder->{
                // In type 2 rows the icon is a delete button and reports action code 0, while the
                // add icons in types 3 and 4 report 1, letting the listener tell the two apart.
                holder.iv_type.setImageResource(R.mipmap.listset_delete)
                holder.iv_type.setOnClickListener {
                    // position is captured when the row is bound, so after inserts or removes the
                    // adapter must be notified so the rows rebind and report current positions.
                    onCustomItemListener?.onSubItemClick(holder.iv_type,position,0)
                }
                holder.iv_move.setImageResource(R.mipmap.list_move)
                holder.tv_name.text = selected[position]["columnNameCn"].toStringOrEmpty()
            }
            is Type3Holder->{
                holder.tv_selected.text = selected[position]["title"].toString()
                holder.tv_name.text = selected[position]["columnNameCn"].toStringOrEmpty()
                // A type 3 row is a title row that also carries an add icon.
                holder.iv_type.setImageResource(R.mipmap.listset_add)
                holder.iv_type.setOnClickListener {
                    onCustomItemListener?.onSubItemClick(holder.iv_type,position,1)
                }

            }
            is Type4Holder->{
                holder.tv_name.text = selected[position]["columnNameCn"].toStringOrEmpty()
                holder.iv_type.setImageResource(R.mipmap.listset_add)

                holder.tv_name.text = selected[position]["columnNameCn"].toStringOrEmpty()
                // Type 4 reports the same action code as type 3, so the listener cannot tell these
                // two row kinds apart by the code alone.
                holder.iv_type.setOnClickListener {
                    onCustomItemListener?.onSubItemClick(holder.iv_type,position,1)
                }
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        // The match is made on string values, so {"viewType":"2"} gives TYPE2, while a numeric 2
        // or a missing key falls through to TYPE4.
        return when(selected[position]["viewType"]){
            "1" -> TYPE1
            "2" -> TYPE2
            "3" -> TYPE3
            else ->TYPE4 }
    }


    /**
     * A second call replaces the earlier listener, because only one is kept.
     */
    fun setOnCustomItemListener(onCustomItemListener: OnCustomItemListener){

        this.onCustomItemListener = onCustomItemListener
    }
    /**
     * Type1Holder and Type3Holder also hold tv_selected from the title layout. Type1 binds only
     * the two texts and shows no clickable icon.
     */
    inner class Type1Holder(view: View): RecyclerView.ViewHolder(view){
        val iv_type = view.findViewById<ImageView>(R.id.iv_type)
        val iv_move = view.findViewById<ImageView>(R.id.iv_move)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val ct_home = view.findViewById<ConstraintLayout>(R.id.ct_home)
        val tv_selected = view.findViewById<TextView>(R.id.tv_selected)

    }

    /**
     * Type2Holder and Type4Holder wrap the keyword layout, which has no tv_selected.
     */
    inner class Type2Holder(view: View): RecyclerView.ViewHolder(view){
        val iv_type = view.findViewById<ImageView>(R.id.iv_type)
        val iv_move = view.findViewById<ImageView>(R.id.iv_move)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val ct_home = view.findViewById<ConstraintLayout>(R.id.ct_home)

    }

    inner class Type3Holder(view: View): RecyclerView.ViewHolder(view){
        val iv_type = view.findViewById<ImageView>(R.id.iv_type)
        val iv_move = view.findViewById<ImageView>(R.id.iv_move)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val ct_home = view.findViewById<ConstraintLayout>(R.id.ct_home)
        val tv_selected = view.findViewById<TextView>(R.id.tv_selected)

    }

    inner class Type4Holder(view: View): RecyclerView.ViewHolder(view){
        val iv_type = view.findViewById<ImageView>(R.id.iv_type)
        val iv_move = view.findViewById<ImageView>(R.id.iv_move)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val ct_home = view.findViewById<ConstraintLayout>(R.id.ct_home)

    }
}
