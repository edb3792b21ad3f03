/*
 * Shows the user's saved report configurations, fetched from the server into listSetData, which
 * the adapter renders. Row taps open a statistics screen, or a keyword screen while deleteModel is
 * true, and a bottom dialog creates or edits a configuration. Every server call returns through
 * onResultReceived, which picks the branch by the exact path string sent. Create, update and
 * delete results change the list or launch follow-up screens there. The index fields delPos and
 * editPos must be set before the request or dialog that reads them, and tvPrdValue and tvYearValue
 * exist only while the dialog is open so the picker handler can write into them.
 */
package com.dordenex.xdzjinfu.ui.tools

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.barlibrary.OnKeyboardListener
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.adapter.tool.SettingdataAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.BaseModel
import com.dordenex.xdzjinfu.obj.ListSetDataObj
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.MyHandler
import com.dordenex.xdzjinfu.util.OptionPicker
import com.dordenex.xdzjinfu.util.TextColorUtil
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import kotlinx.android.synthetic.main.act_setdata.*

class SettingDataActivity : BaseActivity(R.layout.act_setdata, true), View.OnClickListener, OnCustomListener {

    // Last chosen picker positions; each is passed back to OptionPicker.show as the initial
    // selection and updated from msg.arg1 in the handler, so they carry over between dialogs.
    private var prdIndex = 0
    private var yearIndex = 0
    // Bound to the dialog's value labels in createOrEditStatement and reset to null when it is
    // dismissed; the handler writes picker choices into them.
    private var tvYearValue: TextView? = null
    private var tvPrdValue: TextView? = null
    // Soft keyboard visibility, kept current by the immersionBar listener, so toggleKeyboard is
    // only called to close an open keyboard rather than to open a closed one.
    private var isOpen = false
    //删除那个item的position
    private var delPos = 0
    //编辑哪个item的position
    private var editPos = 0
    //删除模式
    private var deleteModel = false
    // Request code shared by the management and keyword screens; onActivityResult reloads the list
    // only for this code with RESULT_OK.
    private val refreshCode = 6799

    // The adapter holds this same list instance, so every change here needs a notifyDataSetChanged
    // call to show up.
    private val listSetData = arrayListOf<ListSetDataObj>()
    private lateinit var adapter: SettingdataAdapter

