/*
 * Lets the user search one order's documents by name and open the screen that matches a chosen
 * document. initViews unpacks a serialized HashMap from the launching intent into order
 * identifiers, two flags, the full document list and the one order-details object selected by
 * prdType. initData wires up the search box and binds a prdType-specific adapter to the shared
 * newItem list, which applyFilter refills on each search. Adapter taps arrive in onItemClick2,
 * which routes on the document code and launches every screen with the same requestCode. When such
 * a screen returns RESULT_OK, this activity reports RESULT_OK to its own caller and closes.
 */
package com.dordenex.xdzjinfu.ui.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.EasyDocumentAdapter
import com.dordenex.xdzjinfu.adapter.OnItemClickListener
import com.dordenex.xdzjinfu.adapter.OrderDocAdapterV17
import com.dordenex.xdzjinfu.adapter.OrderDocAdapterV19
import com.dordenex.xdzjinfu.adapter.OrderDocV12Adapter
import com.dordenex.xdzjinfu.adapter.OrderDocV13Adapter
import com.dordenex.xdzjinfu.adapter.SpdDocumentAdapter
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity
import com.dordenex.xdzjinfu.ui.orderdetails.CreditDydActivity
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity
import com.dordenex.xdzjinfu.ui.orderdetails.CreditMoneyAdvancedA
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Implements OnItemClickListener so whichever adapter is attached reports taps back through
 * onItemClick2.
 */
class PicSearchActivity : BaseActivity(R.layout.act_picsearch, false), OnItemClickListener{
    /**
     * Read from the "flag" key, defaulting to 0, and forwarded as "flag" to every document screen
     * through buildDocParams.
     */
    private var editFlag = 0
    /**
     * Read from "docFlag", defaulting to 0, and passed on unchanged as "docFlag" in
     * buildDocParams.
     */
    private var docFlag = 0

    /**
     * initViews sets only the field that matches prdType and leaves the rest null, so the !!
     * dereferences in openLoanInfo and openHouseInfo depend on prdType matching the branch being
     * run.
     */
    private var orderDetailsV1_9 : OrderDetailsV1_9? = null
    private var orderDetailsV1_10 : OrderDetailsV1_10? = null
    private var orderDetailsV1_7 : OrderDetailsV1_7? = null
    private var orderDetailsV1_3 : OrderDetailsV1_3? = null
    private var orderDetailsV1_2 : OrderDetailsV1_2? = null
    private var orderDetailsV1_1 : OrderDetailsV1_1? = null
    /**
     * The full, unfiltered document list. applyFilter reads it but never changes it.
     */
    private var orderDataListBeen: ArrayList<OrderDataList_V1_1.OrderDataListBean>? = null

    /**
     * Only the adapter matching prdType is initialised. applyFilter switches on the same prdType
     * codes, so it never touches the uninitialised ones.
     */
    private lateinit var adapterV1_9 : OrderDocAdapterV19
    private lateinit var adapterV1_10 : EasyDocumentAdapter
    private lateinit var adapterV1_7 : OrderDocAdapterV17
    private lateinit var adapterV1_3 : OrderDocV13Adapter
    private lateinit var adapterV1_2 : OrderDocV12Adapter
    private lateinit var adapterV1_1 : SpdDocumentAdapter

    /**
     * One request code shared by every screen opened from here. onActivityResult reacts only to
     * results that carry it.
     */
    private val requestCode: Int = 92811

    private var prdType: String = ""
    private var product = ""
    private var userId = ""
    private var orderNo = ""

    /**
     * The filtered list that each adapter receives by reference. applyFilter mutates it in place,
     * so it must never be reassigned, and the tap positions index into it. It starts empty, so the
     * list shows nothing until the first search.
     */
    private var newItem:ArrayList<OrderDataList_V1_1.OrderDataListBean> = ArrayList()

