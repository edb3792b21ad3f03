/*
 * Robolectric tests that drive the app through an AppHost, which is launched and signed in before
 * each test and stopped after it. host.server.store holds the fake server's JSON records, and
 * tests both seed them and read them back to check what the app saved. Most tests begin with
 * createDraft. It walks through customer source and the offline-customer form with two picked ID
 * card images, lands on CreditStaffActivity and returns the orderId from that screen's intent.
 * From there a test taps into the loan, house or parking forms, the people list or the repayment
 * schedule, and asserts on screens, toasts, dialogs and the stored order. host.tap and host.type
 * take either a view id name or a shown text, and waitFor or settle let pending work finish before
 * the next step.
 */
package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.CustomerSourceActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditCarporActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditLoanActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_1;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_2;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_3;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a product order; completing, committing and deleting a draft; the repayment schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateOrderTest {

    /**
     * A fresh host per test, built in start; every helper reaches the top activity and the fake
     * server through it.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // The app is launched before signing in, so every test starts signed in.
        host.launch();
        host.signIn("13800000001", "abc12345");
    }

    @After
    public void stop() {
        // Stopping here keeps one test's host and activities out of the next.
        host.stop();
    }

    /** OrderListActivity's [+] opens the customer source screen for its product like this. */
    private void openCustomerSource(String prdType) throws Exception {
        // The screen gets its input as one serializable HashMap under the extra "data". Only
        // prdType is set, and it decides which product's forms the draft later opens.
        HashMap<String, Object> data = new HashMap<>();
        data.put("prdType", prdType);
        host.top().startActivity(new Intent(host.top(), CustomerSourceActivity.class).putExtra("data", data));
        // Settling lets the started activity come up before the caller taps on it.
        host.settle();
    }

    /** Picks a file in the gallery for the ID card side shown on the pager, as the device returns it. */
    private void pickIdCardPicture(int page, String name) throws Exception {
        Activity a = host.top();
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.img_pager);
        // Page 0 is the front side and page 1 the back, as createDraft passes them; smoothScroll
        // false makes the page current without waiting for an animation.
        pager.setCurrentItem(page, false);
        host.settle();
        View item = pager.getChildAt(page).findViewById(R.id.rl_img);
        item.performClick();
        host.settle();
        // The third item of the chooser dialog is the gallery entry, whose pick request is
        // answered below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        host.settle();
        // The picked Uri must name a file that exists, so a few bytes are written to the cache
        // directory first.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        // receiveResult looks for a started intent equal to this one to find its request code, so
        // the action, Uri and type must match what the activity launched. The result carries the
        // file's Uri as its data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The wait lets the app finish handling one picked image before the next pick begins.
        host.waitFor(1500);
    }

    /** Customer source (offline) and the borrower's form; returns the new draft's order id. */
    private String createDraft(String name) throws Exception {
        // The default product type is the one whose draft title later reads 星速贷.
        return createDraft("1081", name);
    }

    private String createDraft(String prdType, String name) throws Exception {
        openCustomerSource(prdType);
        // The offline-users entry opens the borrower form.
        host.tap("ll_offline_users");
        assertTrue(host.top() instanceof CreateCusInfoActivity);
        pickIdCardPicture(0, "front.png");
        pickIdCardPicture(1, "back.png");
        Activity a = host.top();
        ((Public_LinearLayout_2) a.findViewById(R.id.tv_name)).getEditText().setText(name);
        ((Public_LinearLayout_3) a.findViewById(R.id.tv_carid)).getEditText().setText("11010519491231002X");
        ((Public_LinearLayout_1) a.findViewById(R.id.tv_telephone)).getEditText().setText("13912345678");
        // The first choice in the marriage dialog leaves the borrower unmarried, which the ▼ check
        // in aDraftKeepsTheTypedBorrowerUntilDeleted relies on.
        host.tap("tv_marrage");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_1).performClick();
        host.tap("tv_submit");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CreditStaffActivity);
        // The people screen carries the same "data" map, now with the new draft's orderId; that id
        // is the tid order() looks up.
        HashMap<?, ?> data = (HashMap<?, ?>) host.top().getIntent().getSerializableExtra("data");
        return (String) data.get("orderId");
    }

    private JsonObject order(String orderId) {
        // This returns the live stored record, so tests that change it change what the server
        // serves. It returns null once the order is deleted.
        return host.server.store.find("orders", "tid", orderId);
    }

    private void fillLoan(String amount, String years, String rate) throws Exception {
        host.tap("ll_bank");
        // The wait lets the bank list load before the first row is picked.
        host.waitFor(1000);
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = banks.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        // The total is always 200, so with an amount of 100 the down-payment field tv_sf reads 200
        // − 100 = 100.00.
        host.type("tv_ht", "200");
        host.type("tv_dk", amount);
        host.type("tv_year", years);
        host.type("tv_rate", rate);
    }

    @Test
    public void aDraftGetsItsLoanAndHouseAndCommits() throws Exception {
        String orderId = createDraft("李四");
        // This button on the people screen opens the loan form for the draft's product.
        host.tap("btn_productaction");
        assertTrue(host.top() instanceof CreditLoanActivity);
        fillLoan("100", "20", "4.9");
        // 星速贷 keeps its amounts in 万元, 车位分期 (below) in 元
        assertTrue(host.screenText().contains("万元"));
        // Saving the loan moves on to the house form for this product.
        host.tap("tv_sub");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CreditHouseActivity);
        host.type("et_building", "阳光花园");
        host.type("house_num", "1-101");
        host.type("house_area", "98");
        host.type("house_insidearea", "80");
        // Committing from the house form leaves the 暂存 state and opens the order's details.
        host.tap("tv_right");
        host.waitFor(2000);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        JsonObject o = order(orderId);
        assertNotEquals("暂存", o.get("orderState").getAsString());
        assertEquals("阳光花园", o.get("building").getAsString());
    }

    /** An agency contact given later to an offline draft's customer source shows on its people screen. */
    @Test
    public void anAgencyContactGivenLaterShows() throws Exception {
        createDraft("周十");
        // Tapping the shown customer-source row reopens customer source for the existing draft.
        host.tap("线下客户");
        host.waitFor(1000);
        host.tap("ll_clientsource");
        host.tap("中介推荐");
        // The intermediary and contact fields are filled only after 中介推荐 is picked as the source.
        host.tap("ll_intermediary");
        host.tap("湘居房产经纪");
        host.type("ll_people", "赵经理");
        host.type("ll_phone", "13900001111");
        // Submitting returns to the people screen, which must now show the contact's name.
        host.tap("tv_submit");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CreditStaffActivity);
        assertTrue(host.screenText(), host.screenText().contains("赵经理"));
    }

    /** A total or an area holding only a point is no number: the other field's edit still works and saving refuses the area. */
    @Test
    public void aLonePointInATotalOrAnArea() throws Exception {
        createDraft("孙八");
        host.tap("btn_productaction");
        assertTrue(host.top() instanceof CreditLoanActivity);
        host.type("tv_ht", ".");
        // A total of "." must not block the next field's edit; type has to report success.
        assertTrue(host.type("tv_dk", "70"));
        // fillLoan overwrites the total with 200 and the amount with 100, so the down payment
        // reads 100.00 in spite of the earlier ".".
        fillLoan("100", "20", "4.9");
        assertEquals("100.00", ((TextView) host.find("tv_sf")).getText().toString());
        host.tap("tv_sub");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CreditHouseActivity);
        host.type("et_pinggudanjia", "20000");
        // The area "." is accepted as typed but counts as zero on save. The toast refuses it, and
        // the house form stays on top.
        assertTrue(host.type("house_area", "."));
        host.type("house_insidearea", "80");
        host.tap("tv_right");
        host.waitFor(1000);
        assertEquals("建筑面积不能为0!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CreditHouseActivity);
    }

    @Test
    public void aParkingDraftIsFinishedWithItsParkingSpace() throws Exception {
        String orderId = createDraft("1083", "周八");
        host.tap("btn_productaction");
        assertTrue(host.top() instanceof CreditLoanActivity);
        fillLoan("30", "3", "5");
        // Unlike the 星速贷 form, this product's loan form shows no 万元.
        assertFalse(host.screenText().contains("万元"));
        host.tap("tv_sub");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CreditCarporActivity);
        host.type("house_name", "星河湾");
        // The area is stored exactly as typed, giving parkArea "12.5".
        host.type("car_area", "12.5");
        host.tap("tv_save");
        host.waitFor(2000);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        JsonObject o = order(orderId);
        assertNotEquals("暂存", o.get("orderState").getAsString());
        assertEquals("12.5", o.get("parkArea").getAsString());
    }

    @Test
    public void aDraftKeepsTheTypedBorrowerUntilDeleted() throws Exception {
        String orderId = createDraft("赵六");
        assertEquals("暂存", order(orderId).get("orderState").getAsString());
        // The title joins the borrower's name and the product name with a hyphen.
        assertEquals("赵六-星速贷", ((TextView) host.top().findViewById(R.id.tv_title)).getText().toString());
        String screen = host.screenText();
        // The screen text lists the role label, the name and the ID number on consecutive lines.
        assertTrue(screen, screen.contains("贷款人\n赵六\n11010519491231002X\n") && screen.contains("线下客户"));
        // an unmarried borrower alone has no partner to swap with: no ▼
        assertEquals(View.GONE, host.find("iv_down").getVisibility());

        // The iv_add popup holds the close-order entry; the dialog's confirm button then deletes
        // the draft.
        host.tap("iv_add");
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.ll_closeorder).performClick();
        host.settle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.scan_fail_ok).performClick();
        host.waitFor(1500);
        // After deletion the store no longer holds a record with this tid.
        assertNull(order(orderId));
    }

    /** Adds people {tid (also the name), relation[, beMarrage]} to the draft and shows its people screen again. */
    private void addPeople(String orderId, String[][] people) throws Exception {
        // Each row is {tid, releation} or {tid, releation, beMarrage}; the tid doubles as the
        // shown name, so tests can tap a person by it.
        for (String[] p : people) {
            JsonObject c = new JsonObject();
            c.addProperty("tid", p[0]);
            c.addProperty("name", p[0]);
            c.addProperty("identityNo", "430104198001011236");
            c.addProperty("releation", p[1]);
            c.addProperty("createDate", "1764555600000");
            if (p.length > 2) c.addProperty("beMarrage", Integer.parseInt(p[2]));
            // People are written straight into the stored order and bypass the app, so the screen
            // is restarted below to reload them.
            order(orderId).getAsJsonArray("customers").add(c);
        }
        // The restart reuses the top activity's "data" extra, so this must be called while the
        // draft's people screen is on top.
        host.top().startActivity(new Intent(host.top(), CreditStaffActivity.class).putExtra("data", host.top().getIntent().getSerializableExtra("data")));
        host.waitFor(1500);
    }

    /**
     * ▼ on a married borrower swaps borrower and spouse, though a co-owner was added before the
     * spouse; the new borrower is married, with ▼; that co-owner, saved with no relation to the
     * borrower, opens for editing.
     */
    @Test
    public void theBorrowerSwapsWithASpouseAddedAfterACoOwner() throws Exception {
        String orderId = createDraft("孙五");
        // The borrower is customers[0]; setting beMarrage to 2 in the store marks them married.
        order(orderId).getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("beMarrage", 2);
        // The co-owner is added before the spouse, so the spouse is not next to the borrower in
        // the list.
        addPeople(orderId, new String[][]{{"co", "4"}, {"spouse", "2"}});
        host.tap("iv_down");
        host.waitFor(1500);
        for (JsonElement c : order(orderId).getAsJsonArray("customers")) {
            String tid = c.getAsJsonObject().get("tid").getAsString();
            // After the swap the spouse must read "1" and the former borrower "2"; the co-owner is
            // skipped.
            if (!tid.equals("co")) assertEquals(tid, tid.equals("spouse") ? "1" : "2", c.getAsJsonObject().get("releation").getAsString());
        }
        assertEquals(View.VISIBLE, host.find("iv_down").getVisibility());
        // The co-owner is opened by its shown name, and its form must open for editing.
        host.tap("co");
        host.waitFor(1500);
        assertTrue(host.top() instanceof ModifiyCusInfoActivity);
    }

    /** A co-owner is saved only once the relation to the borrower, marked required, is picked. */
    @Test
    public void aCoOwnerIsSavedWithItsRelationToTheBorrower() throws Exception {
        String orderId = createDraft("郑十");
        // This entry opens the same customer form, this time for a co-owner.
        host.tap("ll_gongyou");
        assertTrue(host.top() instanceof CreateCusInfoActivity);
        pickIdCardPicture(0, "front.png");
        pickIdCardPicture(1, "back.png");
        Activity a = host.top();
        ((Public_LinearLayout_2) a.findViewById(R.id.tv_name)).getEditText().setText("冯十一");
        ((Public_LinearLayout_3) a.findViewById(R.id.tv_carid)).getEditText().setText("430104198001011236");
        ((Public_LinearLayout_1) a.findViewById(R.id.tv_telephone)).getEditText().setText("13912345679");
        host.tap("tv_submit");
        host.waitFor(1500);
        assertEquals("请选择与贷款人关系", ShadowToast.getTextOfLatestToast());
        // The refused submit shows the toast and leaves only the borrower in the store.
        assertEquals(1, order(orderId).getAsJsonArray("customers").size());
        host.tap("tv_relation");
        // After the first relation choice, the saved co-owner's lenderReleation reads "2".
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_relation1).performClick();
        host.tap("tv_submit");
        host.waitFor(1500);
        JsonArray people = order(orderId).getAsJsonArray("customers");
        assertEquals(2, people.size());
        assertEquals("2", people.get(1).getAsJsonObject().get("lenderReleation").getAsString());
    }

    /** A deleted married seller takes the spouse along, as the confirm dialog says; the borrower stays. */
    @Test
    public void aDeletedSellerTakesTheSpouseAlong() throws Exception {
        String orderId = createDraft("吴九");
        addPeople(orderId, new String[][]{{"seller", "7"}, {"sellerSpouse", "8"}});
        // The seller is opened by its shown name; on that screen iv_add brings up the delete
        // confirmation.
        host.tap("seller");
        host.waitFor(1500);
        host.tap("iv_add");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.scan_fail_ok).performClick();
        host.waitFor(1500);
        JsonArray people = order(orderId).getAsJsonArray("customers");
        // The married seller and the spouse are both gone; only the borrower remains.
        assertEquals(1, people.size());
        assertEquals("吴九", people.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theRepaymentScheduleAddsUp() throws Exception {
        createDraft("钱七");
        host.tap("btn_productaction");
        // an empty form is refused with a message, not shown as a schedule
        host.tap("ll_credit");
        host.waitFor(1500);
        assertEquals("请填写贷款金额和贷款年限", ShadowToast.getTextOfLatestToast());
        // 12 (万元), 1 year, 6%: twelve monthly rows of equal payments.
        fillLoan("12", "1", "6");
        host.tap("ll_credit");
        host.waitFor(1500);
        AlertDialog schedule = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = schedule.getListView();
        assertEquals(12, rows.getAdapter().getCount());
        double sum = 0;
        for (int i = 0; i < 12; i++) {
            String row = rows.getAdapter().getItem(i).toString();
            // The regex keeps the number after "期" and whitespace and before " 元"; a row "…期
            // 10327.97 元" adds 10327.97.
            sum += Double.parseDouble(row.replaceAll(".*期\\s+([0-9.]+) 元", "$1"));
        }
        // 12万元 (120000 元) over 12 months at 6% a year, equal monthly payments: 10327.97 a month
        assertEquals(10327.97, Double.parseDouble(rows.getAdapter().getItem(0).toString().replaceAll(".*期\\s+([0-9.]+) 元", "$1")), 0.01);
        String title = shadowOf(schedule).getTitle().toString();
        // Every non-digit, non-point character of the title is stripped, and what remains is read
        // as the total.
        double total = Double.parseDouble(title.replaceAll("[^0-9.]", ""));
        // The title total must match the sum of the twelve rows within 0.05, about 12 × 10327.97 =
        // 123935.64.
        assertEquals(sum, total, 0.05);
    }

    /** On a 赎楼宝 draft with a married seller, the add-seller-spouse entry opens the form for that role. */
    @Test
    public void aMarriedSellersSpouseIsAdded() throws Exception {
        // A draft of product 1080 with the given borrower name.
        String orderId = createDraft("1080", "郑十");
        addPeople(orderId, new String[][]{{"seller", "7", "2"}});
        // The entry is tapped by its shown text; it appears because the added seller is married.
        host.tap("添加卖方配偶");
        assertTrue(host.top() instanceof CreateCusInfoActivity);
        // The form is opened with role "8", the value addPeople gives a seller's spouse elsewhere.
        assertEquals("8", ((HashMap<?, ?>) host.top().getIntent().getSerializableExtra("data")).get("role"));
    }
}
