/*
 * Edits the parking details of one order. The project name and park area are prefilled from the
 * CwfqdOrder passed in the "data" extra, and on save the two fields are sent with userId and
 * orderNo to updateParkingInfo. initViews must set the lateinit fields before initListeners reads
 * cwfqdOrder. When the matching result arrives, the activity shows a toast, returns RESULT_OK to
 * its caller and finishes.
 */
package com.dordenex.xdzjinfu.ui.orderdetails

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
import java.util.HashMap

class CarportAreaActivity : BaseActivity(R.layout.act_carportarea),View.OnClickListener{

    private lateinit var userId: String
    private lateinit var orderNo : String
    private lateinit var product : String
    private lateinit var cwfqdOrder : OrderDetailsV1_7.CwfqdOrder
    private var imm : InputMethodManager? = null

    override fun initViews() {
        // The casts are non-null, so a missing extra or a missing key throws here instead of
        // leaving fields unset.
        val data = intent.getSerializableExtra("data") as java.util.HashMap<String , Any>
        userId = data["userId"] as String
        orderNo = data["orderNo"] as String
        product = data["product"] as String
        cwfqdOrder = data["cwfqdOrder"] as OrderDetailsV1_7.CwfqdOrder
    }

    override fun initData() {
        titleText.text = "编辑车位信息"
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        // Kept so that the keyboard can be hidden once the save result arrives.
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    }

    override fun initListeners() {
        val house_name = findViewById<ContainsEmojiEditText>(R.id.house_name)
        house_name.setText(cwfqdOrder.projName)
        val car_area = findViewById<ContainsEmojiEditText>(R.id.car_area)
        car_area.setText(cwfqdOrder.parkArea)
    }

    override fun onResultReceived(res: String?, incode: String?) {
        // incode is the request path passed to sendRequestWithToken, and each request type is
        // matched against it.
        when(incode){
            "zs/cwfqOrder/v1_7/updateParkingInfo" -> {
                showToast("保存成功!")
                setResult(Activity.RESULT_OK)
                finish()
                imm!!.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_save -> {
                updataCarMessage()
            }
        }
    }

    private fun updataCarMessage() {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["userId"] = userId!!
        params["orderNo"] = orderNo!!
        val house_name = findViewById<ContainsEmojiEditText>(R.id.house_name)
        // The text is read when save is clicked, so any edits made after the prefill are the
        // values sent; the house_name field is sent under the key "building".
        params["building"] = house_name.text.toString()
        val car_area = findViewById<ContainsEmojiEditText>(R.id.car_area)
        params["parkArea"] = car_area.text.toString()
        // The result comes back through onResultReceived with this path as incode.
        ApiRequest.sendRequestWithToken(this,"zs/cwfqOrder/v1_7/updateParkingInfo" , params,true)
    }


}
