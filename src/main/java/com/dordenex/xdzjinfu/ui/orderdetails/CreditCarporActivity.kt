/*
 * One tap runs a chain of two requests. After the building and area fields pass the empty checks,
 * onClick sends updateParkingInfo. Its answer, routed by path through onResultReceived, sends
 * commitOrder with prdType 1083. The commit's answer opens the order details, sets RESULT_OK and
 * finishes. The commit is therefore sent only once the update's answer reaches that callback.
 */
package com.dordenex.xdzjinfu.ui.orderdetails

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText

/**
 * Last step of creating a 车位分期 (1083) order, after the loan step: the parking space (building
 * and area) is saved, then the order is committed and its details open. CreditLoanActivity
 * passes cwfqdOrder, userId, orderNo and product, and closes too when this one returns OK.
 */
class CreditCarporActivity : BaseActivity(R.layout.act_carportarea), View.OnClickListener {

    private lateinit var userId: String
    private lateinit var orderNo: String
    private lateinit var product: String
    private lateinit var cwfqdOrder: OrderDetailsV1_7.CwfqdOrder

    override fun initViews() {
        // Casting null to a non-null type with as throws, so all four keys must be present with
        // the right types.
        val data = intent.getSerializableExtra("data") as HashMap<String, Any>
        userId = data["userId"] as String
        orderNo = data["orderNo"] as String
        product = data["product"] as String
        cwfqdOrder = data["cwfqdOrder"] as OrderDetailsV1_7.CwfqdOrder
    }

    override fun initData() {
        titleText.text = "创建订单"
        val submit = findViewById<TextView>(R.id.tv_save)
        submit.text = "提交"
        submit.setOnClickListener(this)
    }

    override fun initListeners() {
        // projName fills the building field, and its value is sent back under building when
        // submitted.
        findViewById<ContainsEmojiEditText>(R.id.house_name).setText(cwfqdOrder.projName)
        findViewById<ContainsEmojiEditText>(R.id.car_area).setText(cwfqdOrder.parkArea)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_save -> {
                // trim makes input of only spaces count as empty, so it hits the toasts below.
                val building = findViewById<ContainsEmojiEditText>(R.id.house_name).text.toString().trim()
                val parkArea = findViewById<ContainsEmojiEditText>(R.id.car_area).text.toString().trim()
                if (building == "") {
                    showToast("请填写楼盘名称")
                } else if (parkArea == "") {
                    showToast("请填写车位面积")
                } else {
                    val params = HashMap<String, String>()
                    params["userId"] = userId
                    params["orderNo"] = orderNo
                    params["building"] = building
                    params["parkArea"] = parkArea
                    ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/updateParkingInfo", params, true)
                }
            }
        }
    }

    override fun onResultReceived(res: String?, incode: String?) {
        when (incode) {
            "zs/cwfqOrder/v1_7/updateParkingInfo" -> {
                val params = HashMap<String, String>()
                params["userId"] = userId
                // The commit takes the order number under orderId, not orderNo. The product type
                // is fixed at 1083 rather than read from product.
                params["orderId"] = orderNo
                params["prdType"] = "1083"
                ApiRequest.sendRequestWithToken(this, "zs/order/v1_4/commitOrder", params, true)
            }
            "zs/order/v1_4/commitOrder" -> {
                val data = HashMap<String, Any>()
                data["userId"] = userId
                data["orderId"] = orderNo
                data["product"] = product
                openActivityWithData(OrderDetailsActivity::class.java, data)
                // The result must be set before finish for the caller to receive OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
