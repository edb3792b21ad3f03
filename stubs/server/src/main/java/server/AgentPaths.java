// Part of the stand-in for the app's backend server: orders sent in by agents (pre-credit detail
// and evaluation, confirmation or closing by the customer manager, dispatch to a customer manager
// and the banks of a pre-credit). Their lists are in OrderPaths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class AgentPaths {

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/order/getPrecreditOrderDetail", true, r -> {
            JsonObject o = agentOrder(st, r.need("orderId", "订单号"));
            JsonObject ord = Store.without(o, "customers", "states", "handled", "docs", "precredit");
            JsonObject by = st.find("users", "tid", str(o, "createBy")), manager = st.find("users", "tid", str(o, "customerManager"));
            JsonObject pre = st.find("users", "tid", str(o, "preCreditUser")), dist = st.find("users", "tid", str(o, "distributeUser"));
            // The details show createBy as whom the order was dispatched to, before that one confirms it.
            ord.addProperty("createBy", str(by != null || dist == null ? by : manager, "username"));
            ord.addProperty("agencyName", str(st.find("agencies", "tid", str(o, "agencyId")), "agencyName"));
            ord.addProperty("customerManagerName", str(manager, "username"));
            ord.addProperty("customerManagerPhone", str(manager, "telphone"));
            ord.addProperty("preCreditUserName", str(pre, "username"));
            ord.addProperty("preCreditUserPhone", str(pre, "telphone"));
            ord.addProperty("distributeUser", str(dist, "username"));
            // The order keeps the contract amount in 万元 for 1081 and 1084; the details read it in 元.
            if (DetailPaths.inWan(str(o, "prdType")) && !str(o, "contractAmount").isEmpty()) {
                ord.addProperty("contractAmount", String.format("%.0f", DetailPaths.num(str(o, "contractAmount")) * 10000));
            }
            JsonObject out = new JsonObject();
            out.add("order", ord);
            out.add("agentPrecredit", o.has("precredit") ? o.get("precredit") : new JsonObject());
            out.add("customers", o.getAsJsonArray("customers"));
            return out;
        });

        // The pre-credit user's evaluation; it names the customer manager who follows the order up.
        s.api("zs/order/submitPrecredit", true, r -> {
            JsonObject o = agentOrder(st, r.need("orderId", "订单号"));
            if (!str(o, "preCreditUser").equals(str(r.user, "tid"))) throw new StandInServer.Fail("无权操作该订单");
            if (!str(o, "createBy").isEmpty() || !OrderPaths.stage(o).equals("1")) throw new StandInServer.Fail("订单已确认或已关闭");
            r.need("canLoan", "是否可贷");
            JsonObject pre = new JsonObject();
            for (String f : new String[]{"canLoan", "custQualification", "maxCreditLimit", "evaluationAmount", "remark"}) pre.addProperty(f, str(r.get(f)));
            pre.addProperty("createDate", OrderPaths.now());
            o.add("precredit", pre);
            JsonObject bank = st.find("banks", "tid", str(r.get("loanBankId")));
            o.addProperty("loanBankId2", str(bank, "tid"));
            o.addProperty("loanBank2", str(bank, "bankName"));
            if (r.get("loanRate") != null) o.addProperty("loanRate", r.get("loanRate"));
            if (st.find("users", "tid", r.need("customerManager", "客户经理")) == null) throw new StandInServer.Fail("客户经理不存在");
            o.addProperty("customerManager", r.get("customerManager"));
            o.addProperty("orderState", "已生成预授信");
            o.addProperty("updateDate", OrderPaths.now());
            return null;
        });

        // The customer manager takes the order on: it becomes the manager's draft.
        s.api("zs/order/confirmPrecreditOrder", true, r -> {
            JsonObject o = managed(st, r);
            if (!"已生成预授信".equals(str(o, "orderState"))) throw new StandInServer.Fail("订单尚未生成预授信");
            o.addProperty("createBy", str(r.user, "tid"));
            o.addProperty("orderState", OrderPaths.DRAFT);
            o.addProperty("node", -1);
            return null;
        });

        s.api("zs/order/cancelPrecreditOrder", true, r -> {
            JsonObject o = managed(st, r);
            o.addProperty("orderState", OrderPaths.CLOSED);
            o.addProperty("finishDate", OrderPaths.now());
            return null;
        });

        // Those who may receive an order: the users of the role that creates orders (first node).
        s.api("zs/order/listReceiveDistributeUsers", true, r -> {
            String role = str(objects(st.list("nodes")).get(0), "roleId");
            JsonArray out = new JsonArray();
            for (JsonObject u : objects(st.list("users"))) {
                if (!str(u, "roleId").equals(role)) continue;
                JsonObject e = new JsonObject();
                for (String f : new String[]{"tid", "userid", "username"}) e.addProperty(f, str(u, f));
                e.addProperty("rolename", str(u, "roleName"));
                out.add(e);
            }
            return out;
        });

        s.api("zs/order/submitDistributeBatch", true, r -> {
            JsonObject to = st.find("users", "tid", r.need("receiveDistributeUserId", "接单人"));
            if (to == null) throw new StandInServer.Fail("接单人不存在");
            for (JsonElement e : new JsonParser().parse(r.need("orderInfo", "订单")).getAsJsonArray()) {
                JsonObject o = agentOrder(st, str(e.getAsJsonObject(), "orderId"));
                o.addProperty("customerManager", str(to, "tid"));
                o.addProperty("distributeUser", str(r.user, "tid"));
                o.addProperty("distributeDate", OrderPaths.now());
                OrderPaths.note(st, str(to, "tid"), "派单通知", "中介订单(" + str(OrderPaths.borrower(o), "name") + ")已派发给您,请及时跟进。", o);
            }
            return null;
        });

        s.api("zs/loanbank/listPrecreditBank", true, r -> {
            JsonObject product = st.find("products", "prdType", r.need("prdType", "产品类型"));
            JsonArray banks = new JsonArray();
            if (product != null) for (JsonElement id : product.getAsJsonArray("bankIds")) banks.add(st.find("banks", "tid", id.getAsString()));
            return banks;
        });
    }

    private static JsonObject agentOrder(Store st, String tid) throws StandInServer.Fail {
        JsonObject o = OrderPaths.order(st, tid);
        if (str(o, "agentUserName").isEmpty()) throw new StandInServer.Fail("不是中介订单");
        return o;
    }

    /** An agent order not yet confirmed, of which the signed-in user is the customer manager. */
    private static JsonObject managed(Store st, Req r) throws StandInServer.Fail {
        JsonObject o = agentOrder(st, r.need("orderId", "订单号"));
        if (!str(o, "customerManager").equals(str(r.user, "tid"))) throw new StandInServer.Fail("无权操作该订单");
        if (!str(o, "createBy").isEmpty() || !OrderPaths.stage(o).equals("1")) throw new StandInServer.Fail("订单已确认或已关闭");
        return o;
    }
}
