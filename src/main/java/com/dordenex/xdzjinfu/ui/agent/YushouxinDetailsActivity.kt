/*
 * Shows one agent pre-credit order and lets the user dispatch it, write or change the pre-credit
 * opinion, confirm or close it, and phone a contact. initViews reads orderId, prdType, state and
 * tag from the intent map, and initListeners then requests the order detail and the list of staff
 * who can receive a dispatch. onResultReceived routes each reply by the request path it was sent
 * with. The order reply decides which action buttons show and rebuilds the read-only section list
 * through setOrderDetailsDatas. The loan dialog keeps its rows in data and the values being edited
 * in fields such as canLoanState, maxCreditLimit and followUserId, which onFlowClick,
 * onEdittextChange, ThisHandler and staff clicks update before submit reads them; orderObj must be
 * loaded before any dialog or click that reads it.
 */
package com.dordenex.xdzjinfu.ui.agent

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Message
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.socialize.utils.DeviceConfig
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.DaikuanDialogAdapter
import com.dordenex.xdzjinfu.adapter.OrderDetailsAdapter
import com.dordenex.xdzjinfu.adapter.PaidanCustListAdapter
import com.dordenex.xdzjinfu.config.ApiEndpoints
import com.dordenex.xdzjinfu.log.LogUtils
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.BankListObj
import com.dordenex.xdzjinfu.obj.DaikuanDialogObj
import com.dordenex.xdzjinfu.obj.OrderDetailsListObj
import com.dordenex.xdzjinfu.obj.PaidanCustListObj
import com.dordenex.xdzjinfu.obj.PaidanSubmitObj
import com.dordenex.xdzjinfu.obj.YushouxinDetailsObj
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity
import com.dordenex.xdzjinfu.util.CheckData
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.MyHandler
import com.dordenex.xdzjinfu.util.OptionPicker
import com.dordenex.xdzjinfu.util.PhoneUtils
import com.dordenex.xdzjinfu.util.PinyinComparator
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import com.dordenex.xdzjinfu.widget.LoadingDialog
import com.dordenex.xdzjinfu.widget.Sliderbar

import kotlinx.android.synthetic.main.act_yushouxin.*

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 代理预授信订单详情显示
 */
class YushouxinDetailsActivity : BaseActivity(R.layout.act_yushouxin, true), View.OnClickListener, OrderDetailsAdapter.OnOtherCustomItemListener, OrderDetailsAdapter.OnRecyclerItemClickListener, PaidanCustListAdapter.OnRecyclerItemClickListener, DaikuanDialogAdapter.OnEdittextChange, DaikuanDialogAdapter.OnFlowClick, DaikuanDialogAdapter.OnRecyclerItemClickListener {
    /**
     * Backing list of orderDetailsAdapter. setOrderDetailsDatas replaces its contents in place, so
     * the adapter keeps the same list. Positions from the adapter's callbacks index into this
     * list.
     */
    private lateinit var orderDetailsListObjs: ArrayList<OrderDetailsListObj>
    /**
     * 读取页面传入参数
     */
    override fun initViews() {
        // Each key missing from the "data" map becomes an empty string, so later checks such as
        // state == "0" or tag == "3" are simply false rather than failing.
        val map = intent.getSerializableExtra("data") as HashMap<*, *>
        orderId = if (map["orderId"] == null) "" else map["orderId"] as String
        prdType = if (map["prdType"] == null) "" else map["prdType"] as String
        // state and tag are compared only with literal codes: state with "0" and "1", tag with
        // "1", "2" and "3". Together they choose the buttons in onResultReceived and the sections
        // in setOrderDetailsDatas.
        state = if (map["state"] == null) "" else map["state"] as String
        tag = if (map["tag"] == null) "" else map["tag"] as String
    }

