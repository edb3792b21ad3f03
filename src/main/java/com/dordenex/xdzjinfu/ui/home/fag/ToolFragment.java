package com.dordenex.xdzjinfu.ui.home.fag;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.ToolAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.ToolList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工具: the groups of tools the server lists (zs/tool/listTools), each tool opening its screen by
 * its type. The screens are named by class name, as the server's list decides which are shown.
 */
public class ToolFragment extends BaseFragment implements OnSubItemClickListener {
    private ArrayList<ToolList> toolLists = new ArrayList<>();
    private ToolAdapter toolAdapter;
    private View statusBarView;

    public ToolFragment() {
        super(R.layout.fag_tool);
    }

    @Override
    protected void initListeners() {
        statusBarView = findView(R.id.view);
        titleView.setText("工具");
        backView.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_tool_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        toolAdapter = new ToolAdapter(toolLists);
        toolAdapter.setOnItemClick(this);
        recyclerView.setAdapter(toolAdapter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(statusBarView).keyboardEnable(true).navigationBarColor(R.color.navigation).init();
    }

    @Override
    protected void initData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", getUser().getTid());
        ApiRequest.sendFragmentRequest(this, "zs/tool/listTools", param, false);
    }

    @Override
    public void handleResult(String resultInfo, String url) {
        if ("zs/tool/listTools".equals(url)) {
            ArrayList<ToolList> list = new Gson().fromJson(resultInfo, new TypeToken<ArrayList<ToolList>>() {
            }.getType());
            toolLists.clear();
            if (list != null) {
                toolLists.addAll(list);
            }
            toolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubItemClick(View v, int itemPosition, int subItemPosition) {
        ToolList.DataBean tool = toolLists.get(itemPosition).getData().get(subItemPosition);
        HashMap<String, Object> data = new HashMap<>();
        data.put("title", tool.getName());
        data.put("url", tool.getUrl());
        String screen;
        if ("calculator".equals(tool.getType())) {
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
        intent.setClassName(activity, "com.dordenex.xdzjinfu." + screen);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
