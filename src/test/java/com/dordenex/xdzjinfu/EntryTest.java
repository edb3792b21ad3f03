package com.dordenex.xdzjinfu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordenex.xdzjinfu.ui.IntentParseActivity;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side entries: a deep link through IntentParseActivity, push notices received and opened through MyReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EntryTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        host.launch();
    }

    private void signIn() throws Exception {
        host.signIn("13800000001", "abc12345");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void deepLinkOpensTheOrderItNames() throws Exception {
        // the README's link: IntentParseActivity drops its character at index 22, the doubled "s"
        String link = "xdzjinfu://orderdetailssactivity?prdType=1081&prdTypeName=星速贷&orderId=108120261201001";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), IntentParseActivity.class);
        // signed out with no screen open (back twice closes the sign-in screen), the link leads to the sign-in screen
        host.back();
        host.back();
        host.open(view);
        assertTrue(host.top() instanceof LoginActivity);
        signIn();
        host.open(view);
        host.waitFor(2500);
        assertTrue(host.top() instanceof OrderDetailsActivity);
        assertTrue(host.screenText(), host.screenText().contains("陈静"));
    }

    @Test
    public void pushNoticeRefreshesTheLists() throws Exception {
        signIn();
        assertFalse(host.screenText().contains("赵新"));
        JsonObject o = host.server.store.list("orders").get(0).getAsJsonObject().deepCopy();
        o.addProperty("tid", "p1");
        o.addProperty("createBy", "u001");
        o.addProperty("prdType", "1081");
        o.addProperty("finishDate", "");
        o.addProperty("node", -1);
        JsonObject c = o.getAsJsonArray("customers").get(0).getAsJsonObject().deepCopy();
        c.addProperty("name", "赵新");
        JsonArray customers = new JsonArray();
        customers.add(c);
        o.add("customers", customers);
        host.server.store.list("orders").add(o);

        // the push service broadcasts its notice, with the notice id, to the receiver the manifest declares
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        host.waitFor(1500);
        assertTrue(host.screenText().contains("赵新"));

        // opening a notice closes every screen but Home: here the order's details and its customer
        host.tap("赵新");
        host.waitFor(2500);
        host.tap("赵新");
        host.waitFor(1500);
        assertTrue(host.top() instanceof CustomerInfoDetailsActivtyV1_1);
        // with the app in the background the receiver starts Home again
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        host.waitFor(500);
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(host.top().findViewById(R.id.ll_bottom1).isSelected());
    }
}
