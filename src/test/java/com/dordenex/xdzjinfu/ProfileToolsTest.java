package com.dordenex.xdzjinfu;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.home.MortgageCalculatorActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.ui.myinfo.MyInfoActivity;
import com.dordenex.xdzjinfu.ui.tools.DataStatisticsActivity;
import com.dordenex.xdzjinfu.ui.tools.NewsDataActivity;
import com.dordenex.xdzjinfu.ui.tools.SettingDataActivity;
import com.dordenex.xdzjinfu.ui.tools.SettingDataKeywordActivity;
import com.dordenex.xdzjinfu.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings, the tools tab (news and a tool), a ledger report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileToolsTest {
    private AppHost host;

    /** Signs the seeded account in on the server and keeps the reply as the app's sign-in does. */
    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        String body;
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + host.server.port() + "/api/zs/v1/user/login")
                .post(new FormBody.Builder().add("telephone", "13800000001").add("password", "abc12345").build()).build()).execute()) {
            body = r.body().string();
        }
        UserVo user = new Gson().fromJson(new Gson().fromJson(body, JsonObject.class).get("respData"), UserVo.class);
        PreferenceUtils.putObject(RuntimeEnvironment.getApplication(), "loansapp_user", user);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", user.getTokenForApp());
        host.launch();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void open(Class<?> screen, HashMap<String, Object> data) throws Exception {
        android.content.Intent intent = new android.content.Intent(host.top(), screen);
        if (data != null) {
            intent.putExtra("data", data);
        }
        host.top().startActivity(intent);
        host.waitFor(800);
    }

    @Test
    public void profileShowsUserSavesNameAndSignsOut() throws Exception {
        host.tap("ll_bottom5");
        host.waitFor(1000);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("张伟") && screen.contains("客户经理") && screen.contains("长沙业务一部"));

        // pulled down, the day sign card heads each list with its 宜/忌 label
        host.scroll("smart_my", "up");
        host.waitFor(1500);
        String canDo = ((TextView) host.find("tv_yi")).getText().toString();
        assertTrue(host.screenText(), host.screenText().contains("\n宜\n" + canDo + "\n忌\n"));
        host.tap("iv_dateback");
        // the head picture viewer drops its spinner once the picture has failed (none was uploaded)
        host.tap("iv_head");
        host.waitFor(1500);
        assertEquals(View.GONE, host.find("progress_avi").getVisibility());
        host.back();

        // 个人信息 → 用户名: the new name is saved on the server and shown
        host.tap("my_info");
        host.waitFor(800);
        assertTrue(host.top() instanceof MyInfoActivity);
        host.tap("ll_user_name");
        host.type("user_name", "zhangwei2");
        host.tap("submitButton");
        host.waitFor(800);
        assertTrue(host.top() instanceof MyInfoActivity);
        assertEquals("zhangwei2", ((TextView) host.find("tv_user_name")).getText().toString());
        assertEquals("zhangwei2", host.server.store.find("users", "tid", "u001").get("userid").getAsString());
        host.back();

        // 退出 → confirm: back to sign-in, no user kept
        host.tap("set_unlogin");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.set_popupwindows__yes).performClick();
        host.settle();
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(null, PreferenceUtils.getObject(RuntimeEnvironment.getApplication(), "loansapp_user"));
    }

    /** An emoji typed after a name is dropped from the field, the name kept. */
    @Test
    public void anEmojiTypedIntoANameIsDropped() throws Exception {
        host.tap("ll_bottom5");
        host.waitFor(1000);
        host.tap("my_info");
        host.waitFor(800);
        host.tap("ll_user_name");
        host.type("user_name", "zhangwei\uD83D\uDE00");
        assertEquals("zhangwei", ((TextView) host.find("user_name")).getText().toString());
    }

    @Test
    public void toolsTabListsTheNewsAndOpensAnArticleAndATool() throws Exception {
        host.tap("ll_bottom4");
        host.waitFor(1000);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("计算工具") && screen.contains("房贷计算器"));
        assertTrue(screen, screen.contains("新房见证业务办理流程更新") && screen.contains("关于规范贷款资料收集的通知"));
        assertTrue(screen, screen.indexOf("关于规范贷款资料收集的通知") < screen.indexOf("新房见证业务办理流程更新"));

        host.tap("关于规范贷款资料收集的通知");
        assertTrue(host.top() instanceof NewsDataActivity);
        assertEquals("关于规范贷款资料收集的通知", ((TextView) host.find("tv_name")).getText().toString());
        assertEquals("风控部  2026-12-12 14:30", ((TextView) host.find("tv_date")).getText().toString());
        host.back();

        host.tap("房贷计算器");
        assertTrue(host.top() instanceof MortgageCalculatorActivity);
    }

    /** An order of the user for 星速贷 (product 1081) with one borrower, as the app would have created it. */
    private void addOrder(String tid, String name, String idNo) {
        JsonObject o = host.server.store.list("orders").get(0).getAsJsonObject().deepCopy();
        o.addProperty("tid", tid);
        o.addProperty("createBy", "u001");
        o.addProperty("prdType", "1081");
        JsonObject c = o.getAsJsonArray("customers").get(0).getAsJsonObject();
        c.addProperty("name", name);
        c.addProperty("identityNo", idNo);
        host.server.store.list("orders").add(o);
    }

    @Test
    public void ledgerReportIsCreatedAndShowsItsRows() throws Exception {
        addOrder("ld1", "王芳", "11010519491231002X");
        addOrder("ld2", "陈静", "430102199001011234");

        open(SettingDataActivity.class, null);
        host.tap("tv_add");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_type)).setText("我的星速贷");
        dialog.findViewById(R.id.ct_prdtype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.settle();
        dialog.findViewById(R.id.ct_year).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        host.settle();
        dialog.findViewById(R.id.tv_next).performClick();
        host.waitFor(1000);

        JsonArray ledgers = host.server.store.list("ledgers");
        assertEquals(1, ledgers.size());
        assertEquals("我的星速贷", ledgers.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("1081", ledgers.get(0).getAsJsonObject().get("prdType").getAsString());

        // back from the keyword screen to the list, then open the report
        while (!(host.top() instanceof SettingDataActivity)) {
            host.back();
        }
        host.waitFor(500);
        host.tap("我的星速贷");
        host.waitFor(1500);
        assertTrue(host.top() instanceof DataStatisticsActivity);
        String table = host.screenText();
        assertTrue(table, table.contains("王芳\n11010519491231002X\n") && table.contains("陈静\n430102199001011234\n"));
        assertTrue(table, table.indexOf("王芳") < table.indexOf("陈静"));
        // all 13 columns lay out, in the rows (the loan's amounts in 万元) and in the header, which scrolls sideways to the last
        assertTrue(table, table.contains("120\n80\n20\n张伟\n2026-12-01 10:20:00\n"));
        assertNotNull(host.find("创建时间"));

        // a text column sorts as text (an ID number may end in X): the first tap descending, the next ascending
        host.tap("身份证号");
        table = host.screenText();
        assertTrue(table, table.indexOf("陈静") < table.indexOf("王芳"));
        // the rows' number cells keep the header's width after the sort
        assertEquals(host.find("tv_num").getWidth(), host.find("num").getWidth());
        host.tap("身份证号");
        table = host.screenText();
        assertTrue(table, table.indexOf("王芳") < table.indexOf("陈静"));
    }

    /** A 新房见证 report (product 1001) renamed on the ledger list, then on its manage screen, keeps its product. */
    @Test
    public void aWitnessReportIsRenamed() throws Exception {
        JsonObject l = new JsonObject();
        l.addProperty("tid", "lw1");
        l.addProperty("userTid", "u001");
        l.addProperty("name", "见证报表");
        l.addProperty("prdType", "1001");
        l.addProperty("timeFrame", "5");
        host.server.store.list("ledgers").add(l);
        open(SettingDataActivity.class, null);
        rename(l, "见证月报");
        while (!(host.top() instanceof SettingDataActivity)) {
            host.back();
        }
        host.waitFor(500);
        host.tap("tv_right");
        host.waitFor(800);
        rename(l, "见证周报");
    }

    /** Renames the report through its edit sheet; a saved edit goes on to the report's keyword screen. */
    private void rename(JsonObject ledger, String name) throws Exception {
        host.tap("iv_set");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新房见证", ((TextView) dialog.findViewById(R.id.tv_prdvalue)).getText().toString());
        ((TextView) dialog.findViewById(R.id.et_type)).setText(name);
        dialog.findViewById(R.id.tv_next).performClick();
        host.waitFor(1000);
        assertTrue(host.top() instanceof SettingDataKeywordActivity);
        assertEquals(name, ledger.get("name").getAsString());
        assertEquals("1001", ledger.get("prdType").getAsString());
    }
}
