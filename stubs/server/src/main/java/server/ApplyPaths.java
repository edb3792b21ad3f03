// Part of the stand-in for the app's backend server: online applications sent in through WeChat
// or the web (detail, follow-ups, closing). Their list is in OrderPaths; creating an order from one
// is in ProductPaths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class ApplyPaths {

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/apply/v1_5/onlineApplyDetail", true, r -> Store.without(apply(st, r), "handlerId", "follows"));

        s.api("zs/apply/v1_5/listApplyFollow", true, r -> {
            List<JsonObject> rows = objects(apply(st, r).getAsJsonArray("follows"));
            Collections.reverse(rows);
            return StandInServer.page(rows, r);
        });

        s.api("zs/apply/v1_5/addApplyFollow", true, r -> {
            JsonObject a = apply(st, r), f = new JsonObject();
            f.addProperty("followContent", r.need("followContent", "跟进内容"));
            f.addProperty("createBy", str(r.user, "username"));
            f.addProperty("createDate", OrderPaths.now());
            if (!a.has("follows")) a.add("follows", new JsonArray());
            a.getAsJsonArray("follows").add(f);
            return null;
        });

        // applyState 1 open, 2 an order was created from it, 3 closed.
        s.api("zs/apply/v1_5/close", true, r -> {
            JsonObject a = apply(st, r);
            if (a.get("applyState").getAsInt() != 1) throw new StandInServer.Fail("申请已处理");
            a.addProperty("applyState", 3);
            a.addProperty("closeDate", OrderPaths.now());
            return null;
        });
    }

    private static JsonObject apply(Store st, Req r) throws StandInServer.Fail {
        JsonObject a = st.find("applications", "tid", r.need("applyId", "申请"));
        if (a == null) throw new StandInServer.Fail("申请不存在");
        return a;
    }
}
