/*
 * Robolectric tests drive the app through an AppHost. Each test signs in by phone number, opens a
 * screen, taps views or dialog entries, and then checks both the host's in-memory server store
 * (orders and notes) and activity fields read by reflection. The shared host field is created by
 * signIn and stopped in tearDown, so signIn must run before any other helper. The three fixed tids
 * name orders in the store, and some tests change an order before opening a screen so that the
 * screen loads the changed data.
 */
package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.obj.OnlineApplicationListObj;
import com.dordenex.xdzjinfu.ui.agent.FollowActivity;
import com.dordenex.xdzjinfu.ui.agent.PaidanListActivity;
import com.dordenex.xdzjinfu.ui.agent.YushouxinDetailsActivity;
import com.dordenex.xdzjinfu.ui.agent.YushouxinListActtivity;
import com.dordenex.xdzjinfu.ui.onlineapplication.OnlineApplicationDetailsActivity;
import com.dordenex.xdzjinfu.ui.onlineapplication.OnlineApplicationListActivity;
import com.dordenex.xdzjinfu.ui.onlineapplication.TrackingFeedbackListActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pre-credit assessment, agency follow-up, batch dispatch and online applications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgentTest {
    /**
     * Tids that order() uses to find the orders in the store's "orders" collection.
     */
    private static final String PRECREDIT = "108120261201001", EVALUATED = "108420261202001", RATED = "108120261203001";
    private AppHost host;

    /**
     * A fresh AppHost is built for each sign-in; every account uses the same password, and only
     * the phone number picks the role.
     */
    private void signIn(String phone) throws Exception {
        host = new AppHost();
        host.launch();
        host.signIn(phone, "abc12345");
    }

    @After
    public void tearDown() {
        // host stays null when a test fails before signIn, and this guard keeps tearDown from
        // throwing over that first failure.
        if (host != null) host.stop();
    }

    /** Opens a screen the way its menu entry does. */
    private Activity open(Class<?> screen) throws Exception {
        // Starts the screen from whatever activity is on top, waits 1500 ms, and fails unless the
        // new screen is then on top.
        host.top().startActivity(new Intent(host.top(), screen));
        host.waitFor(1500);
        assertTrue(screen.isInstance(host.top()));
        return host.top();
    }

    private JsonObject order(String tid) {
        return host.server.store.find("orders", "tid", tid);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        // A null object, a missing field and a JSON null all read as "", so asserting "" also
        // covers a field that was cleared.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // on that exact activity class. A wrong T fails at the caller with a ClassCastException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** A view of the latest dialog by id name or shown text. */
    private View inDialog(Dialog d, String idOrText) {
        View root = d.getWindow().getDecorView();
        // getIdentifier returns 0 when no id has that name, so text such as "张伟（客户经理）" falls back
        // to the text search. An id that exists but is absent from this dialog falls back as well.
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null ? v : withText(root, idOrText);
    }

    private static View withText(View v, String text) {
        // Depth-first search that returns the first TextView whose full text equals the given text
        // exactly.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks v or the nearest parent that listens, then lets the replies arrive. */
    private void click(View v) throws Exception {
        // Fails at once on a missing view, before the walk up the parents.
        assertNotNull(v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The loop above stops at the first ancestor with a click listener, or at the root when
        // none has one, so a label inside a clickable row clicks its row.
        v.performClick();
        host.waitFor(1200);
    }

    private boolean noted(String userTid, String title) {
        // A note matches only when both the user tid and the title match.
        for (JsonElement n : host.server.store.list("notes")) {
            JsonObject o = n.getAsJsonObject();
            if (userTid.equals(str(o, "userTid")) && title.equals(str(o, "title"))) return true;
        }
        return false;
    }

    private static boolean hasOrder(List<?> rows, String tid) throws Exception {
        for (Object row : rows) {
            // Calls getTid by reflection on each row's own class; a row class without that method
            // throws and fails the test.
            if (tid.equals(row.getClass().getMethod("getTid").invoke(row))) return true;
        }
        return false;
    }

    /** The assessor dispatches a pending pre-credit order to a customer manager. */
    @Test
    public void dispatchPrecreditOrder() throws Exception {
        signIn("13800000003");
        open(YushouxinListActtivity.class);
        assertTrue(host.screenText().contains("陈静"));
        host.tap("陈静");
        host.waitFor(1500);
        assertTrue(host.top() instanceof YushouxinDetailsActivity);
        // the order keeps 120 万元; the details read 元
        assertTrue(host.screenText().contains("合同总价\n1200000 元"));
        assertEquals(View.VISIBLE, host.find("tv_paidan").getVisibility());
        host.waitFor(600);
        host.tap("tv_paidan");
        // Picks the manager entry by its shown text, then confirms with the scan_fail_ok button of
        // the next dialog.
        click(inDialog(ShadowDialog.getLatestDialog(), "张伟（客户经理）"));
        host.waitFor(600);
        click(inDialog(ShadowDialog.getLatestDialog(), "scan_fail_ok"));
        assertTrue(host.top() instanceof YushouxinDetailsActivity);
        assertEquals("u001", str(order(PRECREDIT), "customerManager"));
        assertEquals("u003", str(order(PRECREDIT), "distributeUser"));
        assertTrue(noted("u001", "派单通知"));
        host.back();
        host.waitFor(1500);
        // After going back, the list screen must hold the order in handledItems and no longer in
        // unhandledItems.
        assertTrue(hasOrder(field(host.top(), "handledItems"), PRECREDIT));
        assertFalse(hasOrder(field(host.top(), "unhandledItems"), PRECREDIT));
    }

    /** The assessor rates a pending order 可贷 with a bank and a limit. */
    @Test
    public void rateOrderLoanable() throws Exception {
        Dialog loan = openLoanDialog();
        // Each label's parent is its row, and that row's et_msg is the input. Entered "50" is
        // expected back as "500000", which is 50 × 10000.
        View limitRow = (View) inDialog(loan, "最高可贷额度*").getParent();
        ((EditText) limitRow.findViewById(R.id.et_msg)).setText("50");
        View valueRow = (View) inDialog(loan, "房产评估总价").getParent();
        ((EditText) valueRow.findViewById(R.id.et_msg)).setText("100");
        View bankRow = (View) inDialog(loan, "贷款银行").getParent();
        click(bankRow.findViewById(R.id.ll_public));
        // Picks the first entry of the bank list, which the checks below expect to be 中国工商银行.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        host.waitFor(600);
        click(inDialog(loan, "cd_submit"));
        JsonObject o = order(PRECREDIT);
        assertEquals("已生成预授信", str(o, "orderState"));
        assertEquals("1", str(o.getAsJsonObject("precredit"), "canLoan"));
        assertEquals("500000", str(o.getAsJsonObject("precredit"), "maxCreditLimit"));
        assertEquals("中国工商银行", str(o, "loanBank2"));
        assertTrue(host.top() instanceof YushouxinListActtivity);
    }

    /** Limits typed with decimals, as the dialog shows them, are stored in yuan. */
    @Test
    public void rateOrderLoanableInDecimals() throws Exception {
        Dialog loan = openLoanDialog();
        ((EditText) ((View) inDialog(loan, "最高可贷额度*").getParent()).findViewById(R.id.et_msg)).setText("50.5");
        ((EditText) ((View) inDialog(loan, "房产评估总价").getParent()).findViewById(R.id.et_msg)).setText("100.25");
        host.tap("cd_submit");
        host.waitFor(1200);
        JsonObject pre = order(PRECREDIT).getAsJsonObject("precredit");
        // Worked numbers: "50.5" is stored as "505000.0" and "100.25" as "1002500.00", so the two
        // fields are formatted differently.
        assertEquals("505000.0", str(pre, "maxCreditLimit"));
        assertEquals("1002500.00", str(pre, "evaluationAmount"));
    }

    /** Signs in as the assessor and opens the 可贷 dialog of the pending order 陈静. */
    private Dialog openLoanDialog() throws Exception {
        signIn("13800000003");
        open(YushouxinListActtivity.class);
        host.tap("陈静");
        host.waitFor(1500);
        host.waitFor(600);
        host.tap("tv_kedai");
        // Returns the newest dialog, so callers must use it before anything opens another one.
        return ShadowDialog.getLatestDialog();
    }

    /** A rated order found by search is edited, its bank picked from the product's banks, and saved; rated 不可贷 it keeps no bank. */
    @Test
    public void editOrderFoundBySearch() throws Exception {
        signIn("13800000003");
        open(YushouxinListActtivity.class);
        host.tap("iv_add");
        host.type("et_search", "吴刚");
        // Typing alone does not search; the enter action on et_search starts it.
        host.enter("et_search");
        host.waitFor(1500);
        host.tap("吴刚");
        host.waitFor(1500);
        host.tap("编辑");
        host.tap("贷款银行");
        host.waitFor(1000);
        host.tap("中国工商银行");
        host.tap("cd_submit");
        host.waitFor(1500);
        assertEquals("中国工商银行", str(order(RATED), "loanBank2"));
        host.tap("编辑");
        host.tap("不可贷款");
        host.tap("cd_submit");
        host.waitFor(1500);
        // Once rated 不可贷款, the order's loanBank2 reads as "" again.
        assertEquals("", str(order(RATED), "loanBank2"));
    }

    /** The customer manager confirms an evaluated agency order, which becomes their draft. */
    @Test
    public void confirmFollowUp() throws Exception {
        signIn("13800000001");
        // Assigns the evaluated order to u001 before the follow screen loads its list.
        order(EVALUATED).addProperty("customerManager", "u001");
        open(FollowActivity.class);
        host.tap("周涛");
        host.waitFor(1500);
        assertTrue(host.top() instanceof YushouxinDetailsActivity);
        host.waitFor(600);
        host.tap("tv_confirm");
        host.waitFor(1500);
        assertEquals("暂存", str(order(EVALUATED), "orderState"));
        assertEquals("u001", str(order(EVALUATED), "createBy"));
        assertTrue(host.top() instanceof CreditStaffActivity);
    }

    /** Two agency orders dispatched at once to one customer manager. */
    @Test
    public void batchDispatch() throws Exception {
        signIn("13800000002");
        // Empties the pending order's customerManager before the list loads; the dispatch must
        // then set it to u001.
        order(PRECREDIT).addProperty("customerManager", "");
        Activity list = open(PaidanListActivity.class);
        host.tap("tv_right");
        host.tap("陈静");
        host.tap("周涛");
        host.tap("tv_add");
        host.waitFor(1000);
        click(inDialog(ShadowDialog.getLatestDialog(), "张伟（客户经理）"));
        click(inDialog(ShadowDialog.getLatestDialog(), "scan_fail_ok"));
        assertEquals("u001", str(order(PRECREDIT), "customerManager"));
        assertEquals("u001", str(order(EVALUATED), "customerManager"));
        // Reads paidans2 from the list activity captured at open, not from whatever is on top now.
        assertTrue(hasOrder(field(list, "paidans2"), PRECREDIT));
        assertTrue(hasOrder(field(list, "paidans2"), EVALUATED));
    }

    /** A follow-up added to an application lists in its history; closing moves it out of the open tab. */
    @Test
    public void followAndCloseApplication() throws Exception {
        signIn("13800000001");
        Activity list = open(OnlineApplicationListActivity.class);
        ListView open = field(list, "listView1");
        int row = 0;
        while (!"ap01".equals(((OnlineApplicationListObj.ContentBean) open.getAdapter().getItem(row)).getTid())) row++;
        // Builds that row's view with getView and passes the row as both the position and the id.
        open.performItemClick(open.getAdapter().getView(row, null, open), row, row);
        host.waitFor(1500);
        assertTrue(host.top() instanceof OnlineApplicationDetailsActivity);
        host.tap("ll_add_record");
        host.type("et_content", "已电话联系,客户下周来访");
        host.tap("btn_submit");
        host.waitFor(1500);
        assertTrue(host.top() instanceof OnlineApplicationDetailsActivity);
        assertTrue(host.screenText().contains("已电话联系,客户下周来访"));
        host.tap("ll_track_record");
        host.waitFor(1500);
        assertTrue(host.top() instanceof TrackingFeedbackListActivity);
        assertTrue(host.screenText().contains("已电话联系,客户下周来访"));
        host.back();
        // popView is the details screen's menu view; ll_closeorder is clicked inside it without
        // showing the popup.
        View pop = field(host.top(), "popView");
        click(pop.findViewById(R.id.ll_closeorder));
        click(inDialog(ShadowDialog.getLatestDialog(), "scan_fail_ok"));
        host.waitFor(1000);
        assertTrue(host.top() instanceof OnlineApplicationListActivity);
        ((OnlineApplicationListActivity) host.top()).onHeaderRefresh(null);
        host.waitFor(1500);
        // After closing, ap01 is no longer in data1.
        assertFalse(hasOrder(field(host.top(), "data1"), "ap01"));
    }
}
