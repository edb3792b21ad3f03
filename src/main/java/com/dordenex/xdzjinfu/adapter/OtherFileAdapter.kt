/*
 * Renders a list of OtherFileObj rows inside AllFileUpdataActivity, mapping each row's fieldType
 * to one of six holder kinds: picture grid, date, free text, labelled text, text with unit, and
 * choice. getItemViewType picks the view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it from the row and from the activity's pageType, which binding reads
 * on every call. With pageType 1 the rows take input and required ones are starred, while other
 * values make inputs read-only. Binding copies a row's non-empty value into a per-type field of
 * the same row, and user actions leave only through the listeners the activity registers with the
 * setters.
 */
package com.dordenex.xdzjinfu.adapter

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.OtherFileObj
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity
import com.dordenex.xdzjinfu.util.TextColorUtil
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import com.dordenex.xdzjinfu.widget.MyGridView

/**
 * Takes the activity itself rather than a plain Context because binding reads its pageType.
 * otherFiles is indexed directly by adapter position, and its entries are changed in place while
 * rows are bound, so the caller's list sees those writes.
 */
class OtherFileAdapter(private val mContext: AllFileUpdataActivity,
                       private val otherFiles: MutableList<OtherFileObj>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //监听
    private var itemClickListener: OnRecyclerItemClickListener? = null
    private var longClickListener: onRecyclerItemLongClickListener? = null
    /**
     * Receives the full text of an input row after each edit, together with the row position the
     * row was bound with.
     */
    private var edittextChangeListener: OnrecyclerItemEdittextChangeListener? = null
    /**
     * Receives taps on cells inside picture grids. It is the only way picture rows report user
     * actions.
     */
    private var customItemListener: OnOtherCustomItemListener? = null

    /**
     * Handed to each picture row's grid adapter through setEditable, and only at the moment that
     * row is bound.
     */
    private var isDelete: Boolean = false
    private var valueMap = HashMap<String, String>()

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. fieldType 5
     * and 6 share dateViewType, and any fieldType not listed falls back to the default type 0,
     * which none of these constants equals.
     */
    private val picViewType = 1
    private val dateViewType = 2
    private val editTextViewType = 3
    private val textViewType = 4
    private val textUnitViewType = 5
    private val chooseViewType = 7


    /**
     * Inflates a fresh row for a view type. item_otherdate serves both the date and the choice
     * types, and item_othertxtunit serves both the text-with-unit type and the fallback, so a
     * fieldType such as 9 still gets a text-with-unit row. Each view is inflated with attachToRoot
     * false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        if (viewType == picViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_otherpic, parent, false)
            return OtherPicViewHolder(view)
        } else if (viewType == dateViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_otherdate, parent, false)

            return OtherDateViewHolder(view)

        } else if (viewType == editTextViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_otheredittext, parent, false)

            return OtherEdittextViewHolder(view)

        } else if (viewType == textViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_othertext, parent, false)
            return OtherTextViewHolder(view)
        } else if (viewType == textUnitViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_othertxtunit, parent, false)

            return OterTextUnitViewHolder(view)

        } else if (viewType == chooseViewType) {
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_otherdate, parent, false)

            return ChooseViewHolder(view)

        }else{
            val view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_othertxtunit, parent, false)

            return OterTextUnitViewHolder(view)
        }

    }


    /**
     * Counts the entries of otherFiles. The positions later passed to getItemViewType and
     * onBindViewHolder index this same list.
     */
    override fun getItemCount(): Int {
        return if (otherFiles == null) {
            0
        } else otherFiles.size
    }

    /**
     * Fills a new or recycled holder for one row, and picks the branch by holder class, which
     * onCreateViewHolder derived from getItemViewType. A holder can arrive still showing another
     * row, so each branch sets text, colour and visibility on every path it handles.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is OtherPicViewHolder) {
            //其他图片
            holder.picAdapter = OtherAlldataUploadCategoryAdapter(this.mContext, otherFiles[position].dataUrls, R.layout.item_upload, this.mContext.pageType!!)
            // The grid gets a new OtherAlldataUploadCategoryAdapter on each bind, built from this
            // row's dataUrls, so a recycled holder never keeps the previous row's pictures.
            // pageType is unwrapped with !! when the adapter is built, so it must be set before
            // any picture row is bound.
            holder.item_gv.adapter = holder.picAdapter
            holder.picAdapter!!.setEditable(this.isDelete)

            // Grid taps go to customItemListener with the row position, the tapped cell's index
            // and the fixed code 1001. The listener field is read at tap time, so a listener set
            // after binding still receives the tap. The view passed in must not be null, because
            // it is unwrapped with !!.
            holder.picAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick2(view: View?, childPosition: Int) {

                    if (customItemListener != null) {
                        customItemListener!!.OnOtherCustomItemListener(view!!, position, childPosition, 1001)
                    }

                }
            })

            // The title gets a star only when isNecessary is the string "1" and pageType is 1. In
            // that case setStarText receives the label with " *" appended. Every other case sets
            // the plain fieldMeaning, which also replaces a starred title left on a recycled
            // holder.
            if (TextInputHelper.toStringOrEmpty(otherFiles[position].isNecessary) == "1") {
                if (this.mContext.pageType == 1) {
                    TextColorUtil.setStarText(TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning) + " *", holder.tv_category)
                } else {
                    holder.tv_category.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
                }

            } else {
                holder.tv_category.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            }


            // In pageType 0, a row whose only entry has a null or empty dataUrl has its grid
            // hidden, and any other row with entries shows it again, because a recycled holder may
            // still be hidden from an earlier row.
            if (this.mContext.pageType == 0 && otherFiles[position].dataUrls != null) {
                //只有一张照片，url = null  隐藏

                if (otherFiles[position].dataUrls!!.size == 1) {
                    if (otherFiles[position].dataUrls!![0].dataUrl != null) {
                        if (otherFiles[position].dataUrls!![0].dataUrl == "") {
                            holder.item_gv.visibility = View.GONE
                        } else {
                            holder.item_gv.visibility = View.VISIBLE
                        }
                    } else {
                        holder.item_gv.visibility = View.GONE
                    }
                } else {
                    holder.gridview_item_ll_bg.visibility = View.VISIBLE
                    holder.item_gv.visibility = View.VISIBLE
                    holder.tv_category.visibility = View.VISIBLE
                }


            }

        } else if (holder is OtherDateViewHolder) {
            //日期选择

            val dateValue = TextInputHelper.toStringOrEmpty(otherFiles[position].value)
            // Both dateValue and the title go through toStringOrEmpty, so a null field reads as ""
            // and the checks below only need to compare against the empty string.
            val title = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            holder.tv_gettime.text = title

            if (this.mContext.pageType == 1) {
                // Only in pageType 1 does a tap on the date box reach itemClickListener, which
                // then receives cs_date and this row's position.
                holder.cs_date.setOnClickListener {
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(holder.cs_date, position)
                    }
                }

                // Whenever the row's value is non-empty, it overrides date and is written back
                // into date. An empty value shows the row's own date, or the layout's 请选择 when it
                // has none, so a recycled holder does not keep the previous row's date.
                if (dateValue == "") {
                    holder.tv_cqtime.text = otherFiles[position].date ?: "请选择"
                    // The colour follows the same null check as the text: text_hint for the 请选择
                    // placeholder and tv_1 once the row holds a date.
                    holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, if (otherFiles[position].date == null) R.color.text_hint else R.color.tv_1))
                }
                // Example: value "A" with date "B" rewrites date to "A" and shows it. Value "A"
                // with date null shows "A" and stores it. Value "" leaves date untouched, so a
                // date picked earlier survives a rebind.
                if (otherFiles[position].date != null) {
                    if (dateValue != "") {
                        if (dateValue == otherFiles[position].date) {
                            holder.tv_cqtime.text = otherFiles[position].date
                            holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                        } else {
                            otherFiles[position].date = dateValue
                            holder.tv_cqtime.text = otherFiles[position].date
                            holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                        }
                    }

                } else if (otherFiles[position].date == null) {
                    if (dateValue != "") {
                        holder.tv_cqtime.text = dateValue
                        holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                        otherFiles[position].date = dateValue
                    }
                }
            } else {
                // When the row is read-only, an empty date hides the whole ll_choose block. A
                // non-empty date shows the block again and hides only iv_cqtime.
                if (dateValue == "") {
                    holder.ll_choose.visibility = View.GONE

                } else {
                    holder.ll_choose.visibility = View.VISIBLE
                    holder.iv_cqtime.visibility = View.GONE
                    // Uses the same reconciliation as the editable case, so a read-only row also
                    // stores its non-empty value into date.
                    if (otherFiles[position].date != null) {
                        if (dateValue != "") {
                            if (dateValue == otherFiles[position].date) {
                                holder.tv_cqtime.text = otherFiles[position].date
                                holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                            } else {
                                otherFiles[position].date = dateValue
                                holder.tv_cqtime.text = otherFiles[position].date
                                holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                            }
                        }

                    } else if (otherFiles[position].date == null) {
                        if (dateValue != "") {
                            holder.tv_cqtime.text = dateValue
                            holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                            otherFiles[position].date = dateValue
                        }
                    }
                }
            }

            // Date rows mark required fields with the separate tv_is view rather than a suffix on
            // the title. It is written only in pageType 1.
            if (this.mContext.pageType == 1) {

                val isNec = TextInputHelper.toStringOrEmpty(otherFiles[position].isNecessary)
                if (isNec == "1") {
                    holder.tv_is.text = "*"
                } else {
                    holder.tv_is.text = ""
                }
            }


        } else if (holder is OtherEdittextViewHolder) {
            //文本输入框
            if (this.mContext.pageType == 1) {

            } else {
                // Read-only mode disables the field, removes its focus and drops its key listener
                // so it cannot be typed into. It also blanks the hint so an empty field shows
                // nothing.
                holder.et_feedback.setEnabled(false)
                holder.et_feedback.setFocusable(false)
                holder.et_feedback.keyListener = null
                holder.et_feedback.hint = ""
            }

            // The watcher from an earlier bind is stored in the view's tag and must be removed
            // before setText below. Otherwise the text for this row would be reported under the
            // position of the row the holder showed before.
            if (holder.et_feedback.tag is TextWatcher) {
                holder.et_feedback.removeTextChangedListener(holder.et_feedback.tag as TextWatcher)
            }

            val etValue = TextInputHelper.toStringOrEmpty(otherFiles[position].value)

            // The same rule as for dates applies. A non-empty value is shown and copied into
            // otherEdt. An empty value shows the row's own otherEdt, or nothing when it has none.
            if (etValue == "") {
                // setText runs while no watcher is attached, so filling the field from the row
                // does not call edittextChangeListener.
                holder.et_feedback.setText(otherFiles[position].otherEdt)
            }
            if (otherFiles[position].otherEdt != null) {
                if (etValue != "") {
                    if (etValue == otherFiles[position].otherEdt) {
                        holder.et_feedback.setText(otherFiles[position].otherEdt)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    } else {
                        otherFiles[position].otherEdt = etValue
                        holder.et_feedback.setText(otherFiles[position].otherEdt)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    }
                }

            } else if (otherFiles[position].otherEdt == null) {
                if (etValue != "") {
                    holder.et_feedback.setText(etValue)
                    holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    otherFiles[position].otherEdt = etValue
                }
            }

            if (TextInputHelper.toStringOrEmpty(otherFiles[position].isNecessary) == "1") {
                if (this.mContext.pageType == 1) {
                    TextColorUtil.setStarText(TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning) + " *", holder.tv_category)
                } else {
                    holder.tv_category.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
                }

            } else {
                holder.tv_category.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            }

            // Reports the whole text after each change, with the position this bind received. It
            // is attached only after the field has been filled, so only later edits are reported.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    if (edittextChangeListener != null) {
                        edittextChangeListener!!.onItemEdittextChange(editable.toString(), position)
                    }
                }
            }
            holder.et_feedback.addTextChangedListener(watcher)
            // Stored in the tag so the next bind of this holder can find and remove it before it
            // changes the text.
            holder.et_feedback.tag = watcher


        } else if (holder is OtherTextViewHolder) {


            // Labelled text rows follow the same read-only handling, watcher swap and value
            // reconciliation as free-text rows. Here the stored copy is edttext, and the required
            // star goes into tv_is instead of the title.
            if (this.mContext.pageType == 1) {

            } else {
                holder.et_feedback.setEnabled(false)
                holder.et_feedback.setFocusable(false)
                holder.et_feedback.keyListener = null
                holder.et_feedback.hint = ""
            }


            if (holder.et_feedback.tag is TextWatcher) {
                holder.et_feedback.removeTextChangedListener(holder.et_feedback.tag as TextWatcher)
            }

            if (holder.et_feedback.tag is TextWatcher) {
                holder.et_feedback.removeTextChangedListener(holder.et_feedback.tag as TextWatcher)
            }
            //文本显示
            holder.tv_lable.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            val value = TextInputHelper.toStringOrEmpty(otherFiles[position].value)

            // Here a non-empty value is mirrored into edttext, and an empty value shows the row's
            // own edttext, or nothing when it has none.
            if (value == "") {
                holder.et_feedback.setText(otherFiles[position].edttext)
            }
            // Example: value "x" with edttext null shows "x" and stores it in edttext. A later
            // bind with value "" then shows "x" again, taken from edttext.
            if (otherFiles[position].edttext != null) {
                if (value != "") {
                    if (value == otherFiles[position].edttext) {
                        holder.et_feedback.setText(otherFiles[position].edttext)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    } else {
                        otherFiles[position].edttext = value
                        holder.et_feedback.setText(otherFiles[position].edttext)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    }
                }
            } else {
                if (otherFiles[position].edttext == null) {
                    if (value != "") {
                        holder.et_feedback.setText(value)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                        otherFiles[position].edttext = value
                    }
                }
            }


            if (this.mContext.pageType == 1) {

                val isNec = TextInputHelper.toStringOrEmpty(otherFiles[position].isNecessary)
                if (isNec == "1") {
                    holder.tv_is.text = "*"
                } else {
                    holder.tv_is.text = ""
                }
            }


            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    if (edittextChangeListener != null) {
                        edittextChangeListener!!.onItemEdittextChange(editable.toString(), position)
                    }
                }
            }
            // Added only after the field text and colour are settled, for the same reason as in
            // the free-text branch.
            holder.et_feedback.addTextChangedListener(watcher)
            holder.et_feedback.tag = watcher


        } else if (holder is OterTextUnitViewHolder) {


            // Text-with-unit rows repeat the labelled-text steps, with etUnit as the stored copy,
            // and also show the row's unit beside the input.
            if (this.mContext.pageType == 1) {

            } else {
                holder.et_feedback.setEnabled(false)
                holder.et_feedback.setFocusable(false)
                holder.et_feedback.keyListener = null
                holder.et_feedback.hint = ""
            }


            if (holder.et_feedback.tag is TextWatcher) {
                holder.et_feedback.removeTextChangedListener(holder.et_feedback.tag as TextWatcher)
            }

            if (holder.et_feedback.tag is TextWatcher) {
                holder.et_feedback.removeTextChangedListener(holder.et_feedback.tag as TextWatcher)
            }


            val etUit = TextInputHelper.toStringOrEmpty(otherFiles[position].value)


            // Here a non-empty value is mirrored into etUnit, and an empty value shows the row's
            // own etUnit, or nothing when it has none.
            if (etUit == "") {
                holder.et_feedback.setText(otherFiles[position].etUnit)
            }
            if (otherFiles[position].etUnit != null) {
                if (etUit != "") {
                    if (etUit == otherFiles[position].etUnit) {
                        holder.et_feedback.setText(otherFiles[position].etUnit)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    } else {
                        otherFiles[position].etUnit = etUit
                        holder.et_feedback.setText(otherFiles[position].etUnit)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                    }
                }
            } else {
                if (otherFiles[position].etUnit == null) {
                    if (etUit != "") {
                        holder.et_feedback.setText(etUit)
                        holder.et_feedback.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))
                        otherFiles[position].etUnit = etUit
                    }
                }
            }

            holder.tv_lable.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            // Shows fieldUnit, or an empty string when the row has none, so a recycled holder does
            // not keep the previous row's unit.
            holder.tv_unit.text = TextInputHelper.toStringOrEmpty(otherFiles[position].fieldUnit)

            if (this.mContext.pageType == 1) {

                val isNec = TextInputHelper.toStringOrEmpty(otherFiles[position].isNecessary)
                if (isNec == "1") {
                    holder.tv_is.text = "*"
                } else {
                    holder.tv_is.text = ""
                }
            }

            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {

                    if (edittextChangeListener != null) {
                        edittextChangeListener!!.onItemEdittextChange(editable.toString(), position)
                    }
                }
            }
            // Replaces the watcher removed at the start of this branch and stores it in the tag
            // for the next bind.
            holder.et_feedback.addTextChangedListener(watcher)
            holder.et_feedback.tag = watcher


        } else if (holder is ChooseViewHolder){

            // Choice rows can always be tapped, whatever pageType is, and they show no required
            // marker. Their text comes straight from value, and no copy is kept in another field.
            holder.tv_gettime.text =TextInputHelper.toStringOrEmpty(otherFiles[position].fieldMeaning)
            holder.cs_date.setOnClickListener {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(holder.cs_date, position)
                }
            }

            // A non-empty value replaces the text and colour of tv_cqtime. An empty one puts back
            // the layout's 请选择, so a recycled holder does not keep the previous row's choice.
            if (TextInputHelper.toStringOrEmpty(otherFiles[position].value)!= ""){
                holder.tv_cqtime.text = TextInputHelper.toStringOrEmpty(otherFiles[position].value)
                holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.tv_1))

            } else {
                holder.tv_cqtime.text = "请选择"
                holder.tv_cqtime.setTextColor(ContextCompat.getColor(this.mContext, R.color.text_hint))
            }
        }
    }

    /**
     * Each setter keeps a single listener and replaces any earlier one. The bound rows read the
     * listener fields when an event happens, so a call made after binding still takes effect for
     * rows already on screen.
     */
    fun setOnOtherCustomItemListener(listener: OnOtherCustomItemListener) {
        this.customItemListener = listener
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: onRecyclerItemLongClickListener) {
        this.longClickListener = onItemLongClickListener
    }

    /**
     * The listener given here receives every edit from free-text, labelled-text and text-with-unit
     * rows.
     */
    fun setOnItemEdittextChangeListener(onrecyclerItemEdittextChangeListener: OnrecyclerItemEdittextChangeListener) {
        this.edittextChangeListener = onrecyclerItemEdittextChangeListener
    }

    /**
     * Called for taps inside a picture row's grid with the cell view, the row position, the cell
     * index within that row and a type code. This adapter always sends 1001.
     */
    interface OnOtherCustomItemListener {
        fun OnOtherCustomItemListener(v: View, p: Int, c: Int, type: Int)
    }

    /**
     * Receives taps on cs_date from date rows in pageType 1 and from choice rows in any mode.
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface onRecyclerItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    /**
     * value is the field's full current text, not just the part that changed.
     */
    interface OnrecyclerItemEdittextChangeListener {
        fun onItemEdittextChange(value: String, position: Int)
    }

    /**
     * Maps fieldType to a view type: 3 is picture, 2 is free text, 1 is labelled text, 4 is text
     * with unit, 5 and 6 are date, and 7 is choice. Any other value returns the RecyclerView
     * default of 0, which onCreateViewHolder treats as text with unit.
     */
    override fun getItemViewType(position: Int): Int {
        when (this.otherFiles[position].fieldType) {
            3 -> return picViewType
            2 -> return editTextViewType
            1 -> return textViewType
            4 -> return textUnitViewType
            5, 6 ->return dateViewType
            7 ->return chooseViewType
        }
        return super.getItemViewType(position)
    }

    /////////////////////////////////////////getter/////////////////////////////////////////////////
    /////////////////////////////////////////getter/////////////////////////////////////////////////

    fun isdelete(): Boolean {
        return isDelete
    }

    /**
     * Only stores the flag. Picture rows already on screen keep their old grid setting until they
     * are bound again, for example after notifyDataSetChanged.
     */
    fun setIsdelete(isdelete: Boolean) {
        this.isDelete = isdelete
    }


    /**
     * Its views are looked up once when the holder is created. picAdapter starts as null and is
     * replaced on every bind.
     */
    class OtherPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_category: TextView
        var item_gv: MyGridView
        var picAdapter: OtherAlldataUploadCategoryAdapter? = null
        var gridview_item_ll_bg: ConstraintLayout


        init {
            tv_category = itemView.findViewById(R.id.tv_category)
            item_gv = itemView.findViewById(R.id.item_gv)
            gridview_item_ll_bg = itemView.findViewById(R.id.gridview_item_ll_bg)
        }
    }

    /**
     * Holds the views of item_otherdate. ll_choose and iv_cqtime are changed only when the row is
     * bound read-only.
     */
    class OtherDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_gettime: TextView
        var tv_is: TextView
        var tv_cqtime: TextView
        var cs_date: ConstraintLayout
        var ll_choose: LinearLayout
        var iv_cqtime: ImageView


        init {
            tv_gettime = itemView.findViewById(R.id.tv_gettime)

            tv_is = itemView.findViewById(R.id.tv_is)
            tv_cqtime = itemView.findViewById(R.id.tv_cqtime)
            cs_date = itemView.findViewById(R.id.cs_date)
            ll_choose = itemView.findViewById(R.id.ll_choose)
            iv_cqtime = itemView.findViewById(R.id.iv_cqtime)

        }
    }

    /**
     * Inflated from the same item_otherdate layout as date rows, so it finds the same ids. Binding
     * uses only tv_gettime, tv_cqtime and cs_date.
     */
    class ChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_gettime: TextView
        var tv_is: TextView
        var tv_cqtime: TextView
        var cs_date: ConstraintLayout
        var ll_choose: LinearLayout
        var iv_cqtime: ImageView

        init {
            tv_gettime = itemView.findViewById(R.id.tv_gettime)
            tv_is = itemView.findViewById(R.id.tv_is)
            tv_cqtime = itemView.findViewById(R.id.tv_cqtime)
            cs_date = itemView.findViewById(R.id.cs_date)
            ll_choose = itemView.findViewById(R.id.ll_choose)
            iv_cqtime = itemView.findViewById(R.id.iv_cqtime)

        }
    }

    /**
     * Has no tv_is, so binding marks a required free-text field by appending the star to
     * tv_category instead.
     */
    class OtherEdittextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_category: TextView
        var et_feedback: ContainsEmojiEditText


        init {
            tv_category = itemView.findViewById(R.id.tv_category)
            et_feedback = itemView.findViewById(R.id.et_feedback)
        }
    }

    /**
     * The labelled text row keeps its label, its required marker and its input in separate views.
     */
    class OtherTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_lable: TextView
        var tv_is: TextView
        var et_feedback: ContainsEmojiEditText


        init {
            tv_lable = itemView.findViewById(R.id.tv_lable)
            tv_is = itemView.findViewById(R.id.tv_is)
            et_feedback = itemView.findViewById(R.id.et_feedback)
        }
    }

    /**
     * Like the labelled text row, plus tv_unit for the unit shown beside the input.
     */
    class OterTextUnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_lable: TextView
        var tv_is: TextView
        var tv_unit: TextView
        var et_feedback: ContainsEmojiEditText


        init {
            tv_lable = itemView.findViewById(R.id.tv_lable)
            tv_is = itemView.findViewById(R.id.tv_is)
            tv_unit = itemView.findViewById(R.id.tv_unit)
            et_feedback = itemView.findViewById(R.id.et_feedback)
        }
    }
}
