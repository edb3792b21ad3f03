/*
 * Robolectric tests of the signed-in home screens: home, a product's order list, search, the
 * approval inbox and notifications. Before each test, signIn seeds orders into the fake server
 * store, widens the user's 星速贷 data scope, then launches the app and signs in. Each seeded order
 * is a deep copy of the store's first order with its own creator, product, finish date and single
 * renamed customer. Tests read screens as text and check which orders, tabs and pages show. page
 * reaches a pager's pages through ViewPagerAdapter's private views list, so a page's text can be
 * read whether or not it is current.
 */
package com.dordenex.xdzjinfu;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.ui.createorder.OrderListActivity;
import com.dordenex.xdzjinfu.ui.creditfeedback.FeedBackPersonnelListActivity;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.other.SearchActivity;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerPeopleActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, a product's order list, search, notifications (and the approval inbox). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        // The host is built before launch so orders can be seeded into its store before the app
        // first loads them.
        host = new AppHost();
        // orders the app would have created: two of the user's (one unfinished, one finished), one of a colleague
        order("h1", "u001", "1081", "孙悦", "");
        // A non-empty finishDate makes this the finished order; the others are unfinished.
        order("h2", "u001", "1081", "钱坤", "2026-12-05 10:00:00");
        order("h3", "u002", "1081", "吴敏", "");
        // the user may see every 星速贷 order of the platform (data scope 4)
        host.server.store.find("users", "tid", "u001").getAsJsonObject("permissions").addProperty("1081", "4");
        host.launch();
        host.signIn("13800000001", "abc12345");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void order(String tid, String by, String prdType, String name, String finishDate) {
        // The template is always the store's first order. New copies are appended at the end, so
        // the template stays at index 0 across calls.
        JsonObject o = host.server.store.list("orders").get(0).getAsJsonObject().deepCopy();
        o.addProperty("tid", tid);
        o.addProperty("createBy", by);
        o.addProperty("prdType", prdType);
        o.addProperty("finishDate", finishDate);
        o.addProperty("node", -1);
        JsonArray customers = new JsonArray();
        // The customer list is replaced by a one-element list holding a renamed copy, so the order
        // shows under this name only.
        JsonObject c = o.getAsJsonArray("customers").get(0).getAsJsonObject().deepCopy();
        c.addProperty("name", name);
        customers.add(c);
        o.add("customers", customers);
        host.server.store.list("orders").add(o);
    }

    /** The text of the shown views under v. */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden tabs and pages
        // add no text.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Each TextView's text ends in a newline, which lets a check such as "客户1\n" tell 客户1
            // apart from 客户10.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static View page(ViewPager pager, int position) throws Exception {
        // The adapter's private "views" list is read by reflection; this works only if the pager's
        // adapter is a ViewPagerAdapter.
        Field f = ViewPagerAdapter.class.getDeclaredField("views");
        f.setAccessible(true);
        return ((List<View>) f.get(pager.getAdapter())).get(position);
    }

    @Test
    public void homeShowsMyOrdersAndTheProductGrid() throws Exception {
        String screen = host.screenText();
        // Home lists only the user's unfinished order; the finished one and the colleague's are
        // absent.
        assertTrue(screen, screen.contains("孙悦"));
        assertFalse(screen, screen.contains("钱坤"));
        assertFalse(screen, screen.contains("吴敏"));
        assertTrue(screen, screen.contains("星速贷"));
        assertTrue(screen, screen.contains("融易贷"));
        // the approval inbox tab opens with its two lists
        host.tap("ll_bottom2");
        assertTrue(host.screenText().contains("待处理"));
        assertTrue(host.screenText().contains("已处理"));
    }

    @Test
    public void homeLaysOutEveryOrderPastTheFirstScreen() throws Exception {
        // ten orders more than the short first page held
        for (int i = 1; i <= 10; i++) {
            // With h1 there are eleven unfinished orders of the user.
            order("m" + i, "u001", "1081", "客户" + i, "");
        }
        // pulled to refresh: a page of ten orders, then scrolled down and pulled up for the next page
        host.scroll("sc_myscroll", "up");
        host.waitFor(1500);
        for (int i = 0; i < 4; i++) host.scroll("sc_myscroll", "down");
        host.waitFor(1500);
        String screen = host.screenText();
        for (int i = 1; i <= 10; i++) {
            assertTrue(screen, screen.contains("客户" + i + "\n"));
        }
        assertTrue(screen, screen.contains("孙悦"));
        // the search bar has faded in over the scrolled page
        assertEquals(1f, host.find("rl_title_bar").getAlpha(), 0f);
    }

    @Test
    public void productOrderListTabsAndDataScope() throws Exception {
        host.tap("星速贷");
        host.waitFor(1500);
        assertTrue(host.top() instanceof OrderListActivity);
        // The title pairs the product with the scope, which starts as the user's own orders.
        assertEquals("星速贷-我的", ((TextView) host.find("tv_title")).getText().toString());
        ViewPager pager = (ViewPager) host.find("main_viewpager");
        // Page 0 holds unfinished orders and page 1 finished ones.
        assertTrue(text(page(pager, 0)).contains("孙悦"));
        assertFalse(text(page(pager, 0)).contains("钱坤"));
        assertTrue(text(page(pager, 1)).contains("钱坤"));
        // Tapping the tab's text moves the pager to page 1.
        host.tap("已完成订单");
        assertEquals(1, pager.getCurrentItem());

        // the wider data scope shows the colleague's order too
        assertFalse(text(page(pager, 0)).contains("吴敏"));
        host.tap("ll_title");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rl_all in the scope dialog widens the list to the whole company.
        dialog.getWindow().getDecorView().findViewById(R.id.rl_all).performClick();
        host.waitFor(1500);
        assertEquals("星速贷-公司", ((TextView) host.find("tv_title")).getText().toString());
        // The pager is looked up again after the scope change before page 0 is read.
        pager = (ViewPager) host.find("main_viewpager");
        assertTrue(text(page(pager, 0)).contains("吴敏"));
    }

    @Test
    public void searchByKeyword() throws Exception {
        host.tap("星速贷");
        host.waitFor(1500);
        host.tap("iv_search");
        assertTrue(host.top() instanceof SearchActivity);
        EditText input = (EditText) host.find("search_input");
        input.requestFocus();
        // The activity is told the input has focus, and then the search key action is sent as the
        // keyboard would send it.
        shadowOf(host.top()).setCurrentFocus(input);
        input.setText("钱坤");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(1500);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("钱坤"));
        assertFalse(screen, screen.contains("孙悦"));
        // after that short page, a search with eleven hits pages on past its first ten
        for (int i = 1; i <= 10; i++) order("q" + i, "u001", "1081", "钱坤" + i, "");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(1500);
        for (int i = 0; i < 5; i++) host.scroll("lv_list", "down");
        host.waitFor(1500);
        // Eleven rows mean the second page was loaded and added after the first.
        assertEquals(11, ((ListView) host.find("lv_list")).getCount());
    }

    /** Searches the search screen for the keyword and taps the row found. */
    private void openFound(String keyword) throws Exception {
        // The row is tapped by the keyword, so the hit must show the customer's name.
        host.type("search_input", keyword);
        host.enter("search_input");
        host.waitFor(1500);
        host.tap(keyword);
        host.waitFor(1500);
    }

    /** A witness order found by search opens what the witness list and the approval inbox open for it. */
    @Test
    public void witnessOrderFoundBySearch() throws Exception {
        order("h4", "u001", "1001", "刘建国", "");
        // The seeded order is edited in place so it is waiting for this user at the credit-query
        // stage.
        JsonObject witness = host.server.store.find("orders", "tid", "h4");
        witness.addProperty("orderState", "待提交征信查询");
        witness.addProperty("todoUser", "u001");
        witness.getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("isBankCredit", 1);
        host.tap("新房见证");
        host.waitFor(1500);
        host.tap("iv_search");
        openFound("刘建国");
        assertTrue(host.top() instanceof AddCustomerPeopleActivity);

        // Three backs leave the opened screen, search and the witness list, and return to home.
        for (int i = 0; i < 3; i++) host.back();
        host.tap("ll_bottom2");
        // On the inbox tab, iv_add opens the search screen that openFound fills in.
        host.tap("iv_add");
        openFound("刘建国");
        assertTrue(host.top() instanceof FeedBackPersonnelListActivity);
    }

    @Test
    public void notificationsInTwoTabs() throws Exception {
        host.tap("ll_bottom3");
        String screen = host.screenText();
        assertTrue(screen, screen.contains("业务通知"));
        assertTrue(screen, screen.contains("线上申请派发通知"));
        assertTrue(screen, screen.contains("系统通知"));
        // ten notices more than the short first page held: a refresh, then a pull up for the next page
        for (int i = 0; i < 10; i++) host.server.store.list("notes").add(host.server.store.list("notes").get(1));
        host.scroll("sc_myscroll", "up");
        host.waitFor(1500);
        for (int i = 0; i < 4; i++) host.scroll("sc_myscroll", "down");
        host.waitFor(1500);
        // After the refresh and a pull up, the message list holds eleven rows.
        assertEquals(11, ((ListView) host.find("lv_msg")).getCount());
    }
}
