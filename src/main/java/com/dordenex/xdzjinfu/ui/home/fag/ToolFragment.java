/*
 * initData sends two independent requests, and both answers arrive in handleResult, told apart by
 * path. The tool groups land in toolLists, the list the adapter was built over, so clear, addAll
 * and notifyDataSetChanged redraw it in place. The news answer rebuilds the rows of newsLayout
 * directly. A tap on a tool reaches onSubItemClick with a group index and an item index. That
 * method picks the tool, maps its type string to a class name and starts that screen with title
 * and url in a data map.
 */
package com.dordenex.xdzjinfu.ui.home.fag;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.ToolAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.HomeNewsObj;
import com.dordenex.xdzjinfu.obj.ToolList;
import com.dordenex.xdzjinfu.ui.tools.NewsDataActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工具: the groups of tools the server lists (zs/tool/listTools), each tool opening its screen by
 * its type. The screens are named by class name, as the server's list decides which are shown.
 * Below them the news articles (zs/tool/listNews); a tap opens the article.
 */
public class ToolFragment extends BaseFragment implements OnSubItemClickListener {
    /**
     * This must stay the same list object the adapter holds. Assigning a new list instead of
     * clearing this one would leave the adapter showing stale groups.
     */
    private ArrayList<ToolList> toolLists = new ArrayList<>();
    private ToolAdapter toolAdapter;
    private View statusBarView;
    private LinearLayout newsLayout;

    public ToolFragment() {
        super(R.layout.fag_tool);
    }

    @Override
    protected void initListeners() {
        // handleResult uses toolAdapter and newsLayout, so this setup must have run before either
        // answer is handled.
        statusBarView = findView(R.id.view);
        titleView.setText("工具");
        backView.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_tool_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        toolAdapter = new ToolAdapter(toolLists);
        toolAdapter.setOnItemClick(this);
        recyclerView.setAdapter(toolAdapter);
        newsLayout = (LinearLayout) findView(R.id.ll_news);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // This reads the statusBarView field that initListeners sets.
        immersionBar.statusBarView(statusBarView).keyboardEnable(true).navigationBarColor(R.color.navigation).init();
    }

    @Override
    protected void initData() {
        HashMap<String, String> param = new HashMap<>();
        // getUser() must return a user here. Only the tools request carries userId; the news
        // request sends an empty map.
        param.put("userId", getUser().getTid());
        ApiRequest.sendFragmentRequest(this, "zs/tool/listTools", param, false);
        ApiRequest.sendFragmentRequest(this, "zs/tool/listNews", new HashMap<String, String>(), false);
    }

    @Override
    public void handleResult(String resultInfo, String url) {
        if ("zs/tool/listTools".equals(url)) {
            ArrayList<ToolList> list = new Gson().fromJson(resultInfo, new TypeToken<ArrayList<ToolList>>() {
            }.getType());
            toolLists.clear();
            // Gson gives null for an empty body, and that case leaves the group list empty instead
            // of failing.
            if (list != null) {
                toolLists.addAll(list);
            }
            toolAdapter.notifyDataSetChanged();
        } else if ("zs/tool/listNews".equals(url)) {
            HomeNewsObj page = new Gson().fromJson(resultInfo, HomeNewsObj.class);
            // Old rows are removed before the null check, so a bad or empty news answer clears the
            // section rather than keeping the previous articles.
            newsLayout.removeAllViews();
            if (page == null || page.getContent() == null) {
                return;
            }
            for (final HomeNewsObj.ContentBean article : page.getContent()) {
                // Each article gets a stock two-line row, inflated without attaching and then
                // added at the end of the loop. The second line joins source and pubTime with two
                // spaces, and a null part prints as "null".
                View row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, newsLayout, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(article.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(article.getSource() + "  " + article.getPubTime());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> data = new HashMap<>();
                        // article is final, so each listener keeps its own row's article. The
                        // whole object is passed under content to the article screen.
                        data.put("content", article);
                        openActivityWithData(NewsDataActivity.class, data);
                    }
                });
                newsLayout.addView(row);
            }
        }
    }

    @Override
    public void onSubItemClick(View v, int itemPosition, int subItemPosition) {
        // itemPosition indexes the group and subItemPosition the tool inside it. Both must be in
        // range of the current toolLists.
        ToolList.DataBean tool = toolLists.get(itemPosition).getData().get(subItemPosition);
        HashMap<String, Object> data = new HashMap<>();
        data.put("title", tool.getName());
        data.put("url", tool.getUrl());
        String screen;
        if ("calculator".equals(tool.getType())) {
            // Each known type maps to a class name relative to the app package. For example,
            // calculator gives com.dordenex.xdzjinfu.ui.home.MortgageCalculatorActivity. Any other
            // type, or a null one, falls to InDevelopmentActivity.
            screen = "ui.home.MortgageCalculatorActivity";
        } else if ("tax".equals(tool.getType())) {
            screen = "ui.home.TaxCalculationActivity";
        } else if ("qualification".equals(tool.getType())) {
            screen = "ui.home.PurchaseQualificationActivity";
        } else if ("contact".equals(tool.getType())) {
            screen = "ui.home.ContactActivity";
        } else if ("web".equals(tool.getType())) {
            screen = "ui.home.H5Activity";
        } else if ("ledger".equals(tool.getType())) {
            screen = "ui.tools.SettingDataActivity";
        } else if ("paidan".equals(tool.getType())) {
            screen = "ui.agent.PaidanListActivity";
        } else {
            screen = "ui.home.InDevelopmentActivity";
        }
        Intent intent = new Intent();
        // setClassName resolves only at run time. A name with no declared activity fails when
        // started, with ActivityNotFoundException.
        intent.setClassName(activity, "com.dordenex.xdzjinfu." + screen);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
