/*
 * Lets the user choose and order the columns of one account listing. The screen loads both column
 * lists from the server in initListeners and keeps them in selectedList and unselectedList. After
 * each change it rebuilds the flat rows list that the adapter shows. Drags swap entries in
 * selectedList and rows together, so the two stay in step. Saving posts the tid of each chosen
 * column in its current order, then closes the screen with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.tools

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener
import com.dordenex.xdzjinfu.adapter.tool.SetSelectedAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import kotlinx.android.synthetic.main.act_setdatakeyword.*
import java.util.Collections

/**
 * 设置关键字: the columns (keywords) of a report. The chosen ones come first, in the order the report
 * shows them (the first is the row name and stays), then the ones that can be added. The delete icon
 * moves a chosen column to the others, the add icon appends one to the chosen, the handle drags a
 * chosen one to another place; 保存 sends the chosen columns in their order.
 */
class SettingDataKeywordActivity : BaseActivity(R.layout.act_setdatakeyword, true), View.OnClickListener, OnSubItemClickListener {

    /**
     * Read from the "data" map of the launching intent; empty when the map or the key is missing,
     * and sent with both the query and the save.
     */
    private var accListingId = ""
    private val selectedList = arrayListOf<JSONObject>()
    private val unselectedList = arrayListOf<JSONObject>()
    /**
     * What the adapter shows: the chosen columns at indices 0 until selectedList.size, then the
     * others. It is rebuilt by showRows, except during a drag, when onMove edits it in place.
     */
    private val rows = arrayListOf<JSONObject>()
    private lateinit var adapter: SetSelectedAdapter

    override fun initViews() {
        val data = intent.getSerializableExtra("data") as HashMap<*, *>?
        accListingId = if (data?.get("accListingId") == null) "" else data["accListingId"].toString()
    }

    override fun initData() {
        titleView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        title_layout.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        tv_title.setTextColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.tv_1))
        tv_right.setTextColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.titlestart))
        tv_title.text = "设置关键字"
        tv_right.text = "保存"
        tv_right.setOnClickListener(this)
        iv_back.setImageResource(R.mipmap.black_back)
        immersionBar.reset().keyboardEnable(true).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.navigation).init()
        adapter = SetSelectedAdapter(rows)
        adapter.setOnCustomItemListener(this)
        rv_keyword.layoutManager = LinearLayoutManager(this)
        rv_keyword.adapter = adapter
        // Only rows of viewType 2 can be dragged, and only up or down; the swipe flags are 0, so
        // no row is swiped away and onSwiped has nothing to do.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return if (rows[viewHolder.adapterPosition]["viewType"] == "2") makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // Only the chosen columns after the first move, and only among themselves.
                if (to < 1 || to >= selectedList.size) return false
                // The same swap in both lists keeps row i equal to chosen column i, so a later
                // save sends the new order; e.g. dragging row 3 onto row 2 swaps selectedList[3]
                // and selectedList[2].
                Collections.swap(selectedList, from, to)
                Collections.swap(rows, from, to)
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Rebinds every row once the drag ends, since during the drag the moves were only
                // announced one step at a time.
                adapter.notifyDataSetChanged()
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }).attachToRecyclerView(rv_keyword)
    }

    override fun initListeners() {
        // Loads both column lists once the screen is set up; the reply arrives in
        // onResultReceived.
        ApiRequest.sendRequestWithToken(this, "zs/ledger/queryAccListingColumns", hashMapOf("accListingId" to accListingId), true)
    }

    override fun onResultReceived(res: String?, incode: String?) {
        when (incode) {
            "zs/ledger/queryAccListingColumns" -> {
                val json = JSONObject.parseObject(res)
                selectedList.clear()
                unselectedList.clear()
                // A missing list parses to null and becomes an empty one.
                selectedList.addAll(JSONArray.parseArray(json.getString("selectedList"), JSONObject::class.java) ?: arrayListOf())
                unselectedList.addAll(JSONArray.parseArray(json.getString("unselectedList"), JSONObject::class.java) ?: arrayListOf())
                showRows()
            }
            "zs/ledger/updateAccListingColumns" -> {
                showToast("保存成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /** Rows for SetSelectedAdapter: viewType 1/2 the chosen columns, 3/4 the others; 1 and 3 head their part. */
    private fun showRows() {
        // Example: chosen [A, B, C] and others [D, E] give rows A, B, C, D, E with viewTypes 1, 2,
        // 2, 3, 4.
        rows.clear()
        for (i in selectedList.indices) {
            val row = JSONObject(selectedList[i])
            row["viewType"] = if (i == 0) "1" else "2"
            row["title"] = "已选关键字"
            rows.add(row)
        }
        for (i in unselectedList.indices) {
            val row = JSONObject(unselectedList[i])
            row["viewType"] = if (i == 0) "3" else "4"
            row["title"] = "可选关键字"
            rows.add(row)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onSubItemClick(v: View?, itemPosition: Int, subItemPosition: Int) {
        if (subItemPosition == 0) {
            // 删除: a chosen column (never the first) goes back to the others
            unselectedList.add(0, selectedList.removeAt(itemPosition))
        } else {
            // Rows of the other columns start after the chosen ones: with 3 chosen, a tap on row 4
            // moves unselectedList[1] to the end of the chosen.
            selectedList.add(unselectedList.removeAt(itemPosition - selectedList.size))
        }
        showRows()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                val columns = JSONArray()
                // Only each column's tid is sent, in the current selectedList order, as a JSON
                // array string.
                for (column in selectedList) columns.add(column["tid"])
                ApiRequest.sendRequestWithToken(this, "zs/ledger/updateAccListingColumns",
                        hashMapOf("accListingId" to accListingId, "columns" to columns.toJSONString()), true)
            }
        }
    }
}
