/*
 * Lets the user set an order's customer source: either offline, or recommended by an agency, with
 * the agency picked from a list plus a contact name and phone. initViews reads the order and any
 * saved source from the intent's "data" map, initData wires the views and presenter, and
 * initListeners requests the agency list. Responses come back to onResultReceived keyed by request
 * path; the list response restores the saved choice and the save response closes the screen. One
 * shared ChoicePopup serves both pickers, whose picks set dataSrc, agencyId and the agency panel's
 * visibility. That visibility then decides which fields submit checks and sends.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnItemClickListener
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter
import com.dordenex.xdzjinfu.adapter.choice.BankWitnessAdapter
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener as OnChoiceItemClickListener
import com.dordenex.xdzjinfu.obj.bankWitness.ListAgencyObj
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.presenter.ClientSourceImpl
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.presenter.ClientSourcePresenter
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher
import com.dordenex.xdzjinfu.util.ChoicePopup
import com.dordenex.xdzjinfu.util.TextColorUtil
import kotlinx.android.synthetic.main.act_clientsource.*

class ClientSourceActivity : BaseActivity(R.layout.act_clientsource), View.OnClickListener, ClientSourceView {

    private lateinit var productType: String                                      //产品类型
    private lateinit var orderId: String                                          //订单ID
    // Nullable because the intent map may lack it; also overwritten when the user picks an agency.
    private var agencyId: String? = null                                          //中介id

    private lateinit var source: String                                           //客户来源
    private lateinit var clientName: String                                       //客户姓名
    private lateinit var clientPhone: String                                      //客户电话

    // "1" means agency recommendation and "2" offline; it is set only by restoring a saved source
    // or by a user pick, so it stays uninitialized until one of those happens.
    private lateinit var dataSrc: String                                          //数据来源
    private var inputMethodManager: InputMethodManager? = null                    //管理输入法

    private lateinit var phoneWatcher: AddSpaceTextWatcher                        //手机号格式
    private lateinit var clientPresenter: ClientSourcePresenter                   //客户来源接口
    // The agency list response refills this same instance in place, and it is passed to the agency
    // adapter, so click positions index into it.
    private val agencyList = ArrayList<ListAgencyObj>()                           //中介机构数据

    // Built once; each opening replaces its title, adapter and cancel listener.
    private lateinit var pop: ChoicePopup

    //中介机构
    private lateinit var choiceRejectAdapter: BankWitnessAdapter

    //客户来源
    private lateinit var choiceAdapter: ProductTextAdapter

    override fun initViews() {//传递过来的数据
        // Every key read below must hold a String, or the cast throws; agencyId alone may be
        // absent.
        val map: HashMap<String, Any> = intent.getSerializableExtra("data") as HashMap<String, Any>
        productType = map["prdType"] as String
        orderId = map["orderId"] as String
        source = map["source"] as String
        clientName = map["name"] as String
        clientPhone = map["num"] as String

        // toString accepts any stored type, and a missing key leaves agencyId null.
        agencyId = map["agencyId"]?.toString()
    }

    override fun initData() {
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        //客户来源
        clientPresenter = ClientSourceImpl(this, this)

        //初始化弹窗
        initPopup()

        titleText.text = "客户来源"

        TextColorUtil.setRequiredTitle("客户来源 *", ll_clientsource.text_title)
        ll_clientsource.setOnClickListener(this)   //客户来源
        TextColorUtil.setRequiredTitle("中介机构 *", ll_intermediary.text_title)
        ll_intermediary.setOnClickListener(this) //中介机构
        // Kept hidden until a saved source is restored or the user picks 中介推荐.
        ll_zhongjie.visibility = View.GONE       //中介机构信息
        // Caps the contact name at 40 characters.
        ll_people.editText.filters = arrayOf(InputFilter.LengthFilter(40))

        // The watcher inserts spaces into the phone field, and submit sends that displayed text
        // unchanged.
        phoneWatcher = AddSpaceTextWatcher(ll_phone.editText, 13, this)
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType)

        tv_submit.setOnClickListener(this)
    }

    override fun initListeners() {
        // Restoring a saved agency source needs the agency names, so it waits for this list
        // response instead of running in initViews.
        val userid = getUserData().tid
        clientPresenter.getClientSource(userid)
    }

    override fun onResultReceived(res: String?, incode: String?) {
        // Dispatches on the request path the presenter reports; other paths are ignored.
        when (incode) {
            "zs/order/v1_7/updateOrderSrc" -> {    //保存客户来源

                showToast("保存成功")
                setResult(Activity.RESULT_OK)
                finish()
                //关闭软键盘
                inputMethodManager!!.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
            "zs/agency/v1_1/list" -> { //中介机构
                // The TypeToken keeps the generic element type so Gson builds ListAgencyObj items
                // rather than maps.
                val type = object : TypeToken<ArrayList<ListAgencyObj>>() {}.type
                val list = Gson().fromJson<ArrayList<ListAgencyObj>>(res, type)
                // Clearing first stops a repeated response from duplicating entries; a null parse
                // result leaves the list empty.
                agencyList.clear()
                if (list != null) agencyList.addAll(list)

                // An empty or "null" saved source leaves both pickers on their placeholder and
                // dataSrc unset.
                if (toSafeString(source) != "") { //客户来源
                    if (source == "线下客户") {
                        ll_zhongjie.visibility = View.GONE
                        ll_clientsource.rightTextView.text = "线下客户"
                        ll_clientsource.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))

                        dataSrc = "2"

                    } else {
                        // Any non-empty source other than 线下客户 counts as agency recommended, but
                        // fields are filled only when agencyId matches an entry's tid; without a
                        // match the panel shows placeholders and dataSrc stays unset.
                        ll_zhongjie.visibility = View.VISIBLE

                        for (i in 0 until agencyList.size) {
                            if (agencyId.equals(agencyList[i].tid)) {
                                dataSrc = "1"
                                ll_clientsource.rightTextView.text = "中介推荐"
                                ll_clientsource.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))

                                ll_intermediary.rightTextView.text = agencyList[i].agencyName
                                ll_intermediary.rightTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_1))

                                // Name and phone are restored only together with a matched agency.
                                ll_people.editText.setText(clientName)
                                ll_phone.editText.setText(clientPhone)
                            }
                        }

                    }
                }

            }
        }
    }

    //初始化弹窗
    private fun initPopup() {
        // The popup is inflated from a dialog layout once; the cancel listener set here is swapped
        // for a dismiss listener whenever a picker opens.
        pop = ChoicePopup()
        pop.init(this, R.layout.takephotodialog)
        pop.getCancelText().setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.ll_clientsource -> {//客户来源
                pop.show()
                pop.getTitleView().text = "客户来源"

                val list = ArrayList<String>()
                list.add("线下客户")
                list.add("中介推荐")
                // The source adapter is rebuilt on each opening, so its click handler indexes this
                // fresh two-item list.
                initPopWindowsData1(list)

                pop.getListView().setAdapter(choiceAdapter)
                pop.getCancelText().setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pop.getPopupWindow().dismiss()
                    }
                })
            }

            R.id.ll_intermediary -> {//中介机构
                pop.show()
                pop.getTitleView().text = "中介推荐"

                // The adapter is rebuilt over the current agencyList, so an opening before the
                // list response shows no entries.
                initPopWindowsData(agencyList)

                pop.getListView().setAdapter(choiceRejectAdapter)
                pop.getCancelText().setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        pop.getPopupWindow().dismiss() // 隐藏窗口
                    }
                })
            }

            R.id.tv_submit -> { //保存
                // The placeholder "请选择" marks an unselected field. The checks here and in
                // updateSubmitState depend on the layout using exactly this text.
                if ("请选择" == ll_clientsource.rightTextView.text) {
                    showToast("请选择客户来源")
                } else if ("请选择" == ll_intermediary.rightTextView.text && ll_zhongjie.visibility == View.VISIBLE) {
                    showToast("请选择中介机构")
                } else {
                    // Visibility picks the payload: visible sends agencyId, name and phone; hidden
                    // sends empty strings for all three.
                    if (ll_zhongjie.visibility == View.VISIBLE) {

                        val userid = getUserData().tid
                        val name = ll_people.editText.text.toString()
                        val phone = ll_phone.editText.text.toString()

                        // agencyId is set either from the intent or by picking an agency.
                        clientPresenter.saveClientSource(userid, productType, orderId, dataSrc, agencyId!!, name, phone)

                    } else {
                        val userid = getUserData().tid
                        clientPresenter.saveClientSource(userid, productType, orderId, dataSrc, "", "", "")

                    }

                }
            }

        }
    }

    //中介机构适配器数据
    private fun initPopWindowsData(arrayList: ArrayList<ListAgencyObj>) {

        // Positions from the click handler index the same arrayList given to the adapter.
        choiceRejectAdapter = BankWitnessAdapter(this, arrayList, R.layout.set_choiceproduct_items, 3)
        choiceRejectAdapter.setOnItemClickListener(object : OnChoiceItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                ll_intermediary.rightTextView.text = arrayList[position].agencyName
                ll_intermediary.rightTextView.setTextColor(ContextCompat.getColor(this@ClientSourceActivity, R.color.tv_1))
                // The picked agency is kept whatever the source reads, so choosing 中介推荐 after
                // the agency still saves the agency shown.
                agencyId = arrayList[position].tid
                pop.getPopupWindow().dismiss()
                updateSubmitState()
            }
        })
    }

    //客户来源适配器数据
    private fun initPopWindowsData1(list: ArrayList<String>) {

        // The item text, not its position, decides the branch below.
        choiceAdapter = ProductTextAdapter(this, list, R.layout.set_choiceproduct_items, 2)
        choiceAdapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick2(view: View?, position: Int) {

                ll_clientsource.rightTextView.text = list[position]
                ll_clientsource.rightTextView.setTextColor(ContextCompat.getColor(this@ClientSourceActivity, R.color.tv_1))
                // 中介推荐 gives dataSrc "1" and shows the agency panel; anything else gives "2" and
                // hides it.
                if (list[position] == "中介推荐") {
                    dataSrc = "1"
                    ll_zhongjie.visibility = View.VISIBLE
                } else {

                    dataSrc = "2"
                    ll_zhongjie.visibility = View.GONE
                }
                pop.getPopupWindow().dismiss()
                updateSubmitState()
            }
        })
    }

    /***
     * 按钮检测自适应
     */
    fun updateSubmitState(): Boolean {
        //中介机构展示时
        if (ll_zhongjie.visibility == View.VISIBLE) {
            if ("请选择" == ll_intermediary.rightTextView.text.toString()) {
                tv_submit.isSelected = false
                return false
            }

            if ("请选择" == ll_clientsource.rightTextView.text.toString()) {
                tv_submit.isSelected = false
                return false
            }
        }

        //中介机构不展示时
        if (ll_zhongjie.visibility == View.GONE) {
            if ("请选择" == ll_clientsource.rightTextView.text.toString()) {
                tv_submit.isSelected = false
                return false
            }
        }

        tv_submit.isSelected = true
        return true
    }

    // Null, empty text, or the literal "null" give ""; anything else gives its toString, so source
    // "线下客户" passes through unchanged.
    fun toSafeString(o1: Any?): String = if (o1 == null) {
        ""
    } else {
        if (TextUtils.isEmpty("" + o1.toString()) || o1 == "null") {
            ""
        } else {
            "" + o1.toString()
        }
    }
}
