/*
 * Searches online applications by keyword and shows the results in pages. The IME search action, a
 * header pull and a footer pull all go through requestSearch, which posts userId, page, a page
 * size of 10 and the keywords to onlineApplyListForHandler with a token. The reply arrives in
 * onResultReceived, and handleSearchResult merges it into contents, the list the rows are built
 * from. pageNumber is the shared cursor: a new search or header refresh resets it to 0 and
 * replaces the list, while a footer pull increments it and appends. Tapping a row opens
 * OnlineApplicationDetailsActivity with that item.
 */
package com.dordenex.xdzjinfu.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnlineApplicationAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OnlineApplicationListObj;
import com.dordenex.xdzjinfu.ui.onlineapplication.OnlineApplicationDetailsActivity;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线申请搜索
 */

public class OnlineApplicationSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private ContainsEmojiEditText searchEdit;
    private TextView cancelButton;
    /**
     * Handed to the adapter and indexed by the row click handler with the clicked position, so it
     * must stay in step with what the list shows.
     */
    private ArrayList<OnlineApplicationListObj.ContentBean> contents = new ArrayList<>();
    private OnlineApplicationAdapter adapter;
    private LinearLayout emptyLayout;
    private PullToRefreshView refreshView;
    /**
     * Zero-based page index sent as nextPage. Only the search action, refresh and loadMore change
     * it.
     */
    private int pageNumber = 0;

    public OnlineApplicationSearchActivity() {
        super(R.layout.activity_online_application_search, false);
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
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        cancelButton.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (ListView) findViewById(R.id.lv_list);
        refreshView = (PullToRefreshView) this.findViewById(R.id.pull_to_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new OnlineApplicationAdapter(this, contents, R.layout.item_online_application_list);
        listView.setAdapter(adapter);
        View statusBarView = findViewById(R.id.title_view);
        immersionBar.reset().keyboardEnable(true).navigationBarColor(R.color.navigation).statusBarView(statusBarView).init();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //在线申请详情
                HashMap<String, Object> map = new HashMap<>();
                // The clicked item is passed under the "obj" key.
                map.put("obj", contents.get(position));
                openActivityWithData(OnlineApplicationDetailsActivity.class, map);
            }
        });
        //监听“回车”键
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        showToast("请输入需要搜索的内容");
                        // Returning false for empty text leaves the action unconsumed, so no
                        // request is sent and the default IME behaviour still applies.
                        return false;
                    }
                    // 新的搜索从第一页开始
                    pageNumber = 0;
                    requestSearch(searchEdit.getText().toString(), pageNumber);
                    return true;
                }
                return false;
            }
        });
        //自动打开输入法
        final Timer timer = new Timer();
        // Fires once after 200 ms on the timer's own background thread, toggles the soft keyboard,
        // then cancels the timer so its thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 200);

    }

    //请求搜索数据
    private void requestSearch(String s, int nextPage) {
        HashMap<String, String> map = new HashMap<>();
        // getUserData() must return a user here, because its tid is read without a null check.
        map.put("userId", getUserData().getTid());
        map.put("nextPage", nextPage + "");
        // The page size is fixed at 10, which matches the threshold handleSearchResult uses to
        // hide the footer.
        map.put("pageSize", "10");
        map.put("keywords", s);
        // The reply is delivered to onResultReceived with this same path string as url, and the
        // switch there matches on it.
        ApiRequest.sendRequestWithToken(OnlineApplicationSearchActivity.this, "zs/apply/v1_5/onlineApplyListForHandler", map, true);
    }

    @Override
    public void onResultReceived(String result, String url) {
        switch (url){
            //在线申请列表
            case "zs/apply/v1_5/onlineApplyListForHandler":
                // The fields themselves are passed, so pageNumber is the value at reply time, not
                // the value when the request was sent.
                handleSearchResult(result,listView,contents,emptyLayout,adapter,pageNumber,refreshView);
                break;
            default:
                break;
        }
    }
    // 在线申请列表
    private void handleSearchResult(String result, ListView listView, ArrayList<OnlineApplicationListObj.ContentBean> contents, LinearLayout emptyLayout, OnlineApplicationAdapter adapter, int pageNumber, PullToRefreshView refreshView) {
        // Both refresh indicators are stopped first, so they close even when the reply parses to
        // null.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        Gson gson = new Gson();
        OnlineApplicationListObj resObj = gson.fromJson(result, OnlineApplicationListObj.class);
        if (resObj != null) {
            // On page 0 the list is replaced. Fewer than 10 items, for example 7, means there is
            // no further page, so the footer is hidden; exactly 10 keeps it visible. Later pages
            // only append.
            if (pageNumber == 0) {
                contents.clear();
                if (resObj.getContent() != null) {
                    contents.addAll(resObj.getContent());
                }
                if (contents.size() < 10) {
                    refreshView.getFooterView().setVisibility(View.GONE);
                } else {
                    refreshView.getFooterView().setVisibility(View.VISIBLE);
                }
            } else {
                if (resObj.getContent() != null) {
                    contents.addAll(resObj.getContent());
                }
            }
        }
        //显示空布局
        if (contents.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        if (pageNumber == 0) {
            // A new result set scrolls back to the top, while appended pages keep the current
            // scroll position.
            listView.setSelection(0);
        }
    }

    @Override
    public void onClick(View view) {
        hideKeyboard(view);
        switch (view.getId()) {
            //取消
            case R.id.tv_cancle:
                hideKeyboard(view);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        // Pulling the header reruns the current text from page 0.
        refresh();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        // Pulling the footer advances pageNumber and requests the next page.
        loadMore();
    }

    // 刷新
    private void refresh() {
        pageNumber = 0;
        requestSearch(searchEdit.getText().toString(), pageNumber);
    }

    // 更多
    private void loadMore() {
        // pageNumber is incremented before the request, for example from 0 to 1 on the first
        // footer pull. That new value also decides how the reply is merged.
        pageNumber++;
        requestSearch(searchEdit.getText().toString(), pageNumber);
    }
}
