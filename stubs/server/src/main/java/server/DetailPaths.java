// Part of the stand-in for the app's backend server: the detail of a submitted product order (the
// order, its people, its timeline and what the signed-in user may do with it), the documents of a
// product order, the remaining product edits (old close paths, redeem advance, parking) and the
// repayment calculator.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class DetailPaths {

    /** prdType, document path. */
    private static final String[][] DOCS = {
            {"1081", "zs/spdOrder/v1_1/querySpdOrderDoc"}, {"1080", "zs/redeemOrder/v1_2/querySpdOrderDoc"},
            {"1084", "zs/dydOrder/v1_3/queryDydOrderDoc"}, {"1083", "zs/cwfqOrder/v1_7/queryCwfqOrderDoc"},
            {"1085", "zs/insteadOrder/queryInsteadOrderDoc"}, {"1086", "zs/easyOrder/v1_3/queryEasyOrderDoc"},
    };

    static void register(StandInServer s) {
        Store st = s.store;

        String[] details = {"zs/spdOrder/v1_1/querySpdOrderDetail", "zs/redeemOrder/v1_2/queryRedeemOrderDetail",
                "zs/dydOrder/v1_3/queryDydOrderDetail", "zs/cwfqOrder/v1_7/queryCwfqOrderDetail",
                "zs/insteadOrder/queryInsteadOrderDetail", "zs/easyOrder/v1_3/queryEasyOrderDetail"};
        for (int i = 0; i < details.length; i++) {
            String[] p = ProductPaths.PRODUCTS[i];
            s.api(details[i], true, r -> full(st, OrderPaths.order(st, r.need("orderNo", "订单号")), p[1], r.user));
        }

        for (String[] d : DOCS) {
            s.api(d[1], true, r -> doc(st, OrderPaths.order(st, r.need("orderNo", "订单号")), r.need("docId", "资料")));
        }

        for (String path : new String[]{"zs/spdOrder/v1_1/close", "zs/redeemOrder/v1_2/close"}) {
            s.api(path, true, r -> {
                JsonObject o = OrderPaths.order(st, r.need("orderId", "订单号"));
                if (!OrderPaths.stage(o).equals("1")) throw new StandInServer.Fail("订单已结束");
                OrderPaths.step(st, o, r.user, "关闭", "");
                o.addProperty("orderState", OrderPaths.CLOSED);
                o.addProperty("finishDate", OrderPaths.now());
                o.addProperty("todoUser", "");
                return null;
            });
        }

        s.api("zs/redeemOrder/v1_2/updateMortgageInfo", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
            for (String f : new String[]{"loanleftAmount", "advanceAmount", "repayBank"}) if (r.get(f) != null) o.addProperty(f, r.get(f));
            o.addProperty("updateDate", OrderPaths.now());
            return null;
        });

        s.api("zs/cwfqOrder/v1_7/updateParkingInfo", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
            o.addProperty("building", r.need("building", "车位号"));
            o.addProperty("parkArea", r.need("parkArea", "车位面积"));
            o.addProperty("updateDate", OrderPaths.now());
            return null;
        });

        // Amount in 万元 for 1081 and 1084, else in 元; annual rate in percent, term in years; the
        // schedule in 元. 等额本金 equal principal, else equal instalments.
        s.api("zs/loanCalculator/queryRepayDetails", true, r -> {
            double amount = num(r.get("loanAmount")) * (inWan(r.get("prdType")) ? 10000 : 1), rate = num(r.get("loanRate")) / 1200;
            int months = (int) Math.round(num(r.get("loanLimit")) * 12);
            JsonObject out = new JsonObject();
            if (amount <= 0 || months <= 0) throw new StandInServer.Fail("请填写贷款金额和贷款年限");
            JsonArray rows = new JsonArray();
            double total = 0, annuity = rate == 0 ? amount / months : amount * rate / (1 - Math.pow(1 + rate, -months));
            for (int i = 0; i < months; i++) {
                double pay = "等额本金".equals(r.get("loanType")) ? amount / months + (amount - amount * i / months) * rate : annuity;
                total += pay;
                JsonObject row = new JsonObject();
                row.addProperty("sequence", String.valueOf(i + 1));
                row.addProperty("repayAmount", String.format("%.2f", pay));
                rows.add(row);
            }
            out.addProperty("totalRepay", String.format("%.2f", total));
            out.add("repayDetails", rows);
            return out;
        });
    }

    /**
     * The order detail as OrderDetailsV1_x reads it: the order (createBy as a name), customers,
     * relation, the timeline newest first under <key>States (its first entry the current node and
     * who has it), and isOrder "1" when the user created the order.
     */
    static JsonObject full(Store st, JsonObject o, String key, JsonObject user) {
        JsonObject out = ProductPaths.detail(o, key), ord = out.getAsJsonObject(key);
        JsonObject by = st.find("users", "tid", str(o, "createBy")), todo = st.find("users", "tid", str(o, "todoUser"));
        JsonObject agency = st.find("agencies", "tid", str(o, "agencyId"));
        ord.addProperty("createBy", by == null ? str(o, "agentUserName") : str(by, "username"));
        ord.addProperty("agencyName", str(agency, "agencyName"));
        if (o.has("orderRelation")) {
            JsonObject rel = o.getAsJsonObject("orderRelation").deepCopy();
            String other = str(rel, "orderId1").equals(str(o, "tid")) ? str(rel, "orderId2") : str(rel, "orderId1");
            rel.addProperty("orderState", str(st.find("orders", "tid", other), "orderState"));
            out.add("orderRelation", rel);
        }
        boolean open = OrderPaths.stage(o).equals("1");
        int node = OrderPaths.node(o);
        String cur = open && node >= 0 ? str(objects(st.list("nodes")).get(node), "nodeName") : str(o, "orderState");
        out.addProperty("productCode", str(o, "prdType"));
        out.addProperty("isOrder", str(o, "createBy").equals(str(user, "tid")) ? "1" : "0");
        out.addProperty("isCredit", str(o, "submitDate").isEmpty() ? "0" : "1");
        out.addProperty("approvalState", OrderPaths.approvalState(o, str(user, "tid")));
        out.addProperty("curNodeName", cur);
        out.addProperty("agencyName", str(agency, "agencyName"));
        out.addProperty("createByTel", str(by, "telphone"));
        out.addProperty("todoUserTel", str(todo, "telphone"));
        JsonArray states = new JsonArray();
        JsonObject head = new JsonObject();
        head.addProperty("node", cur);
        if (open) {
            JsonObject who = todo != null ? todo : by;
            String since = str(o, "nodeDate").isEmpty() ? str(o, "createDate") : str(o, "nodeDate");
            head.addProperty("creator", str(who, "username"));
            head.addProperty("creator_role", str(who, "roleName"));
            head.addProperty("operator_tel", str(who, "telphone"));
            head.addProperty("create_date", since);
            head.addProperty("now_takes_time", OrderPaths.duration(since, OrderPaths.now()));
            head.addProperty("note_type", node > 0 ? "AUD" : "");
        } else {
            head.addProperty("create_date", str(o, "finishDate"));
            head.addProperty("result", str(o, "orderState"));
        }
        states.add(head);
        List<JsonObject> done = objects(o.getAsJsonArray("states"));
        for (int i = done.size() - 1; i >= 0; i--) {
            JsonObject e = done.get(i), u = st.find("users", "username", str(e, "operator"));
            JsonObject row = Store.without(e, "operator");
            row.addProperty("creator", str(e, "operator"));
            row.addProperty("creator_role", str(u, "roleName"));
            row.addProperty("operator_tel", str(u, "telphone"));
            row.addProperty("now_takes_time", OrderPaths.duration(str(e, "create_date"), str(e, "sign_date")));
            row.addProperty("items", str(e, "remark"));
            states.add(row);
        }
        out.add(key + "States", states);
        return out;
    }

    /**
     * One document of a product order as IDBookObj_V1_1: its pictures (spdDocInfoVos, one with an
     * empty dataUrl when there are none, which the screens take as their add cell or hide; for the
     * property view one propitem, none when empty), and the bank card saved with it (docTextVos).
     */
    static JsonObject doc(Store st, JsonObject o, String docId) {
        JsonObject d = o.getAsJsonObject("docs").getAsJsonObject(docId), out = new JsonObject();
        out.addProperty("docId", docId);
        out.addProperty("category", str(st.find("materials", "docid", docId), "doccode"));
        JsonArray pics = pictures(d), none = new JsonArray();
        JsonObject blank = new JsonObject();
        blank.addProperty("dataUrl", "");
        none.add(blank);
        out.add("spdDocInfoVos", pics.size() > 0 ? pics : none);
        JsonArray texts = new JsonArray(), props = new JsonArray();
        if (d != null && d.has("bankNo")) {
            JsonObject bank = new JsonObject(), t = new JsonObject();
            for (String f : new String[]{"bankName", "bankNo", "accountName", "expiryDate"}) bank.addProperty(f, str(d, f));
            t.addProperty("textType", "bank");
            t.add("bankInfo", bank);
            texts.add(t);
        }
        if (pics.size() > 0) {
            JsonObject item = new JsonObject(), title = new JsonObject();
            title.addProperty("collectTime", str(pics.get(pics.size() - 1).getAsJsonObject(), "createDate"));
            item.add("itemtitle", title);
            item.add("fileList", pics);
            props.add(item);
            out.add("propitems", props);
        }
        out.add("docTextVos", texts);
        return out;
    }

    /** The pictures of a stored document: the md5s of its saved bank card, then its uploaded files. */
    static JsonArray pictures(JsonObject d) {
        JsonArray out = new JsonArray();
        if (d == null) return out;
        for (String md5 : str(d, "urls").split(",")) {
            if (md5.trim().isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("dataId", md5.trim());
            p.addProperty("dataUrl", md5.trim());
            p.addProperty("md5", md5.trim());
            out.add(p);
        }
        if (d.has("files")) out.addAll(d.getAsJsonArray("files"));
        return out;
    }

    /** 星速贷 and 抵押贷 keep their amounts in 万元, the other products in 元. */
    static boolean inWan(String prdType) {
        return "1081".equals(prdType) || "1084".equals(prdType);
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
