/*
 * Sends the two client-source requests for an order. One asks for the agency list for a user, and
 * the other saves an order's data source and agency contact. Both build a string map of parameters
 * and pass it, along with the activity, to ApiRequest.sendRequestWithToken, and neither returns
 * anything.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.presenter

import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceView

import java.util.HashMap

class ClientSourceImpl constructor(private val context: ClientSourceActivity, private val clientview: ClientSourceView) : ClientSourcePresenter {

    /**
     * Only the user id is sent.
     */
    override fun getClientSource(userId: String) {
        val params = HashMap<String, String>()
        params["userId"] = userId
        ApiRequest.sendRequestWithToken(context, "zs/agency/v1_1/list", params, false)
    }

    /**
     * Each argument goes into the request as given, so an empty string is sent as an empty value
     * rather than left out.
     */
    override fun saveClientSource(userId: String, prdType: String, orderId: String, dataSrc: String,
                                  agencyId: String, agencyContact: String, agencyContactPhone: String) {
        val params = HashMap<String, String>()
        params.put("userId", userId)
        params.put("prdType",prdType)
        params.put("orderId",orderId)
        params.put("dataSrc",dataSrc)
        params.put("agencyId",agencyId)
        params.put("agencyContact",agencyContact)
        params.put("agencyContactPhone",agencyContactPhone)
        // This is the same token-carrying call as getClientSource, sent to the order source update
        // endpoint.
        ApiRequest.sendRequestWithToken(context, "zs/order/v1_7/updateOrderSrc", params, false)
    }
}
