/*
 * Edits the loan details of one order (bank, amount, term, rate and repayment type) for product
 * 1084 or 1086, and can delete the order. initViews reads the order from the intent's "data" map,
 * initData sets up edit or create mode from show, and initListeners fills the form from whichever
 * order object was passed. Each user action sends an ApiRequest, and its reply comes back through
 * onResultReceived, keyed by the same path string. A successful save either opens
 * CreditHouseActivity in create mode or returns RESULT_OK. onActivityResult passes that step's
 * RESULT_OK back up the chain.
 */
package com.dordenex.xdzjinfu.ui.orderdetails

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.BankVo
import com.dordenex.xdzjinfu.obj.BankListObj
import com.dordenex.xdzjinfu.obj.MonthlyObj
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10.EasyOrder
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3.DydOrder
import com.dordenex.xdzjinfu.ui.dialog.RepayDialogHelper
import com.dordenex.xdzjinfu.util.CheckData
import com.dordenex.xdzjinfu.util.DialogUtil
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText

class CreditDydActivity : BaseActivity(R.layout.act_dyd, true), View.OnClickListener {

    private lateinit var userId: String
    private lateinit var orderNo: String
    private lateinit var product: String
    private var dydOrder: DydOrder? = null
    private var easyOrder: EasyOrder? = null
    /**
     * A value of 1 selects create-order mode; null or any other value selects edit mode, in
     * initData, onClick and onResultReceived alike.
     */
    private var show: Int? = null
    /**
     * Bank id sent as loanBankId. It is set from the order's loanBankId2 when the form is filled,
     * and replaced whenever a row is picked in the bank dialog, so it stays in step with the
     * tv_bank label.
     */
    private lateinit var tid: String
    private var bankList: ArrayList<BankVo>? = null
    /**
     * Only the value 1 is checked, in onResultReceived, to decide whether a successful save moves on to
     * CreditHouseActivity.
     */
    private var flag: Int = 0//1:保存  2:取消
    /**
     * Request code used when CreditHouseActivity is opened; onActivityResult only reacts to this
     * code.
     */
    private val LOAN_RES = 291

    override fun initViews() {
        // The caller must pass a HashMap under "data" with String userId, orderNo and product and
        // an Int show. A missing or wrongly typed entry makes its cast throw, so the screen fails
        // on start.
        val data = intent.getSerializableExtra("data") as HashMap<String, Any>
        userId = data["userId"] as String
        orderNo = data["orderNo"] as String
        product = data["product"] as String
        // Both the code and the product name are accepted and normalised to the code, because
        // later branches and prdType match only "1084" or "1086". Any other value leaves both
        // orders null, so initListeners prefills nothing.
        when (product) {
            "1084", "抵押贷" -> {
                product = "1084"
                dydOrder = data["dydOrder"] as DydOrder
            }
            "1086", "融易贷" -> {
                easyOrder = data["easyOrder"] as EasyOrder
                product = "1086"
            }
        }
        // The cast to Int does not accept null, so show must be present even though the field is
        // nullable.
        show = data["show"] as Int
        bankList = ArrayList()
    }

