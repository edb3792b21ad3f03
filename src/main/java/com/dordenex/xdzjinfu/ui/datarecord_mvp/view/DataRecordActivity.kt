/*
 * Shows the collection history for the user and order from the launching intent, with pull
 * gestures driving the presenter's refresh and loadMore. Responses for the history endpoint are
 * parsed with Gson; the page last reported by the presenter decides whether rows replace or extend
 * the list, then the list or an empty message is shown.
 */
package com.dordenex.xdzjinfu.ui.datarecord_mvp.view

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.DataRecordAdapter
import com.dordenex.xdzjinfu.obj.RecordModel
import com.dordenex.xdzjinfu.ui.datarecord_mvp.presenter.DataRecordImp
import com.dordenex.xdzjinfu.ui.datarecord_mvp.presenter.DataRecordPresenter
import com.dordenex.xdzjinfu.widget.PullToRefreshView
import kotlinx.android.synthetic.main.act_datarecord.*

class DataRecordActivity : BaseActivity(R.layout.act_datarecord), DataRecordView, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    // Mirrors the presenter's page via getPage; 0 means the next response replaces the list.
    private var page = 0
    private lateinit var dataRecordImp: DataRecordImp
    private var data = ArrayList<RecordModel.Content>()
    private lateinit var adapter: DataRecordAdapter

    private lateinit var userId: String
    private lateinit var orderNo: String

    override fun initViews() {
        // Expects a serializable HashMap extra under "data" holding userId and orderNo strings; a
        // missing extra or key fails the casts.
        val map = intent.getSerializableExtra("data") as HashMap<String, Any>
        userId = map["userId"] as String
        orderNo = map["orderNo"] as String
    }

    override fun initData() {
        tv_title.text = "资料收集记录"
        ptrfv.setOnHeaderRefreshListener(this)
        ptrfv.setOnFooterRefreshListener(this)
        dataRecordImp = DataRecordPresenter(this, this)
        adapter = DataRecordAdapter(this, data)
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll by
        // itself.
        rv_datarecord.setLayoutManager(object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        })
        rv_datarecord.adapter = adapter
    }

    override fun initListeners() {
        // dataRecordImp is created in initData, so that must have run before this call.
        dataRecordImp.loadData(userId, orderNo)
    }

    override fun onResultReceived(res: String?, incode: String?) {
        ptrfv.onHeaderRefreshComplete()
        ptrfv.onFooterRefreshComplete()

        if (incode!!.contains("zs/witness/v1_6/queryDocsCollectHis")) {
            val model = Gson().fromJson(res, RecordModel.RecordModel::class.java)

            if (model != null) {
                // On page 0, fewer than 10 rows (the page size) hides the footer: for example 7
                // rows means no more pages to pull.
                if (page == 0) {
                    data.clear()
                    if (model.content != null)
                        data.addAll(model.content)

                    if (data.size < 10)
                        ptrfv.footerView.visibility = View.GONE
                    else
                        ptrfv.footerView.visibility = View.VISIBLE
                } else {
                    if (model.content != null)
                        data.addAll(model.content)
                }
            }

            if (data.size <= 0) {
                ll_msg.visibility = View.VISIBLE
                rv_datarecord.visibility = View.GONE
            } else {
                ll_msg.visibility = View.GONE
                rv_datarecord.visibility = View.VISIBLE
            }

            adapter.notifyDataSetChanged()
        }
    }

    override fun getPage(page: Int) {
        this.page = page
    }


    override fun onHeaderRefresh(view: PullToRefreshView?) {
        dataRecordImp.refresh()
    }

    override fun onFooterRefresh(view: PullToRefreshView?) {
        dataRecordImp.loadMore()
    }

    // Ends both refresh animations and hides the footer; only a first-page response with 10 or
    // more rows shows it again.
    override fun onCancel(str: String?) {
        super.onCancel(str)
        ptrfv.onHeaderRefreshComplete()
        ptrfv.onFooterRefreshComplete()
        ptrfv.footerView.visibility = View.GONE
    }
}
