/*
 * Lists follow-up records for one application, whose applyId comes from the intent's "data" map.
 * initListeners asks for page 0, and onResultReceived passes the listApplyFollow response to
 * parseList, which replaces or appends rows in the list that TrackingAdapter shows. A header pull
 * resets pageIndex to 0 and a footer pull raises it by one, and each then asks again with the new
 * index.
 */
package com.dordenex.xdzjinfu.ui.onlineapplication;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.TrackingAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.TrackingFeedBackListObj;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 跟进记录列表
 *
 */
public class TrackingFeedbackListActivity extends BaseActivity
        implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private LinearLayout emptyView;


    /**
     * Zero-based page sent as nextPage; parseList reads it when the response arrives to choose
     * between replacing and appending.
     */
    private int pageIndex = 0;

    /**
     * Held by TrackingAdapter; parseList changes it in place and then notifies the adapter.
     */
    private ArrayList<TrackingFeedBackListObj.ContentBean> data = new ArrayList<>();

    private RecyclerView recyclerView;


    private TrackingAdapter adapter;

    public TrackingFeedbackListActivity() {
        super(R.layout.activity_tracking_feedback_list);
    }

    /**
     * Taken from the "data" extra in initViews; stays null if that extra is absent, and is sent as
     * is with every request.
     */
    private String applyId;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The extra is a serialized HashMap of strings, and only its "applyId" entry is used.
        HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("data");
        if (data != null) {
            applyId = data.get("applyId");
        }
    }

    /**
     * pageSize is fixed at 10, which is the threshold parseList uses to show or hide the footer.
     */
    private void requestFollowList(int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("applyId", applyId);
        map.put("nextPage", "" + pageIndex);
        map.put("pageSize", "10");
        ApiRequest.sendRequestWithToken(this, "zs/apply/v1_5/listApplyFollow", map, false);
    }

    @Override
    protected void initData() {

        titleText.setText("跟进记录列表");


        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // canScrollVertically returns false, so the RecyclerView never scrolls vertically by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the data list itself, so parseList's changes reach it after
        // notifyDataSetChanged.
        adapter = new TrackingAdapter(this, data);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void initListeners() {
        // Sends the first request with pageIndex still 0, so the first response replaces the empty
        // list.
        requestFollowList(pageIndex);
    }

    @Override
    public void onResultReceived(String response, String apiName) {
        switch (apiName) {
            // Only this path is handled; responses for other paths are ignored.
            case "zs/apply/v1_5/listApplyFollow":

                parseList(response, recyclerView, data, emptyView, adapter, pageIndex, refreshView);
                break;
        }
    }

    /**
     * Works like the list parser in the online-application screen: page 0 clears the rows and
     * shows the footer only for a full page of 10, later pages append, and a null model keeps the
     * old rows.
     */
    private void parseList(String result, RecyclerView listView, final ArrayList<TrackingFeedBackListObj.ContentBean> data,
                           final LinearLayout emptyLayout, final TrackingAdapter adapter, final int pageIndex,
                           final PullToRefreshView pullView) {
        pullView.stopHeaderRefresh();
        pullView.stopFooterRefresh();

        TrackingFeedBackListObj model = new Gson().fromJson(result, TrackingFeedBackListObj.class);
        if (model != null) {
            if (pageIndex == 0) {
                data.clear();
                if (model.getContent() != null) {
                    data.addAll(model.getContent());
                }
                if (data.size() < 10) {
                    pullView.getFooterView().setVisibility(View.GONE);
                } else {
                    pullView.getFooterView().setVisibility(View.VISIBLE);
                }
            } else {
                if (model.getContent() != null) {
                    data.addAll(model.getContent());
                }
            }
        }
        if (data.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        if (pageIndex == 0) {
            // After a reload, returns to the first row; appended pages keep the current position.
            listView.scrollToPosition(0);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads from page 0; a footer pull requests the next page.
        pageIndex = 0;
        requestFollowList(pageIndex);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request, so the response is parsed with the page it asked for.
        pageIndex++;
        requestFollowList(pageIndex);
    }

}
