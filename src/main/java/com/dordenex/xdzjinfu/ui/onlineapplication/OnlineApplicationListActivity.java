/*
 * Shows online applications on two swipeable tabs, the first titled 待处理 and queried with dealState
 * "1", the second titled 已处理 and queried with dealState "2", each with its own pull-to-refresh
 * list and empty layout. initData builds both pages and binds each list to an adapter over its
 * data list, and initListeners then asks for page 0 of both tabs. Each response comes back through
 * onDataResult with tag 0 or 1, which picks the tab whose data, views and page index parseList
 * updates. Header and footer pulls act on the tab the strip currently shows, resetting or
 * advancing that tab's page index before asking again.
 */
package com.dordenex.xdzjinfu.ui.onlineapplication;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.OnlineApplicationAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.OnlineApplicationListObj;
import com.dordenex.xdzjinfu.ui.other.OnlineApplicationSearchActivity;
import com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 线上申请列表
 *
 */
public class OnlineApplicationListActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Tab titles in the same order as pageViews; ViewPagerAdapter gets both lists, so index 0 of
     * each is the pending tab and index 1 the processed tab.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    private ListView listView1, listView2;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Views whose names end in 1 belong to the first tab (dealState "1", tag 0) and those ending
     * in 2 to the second (dealState "2", tag 1); parseList gets one set of them per call.
     */
    private PullToRefreshView refreshView1;
    private PullToRefreshView refreshView2;
    private LinearLayout emptyView1, emptyView2;

    /**
     * Zero-based page sent as nextPage: a header pull resets it to 0 and a footer pull raises it
     * by one.
     */
    private int pageIndex1 = 0;
    /**
     * Same role as pageIndex1, for the second tab.
     */
    private int pageIndex2 = 0;

    /**
     * Backing list held by adapter1; parseList changes it in place and then notifies the adapter,
     * and item clicks index into it by list position.
     */
    private ArrayList<OnlineApplicationListObj.ContentBean> data1 = new ArrayList<>();
    private ArrayList<OnlineApplicationListObj.ContentBean> data2 = new ArrayList<>();

    private OnlineApplicationAdapter adapter1, adapter2;

    public OnlineApplicationListActivity() {
        super(R.layout.activity_online_application_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleText.setText("线上申请列表");
        // addButton sends its clicks to onClick, which opens the search screen for R.id.iv_add.
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.mipmap.head_search_n_3x_white);
        addButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages inflate the same layout and so share view ids, which is why the list, empty
        // view and pull view are looked up inside view1 and view2 rather than on the activity.
        View view1 = inflater.inflate(R.layout.mainlist1, null);
        View view2 = inflater.inflate(R.layout.mainlist1, null);
        pageViews.add(view1);
        pageViews.add(view2);
        tabTitles.add("待处理");
        tabTitles.add("已处理");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mains_slidingstrip);
        //设置选中时下划线的内边距
        tabStrip.setIndicatorPadding(200);
        //设置默认选中的条目(默认是第一条)
        tabStrip.setCurrentPosition(0);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        //滑动条绑定数据
        viewPager.setAdapter(new ViewPagerAdapter(pageViews, tabTitles));
        // The strip is bound only after the pager has its adapter, since the strip takes its
        // titles and page count from that adapter.
        tabStrip.setViewPager(viewPager);
        emptyView1 = (LinearLayout) view1.findViewById(R.id.empty_layout);
        listView1 = (ListView) view1.findViewById(R.id.lv_list);
        refreshView1 = (PullToRefreshView) view1.findViewById(R.id.pull_refresh_view);
        refreshView1.setOnHeaderRefreshListener(this);
        refreshView1.setOnFooterRefreshListener(this);
        // adapter1 and adapter2 receive data1 and data2 themselves, which parseList later fills.
        adapter1 = new OnlineApplicationAdapter(this, data1, R.layout.item_online_application_list);
        listView1.setAdapter(adapter1);
        emptyView2 = (LinearLayout) view2.findViewById(R.id.empty_layout);
        listView2 = (ListView) view2.findViewById(R.id.lv_list);
        refreshView2 = (PullToRefreshView) view2.findViewById(R.id.pull_refresh_view);
        refreshView2.setOnHeaderRefreshListener(this);
        refreshView2.setOnFooterRefreshListener(this);
        adapter2 = new OnlineApplicationAdapter(this, data2, R.layout.item_online_application_list);
        listView2.setAdapter(adapter2);
        setItemClickListener1();
        setItemClickListener2();
    }

    /**
     * apiName is not checked, so any cancelled request stops the header and footer animations on
     * both tabs and hides both footers.
     */
    @Override
    public void onCancel(String apiName) {
        super.onCancel(apiName);
        refreshView1.stopHeaderRefresh();
        refreshView1.stopFooterRefresh();
        refreshView1.getFooterView().setVisibility(View.GONE);
        refreshView2.stopHeaderRefresh();
        refreshView2.stopFooterRefresh();
        refreshView2.getFooterView().setVisibility(View.GONE);
    }

    /**
     * Like onCancel: whichever request failed, both tabs stop refreshing and hide their footers.
     */
    @Override
    public void handleError(BaseModel errorModel, String apiName) {
        super.handleError(errorModel, apiName);
        refreshView1.stopHeaderRefresh();
        refreshView1.stopFooterRefresh();
        refreshView1.getFooterView().setVisibility(View.GONE);
        refreshView2.stopHeaderRefresh();
        refreshView2.stopFooterRefresh();
        refreshView2.getFooterView().setVisibility(View.GONE);
    }

    /**
     * Left empty; list responses arrive through onDataResult, which carries the tag that tells the
     * two tabs apart.
     */
    @Override
    public void onResultReceived(String results, String apiName) {

    }

    /**
     * Needs the empty views that initData creates. Both lists start empty, so both empty layouts
     * are shown first, and then page 0 of each tab is requested with tags 0 and 1.
     */
    @Override
    protected void initListeners() {
        setLayoutVisible(data1.size(), emptyView1);
        setLayoutVisible(data2.size(), emptyView2);
        requestList(pageIndex1, "1", 0);
        requestList(pageIndex2, "2", 1);
    }

    private void setItemClickListener1() {
        //点击跳转详情界面
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = new HashMap<>();
                // The detail screen gets the whole ContentBean under the key "obj", taken from
                // data1 at the clicked position.
                map.put("obj", data1.get(position));
                openActivityWithData(OnlineApplicationDetailsActivity.class, map);
            }
        });
    }

    private void setItemClickListener2() {
        //点击跳转详情界面
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("obj", data2.get(position));
                openActivityWithData(OnlineApplicationDetailsActivity.class, map);
            }
        });
    }

    /**
     * Builds the list query: nextPage is the zero-based index as a string (index 2 sends "2") and
     * pageSize is fixed at 10, which is the size parseList checks to decide whether more pages may
     * exist. apiResultTag comes back as the tag in onDataResult.
     */
    private void requestList(int pageIndex, String dealState, int apiResultTag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("nextPage", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("dealState", dealState);
        ApiRequest.sendRequestRetry(this, "zs/apply/v1_5/onlineApplyListForHandler",
                map, true, apiResultTag);
    }

    @Override
    public void onDataResult(String result, String apiPath, int tag) {
        // Requests are told apart by the tag, not the path, because both tabs call the same path.
        if (apiPath.equals("zs/apply/v1_5/onlineApplyListForHandler")) {
            if (tag == 0) {
                // pageIndex1 is read when the response arrives, so it holds whatever the last
                // header or footer pull set.
                parseList(result, listView1, data1, emptyView1, adapter1, pageIndex1, refreshView1);
            } else if (tag == 1) {
                parseList(result, listView2, data2, emptyView2, adapter2, pageIndex2, refreshView2);
            }
        }
    }

    /**
     * 解析/设置数据
     */
    private void parseList(String result, final ListView listView, final ArrayList<OnlineApplicationListObj.ContentBean> data,
                           final LinearLayout emptyLayout, final OnlineApplicationAdapter adapter, final int pageIndex,
                           final PullToRefreshView pullView) {
        // Either kind of pull could have started this request, so both animations are stopped.
        pullView.stopHeaderRefresh();
        pullView.stopFooterRefresh();

        // When Gson returns null (for example on empty input), the existing rows stay, but the
        // list and empty views below are still updated.
        OnlineApplicationListObj model = new Gson().fromJson(result, OnlineApplicationListObj.class);
        if (model != null) {
            // Page 0 replaces the rows. The footer stays visible only when a full page came back:
            // 7 rows hide it and 10 show it. Later pages just append and leave the footer as it
            // was.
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
        // With no rows, the list is hidden and the empty layout shown; otherwise the reverse.
        if (data.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // After a reload the list jumps back to its first row; appended pages keep the current
        // scroll position.
        if (pageIndex == 0) {
            listView.setSelection(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only view id handled here, used by the header search button.
            case R.id.iv_add:
                openActivity(OnlineApplicationSearchActivity.class);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads page 0 of the tab the strip currently shows; a footer pull asks
        // for that tab's next page.
        if (tabStrip.getCurrentPosition() == 0) {
            reloadPage1();
        } else if (tabStrip.getCurrentPosition() == 1) {
            reloadPage2();
        }
    }

    /**
     * Like onHeaderRefresh, this goes by the tab strip's current position and ignores which
     * PullToRefreshView raised the event.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (tabStrip.getCurrentPosition() == 0) {
            nextPage1();
        } else if (tabStrip.getCurrentPosition() == 1) {
            nextPage2();
        }
    }

    //刷新重置page
    private void reloadPage1() {
        // Resetting to 0 makes parseList replace the tab's rows rather than append to them.
        pageIndex1 = 0;
        requestList(pageIndex1, "1", 0);
    }

    private void reloadPage2() {
        pageIndex2 = 0;
        requestList(pageIndex2, "2", 1);
    }

    //下一page
    private void nextPage1() {
        // The index is raised before the request, so the request and the later response both use
        // the new page number.
        pageIndex1++;
        requestList(pageIndex1, "1", 0);
    }

    //下一page
    private void nextPage2() {
        pageIndex2++;
        requestList(pageIndex2, "2", 1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back reports RESULT_OK to the caller and then runs the default handling, which
                // closes the screen; other keys go straight to the default handling.
                setResult(Activity.RESULT_OK);
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
