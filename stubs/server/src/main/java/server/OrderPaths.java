// Part of the stand-in for the app's backend server: the generic order paths (order lists, search,
// approval inbox and approval steps, order housekeeping, customers of an order, materials), the
// notification list and the list paths of agent orders and online applications. Orders live in the
// store's "orders" list; an order walks the approval nodes of the seed's "nodes" list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class OrderPaths {

    static final String DRAFT = "暂存", CLOSED = "已关闭", DONE = "完成审批";
    private static int seq;

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/v1/base/listMsgNotes", true, r -> {
            String me = str(r.user, "tid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : objects(st.list("notes"))) {
                if (!n.get("noteType").getAsString().equals(r.get("noteType"))) continue;
                if (!str(n, "userTid").isEmpty() && !str(n, "userTid").equals(me)) continue;
                JsonObject row = Store.without(n, "userTid");
                JsonObject o = st.find("orders", "tid", str(n, "serialNo"));
                if (o != null) {
                    row.addProperty("orderState", str(o, "orderState"));
                    row.addProperty("fedbackState", str(o, "fedbackState"));
                }
                rows.add(0, row);
            }
            return StandInServer.page(rows, r);
        });

        // Home (no queryMySelf: own orders), product lists and search (keywords, no orderState).
        s.api("zs/order/v1_1/list", true, r -> {
            boolean mine = !"0".equals(r.get("queryMySelf"));
            return StandInServer.page(rows(st, r, o -> !str(o, "createBy").isEmpty()
                    && (str(r.get("prdType")).isEmpty() || str(r.get("prdType")).equals(str(o, "prdType")))
                    && (str(r.get("orderState")).isEmpty() || stage(o).equals(r.get("orderState")))
                    && sees(r.user, o, mine), false), r);
        });

        // Approval inbox: fedbackState 0 waits for the user, 1 the user has handled; search sends neither.
        s.api("zs/order/v1_2/listOrder", true, r -> {
            String me = str(r.user, "tid"), fb = str(r.get("fedbackState"));
            return StandInServer.page(rows(st, r, o -> (!fb.equals("1") && pending(o, me)) || (!fb.equals("0") && handled(o, me) != null), true), r);
        });

        s.api("zs/order/v1_1/listOrderMateria", true, r -> {
            JsonObject o = order(st, r.need("orderno", "订单号"));
            JsonObject out = new JsonObject();
            for (String k : new String[]{"handle", "laterTodo", "other"}) out.add(k, new JsonArray());
            int node = node(o);
            for (JsonObject m : objects(st.list("materials"))) {
                int at = m.get("node").getAsInt();
                JsonObject d = Store.without(m, "node");
                // the house and loan documents are the order's own data, done once their screens saved it
                String code = str(m, "doccode");
                boolean done = code.equals("HOUSE_INFO") ? !str(o, "building").isEmpty() : code.equals("LOAN_INFO") ? !str(o, "loanRate").isEmpty()
                        : o.getAsJsonObject("docs").has(str(m, "docid"));
                d.addProperty("finish", done ? "1" : "0");
                d.addProperty("cando", at == node || at < 0 ? "1" : "0");
                out.getAsJsonArray(at < 0 ? "other" : at == node ? "handle" : "laterTodo").add(d);
            }
            return out;
        });

        // The nodes before the current one, which a reject may send the order back to.
        s.api("zs/order/v1_1/listRejectNode", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            JsonArray out = new JsonArray();
            for (int i = 0; i < node(o); i++) {
                JsonObject n = objects(st.list("nodes")).get(i), u = st.find("users", "tid", nodeUser(st, o, i));
                JsonObject e = new JsonObject();
                e.addProperty("tid", str(n, "tid"));
                e.addProperty("nodeName", str(n, "nodeName"));
                e.addProperty("operator", u == null ? "" : str(u, "username"));
                e.addProperty("operatorRole", u == null ? "" : str(u, "roleName"));
                out.add(e);
            }
            return out;
        });

        s.api("zs/order/v1_3/handleNode", true, r -> {
            JsonObject o = order(st, r.need("orderNo", "订单号"));
            if (!pending(o, str(r.user, "tid"))) throw new StandInServer.Fail("当前节点不由您处理");
            boolean pass = !"0".equals(r.get("result"));
            List<JsonObject> nodes = objects(st.list("nodes"));
            int to = node(o) + 1;
            if (!pass) {
                to = -1;
                for (int i = 0; i < node(o); i++) if (str(nodes.get(i), "tid").equals(r.get("nodeid"))) to = i;
                if (to < 0) throw new StandInServer.Fail("请选择驳回节点");
            }
            step(st, o, r.user, pass ? "通过" : "驳回", str(r.get("remark")));
            handle(o, r.user);
            if (to >= nodes.size()) {
                o.addProperty("orderState", DONE);
                o.addProperty("finishDate", now());
                o.addProperty("todoUser", "");
                note(st, str(o, "createBy"), "审批完成通知", "您的订单" + str(o, "tid") + "已完成审批", o);
            } else {
                toNode(st, o, to);
                note(st, str(o, "todoUser"), pass ? "待审批通知" : "订单驳回通知",
                        "订单" + str(o, "tid") + (pass ? "待您处理" : "被驳回至" + str(nodes.get(to), "nodeName")), o);
            }
            return null;
        });

        s.api("zs/order/v1_3/close", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            if (!stage(o).equals("1")) throw new StandInServer.Fail("订单已结束");
            step(st, o, r.user, "关闭", str(r.get("remark")));
            o.addProperty("orderState", CLOSED);
            o.addProperty("closeReason", str(r.get("reason")));
            o.addProperty("finishDate", now());
            o.addProperty("todoUser", "");
            note(st, str(o, "createBy"), "订单关闭通知", "订单" + str(o, "tid") + "已关闭", o);
            return null;
        });

        s.api("zs/order/v1_6/delete", true, r -> {
            JsonObject o = own(st, r, r.need("orderId", "订单号"));
            if (!DRAFT.equals(str(o, "orderState"))) throw new StandInServer.Fail("只能删除暂存订单");
            st.list("orders").remove(o);
            return null;
        });

        s.api("zs/order/v1_4/commitOrder", true, r -> {
            JsonObject o = own(st, r, r.need("orderId", "订单号"));
            if (!DRAFT.equals(str(o, "orderState"))) throw new StandInServer.Fail("订单已提交");
            if (o.getAsJsonArray("customers").size() == 0) throw new StandInServer.Fail("请先添加借款人");
            o.addProperty("submitDate", now());
            step(st, o, r.user, "提交订单", "");
            toNode(st, o, 1);
            note(st, str(o, "todoUser"), "待审批通知", "订单" + str(o, "tid") + "待您处理", o);
            return null;
        });

        s.api("zs/order/withdrawOrder", true, r -> {
            JsonObject o = own(st, r, r.need("orderNo", "订单号"));
            if (!stage(o).equals("1") || DRAFT.equals(str(o, "orderState"))) throw new StandInServer.Fail("订单不能撤回");
            step(st, o, r.user, "撤回", "");
            o.addProperty("orderState", DRAFT);
            o.addProperty("node", -1);
            o.addProperty("todoUser", "");
            return null;
        });

        s.api("zs/order/urgeOrder", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            if (str(o, "todoUser").isEmpty()) throw new StandInServer.Fail("订单当前无人待办");
            note(st, str(o, "todoUser"), "催办通知", str(r.user, "username") + "催办订单" + str(o, "tid"), o);
            return null;
        });

        s.api("zs/order/addOrderRemark", true, r -> {
            step(st, order(st, r.need("orderId", "订单号")), r.user, "备注", r.need("remark", "备注"));
            return null;
        });

        // A new draft of newPrdType with the same customers and source, linked to the old order.
        s.api("zs/order/createRelatedOrder", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            String prd = r.need("newPrdType", "产品类型");
            if (st.find("products", "prdType", prd) == null) throw new StandInServer.Fail("产品不存在");
            JsonObject n = newOrder(st, r.user, prd);
            for (String f : new String[]{"dataSrc", "agencyId", "agencyContact", "agencyContactPhone"}) n.add(f, o.get(f));
            for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
                JsonObject copy = c.deepCopy();
                copy.addProperty("tid", id("c"));
                n.getAsJsonArray("customers").add(copy);
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("orderId1", str(o, "tid"));
            rel.addProperty("prdType1", str(o, "prdType"));
            rel.addProperty("orderId2", str(n, "tid"));
            rel.addProperty("prdType2", prd);
            o.add("orderRelation", rel);
            n.add("orderRelation", rel);
            JsonObject out = new JsonObject();
            out.addProperty("orderId", str(n, "tid"));
            out.addProperty("prdType", prd);
            return out;
        });

        // The two swap relations, places and marriage states: the screen finds a person's partner by the next or previous row.
        s.api("zs/order/exchangeRelation", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            JsonObject c1 = cust(o, r.need("custId1", "客户")), c2 = cust(o, r.need("custId2", "客户"));
            String rel1 = r.need("relation1", "关系"), rel2 = r.need("relation2", "关系");
            List<JsonObject> cs = objects(o.getAsJsonArray("customers"));
            o.getAsJsonArray("customers").set(cs.indexOf(c1), c2);
            o.getAsJsonArray("customers").set(cs.indexOf(c2), c1);
            c1.addProperty("releation", rel2);
            c2.addProperty("releation", rel1);
            JsonElement marriage = c1.get("beMarrage");
            c1.add("beMarrage", c2.get("beMarrage"));
            c2.add("beMarrage", marriage);
            return null;
        });

        // A guarantor, seller or buyer (5, 7, 9) goes with the spouse paired with them, the next row.
        s.api("zs/order/v1_3/deleteCust", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            JsonObject c = cust(o, r.need("custId", "客户"));
            List<JsonObject> rows = objects(ProductPaths.paired(o.getAsJsonArray("customers")));
            int next = rows.indexOf(c) + 1;
            if (" 5 7 9 ".contains(" " + str(c, "releation") + " ") && next < rows.size() && ProductPaths.couple(c, rows.get(next))) {
                o.getAsJsonArray("customers").remove(rows.get(next));
            }
            o.getAsJsonArray("customers").remove(c);
            return null;
        });

        s.api("zs/order/v1_3/updateAgency", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            o.addProperty("agencyId", r.need("agencyId", "中介机构"));
            o.addProperty("agencyContact", str(r.get("contactor")));
            o.addProperty("agencyContactPhone", str(r.get("contactMobile")));
            return null;
        });

        s.api("zs/order/v1_7/updateOrderSrc", true, r -> {
            JsonObject o = order(st, r.need("orderId", "订单号"));
            o.addProperty("dataSrc", r.need("dataSrc", "客户来源"));
            boolean agency = "1".equals(r.get("dataSrc"));
            o.addProperty("agencyId", agency ? r.need("agencyId", "中介机构") : "");
            o.addProperty("agencyContact", agency ? str(r.get("agencyContact")) : "");
            o.addProperty("agencyContactPhone", agency ? str(r.get("agencyContactPhone")) : "");
            return null;
        });

        s.api("zs/order/getCustomerInfo", true, r -> cust(order(st, r.need("orderId", "订单号")), r.need("custId", "客户")));

        // Bank card of a document: kept with the order's documents, which marks the document done.
        s.api("zs/order/v1_7_8/saveBank", true, r -> {
            JsonObject o = order(st, r.need("orderno", "订单号"));
            r.need("bankNo", "银行卡号");
            JsonObject bank = new JsonObject();
            for (String f : new String[]{"bankNo", "bankName", "accountName", "expiryDate", "urls"}) bank.addProperty(f, str(r.get(f)));
            o.getAsJsonObject("docs").add(r.need("docId", "资料"), bank);
            return null;
        });

        // Agent orders: pre-credit evaluation by the user (searchState 1 pending, 2 evaluated or dispatched by the user) ...
        s.api("zs/order/listPrecreditOrders", true, r -> StandInServer.page(rows(st, r,
                o -> str(o, "preCreditUser").equals(str(r.user, "tid"))
                        && (str(r.get("searchState")).isEmpty() || r.get("searchState").equals("待生成预授信".equals(str(o, "orderState"))
                        && !str(o, "distributeUser").equals(str(r.user, "tid")) ? "1" : "2")), false), r));

        // ... follow-up by their customer manager (1 neither confirmed as an order nor closed, 2 confirmed or closed) ...
        s.api("zs/order/listFollowOrders", true, r -> StandInServer.page(rows(st, r,
                o -> str(o, "customerManager").equals(str(r.user, "tid")) && !str(o, "agentUserName").isEmpty()
                        && (str(r.get("searchState")).isEmpty() || r.get("searchState").equals(str(o, "createBy").isEmpty() && stage(o).equals("1") ? "1" : "2")), false), r));

        // ... and dispatch to a customer manager (1 not dispatched yet, 2 dispatched).
        s.api("zs/order/listDistributeOrders", true, r -> StandInServer.page(rows(st, r,
                o -> !str(o, "agentUserName").isEmpty() && str(r.user, "orgnizationId").equals(str(o, "orgId"))
                        && (str(r.get("searchState")).isEmpty() || r.get("searchState").equals(str(o, "customerManager").isEmpty() ? "1" : "2")), false), r));

        // Online applications handed to the user: dealState 1 open (applyState 1), 2 order created or closed.
        s.api("zs/apply/v1_5/onlineApplyListForHandler", true, r -> {
            String deal = str(r.get("dealState")), kw = str(r.get("keywords")).trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : objects(st.list("applications"))) {
                if (!str(a, "handlerId").equals(str(r.user, "tid"))) continue;
                if (!deal.isEmpty() && !deal.equals(a.get("applyState").getAsInt() == 1 ? "1" : "2")) continue;
                if (!kw.isEmpty() && !(str(a, "realName") + " " + str(a, "phone") + " " + str(a, "idCardNo")).contains(kw)) continue;
                rows.add(0, Store.without(a, "handlerId"));
            }
            return StandInServer.page(rows, r);
        });
    }

    /**
     * The list rows of the orders that pass the filter and the request's keywords, newest first. In
     * the approval inbox state_result is "0" waiting for the user, "1" handled by the user, and the
     * time is the node's waiting time or the time the user took; elsewhere it is "0" unfinished,
     * "1" finished or closed, and the time since the order was created.
     */
    private static List<JsonObject> rows(Store st, Req r, Predicate<JsonObject> keep, boolean inbox) {
        String kw = str(r.get("keywords")).trim(), me = str(r.user, "tid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(st.list("orders"))) {
            if (!keep.test(o) || (!kw.isEmpty() && !text(o).contains(kw))) continue;
            JsonObject c = borrower(o), by = st.find("users", "tid", str(o, "createBy"));
            JsonObject h = inbox && !pending(o, me) ? handled(o, me) : null;
            JsonObject row = new JsonObject();
            row.addProperty("tid", str(o, "tid"));
            row.addProperty("prd_type", str(o, "prdType"));
            row.addProperty("order_state", str(o, "orderState"));
            row.addProperty("order_state_desc", str(o, "orderState"));
            row.addProperty("cust_name", c == null ? "" : str(c, "name"));
            row.addProperty("identity_no", c == null ? "" : str(c, "identityNo"));
            row.addProperty("create_date", str(o, "createDate"));
            row.addProperty("create_by", by == null ? str(o, "agentUserName") : str(by, "username"));
            row.addProperty("city", str(o, "city"));
            row.addProperty("area", str(o, "area"));
            row.addProperty("loan_bank", str(o, "loanBank2") + str(o, "loanBank"));
            row.addProperty("sign_date", str(o, "finishDate"));
            row.addProperty("submit_loan_date", str(o, "submitDate"));
            row.addProperty("submit_distribute_date", str(o, "distributeDate"));
            row.addProperty("state_result", inbox ? (h == null ? "0" : "1") : stage(o).equals("1") ? "0" : "1");
            String from = h != null ? str(h, "from") : inbox ? str(o, "nodeDate") : str(o, "createDate");
            String to = h != null ? str(h, "date") : !str(o, "finishDate").isEmpty() ? str(o, "finishDate") : now();
            row.addProperty("process_date", h != null ? to : str(o, "nodeDate"));
            row.addProperty("remain_time", duration(from, to));
            out.add(0, row);
        }
        return out;
    }

    /** "1" unfinished, "2" finished, "3" closed. */
    static String stage(JsonObject o) {
        return CLOSED.equals(str(o, "orderState")) ? "3" : str(o, "finishDate").isEmpty() ? "1" : "2";
    }

    /** Whether the user sees the order: own orders, else by the data scope of its product. */
    static boolean sees(JsonObject user, JsonObject o, boolean mineOnly) {
        if (str(o, "createBy").equals(str(user, "tid"))) return true;
        if (mineOnly) return false;
        JsonElement level = user.getAsJsonObject("permissions").get(str(o, "prdType"));
        String l = level == null ? "1" : level.getAsString();
        return l.equals("4") || ((l.equals("2") || l.equals("3")) && str(user, "orgnizationId").equals(str(o, "orgId")));
    }

    static boolean pending(JsonObject o, String userTid) {
        return stage(o).equals("1") && str(o, "todoUser").equals(userTid);
    }

    /** Records that the user has handled the order's current step (since nodeDate), now. */
    static void handle(JsonObject o, JsonObject user) {
        JsonObject h = new JsonObject();
        h.addProperty("user", str(user, "tid"));
        h.addProperty("date", now());
        h.addProperty("from", str(o, "nodeDate"));
        o.getAsJsonArray("handled").add(h);
    }

    /** The user's last handling of the order, or null. */
    static JsonObject handled(JsonObject o, String userTid) {
        JsonObject last = null;
        if (o.has("handled")) for (JsonObject h : objects(o.getAsJsonArray("handled"))) if (str(h, "user").equals(userTid)) last = h;
        return last;
    }

    /** "1" the user submits materials (first node), "2" the user approves or rejects, "0" nothing to do. */
    static String approvalState(JsonObject o, String userTid) {
        return !pending(o, userTid) ? "0" : node(o) == 0 ? "1" : "2";
    }

    static int node(JsonObject o) {
        return o.has("node") ? o.get("node").getAsInt() : -1;
    }

    /** Who handles node i of the order: the creator for the first node, else a user of the node's role. */
    static String nodeUser(Store st, JsonObject o, int i) {
        if (i == 0) return str(o, "createBy");
        String role = str(objects(st.list("nodes")).get(i), "roleId"), any = "";
        for (JsonObject u : objects(st.list("users"))) {
            if (!str(u, "roleId").equals(role)) continue;
            if (str(u, "orgnizationId").equals(str(o, "orgId"))) return str(u, "tid");
            if (any.isEmpty()) any = str(u, "tid");
        }
        return any;
    }

    static void toNode(Store st, JsonObject o, int i) {
        String name = str(objects(st.list("nodes")).get(i), "nodeName");
        o.addProperty("node", i);
        o.addProperty("todoUser", nodeUser(st, o, i));
        o.addProperty("nodeDate", now());
        o.addProperty("orderState", i == 0 ? "待补充资料" : "待" + name);
    }

    /** Adds a timeline entry to the order. */
    static void step(Store st, JsonObject o, JsonObject user, String result, String remark) {
        JsonObject e = new JsonObject();
        int n = node(o);
        e.addProperty("node", n < 0 ? "创建订单" : str(objects(st.list("nodes")).get(n), "nodeName"));
        e.addProperty("result", result);
        e.addProperty("remark", remark);
        // A remark shows inline, an approval step's remark on tap, a creator's step its text inline.
        e.addProperty("note_type", result.equals("备注") ? "SELECTED" : n > 0 ? "AUD" : "DOC");
        e.addProperty("operator", str(user, "username"));
        e.addProperty("create_date", n < 0 ? str(o, "createDate") : str(o, "nodeDate"));
        e.addProperty("sign_date", now());
        o.getAsJsonArray("states").add(e);
        o.addProperty("updateDate", now());
    }

    /** Adds a business notice about the order for the user. */
    static void note(Store st, String userTid, String title, String content, JsonObject o) {
        if (userTid.isEmpty()) return;
        JsonObject n = new JsonObject();
        n.addProperty("tid", id("m"));
        n.addProperty("userTid", userTid);
        n.addProperty("noteType", "1");
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("serialNo", str(o, "tid"));
        n.addProperty("prdType", str(o, "prdType"));
        n.addProperty("fedbackState", str(o, "fedbackState"));
        n.addProperty("createDate", now());
        st.list("notes").add(n);
    }

    /** A new draft order of the product, created by the user and added to the store. */
    static JsonObject newOrder(Store st, JsonObject user, String prdType) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", prdType + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq % 1000));
        o.add("orderNo", o.get("tid"));
        o.addProperty("prdType", prdType);
        o.addProperty("orderState", DRAFT);
        o.addProperty("state", "1");
        o.addProperty("createBy", str(user, "tid"));
        o.addProperty("orgId", str(user, "orgnizationId"));
        o.addProperty("createDate", now());
        o.addProperty("dataSrc", "2");
        o.addProperty("node", -1);
        o.addProperty("todoUser", "");
        o.add("customers", new JsonArray());
        o.add("states", new JsonArray());
        o.add("handled", new JsonArray());
        o.add("docs", new JsonObject());
        st.list("orders").add(o);
        return o;
    }

    static JsonObject order(Store st, String tid) throws StandInServer.Fail {
        JsonObject o = st.find("orders", "tid", tid);
        if (o == null) throw new StandInServer.Fail("订单不存在");
        return o;
    }

    /** An order the signed-in user created. */
    static JsonObject own(Store st, Req r, String tid) throws StandInServer.Fail {
        JsonObject o = order(st, tid);
        if (!str(o, "createBy").equals(str(r.user, "tid"))) throw new StandInServer.Fail("无权操作该订单");
        return o;
    }

    static JsonObject cust(JsonObject o, String custId) throws StandInServer.Fail {
        for (JsonObject c : objects(o.getAsJsonArray("customers"))) if (str(c, "tid").equals(custId)) return c;
        throw new StandInServer.Fail("客户不存在");
    }

    /** The borrower (relation 1), else the first customer, else null. */
    static JsonObject borrower(JsonObject o) {
        List<JsonObject> cs = objects(o.getAsJsonArray("customers"));
        for (JsonObject c : cs) if ("1".equals(str(c, "releation"))) return c;
        return cs.isEmpty() ? null : cs.get(0);
    }

    /** What a keyword search matches: order number and the customers' names, ID numbers and phones. */
    private static String text(JsonObject o) {
        StringBuilder b = new StringBuilder(str(o, "tid"));
        for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
            b.append(' ').append(str(c, "name")).append(' ').append(str(c, "identityNo")).append(' ').append(str(c, "cellphone"));
        }
        return b.toString();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String id(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%03d", ++seq % 1000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The time between two dates as 天/小时/分钟 text. */
    static String duration(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long m = Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
            return (m >= 1440 ? m / 1440 + "天" : "") + (m >= 60 ? m % 1440 / 60 + "小时" : "") + m % 60 + "分钟";
        } catch (ParseException e) {
            return "";
        }
    }
}
