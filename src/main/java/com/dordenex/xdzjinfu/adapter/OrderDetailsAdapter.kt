/*
 * Binds a list of OrderDetailsListObj rows to four row layouts, chosen by each item's type string
 * through getItemViewType and onCreateViewHolder. onCreateViewHolder stores the parent's context,
 * and onBindViewHolder later uses it to build grid adapters and load images. Taps are not handled
 * here. They are forwarded, with the bound position, to one of two optional listeners. Binding
 * also writes back into the list: the order-number row sets its item's showCopy field, so later
 * binds of that row take a different path.
 */
package com.dordenex.xdzjinfu.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.config.ApiEndpoints
import com.dordenex.xdzjinfu.obj.OrderDetailsListObj
import com.dordenex.xdzjinfu.obj.YushouxinDetailsObj
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.util.glideutil.GlideUtil
import com.dordenex.xdzjinfu.widget.MyGridView

/**
 * 展示贷款详情RecyclerView
 */
class OrderDetailsAdapter(var orderDetailsListObjs: ArrayList<OrderDetailsListObj>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType maps type "1" to BIANJI, "2" to PIC and "4" to CUST. onCreateViewHolder then
     * builds a BianjiHolder for BIANJI, a PicHolder from item_choosepic for CUST, a CustHolder
     * from item_orderinfo for PIC, and an ItemHolder for ITEM.
     */
    private val BIANJI = 123
    private val CUST = 124
    private val ITEM = 125
    private val PIC = 126
    /**
     * Assigned on every holder creation. It is safe to read in onBindViewHolder only because
     * RecyclerView always creates a holder before binding it.
     */
    private lateinit var context: Context
    /**
     * Set from edit rows, the copy strip of order-number rows, and the image and body of customer
     * rows. The clicked view is passed so the receiver can tell these apart. While null, those
     * taps do nothing.
     */
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    private var picClickListener: OnOtherCustomItemListener? = null
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnOtherCustomItemListener {
        /**
         * Receives grid cell taps: v is the tapped cell, p the adapter row and c the cell index
         * within that row's grid.
         */
        fun OnOtherCustomItemListener(v: View, p: Int, c: Int)
    }

    /**
     * Bound click handlers read this field when tapped, not when bound, so setting it after rows
     * are shown still takes effect.
     */
    fun setOnOtherCustomItemListener(listener: OnOtherCustomItemListener) {
        this.picClickListener = listener
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == BIANJI) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.public_orderitem, parent, false)
            return BianjiHolder(view)
        } else if (viewType == CUST) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_choosepic, parent, false)
            return PicHolder(view)
        } else if (viewType == ITEM) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.public_constraintdata, parent, false)
            return ItemHolder(view)
        } else if (viewType == PIC) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_orderinfo, parent, false)
            return CustHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.public_orderitem, parent, false)
            return ItemHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return orderDetailsListObjs.size
    }

    /**
     * Each handler attached below captures the position value of this bind, not the holder's
     * current position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PicHolder) {
            holder.tv_title.text = orderDetailsListObjs[position].name
            // The cast requires warrantImgBeans to be a non-null ArrayList at runtime; any other
            // value throws here.
            var list = orderDetailsListObjs[position].warrantImgBeans as ArrayList<YushouxinDetailsObj.WarrantImgBean>
            // Every bind builds a new grid adapter and stores it on the holder, replacing the one
            // from the previous bind.
            var adapter = OrderDetailsGridViewAdapter(context, list)
            holder.picGridAdapter = adapter
            holder.picGridAdapter!!.setItemClickListener(object : OnItemClickListener {
                override fun onItemClick2(view: View?, i: Int) {
                    if (picClickListener != null) {
                        // view!! throws if the grid adapter reports a tap with a null view.
                        picClickListener!!.OnOtherCustomItemListener(view!!, position, i)
                    }
                }
            })
            holder.item_gv.setAdapter(adapter)
        } else if (holder is BianjiHolder) {
            holder.tv_name.text = orderDetailsListObjs[position].name
            // The edit group's visibility carries over from the row this holder last showed. A
            // visible group on an editable item gets a click listener for this position. An
            // INVISIBLE group matches neither branch.
            if (holder.edit_group.getVisibility() == View.VISIBLE) {
                // A visible group on a non-editable item is hidden here. Execution then falls
                // through to the GONE check below, which clears the click listener.
                if (orderDetailsListObjs[position].isEdit == false) {
                    holder.edit_group.setVisibility(View.GONE)
                } else {
                    holder.ct_item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onItemClick(holder.ct_item, position)
                            }
                        }
                    })
                    return
                }
            }
            // Example: a holder that last showed an editable row is rebound to a row with isEdit
            // false. The block above sets the group GONE, this block sees GONE and false, clears
            // the listener and returns.
            if (holder.edit_group.getVisibility() == View.GONE) {
                if (orderDetailsListObjs[position].isEdit) {
                    holder.edit_group.setVisibility(View.VISIBLE)
                    holder.ct_item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onItemClick(holder.ct_item, position)
                            }
                        }
                    })
                } else {
                    // Removes any handler left from an earlier editable row, so a recycled holder
                    // stops forwarding taps for the wrong position.
                    holder.ct_item.setOnClickListener(null)
                    return
                }
            }
        } else if (holder is ItemHolder) {
            holder.tv_name.text = orderDetailsListObjs[position].name
            holder.tv_data.text = orderDetailsListObjs[position].value
            // The TextView's width is only known after layout, so alignment is decided in a
            // one-shot listener that removes itself on its first callback. Example: a 300 px wide
            // view with text measuring 420 px gets START; text measuring 200 px gets END.
            holder.tv_data.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    holder.tv_data.getViewTreeObserver().removeGlobalOnLayoutListener(
                            this)
                    //获取当前布局的高度
                    val height: Int = holder.tv_data.getHeight()
                    //获取当前布局的宽度
                    val width: Int = holder.tv_data.getWidth()
                    var texts = holder.tv_data.text.toString()
                    //文本超出宽度时左对齐，否则右对齐
                    if (holder.tv_data.paint.measureText(texts) > width) {
                        holder.tv_data.gravity = Gravity.START
                    } else {
                        holder.tv_data.gravity = Gravity.END
                    }
                }
            })
            // Only a row whose name is exactly "订单编号" and whose isCopy is true can show the copy
            // strip; every other ItemHolder row hides it.
            if (orderDetailsListObjs[position].name == "订单编号") {
                if (orderDetailsListObjs[position].isCopy) {
                    //判断是否显示了复制栏
                    if (orderDetailsListObjs[position].showCopy == null) {
                        holder.ct_copy.visibility = View.VISIBLE
                        //显示可点击的栏
                        holder.ct_copy.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener!!.onItemClick(holder.ct_copy, position)
                                }
                            }
                        })
                        orderDetailsListObjs[position].showCopy = ""
                    } else if (orderDetailsListObjs[position].showCopy == "") {
                        holder.ct_copy.visibility = View.VISIBLE
                        holder.ct_copy.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener!!.onItemClick(holder.ct_copy, position)
                                }
                            }
                        })
                    } else {
                        return
                    }
                } else {
                    holder.ct_copy.visibility = View.GONE
                }
            } else {
                holder.ct_copy.visibility = View.GONE
            }
        } else if (holder is CustHolder) {
            // Codes other than these leave tv_nametype empty.
            when (orderDetailsListObjs[position].releation) {
                "1" -> holder.tv_nametype.text = "主贷人:"
                "2" -> holder.tv_nametype.text = "主贷人配偶:"
                "4" -> holder.tv_nametype.text = "共有人:"
                "7" -> holder.tv_nametype.text = "卖方:"
                "8" -> holder.tv_nametype.text = "卖方配偶:"
                else -> holder.tv_nametype.text = ""
            }
            holder.tv_name.text = orderDetailsListObjs[position].custName
            holder.tv_idcardtype.text = "身份证:"
            holder.tv_idcard.text = orderDetailsListObjs[position].idNum
            // When the phone field becomes an empty string through the helper, both the label and
            // the number are hidden. Otherwise both are made visible, since a recycled holder may
            // have hidden them.
            if (TextInputHelper.toStringOrEmpty(orderDetailsListObjs[position].tellPhone).equals("")) {
                holder.tv_telltype.visibility = View.GONE
                holder.tv_tell.visibility = View.GONE
            } else {
                holder.tv_telltype.visibility = View.VISIBLE
                holder.tv_tell.visibility = View.VISIBLE
                holder.tv_telltype.text = "手机:"
                holder.tv_tell.text = orderDetailsListObjs[position].tellPhone
            }
            // Both the ID image and the whole row body forward taps, so the listener can tell them
            // apart by the view passed.
            holder.iv_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onItemClick(holder.iv_info, position)
                    }
                }
            })
            holder.ct_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onItemClick(holder.ct_order, position)
                    }
                }
            })
            // The image URL is the portal base for 3, followed by the item's front value and the
            // query "?w=200". For example, base + "a.jpg" gives base + "a.jpg?w=200".
            var base3: String = ApiEndpoints.getPortalBaseUrl(3)
            GlideUtil.loadImage(context, R.mipmap.list_frontidcad_n_3x, base3 + orderDetailsListObjs[position].front + "?w=200", 2, holder.iv_info)
        }
    }

    /**
     * Any type value other than "1", "2" or "4" falls to ITEM and renders as a name/value row.
     */
    override fun getItemViewType(position: Int): Int {
        when (orderDetailsListObjs[position].type) {
            "1" -> return BIANJI
            "2" -> return PIC
            "4" -> return CUST
            else -> return ITEM
        }
    }

    /**
     * The view lookups run once per holder creation and are reused on every rebind.
     */
    inner class CustHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_info: ImageView = itemView.findViewById(R.id.iv_info)
        val tv_nametype: TextView = itemView.findViewById(R.id.tv_nametype)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_idcardtype: TextView = itemView.findViewById(R.id.tv_idcardtype)
        val tv_idcard: TextView = itemView.findViewById(R.id.tv_idcard)
        val tv_telltype: TextView = itemView.findViewById(R.id.tv_telltype)
        val tv_tell: TextView = itemView.findViewById(R.id.tv_tell)
        val ct_order: ConstraintLayout = itemView.findViewById(R.id.ct_order)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_data: TextView = itemView.findViewById(R.id.tv_data)
        val ct_copy: android.support.constraint.ConstraintLayout = itemView.findViewById(R.id.ct_copy)
    }

    inner class BianjiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val edit_group: Group = itemView.findViewById(R.id.edit_group)
        val ct_item: android.support.constraint.ConstraintLayout = itemView.findViewById(R.id.ct_item)
    }

    inner class PicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val item_gv: MyGridView = itemView.findViewById(R.id.item_gv)
        /**
         * Replaced on each bind with the adapter just attached to item_gv; it is null until the
         * first bind.
         */
        var picGridAdapter: OrderDetailsGridViewAdapter? = null
    }
}
