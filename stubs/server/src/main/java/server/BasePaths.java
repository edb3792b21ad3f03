// Part of the stand-in for the app's backend server: home, configuration and base data paths
// (version, banners, data permission, product state, provinces/cities/districts, projects, banks,
// agencies), answered from the seed data in the store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BasePaths {

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/v1/base/getVersionUpdate", true, r -> st.seed.getAsJsonObject("version"));

        s.api("zs/carousel/v1_4/list", true, r -> st.list("banners"));

        // "1" own orders, "2" department, "3" level, "4" platform; a product without a grant sees its own.
        s.api("zs/order/v1_7/getDataPermission", true, r -> {
            JsonElement level = r.user.getAsJsonObject("permissions").get(r.need("prdType", "产品类型"));
            return level == null ? "1" : level.getAsString();
        });

        // "1" the user may create orders of the product, "2" not.
        s.api("zs/prd/v1_1/productState", true, r -> {
            String prdType = r.need("prdType", "产品类型");
            JsonObject product = st.find("products", "prdType", prdType);
            if (product == null) throw new StandInServer.Fail("产品不存在");
            boolean open = "1".equals(product.get("state").getAsString());
            return open && r.user.getAsJsonObject("permissions").has(prdType) ? "1" : "2";
        });

        s.api("zs/v1/base/provinces", true, r -> strip(st.list("provinces"), "citys"));

        s.api("zs/v1/base/citys", true, r -> {
            JsonObject province = st.find("provinces", "id", r.need("provinceID", "省份"));
            return province == null ? new JsonArray() : under(province, "citys", "districts", "provinceId");
        });

        s.api("zs/v1/base/districts", true, r -> {
            String cityId = r.need("cityID", "城市");
            for (JsonElement p : st.list("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    if (cityId.equals(c.getAsJsonObject().get("id").getAsString())) return under(c.getAsJsonObject(), "districts", "", "cityId");
                }
            }
            return new JsonArray();
        });

        s.api("zs/v1/base/listProjects", true, r -> strip(st.list("projects"), "bankIds"));

        s.api("zs/v1/base/queryBankListByProject", true, r -> {
            JsonObject project = st.find("projects", "tid", r.need("projId", "项目"));
            JsonArray banks = new JsonArray();
            if (project == null) return banks;
            for (JsonElement id : project.getAsJsonArray("bankIds")) {
                JsonObject bank = st.find("banks", "tid", id.getAsString());
                JsonObject b = new JsonObject();
                b.addProperty("bankId", bank.get("tid").getAsString());
                b.addProperty("bankName", bank.get("bankName").getAsString());
                banks.add(b);
            }
            return banks;
        });

        s.api("zs/loanbank/v1_7_8/list", true, r -> {
            JsonObject product = st.find("products", "prdType", r.need("prdType", "产品类型"));
            JsonArray banks = new JsonArray();
            if (product == null) return banks;
            for (JsonElement id : product.getAsJsonArray("bankIds")) banks.add(st.find("banks", "tid", id.getAsString()));
            return banks;
        });

        s.api("zs/agency/v1_1/list", true, r -> st.list("agencies"));
    }

    /** Copies of the parent's rows in list without the field drop, each with the parent's id as idField. */
    private static JsonArray under(JsonObject parent, String list, String drop, String idField) {
        JsonArray out = strip(parent.getAsJsonArray(list), drop);
        for (JsonElement e : out) e.getAsJsonObject().add(idField, parent.get("id"));
        return out;
    }

    /** Copies of the list's objects without the given field. */
    private static JsonArray strip(JsonArray list, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(Store.without(e.getAsJsonObject(), field));
        return out;
    }
}