    override fun initViews() {
        // The launching intent must carry this HashMap under "data". If the extra is absent, the
        // cast of null to a non-null type throws.
        val data = intent.getSerializableExtra("data") as HashMap<String, Any>
        // Each key that is absent falls back to "" or 0. A present value of another type makes its
        // cast throw.
        prdType = if (data["prdType"] == null) ""
        else data["prdType"] as String
        product = if (data["product"] == null) ""
        else data["product"] as String
        userId = if (data["userId"] == null) ""
        else data["userId"] as String
        orderNo = if (data["orderNo"] == null) ""
        else data["orderNo"] as String
        docFlag = if (data["docFlag"] == null) 0
        else data["docFlag"] as Int
        editFlag= if (data["flag"] == null) 0
        else data["flag"] as Int
        // Picks the details object for prdType and creates a default instance when its key is
        // missing. For example, prdType "1084" with no "orderDetailsV1_3" entry yields
        // OrderDetailsV1_3(). Any other prdType leaves every details field null.
        when (prdType) {
            "1080" -> orderDetailsV1_2 = if (data["orderDetailsV1_2"] == null) OrderDetailsV1_2()
            else data["orderDetailsV1_2"] as OrderDetailsV1_2
            "1081" -> orderDetailsV1_1 = if (data["orderDetailsV1_1"] == null) OrderDetailsV1_1()
            else data["orderDetailsV1_1"] as OrderDetailsV1_1
            "1083" -> orderDetailsV1_7 = if ((data["orderDetailsV1_7"] == null)) OrderDetailsV1_7()
            else data["orderDetailsV1_7"] as OrderDetailsV1_7
            "1084" -> orderDetailsV1_3 = if ((data["orderDetailsV1_3"] == null)) OrderDetailsV1_3()
            else data["orderDetailsV1_3"] as OrderDetailsV1_3
            "1085" -> orderDetailsV1_9 = if ((data["orderDetailsV1_9"] == null)) OrderDetailsV1_9()
            else data["orderDetailsV1_9"] as OrderDetailsV1_9
            "1086" -> orderDetailsV1_10 = if ((data["orderDetailsV1_10"] == null)) OrderDetailsV1_10()
            else data["orderDetailsV1_10"] as OrderDetailsV1_10
        }

        // Without this list, every search matches nothing and the no-data view appears.
        orderDataListBeen = if (data["orderDataListBeen"] == null) ArrayList()
        else data["orderDataListBeen"] as ArrayList<OrderDataList_V1_1.OrderDataListBean>
    }


