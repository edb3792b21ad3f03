/*
 * Exercises the order details screens against an HTTP server whose base URL comes from the
 * xdz.server system property, and whose data the tests inspect through host.server.store. start
 * builds a fresh 1081 order by posting the same form requests the create-order screens send, using
 * a token from a direct login, and keeps its id in orderId. Tests then sign in through the UI,
 * open the details with the intent the order list uses, and drive pages, dialogs and popups. They
 * check both the screen text and the order record the server keeps. Dialogs and popups live in
 * windows separate from the activity, so dialogWith and latestPopup reach them by other routes.
 */
package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.home.fag.LogisticsFragment;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product order's details, approval, housekeeping (close, remark) and uploading a document photo.
 * The 1081 order is created and committed by the customer manager through the
 * server paths the create-order screens send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailsTest {

    private AppHost host;
    private String orderId;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // A token from a direct login lets the order be built without the UI; every post here
        // fails the test unless respCode is 1.
        String token = post("zs/v1/user/login", null, "telephone", "13800000001", "password", "abc12345")
                .getAsJsonObject().get("tokenForApp").getAsString();
        JsonObject order = post("zs/spdOrder/v1_4/addOrUpdateCustForSprd", token, "dataSrc", "2", "name", "周明",
                "identityNo", "430102199001011234", "cellphone", "13911112222", "releation", "1", "beMarrage", "1")
                .getAsJsonObject();
        // findOrderId pulls the id out of the create reply under whichever of its known keys holds
        // it, looking into nested objects if needed.
        orderId = findOrderId(order);
        post("zs/spdOrder/v1_1/updateMortgageInfo", token, "orderNo", orderId, "contractAmount", "200", "loanAmount", "120",
                "downpayAmount", "80", "loanLimit", "20", "loanType", "1", "loanCategory", "1", "loanRate", "4.9", "loanBankId", "b01");
        post("zs/spdOrder/v1_1/updateHouseInfo", token, "orderNo", orderId, "building", "阳光花园", "houseNo", "1-101",
                "coveredArea", "98");
        // The order is committed only after its loan and house details are posted; the details
        // test reads those figures back as 120万元, 1-101 and 98㎡.
        post("zs/order/v1_4/commitOrder", token, "orderId", orderId, "prdType", "1081");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Checks the top-level keys first, in the listed order, then searches nested objects
     * depth-first; arrays are not searched, and null means no key held a primitive. Example:
     * {"data":{"tid":"o9"}} has no top-level match, so the recursion into data returns "o9".
     */
    private static String findOrderId(JsonObject o) {
        for (String key : new String[]{"orderId", "tid", "orderNo", "serialNo"}) {
            if (o.has(key) && o.get(key).isJsonPrimitive()) return o.get(key).getAsString();
        }
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                String id = findOrderId(e.getValue().getAsJsonObject());
                if (id != null) return id;
            }
        }
        return null;
    }

    /** A form post to the stand-in server, as the app's senders make it; returns respData. */
    private JsonElement post(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv holds name, value pairs. Values are URL-encoded but names are not, and an odd-length
        // kv throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        // The token goes last; with no token the body ends in a trailing '&'.
        if (token != null) body.append("token=").append(token);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xdz.server") + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body in one piece.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = new JsonParser().parse(s.next()).getAsJsonObject();
            // A reply whose respCode is not 1 fails the test, with the path and the whole reply in
            // the message.
            assertEquals(path + ": " + reply, 1, reply.get("respCode").getAsInt());
            return reply.get("respData");
        }
    }

    private void signIn(String phone) throws Exception {
        // The app is launched afresh before each sign-in, and every account here uses the same
        // password.
        host.launch();
        host.signIn(phone, "abc12345");
    }

    /** The order list opens the details like this. */
    private OrderDetailsActivity openDetails(String product) throws Exception {
        // The extra is a HashMap put under "data" as a Serializable, carrying the order id and the
        // product code.
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("product", product);
        host.top().startActivity(new Intent(host.top(), OrderDetailsActivity.class).putExtra("data", data));
        // The wait covers the details loading before the top activity is checked.
        host.waitFor(2500);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        return (OrderDetailsActivity) host.top();
    }

    private JsonObject order() {
        return host.server.store.find("orders", "tid", orderId);
    }

    private void showPage(OrderDetailsActivity a, int page) throws Exception {
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.detail_vp)).setCurrentItem(page, false);
        host.settle();
    }

    @Test
    public void detailsShowTheCustomersLoanAndHouse() throws Exception {
        signIn("13800000001");
        OrderDetailsActivity a = openDetails("1081");
        String text = host.screenText();
        assertTrue(text, text.contains("周明"));
        showPage(a, 1);
        text = host.screenText();
        // The loan amount posted as 120 must appear with the 万元 unit, and the house number and
        // area from start must appear too.
        assertTrue(text, text.contains("120万元"));
        assertTrue(text, text.contains("1-101"));
        assertTrue(text, text.contains("98㎡"));
        // each header stands over its own rows
        assertTrue(text, text.indexOf("贷款银行") < text.lastIndexOf("房产信息") && text.lastIndexOf("房产信息") < text.indexOf("1-101"));
        showPage(a, 0);
        // Back on the first page, tapping the customer's name must open the customer details,
        // which show the identity number posted in start.
        assertTrue(host.tap("周明"));
        host.waitFor(1500);
        assertTrue(host.top() instanceof CustomerInfoDetailsActivtyV1_1);
        assertTrue(host.screenText().contains("430102199001011234"));
    }

    /** The header reads 当前处理人 before the handler, a married borrower's row offers 添加配偶, and 赎楼宝's 订单进度 page fills the screen's width. */
    @Test
    public void redeemDetailsHeaderAndProgressWidth() throws Exception {
        // Replaces the order from start with a 1080 order, built and committed through the redeem
        // paths, before signing in.
        String token = post("zs/v1/user/login", null, "telephone", "13800000001", "password", "abc12345")
                .getAsJsonObject().get("tokenForApp").getAsString();
        orderId = findOrderId(post("zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", token, "dataSrc", "2", "name", "钱明",
                "identityNo", "430102199001011235", "cellphone", "13911113333", "releation", "1", "beMarrage", "2").getAsJsonObject());
        post("zs/order/v1_4/commitOrder", token, "orderId", orderId, "prdType", "1080");
        signIn("13800000001");
        OrderDetailsActivity a = openDetails("1080");
        // The handler must sit on the line after the header, with exactly this text.
        assertTrue(host.screenText(), host.screenText().contains("当前处理人: \n李娜(部门经理)"));
        assertTrue(host.screenText(), host.screenText().contains("添加配偶"));
        showPage(a, 3);
        View list = host.find("lv_recyclerview");
        // The progress list on page 3 must be exactly as wide as its root view.
        assertEquals(list.getRootView().getWidth(), list.getWidth());
    }

    /** A married seller without a spouse on a 赎楼宝 order; 添加卖方配偶 opens the customer form. */
    @Test
    public void addSellerSpouseOpensTheForm() throws Exception {
        String token = loginToken("13800000001");
        orderId = findOrderId(post("zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", token, "dataSrc", "2", "name", "钱明",
                "identityNo", "430102199001011235", "cellphone", "13911113333", "releation", "1", "beMarrage", "1").getAsJsonObject());
        // The second post adds another customer to the same order by passing its id as serialNo.
        post("zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", token, "serialNo", orderId, "name", "孙丽",
                "identityNo", "430102199001011236", "cellphone", "13911114444", "releation", "7", "beMarrage", "2");
        signIn("13800000001");
        openDetails("1080");
        assertTrue(host.tap("添加卖方配偶"));
        host.waitFor(1000);
        assertTrue(host.top() instanceof CreateCusInfoActivity);
    }

    /** A document photo sent as the upload screens send it (multipart part "photo"). */
    private void uploadDoc(String token, String docId) throws Exception {
        // nanoTime makes the boundary differ between calls.
        String b = "----odt" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xdz.server") + "/api/zs/bizCustomer/uploadOrDelPhotoData/v1_1").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        StringBuilder sb = new StringBuilder();
        // Each pair becomes a text part; photoIds is sent empty.
        String[] kv = {"token", token, "orderNo", orderId, "docId", docId, "productType", "1081", "photoIds", ""};
        for (int i = 0; i < kv.length; i += 2) {
            sb.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        }
        // The file part carries a short text body typed as image/png, then the closing boundary.
        sb.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n--").append(b).append("--\r\n");
        try (OutputStream out = c.getOutputStream()) {
            out.write(sb.toString().getBytes("UTF-8"));
        }
        // Only the HTTP status is checked; the reply body is not read.
        assertEquals(200, c.getResponseCode());
    }

    private String loginToken(String phone) throws Exception {
        return post("zs/v1/user/login", null, "telephone", phone, "password", "abc12345").getAsJsonObject().get("tokenForApp").getAsString();
    }

    /** The pass or reject button; a warning about documents not uploaded is confirmed first. */
    private View submitExamine(boolean pass) throws Exception {
        host.tap(pass ? "tv_pass" : "tv_reject");
        host.waitFor(1000);
        View dialog = dialogWith(R.id.tv_submit);
        // If no dialog holds tv_submit, the warning dialog with scan_fail_ok is confirmed first so
        // the submit dialog can appear. If neither shows, dialogWith returns null and the
        // findViewById call throws.
        if (dialog == null) {
            dialogWith(R.id.scan_fail_ok).findViewById(R.id.scan_fail_ok).performClick();
            host.settle();
            dialog = dialogWith(R.id.tv_submit);
        }
        return dialog;
    }

    /** The newest shown dialog that holds the given view (the loading spinner is a dialog too). */
    private static View dialogWith(int id) {
        // Walks the shown dialogs from newest to oldest and skips those no longer showing, so a
        // dismissed dialog with the same view id is passed over. It returns the decor view, and
        // callers look the id up again on it.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow().getDecorView().findViewById(id) != null) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void approvingMovesTheOrderOutOfThePendingList() throws Exception {
        String token = loginToken("13800000002");
        // The approver uploads document d03 directly before signing in.
        uploadDoc(token, "d03");
        signIn("13800000002");
        ListView pending = pendingList();
        // The first row of the pending list must name the order's customer.
        assertEquals("周明", ((TextView) pending.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // the approver opens the order from the pending list, passes it and goes back to the list
        pending.performItemClick(pending.getChildAt(0), 0, 0);
        host.waitFor(2500);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        assertEquals("u002", order().get("todoUser").getAsString());
        submitExamine(true).findViewById(R.id.tv_submit).performClick();
        host.waitFor(2000);
        // After the pass the order must move to u003.
        assertEquals("u003", order().get("todoUser").getAsString());
        host.tap("iv_back");
        // Going back must leave the pending list empty.
        assertEquals(0, pendingList().getAdapter().getCount());
    }

    /** The list on the 待处理 page of Home's approval tab (审批). */
    private ListView pendingList() throws Exception {
        // ll_bottom2 switches Home to the approval tab.
        host.tap("ll_bottom2");
        host.waitFor(1500);
        ListView list = null;
        for (android.support.v4.app.Fragment f : ((HomeActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LogisticsFragment)) continue;
            ViewPager pages = f.getView().findViewById(R.id.main_viewpager);
            for (int i = 0; i < pages.getChildCount(); i++) {
                // A ViewPager keeps neighbouring pages as children, and the child whose left edge
                // is 0 is the one on screen, so its list is taken. If no LogisticsFragment is
                // found, null is returned.
                if (pages.getChildAt(i).getLeft() == 0) list = pages.getChildAt(i).findViewById(R.id.lv_list);
            }
        }
        return list;
    }

    @Test
    public void rejectingNeedsANode() throws Exception {
        signIn("13800000002");
        openDetails("1081");
        View dialog = submitExamine(false);
        dialog.findViewById(R.id.tv_submit).performClick();
        host.waitFor(1000);
        assertEquals("u002", order().get("todoUser").getAsString());
        // ct_reject opens the node list in another dialog. Its first node is ticked, then the
        // first dialog is submitted again.
        dialog.findViewById(R.id.ct_reject).performClick();
        host.waitFor(1500);
        RecyclerView nodes = dialogWith(R.id.rv_reject).findViewById(R.id.rv_reject);
        nodes.getChildAt(0).findViewById(R.id.ct_item).performClick();
        host.settle();
        dialog.findViewById(R.id.tv_submit).performClick();
        host.waitFor(2000);
        // With a node picked, the rejected order must move to u001.
        assertEquals("u001", order().get("todoUser").getAsString());
    }

    @Test
    public void closeWithAReasonAndARemarkInTheTimeline() throws Exception {
        signIn("13800000002");
        OrderDetailsActivity a = openDetails("1081");
        // iv_add opens the more popup, which latestPopup reads by reflection.
        a.findViewById(R.id.iv_add).performClick();
        host.settle();
        // 备注
        View popup = latestPopup(a);
        popup.findViewById(R.id.ll_remark).performClick();
        host.settle();
        View dialog = dialogWith(R.id.et_reason);
        ((android.widget.EditText) dialog.findViewById(R.id.et_reason)).setText("客户资料已齐");
        dialog.findViewById(R.id.tv_submit).performClick();
        host.waitFor(2500);
        // Page 3 of the details holds the timeline.
        showPage((OrderDetailsActivity) host.top(), 3);
        // the timeline shows the remark step; its text is kept with the order's recorded states
        assertTrue(host.screenText(), host.screenText().contains("备注"));
        assertTrue(order().getAsJsonArray("states").toString().contains("客户资料已齐"));
        // an entry takes a few lines, not a large part of the screen
        View entry = ((RecyclerView) host.find("lv_recyclerview")).getChildAt(0);
        // The first entry must be shorter than a sixth of its root view's height: a root 1280 px
        // tall, as a full 640dp xhdpi screen would be, gives a limit of 213 px.
        assertTrue(entry.getHeight() + "px", entry.getHeight() < entry.getRootView().getHeight() / 6);

        // 关闭订单 with the second reason
        a = (OrderDetailsActivity) host.top();
        // The details screen may have been recreated after the remark, so the popup is opened on
        // the current top activity.
        a.findViewById(R.id.iv_add).performClick();
        host.settle();
        latestPopup(a).findViewById(R.id.ll_closeorder).performClick();
        host.settle();
        dialog = dialogWith(R.id.tv_2);
        dialog.findViewById(R.id.tv_2).performClick();
        ((android.widget.EditText) dialog.findViewById(R.id.et_reason)).setText("客户放弃");
        // Submitting shows a confirmation dialog, and its scan_fail_ok must be pressed before the
        // order reads 已关闭.
        dialog.findViewById(R.id.tv_submit).performClick();
        host.settle();
        dialogWith(R.id.scan_fail_ok).findViewById(R.id.scan_fail_ok).performClick();
        host.waitFor(2500);
        assertEquals("已关闭", order().get("orderState").getAsString());
    }

    /** A reason picked in a dismissed close dialog is not sent once the reopened dialog shows the first one. */
    @Test
    public void aReopenedCloseDialogSendsTheReasonItShows() throws Exception {
        signIn("13800000002");
        OrderDetailsActivity a = openDetails("1081");
        a.findViewById(R.id.iv_add).performClick();
        host.settle();
        latestPopup(a).findViewById(R.id.ll_closeorder).performClick();
        host.settle();
        View dialog = dialogWith(R.id.tv_3);
        // The third reason is picked, then the dialog is dismissed with iv_close without
        // submitting.
        dialog.findViewById(R.id.tv_3).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        host.settle();
        a.findViewById(R.id.iv_add).performClick();
        host.settle();
        latestPopup(a).findViewById(R.id.ll_closeorder).performClick();
        host.settle();
        dialog = dialogWith(R.id.tv_1);
        // The reopened dialog must show the first reason selected.
        assertTrue(dialog.findViewById(R.id.tv_1).isSelected());
        dialog.findViewById(R.id.tv_submit).performClick();
        host.settle();
        dialogWith(R.id.scan_fail_ok).findViewById(R.id.scan_fail_ok).performClick();
        host.waitFor(2500);
        // The server must record closeReason 11, not the value the dismissed pick would have sent.
        assertEquals("11", order().get("closeReason").getAsString());
    }

    /** A link to the details without the product's name closes them instead of crashing. */
    @Test
    public void aLinkWithoutTheProductNameClosesTheDetails() throws Exception {
        signIn("13800000001");
        // The link carries prdType and orderId but no product name, so the details must close and
        // leave Home on top.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("xdzjinfu://orderdetailssactivity?prdType=1081&orderId=" + orderId)));
        host.waitFor(1500);
        assertTrue(host.top() instanceof HomeActivity);
    }

    /** The "more" popup of the details. */
    private View latestPopup(Activity a) throws Exception {
        // morePopup is private, so it is read by reflection; its content view holds ll_remark and
        // ll_closeorder.
        java.lang.reflect.Field f = OrderDetailsActivity.class.getDeclaredField("morePopup");
        f.setAccessible(true);
        return ((android.widget.PopupWindow) f.get(a)).getContentView();
    }

    /** Picks a picture from the gallery into the add cell of the 1081 order's 其他资料. */
    private AllFileUpdataActivity pickIntoOtherDocument() throws Exception {
        signIn("13800000001");
        OrderDetailsActivity a = openDetails("1081");
        showPage(a, 2);
        assertTrue(host.tap("其他资料"));
        host.waitFor(1500);
        assertTrue(host.top() instanceof AllFileUpdataActivity);
        AllFileUpdataActivity up = (AllFileUpdataActivity) host.top();
        RecyclerView rv = up.findViewById(R.id.rv);
        GridView grid = rv.getChildAt(0).findViewById(R.id.item_gv);
        // the last cell adds a picture: pick one from the gallery
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_img).performClick();
        host.settle();
        // The chooser is an AlertDialog list; item 1 takes the gallery path, which then waits for
        // an ACTION_PICK result.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        host.settle();
        // A few bytes starting with the PNG signature are written to the activity's cache
        // directory as the picked picture.
        File f = new File(up.getCacheDir(), "slip.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 7, 7, 7});
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        // receiveResult answers the ACTION_PICK intent the activity started, handing it the file's
        // Uri as the picked item.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        host.waitFor(2500);
        return up;
    }

    @Test
    public void aPhotoUploadedToADocumentIsStoredAndListed() throws Exception {
        AllFileUpdataActivity up = pickIntoOtherDocument();
        // The upload must be stored under document d04; its dataUrl is the key under which the
        // server keeps the file.
        JsonObject doc = order().getAsJsonObject("docs").getAsJsonObject("d04");
        String md5 = doc.getAsJsonArray("files").get(0).getAsJsonObject().get("dataUrl").getAsString();
        assertTrue(host.server.store.files.containsKey(md5));
        GridView grid = ((RecyclerView) up.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.item_gv);
        // The grid must hold two cells: the uploaded photo and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** A server error page answering the upload is told as a server error, and nothing is stored. */
    @Test
    public void anErrorPageAnsweringAnUploadShowsAServerError() throws Exception {
        // The server answers the upload path with an HTML error page instead of JSON.
        host.server.html("zs/bizCustomer/uploadOrDelPhotoData/v1_1", r -> "<html><body><h1>502 Bad Gateway</h1></body></html>");
        AllFileUpdataActivity up = pickIntoOtherDocument();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == up);
        assertTrue(host.server.store.files.isEmpty());
    }

    /** On a 微信申请 order, an agency picked while the source still reads 请选择 is saved with 中介推荐. */
    @Test
    public void anAgencyPickedBeforeTheSourceIsSaved() throws Exception {
        String token = post("zs/v1/user/login", null, "telephone", "13800000001", "password", "abc12345")
                .getAsJsonObject().get("tokenForApp").getAsString();
        orderId = findOrderId(post("zs/dydOrder/v1_4/addOrUpdateCustForDyd", token, "dataSrc", "3", "name", "马丽",
                "identityNo", "430102199202021234", "cellphone", "13911113333", "releation", "1", "beMarrage", "1")
                .getAsJsonObject());
        signIn("13800000001");
        assertTrue(host.tap("抵押贷"));
        host.waitFor(1500);
        assertTrue(host.tap("马丽"));
        host.waitFor(1500);
        assertTrue(host.tap("微信申请"));
        host.waitFor(1500);
        // The agency is picked while the source still reads 请选择; the source is chosen only
        // afterwards.
        host.tap("ll_intermediary");
        assertTrue(host.tap("安家置业"));
        host.tap("ll_clientsource");
        assertTrue(host.tap("中介推荐"));
        host.tap("tv_submit");
        host.waitFor(1500);
        // Both choices must be saved: dataSrc 1 and agencyId a02.
        assertEquals("1", order().get("dataSrc").getAsString());
        assertEquals("a02", order().get("agencyId").getAsString());
    }

    /** The bank card document (routed by its code) takes a photo into its empty grid, and its card and photo come back on reopening. */
    @Test
    public void aBankCardDocumentKeepsItsCardAndPhoto() throws Exception {
        signIn("13800000001");
        showPage(openDetails("1081"), 2);
        assertTrue(host.tap("还款银行卡"));
        host.waitFor(1500);
        assertTrue(host.top() instanceof BankPicDataActivity);
        // ll_img, then 拍照, starts a camera request, which host.photo answers with the written
        // file.
        host.tap("ll_img");
        host.tap("拍照");
        File f = new File(host.top().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 9, 9});
        }
        assertTrue(host.photo(f));
        host.waitFor(2500);
        host.type("et_bankNo", "6222020000001234");
        // 有效期 opens the date picker
        host.tap("tvExpiryDate");
        // 确定 accepts the picker's preset date, so the expiry field is no longer empty.
        assertTrue(host.tap("确定"));
        host.tap("tv_submit");
        host.waitFor(2000);
        // Reopening the document must read back the saved card number and expiry date and show the
        // photo.
        assertTrue(host.tap("还款银行卡"));
        host.waitFor(1500);
        assertEquals("6222020000001234", ((TextView) host.find("et_bankNo")).getText().toString());
        assertTrue(((TextView) host.find("tvExpiryDate")).getText().length() > 0);
        GridView grid = ((RecyclerView) host.find("recyclerView_id")).getChildAt(0).findViewById(R.id.item_gv);
        // Two cells: the photo taken plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