    override fun initData() {
        // Edit mode hides the ll_biaoti header and labels the button 保存. Create mode shows the add
        // button, whose menu offers order deletion through the iv_add branch of onClick.
        if (show == null || show != 1) {
            titleText.text = "编辑贷款信息"
            findViewById<LinearLayout>(R.id.ll_biaoti).visibility = View.GONE
            findViewById<TextView>(R.id.tv_save).text = "保存"
        } else {
            titleText.text = "创建订单"
            addButton.visibility = View.VISIBLE
            addButton.setImageResource(R.mipmap.head_more_n_3x)
            addButton.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_biaoti).visibility = View.VISIBLE

        }
        findViewById<LinearLayout>(R.id.ll_daikuan).setOnClickListener(this)
        backButton.setOnClickListener(this)
        // CheckData helpers are attached to the amount, term and rate fields here, once, before
        // any prefill text is set.
        CheckData.limitTwoDecimals(findViewById(R.id.et_daikuanjine), this)
        findViewById<LinearLayout>(R.id.ll_huankuan).setOnClickListener(this)
        CheckData.limitMaxAge(findViewById(R.id.et_year), this)
        CheckData.limitFourDecimals(findViewById(R.id.et_lilv), this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        // 抵押贷 keeps its amounts in 万元, 融易贷 in 元.
        if (product == "1084") findViewById<TextView>(R.id.tv_unit).text = "万元"
        // The ll_yuegong row, which requests the monthly repayment figures, is only shown and
        // wired for the two known products.
        when (product) {
            "1084", "1086" -> {
                findViewById<LinearLayout>(R.id.ll_yuegong).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_yuegong).setOnClickListener(this)
            }
        }
    }

    /**
     * The bank and repayment labels are only overwritten when the order has a non-empty value.
     * Otherwise the layout's "请选择" placeholder stays, and subData and getRepayDetails test for
     * exactly that text. tid is assigned even when the order has no bank.
     */
    private fun initDyd() {
        tid = CheckData.retStr(dydOrder!!.loanBankId2)
        if (!CheckData.retStr(dydOrder!!.loanBank2).equals("")) {
            findViewById<TextView>(R.id.tv_bank).setTextColor(ContextCompat.getColor(this, R.color.tv_1))
            findViewById<TextView>(R.id.tv_bank).text = CheckData.retStr(dydOrder!!.loanBank2)
        }
        findViewById<ContainsEmojiEditText>(R.id.et_daikuanjine).setText(CheckData.retStr(dydOrder!!.loanAmount))
        findViewById<ContainsEmojiEditText>(R.id.et_year).setText(CheckData.retStr(dydOrder!!.loanLimit))
        findViewById<ContainsEmojiEditText>(R.id.et_lilv).setText(CheckData.retStr(dydOrder!!.loanRate))
        if (!CheckData.retStr(dydOrder!!.loanType).equals("")) {
            findViewById<TextView>(R.id.tv_huankuan).setTextColor(ContextCompat.getColor(this, R.color.tv_1))
            findViewById<TextView>(R.id.tv_huankuan).text = CheckData.retStr(dydOrder!!.loanType)
        }
    }

    /**
     * Same prefill as initDyd, but read from the 融易贷 order; the field names and placeholder rules
     * are identical.
     */
    private fun initEasyOrder() {
        tid = CheckData.retStr(easyOrder!!.loanBankId2)
        if (!CheckData.retStr(easyOrder!!.loanBank2).equals("")) {
            findViewById<TextView>(R.id.tv_bank).setTextColor(ContextCompat.getColor(this, R.color.tv_1))
            findViewById<TextView>(R.id.tv_bank).text = CheckData.retStr(easyOrder!!.loanBank2)
        }
        findViewById<ContainsEmojiEditText>(R.id.et_daikuanjine).setText(CheckData.retStr(easyOrder!!.loanAmount))
        findViewById<ContainsEmojiEditText>(R.id.et_year).setText(CheckData.retStr(easyOrder!!.loanLimit))
        findViewById<ContainsEmojiEditText>(R.id.et_lilv).setText(CheckData.retStr(easyOrder!!.loanRate))
        if (!CheckData.retStr(easyOrder!!.loanType).equals("")) {
            findViewById<TextView>(R.id.tv_huankuan).setTextColor(ContextCompat.getColor(this, R.color.tv_1))
            findViewById<TextView>(R.id.tv_huankuan).text = CheckData.retStr(easyOrder!!.loanType)
        }
    }

    override fun initListeners() {
        when {
            // initViews sets at most one of the two orders, so only one branch prefills the form.
            dydOrder != null -> {
                initDyd() // 刷新UI
            }
            easyOrder != null -> {
                initEasyOrder()
            }
        }
    }

    /**
     * Each branch only starts a dialog or a request; the results are handled later in
     * onResultReceived.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_daikuan // 银行
            -> {
                getBankList()
            }
            R.id.ll_huankuan // 还款方式
            -> {
                showHuankuan()
            }
            R.id.tv_save //保存
            -> {
                // flag must be set before subData, because the save reply checks flag == 1 to
                // decide whether to move on.
                flag = 1
                subData()
            }
            R.id.iv_add -> {
                showDeleteCustDialog()
            }
            R.id.ll_yuegong -> {
                getRepayDetails()
            }
            R.id.iv_back // 返回
            -> {
                // Both branches finish. In create mode flag is set to 2 first, which any late save
                // reply then reads as not equal to 1.
                if (show == null || show != 1) {
                    finish()
                } else {
                    flag = 2
                    finish()
                }
            }
        }
    }

    /**
     * The bank list is filtered by prdType, so it depends on product having been normalised in
     * initViews. The reply opens the selection dialog.
     */
    private fun getBankList() {
        var params = HashMap<String, String>()
        params["userId"] = userId
        params["prdType"] = product
        ApiRequest.sendRequestWithToken(this@CreditDydActivity,
                "zs/loanbank/v1_7_8/list", params, true)
    }

    private fun subData() {
        // The "请选择" placeholder means no bank was chosen, and saving is refused. The repayment
        // type is optional: its placeholder is sent as an empty string instead.
        if (findViewById<TextView>(R.id.tv_bank).text.toString().equals("请选择")) {
            showToast("请选择贷款银行")
        } else {
            var map = HashMap<String, String>()
            map["userId"] = userId
            map["orderNo"] = orderNo
            // The rate, term and amount are trimmed but otherwise sent as typed. Empty fields are
            // sent as empty strings.
            map["loanRate"] = findViewById<ContainsEmojiEditText>(R.id.et_lilv).text.toString().trim()
            map["loanBankId"] = tid
            map["loanLimit"] = findViewById<ContainsEmojiEditText>(R.id.et_year).text.toString().trim()
            map["loanAmount"] = findViewById<ContainsEmojiEditText>(R.id.et_daikuanjine).text.toString().trim()
            if (findViewById<TextView>(R.id.tv_huankuan).text.toString() == "请选择") {
                map["loanType"] = ""
            } else {
                map["loanType"] = findViewById<TextView>(R.id.tv_huankuan).text.toString()
            }
            // Each endpoint string must match its onResultReceived key exactly, including the leading
            // slash on the 1086 path.
            when (product) {
                "1086" -> {
                    ApiRequest.sendRequestWithToken(this@CreditDydActivity,
                            "/zs/easyOrder/v1_3/updateMortgageInfo", map, true)
                }
                "1084" -> {
                    ApiRequest.sendRequestWithToken(this@CreditDydActivity,
                            "zs/dydOrder/v1_3/updateMortgageInfo", map, true)
                }
            }
        }
    }

    /**
     * Sends the current, untrimmed form values to the loan calculator. The bank id is sent only
     * when a bank label is shown; for example, a form with the "请选择" bank label sends loanBank as
     * "".
     */
    private fun getRepayDetails() {
        val params = HashMap<String, String>()
        params["prdType"] = product
        params["loanAmount"] = findViewById<ContainsEmojiEditText>(R.id.et_daikuanjine).text!!.toString()
        params["loanLimit"] = findViewById<ContainsEmojiEditText>(R.id.et_year).text!!.toString()
        params["loanRate"] = findViewById<ContainsEmojiEditText>(R.id.et_lilv).text!!.toString()
        val repayType = findViewById<TextView>(R.id.tv_huankuan).text.toString()
        if (repayType == "请选择") {
            params["loanType"] = ""
        } else {
            params["loanType"] = repayType
        }
        if (findViewById<TextView>(R.id.tv_bank).text.toString() == "请选择") {
            params["loanBank"] = ""
        } else {
            params["loanBank"] = tid
        }
        ApiRequest.sendRequestWithToken(this, "zs/loanCalculator/queryRepayDetails", params, true)
    }

    /**
     * Builds one clickable row per bank. A tap copies that bank's name into tv_bank and its tid
     * into the field, then dismisses the dialog. With an empty list the dialog shows only its
     * title and cancel button.
     */
    private fun showBankList(loanBanks: ArrayList<BankListObj>) {
        val dialogBind = DialogUtil.showDialog(this@CreditDydActivity, R.layout.dialog_msg)
        dialogBind.findViewById<TextView>(R.id.tv_title).text = "贷款银行"
        dialogBind.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { DialogUtil.dismissDialog() }
        val ll_code = dialogBind.findViewById<LinearLayout>(R.id.ll_dialog)
        for (i in loanBanks.indices) {
            val row = LayoutInflater.from(this).inflate(R.layout.public_dialogitem, null)
            row.findViewById<LinearLayout>(R.id.ll_1).setOnClickListener {
                findViewById<TextView>(R.id.tv_bank).text = loanBanks[i].bankName
                findViewById<TextView>(R.id.tv_bank).setTextColor(ContextCompat.getColor(this@CreditDydActivity, R.color.tv_1))
                tid = loanBanks[i].tid
                DialogUtil.dismissDialog()
            }
            row.findViewById<TextView>(R.id.dia_txt1).text = loanBanks[i].bankName
            ll_code.addView(row)        //往容器中添加View
        }

    }

    /**
     * The two repayment types are fixed strings. The chosen text is later sent verbatim as
     * loanType, so it must match what the server expects.
     */
    private fun showHuankuan() {
        val dialogBind = DialogUtil.showDialog(this@CreditDydActivity, R.layout.dialog_msg)
        dialogBind.findViewById<TextView>(R.id.tv_title).text = "还款方式"
        dialogBind.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { DialogUtil.dismissDialog() }
        var items = ArrayList<String>()
        items.add("等额本息")
        items.add("等额本金")
        val ll_code = dialogBind.findViewById<LinearLayout>(R.id.ll_dialog)
        for (i in items.indices) {
            val row = LayoutInflater.from(this).inflate(R.layout.public_dialogitem, null)
            row.findViewById<LinearLayout>(R.id.ll_1).setOnClickListener {
                findViewById<TextView>(R.id.tv_huankuan).text = items[i]
                findViewById<TextView>(R.id.tv_huankuan).setTextColor(ContextCompat.getColor(this@CreditDydActivity, R.color.tv_1))
                DialogUtil.dismissDialog()
            }
            row.findViewById<TextView>(R.id.dia_txt1).text = items[i]
            ll_code.addView(row)        //往容器中添加View
        }
    }

    /**
     * The shared pop_msg menu is reduced to its close-order row, relabelled 删除订单. Tapping it opens
     * the confirmation and dismisses this menu.
     */
    private fun showDeleteCustDialog() {
        val mViewCard = DialogUtil.showDialog(this, R.layout.pop_msg)
        mViewCard.findViewById<LinearLayout>(R.id.ll_pp).setOnClickListener { DialogUtil.dismissDialog() }
        mViewCard.findViewById<LinearLayout>(R.id.ll_reto).visibility = View.GONE
        mViewCard.findViewById<LinearLayout>(R.id.ll_closeorder).setOnClickListener {
            showDeleteConfirmDialog()
            DialogUtil.dismissDialog()
        }
        mViewCard.findViewById<TextView>(R.id.tv_close).text = "删除订单"
        mViewCard.findViewById<LinearLayout>(R.id.ll_finish).visibility = View.GONE
    }

    protected fun showDeleteConfirmDialog() {
        // The dialog is shown first and its window's content is then replaced with requery_item,
        // so the text views are looked up through the window's decorView, not the builder.
        val builder = AlertDialog.Builder(this@CreditDydActivity, R.style.CustomDialog).create()
        builder.show()
        //当点击对话框以外区域时，这个属性设置为true对话框消失，false不消失
        builder.setCanceledOnTouchOutside(true)
        val window = builder.window!!
        //设置对话框尺寸，位置
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(R.layout.requery_item)
        val view = window.decorView
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val ok = view.findViewById<TextView>(R.id.scan_fail_ok)
        val cancel = view.findViewById<TextView>(R.id.scan_fail_cancel)
        cancel.text = "取消"
        ok.text = "确认"
        tv_msg.text = "删除订单后,该订单将不存在,是否确认删除订单?"
        cancel.setOnClickListener { builder.dismiss() }
        // Only the confirm button deletes; cancel and an outside tap just dismiss.
        ok.setOnClickListener {
            builder.dismiss()
            deleteOrder()
        }
    }

    /**
     * The order number is sent under the key orderId.
     */
    private fun deleteOrder() {
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["orderId"] = orderNo
        params["prdType"] = product
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_6/delete", params, true)
    }

    /**
     * incode is the path string the request was sent with, so each branch must repeat its
     * request's path exactly. A reply whose path matches no branch is ignored.
     */
    override fun onResultReceived(res: String?, incode: String?) {
        when (incode) {
            "zs/loanbank/v1_7_8/list" -> {
                // The reply body is parsed as a JSON array of BankListObj before the dialog is
                // built.
                val loanBanks = Gson().fromJson<ArrayList<BankListObj>>(res,
                        object : TypeToken<ArrayList<BankListObj>>() {}.type)
                showBankList(loanBanks)
            }
            "zs/dydOrder/v1_3/updateMortgageInfo" -> {
                // Only a save in create mode goes on. For example, show 1 with flag 1 opens
                // CreditHouseActivity with the order and show 1, while show 0 returns RESULT_OK
                // and closes this screen.
                if (flag == 1 && show != null && show!! == 1) {
                    val maps = HashMap<String, Any>()
                    maps["dydOrder"] = dydOrder!!
                    maps["userId"] = userId
                    maps["orderNo"] = orderNo
                    maps["product"] = product
                    maps["show"] = 1
                    openActivityForResult(CreditHouseActivity::class.java, maps, LOAN_RES)
                } else {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            "/zs/easyOrder/v1_3/updateMortgageInfo" -> {
                // Mirrors the 1084 branch, but forwards easyOrder under its own key.
                if (flag == 1 && show != null && show!! == 1) {
                    val maps = HashMap<String, Any>()
                    maps["easyOrder"] = easyOrder!!
                    maps["userId"] = userId
                    maps["orderNo"] = orderNo
                    maps["product"] = product
                    maps["show"] = 1
                    openActivityForResult(CreditHouseActivity::class.java, maps, LOAN_RES)
                } else {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            "zs/order/v1_6/delete" -> {
                // After deletion, the caller receives RESULT_OK, the same result as a save.
                setResult(Activity.RESULT_OK)
                finish()
            }
            "zs/loanCalculator/queryRepayDetails" -> {
                // An exact "{}" reply is treated as having no figures, and no dialog is shown.
                if (!res.equals("{}")) {
                    val repayDetail = Gson().fromJson(res, MonthlyObj::class.java)
                    RepayDialogHelper.show(this, repayDetail)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When CreditHouseActivity finishes with RESULT_OK, this screen also returns RESULT_OK and
        // closes, so the whole create flow unwinds together. Other results leave it open.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                LOAN_RES -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        }
    }
}