    override fun initData() {
        val et_search = findViewById<ContainsEmojiEditText>(R.id.et_search)
        val tv_back = findViewById<TextView>(R.id.tv_back)
        // Hides the keyboard from the tapped view before closing, so the keyboard is not left on
        // screen for the previous activity.
        tv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@PicSearchActivity.hideKeyboard(v)
                finish()
            }

        })
        val rv_item = findViewById<RecyclerView>(R.id.rv_item)
        // Looks up the same view as et_search, because both use R.id.et_search. The listener is
        // attached here, but the text is read through et_search.
        val et_name = findViewById<ContainsEmojiEditText>(R.id.et_search)
        et_name.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled. Any other action returns false,
                // which leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    val imm: InputMethodManager = et_search.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow((currentFocus)!!.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                    // Only a zero-length query is rejected: it shows a toast and leaves the
                    // previous results in place. A query made only of spaces passes this check and
                    // is matched literally.
                    if (TextUtils.isEmpty(et_search.text.toString())){
                        showToast("请输入需要搜索的内容")
                        return false
                    }
                    // Returning true consumes the action after filtering.
                    applyFilter(et_search.text.toString())
                    return true
                }
                return false
            }
        })
        rv_item.layoutManager = LinearLayoutManager(this)
        // Every adapter is given the same newItem instance, so later in-place edits by applyFilter
        // are what it displays. With a prdType outside these six codes, no adapter is attached.
        when (prdType){
            "1080" -> {
                adapterV1_2 = com.dordenex.xdzjinfu.adapter.OrderDocV12Adapter(this, orderDetailsV1_2
                , newItem)
                adapterV1_2.setListener(this)
                rv_item.adapter = adapterV1_2
            }
            "1081" -> {
                adapterV1_1 = SpdDocumentAdapter(this, orderDetailsV1_1, newItem)
                adapterV1_1.setListener(this)
                rv_item.adapter = adapterV1_1
            }
            "1083" -> {
                adapterV1_7 = OrderDocAdapterV17(this, orderDetailsV1_7, newItem)
                adapterV1_7.setOnItemClickListener(this)
                rv_item.adapter = adapterV1_7
            }
            "1084" -> {
                adapterV1_3 = com.dordenex.xdzjinfu.adapter.OrderDocV13Adapter(this, orderDetailsV1_3, newItem)
                adapterV1_3.setListener(this)
                rv_item.adapter = adapterV1_3
            }
            "1085" -> {
                adapterV1_9 = OrderDocAdapterV19(this, orderDetailsV1_9, newItem)
                adapterV1_9.setOnItemClickListener(this)
                rv_item.adapter = adapterV1_9
            }
            "1086" ->{
                adapterV1_10 = EasyDocumentAdapter(this, orderDetailsV1_10, newItem)
                adapterV1_10.setListener(this)
                rv_item.adapter = adapterV1_10
            }
        }

        // immersionBar comes from BaseActivity. reset clears earlier settings before the title
        // view is used as the status-bar view.
        immersionBar.reset()
            .statusBarView(findViewById(R.id.title_pic))
            .navigationBarColor(R.color.navigation)
            .init()

    }

    /**
     * Rebuilds newItem from orderDataListBeen with a case-sensitive substring match on docname.
     * For example, the query "ID" keeps "ID copy" and "Copy of ID" but drops "id copy". The list
     * is cleared first, so results never pile up across searches.
     */
    private fun applyFilter(et_search: String) {
        newItem.clear()
        for (bean in orderDataListBeen!!) {
            if (bean.docname!!.contains(et_search)) {
                newItem.add(bean)
            }
        }
        // A full refresh of the one adapter that was created for prdType.
        when (prdType) {
            "1080" -> adapterV1_2.notifyDataSetChanged()
            "1081" -> adapterV1_1.notifyDataSetChanged()
            "1083" -> adapterV1_7.notifyDataSetChanged()
            "1084" -> adapterV1_3.notifyDataSetChanged()
            "1085" -> adapterV1_9.notifyDataSetChanged()
            "1086" -> adapterV1_10.notifyDataSetChanged()
        }
        // The no-data view is shown only when the filter leaves newItem empty, including when
        // orderDataListBeen itself is empty.
        if (newItem.size == 0){
            findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.GONE
        }
    }

    override fun initListeners() {
        // TimerTask runs on the Timer's own background thread after 200 ms and forces the soft
        // keyboard open. Cancelling inside run ends the timer after that single run.
        val timer = Timer()
        timer.schedule(object : TimerTask(){
            override fun run() {
                val imm  = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED)
                timer.cancel()
            }
        },200)
    }

    /**
     * position refers to newItem as it stands, so it is only meaningful for the most recent filter
     * result. The tap is dropped when ClickUtils.isValidClick returns false.
     */
    override fun onItemClick2(v: View?, position: Int) {
        if (!com.dordenex.xdzjinfu.util.ClickUtils.isValidClick()) {
            return
        }

        // Routes on the document code, with null turned into a string first. For example,
        // "BANK_REPAY" opens BankPicDataActivity, and "HKQR" opens AllFileUpdataActivity. Each
        // screen that receives a document gets the map from buildDocParams.
        if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "HKB") {
            openActivityForResult(IDBookFileUpdataActivity::class.java, buildDocParams(position, editFlag), requestCode)
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "CQQKB") {
            openActivityForResult(PropertyDataActivity::class.java, buildDocParams(position, editFlag), requestCode)
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "BANK_GATHER"
                || TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "BANK_REPAY"
                || TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "CLEAR_ACCOUNT") {
            openActivityForResult(BankPicDataActivity::class.java, buildDocParams(position, editFlag), requestCode)
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "SKPZ"
                || TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "DKPZ"
                || TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "HKQR") {
            openActivityForResult(AllFileUpdataActivity::class.java, buildDocParams(position, editFlag), requestCode)
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "YHZXBG") {
            openActivityForResult(CreditPicActivity::class.java, buildDocParams(position, editFlag), requestCode)
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "LOAN_INFO") {
            // These two methods open the order-specific loan or credit
            // screens. prdType 1083 has no branch in either, so tapping LOAN_INFO or HOUSE_INFO
            // does nothing there.
            openLoanInfo()
        } else if (TextInputHelper.toStringOrEmpty(newItem[position].doccode) == "HOUSE_INFO") {
            openHouseInfo()
        } else {
            // Any code not listed above falls back to the same generic upload screen as the SKPZ,
            // DKPZ and HKQR group.
            openActivityForResult(AllFileUpdataActivity::class.java, buildDocParams(position, editFlag), requestCode)
        }
    }

    /**
     * Empty: this activity does nothing with this callback.
     */
    override fun onResultReceived(response: String?, code: String?) {

    }

    /**
     * Builds the arguments for the loan screen of the current product type. For 1081 and 1085 the
     * same keys go to LoanDataActivity, with orderNo sent as "orderId". For 1084 and 1086 the
     * order object goes to CreditDydActivity under "dydOrder" or "easyOrder". For 1080 the redeem
     * order goes to CreditMoneyAdvancedA as "slbOrder". Every branch that sets "show" sets it to
     * 0.
     */
    private fun openLoanInfo() {
        val data = HashMap<String, Any?>()
        when (prdType){
            "1080" ->{
                val redeemOrder = orderDetailsV1_2!!.redeemOrder
                data["product"] = product
                data["orderNo"] = orderNo
                data["userId"] = userId
                data["slbOrder"] = redeemOrder
                data["show"] = 0
                openActivityForResult(CreditMoneyAdvancedA::class.java, data, requestCode)
            }
            "1081" ->{
                val spdOrder = orderDetailsV1_1!!.spdOrder
                data["product"] = product
                data["contract_amount"] = spdOrder.contractAmount
                data["loan_amount"] = spdOrder.loanAmount
                data["shoufu"] = spdOrder.downpayAmount
                data["year"] = spdOrder.loanLimit
                data["loan_voidres"] = spdOrder.loanType
                data["kind"] = spdOrder.loanCategory
                data["bank"] = spdOrder.loanBank2
                data["bankid"] = spdOrder.loanBankId2
                data["orderId"] = orderNo
                data["userId"] = userId
                data["loanRate"] = spdOrder.loanRate
                openActivityForResult(LoanDataActivity::class.java, data, requestCode)
            }
            "1084" ->{
                val dydOrder = orderDetailsV1_3!!.dydOrder
                data["dydOrder"] = dydOrder
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["product"] = product
                data["show"] = 0
                openActivityForResult(CreditDydActivity::class.java, data, requestCode)
            }
            "1085" ->{
                // Field reads on this value are made through !!, so a null insteadOrder throws
                // when the first key is filled.
                val insteadOrder = orderDetailsV1_9?.insteadOrder
                data["product"] = product
                data["contract_amount"] = insteadOrder!!.contractAmount
                data["loan_amount"] = insteadOrder.loanAmount
                data["shoufu"] = insteadOrder.downpayAmount
                data["year"] = insteadOrder.loanLimit
                data["loan_voidres"] = insteadOrder.loanType
                data["kind"] = insteadOrder.loanCategory
                data["bank"] = insteadOrder.loanBank2
                data["bankid"] = insteadOrder.loanBankId2
                data["orderId"] = orderNo
                data["userId"] = userId
                data["loanRate"] = insteadOrder.loanRate
                openActivityForResult(LoanDataActivity::class.java, data, requestCode)
            }
            "1086" ->{
                val easyOrder = orderDetailsV1_10?.easyOrder
                data["easyOrder"] = easyOrder
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["product"] = product
                data["show"] = 0
                openActivityForResult(CreditDydActivity::class.java, data, requestCode)
            }

        }
    }

    /**
     * Every branch opens CreditHouseActivity with product, userId, orderNo and show 0. Only the
     * key that carries the order object differs: slbOrder, xsdOrder, dydOrder, insteadOrder or
     * easyOrder.
     */
    private fun openHouseInfo() {
        val data = HashMap<String, Any?>()
        when (prdType){
            "1080" ->{
                val redeemOrder = orderDetailsV1_2!!.redeemOrder
                data["slbOrder"] = redeemOrder
                data["product"] = product
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["show"] = 0
                openActivityForResult(CreditHouseActivity::class.java, data, requestCode)
            }
            "1081" ->{
                val spdOrder = orderDetailsV1_1!!.spdOrder
                data["xsdOrder"] = spdOrder
                data["product"] = product
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["show"] = 0
                openActivityForResult(CreditHouseActivity::class.java, data, requestCode)
            }
            "1084" ->{
                val dydOrder = orderDetailsV1_3!!.dydOrder
                data["dydOrder"] = dydOrder
                data["product"] = product
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["show"] = 0
                openActivityForResult(CreditHouseActivity::class.java, data, requestCode)
            }
            "1085" ->{
                val insteadOrder = orderDetailsV1_9!!.insteadOrder
                data["insteadOrder"] = insteadOrder
                data["product"] = product
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["show"] = 0
                openActivityForResult(CreditHouseActivity::class.java, data, requestCode)
            }
            "1086" ->{
                // Unlike the branches above, a null orderDetailsV1_10 or easyOrder is stored as
                // null rather than throwing.
                data["easyOrder"] = orderDetailsV1_10?.easyOrder
                data["product"] = product
                data["userId"] = userId
                data["orderNo"] = orderNo
                data["show"] = 0
                openActivityForResult(CreditHouseActivity::class.java, data, requestCode)
            }

        }
    }


    /**
     * Only a successful result with this activity's own request code is passed up to the caller,
     * and then the search screen closes. A cancelled or other result keeps the screen open for
     * another search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Packs the identifiers and the chosen document's id, name and code for the target screen.
     * Every call passes editFlag as flag. For example, tapping position 2 sends newItem[2].docid
     * as "docId" alongside "flag" and "docFlag".
     */
    private fun buildDocParams(position: Int, flag: Int): HashMap<String, Any> {
        val data: HashMap<String, Any> = HashMap()
        data["userId"] = userId
        data["orderNo"] = orderNo
        data["product"] = product
        data["docId"] = newItem[position].docid
        data["docName"] = newItem[position].docname
        data["doccode"] = newItem[position].doccode
        data["flag"] = flag
        data["docFlag"] = docFlag
        return data
    }
}
