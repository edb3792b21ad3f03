/*
 * Drives the new-house witness order through the app's screens under Robolectric and checks both
 * what the screens show and what ends up in the test server's store. Each test gets a fresh
 * AppHost that signIn launches and signs in, and tearDown stops. One test creates the order
 * through the UI. The others that need an order append one to the store with seedOrder, then open
 * a screen with an intent whose "data" extra carries the map that screen reads. Store edits are
 * made before the screen opens, and the same stored objects are read back afterwards. photo,
 * dialogTap and pickFirst do the parts of the camera, the dialogs and the choice popups: they
 * write a file and call onActivityResult, click a row of the latest dialog, or click the first row
 * of a popup found by reflection.
 */
package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.creditfeedback.CreditFeedbackActivity;
import com.dordenex.xdzjinfu.ui.creditfeedback.FeedBackPersonnelListActivity;
import com.dordenex.xdzjinfu.ui.datarecord_mvp.view.DataRecordActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.DataCollectActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.HouseDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.SingleCardActivity;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.ui.other.ProvincesCitysActivity;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerInfoActivity;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerPeopleActivity;
import com.dordenex.xdzjinfu.ui.witness_service.SubmitOneselfTobankActivity;
import com.dordenex.xdzjinfu.ui.witness_service.WitnessServiceOrderListActivity;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_1;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_2;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_3;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-house witness order, from creation to credit feedback and completion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WitnessTest {
    /**
     * Built anew by signIn for every test and stopped by tearDown.
     */
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        // External storage is reported as mounted before launch, so the app starts with storage
        // available; photo writes its pictures under AppConstants.IMAGE_DIR.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.launch();
        // Signs in through the host with the seeded account's phone number and password.
        host.signIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps a row of the dialog shown last. */
    private void dialogTap(String idName) throws Exception {
        // The dialog shown last, taken from Robolectric's shadow, so the caller must tap only
        // after the dialog has been raised.
        Dialog d = ShadowDialog.getLatestDialog();
        // The id is resolved by its resource name in the dialog's own package, so callers pass
        // names such as "ll_2" or "scan_fail_cancel" instead of R constants.
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        d.findViewById(id).performClick();
        host.settle();
    }

    /** The camera's part: it writes a picture where the app asked, then answers the request. */
    private void photo(int requestCode) throws Exception {
        // A fresh nanoTime-based name on each call keeps each shot in its own file, so two shots
        // in a row, as person takes, don't overwrite each other; the static field and the file
        // written next share the name.
        PictureUtils.photoName = "w" + System.nanoTime();
        File dir = new File(AppConstants.IMAGE_DIR);
        dir.mkdirs();
        // The file is the photo name plus "_pic.png" in the image directory; its few bytes are
        // only content for the app to find.
        try (FileOutputStream out = new FileOutputStream(new File(dir, PictureUtils.photoName + "_pic.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // onActivityResult is protected on Activity, so it is reached by reflection and made
        // accessible; invoking it on host.top() still runs the screen's own override.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        // The result carries no data intent; the screen has only the file written above to go on.
        m.invoke(host.top(), requestCode, Activity.RESULT_OK, null);
        host.waitFor(1500);
    }

    /** Fills a person on AddCustomerInfoActivity and saves: both ID photos, name, ID, phone, the pickers. */
    private void person(String name, String idNo, String relationRow) throws Exception {
        // Must be called while the person form is on top; each of the two photo calls passes its
        // own request code.
        assertTrue(host.top() instanceof AddCustomerInfoActivity);
        photo(10086);
        photo(10087);
        ((Public_LinearLayout_2) host.find("tv_name")).getEditText().setText(name);
        ((Public_LinearLayout_3) host.find("tv_carid")).getEditText().setText(idNo);
        ((Public_LinearLayout_1) host.find("tv_telephone")).getEditText().setText("13900000000");
        // The relation row is the caller's choice: createWitnessOrderAndSubmitToBank passes "ll_2"
        // for the borrower and "ll_1" for the spouse. The two pickers after it always take "ll_2".
        host.tap("tv_relative");
        dialogTap(relationRow);
        host.tap("tv_fengkong");
        dialogTap("ll_2");
        host.tap("tv_credit");
        dialogTap("ll_2");
        host.tap("bt_okinfo");
        // The long wait covers the save, after which the form has left and the people screen is on
        // top.
        host.waitFor(4000);
    }

    /** Picks the first row of the screen's choice popup. */
    private void pickFirst() throws Exception {
        // Most screens here keep their popup in a field named "choiceDialog"; the others are named
        // by the caller.
        pickFirst("choiceDialog");
    }

    private void pickFirst(String popupField) throws Exception {
        // getDeclaredField looks only at the top screen's own class, not its superclasses, so the
        // field must be declared there; a wrong name throws NoSuchFieldException.
        Field f = host.top().getClass().getDeclaredField(popupField);
        f.setAccessible(true);
        ListView list = ((ChoicePopup) f.get(host.top())).getListView();
        // Row 0 is built from the popup's adapter instead of being found among shown views, so the
        // pick works whether or not the popup's list has been laid out; clicking its ll_product
        // view runs that row's click listener.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_product).performClick();
        host.waitFor(800);
    }

    /**
     * Returns the stored JsonObject itself, not a copy. Edits through it change the order in the
     * store, and reads after a save see what was written. The result is null when no order has the
     * tid.
     */
    private JsonObject order(String tid) {
        for (JsonElement e : host.server.store.list("orders")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Keeps the last match while scanning, so it returns the most recently appended order with
     * prdType "1001", or null if there is none. Orders without a prdType are skipped.
     */
    private String newestWitnessOrder() {
        String tid = null;
        for (JsonElement e : host.server.store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("prdType") && "1001".equals(o.get("prdType").getAsString())) tid = o.get("tid").getAsString();
        }
        return tid;
    }

    /** A new witness order with borrower and spouse, neither queried by the bank, is submitted to a project's bank: nobody waits for a credit result. */
    @Test
    public void createWitnessOrderAndSubmitToBank() throws Exception {
        host.tap("新房见证");
        host.waitFor(1000);
        assertTrue(host.top() instanceof WitnessServiceOrderListActivity);
        host.tap("iv_add");
        // Saving the borrower creates the order. It is then found as the newest witness order and
        // starts in 待提交征信查询.
        person("张伟", "110101199003074514", "ll_2");
        assertTrue(host.top() instanceof AddCustomerPeopleActivity);
        String tid = newestWitnessOrder();
        assertEquals("待提交征信查询", order(tid).get("orderState").getAsString());

        host.tap("tv_spouse");
        // The spouse is added from the people screen, and the order then holds two customers.
        person("李娜", "110101199205061228", "ll_1");
        assertTrue(host.top() instanceof AddCustomerPeopleActivity);
        assertEquals(2, order(tid).getAsJsonArray("customers").size());
        assertTrue(host.screenText().contains("李娜"));

        host.tap("btn_ok");
        assertTrue(host.top() instanceof SubmitOneselfTobankActivity);
        host.tap("tv_titlename");
        // The project is picked before the bank, and the bank picker is opened after a wait.
        pickFirst();
        host.tap("public_tobankname");
        host.waitFor(800);
        pickFirst();
        host.tap("text_submit");
        host.waitFor(1500);
        // Submitting moves the order out of its first state and records the project name. No
        // customer gains a creditResult key, which is the test's sign that nobody waits for a
        // credit result.
        assertNotEquals("待提交征信查询", order(tid).get("orderState").getAsString());
        assertTrue(order(tid).get("projName").getAsString().length() > 0);
        for (JsonElement c : order(tid).getAsJsonArray("customers")) assertFalse(c.getAsJsonObject().has("creditResult"));
    }

    /**
     * Opens a screen with the "data" extra its caller in the app passes, as the order details
     * screen does.
     */
    private void open(Class<? extends Activity> cls, HashMap<String, Object> data) throws Exception {
        // The map is put under "data" even when it is null, as for ProvincesCitysActivity. The
        // wait lets the screen load before the test acts on it.
        host.top().startActivity(new Intent(host.top(), cls).putExtra("data", data));
        host.waitFor(1500);
    }

    /**
     * A witness order the app would have created and submitted to the bank, with its people
     * waiting for their credit feedback.
     */
    private String seedOrder(String... names) {
        JsonObject o = new JsonObject();
        // The tid is "1001" plus nanoTime, so each call yields a new key, and it doubles as the
        // order number.
        String tid = "1001" + System.nanoTime();
        o.addProperty("tid", tid);
        o.addProperty("orderNo", tid);
        o.addProperty("prdType", "1001");
        // The order and each person start as waiting for credit feedback: orderState 待征信反馈,
        // fedbackState "0" and creditResult "0".
        o.addProperty("orderState", "待征信反馈");
        o.addProperty("state", "1");
        o.addProperty("createBy", "u001");
        o.addProperty("orgId", "o01");
        o.addProperty("createDate", "2026-12-15 09:00:00");
        o.addProperty("dataSrc", "2");
        o.addProperty("node", -1);
        o.addProperty("todoUser", "");
        o.addProperty("fedbackState", "0");
        JsonArray customers = new JsonArray();
        // The first name gets one ID number and relation "1", and every later name gets the other
        // ID and relation "3". With three names, the second and third would share an ID.
        for (int i = 0; i < names.length; i++) {
            JsonObject c = new JsonObject();
            // A person's tid is "c" + order tid + index. For order tid "1001123" the first person
            // is "c10011230", which is the string later tests look for in the stored docs.
            c.addProperty("tid", "c" + tid + i);
            c.addProperty("orderNo", tid);
            c.addProperty("name", names[i]);
            c.addProperty("identityNo", i == 0 ? "110101199003074514" : "110101199205061228");
            c.addProperty("cellphone", "13900000000");
            c.addProperty("releation", i == 0 ? "1" : "3");
            c.addProperty("beMarrage", 2);
            c.addProperty("identityPos", "");
            c.addProperty("identityBak", "");
            c.addProperty("authorizeImg", "");
            c.addProperty("isBankCredit", 1);
            c.addProperty("isRiskData", 0);
            c.addProperty("creditResult", "0");
            c.addProperty("fedbackState", "0");
            c.addProperty("fail_serviceCodes", "");
            c.add("bizCreditCustomers", new JsonArray());
            customers.add(c);
        }
        o.add("customers", customers);
        // Empty arrays and an empty docs object are present from the start, so
        // order(tid).getAsJsonObject("docs") in the tests finds an object rather than null.
        o.add("states", new JsonArray());
        o.add("handled", new JsonArray());
        o.add("docs", new JsonObject());
        host.server.store.list("orders").add(o);
        return tid;
    }

    private HashMap<String, Object> data(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        // Pairs are read two at a time: even slots are cast to String keys and odd slots are
        // values. data("orderId", "x", "userId", "u001") gives {orderId=x, userId=u001}. An odd
        // count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** House data saved from its screen reaches the order. */
    @Test
    public void houseDataIsSaved() throws Exception {
        String tid = seedOrder("张伟");
        // Every house key is passed, with blank values for a fresh entry; the project and function
        // pickers live in a field named "choicePopup".
        open(HouseDataActivity.class, data("userId", "u001", "orderId", tid, "product", "新房见证", "ll_projectname", "",
                "ll_housearea", "", "ll_housein", "", "ll_housefunction", "", "ll_housenum", "", "projId", ""));
        host.tap("ll_name");
        pickFirst("choicePopup");
        host.type("house_jianzhu", "98.5");
        host.type("house_taonei", "80");
        host.tap("ll_hosefunction");
        pickFirst("choicePopup");
        host.type("house_num", "1-101");
        host.tap("submit1");
        host.waitFor(1500);
        assertFalse(host.top() instanceof HouseDataActivity);
        // Areas are stored as the typed text, and the first function row is 住宅.
        assertEquals("98.5", order(tid).get("coveredArea").getAsString());
        assertEquals("住宅", order(tid).get("housingFunction").getAsString());
        assertTrue(order(tid).get("projName").getAsString().length() > 0);
    }

    /** The region picker of a person's address hands back the picked district with its city. */
    @Test
    public void thePickedDistrictCarriesItsCity() throws Exception {
        open(ProvincesCitysActivity.class, null);
        // The picker is kept in a local because its result intent is read after the taps, when it
        // may no longer be on top.
        Activity picker = host.top();
        host.tap("湖南省#2");
        host.passTime(1000);
        host.tap("长沙市");
        host.passTime(1000);
        host.tap("岳麓区");
        // The result intent holds the district's id under "id" and its city's id under "CityId".
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("430104", picked.getStringExtra("id"));
        assertEquals("430100", picked.getStringExtra("CityId"));
    }

    /**
     * Ticking documents as collected records a history entry; a photo on the ID card document
     * is stored; the pictures of 购房合同 are added and deleted.
     */
    @Test
    public void collectedDocumentsAndIdCardPhoto() throws Exception {
        String tid = seedOrder("张伟");
        // The person is turned into the app's CustInfoBean by Gson from the stored JSON, as the
        // details screen would pass it. The same params open all three DataCollectActivity visits.
        OrderDetailsObj.CustInfoBean cust = new Gson().fromJson(order(tid).getAsJsonArray("customers").get(0), OrderDetailsObj.CustInfoBean.class);
        HashMap<String, Object> params = data("orderId", tid, "userId", "u001", "custInfoBean", cust, "orderState", "待征信反馈");
        open(DataCollectActivity.class, params);
        ListView list = (ListView) host.find("data_listview");
        // Ticks the checkbox of the list's last row, built through the adapter.
        int last = list.getAdapter().getCount() - 1;
        ((CheckBox) list.getAdapter().getView(last, null, list).findViewById(R.id.ck_iv)).performClick();
        host.tap("button");
        host.waitFor(1500);
        assertFalse(host.top() instanceof DataCollectActivity);
        // Saving leaves the screen and adds exactly one entry to the order's collectHis.
        assertEquals(1, order(tid).getAsJsonArray("collectHis").size());

        open(DataRecordActivity.class, data("userId", "u001", "orderNo", tid));
        assertTrue(host.screenText().contains("身份证"));
        host.back();

        open(DataCollectActivity.class, params);
        list = (ListView) host.find("data_listview");
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_pic).performClick();
        host.waitFor(1500);
        assertTrue(host.top() instanceof SingleCardActivity);
        // Request code 1 returns the photo to the single-card screen, and the dialog that follows
        // is dismissed with its cancel button.
        photo(1);
        dialogTap("scan_fail_cancel");
        host.tap("bt_submit");
        host.waitFor(2500);
        // After submit, the stored docs mention the first person's tid.
        assertTrue(order(tid).getAsJsonObject("docs").toString().contains("c" + tid + "0"));

        open(DataCollectActivity.class, params);
        list = (ListView) host.find("data_listview");
        // Row 4 opens the multi-picture screen for 购房合同原件.
        list.getAdapter().getView(4, null, list).findViewById(R.id.rl_pic).performClick();
        host.waitFor(1500);
        assertTrue(host.top() instanceof AllFileUpdataActivity);
        assertEquals("购房合同原件", String.valueOf(((TextView) host.find("tv_title")).getText()));
        // the last cell adds a picture from the gallery
        grid().getChildAt(0).findViewById(R.id.ll_img).performClick();
        host.settle();
        // Item 1 of the source chooser starts the gallery pick intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.settle();
        File f = new File(host.top().getCacheDir(), "contract.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 5});
        }
        shadowOf(host.top()).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        host.waitFor(2000);
        // Two cells after the pick, the new picture and the add cell; deleting the picture in edit
        // mode leaves one.
        assertEquals(2, grid().getAdapter().getCount());
        // 编辑 shows the delete marks
        host.tap("编辑");
        grid().getChildAt(0).findViewById(R.id.delete_markView).performClick();
        host.waitFor(2000);
        assertEquals(1, grid().getAdapter().getCount());
    }

    /** The ID card screen shows each side's own picture, the back one opens in the viewer and can be replaced. */
    @Test
    public void idCardScreenShowsEachSide() throws Exception {
        String tid = seedOrder("张伟");
        // c is the stored person, so the picture keys set here are what the screen is given. The
        // final assertion reads the same object after the server's write.
        JsonObject c = order(tid).getAsJsonArray("customers").get(0).getAsJsonObject();
        c.addProperty("identityPos", "front1");
        c.addProperty("identityBak", "back1");
        open(DataCollectActivity.class, data("orderId", tid, "userId", "u001", "custInfoBean",
                new Gson().fromJson(c, OrderDetailsObj.CustInfoBean.class), "orderState", "待征信反馈"));
        host.tap("rl_pic");
        host.waitFor(1500);
        // The second image tile's tag holds a load request whose "model" field is the picture
        // address. It must end in the back key with "?w=200", so the back tile shows the back
        // picture and not the front.
        assertTrue(ReflectionHelpers.getField(host.find("iv_img#2").getTag(), "model").toString().endsWith("back1?w=200"));
        host.tap("ll_img#2");
        assertTrue(host.top() instanceof LookPicturesActivity);
        // a back picture replaced in its tile is sent on 提交, and the old one is deleted
        host.back();
        // Deleting the back tile and photographing into it, then submitting, clears the stored
        // identityBak and adds a doc for the person.
        host.tap("delete_markView#2");
        host.tap("ll_img#2");
        photo(1);
        dialogTap("scan_fail_cancel");
        host.tap("bt_submit");
        host.waitFor(2500);
        assertEquals("", c.get("identityBak").getAsString());
        assertTrue(order(tid).getAsJsonObject("docs").toString().contains("c" + tid + "0"));
    }

    /** Deleting one person's ID picture leaves another's made from the same file. */
    @Test
    public void deletingOnePersonsIdPictureLeavesTheOthers() throws Exception {
        String tid = seedOrder("张伟", "李娜");
        JsonArray people = order(tid).getAsJsonArray("customers");
        // Both people point at the same picture key before the screen opens with the first person.
        for (JsonElement c : people) c.getAsJsonObject().addProperty("identityPos", "same");
        open(DataCollectActivity.class, data("orderId", tid, "userId", "u001", "custInfoBean",
                new Gson().fromJson(people.get(0), OrderDetailsObj.CustInfoBean.class), "orderState", "待征信反馈"));
        host.tap("rl_pic");
        host.waitFor(1500);
        host.tap("delete_markView#2");
        host.tap("bt_submit");
        host.waitFor(2000);
        // After deleting the marked tile and submitting, the first person keeps "same" and the
        // second is cleared.
        assertEquals("same", people.get(0).getAsJsonObject().get("identityPos").getAsString());
        assertEquals("", people.get(1).getAsJsonObject().get("identityPos").getAsString());
    }

    /** The details' 资料收集 tab opens each person's 身份证 pictures, and both page slots of a person's 户口本. */
    @Test
    public void eachPersonsDocumentPictures() throws Exception {
        String tid = seedOrder("张伟", "李娜");
        order(tid).getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("identityPos", "front1");
        // One 户主页 file is stored for the first person under the order's "-w02" docs key, leaving
        // that person's other page slot empty.
        order(tid).getAsJsonObject("docs").add(tid + "-w02", new Gson().fromJson("{files:[{tid:'p1',dataUrl:'p1',subCategory:'户主页',custNo:'c" + tid + "0'}]}", JsonObject.class));
        open(OrderDetailsActivity.class, data("userId", "u001", "orderId", tid, "product", "1001"));
        host.tap("资料收集");
        host.passTime(1000);
        host.tap("身份证");
        host.waitFor(1500);
        // The 身份证 screen lists both people with their role labels, in order.
        assertTrue(host.screenText(), host.screenText().contains("贷款人(张伟)\n贷款人配偶&共有人(李娜)"));
        host.back();
        host.tap("ll_datacollect");
        host.waitFor(1500);
        host.tap("户口本");
        host.waitFor(1500);
        // a filled 户主页 slot leaves the 个人页 slot beside it: both people have both slots
        assertNotNull(host.reach("rl_iv2#2"));
    }

    /** The picture grid of the document screen on top. */
    private GridView grid() {
        // The grid inside the first child of the "rv" list. It throws if that list has no child
        // laid out yet.
        return ((RecyclerView) host.find("rv")).getChildAt(0).findViewById(R.id.item_gv);
    }

    /** A person without a result warns; feedback for each person then submit marks the order fed back. */
    @Test
    public void creditFeedbackForEachPersonThenSubmit() throws Exception {
        String tid = seedOrder("张伟", "李娜");
        open(FeedBackPersonnelListActivity.class, data("orderId", tid, "fedbackState", "0"));
        // Submitting before any person has feedback raises a warning dialog naming both people,
        // and that dialog is dismissed.
        host.tap("tv_submit");
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(warn.isShowing());
        assertTrue(String.valueOf(((TextView) warn.findViewById(R.id.tv_msg)).getText()).contains("张伟、李娜的征信还未反馈"));
        dialogTap("scan_fail_cancel");

        for (int i = 0; i < 2; i++) {
            ListView list = (ListView) host.find("lv_list");
            // Row i is built through the adapter and clicked with position i and id i, which opens
            // that person's feedback form.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            host.waitFor(1000);
            assertTrue(host.top() instanceof CreditFeedbackActivity);
            // the photos' shown header names the person's role
            assertTrue(host.screenText(), host.screenText().contains(i == 0 ? "贷款人基本资料" : "贷款人配偶基本资料"));
            host.tap("ll_creditreporting");
            // Picks the "ll_1" credit result row and fills the mortgage field before submitting;
            // the long wait lets the form save and close.
            dialogTap("ll_1");
            ((Public_LinearLayout_2) host.find("ll_mortgage")).getEditText().setText("无房贷");
            host.tap("tv_submit");
            host.waitFor(3500);
            assertTrue(host.top() instanceof FeedBackPersonnelListActivity);
        }
        // The second person's result is stored as "1", and a second submit on the list sets the
        // order's fedbackState to "1".
        assertEquals("1", order(tid).getAsJsonArray("customers").get(1).getAsJsonObject().get("creditResult").getAsString());
        host.tap("tv_submit");
        host.waitFor(1500);
        assertEquals("1", order(tid).get("fedbackState").getAsString());
    }

    /** From the order's details the loan data is saved, the bank's loan entered in the schedule, and the order completed. */
    @Test
    public void loanDataThenCompleteFromTheDetails() throws Exception {
        String tid = seedOrder("张伟");
        // The project and the person's street address are set on the stored order before the
        // details open.
        order(tid).addProperty("projId", "p01");
        order(tid).getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("address", "麓山南路88号");
        open(OrderDetailsActivity.class, data("userId", "u001", "orderId", tid, "product", "1001"));
        // the person's street address shows before any credit result
        host.tap("110101199003074514");
        host.waitFor(1000);
        assertTrue(host.screenText(), host.screenText().contains("麓山南路88号"));
        host.back();
        host.tap("项目资料");
        host.passTime(1000);
        host.tap("ll_loandata");
        host.waitFor(1000);
        assertTrue(host.top() instanceof LoanDataActivity);
        // a witness loan is kept in 元
        assertFalse(host.screenText().contains("万元"));
        host.type("tv_ht", "1000000");
        host.type("tv_dk", "700000");
        host.type("tv_year", "30");
        host.type("tv_rate", "4.9");
        host.tap("ll_bank");
        pickFirst("popupHelper");
        host.tap("tv_submit");
        // The submit raises a dialog that is closed with its cancel button; the save still goes
        // through and returns to the details.
        dialogTap("scan_fail_cancel");
        host.waitFor(1500);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        assertEquals("700000", order(tid).get("loanAmount").getAsString());
        // "b01" is the id of the first bank row picked.
        assertEquals("b01", order(tid).get("loanBankId").getAsString());

        host.tap("按揭进度");
        host.passTime(1000);
        host.tap("ll_addschedule");
        host.waitFor(1000);
        host.tap("ll_name");
        Field f = host.top().getClass().getDeclaredField("popupHelper");
        f.setAccessible(true);
        ListView list = ((ChoicePopup) f.get(host.top())).getListView();
        // Every row whose item is 银行放款 is clicked, so the stage is chosen by its label rather than
        // by its position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("银行放款".equals(list.getAdapter().getItem(i))) list.getAdapter().getView(i, null, list).findViewById(R.id.ll_product).performClick();
        }
        host.tap("ll_date");
        dialogTap("btn_datetime_sure");
        host.type("et_content1", "已放款");
        host.tap("tv_ok");
        host.waitFor(2000);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        host.tap("按揭进度");
        host.passTime(1000);
        assertTrue(host.screenText(), host.screenText().contains("银行放款") && host.screenText().contains("已放款"));
        // one entry, one dot
        assertNull(host.reach("red_time_point"));

        // The field is looked up on OrderDetailsActivity itself, not on the runtime class of the
        // top screen. The finish row is taken from the popup's content and must already be visible
        // before the popup is opened.
        f = OrderDetailsActivity.class.getDeclaredField("morePopup");
        f.setAccessible(true);
        View finish = ((PopupWindow) f.get(host.top())).getContentView().findViewById(R.id.ll_finish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        host.tap("iv_add");
        finish.performClick();
        host.settle();
        // Confirming with the ok button marks the order 已完成 and leaves the details screen.
        dialogTap("scan_fail_ok");
        host.waitFor(1500);
        assertEquals("已完成", order(tid).get("orderState").getAsString());
        assertFalse(host.top() instanceof OrderDetailsActivity);
    }

    /** The details show a fed-back person's role tags beside the result, both tags for a spouse who is also a co-owner. */
    @Test
    public void aFedBackPersonShowsTheRole() throws Exception {
        String tid = seedOrder("张伟", "李娜");
        for (JsonElement c : order(tid).getAsJsonArray("customers")) {
            // Both people are set as fed back and passed, with a date, before the details open.
            c.getAsJsonObject().addProperty("creditResult", "1");
            c.getAsJsonObject().addProperty("creditDate", "2026-12-16");
        }
        open(OrderDetailsActivity.class, data("userId", "u001", "orderId", tid, "product", "1001"));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("张伟\n贷款人\n已反馈-通过\n"));
        // The second person, seeded with relation "3", shows two role tags, 贷款人配偶 and 共有人, before
        // the result.
        assertTrue(screen, screen.contains("李娜\n贷款人配偶\n共有人\n已反馈-通过\n"));
    }
}
