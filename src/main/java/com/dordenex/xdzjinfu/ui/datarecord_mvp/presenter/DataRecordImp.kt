package com.dordenex.xdzjinfu.ui.datarecord_mvp.presenter

/**
 * What the document-collection history screen asks of its presenter: the first page for an order,
 * the next page, and the first page again.
 */
interface DataRecordImp {

    fun loadData(userId: String, orderNo: String)

    fun loadMore()

    fun refresh()
}