    /**
     * 初始化View
     */
    override fun initData() {
        // Records whether the soft keyboard is up. The loan dialog's dismiss listener reads
        // needRefresh and toggles the keyboard when it was still shown.
        immersionBar.keyboardEnable(true).setOnKeyboardListener { isShow, keyboardHeight -> needRefresh = isShow }
        // data is shared by the loan dialog's adapter, ThisHandler and the edit and flow
        // callbacks. showLoanDialog and onFlowClick refill it through getDate.
        data = ArrayList()
        // The adapter wraps custList itself, so refilling custList in onResultReceived and
        // notifying is enough for the staff dialog to show new entries.
        custAdapter = PaidanCustListAdapter(custList, this)
        pinyinComparator = PinyinComparator()
        tv_title.text = "订单详情"
        orderDetailsListObjs = ArrayList()
        orderDetailsAdapter = OrderDetailsAdapter(orderDetailsListObjs)
        orderDetailsAdapter.setOnItemClickListener(this)
        orderDetailsAdapter.setOnOtherCustomItemListener(this)
        //订单详情列表
        rv_loan.layoutManager = object : LinearLayoutManager(DeviceConfig.context) {
            // Vertical scrolling is refused so that the list lays out every row, and scrolling is
            // left to the enclosing page.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Nested scrolling is turned off as well, so the list does not scroll on its own inside
        // the page.
        rv_loan.isNestedScrollingEnabled = false
        rv_loan.setHasFixedSize(true)
        rv_loan.isFocusable = false
        // The adapter is attached while its list is still empty. Rows appear only after the detail
        // reply reaches setOrderDetailsDatas.
        rv_loan.adapter = orderDetailsAdapter
        val yushou_group = findViewById<Group>(R.id.yushou_group)
        // These three buttons are wired once here. Whether they can be seen depends on the layout
        // groups that onResultReceived shows or hides.
        tv_paidan.setOnClickListener(this)
        tv_kedai.setOnClickListener(this)
        tv_bukedai.setOnClickListener(this)
    }

    /**
     * 加载页面数据
     */
    override fun initListeners() {
        // Two independent requests are sent. The staff list reply also dismisses LoadingDialog.
        getOrder()
        //查询派单员工
        getCustList()
    }

    //查询派单员工
    private fun getCustList() {
        // The empty map sends no parameters. The path string is also the requestType key that
        // onResultReceived matches on.
        val map = HashMap<String, String>()
        ApiRequest.sendRequestWithToken(this, "zs/order/listReceiveDistributeUsers", map, false)
    }

    //获取预授信订单详情
    private fun getOrder() {
        // The same request is sent again after a dispatch and after a modified pre-credit opinion,
        // so the screen reloads from the server.
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        map["prdType"] = prdType
        ApiRequest.sendRequestWithToken(this, "zs/order/getPrecreditOrderDetail", map, true)
    }


    /**
     * Shows orderDetailsListObjs. Its item clicks come back to onItemClick and
     * OnOtherCustomItemListener.
     */
    private lateinit var orderDetailsAdapter: OrderDetailsAdapter
    /**
     * Assigned on each detail reply. Dialogs, clicks and setYuShouXinDetailDatas read it without
     * checking, so they rely on a detail reply having arrived first.
     */
    private lateinit var orderObj: YushouxinDetailsObj
    private lateinit var orderId: String
    private lateinit var prdType: String
    private lateinit var state: String
    private lateinit var tag: String
    private lateinit var data: ArrayList<DaikuanDialogObj>
    /**
     * Set each time the loan dialog opens. onFlowClick checks its layout state before it rebuilds
     * rows.
     */
    private lateinit var creditRecyclerView: RecyclerView
    /**
     * A new adapter is created for each loan dialog. ThisHandler, onFlowClick and the staff click
     * notify whichever adapter was created last.
     */
    private lateinit var adapter: DaikuanDialogAdapter
    private var custList: ArrayList<PaidanCustListObj> = ArrayList()
    private var pinyinComparator: PinyinComparator? = null
    private lateinit var custAdapter: PaidanCustListAdapter
    /**
     * Stays "" until an option is tapped in the loan dialog, and submit refuses to send while it
     * is empty. canLoan and the 可贷/不可贷 buttons do not set it.
     */
    private var canLoanState: String = "" //1-可贷款，2-不可贷款
    /**
     * Sent as custQualification when the loan is possible. When it is not, submit sends "4"
     * instead.
     */
    private var custQualification: String = "" //客户资质：1-A类，2-B类，3-C类
    /**
     * Held in yuan as a decimal string. onEdittextChange converts the typed 万元 value, and getDate
     * divides it back for display.
     */
    private var evaluationAmount: String = "" //评估价
    /**
     * Held in yuan like evaluationAmount. Submit compares it with the order's applyLoanAmount.
     */
    private var maxCreditLimit: String = "" //最高可贷额度
    private var loanRate: String = "" //利率
    /**
     * Decides which rows getDate builds. The 是否可贷 row in setYuShouXinDetailDatas, the 可贷/不可贷
     * buttons and onFlowClick all set it.
     */
    private var canLoan: Boolean = false //是否可贷款,false:不可贷款,true:可贷款
    private lateinit var dialog: AlertDialog
    /**
     * Receives the bank picker's result. It holds this activity through MyHandler's reference,
     * which handleMessage checks before use.
     */
    private val handler = ThisHandler(this)
    /**
     * Index of the last bank picked. It is passed back to the picker as its initial selection.
     */
    private var index: Int = 0
    /**
     * Position in data of the bank row. onItemClick sets it before the bank list is requested, and
     * the handler writes the chosen name into that row.
     */
    private var bankRowIndex: Int = 0
    private var bankList = ArrayList<BankListObj>()
    private var loanBankId: String = ""  //银行id
    private var loanBank: String = ""//银行
    private var remark = ""//备注
    /**
     * Seeded from the order's customerManager on each detail reply and changed by a staff pick.
     * Submit needs it to be non-empty.
     */
    private var followUserId: String = ""//专属客户经理id
    /**
     * The number that tv_zhongjie dials. With tag "1" it holds the customer manager's phone
     * instead of the agency's.
     */
    private var agencyPhone: String = ""
    private var preCreditPhone: String = ""
    private var needRefresh: Boolean = false
    /**
     * Chosen before showPaidanDialog opens. true makes a staff click dispatch the order; false
     * makes it pick the exclusive customer manager.
     */
    private var isDistribute: Boolean = false //员工列表用于派单(否则为选择专属客户经理)

    //接收银行选择结果
    inner class ThisHandler(cls: YushouxinDetailsActivity?) : MyHandler<YushouxinDetailsActivity>(cls) {
        /**
         * The bank picker reports arg1 as the picked index and obj as the bank name. The name is
         * written into the row at bankRowIndex, which was set before the bank list was requested.
         * loanBankId is found by name: with duplicate names the last match wins, and with no match
         * it keeps its previous value.
         */
        override fun handleMessage(msg: Message?) {
            // The base handler runs first. The weak reference is then checked so that a picker
            // result arriving while the screen is closing touches no views or data.
            super.handleMessage(msg)
            if ((ref.get() as YushouxinDetailsActivity).isFinishing) {
                return
            }
            // msg is read without a null check, so only the picker's messages are expected here.
            index = msg!!.arg1
            data[bankRowIndex].value = msg.obj.toString()
            for (i in 0 until bankList.size) {
                if (bankList[i].bankName == msg.obj.toString()) {
                    loanBankId = bankList[i].tid
                }
            }
            // Redraws the dialog so the bank row shows the new name.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Activity接收网络请求结果数据回调函数
     *
     * @param resultData 服务器返回数据
     * @param requestType 网络请求标识
     */
    override fun onResultReceived(resultData: String?, requestType: String?) {
        // The branch keys must match the paths passed to sendRequestWithToken character for
        // character, leading "/" included. A path with no branch is ignored.
        when (requestType) {

            "zs/order/getPrecreditOrderDetail" ->//获取预授信订单详情

            {
                // Replaces orderObj on every detail reply, including the reloads after a dispatch
                // or a modification.
                orderObj = Gson().fromJson(resultData, YushouxinDetailsObj::class.java)
                // Resets followUserId to the server's customer manager, so an order that already
                // has one passes the submit check without a new pick.
                followUserId = CheckData.retStr(orderObj.order.customerManager)
                // The checks run in order. "待生成预授信" and "已关闭" get their own icons, and any other
                // state text gets the success icon.
                when {
                    orderObj.order.orderState.contains("待生成预授信") -> iv_state.setImageResource(R.mipmap.iv_wait)

                    orderObj.order.orderState.contains("已关闭") -> iv_state.setImageResource(R.mipmap.iv_close)

                else -> iv_state.setImageResource(R.mipmap.iv_success)

                }
                // Only state "0" with tag "3" and an order state containing "已生成" shows
                // yushou_group2, which holds the close and confirm buttons, together with the
                // approver contact. Every other combination shows only the agency contact.
                if (state == "0") {
                    if (tag == "3") {
                        if (orderObj.order.orderState.contains("已生成")) {
                            yushou_group2.visibility = View.VISIBLE
                            tv_cancel.setOnClickListener(this)
                            tv_confirm.setOnClickListener(this)
                            tv_zhongjie.visibility = View.VISIBLE
                            tv_zhongjie.setOnClickListener(this)
                            tv_zhongjie.text = "联系中介"
                            agencyPhone = CheckData.retStr(orderObj.order.agencyContactPhone)
                            tv_shenpiyuan.visibility = View.VISIBLE
                            tv_shenpiyuan.text = "联系审批员"
                            tv_shenpiyuan.setOnClickListener(this)
                            preCreditPhone = CheckData.retStr(orderObj.order.preCreditUserPhone)
                        } else {
                            yushou_group2.visibility = View.GONE
                            tv_zhongjie.visibility = View.VISIBLE
                            tv_zhongjie.setOnClickListener(this)
                            tv_zhongjie.text = "联系中介"
                            agencyPhone = CheckData.retStr(orderObj.order.agencyContactPhone)
                            tv_shenpiyuan.visibility = View.GONE
                        }
                    } else {
                        yushou_group2.visibility = View.GONE
                        tv_zhongjie.visibility = View.VISIBLE
                        tv_zhongjie.setOnClickListener(this)
                        tv_zhongjie.text = "联系中介"
                        agencyPhone = CheckData.retStr(orderObj.order.agencyContactPhone)
                        tv_shenpiyuan.visibility = View.GONE
                    }
                } else {
                    yushou_group2.visibility = View.GONE
                    tv_zhongjie.visibility = View.VISIBLE
                    tv_zhongjie.setOnClickListener(this)
                    tv_zhongjie.text = "联系中介"
                    agencyPhone = CheckData.retStr(orderObj.order.agencyContactPhone)
                    tv_shenpiyuan.visibility = View.GONE
                }
                //联系客户经理
                if (tag == "1") {
                    // For tag "1" the same button is reused to call the customer manager and
                    // overwrites agencyPhone set above. yushou_group shows only while the order
                    // state contains "待生成".
                    tv_zhongjie.visibility = View.VISIBLE
                    tv_zhongjie.setOnClickListener(this)
                    agencyPhone = CheckData.retStr(orderObj.order.customerManagerPhone)
                    tv_zhongjie.text = "联系客户经理"
                    if (orderObj.order.orderState.contains("待生成")) {
                        yushou_group.visibility = View.VISIBLE
                    } else {
                        yushou_group.visibility = View.GONE
                    }
                }
                // "暂存" must match exactly. A state containing "已生成预授信" gets a suffix from
                // agentPrecredit.canLoan: for example "已生成预授信" with canLoan "1" reads "已生成预授信-可贷",
                // and any other value reads "-不可贷".
                if (CheckData.retStr(orderObj.order.orderState) == "暂存") {
                    tv_order.text = "待提交订单"
                } else {
                    if (CheckData.retStr(orderObj.order.orderState).contains("已生成预授信")) {
                        if (CheckData.retStr(orderObj.agentPrecredit.canLoan) == "1") {
                            tv_order.text = CheckData.retStr(orderObj.order.orderState) + "-可贷"
                        } else {
                            tv_order.text = CheckData.retStr(orderObj.order.orderState) + "-不可贷"
                        }

                    } else {
                        tv_order.text = CheckData.retStr(orderObj.order.orderState)
                    }
                }
                // The section list is rebuilt only after state, tag and followUserId have been
                // settled above.
                setOrderDetailsDatas(orderObj)
            }

            "zs/order/listReceiveDistributeUsers" ->//查询派单员工
            {
                // The TypeToken keeps the generic element type, so Gson builds PaidanCustListObj
                // items instead of plain maps.
                val listType = object : TypeToken<ArrayList<PaidanCustListObj>>() {}.type
                val custBean: ArrayList<PaidanCustListObj> = Gson().fromJson(resultData, listType)
                custList.clear()
                custList.addAll(custBean)
                // Sorted with pinyinComparator before notifying, so the staff dialog lists in that
                // order and the letter slider's positions refer to the sorted list.
                Collections.sort(custList, pinyinComparator)
                custAdapter.notifyDataSetChanged()
                LoadingDialog.dismissDialog()

            }

            "zs/order/submitDistributeBatch" ->//派单
            {
                // state is set to "1" locally before the reload, so setOrderDetailsDatas takes its
                // state "1" branch. With tag "2" that branch adds the dispatch section. RESULT_OK
                // tells the caller that the order changed.
                showWindowSnackbar("派单成功", 750)
                state = "1"
                getOrder()
                setResult(Activity.RESULT_OK)

            }

            "/zs/order/confirmPrecreditOrder" -> {//确认预授信订单
                showToast("提交成功")
                setResult(Activity.RESULT_OK)
                // Opens CreditStaffActivity with the current user, the order and prdType under the
                // key "protect", then closes this screen.
                openActivityWithData(CreditStaffActivity::class.java, HashMap<String, String>().apply {
                    this["userId"] = userData.tid
                    this["orderId"] = orderId
                    this["protect"] = prdType
                })
                finish()
            }

            "/zs/order/cancelPrecreditOrder" -> {//关闭预授信订单
                showToast("关闭成功")
                setResult(Activity.RESULT_OK)
                finish()
            }


            "zs/loanbank/listPrecreditBank" -> {//预授信银行列表
                // bankList is replaced by the reply and only the names go to the picker. index
                // preselects the last choice, and the handler later looks the picked name up in
                // bankList to get loanBankId.
                bankList = Gson().fromJson(resultData, object : TypeToken<ArrayList<BankListObj>>() {}.type)
                var bankList2 = ArrayList<String>()
                for (i in 0 until bankList.size) {
                    bankList2.add(bankList[i].bankName)
                }
                OptionPicker.showOptionPicker(this, bankList2, index, handler, bankRowIndex)
            }

            "zs/order/submitPrecredit" -> {//预授信意见提交
                // orderObj still holds the state from before the submit. "待生成" means this was a
                // first submission, so the screen closes. Otherwise it was a modification, and the
                // detail is reloaded to show it.
                if (orderObj.order.orderState.contains("待生成")) {
                    showToast("提交成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    setResult(Activity.RESULT_OK)
                    showToast("修改成功")
                    getOrder()
                }

            }
        }
    }

    /**
     * 订单详情设置值
     */
    private fun setOrderDetailsDatas(orderDetailsBean: YushouxinDetailsObj) {
        // The rows are built into a fresh list and swapped in at the end. Sections follow in this
        // order: the optional pre-credit report and dispatch info, then 人员信息, 贷款信息, 房产信息 and 订单信息.
        // Each section starts with a type "1" header row.
        val list = ArrayList<OrderDetailsListObj>()
        // With state "1" the report is always shown, and tag "2" adds the dispatch section.
        // Otherwise the report is shown for tag "2", for tag "3" once the state contains "已生成",
        // and for tag "1" unless it still contains "待生成". For example, state "0", tag "1" and
        // state text "待生成预授信" give no report.
        if (state == "1") {
            OrderDetailsListObj().type = "1"
            setYuShouXinDetailDatas(list, orderDetailsBean)
            if (tag == "2") {
                val dispatchHeader = OrderDetailsListObj()
                dispatchHeader.type = "1"
                dispatchHeader.name = "派单信息"
                dispatchHeader.isEdit = false
                list.add(dispatchHeader)
                // Three type "6" rows with copying turned off. The first shows the order's
                // createBy as the receiver of the dispatch.
                for (i in 0..2) {
                    val dispatchRow = OrderDetailsListObj()
                    dispatchRow.type = "6"
                    when (i) {
                        0 -> {
                            dispatchRow.name = "派单给"
                            dispatchRow.isCopy = false
                            dispatchRow.value = CheckData.retStr(orderDetailsBean.order.createBy)
                        }
                        1 -> {
                            dispatchRow.name = "派单操作人"
                            dispatchRow.isCopy = false
                            dispatchRow.value = CheckData.retStr(orderDetailsBean.order.distributeUser)
                        }
                        2 -> {
                            dispatchRow.name = "派单时间"
                            dispatchRow.isCopy = false
                            dispatchRow.value = CheckData.retStr(orderDetailsBean.order.distributeDate)
                        }
                    }
                    list.add(dispatchRow)
                }
            }
        } else {
            if (tag == "3") {
                if (orderObj.order.orderState.contains("已生成")) {
                    setYuShouXinDetailDatas(list, orderDetailsBean)
                }
            }
            if (tag == "2") {
                setYuShouXinDetailDatas(list, orderDetailsBean)
            }
            if (tag == "1") {
                if (!orderObj.order.orderState.contains("待生成")) {
                    setYuShouXinDetailDatas(list, orderDetailsBean)
                }
            }
        }

        val personHeader = OrderDetailsListObj()
        personHeader.type = "1"
        personHeader.name = "人员信息"
        personHeader.isEdit = false
        list.add(personHeader)
        // One type "2" row per customer. The identity image paths feed the iv_info viewer, and the
        // whole row is handed to CustInfoActivity on a ct_order click.
        for (i in 0 until orderDetailsBean.customers.size) {
            val customerRow = OrderDetailsListObj()
            customerRow.type = "2"
            customerRow.custId = orderDetailsBean.customers[i].tid
            customerRow.releation = orderDetailsBean.customers[i].releation
            customerRow.custName = orderDetailsBean.customers[i].name
            customerRow.idNum = orderDetailsBean.customers[i].identityNo
            customerRow.front = orderDetailsBean.customers[i].identityPos
            customerRow.back = orderDetailsBean.customers[i].identityBak
            customerRow.tellPhone = orderDetailsBean.customers[i].cellphone
            customerRow.houseRegisterMaster = orderDetailsBean.customers[i].houseRegisterMaster
            customerRow.houseRegisterPersonal = orderDetailsBean.customers[i].houseRegisterPersonal
            customerRow.bankCredits = orderDetailsBean.customers[i].bankCredits
            list.add(customerRow)
        }
        val loanHeader = OrderDetailsListObj()
        loanHeader.type = "1"
        loanHeader.name = "贷款信息"
        loanHeader.isEdit = false
        list.add(loanHeader)
        // prdType "1081" adds four rows, including the contract total. "1080" and "1084" add
        // three. Any other prdType leaves the header with no loan rows. Amounts get " 元" and the
        // term gets " 年".
        when {
            prdType == "1081" -> {
                for (i in 0 until 4) {
                    val loanRow = OrderDetailsListObj()
                    loanRow.type = "3"
                    when (i) {
                        0 -> {
                            loanRow.name = "所在城市"
                            loanRow.value= CheckData.retStr(orderDetailsBean.order.loanCity)
                        }
                        1 -> {
                            loanRow.name = "合同总价"
                            loanRow.value =CheckData.retStr(orderDetailsBean.order.contractAmount)+ " 元"
                        }
                        2 -> {
                            loanRow.name = "申请贷款总额"
                            loanRow.value = CheckData.retStr(orderDetailsBean.order.applyLoanAmount) + " 元"
                        }
                        3 -> {
                            loanRow.name = "贷款年限"
                            loanRow.value =CheckData.retStr(orderDetailsBean.order.loanLimit) + " 年"
                        }
                    }
                    list.add(loanRow)
                }
            }
            prdType == "1080" || prdType == "1084" -> {
                for (i in 0 until 3) {
                    val loanRow = OrderDetailsListObj()
                    loanRow.type = "3"
                    when (i) {
                        0 -> {
                            loanRow.name = "所在城市"
                            loanRow.value = CheckData.retStr(orderDetailsBean.order.loanCity)
                        }
                        1 -> {
                            loanRow.name = "申请贷款总额"
                            loanRow.value = CheckData.retStr(orderDetailsBean.order.applyLoanAmount) + " 元"
                        }
                        2 -> {
                            loanRow.name = "贷款年限"
                            loanRow.value = CheckData.retStr(orderDetailsBean.order.loanLimit) + " 年"
                        }
                    }
                    list.add(loanRow)
                }
            }
        }
        val houseHeader = OrderDetailsListObj()
        houseHeader.type = "1"
        houseHeader.name = "房产信息"
        houseHeader.isEdit = false
        list.add(houseHeader)
        // The deed row appears only when warrantImg is present. Its images open from the cd_pic
        // click in OnOtherCustomItemListener.
        if (orderDetailsBean.warrantImg != null) {
            val deedRow = OrderDetailsListObj()
            deedRow.type = "4"
            deedRow.name = "不动产权证"
            deedRow.setWarrantImgBeans(orderDetailsBean.warrantImg)
            list.add(deedRow)
        }
        // Seven type "5" rows. The address joins province, city, area and address with single
        // spaces, and both areas get " ㎡".
        for (i in 0..6) {
            val houseRow = OrderDetailsListObj()
            houseRow.type = "5"
            when (i) {
                0 -> {
                    houseRow.name = "楼盘名称"
                    houseRow.value = CheckData.retStr(orderDetailsBean.order.projName)
                }
                1 -> {
                    houseRow.name = "楼盘地址"
                    houseRow.value = CheckData.retStr(orderDetailsBean.order.province)+" "+
                                    CheckData.retStr(orderDetailsBean.order.city)+" "+
                                    CheckData.retStr(orderDetailsBean.order.area)+" "+
                                    CheckData.retStr(orderDetailsBean.order.address)
                }
                2 -> {
                    houseRow.name = "楼栋房号"
                    houseRow.value =CheckData.retStr( orderDetailsBean.order.houseNum)
                }
                3 -> {
                    houseRow.name = "权证号"
                    houseRow.value =CheckData.retStr(orderDetailsBean.order.warrantNo)
                }
                4 -> {
                    houseRow.name = "房屋功能"
                    houseRow.value =CheckData.retStr(orderDetailsBean.order.housingFunction)
                }
                5 -> {
                    houseRow.name = "建筑面积"
                    houseRow.value =CheckData.retStr(orderDetailsBean.order.coveredArea)+" ㎡"
                }
                6 -> {
                    houseRow.name = "套内面积"
                    houseRow.value = CheckData.retStr(orderDetailsBean.order.insideArea)+" ㎡"
                }
            }
            list.add(houseRow)
        }
        val orderHeader = OrderDetailsListObj()
        orderHeader.type = "1"
        orderHeader.isEdit = false
        orderHeader.name = "订单信息"
        list.add(orderHeader)
        // Only the order number row has isCopy true. A ct_copy click copies that row's value.
        for (i in 0..4) {
            val orderRow = OrderDetailsListObj()
            orderRow.type = "6"
            when (i) {
                0 -> {
                    orderRow.name = "订单编号"
                    orderRow.isCopy = true
                    orderRow.value = CheckData.retStr(orderDetailsBean.order.orderNo)
                }
                1 -> {
                    orderRow.name = "创建时间"
                    orderRow.isCopy = false
                    orderRow.value = CheckData.retStr(orderDetailsBean.order.createDate)
                }
                2 -> {
                    orderRow.name = "订单创建人"
                    orderRow.isCopy = false
                    orderRow.value = CheckData.retStr(orderDetailsBean.order.agentUserName)
                }
                3 -> {
                    orderRow.name = "所属中介"
                    orderRow.isCopy = false
                    orderRow.value = CheckData.retStr(orderDetailsBean.order.agencyName)
                }
                4 -> {
                    orderRow.name = "联系方式"
                    orderRow.isCopy = false
                    orderRow.value = CheckData.retStr(orderDetailsBean.order.agencyContactPhone)
                }
            }
            list.add(orderRow)
        }
        // clear and addAll keep the adapter's list instance, so notifying is enough to redraw.
        orderDetailsListObjs.clear()
        orderDetailsListObjs.addAll(list)
        orderDetailsAdapter.notifyDataSetChanged()

    }

    /**
     * 预授信信息
     */
    private fun setYuShouXinDetailDatas(list: ArrayList<OrderDetailsListObj>, orderDetailsBean: YushouxinDetailsObj) {
        //预授信信息
        val precreditHeader = OrderDetailsListObj()
        // isEdit is false while the state contains "待生成". It is true only when the current user is
        // the order's preCreditUser, the state contains "已生成预授信" and tag is "1". In any other case
        // it keeps the default of OrderDetailsListObj.
        precreditHeader.type = "1"
        precreditHeader.name = "预授信报告"
        if (orderObj.order.orderState.contains("待生成")) {
            precreditHeader.isEdit = false
        } else {
            if (orderObj.order.preCreditUser == userData.tid) {
                if (orderObj.order.orderState.contains("已生成预授信")) {
                    if (tag == "1") {
                        precreditHeader.isEdit = true
                    } else {
                        precreditHeader.isEdit = false
                    }
                }
            }
        }
        list.add(precreditHeader)

        // Nine type "6" rows, none copyable. Several values go through agentPrecredit with ?. so
        // that a missing report still yields rows.
        for (i in 0..8) {
            val precreditRow = OrderDetailsListObj()
            precreditRow.type = "6"
            when (i) {
                0 -> {
                    precreditRow.name = "是否可贷"
                    precreditRow.isCopy = false
                    // Besides filling the row, this sets canLoan from the server, so a later loan
                    // dialog opens with the matching rows. canLoanState is not set here, so the
                    // user must still choose an option before submitting.
                    if (CheckData.retStr(orderDetailsBean.agentPrecredit?.canLoan) == "1") {
                        precreditRow.value = "可贷"
                        canLoan = true
                    } else {
                        precreditRow.value = "不可贷"
                        canLoan = false
                    }
                }
                1 -> {
                    precreditRow.name = "房屋评估总价"
                    precreditRow.isCopy = false
                    // stripTrailingZeros removes trailing zeros from the server amount before the
                    // unit is appended.
                    precreditRow.value = CheckData.stripTrailingZeros(CheckData.retStr(orderDetailsBean.agentPrecredit?.evaluationAmount)) + " 元"
                }
                2 -> {
                    precreditRow.name = "最高可贷额度"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.stripTrailingZeros(CheckData.retStr(orderDetailsBean.agentPrecredit?.maxCreditLimit)) + " 元"
                }
                3 -> {
                    precreditRow.name = "贷款银行"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.retStr(orderDetailsBean.order.loanBank2)
                }
                4 -> {
                    precreditRow.name = "贷款利率"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.stripTrailingZeros(CheckData.retStr(orderDetailsBean.order.loanRate)) + " %"
                }
                5 -> {
                    precreditRow.name = "备注"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.retStr(orderDetailsBean.agentPrecredit?.remark)
                }
                6 -> {
                    precreditRow.name = "专属客户经理"
                    precreditRow.isCopy = false
                    // Reads orderObj rather than the parameter. The only caller passes orderObj,
                    // so both are the same object.
                    precreditRow.value = CheckData.retStr(orderObj.order.customerManagerName)
                }
                7 -> {
                    precreditRow.name = "操作人"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.retStr(orderDetailsBean.order.preCreditUserName)
                }
                8 -> {
                    precreditRow.name = "操作时间"
                    precreditRow.isCopy = false
                    precreditRow.value = CheckData.retStr(orderDetailsBean.agentPrecredit?.createDate)
                }
            }

            list.add(precreditRow)
        }
    }

    /**
     * c is the index of the tapped image. It is passed as the viewer's start position under the
     * key "postion", and every deed image URL is prefixed with ApiEndpoints.getPortalBaseUrl(3).
     */
    override fun OnOtherCustomItemListener(view: View, position: Int, c: Int) {
        when (view.id) {
            R.id.cd_pic -> {
                val listPic = ArrayList<LookPicturesVo>()
                for (i in 0 until orderDetailsListObjs[position].warrantImgBeans.size) {
                    val vo = LookPicturesVo()
                    vo.url = ApiEndpoints.getPortalBaseUrl(3) + orderDetailsListObjs[position].warrantImgBeans[i].dataUrl
                    listPic.add(vo)
                }
                val intent1 = Intent(this, LookPicturesActivity::class.java)
                intent1.putExtra("postion", c)
                intent1.putExtra("picUrl", listPic)
                startActivity(intent1)
            }
        }
    }

    /**
     * position indexes a different list for each view: orderDetailsListObjs for ct_copy, iv_info
     * and ct_order; data for ll_public; custList for provinces_tv_1.
     */
    override fun onItemClick(view: View, position: Int) {

        when (view.id) {
            R.id.ct_copy -> {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = android.content.ClipData.newPlainText("orderNo", orderDetailsListObjs[position].value)
                assert(cm != null)
                // The clip is set only on KitKat and later, and only then is the success message
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    cm.primaryClip = mClipData
                    showWindowSnackbar("订单号复制成功", 750)
                }
            }
            R.id.iv_info -> {
                val listPic = ArrayList<LookPicturesVo>()
                // Builds at most two pictures, front then back, and skips a side whose path is
                // empty. The viewer always opens at the first picture.
                for (i in 0..1) {
                    val vo = LookPicturesVo()
                    when (i) {
                        0 -> if (CheckData.retStr(orderDetailsListObjs[position].front) != "") {
                            vo.url = ApiEndpoints.getPortalBaseUrl(3) + orderDetailsListObjs[position].front
                            listPic.add(vo)
                        }
                        1 -> if (CheckData.retStr(orderDetailsListObjs[position].back) != "") {
                            vo.url = ApiEndpoints.getPortalBaseUrl(3) + orderDetailsListObjs[position].back
                            listPic.add(vo)
                        }
                    }
                }
                val intent1 = Intent(this, LookPicturesActivity::class.java)
                intent1.putExtra("postion", 0)
                intent1.putExtra("picUrl", listPic)
                startActivity(intent1)
            }
            R.id.ct_item -> {
                // Opens the loan dialog with whatever canLoan currently holds, usually the value
                // the report rows just set.
                showLoanDialog()
            }

            R.id.ll_public -> {
                // A row with a null type ends the click. Type "4" is the bank row and type "5" the
                // customer manager row, both built by getDate.
                when (data[position].type ?: return) {
                    "4" -> {
                        // bankRowIndex is saved before the request because the picker and its
                        // handler act only after the bank list reply arrives.
                        bankRowIndex = position
                        ApiRequest.sendRequestWithToken(
                                this, "zs/loanbank/listPrecreditBank", HashMap<String, String>().apply {
                            this["prdType"] = prdType
                            this["cityId"] = orderObj.order.loanCityId
                        }, true)
                    }
                    "5" -> {
                        // false puts the staff dialog in manager mode, so the next staff click
                        // sets followUserId instead of dispatching.
                        isDistribute = false
                        showPaidanDialog()
                    }
                }

            }
            R.id.ct_order -> {
                // Passes the whole customer row object to CustInfoActivity under one key.
                openActivityWithData(CustInfoActivity::class.java, HashMap<String, OrderDetailsListObj>().apply {
                    this["orderDetailsListObj"] = orderDetailsListObjs[position]
                })
            }

            // This click comes from the staff list in the dispatch dialog, and position indexes
            // custList. The chosen user becomes the customer manager and is shown in every type
            // "5" row. When the dialog was opened by 派单, the chosen user is offered for dispatch
            // instead. dialog must already have been created by showPaidanDialog.
            R.id.provinces_tv_1 -> {
                // Dispatch mode wraps a single order in a JSON array. The confirmation names the
                // receiver as rolename plus username and lists all customer names joined by
                // commas.
                if (isDistribute) {
                    val submit = PaidanSubmitObj()
                    submit.prdType = prdType
                    submit.orderId = orderId
                    dialog.dismiss()
                    showSubmitDialog(Gson().toJson(arrayListOf(submit)), custList[position].rolename + custList[position].username,
                            orderObj.customers.joinToString(",") { CheckData.retStr(it.name) }, custList[position].tid)
                    return
                }

                //专属客户经理
                followUserId = custList[position].tid
                // Every type "5" row gets the chosen username. getDate builds exactly one.
                for (index in 0 until data.size) {
                    if (data[index].type == "5") {
                        data[index].value = custList[position].username
                        adapter.notifyDataSetChanged()
                    }
                }
                dialog.dismiss()
            }
        }
    }


    /**
     * Asks for confirmation before a dispatch. OK sends submitDistributeBatch with the JSON order
     * list and the receiver id, and the reply is handled in onResultReceived. orderInfo and
     * receiverId must not be null, since both are force-unwrapped.
     */
    @SuppressLint("SetTextI18n")
    private fun showSubmitDialog(orderInfo: String?, userName: String?, customerName: String?, receiverId: String?) {
        // The content is set on the window after show(), so the views are looked up through
        // decorView.
        val d = AlertDialog.Builder(this, R.style.CustomDialog).create()
        d.show()
        d.setCanceledOnTouchOutside(true)
        val window = d.window
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(R.layout.dialog_failscan_toast)
        val p = window.decorView
        val d_title = p.findViewById<TextView>(R.id.tv_cvtitle)
        val d_msg = p.findViewById<TextView>(R.id.tv_msg)
        val d_ok = p.findViewById<TextView>(R.id.scan_fail_ok)
        val d_cancel = p.findViewById<TextView>(R.id.scan_fail_cancel)
        d_title.text = "派单确认"
        d_msg.text = "是否确定把客户:${customerName}的订单派发给:${userName}?"
        d_ok.text = "确定"
        d_cancel.text = "取消"
        d_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ClickUtils.canClick throttles repeated taps, so quick double taps do not send
                // the dispatch twice.
                if (ClickUtils.canClick()) {
                    ApiRequest.sendRequestWithToken(this@YushouxinDetailsActivity, "zs/order/submitDistributeBatch", HashMap<String, String>().apply {
                        this["orderInfo"] = orderInfo!!
                        this["receiveDistributeUserId"] = receiverId!!
                    }, true)
                    d.dismiss()
                }
            }
        })
        d_cancel.setOnClickListener { d.dismiss() }


    }

