// Part of the stand-in for the app's backend server: creating and completing the draft orders of
// the products (add or edit a customer, draft detail, loan and house data) and the customers of
// new-house witness orders (add, edit, delete, credit re-query and credit feedback).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class ProductPaths {

    /** prdType, order key of the replies, add-customer path, draft-detail path. */
    static final String[][] PRODUCTS = {
            {"1081", "spdOrder", "zs/spdOrder/v1_4/addOrUpdateCustForSprd", "zs/spdOrder/v1_4/querySpdOrderDetailZC"},
            {"1080", "redeemOrder", "zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", "zs/redeemOrder/v1_4/queryRedeemOrderDetailZC"},
            {"1084", "dydOrder", "zs/dydOrder/v1_4/addOrUpdateCustForDyd", "zs/dydOrder/v1_4/queryDydOrderDetailZC"},
            {"1083", "cwfqOrder", "zs/cwfqOrder/v1_7/addOrUpdateCustForCwfq", "zs/cwfqOrder/v1_7/queryCwfqOrderDetailZC"},
            {"1085", "insteadOrder", "zs/insteadOrder/addOrUpdateCustForInstead", "zs/insteadOrder/queryInsteadOrderDetailZC"},
            {"1086", "easyOrder", "zs/easyOrder/v1_4/addOrUpdateCustForEasy", "zs/easyOrder/v1_4/queryEasyOrderDetailZC"},
    };

    private static final String[] LOAN = {"contractAmount", "loanAmount", "downpayAmount", "loanLimit", "loanType", "loanCategory", "loanRate"};
    private static final String[] REDEEM_LOAN = {"repayBank", "loanType", "fundSource", "loanRate", "loanleftAmount", "advanceAmount"};
    private static final String[] HOUSE = {"building", "coveredArea", "warrantNo", "housingFunction", "insideArea", "address", "evaluePrice", "evalueTotalPrice"};

    static void register(StandInServer s) {
        Store st = s.store;

        for (String[] p : PRODUCTS) {
            // No serialNo: a new draft order; custNo: edit that customer; else add a customer.
            s.api(p[2], true, r -> {
                JsonObject o;
                if (str(r.get("serialNo")).isEmpty()) {
                    needNew(r);
                    o = OrderPaths.newOrder(st, r.user, p[0]);
                    o.addProperty("dataSrc", r.need("dataSrc", "客户来源"));
                    for (String f : new String[]{"agencyId", "agencyContact", "agencyContactPhone", "applyId"}) o.addProperty(f, str(r.get(f)));
                    JsonObject apply = st.find("applications", "tid", str(r.get("applyId")));
                    if (apply != null) apply.addProperty("applyState", 2);
                } else {
                    o = OrderPaths.order(st, r.get("serialNo"));
                }
                JsonObject c = customer(o, r);
                for (String f : new String[]{"name", "identityNo", "cellphone", "releation", "lenderReleation", "identityExpiredDate", "phoneVerify"}) {
                    if (r.get(f) != null) c.addProperty(f, r.get(f).trim());
                }
                if (r.get("beMarrage") != null) c.addProperty("beMarrage", StandInServer.parseInt(r.get("beMarrage"), 0));
                if (r.get("identityPosUrl") != null) c.addProperty("identityPos", r.get("identityPosUrl"));
                if (r.get("identityBakUrl") != null) c.addProperty("identityBak", r.get("identityBakUrl"));
                if (r.get("isBigDataCreditInfo") != null) c.addProperty("isRiskData", StandInServer.parseInt(r.get("isBigDataCreditInfo"), 0));
                return detail(o, p[1]);
            });
            s.api(p[3], true, r -> DetailPaths.full(st, OrderPaths.order(st, r.need("orderNo", "订单号")), p[1], r.user));
        }

        for (String path : new String[]{"zs/spdOrder/v1_1/updateMortgageInfo", "zs/dydOrder/v1_3/updateMortgageInfo", "zs/cwfqOrder/v1_7/updateMortgageInfo",
                "zs/insteadOrder/updateMortgageInfo", "zs/easyOrder/v1_3/updateMortgageInfo", "zs/redeemOrder/v1_5/updateMortgageInfo"}) {
            s.api(path, true, r -> {
                JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
                boolean redeem = path.startsWith("zs/redeemOrder");
                // The redeem loan screen sends no bank for own funds and reads the bank as loanBank.
                JsonObject bank = redeem && r.get("loanBankId") == null ? new JsonObject() : st.find("banks", "tid", r.need("loanBankId", "贷款银行"));
                if (bank == null) throw new StandInServer.Fail("贷款银行不存在");
                for (String f : redeem ? REDEEM_LOAN : LOAN) if (r.get(f) != null) o.addProperty(f, r.get(f));
                o.addProperty(redeem ? "loanBankId" : "loanBankId2", str(bank, "tid"));
                o.addProperty(redeem ? "loanBank" : "loanBank2", str(bank, "bankName"));
                o.addProperty("updateDate", OrderPaths.now());
                return null;
            });
        }

        for (String path : new String[]{"zs/spdOrder/v1_1/updateHouseInfo", "zs/redeemOrder/v1_2/updateHouseInfo", "zs/dydOrder/v1_3/updateHouseInfo",
                "zs/insteadOrder/updateHouseInfo", "zs/easyOrder/v1_3/updateHouseInfo"}) {
            s.api(path, true, r -> {
                JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
                for (String f : HOUSE) if (r.get(f) != null) o.addProperty(f, r.get(f));
                // The project name comes as building; the detail screens read it as projName.
                if (r.get("building") != null) o.addProperty("projName", r.get("building"));
                if (r.get("houseNo") != null) o.addProperty("houseNum", r.get("houseNo"));
                place(st, o, str(r.get("provinceId")), str(r.get("cityId")), str(r.get("areaId")));
                o.addProperty("updateDate", OrderPaths.now());
                return null;
            });
        }

        // New-house witness orders: a new order waits for its credit query until people are complete.
        s.api("zs/v1/bizCustomer/addOrUpdateCust", true, r -> {
            JsonObject o;
            if (str(r.get("orderNo")).isEmpty()) {
                needNew(r);
                o = OrderPaths.newOrder(st, r.user, "1001");
                o.addProperty("orderState", "待提交征信查询");
                o.addProperty("fedbackState", "0");
            } else {
                o = OrderPaths.order(st, r.get("orderNo"));
            }
            JsonObject c = customer(o, r);
            for (String f : new String[]{"name", "identityNo", "cellphone", "releation", "lenderReleation", "idendity", "identityExpiredDate", "address"}) {
                if (r.get(f) != null) c.addProperty(f, r.get(f).trim());
            }
            if (r.get("beMarrage") != null) c.addProperty("beMarrage", StandInServer.parseInt(r.get("beMarrage"), 0));
            if (r.get("identityPosUrl") != null) c.addProperty("identityPos", r.get("identityPosUrl"));
            if (r.get("identityBakUrl") != null) c.addProperty("identityBak", r.get("identityBakUrl"));
            if (r.get("authorizeImgUrl") != null) c.addProperty("authorizeImg", r.get("authorizeImgUrl"));
            if (r.get("bankrCredit") != null) c.addProperty("isBankCredit", StandInServer.parseInt(r.get("bankrCredit"), 0));
            if (r.get("isBigDataCreditInfo") != null) c.addProperty("isRiskData", StandInServer.parseInt(r.get("isBigDataCreditInfo"), 0));
            if (r.get("provinceId") != null) place(st, c, r.get("provinceId"), str(r.get("cityId")), str(r.get("areaId")));
            if (!str(c, "isBankCredit").equals("1")) c.remove("creditResult");
            else if (!c.has("creditResult")) c.addProperty("creditResult", "0");
            JsonObject out = new JsonObject();
            out.add("projectInfo", Store.without(o, "customers", "states", "handled", "docs"));
            out.add("custInfo", o.getAsJsonArray("customers"));
            out.add("docInfo", new JsonArray());
            out.add("scheduleInfo", new JsonArray());
            return out;
        });

        s.api("zs/v1/bizCustomer/delCust", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
            o.getAsJsonArray("customers").remove(OrderPaths.cust(o, r.need("custNo", "客户")));
            return null;
        });

        // No credit bureau can be asked: the re-query is recorded and the failed services cleared.
        s.api("zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", true, r -> {
            JsonObject c = OrderPaths.cust(OrderPaths.order(st, r.need("serialNo", "订单号")), r.need("custNo", "客户"));
            c.addProperty("fail_serviceCodes", "");
            c.addProperty("creditQueryDate", OrderPaths.now());
            return null;
        });

        // Credit feedback of one customer; each request may carry one photo of the report.
        s.api("zs/v1/bizCustomer/updateCreditInfo", true, r -> {
            JsonObject c = OrderPaths.cust(OrderPaths.order(st, r.need("orderNo", "订单号")), r.need("custNo", "客户"));
            for (String f : new String[]{"houseloanInf", "creditcardInf", "consumeInf", "otherInf", "remark"}) {
                if (r.get(f) != null) c.addProperty(f, r.get(f));
            }
            c.addProperty("creditResult", r.need("creditResult", "征信结果"));
            c.addProperty("creditDate", OrderPaths.now());
            c.addProperty("fedbackState", "1");
            if (!c.has("docsDataList")) c.add("docsDataList", new JsonArray());
            Req.Part photo = r.files.get("photo");
            if (photo != null) {
                JsonObject d = new JsonObject();
                d.addProperty("tid", OrderPaths.id("p"));
                d.addProperty("dataUrl", st.putFile(photo));
                c.getAsJsonArray("docsDataList").add(d);
            }
            return null;
        });
    }

    /** The customer the request edits (custNo or tid), else a new one added to the order. */
    private static JsonObject customer(JsonObject o, Req r) throws StandInServer.Fail {
        String id = str(r.get("custNo")).isEmpty() ? str(r.get("tid")) : r.get("custNo");
        if (!id.isEmpty()) return OrderPaths.cust(o, id);
        String idNo = needNew(r);
        for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
            if (str(c, "identityNo").equals(idNo)) throw new StandInServer.Fail("该客户已在订单中");
        }
        JsonObject c = new JsonObject();
        c.addProperty("tid", OrderPaths.id("c"));
        c.addProperty("orderNo", str(o, "tid"));
        c.addProperty("createDate", String.valueOf(System.currentTimeMillis()));
        c.addProperty("fail_serviceCodes", "");
        c.add("bizCreditCustomers", new JsonArray());
        o.getAsJsonArray("customers").add(c);
        return c;
    }

    /** Fails unless the request has what a new customer needs; answers the ID number. */
    private static String needNew(Req r) throws StandInServer.Fail {
        r.need("name", "姓名");
        r.need("releation", "客户关系");
        return r.need("identityNo", "身份证号");
    }

    /** A product order as its detail beans read it: {<key>: order, bizCustomers: [...], orderRelation}. */
    static JsonObject detail(JsonObject o, String key) {
        JsonObject out = new JsonObject();
        out.add(key, Store.without(o, "customers", "states", "handled", "docs", "orderRelation"));
        if (o.has("orderRelation")) out.add("orderRelation", o.get("orderRelation"));
        out.add("bizCustomers", paired(o.getAsJsonArray("customers")));
        return out;
    }

    /**
     * The people in the order they were added, each spouse right after its partner, as the draft
     * screen's swap arrows take the partner from the next or previous row.
     */
    static JsonArray paired(JsonArray people) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(people)) {
            boolean spouse = false;
            for (JsonObject p : objects(people)) spouse |= couple(p, c);
            if (spouse) continue;
            out.add(c);
            for (JsonObject s : objects(people)) if (couple(c, s) && !out.contains(s)) out.add(s);
        }
        return out;
    }

    /** Whether s is p's spouse by their relations: borrower 1-2, guarantor 5-6, seller 7-8, buyer 9-10. */
    static boolean couple(JsonObject p, JsonObject s) {
        return " 1-2 5-6 7-8 9-10 ".contains(" " + str(p, "releation") + "-" + str(s, "releation") + " ");
    }

    /** Sets the ids and names of province, city and district (where known) on the object. */
    private static void place(Store st, JsonObject o, String provinceId, String cityId, String areaId) {
        o.addProperty("provinceId", provinceId);
        o.addProperty("cityId", cityId);
        o.addProperty("areaId", areaId);
        for (JsonElement p : st.list("provinces")) {
            if (!provinceId.equals(str(p.getAsJsonObject(), "id"))) continue;
            o.addProperty("province", str(p.getAsJsonObject(), "name"));
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                if (!cityId.equals(str(c.getAsJsonObject(), "id"))) continue;
                o.addProperty("city", str(c.getAsJsonObject(), "name"));
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    if (areaId.equals(str(d.getAsJsonObject(), "id"))) o.addProperty("area", str(d.getAsJsonObject(), "name"));
                }
            }
        }
    }
}
