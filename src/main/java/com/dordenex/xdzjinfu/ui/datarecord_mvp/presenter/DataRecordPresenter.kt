/*
 * Builds paged history queries for one user and order: each request carries userId, orderNo, the
 * current page as nextPage and a page size of 10, and then passes the page to the view so the
 * activity knows whether to replace or append rows.
 */
package com.dordenex.xdzjinfu.ui.datarecord_mvp.presenter

import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.ui.datarecord_mvp.view.DataRecordActivity
import com.dordenex.xdzjinfu.ui.datarecord_mvp.view.DataRecordView

class DataRecordPresenter(private val datarecordview: DataRecordView, private val context: DataRecordActivity) : DataRecordImp{

    private var page = 0
    private lateinit var userId: String
    private lateinit var orderNo: String

    override fun loadData(userId: String, orderNo: String) {
        this.userId=userId
        this.orderNo=orderNo
        getData(userId,orderNo)
    }

    private fun getData(userId: String, orderNo: String) {
        val map = HashMap<String, String>()
        map["userId"] = userId
        map["orderNo"] = orderNo
        map["nextPage"] = page.toString()
        map["pageSize"] = "10"

        ApiRequest.sendRequestWithToken(context, "zs/witness/v1_6/queryDocsCollectHis", map, true)
        datarecordview.getPage(page)
    }

    /**
     * loadData must run first, or the lateinit ids throw when read.
     */
    override fun loadMore() {
        page++
        getData(userId,orderNo)
    }

    override fun refresh() {
        page=0
        getData(userId,orderNo)
    }

}
