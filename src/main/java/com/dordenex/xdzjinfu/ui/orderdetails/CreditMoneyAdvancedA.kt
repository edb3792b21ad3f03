/*
 * Edits the loan details of a redeem order: funding source, lender bank, repayment method, advance
 * amount, rate and remaining amount. initViews reads the order and ids from a serialized map in
 * the intent, initData fills the form from that order, and onResume asks the server for the order
 * again. Every request goes through ApiRequest.sendRequestWithToken, and each reply comes back to
 * onResultReceived, which picks its branch by request path: it stores the order, opens the bank
 * picker or closes the screen. When show is 1, a successful save opens CreditHouseActivity, and
 * this screen returns RESULT_OK only after that activity returns OK. Otherwise a save or a delete
 * finishes the screen at once.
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
import com.dordenex.xdzjinfu.obj.BankListObj
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2
import com.dordenex.xdzjinfu.util.CheckData
import com.dordenex.xdzjinfu.util.DialogUtil
import com.dordenex.xdzjinfu.util.TextColorUtil
import kotlinx.android.synthetic.main.act_creditmoneyadvanced.*

class CreditMoneyAdvancedA : BaseActivity(R.layout.act_creditmoneyadvanced, true), View.OnClickListener {

    // Equal to 1 in the create-order flow (title, menu button, chained CreditHouseActivity step);
    // any other value gives the edit form with a save label.
    private var show = 0
    private var slbOrder: OrderDetailsV1_2.RedeemOrder? = null
    private var orderNo: String? = null
    private var userId: String? = null
    private var product: String? = null
    private var prdType: String? = null
    // Id of the chosen lender bank; it is sent as loanBankId only while the funding label reads
    // bank funds.
    private var tid: String? = null
    // Kept in step with the funding label: "1" for bank funds, "2" for own funds; it is sent to
    // the server as-is.
    private var fundSource: String? = null
    private var moneyAlert: AlertDialog? = null
    private var bankAlert: AlertDialog? = null
    // Set to 1 by save and 2 by back; only the value 1 together with show == 1 chains to
    // CreditHouseActivity after a save.
    private var pendingAction = 0
    private val CREDIT_HOUSE_REQUEST_CODE = 0xD5
    override fun initViews() {
        // Unchecked casts: if a key is missing or holds another type, the screen throws here
        // before anything is drawn.
        val data = intent.getSerializableExtra("data") as HashMap<String, Any>
        slbOrder = data["slbOrder"] as OrderDetailsV1_2.RedeemOrder
        userId = data["userId"] as String
        orderNo = data["orderNo"] as String
        product = data["product"] as String
        show = data["show"] as Int
        // Fixed product type, sent with both the bank-list and the delete requests.
        prdType = "1080"
    }

    override fun initData() {
        // Edit mode hides the heading block; create mode shows the menu button that opens the
        // delete menu.
        if (show != 1) {
            ll_biaoti.visibility = View.GONE

            tv_save.text = "保存"
            titleText.text = "编辑贷款信息"
        } else {
            titleText.text = "创建订单"
            addButton.visibility = View.VISIBLE
            addButton.setImageResource(R.mipmap.head_more_n_3x)
            addButton.setOnClickListener(this)
        }
        // Seeded from the stored order so that saving without opening the bank picker resends the
        // existing bank id.
        tid = CheckData.retStr(slbOrder!!.loanBankId)
        tv_zijinlaiyuan.setOnClickListener(this)
        TextColorUtil.setRequiredLabel("资金来源 *", tv_zijinlaiyuan.text_title)
        tv_loanbank.setOnClickListener(this)
        TextColorUtil.setRequiredLabel("贷款银行 *", tv_loanbank.text_title)
        if (slbOrder?.fundSource != null) {
            fundSource = slbOrder?.fundSource!!
            // Any stored value other than "1" is treated as own funds and normalised to "2", and
            // the bank row is hidden.
            if (slbOrder?.fundSource.equals("1")) {
                tv_zijinlaiyuan.textRight = "银行资金"
                tv_zijinlaiyuan.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))
                tv_loanbank.textRight = CheckData.retStr(slbOrder?.loanBank)
                tv_loanbank.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1))
                fundSource = "1"
            } else {
                tv_zijinlaiyuan.textRight = "自有资金"
                tv_zijinlaiyuan.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))
                tv_loanbank.visibility = View.GONE
                fundSource = "2"
            }

        } else {
            // With no stored source the form defaults to bank funds with the bank still unchosen;
            // subData refuses to save until a bank is picked.
            tv_loanbank.textRight = "请选择"
            tv_zijinlaiyuan.textRight = "银行资金"
            tv_zijinlaiyuan.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))
            fundSource = "1"
        }
        backButton.setOnClickListener(this)
        CheckData.limitTwoDecimals(et_daikuan, this)
        et_daikuan.setText(CheckData.retStr(slbOrder!!.advanceAmount))
        CheckData.limitFourDecimals(et_lilv, this)
        et_lilv.setText(CheckData.retStr(slbOrder!!.loanRate))
        et_huankuan.setText(CheckData.retStr(slbOrder!!.repayBank))
        CheckData.limitTwoDecimals(et_yinghuan, this)
        et_yinghuan.setText(CheckData.retStr(slbOrder!!.loanleftAmount))
        tv_save.setOnClickListener(this)
        tv_huankuan.setOnClickListener(this)

        // An empty stored loanType shows the placeholder; subData turns that placeholder back into
        // an empty string.
        if (CheckData.retStr(slbOrder!!.loanType) == "") {
            tv_huankuan.textRight = "请选择"
        } else {
            tv_huankuan.textRight = CheckData.retStr(slbOrder!!.loanType)
            tv_huankuan.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1))
        }
    }

    override fun onResultReceived(response: String?, functionPath: String?) {
        when (functionPath) {
            "zs/redeemOrder/v1_4/queryRedeemOrderDetailZC" -> {
                var result = Gson().fromJson(response, OrderDetailsV1_2::class.java)
                // Only the stored order is refreshed here; the form fields are filled from
                // slbOrder in initData alone. The refreshed order is what gets forwarded to
                // CreditHouseActivity.
                slbOrder = result.redeemOrder
            }

            "zs/redeemOrder/v1_5/updateMortgageInfo" -> {
                // A save reply in the create flow forwards the same order data, with show fixed at
                // 1, and waits for onActivityResult.
                if (pendingAction == 1 && show == 1) {
                    val data = HashMap<String, Any>()
                    data["slbOrder"] = slbOrder!!
                    data["userId"] = userId!!
                    data["orderNo"] = orderNo!!
                    data["product"] = product!!
                    data["show"] = 1
                    openActivityForResult(
                        CreditHouseActivity::class.java,
                        data,
                        CREDIT_HOUSE_REQUEST_CODE
                    )
                } else {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            "zs/loanbank/v1_7_8/list" -> {
                // TypeToken keeps the element type, so Gson builds BankListObj items instead of
                // generic maps.
                val listType = object : TypeToken<ArrayList<BankListObj>>() {}.type
                var banlist = Gson().fromJson<ArrayList<BankListObj>>(response, listType)
                showBankList(banlist)
            }
            "zs/order/v1_6/delete" -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start and on every return to the screen, so slbOrder follows the server
        // copy before it is forwarded.
        getOrderDataV1_2()
    }

    fun getOrderDataV1_2() {
        val map = HashMap<String, String>()
        map["userId"] = userId!!
        map["orderNo"] = orderNo!!
        ApiRequest.sendRequestWithToken(
            this,
            "zs/redeemOrder/v1_4/queryRedeemOrderDetailZC",
            map,
            true
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add -> showDeleteCustDialog()
            R.id.tv_loanbank -> getBankList()
            // ll_1 is the row id inside each picker item; only the funding-source picker sends its
            // row clicks here, because the other pickers set their own listeners.
            R.id.ll_1 -> {
                tv_zijinlaiyuan.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))
                // The row's tag holds its label, set in showMoneyFrom.
                tv_zijinlaiyuan.textRight = v!!.tag as String
                // moneyAlert is captured in showMoneyFrom; the non-null assertion relies on that
                // dialog being the one open.
                moneyAlert!!.dismiss()
                if (tv_zijinlaiyuan.textRight == "银行资金") {
                    tv_loanbank.visibility = View.VISIBLE
                    fundSource = "1"
                } else {
                    // Changing the funding source keeps tid, so switching back to bank funds
                    // reuses the bank chosen earlier.
                    if (tv_zijinlaiyuan.textRight == "自有资金") {
                        tv_loanbank.visibility = View.GONE
                        fundSource = "2"
                    }
                }
            }
            R.id.iv_back -> {
                if (show == 1) {
                    pendingAction = 2
                    finish()
                } else {
                    finish()
                }
            }
            R.id.tv_save -> {
                pendingAction = 1
                subData()
            }
            R.id.tv_zijinlaiyuan -> showMoneyFrom()
            R.id.tv_huankuan -> showHuankuan()
        }
    }

    // Checks input before submitting. For example, with fundSource "1" and the bank label still
    // "请选择", a toast is shown and nothing is sent. With fundSource "2" and the repayment label
    // "请选择", submitData("") is called without any bank check.
    private fun subData() {
        if (fundSource == "1") {
            if (tv_loanbank.textRight == "请选择") {
                showToast("请选择贷款银行")
            } else if (tv_huankuan.textRight == "请选择") {
                submitData("")
            } else {
                submitData(tv_huankuan.textRight)
            }
        } else {
            if (tv_huankuan.textRight == "请选择") {
                submitData("")
            } else {
                submitData(tv_huankuan.textRight)
            }
        }
    }

    // Builds a two-row picker of repayment methods; each row's listener captures its own index i
    // and writes that label to the repayment row.
    private fun showHuankuan() {
        val adb = DialogUtil.showDialog(this, R.layout.dialog_msg)
        var dialog_title = adb.findViewById<TextView>(R.id.tv_title)
        dialog_title.text = "还款方式"
        val dialog_cancel = adb.findViewById<TextView>(R.id.dialog_cancel)
        dialog_cancel.setOnClickListener { DialogUtil.dismissDialog() }
        val prds = java.util.ArrayList<String>()
        prds.add("等额本息")
        prds.add("等额本金")
        val ll_contacts = adb.findViewById<LinearLayout>(R.id.ll_dialog)
        val count = prds.size
        for (i in 0..count - 1) {
            val view_contact = LayoutInflater.from(this).inflate(
                R.layout.public_dialogitem,
                null
            )
            val ll_1 = view_contact.findViewById<LinearLayout>(R.id.ll_1)
            ll_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tv_huankuan.textRight = prds.get(i)
                    tv_huankuan.setTextRightColor(ContextCompat.getColor(this@CreditMoneyAdvancedA, R.color.tv_1))
                    DialogUtil.dismissDialog()
                }
            })

            val tv_name = view_contact.findViewById<TextView>(R.id.dia_txt1)
            tv_name.text = prds.get(i)
            ll_contacts.addView(view_contact)
        }
    }

    // The reply to this request comes back through the updateMortgageInfo branch of
    // onResultReceived, which either chains or finishes.
    private fun submitData(huankuan: String) {
        val map = HashMap<String, String>()
        // With own funds the loanBankId key is left out entirely rather than sent empty.
        if (tv_zijinlaiyuan.textRight == "银行资金") {
            map["loanBankId"] = tid!!
        }
        // The repayment-bank text is sent untrimmed, while the numeric fields below are trimmed.
        map["repayBank"] = et_huankuan.text.toString()
        map["userId"] = userId!!
        map["orderNo"] = orderNo!!
        map["loanType"] = huankuan
        map["fundSource"] = fundSource!!
        map["loanRate"] = et_lilv.text.toString().trim()
        map["loanleftAmount"] = et_yinghuan.text.toString().trim()
        map["advanceAmount"] = et_daikuan.text.toString().trim()
        ApiRequest.sendRequestWithToken(
           this,
           "zs/redeemOrder/v1_5/updateMortgageInfo",
           map,
           true
        )
    }

    // Only sends the request; the picker opens later, when the reply reaches onResultReceived and
    // calls showBankList.
    private fun getBankList() {
        var params = HashMap<String, String>()
        params.put("userId", userId!!)
        params.put("prdType", prdType!!)
        ApiRequest.sendRequestWithToken(
            this,
            "zs/loanbank/v1_7_8/list",
            params,
            true
        )
    }

    // Each row carries its label in its tag and routes clicks to the activity's onClick, which
    // reads the tag to set fundSource.
    private fun showMoneyFrom() {
        val adb = DialogUtil.showDialog(this, R.layout.dialog_msg)
        var dialog_title = adb.findViewById<TextView>(R.id.tv_title)
        dialog_title.text = "资金来源"
        val dialog_cancel = adb.findViewById<TextView>(R.id.dialog_cancel)
        dialog_cancel.setOnClickListener { DialogUtil.dismissDialog() }
        val prds = java.util.ArrayList<String>()
        prds.add("银行资金")
        prds.add("自有资金")
        val ll_contacts = adb.findViewById<LinearLayout>(R.id.ll_dialog)
        val count = prds.size
        for (i in 0..count - 1) {
            val view_contact = LayoutInflater.from(this).inflate(
                R.layout.public_dialogitem,
                null
            )
            val ll_1 = view_contact.findViewById<LinearLayout>(R.id.ll_1)
            ll_1.setOnClickListener(this)
            ll_1.tag = prds.get(i)
            val tv_name = view_contact.findViewById<TextView>(R.id.dia_txt1)
            tv_name.text = prds.get(i)
            ll_contacts.addView(view_contact)
        }
        // Grabbed right after the dialog is built so that onClick can dismiss this same dialog.
        moneyAlert = DialogUtil.getAlert()
    }


    // Tapping a row sets both the visible bank name and tid, so the name and the id sent on save
    // stay paired. An empty list shows a dialog with only its title and cancel button.
    private fun showBankList(bankList: ArrayList<BankListObj>) {
        val adb = DialogUtil.showDialog(this, R.layout.dialog_msg)
        var dialog_title = adb.findViewById<TextView>(R.id.tv_title)
        dialog_title.text = "贷款银行"
        val dialog_cancel = adb.findViewById<TextView>(R.id.dialog_cancel)
        dialog_cancel.setOnClickListener { DialogUtil.dismissDialog() }
        val ll_contacts = adb.findViewById<LinearLayout>(R.id.ll_dialog)
        val count = bankList.size
        for (i in 0..count - 1) {
            val view_contact = LayoutInflater.from(this).inflate(
                R.layout.public_dialogitem,
                null
            )
            val ll_1 = view_contact.findViewById<LinearLayout>(R.id.ll_1)
            ll_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tv_loanbank.textRight = bankList[i].bankName
                    tv_loanbank.rightTextView.setTextColor(ContextCompat.getColor(this@CreditMoneyAdvancedA, R.color.tv_1))
                    tid = bankList[i].tid
                    DialogUtil.dismissDialog()
                }
            })
            val tv_name = view_contact.findViewById<TextView>(R.id.dia_txt1)
            tv_name.text = bankList[i].bankName
            ll_contacts.addView(view_contact)
        }
    }

    // Reuses a shared menu layout and hides every entry except the close-order entry, which is
    // relabelled as delete order.
    private fun showDeleteCustDialog() {
        var adb = DialogUtil.showDialog(this, R.layout.pop_msg)
        val ll_pp = adb.findViewById<LinearLayout>(R.id.ll_pp)
        ll_pp.setOnClickListener { DialogUtil.dismissDialog() }
        val ll_reto = adb.findViewById<LinearLayout>(R.id.ll_reto)
        ll_reto.visibility = View.GONE
        val ll_closeorder = adb.findViewById<LinearLayout>(R.id.ll_closeorder)
        val tvClosedOrder = adb.findViewById<TextView>(R.id.tv_close)
        tvClosedOrder.setText("删除订单")
        ll_closeorder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The confirm dialog is its own AlertDialog, separate from this menu, so
                // dismissing the menu afterwards leaves it open.
                showDeleteConfirmDialog()
                DialogUtil.dismissDialog()
            }
        })
        val ll_finish = adb.findViewById<LinearLayout>(R.id.ll_finish)
        ll_finish.visibility = View.GONE
    }

    // Builds a confirmation dialog by hand; the layout and content are set on the window after
    // show(), so the AlertDialog's own layout does not replace them.
    protected fun showDeleteConfirmDialog() {
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.getWindow()
        window!!.setGravity(Gravity.CENTER)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(R.layout.requery_item)
        val tv_msg = window!!.decorView.findViewById<TextView>(R.id.tv_msg)
        val ok = window!!.decorView.findViewById<TextView>(R.id.scan_fail_ok)
        val cancel = window!!.decorView.findViewById<TextView>(R.id.scan_fail_cancel)
        cancel.setText("取消")
        ok.setText("确认")
        tv_msg.setText("删除订单后,该订单将不存在,是否确认删除订单?")
        cancel.setOnClickListener { dialog.dismiss() }
        ok.setOnClickListener {
            dialog.dismiss()
            // Dismisses the dialog first, then sends the request; the reply's delete branch sets
            // RESULT_OK and finishes.
            deleteOrder()
        }
    }

    private fun deleteOrder() {
        val map = HashMap<String, String>()
        map["userId"] = userId!!
        // The order number goes under the key orderId for this endpoint, while the other requests
        // use orderNo.
        map["orderId"] = orderNo!!
        map["prdType"] = prdType!!
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_6/delete", map, true)
    }

    override fun initListeners() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the create chain: only an OK result from CreditHouseActivity is passed back up;
        // any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == CREDIT_HOUSE_REQUEST_CODE) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
