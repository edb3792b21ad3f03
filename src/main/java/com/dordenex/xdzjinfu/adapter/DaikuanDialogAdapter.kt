/*
 * Shows a list of DaikuanDialogObj rows and picks one of four row layouts from each item's type
 * string. Types 1 and 2 are rows of tags. Type 3 is a numeric input field. Types 4 and 5 share one
 * tappable name/value row. getItemViewType maps the type string to a view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from data[position]. Tag changes and
 * text edits are reported through OnFlowClick and OnEdittextChange, both held in lateinit fields,
 * so setOnflowClick and setOnEdittextChange must run before the user touches a tag or the field's
 * text changes, or the callback throws.
 */
package com.dordenex.xdzjinfu.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.DaikuanDialogObj
import com.dordenex.xdzjinfu.util.TextColorUtil
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class DaikuanDialogAdapter(var data:ArrayList<DaikuanDialogObj>,var context:BaseActivity):RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    /**
     * View-type codes. getItemViewType returns them from the item's type strings "1" to "5". TYPE4
     * and TYPE5 share Type4Holder, so both use the same layout and binding.
     */
    private val TYPE1:Int = 1
    private val TYPE2:Int = 2
    private val TYPE3:Int = 3
    private val TYPE4:Int = 4
    private val TYPE5:Int = 5

    private lateinit var listener: OnFlowClick

    private lateinit var editTextListener: OnEdittextChange

    /**
     * Optional, unlike the two lateinit listeners. Row clicks are ignored while it is null.
     */
    private var onItemClickListener: OnRecyclerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        when (viewType) {

            TYPE1 -> {

                var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow1, parent, false);

                return Type1Holder(view)

            }

            TYPE2 -> {

                var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow2, parent, false);

                return Type2Holder(view)
            }

            TYPE3 -> {

                var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_edittext, parent, false);

                return Type3Holder(view)

            }

            TYPE4,TYPE5 -> {

                var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_linearlayout, parent, false);

                return Type4Holder(view)

            }

            else -> {

                // Only reached for a code not listed above. getItemViewType already sends unknown
                // type strings to TYPE1, so both paths give the same tag layout.
                var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow1, parent, false);
                return Type1Holder(view)

            }
        }

    }

    override fun getItemCount(): Int {

        return data.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is Type1Holder) {

            var item = data[position]

            var text =  item.texts

            // A new TagAdapter is built on every bind. It is stored in the holder so that
            // setSelectedList below can be applied to it before it is attached at the end of this
            // branch.
            holder.adapter =object : TagAdapter<String>(text){

                override fun getView(parent: FlowLayout, p: Int, t: String): View {


                    var tv = LayoutInflater.from(context).inflate(R.layout.item_text, holder.id_flowlayout, false) as TextView
                        tv.text = t
                    var d = data[position]

                        // check runs parallel to texts, and "1" marks a tag as chosen. Indexing it
                        // with p assumes check has at least as many entries as texts.
                        if(d.check[p]=="1"){

                            setSelected(p, t)
                            tv.isSelected=true

                        }
                    return tv

                }


                // Colours the chosen tag and reports (row position, tag index, row type). The
                // position used is the one captured when this row was bound.
                override fun onSelected(p: Int, view: View?) {


                    (view as TextView).setTextColor(ContextCompat.getColor(context,R.color.enable_click))
                    super.onSelected(p, view)
                        listener.onFlowClick(position,p,data[position].type)

                }

                // Deselection reports through the same onFlowClick as selection. The listener
                // cannot tell the two apart from the arguments, so it must track each tag's state
                // itself.
                override fun unSelected(p: Int, view: View?) {

                    (view as TextView).setTextColor(ContextCompat.getColor(context,R.color.tv_2))
                    super.unSelected(p, view)
                        listener.onFlowClick(position,p,data[position].type)
                }
            }

            var itemcheck = item.check

            itemcheck.let {
                var size = it.size
                // Collects every index whose check entry is "1". For example, check ["0","1","1"]
                // gives {1, 2}, which is passed as the initially selected tags.
                val preselected = HashSet<Int>()

                for (i in 0..size - 1) {

                    if (data[position].check[i] == "1") {

                        preselected.add(i)

                    }
                }
                holder.adapter.setSelectedList(*preselected.toIntArray())
            }
                holder.id_flowlayout.setAdapter(holder.adapter)

        }



        // Unlike type 1, this branch reads no check values, so the row starts with no tag selected
        // on each bind.
        if(holder is Type2Holder){

            var flowlayout = holder.id_flowlayout

            var item = data[position]

            flowlayout.setAdapter(object : TagAdapter<String>(item.texts) {
                override fun getView(parent: FlowLayout, p: Int, t: String): View {

                    var tv = LayoutInflater.from(context).inflate(R.layout.item_text, holder.id_flowlayout, false) as TextView
                    tv.text = t
                    return tv
                }

                override fun onSelected(p: Int, view: View?) {
                    super.onSelected(p, view)
                    super.onSelected(p, view)
                    (view as TextView).setTextColor(ContextCompat.getColor(context,R.color.enable_click))
                        listener.onFlowClick(position,p,data[position].type)

                }


                // Deselection here only restores the colour. Only selections reach onFlowClick for
                // this row type.
                override fun unSelected(p: Int, view: View?) {

                    super.unSelected(p, view)

                    (view as TextView).setTextColor(ContextCompat.getColor(context,R.color.tv_2))
                }
            })

        }

        if(holder is Type3Holder){

            var  item = data[position]

            // isCando decides whether the field can be edited. Both branches set isEnabled because
            // recycled holders keep the previous row's state.
            if (!item.isCando) {

                holder.et_msg.isEnabled = false

            } else {

                holder.et_msg.isEnabled = true
            }

            holder.tv_unit.text = item.valueType

            holder.et_msg.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            // A recycled holder may still carry the watcher added for another row, stored in its
            // tag. Removing it stops that old watcher from clamping or reporting edits under its
            // captured position.
            if (holder.et_msg.tag is TextWatcher) {

                holder.et_msg.removeTextChangedListener(holder.et_msg.tag as TextWatcher)

            }

            // The label for this one name is drawn through TextColorUtil with a star appended.
            // Other names are shown as is.
            if (item.name == "最高可贷额度") {

                TextColorUtil.setTextWithStar("最高可贷额度*",holder.tv_name)

            } else {

                holder.tv_name.text = item.name
            }

            val amountWatcher: TextWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val str = s.toString()

                    if (str == "" || str == ".") {

                    } else {

                        // Only the exact text "00" (remainder "0") is collapsed to "0". Something
                        // like "05" is kept.
                        if (str.startsWith("0")) {

                            val remain = str.substring(1)

                            if (remain == "0") {

                                holder.et_msg.setText("0")

                            }

                        }
                        if (str.toDouble() <= 10000) {

                            // Keeps at most two decimals. For "12.345", index is 2 and remain is
                            // 3, so the character at 5 is removed, giving "12.34". The edit
                            // re-enters this watcher, which then checks the shorter text again.
                            val index = str.indexOf(".")

                            if (index > 0) {

                                val remain = str.length - index - 1

                                if (remain > 2) {

                                    s!!.delete(index + 3, index + 4)
                                }

                            } else {

                            }

                        } else {

                            // Amounts above 10000 lose their last typed character. For example,
                            // "100001" becomes "10000".
                            context.showToast("金额太大了!")

                            val len = str.length

                            s!!.delete(len - 1, len)

                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Fires for every change, including the ones the watcher itself makes while
                // trimming, so the listener also receives the corrected text.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    editTextListener.onEdittextChange(position, s.toString())

                }
            }

            // Same flow as amountWatcher, but with a cap of 100 and four decimals.
            val ratioWatcher: TextWatcher = object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {


                    if (editTextListener != null) {

                        val str = s.toString()

                        if (str == "" || str == ".") {

                        } else {

                            if (str.startsWith("0")) {

                                val remain = str.substring(1)

                                if (remain == "0") {

                                    holder.et_msg.setText("0")

                                }

                            }

                            if (str.toDouble() <= 100) {

                                val index = str.indexOf(".")

                                if (index > 0) {

                                    val remain = str.length - index - 1

                                    // For "12.34567", index is 2 and remain is 5, so the character
                                    // at 7 is removed, giving "12.3456".
                                    if (remain > 4) {

                                        s!!.delete(index + 5, index + 6)
                                    }

                                } else {

                                }

                            } else {

                                // Values above 100 lose their last character. For example, "1005"
                                // becomes "100".
                                val len = str.length

                                s!!.delete(len - 1, len)

                                context.showToast("超过最大限制了！")

                            }
                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    editTextListener.onEdittextChange(position, s.toString())

                }
            }

                // edttype "1" attaches the amount watcher and "2" the ratio watcher. Any other
                // value, including null, sets neither text nor watcher.
                val editType = item.edttype

                editType?.let {

                    when (it) {
                        //金额
                        "1" -> {

                            // The value is set before the watcher is attached, so filling the
                            // field on bind is neither clamped nor reported to editTextListener.
                            holder.et_msg.setText(item.value)

                            holder.et_msg.addTextChangedListener(amountWatcher)

                            // The tag keeps the watcher so the next bind of this holder can remove
                            // it before attaching a new one.
                            holder.et_msg.tag = amountWatcher

                        }

                        //比例
                        "2" -> {

                            holder.et_msg.setText(item.value)

                            holder.et_msg.addTextChangedListener(ratioWatcher)

                            holder.et_msg.tag = ratioWatcher

                        }

                        else -> {

                        }
                    }
                }

        }

        if(holder is Type4Holder){

            var data = data[position]

            holder.tv_name.text = data.name
            holder.tv_choose.text = data.value

            // The placeholder literal is drawn in tv_3. Any real chosen value is drawn in tv_1.
            when(data.value){

                "请选择"-> {

                    holder.tv_choose.setTextColor(ContextCompat.getColor(context,R.color.tv_3))

                }

                else->{
                    holder.tv_choose.setTextColor(ContextCompat.getColor(context,R.color.tv_1))
                }
            }

            // A fresh click listener is set on each bind. It passes the clicked view and the
            // position captured at bind time.
            holder.ll_public.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (onItemClickListener != null){

                        onItemClickListener!!.onItemClick(v!!,position)
                    }
                }
            })

        }
    }

    /**
     * Item type strings outside "1" to "5" fall back to TYPE1.
     */
    override fun getItemViewType(position: Int): Int {

        var item = data[position]

        when(item.type) {

            "1" -> return TYPE1
            "2" -> return TYPE2
            "3" -> return TYPE3
            "4" -> return TYPE4
            "5" -> return TYPE5
        }

        return TYPE1
    }

    inner  class Type1Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val id_flowlayout: TagFlowLayout = itemView.findViewById(R.id.id_flowlayout)

        /**
         * Assigned during onBindViewHolder, before setSelectedList and setAdapter use it.
         */
        lateinit var adapter: TagAdapter<String>

    }

    inner  class Type2Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val id_flowlayout: TagFlowLayout = itemView.findViewById(R.id.id_flowlayout)

    }
    inner  class Type3Holder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val tv_name: TextView = itemView.findViewById(R.id.tv_name)

        val et_msg = itemView.findViewById<ContainsEmojiEditText>(R.id.et_msg)

        val tv_unit = itemView.findViewById<TextView>(R.id.tv_unit)
    }

    inner  class Type4Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_name = itemView.findViewById<TextView>(R.id.public_tv_1)

        val tv_choose =  itemView.findViewById<TextView>(R.id.public_edittext_1)

        val ll_public = itemView.findViewById<LinearLayout>(R.id.ll_public)

    }
    interface OnFlowClick{

        /**
         * p is the row position, c is the tag index within the row, and type is the row's type
         * string.
         */
        fun onFlowClick(p:Int, c:Int, type:String)

    }

    fun setOnflowClick(listener: OnFlowClick){

        this.listener = listener

    }

    interface OnEdittextChange{

        /**
         * p is the row position, and s is the field's full current text, not just the change.
         */
        fun onEdittextChange(p:Int, s:String)
    }

    fun setOnEdittextChange(editTextListener: OnEdittextChange){

        this.editTextListener = editTextListener
    }

    interface OnRecyclerItemClickListener{

        fun onItemClick(view: View, position: Int)

    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener) {

        this.onItemClickListener = onItemClickListener
    }


}
