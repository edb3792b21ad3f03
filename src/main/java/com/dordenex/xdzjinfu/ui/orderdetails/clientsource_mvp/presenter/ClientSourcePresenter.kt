package com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.presenter

/**
 * Requests of the customer-source screen: the agency list, and saving the order's source.
 */
interface ClientSourcePresenter {

    fun getClientSource(userId: String)

    fun saveClientSource(userId: String, prdType: String, orderId: String, dataSrc: String,
                         agencyId: String, agencyContact: String, agencyContactPhone: String)
}