    override fun initData() {
        titleView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        titleLayout.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        tv_title.setTextColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.tv_1))
        tv_right.setTextColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.titlestart))
        tv_title.text = "选择报表"
        tv_right.text = "管理"
        tv_right.setOnClickListener(this)
        iv_back.visibility = View.GONE
        iv_back2.visibility = View.VISIBLE
        iv_back2.setOnClickListener(this)
        iv_back2.setImageResource(R.mipmap.create_close)

        // keyboardEnable plus the listener keeps isOpen in step with the keyboard for the dialog
        // and picker code below.
        immersionBar.reset().keyboardEnable(true).setOnKeyboardListener(object : OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                isOpen = isPopup
            }
        }) //软键盘监听回调
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.navigation)
                .init()
        findViewById<RecyclerView>(R.id.ct_rv).layoutManager = LinearLayoutManager(this)
        adapter = SettingdataAdapter(listSetData)
        adapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.ct_rv).adapter = adapter
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Throttles taps: clicks arriving within 200 of the last accepted one are dropped by
        // ClickUtils.
        if (ClickUtils.canClick(200)) {
            when (v?.id) {
                // While deleteModel is true, the close icon leaves delete mode by clearing every
                // row's isDelete flag instead of finishing.
                R.id.iv_back2 -> {
                    if (deleteModel) {
                        iv_back2.setImageResource(R.mipmap.create_close)
                        for (i in 0 until listSetData.size) {
                            listSetData[i].isDelete = false
                        }
                        adapter.notifyDataSetChanged()
                        tv_right.text = "管理"
                        deleteModel = false
                    } else {
                        finish()
                    }
                }
                R.id.tv_right -> {
                    // Hands the current list to the management screen; a RESULT_OK there triggers
                    // a reload in onActivityResult.
                    openActivityForResult(SettingDataListActivity::class.java, hashMapOf("listSetData" to listSetData), refreshCode)
                }
                R.id.tv_add -> {
                    // Type 0 builds the dialog in create mode.
                    createOrEditStatement(0)
                }
            }
        }
    }

    // Adapter callback carrying the tapped view and its row position.
    override fun onCustomerListener(v: View?, position: Int) {
        if (ClickUtils.canClick()) {
            when (v?.id) {
                R.id.btnDelete -> {
                    // The delete button acts only in delete mode; delPos is stored because the
                    // server reply arrives later and onResultReceived removes that index.
                    if (deleteModel) {
                        delPos = position
                        showDeleteDialog()
                    }
                }
                R.id.ct_item -> {
                    // Outside delete mode the row opens statistics with its tid, name and prdType;
                    // in delete mode it opens the keyword screen for a result instead.
                    if (!deleteModel)
                        openActivityWithData(DataStatisticsActivity::class.java,
                                hashMapOf("accListingId" to listSetData[position].tid,
                                        "title" to listSetData[position].name,
                                        "prdType" to listSetData[position].prdType))
                    else
                        openActivityForResult(SettingDataKeywordActivity::class.java,
                                hashMapOf("accListingId" to listSetData[position].tid), refreshCode
                        )
                }
                R.id.iv_set -> {
                    // editPos must be set before createOrEditStatement(1), which reads the row to
                    // prefill from it.
                    editPos = position
                    createOrEditStatement(1)
                }
            }
        }
    }

    // Full-screen confirmation dialog; only the delete button sends a request, using the row at
    // delPos.
    private fun showDeleteDialog() {
        val dialog = android.app.AlertDialog.Builder(this@SettingDataActivity, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setContentView(R.layout.requery_item)
        val decorView = window.decorView
        decorView.findViewById<TextView>(R.id.tv_msg).text = "是否确认删除#报表名称#，删除后无法恢复需要重新设置!"
        val ok = decorView.findViewById<TextView>(R.id.scan_fail_ok)
        val cancel = decorView.findViewById<TextView>(R.id.scan_fail_cancel)
        cancel.text = "取消"
        ok.text = "删除"
        cancel.setOnClickListener { dialog.dismiss() }
        ok.setOnClickListener {
            // The row is removed locally only after the server confirms, in onResultReceived.
            ApiRequest.sendRequestWithToken(this, "zs/ledger/deleteAccListing", hashMapOf("accListingId" to listSetData[delPos].tid), true)
            dialog.dismiss()
        }
    }

    // Builds the bottom sheet for creating (type 0) or editing (type 1) a configuration and
    // submits it. Picker choices arrive through the handler into tvPrdValue and tvYearValue, and
    // on submit the labels are mapped back to server codes.
    private fun createOrEditStatement(type: Int) {
        val prdTypes = arrayListOf<String>("星速贷", "抵押贷", "赎楼宝", "融易贷", "代办业务", "车位分期")
        val timeFrames = arrayListOf<String>("当前月份", "最近30天", "最近100天", "最近一年", "全部订单")
        val dialog = android.app.AlertDialog.Builder(this@SettingDataActivity, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setContentView(R.layout.dialog_setdata)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this custom content bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.createdialoganm)
        val decorView = window.decorView
        val ivClose = decorView.findViewById<ImageView>(R.id.iv_close)
        val tvTypeName = decorView.findViewById<TextView>(R.id.tv_typename)
        val etType = decorView.findViewById<ContainsEmojiEditText>(R.id.et_type)
        val tvPrdtype = decorView.findViewById<TextView>(R.id.tv_prdtype)
        tvPrdValue = decorView.findViewById(R.id.tv_prdvalue)
        tvYearValue = decorView.findViewById(R.id.tv_yearvalue)
        val tvYear = decorView.findViewById<TextView>(R.id.tv_year)
        val tvnext = decorView.findViewById<TextView>(R.id.tv_next)
        val ivprdType = decorView.findViewById<ImageView>(R.id.iv_prdtype)
        val ctPrdtype = decorView.findViewById<ConstraintLayout>(R.id.ct_prdtype)
        val ctYear = decorView.findViewById<ConstraintLayout>(R.id.ct_year)
        val etFeedback = decorView.findViewById<ContainsEmojiEditText>(R.id.et_feedback)
        TextColorUtil.setStyledText(tvTypeName.text.toString(), tvTypeName)
        TextColorUtil.setStyledText(tvPrdtype.text.toString(), tvPrdtype)
        TextColorUtil.setStyledText(tvYear.text.toString(), tvYear)
        // Only create mode makes the product row tappable, so an edited configuration keeps its
        // product.
        if (type == 0) {
            ivprdType.visibility = View.VISIBLE
            ctPrdtype.setOnClickListener {
                if (isOpen)
                    toggleKeyboard()
                // what = 1 tells the handler this selection is a product.
                OptionPicker.show(this@SettingDataActivity, prdTypes, prdIndex, handler, 1)
            }
        }
        // The time range can be changed in both modes; what = 2 routes the selection to
        // tvYearValue.
        ctYear.setOnClickListener {
            if (isOpen)
                toggleKeyboard()
            OptionPicker.show(this@SettingDataActivity, timeFrames, yearIndex, handler, 2)
        }

        if (type == 1) {
            etType.setText(TextInputHelper.toStringOrEmpty(listSetData[editPos].name))
            // Turns the stored product code into its label, e.g. "1084" becomes 抵押贷; a code not
            // listed leaves the label as the layout set it.
            when (listSetData[editPos].prdType) {
                "1001" -> tvPrdValue!!.text = "新房见证"
                "1080" -> tvPrdValue!!.text = "赎楼宝"
                "1081" -> tvPrdValue!!.text = "星速贷"
                "1083" -> tvPrdValue!!.text = "车位分期"
                "1084" -> tvPrdValue!!.text = "抵押贷"
                "1085" -> tvPrdValue!!.text = "代办业务"
                "1086" -> tvPrdValue!!.text = "融易贷"
            }
            // Same for the time range: "2" becomes 最近30天.
            when (listSetData[editPos].timeFrame) {
                "1" -> tvYearValue!!.text = "当前月份"
                "2" -> tvYearValue!!.text = "最近30天"
                "3" -> tvYearValue!!.text = "最近100天"
                "4" -> tvYearValue!!.text = "最近一年"
                "5" -> tvYearValue!!.text = "全部订单"
            }
            etFeedback.setText(TextInputHelper.toStringOrEmpty(listSetData[editPos].remark))
        }
        tvnext.setOnClickListener {
            // Checks run in order name, product, time range; the first empty one shows its toast
            // and the dialog stays open.
            if (etType.text.toString().let { it == "" })
                showToast("请输入报表名称")
            else if (tvPrdValue!!.text.toString().let { it == "" })
                showToast("请选择产品")
            else if (tvYearValue!!.text.toString().let { it == "" })
                showToast("请选择时间范围")
            else {
                val map = hashMapOf<String, String>()
                // Reverse of the mapping in edit mode, e.g. 抵押贷 → "1084"; both tables must list
                // the same pairs or an edited row can resubmit with an empty prdType.
                val prdType = when (tvPrdValue!!.text.toString()) {
                    "抵押贷" -> "1084"
                    "星速贷" -> "1081"
                    "融易贷" -> "1086"
                    "赎楼宝" -> "1080"
                    "代办业务" -> "1085"
                    "车位分期" -> "1083"
                    "新房见证" -> "1001"
                    else -> ""
                }
                // Time range label to code, e.g. 最近一年 → "4"; an unmatched label yields "".
                val timeFrame = when (tvYearValue!!.text) {
                    "当前月份" -> "1"
                    "最近30天" -> "2"
                    "最近100天" -> "3"
                    "最近一年" -> "4"
                    "全部订单" -> "5"
                    else -> ""
                }
                val remark = etFeedback.text.toString()
                val name = etType.text.toString()
                map.put("name", name)
                map.put("prdType", prdType)
                map.put("timeFrame", timeFrame)
                map.put("remark", remark)
                // Only edits send accListingId, which the server uses to identify the row to
                // update.
                if (type == 1) {
                    map.put("accListingId", listSetData[editPos].tid)
                    // onResultReceived routes by this exact path string, so the leading slash here must
                    // stay identical to the "/zs/ledger/updateAccListing" case there, or the
                    // update result is silently ignored.
                    ApiRequest.sendRequestWithToken(this@SettingDataActivity, "/zs/ledger/updateAccListing", map, true)
                }
                else
                    ApiRequest.sendRequestWithToken(this@SettingDataActivity, "zs/ledger/addAccListing", map, true)
                // The dialog closes only after a request is sent; failed validation keeps it open
                // with the input intact.
                dialog.dismiss()
            }
        }
        ivClose.setOnClickListener { dialog.dismiss() }
        // Runs however the dialog closes: hides an open keyboard and drops the label references so
        // they are not kept past the dialog.
        dialog.setOnDismissListener {
            if (isOpen)
                toggleKeyboard()
            tvPrdValue = null
            tvYearValue = null
        }
    }

    override fun initViews() {
        // The first load happens here; later reloads go through refresh after add, update or a
        // returned activity result.
        refresh()
    }

    private fun refresh() {
        val map = hashMapOf<String, String>()
        // Queries configurations by the logged-in user's tid.
        map.put("userId", userData.tid)
        ApiRequest.sendRequestWithToken(this, "zs/ledger/queryAccListings", map, true)
    }

    override fun onResultReceived(result: String?, url: String?) {
        // Each branch matches the path exactly as it was passed to sendRequestWithToken, leading
        // slash included.
        when (url) {
            "/zs/ledger/updateAccListing" -> {
                // Leaves delete mode, then opens the keyword screen for the tid in the response
                // and reloads the list in the background.
                iv_back2.setImageResource(R.mipmap.create_close)
                for (i in 0 until listSetData.size) {
                    listSetData[i].isDelete = false
                }
                adapter.notifyDataSetChanged()
                tv_right.text = "管理"
                deleteModel = false
                val accListingId =JSONObject.parseObject(result).get("tid").toString()
                openActivityWithData(SettingDataKeywordActivity::class.java,hashMapOf("accListingId" to accListingId))
                refresh()
            }
            "zs/ledger/addAccListing" -> {
                // A new configuration goes straight to its keyword screen, using the tid the
                // server returned, while the list reloads.
                val accListingId =JSONObject.parseObject(result).get("tid").toString()
                openActivityWithData(SettingDataKeywordActivity::class.java,hashMapOf("accListingId" to accListingId))
                refresh()
            }
            "zs/ledger/queryAccListings" -> {
                // Parses the response as a JSON array of ListSetDataObj; a non-empty result
                // replaces the whole list.
                val listAll = Gson().fromJson<ArrayList<ListSetDataObj>>(result, object : TypeToken<ArrayList<ListSetDataObj>>() {}.type)
                // A null or empty result clears the list, shows the no-data image and hides the
                // manage button.
                if (listAll != null && listAll.size != 0) {
                    tv_right.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_nodata).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_nodata).visibility = View.VISIBLE
                    tv_right.visibility = View.GONE
                    listSetData.clear()
                    adapter.notifyDataSetChanged()
                    return
                }
                listSetData.clear()
                listSetData.addAll(listAll)
                adapter.notifyDataSetChanged()
            }
            //删除报表
            "zs/ledger/deleteAccListing" -> {
                // Removes locally instead of reloading, so delPos must still point at the row that
                // was confirmed; e.g. confirming row 2 removes index 2 and the rows after it shift
                // up.
                listSetData.removeAt(delPos)
                iv_back2.setImageResource(R.mipmap.create_close)
                for (i in 0 until listSetData.size) {
                    listSetData[i].isDelete = false
                }
                adapter.notifyDataSetChanged()
                // An emptied list shows the no-data image and hides the manage button, matching
                // the empty-query branch.
                if (listSetData.size == 0) {
                    findViewById<ImageView>(R.id.iv_nodata).visibility = View.VISIBLE
                    tv_right.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_nodata).visibility = View.GONE
                }
                tv_right.text = "管理"
                deleteModel = false
            }
        }
    }

    // A cancelled request resets delPos to 0 so no stale index is kept.
    override fun onCancel() {
        super.onCancel()
        delPos = 0
    }

    // Same reset after a server error, so the failed delete leaves the list untouched.
    override fun handleError(response: BaseModel<*>?, result: String?) {
        super.handleError(response, result)
        delPos = 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back mirrors the close icon: it leaves delete mode if active, otherwise finishes;
        // returning true consumes the key either way.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_DOWN) {
            if (deleteModel) {
                iv_back2.setImageResource(R.mipmap.create_close)
                for (i in 0 until listSetData.size) {
                    listSetData[i].isDelete = false
                }
                adapter.notifyDataSetChanged()
                tv_right.text = "管理"
                deleteModel = false
            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or non-OK results are ignored; on a match delete mode is cleared and
        // the list reloaded.
        if (resultCode == Activity.RESULT_OK && requestCode == refreshCode) {
            iv_back2.setImageResource(R.mipmap.create_close)
            tv_right.text = "管理"
            deleteModel = false
            refresh()
        }
    }

    override fun initListeners() {}

    // Created with this activity; MyHandler keeps it as weakReference, which handleMessage reads.
    private val handler = ThisHandler(this)

    companion object {
        // Receives the picker selections (what 1: product, what 2: time range)
        private class ThisHandler(cls: SettingDataActivity) : MyHandler<SettingDataActivity>(cls) {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                val activity = weakReference.get()!!
                // Messages that arrive while the activity is finishing are dropped.
                if (activity.isFinishing) {
                    return
                }
                when (msg?.what) {
                    1 -> {
                        // Stores the index so the next picker opens on it, and shows the label
                        // that the submit step maps to a code.
                        activity.prdIndex = msg.arg1
                        activity.tvPrdValue!!.text = msg.obj.toString()
                    }
                    2 -> {
                        activity.yearIndex = msg.arg1
                        activity.tvYearValue!!.text = msg.obj.toString()
                    }
                }
            }
        }
    }
}