    /**
     * Every button goes through ClickUtils.canClick first. A tap it rejects does nothing.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.canClick()) {
            when (v?.id) {
                //派单
                R.id.tv_paidan -> {
                    isDistribute = true
                    showPaidanDialog()
                }
//              可贷
                R.id.tv_kedai -> {
                    // Presetting canLoan only chooses which rows getDate builds. The user must
                    // still tap an option in the dialog to set canLoanState.
                    canLoan = true
                    showLoanDialog()
                }
//              不可贷
                R.id.tv_bukedai -> {
                    canLoan = false
                    showLoanDialog()
                }
//              关闭订单
                R.id.tv_cancel -> {
                    showCloseDialog()
                }
//              确认预授信订单
                R.id.tv_confirm -> {
                    confirmOrder()
                }
//                联系中介
                R.id.tv_zhongjie -> {
                    // An empty number only shows a message and dials nothing.
                    if (agencyPhone == "") {
                        showWindowSnackbar("当前审批员未录入电话号码!", 750)
                    } else {
                        agencyPhone.let {
                            PhoneUtils.callPhone(it, this)
                        }
                    }
                }
//                联系审批员
                R.id.tv_shenpiyuan -> {
                    if (preCreditPhone == "") {
                        showWindowSnackbar("当前审批员未录入电话号码!", 750)
                    } else {
                        PhoneUtils.callPhone(preCreditPhone, this)
                    }
                }
            }
        }
    }

    //确认预授信订单
    private fun confirmOrder() {
        // The path starts with "/" and must match the "/zs/order/confirmPrecreditOrder" branch
        // exactly. That reply opens CreditStaffActivity and finishes.
        ApiRequest.sendRequestWithToken(this, "/zs/order/confirmPrecreditOrder", HashMap<String, String>().apply {
            this["userId"] = userData.tid
            this["prdType"] = prdType
            this["orderId"] = orderId
        }, true)
    }

    //预授信关闭订单
    private fun requestCancel() {
        // Matches the "/zs/order/cancelPrecreditOrder" branch, which shows a toast and finishes
        // with RESULT_OK.
        ApiRequest.sendRequestWithToken(this, "/zs/order/cancelPrecreditOrder", HashMap<String, String>().apply {
            this["userId"] = userData.tid
            this["prdType"] = prdType
            this["orderId"] = orderId
        }, true)
    }

    /**
     * Bottom dialog for the pre-credit opinion. Submit checks, in order, that an option was
     * chosen, that a 最高可贷额度 row is not empty, and that a manager is set. When the loan is possible
     * it also checks that maxCreditLimit is not above applyLoanAmount: 120 万元 typed against a
     * 1,000,000 yuan application gives 1200000 and is refused.
     */
    private fun showLoanDialog() {
        val b = AlertDialog.Builder(this, R.style.CustomDialog).create()
        b.show()
        b.setCanceledOnTouchOutside(false)
        val window = b.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setContentView(R.layout.dialog_loan)
        // Clearing this flag lets the EditTexts inside the AlertDialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.createdialoganm)
        val p = window.decorView
        creditRecyclerView = p.findViewById(R.id.rv_creat)
        val feedbackEdit = p.findViewById<ContainsEmojiEditText>(R.id.cd_remarks)
        // The remark field is filled from the saved report only when one exists.
        if (orderObj.agentPrecredit != null) {
            feedbackEdit.setText(CheckData.retStr(orderObj.agentPrecredit.remark))
        }
        val tv_close = p.findViewById<ImageView>(R.id.iv_close)
        val tv_submit = p.findViewById<TextView>(R.id.cd_submit)
        tv_close.setOnClickListener { b.dismiss() }
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.canClick()) {
                    if (canLoanState == "") {
                        showToast("请选择是否可贷款")
                    } else {
                        // The 最高可贷额度 row exists only when canLoan is true, so a 不可贷款 opinion skips
                        // this check.
                        for (i in 0 until data.size) {
                            if (data[i].name == "最高可贷额度") {
                                if (CheckData.retStr(data[i].value) == "") {
                                    showToast("请输入最高可贷额度")
                                    return
                                }
                            }
                        }
                        if (followUserId == "") {
                            showToast("请选择专属客户经理")
                        } else {
                            // A return inside apply leaves onClick, so a refused amount sends
                            // nothing and keeps the dialog open.
                            ApiRequest.sendRequestWithToken(this@YushouxinDetailsActivity, "zs/order/submitPrecredit", HashMap<String, String>().apply {
                                this["canLoan"] = canLoanState
                                if (!canLoan) {//不可贷款
                                    // A 不可贷款 opinion always sends qualification "4" and ignores
                                    // custQualification.
                                    this["custQualification"] = "4"
                                } else {//可贷款
                                    if (BigDecimal(maxCreditLimit) > orderObj.order.applyLoanAmount) {
                                        showToast("最高可贷额度不能大于申请贷款总额")
                                        return
                                    } else {
                                        this["custQualification"] = custQualification
                                    }
                                }
                                this["maxCreditLimit"] = maxCreditLimit
                                this["evaluationAmount"] = evaluationAmount
                                this["loanBankId"] = loanBankId
                                this["loanRate"] = loanRate
                                this["remark"] = feedbackEdit.text.toString()
                                this["prdType"] = prdType
                                this["orderId"] = orderId
                                this["customerManager"] = followUserId
                            }, true)
                            // The dialog is dismissed only after the request is sent. Every
                            // validation failure keeps it open.
                            b.dismiss()
                        }
                    }
                }
            }
        })

        // A new adapter is built over the shared data list and set as the field, so later
        // callbacks notify this dialog.
        adapter = DaikuanDialogAdapter(data, this)
        adapter.setOnflowClick(this)
        adapter.setOnEdittextChange(this)
        adapter.setOnItemClickListener(this)
        creditRecyclerView.adapter = adapter
        creditRecyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The rows are filled after the adapter is attached, then redrawn with one notify.
        data.clear()
        data.addAll(getDate())
        adapter.notifyDataSetChanged()
        // If the keyboard was still up when the dialog closed, it is toggled away.
        b.setOnDismissListener {
            if (needRefresh) {
                toggleKeyboard()
            }
        }
    }

    /**
     * Always starts with the type "1" option row. When canLoan is true it adds six rows: manager
     * "5", the read-only applied amount, evaluation, max limit, bank "4" and rate. Each such call
     * reloads loanRate, loanBankId and loanBank from orderObj, and evaluation, limit and remark
     * too when agentPrecredit exists, replacing values typed earlier.
     */
    private fun getDate(): ArrayList<DaikuanDialogObj> {
        val data = ArrayList<DaikuanDialogObj>()
        val loanChoiceRow = DaikuanDialogObj()
        loanChoiceRow.type = "1"
        loanChoiceRow.texts = java.util.ArrayList<String>().apply {
            add("可贷款")
            add("不可贷款")
        }
        // check runs parallel to texts, and "1" marks the selected option: canLoan true gives
        // ["1","0"], so 可贷款 appears chosen.
        if (canLoan) {
            loanChoiceRow.check = java.util.ArrayList<String>().apply {
                add("1")
                add("0")
            }
        } else {
            loanChoiceRow.check = java.util.ArrayList<String>().apply {
                add("0")
                add("1")

            }
        }

        data.add(loanChoiceRow)
        if (canLoan) {
            loanRate = (CheckData.retStr(orderObj.order.loanRate))
            loanBankId = (CheckData.retStr(orderObj.order.loanBankId2))
            loanBank = (CheckData.retStr(orderObj.order.loanBank2))
           if (orderObj.agentPrecredit != null) {
               remark = (CheckData.retStr(orderObj.agentPrecredit.remark))
               evaluationAmount = (CheckData.retStr(orderObj.agentPrecredit.evaluationAmount))
               maxCreditLimit = (CheckData.retStr(orderObj.agentPrecredit.maxCreditLimit))
           }
//            专属客户经理
            val managerRow = DaikuanDialogObj()
            managerRow.name = ("专属客户经理")
            if (CheckData.retStr(orderObj.order.customerManagerName) != "") {
                managerRow.value =  CheckData.retStr(orderObj.order.customerManagerName)
            }else{
                managerRow.value = ("请选择")
            }
            managerRow.bankId = ("")
            managerRow.type = ("5")
            managerRow.isCando = (true)
            data.add(managerRow)

//            申请贷款总额
            val applyAmountRow = DaikuanDialogObj()
            applyAmountRow.type = ("3")
            applyAmountRow.edttype = ("1")
            applyAmountRow.valueType = ("万元")
            applyAmountRow.name = ("申请贷款总额")
            // Shown in 万元 with two decimals, rounded half up. For example, 1,234,567 yuan shows as
            // 123.46.
            applyAmountRow.value = orderObj.order.applyLoanAmount.divide(BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP).toString()
            applyAmountRow.isCando = (false)
            data.add(applyAmountRow)

//                房产评估总价
            val evaluationRow = DaikuanDialogObj()
            evaluationRow.valueType = ("万元")
            evaluationRow.name = ("房产评估总价")
            evaluationRow.type = ("3")
            evaluationRow.edttype = ("1")
            evaluationRow.isCando = (true)
            // Left without a value when no evaluation is known. 1500000 would show as 150.00.
            if (evaluationAmount != "") {
                evaluationRow.value = (BigDecimal(evaluationAmount).divide(BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP).toString())
            }

            data.add(evaluationRow)

//                最高可贷额度
            val maxLimitRow = DaikuanDialogObj()
            maxLimitRow.valueType = ("万元")
            maxLimitRow.name = ("最高可贷额度")
            maxLimitRow.type = ("3")
            maxLimitRow.edttype = ("1")
            maxLimitRow.isCando = (true)
            if (maxCreditLimit != "") {
                maxLimitRow.value = BigDecimal(maxCreditLimit).divide(BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP).toString()
            }
            data.add(maxLimitRow)

//                贷款银行
            val bankRow = DaikuanDialogObj()
            bankRow.name = ("贷款银行")
            // A bank row with no bank shows "请选择" and is filled by ThisHandler after a pick.
            if (loanBank == "") {
                bankRow.value = ("请选择")
            } else {
                bankRow.value = (loanBank)
            }
            bankRow.bankId = ("")
            bankRow.type = ("4")
            bankRow.isCando = (true)
            data.add(bankRow)

//                贷款利率
            val rateRow = DaikuanDialogObj()
            rateRow.valueType = ("%")
            rateRow.name = ("贷款利率")
            // The rate is shown and kept exactly as stored, with no unit conversion.
            rateRow.value = (loanRate)

            rateRow.type = ("3")
            rateRow.edttype = ("2")
            rateRow.isCando = (true)
            data.add(rateRow)
        }

       return data
    }

    /**
     * Amounts are typed in 万元 but stored in yuan. For example, "150" gives BigDecimal 150 × 10000,
     * stored as "1500000". Decimal input is converted too; text that is no number is ignored.
     */
    override fun onEdittextChange(position: Int, s: String) {
        when (data[position].type) {
            "3" -> {
                when (data[position].name) {
//                    房产评估总价
                    "房产评估总价" -> {
                        // Empty text leaves the stored amount unchanged, so clearing the field
                        // keeps the last number in evaluationAmount.
                        if (s.isNotEmpty()) {
                            s.toBigDecimalOrNull()?.let {
                                evaluationAmount = it.multiply(BigDecimal(10000)).toString()
                            }
                        }
                    }
//                   最高可贷额度
                    "最高可贷额度" -> {
                        if (s.isNotEmpty()) {
                            s.toBigDecimalOrNull()?.let {
                                maxCreditLimit = it.multiply(BigDecimal(10000)).toString()
                            }
                        }
                    }

//                   贷款利率
                    "贷款利率" -> {
                        // The rate is kept as raw text with no number check.
                        loanRate = s
                    }

                }
                // The row keeps the raw typed text in 万元, while the fields above hold yuan. Only
                // type "3" rows reach here.
                data[position].value = (s)
            }
        }
    }

    /**
     * type "1" is the 可贷款/不可贷款 choice, and i2 indexes that row's texts. type "2" maps A/B/C to
     * qualification "1", "2" and "3".
     */
    override fun onFlowClick(position: Int, i2: Int, type: String) {
        when (type) {
            "1" -> {
                LogUtils.error("是否可贷:", data[position].texts[i2])
                when (data[position].texts[i2]) {
                    "可贷款" -> {
                        canLoanState = "1"
                        canLoan = true
                        // RecyclerView refuses data changes during a layout pass. In that case
                        // only the fields change and the rows are not rebuilt.
                        if (!creditRecyclerView.isComputingLayout) {
                            data.clear()
                            data.addAll(getDate())
                            adapter.notifyDataSetChanged()
                        }

                    }
                    "不可贷款" -> {
                        // Clears rate, bank id, qualification and both amounts, so a 不可贷款 submit
                        // sends them empty. loanBank is kept, and getDate reloads all of them when
                        // 可贷款 is chosen again.
                        loanRate = ""
                        loanBankId = ""
                        custQualification = ""
                        maxCreditLimit = ""
                        evaluationAmount = ""
                        canLoanState = "2"
                        canLoan = false
                        if (!creditRecyclerView.isComputingLayout) {
                            data.clear()
                            data.addAll(getDate())
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            "2" -> {
                LogUtils.error("资质类型:", data[position].texts[i2])
                when (data[position].texts[i2]) {
                    "A类" -> {
                        custQualification = "1"
                    }
                    "B类" -> {
                        custQualification = "2"

                    }
                    "C类" -> {
                        custQualification = "3"
                    }

                }
            }
        }
    }

    /**
     * dialog is kept in a field because the staff click in onItemClick dismisses it. What a pick
     * does depends on isDistribute, which the caller sets first.
     */
    private fun showPaidanDialog() {
        dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setContentView(R.layout.dialog_paidan)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.createdialoganm)
        val p = window.decorView
        val tv_close = p.findViewById<ImageView>(R.id.iv_close)
        tv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        val staffRecyclerView = p.findViewById<RecyclerView>(R.id.rv_creat)
        staffRecyclerView.layoutManager = LinearLayoutManager(this)
        // custAdapter is shared across openings, and its click listener is set to this activity
        // each time.
        custAdapter.setOnItemClickListener(this)
        staffRecyclerView.adapter = custAdapter

        val text_dialog = p.findViewById<TextView>(R.id.text_dialog) //弹出字母提示
        //字母快速定位
        val slidebar = p.findViewById<Sliderbar>(R.id.slidebar)
        // While a letter is touched, the slider shows it in text_dialog.
        slidebar.setTextDialog(text_dialog)

        slidebar.setOnTouchLitterChangedListener(object : Sliderbar.OnTouchLetterChangedListener {
            override fun onTouchLetterChanged(s: String?) {
                // Only the first character of the touched letter is used. -1 means no staff entry
                // starts with it, and then the list does not scroll.
                val pos = custAdapter.getPositionForLetter(s!!.toCharArray()[0])
                if (pos != -1) {
                    staffRecyclerView.scrollToPosition(pos)
                }
            }
        })

    }

    /**
     * Asks before closing the order. Cancel only dismisses, and the result of OK comes back
     * through onResultReceived.
     */
    private fun showCloseDialog() {
        val b = AlertDialog.Builder(this, R.style.CustomDialog).create()
        b.show()
        b.setCanceledOnTouchOutside(true)
        val window = b.window
        window!!.setGravity(Gravity.CENTER)
        // The close confirmation fills the whole window. Its result is handled in
        // onResultReceived, which finishes the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setContentView(R.layout.requery_item)
        val p = window.decorView
        val d_msg = p.findViewById<TextView>(R.id.tv_msg)
        val d_ok = p.findViewById<TextView>(R.id.scan_fail_ok)
        val d_cancel = p.findViewById<TextView>(R.id.scan_fail_cancel)
        d_cancel.text = "取消"
        d_ok.text = "确定"
        d_msg.text = "是否确认关闭订单？"
        d_cancel.setOnClickListener { b.dismiss() }
        // OK sends the close request and dismisses at once, without waiting for the reply.
        d_ok.setOnClickListener {
            requestCancel()
            b.dismiss()
        }

    }

}
