// Part of the stand-in for the app's backend server: the new-house witness order (detail, close,
// complete, project and bank, house and loan data, credit re-query, mortgage progress and the
// credit feedback of its people). Its documents are the seed's "witnessDocs", copied to the order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class WitnessPaths {

    private static final String[] HOUSE = {"projName", "coveredArea", "insideArea", "housingFunction", "houseNum", "projId"};
    private static final String[] LOAN = {"contractAmount", "loanAmount", "downpayAmount", "loanLimit", "loanType", "loanCategory", "loanRate"};
    /** A person's credit feedback and its report pictures, cleared when the credit is queried again. */
    private static final String[] FEEDBACK = {"creditResult", "houseloanInf", "creditcardInf", "consumeInf", "otherInf", "remark", "creditDate", "docsDataList"};

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/v1/witnessOrder/queryWitnessOrderDetails", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderId", "订单号"));
            JsonObject out = new JsonObject();
            JsonObject info = Store.without(o, "customers", "states", "handled", "docs", "witnessDocs", "schedules", "collectHis");
            // the details read the witness state as a code: "1" before the credit query, "6" completed, "7" closed
            String state = str(o, "orderState");
            info.addProperty("orderState", state.equals("待提交征信查询") ? "1" : state.equals("已完成") ? "6" : state.equals(OrderPaths.CLOSED) ? "7" : "2");
            out.add("projectInfo", info);
            JsonArray custs = new JsonArray(), docs = new JsonArray();
            for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
                JsonObject v = c.deepCopy();
                if (!v.has("docsDataList")) v.add("docsDataList", new JsonArray());
                custs.add(v);
            }
            for (JsonObject d : objects(docs(st, o))) {
                JsonObject v = d.deepCopy();
                // the order's own pictures of the document (AllFileUpdataActivity's rows) count as the people's do
                boolean taken = DetailPaths.pictures(o.getAsJsonObject("docs").getAsJsonObject(str(d, "docId"))).size() > 0;
                for (JsonObject c : objects(o.getAsJsonArray("customers"))) taken |= DocPaths.pictures(st, o, c, str(d, "docId")).size() > 0;
                v.addProperty("beCollect", taken ? "1" : "0");
                docs.add(v);
            }
            out.add("custInfo", custs);
            out.add("docInfo", docs);
            out.add("scheduleInfo", schedules(o));
            boolean lent = false;
            for (JsonObject e : objects(schedules(o))) lent |= "银行放款".equals(str(e, "item"));
            out.addProperty("ifLdanApprove", lent && OrderPaths.stage(o).equals("1") ? "1" : "0");
            return out;
        });

        s.api("zs/v1/witnessOrder/closeWitnessOrder", true, r -> {
            JsonObject o = open(st, r.need("orderId", "订单号"));
            OrderPaths.step(st, o, r.user, "关闭", "");
            o.addProperty("orderState", OrderPaths.CLOSED);
            o.addProperty("finishDate", OrderPaths.now());
            return null;
        });

        s.api("zs/v1/witnessOrder/completeWitnessOrder", true, r -> {
            JsonObject o = open(st, r.need("orderId", "订单号"));
            OrderPaths.step(st, o, r.user, "完成", "");
            o.addProperty("orderState", "已完成");
            o.addProperty("finishDate", OrderPaths.now());
            return null;
        });

        // The bank queries the people's credit: the order waits for their credit feedback.
        s.api("zs/v1/witnessOrder/updateOrderProjAndBank", true, r -> {
            JsonObject o = open(st, r.need("orderId", "订单号"));
            JsonObject project = st.find("projects", "tid", r.need("projId", "项目"));
            if (project == null) throw new StandInServer.Fail("项目不存在");
            JsonObject bank = st.find("banks", "tid", str(r.get("bankId")));
            o.addProperty("projId", str(project, "tid"));
            o.addProperty("projName", str(project, "projName"));
            o.addProperty("loanBankId", str(bank, "tid"));
            o.addProperty("loanBank", str(bank, "bankName"));
            o.addProperty("submitDate", OrderPaths.now());
            creditQuery(st, o);
            return null;
        });

        s.api("zs/v1/witnessOrder/updateHouseData", true, r -> {
            JsonObject o = open(st, r.need("orderNo", "订单号"));
            for (String f : HOUSE) if (r.get(f) != null) o.addProperty(f, r.get(f));
            o.addProperty("updateDate", OrderPaths.now());
            return null;
        });

        // A bank outside the order's project is refused with the message the screen looks for.
        s.api("zs/v1/witnessOrder/updateOrderData", true, r -> {
            JsonObject o = open(st, r.need("orderNo", "订单号"));
            JsonObject bank = st.find("banks", "tid", str(r.get("loanBankId"))), project = st.find("projects", "tid", str(o, "projId"));
            if (bank == null || (project != null && !project.getAsJsonArray("bankIds").contains(bank.get("tid")))) return "没有对应的银行信息！";
            for (String f : LOAN) if (r.get(f) != null) o.addProperty(f, r.get(f));
            o.addProperty("loanBankId", str(bank, "tid"));
            o.addProperty("loanBank", str(bank, "bankName"));
            o.addProperty("updateDate", OrderPaths.now());
            return "保存成功";
        });

        s.api("zs/v1/witnessOrder/requeryOrderCredit", true, r -> {
            creditQuery(st, open(st, r.need("orderId", "订单号")));
            return null;
        });

        s.api("zs/v1/witnessOrder/listProgramMatters", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : objects(st.list("programMatters"))) {
                if (str(m, "category").equals(str(r.get("category")))) out.add(Store.without(m, "category"));
            }
            return out;
        });

        s.api("zs/v1/witnessOrder/addOrderSchedule", true, r -> {
            JsonObject o = open(st, r.need("orderId", "订单号"));
            JsonObject e = new JsonObject();
            e.addProperty("item", r.need("item", "进度事项"));
            e.addProperty("itemDate", r.need("itemDate", "日期"));
            e.addProperty("remark", str(r.get("remark")));
            e.addProperty("createDate", OrderPaths.now());
            if (!o.has("schedules")) o.add("schedules", new JsonArray());
            o.getAsJsonArray("schedules").add(e);
            return null;
        });

        s.api("zs/v1/witnessOrder/updateOrderFedbackState", true, r -> {
            JsonObject o = open(st, r.need("orderId", "订单号"));
            // the app asks the user to confirm a submission with results still missing; it is taken as it is
            o.addProperty("fedbackState", "1");
            o.addProperty("orderState", "征信已反馈");
            // The credit step is done: it leaves the to-do list for the handled list.
            OrderPaths.handle(o, r.user);
            o.addProperty("todoUser", "");
            OrderPaths.note(st, str(o, "createBy"), "征信反馈通知", "订单" + str(o, "tid") + "的征信已反馈", o);
            return null;
        });
    }

    /**
     * The bank queries the people's credit (again): their earlier feedback is cleared and the order
     * waits for it, a to-do of its creator with the notice that leads to the feedback.
     */
    private static void creditQuery(Store st, JsonObject o) {
        for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
            for (String f : FEEDBACK) c.remove(f);
            if (str(c, "isBankCredit").equals("1")) c.addProperty("creditResult", "0");
            c.addProperty("fedbackState", "0");
            c.addProperty("creditQueryDate", OrderPaths.now());
        }
        o.addProperty("orderState", "待征信反馈");
        o.addProperty("fedbackState", "0");
        o.addProperty("todoUser", OrderPaths.nodeUser(st, o, 0));
        o.addProperty("nodeDate", OrderPaths.now());
        OrderPaths.note(st, str(o, "todoUser"), "待提交征信查询", "订单" + str(o, "tid") + "的征信已查询,请反馈征信结果", o);
    }

    /** The order's witness documents, copied from the seed the first time they are asked for. */
    static JsonArray docs(Store st, JsonObject o) {
        if (!o.has("witnessDocs")) {
            JsonArray docs = new JsonArray();
            for (JsonObject d : objects(st.list("witnessDocs"))) {
                JsonObject c = d.deepCopy();
                c.addProperty("tid", str(o, "tid") + "-" + str(d, "docId"));
                c.addProperty("docFlag", "1");
                docs.add(c);
            }
            o.add("witnessDocs", docs);
        }
        return o.getAsJsonArray("witnessDocs");
    }

    private static JsonArray schedules(JsonObject o) {
        return o.has("schedules") ? o.getAsJsonArray("schedules") : new JsonArray();
    }

    /** A witness order that is not finished or closed. */
    private static JsonObject open(Store st, String tid) throws StandInServer.Fail {
        JsonObject o = OrderPaths.order(st, tid);
        if (!OrderPaths.stage(o).equals("1")) throw new StandInServer.Fail("订单已结束");
        return o;
    }
}
