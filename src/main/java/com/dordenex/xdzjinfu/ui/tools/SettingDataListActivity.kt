/*
 * Shows a reorderable list of report entries passed in through the intent, and lets the user drag
 * to reorder them, delete one after confirming, create or edit one in a bottom dialog, or open the
 * keyword screen for one. Each server call goes through ApiRequest.sendRequestWithToken with an
 * endpoint string, and that same string comes back as incode in onResultReceived, which decides
 * the next step. Editing chains three calls: the whole list order is uploaded first with
 * dialogType = 1, then updateAccListing sends the saved fields, and then the keyword screen opens.
 * The picker dialogs report back through ThisHandler, which writes into the TextViews of whichever
 * dialog is open.
 */
package com.dordenex.xdzjinfu.ui.tools

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Message
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.adapter.OnCustomLongClickListener
import com.dordenex.xdzjinfu.adapter.tool.SettingdataListAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.ListSetDataObj
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.MyHandler
import com.dordenex.xdzjinfu.util.OptionPicker
import com.dordenex.xdzjinfu.util.TextColorUtil
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import kotlinx.android.synthetic.main.act_setdatalist.*
import java.util.Collections

/**
 * 报表
 */
class SettingDataListActivity :
    BaseActivity(R.layout.act_setdatalist, true), View.OnClickListener,
    OnCustomListener,
    OnCustomLongClickListener {
    /**
     * Request code passed to both openActivityForResult calls that open
     * SettingDataKeywordActivity.
     */
    private val REFRESH = 6799
    /**
     * Assigned in initListeners. onItemLongClick calls startDrag on it, so initListeners must run
     * before any long press.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper
    /**
     * Last picked product and time-range indices. They are passed back to OptionPicker as the
     * initial selection and are kept across dialogs.
     */
    private var prdIndex = 0
    private var yearIndex = 0
    /**
     * Point at the value TextViews of the most recently created dialog. They stay null until
     * createOrEditStatement runs, and ThisHandler dereferences them with !!.
     */
    private var tv_yearvalue: TextView? = null
    private var tv_prdvalue: TextView? = null
    private val handler = ThisHandler(this)
    /**
     * Index of the entry chosen through iv_set. The commit handler and the updateAccListing
     * response both read it.
     */
    private var setPosition = 0
    /**
     * Keyboard visibility, kept current by the listener registered in initData. The picker click
     * handlers read it.
     */
    private var isPopup = false
    /**
     * Captured when the delete button is tapped. Both the dialog's confirm button and the later
     * delete response use this index, so the row is removed only after the server answers.
     */
    private var deletePosition = 0
    /**
     * Time-range label picked during the current dialog. It is cleared on commit and on dismiss,
     * so a dialog where the picker was never used leaves timeFrame unchanged.
     */
    private var setYear = ""
    /**
     * Request parameters built on commit. They are read again later by updateAccListing, after the
     * sequence upload returns.
     */
    val diallogMap = HashMap<String, String>()
    private lateinit var listSetData: ArrayList<ListSetDataObj>
    private lateinit var adapter: SettingdataListAdapter

    /**
     * Dispatches row taps by view id. Nothing happens unless ClickUtils.isFastClick returns true,
     * and position indexes listSetData directly.
     */
    override fun onCustomerListener(v: View?, position: Int) {
        if (ClickUtils.isFastClick()) {
            when (v?.id) {
                R.id.ct_item -> {
                    val map = HashMap<String, String>()
                    map["accListingId"] = listSetData[position].tid
                    openActivityForResult(SettingDataKeywordActivity::class.java, map, REFRESH)
                }
                R.id.iv_set -> {
                    setPosition = position
                    createOrEditStatement(1)
                }
                R.id.btnDelete -> {
                    deletePosition = position
                    showDeleteDialog()
                }
            }
        }
    }

    private fun showDeleteDialog() {
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        // The dialog is shown before its window is fetched and its content view replaced with the
        // custom layout.
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        // -1 is MATCH_PARENT for both dimensions, so the dialog layout fills the screen.
        window.setLayout(-1, -1)
        window.setContentView(R.layout.requery_item)
        val view = window.decorView
        val okButton = view.findViewById<TextView>(R.id.scan_fail_ok)
        val cancelButton = view.findViewById<TextView>(R.id.scan_fail_cancel)
        view.findViewById<TextView>(R.id.tv_msg).text = "是否确认删除#报表名称#，删除后无法恢复需要重新设置!"
        cancelButton.text = "取消"
        okButton.text = "删除"

        cancelButton.setOnClickListener { dialog.dismiss() }
        // Confirming only sends the delete request. The local list is changed later, in
        // onResultReceived.
        okButton.setOnClickListener {
            val map = HashMap<String, String>()
            map["accListingId"] = listSetData[deletePosition].tid
            ApiRequest.sendRequestWithToken(this, "zs/ledger/deleteAccListing", map, true)
            dialog.dismiss()
        }
    }

    override fun initViews() {
        // The unchecked casts assume the "data" extra is a HashMap holding an
        // ArrayList<ListSetDataObj>. A missing list becomes an empty one, but a missing "data"
        // extra fails the cast.
        val data = intent.getSerializableExtra("data") as HashMap<String, Any>
        listSetData = if (data["listSetData"] == null) {
            arrayListOf()
        } else {
            data["listSetData"] as ArrayList<ListSetDataObj>
        }
        // Every entry is marked with delete = true before the adapter is built in initData.
        for (i in 0 until listSetData.size) {
            listSetData[i].delete = true
        }
    }

    override fun initData() {
        titleView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.white2))
        titleLayout.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.white2))
        tv_title.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.tv_1))
        tv_right.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.titlestart))
        tv_title.text = "报表管理"
        tv_right.text = "完成"
        tv_right.setOnClickListener(this)
        iv_back.visibility = View.GONE
        iv_back2.visibility = View.GONE
        iv_back2.setOnClickListener(this)
        iv_back2.setImageResource(R.mipmap.black_back)
        immersionBar.reset().keyboardEnable(true).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.navigation)
            .setOnKeyboardListener { popup, _ ->
                isPopup = popup
            }
            .init()
        //设置 RecyclerView 布局
        val rvItem = findViewById<RecyclerView>(R.id.rv_item)
        rvItem.layoutManager = LinearLayoutManager(this)
        // The adapter shares the same listSetData instance, so reorders, removals and edits made
        // here appear after the notify calls.
        adapter = SettingdataListAdapter(listSetData)
        adapter.setOnItemClickListener(this)
        adapter.setOnViewHolderClickListener(this)
        findViewById<RecyclerView>(R.id.rv_item).adapter = adapter
    }

    /**
     * type 0 creates an entry and type 1 edits listSetData[setPosition]. Picked labels are shown
     * as text and converted back to server codes only on commit.
     */
    private fun createOrEditStatement(type: Int) {
        val prdList: ArrayList<String> = arrayListOf(
            "星速贷",
            "抵押贷",
            "赎楼宝",
            "融易贷",
            "代办业务",
            "车位分期"
        )
        val yearList: ArrayList<String> = arrayListOf("当前月份", "最近30天", "最近100天", "最近一年", "全部订单")
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        dialog.show()
        // Unlike the delete dialog, this one cannot be closed by tapping outside. Only the close
        // icon or a successful commit dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setContentView(R.layout.dialog_setdata)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text fields bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Full width (-1 = MATCH_PARENT), with height wrapped to content (-2 = WRAP_CONTENT).
        window.setLayout(-1, -2)
        window.setWindowAnimations(R.style.createdialoganm)
        val view = window.decorView
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTypeName = view.findViewById<TextView>(R.id.tv_typename)
        val etType = view.findViewById<ContainsEmojiEditText>(R.id.et_type)
        val tvPrdtype = view.findViewById<TextView>(R.id.tv_prdtype)
        tv_prdvalue = view.findViewById(R.id.tv_prdvalue)
        tv_yearvalue = view.findViewById(R.id.tv_yearvalue)
        val tvYear = view.findViewById<TextView>(R.id.tv_year)
        val tvCommit = view.findViewById<TextView>(R.id.tv_next)
        val ivPrdtype = view.findViewById<ImageView>(R.id.iv_prdtype)
        val ct_prdtype = view.findViewById<ConstraintLayout>(R.id.ct_prdtype)
        val ctYear = view.findViewById<ConstraintLayout>(R.id.ct_year)
        val editText = view.findViewById<ContainsEmojiEditText>(R.id.et_feedback)
        TextColorUtil.applyColor(tvTypeName.text.toString(), tvTypeName)
        TextColorUtil.applyColor(tvPrdtype.text.toString(), tvPrdtype)
        TextColorUtil.applyColor(tvYear.text.toString(), tvYear)
        // The product picker can only be opened in create mode. In edit mode the product stays as
        // it was prefilled.
        if (type == 0) {
            ivPrdtype.visibility = View.VISIBLE
            ct_prdtype.setOnClickListener {
                // Hides the open keyboard first so it does not cover the picker. isPopup comes
                // from the keyboard listener set up in initData.
                if (isPopup) {
                    toggleKeyboard()
                }
                // The last argument becomes the message what, so ThisHandler routes 1 to the
                // product field and 2 to the time-range field.
                OptionPicker.show(this, prdList, prdIndex, handler, 1)
            }
        }
        ctYear.setOnClickListener {
            if (isPopup) {
                toggleKeyboard()
            }
            OptionPicker.show(this, yearList, yearIndex, handler, 2)
        }
        if (type == 1) {
            etType.setText(TextInputHelper.toStringOrEmpty(listSetData[setPosition].name))
            // Server codes are shown as labels. For example, "1084" displays 抵押贷, and on commit
            // that label maps back to "1084". Code "1001" has a label that prdList does not offer.
            // An unknown code leaves the field empty, which then blocks commit with the product
            // toast.
            val prdType = listSetData[setPosition].prdType
            when (prdType) {
                "1081" -> {
                    tv_prdvalue!!.text = "星速贷"

                }
                "1084" -> {
                    tv_prdvalue!!.text = "抵押贷"
                }
                "1080" -> {
                    tv_prdvalue!!.text = "赎楼宝"

                }
                "1086" -> {
                    tv_prdvalue!!.text = "融易贷"
                }
                "1085" -> {
                    tv_prdvalue!!.text = "代办业务"
                }
                "1001" -> {
                    tv_prdvalue!!.text = "新房见证"
                }
                "1083" -> {
                    tv_prdvalue!!.text = "车位分期"
                }
            }
            val timeFrame = listSetData[setPosition].timeFrame
            // timeFrame codes "1" to "5" follow the order of yearList. Any other value leaves the
            // field empty.
            when (timeFrame) {
                "1" -> {
                    tv_yearvalue!!.text = "当前月份"
                }
                "2" -> {
                    tv_yearvalue!!.text = "最近30天"
                }
                "3" -> {
                    tv_yearvalue!!.text = "最近100天"
                }
                "4" -> {
                    tv_yearvalue!!.text = "最近一年"
                }
                "5" -> {
                    tv_yearvalue!!.text = "全部订单"
                }
            }
            editText.setText(TextInputHelper.toStringOrEmpty(listSetData[setPosition].remark))
        }
        tvCommit.setOnClickListener {
            // Checks run in order (name, product, time range), and only the first empty field
            // produces a toast.
            if (etType.text.toString() == "") {
                showToast("请输入报表名称")
            } else if (tv_prdvalue!!.text.toString() == "") {
                showToast("请选择产品")
            } else if (tv_yearvalue!!.text.toString() == "") {
                showToast("请选择时间范围")
            } else {
                var prdType = ""
                // A label missing from this table leaves prdType as an empty string.
                when (tv_prdvalue!!.text.toString()) {
                    "星速贷" -> prdType = "1081"
                    "抵押贷" -> prdType = "1084"
                    "赎楼宝" -> prdType = "1080"
                    "融易贷" -> prdType = "1086"
                    "代办业务" -> prdType = "1085"
                    "车位分期" -> prdType = "1083"
                    "新房见证" -> prdType = "1001"
                }
                // Converts the shown time-range label back to its code, using the same mapping as
                // the prefill above.
                var yearType = ""
                val yearValue = tv_yearvalue!!.text
                if (yearValue == "当前月份") {
                    yearType = "1"
                } else if (yearValue == "最近30天") {
                    yearType = "2"
                } else if (yearValue == "最近100天") {
                    yearType = "3"
                } else if (yearValue == "最近一年") {
                    yearType = "4"
                } else if (yearValue == "全部订单") {
                    yearType = "5"
                }
                val name = etType.text.toString()
                val remark = editText.text.toString()
               // The local entry is updated right away, before the server confirms.
               listSetData[setPosition].name= name
                listSetData[setPosition].remark=remark

                // timeFrame is overwritten only when the picker was used in this dialog. For
                // example, picking 最近一年 stores "4".
                if (setYear != "") {
                    when (setYear) {
                        "当前月份" -> {
                            listSetData[setPosition].timeFrame= "1"
                        }
                        "最近30天" -> {
                            listSetData[setPosition].timeFrame= "2"
                        }
                        "最近100天" -> {
                            listSetData[setPosition].timeFrame= "3"
                        }
                        "最近一年" -> {
                            listSetData[setPosition].timeFrame= "4"
                        }
                        "全部订单" -> {
                            listSetData[setPosition].timeFrame= "5"
                        }
                    }
                    setYear = ""
                }

                // Refreshes all rows so the new name and remark appear before the request
                // finishes.
                adapter.notifyDataSetChanged()
                diallogMap.clear()
                diallogMap["name"] = name
                diallogMap["prdType"] = prdType
                diallogMap["timeFrame"] = yearType
                diallogMap["remark"] = remark
                // In edit mode the current list order is saved first. onResultReceived then sees
                // dialogType 1 and sends diallogMap through updateAccListing.
                if (type == 1) {
                    dialogType = 1
                    diallogMap["accListingId"] = listSetData[setPosition].tid
                    uploadSequence()
                } else {
                    ApiRequest.sendRequestWithToken(this, "zs/ledger/addAccListing", diallogMap, true)
                }
                dialog.dismiss()

            }
        }
        ivClose.setOnClickListener { dialog.dismiss() }

        // Runs on every dismissal, including after commit and after the close icon, so a later
        // dialog starts with no pending time-range choice.
        dialog.setOnDismissListener { setYear = "" }
    }

    companion object {
        /**
         * Receives picker results: arg1 is the chosen index and obj is the chosen label. Messages
         * are ignored once the activity is finishing.
         */
        private class ThisHandler(cls: SettingDataListActivity) :
            MyHandler<SettingDataListActivity>(cls) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                val reference = ref.get()!!
                if (reference.isFinishing) {
                    return
                }
                when (msg?.what) {
                    1 -> {
                        reference.prdIndex = msg!!.arg1
                        reference.tv_prdvalue!!.text = msg.obj.toString()

                    }
                    2 -> {
                        reference.yearIndex = msg!!.arg1
                        reference.tv_yearvalue!!.text = msg.obj.toString()
                        // Only a time-range pick sets setYear, which the commit handler uses to
                        // update the local timeFrame.
                        reference.setYear = msg.obj.toString()
                    }
                }
            }
        }
    }

    /**
     * Called only from the sequence-upload response when dialogType is 1. It reuses the parameters
     * stored at the last commit.
     */
    private fun updateAccListing() {
        ApiRequest.sendRequestWithToken(this, "/zs/ledger/updateAccListing", diallogMap, true)
    }


    /**
     * Drag is limited to up and down, swipe flags are 0, and long-press drag is disabled. Dragging
     * therefore starts only from onItemLongClick.
     */
    override fun initListeners() {
        mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(   //通过返回的int变量来指定滑动的方向
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)  //上下移动标识
                //这里使用makeMovementFlags填写标识到对象中
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {    //实现拖放逻辑的代码（在RecyclerView内的上下拖动变换位置）
                val fromPosition = viewHolder.adapterPosition  //得到拖动ViewHolder的position
                val toPosition = target.adapterPosition        //得到目标ViewHolder的position
                // Moves the item by swapping neighbours one step at a time. For example, from 1 to
                // 3: swap(1,2) then swap(2,3), so the dragged item ends at 3 and the two items it
                // passed each shift up by one.
                if (fromPosition < toPosition) {   //将item向下拖动
                    for (i in fromPosition until toPosition) {
                        Collections.swap(listSetData, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(listSetData, i, i - 1)
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition) //刷新
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                //当拖动框选中时，执行此判断内的方法
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder!!.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            MyApplication.getInstance().getAppContext(),
                            R.color.transGray
                        )
                    )   //改变框的背景色
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                //必须重新设定背景色属性
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(Color.WHITE)    //清除拖动后的背景色
                // After a drop, all rows are rebound so each holder's bound position matches the
                // reordered list.
                adapter.notifyItemRangeChanged(0, listSetData.size)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun isLongPressDragEnabled(): Boolean { //是否开启拖动 默认会调用LongClick回调 返回值为false表示不开启
                return false
            }
        })
        mItemTouchHelper.attachToRecyclerView(findViewById(R.id.rv_item))

    }

    /**
     * The when compares against the exact endpoint strings that were sent. Some have a leading
     * slash and some do not, and any difference would make a response go unhandled.
     */
    override fun onResultReceived(res: String?, incode: String?) {
        if (incode != null) {
            when (incode) {
                "zs/ledger/deleteAccListing" -> {
                    // Removes the row that was confirmed for deletion, then rebinds the remaining
                    // rows because their positions have shifted.
                    listSetData.removeAt(deletePosition)
                    adapter.notifyItemRemoved(deletePosition)
                    adapter.notifyItemRangeChanged(0, listSetData.size)
                }
                "/zs/ledger/updateAccListingSequence" -> {
                    // dialogType 0 comes from the 完成 button, so the activity returns RESULT_OK and
                    // closes. dialogType 1 comes from an edit commit, so the entry update follows.
                    when (dialogType) {
                        0 -> {
                            setResult(RESULT_OK)
                            finish()
                        }
                        1 -> {
                            updateAccListing()
                        }
                    }
                }
                "/zs/ledger/updateAccListing" -> {
                    // Last step of the edit chain: opens the keyword screen for the entry that was
                    // just saved.
                    val map = HashMap<String, String>()
                    map["accListingId"] = listSetData[setPosition].tid
                    openActivityForResult(SettingDataKeywordActivity::class.java, map, REFRESH)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(200)) {
            when (v?.id) {
                R.id.iv_back2 -> {
                    finish()
                }
                // 完成 saves the current order. The activity finishes only once the server answers.
                R.id.tv_right -> {
                    dialogType = 0
                    uploadSequence()
                }
            }
        }

    }

    /**
     * Selects what onResultReceived does after the sequence upload. It must be set before
     * uploadSequence is called.
     */
    private var dialogType = 0
    private fun uploadSequence() {
        val map = HashMap<String, String>()
        val gson = Gson()
        // Sends the whole list in its current order as one Gson JSON array. The edit path also
        // relies on this to carry any local field changes.
        map["accListings"] = gson.toJson(listSetData)
        ApiRequest.sendRequestWithToken(this, "/zs/ledger/updateAccListingSequence", map, true)
    }

    override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
        // The drag starts by hand because isLongPressDragEnabled returns false. The phone vibrates
        // for 20 ms, and the row's swipe menu is closed so it is not left open during the drag.
        mItemTouchHelper.startDrag(holder!!)
        //获取系统震动服务
        val vib = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator //震动20毫秒
        vib.vibrate(20)
        val item = (holder.itemView.findViewById<SwipeMenuLayout>(R.id.sw_menu))
        item.quickClose()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key-down events are consumed by returning true, so the superclass does not handle
        // them. The screen is left through 完成 instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
