// Part of the stand-in for the app's backend server: documents and uploads (photo upload, the
// recognition request, adding and deleting document photos, the photos of a new-house witness
// document per customer, choosing the witness documents to collect and the history of those
// choices). Pictures are the files the app uploaded (through the portal or a "photo" part), kept
// in the store by MD5; a customer's ID and authorization photos count as that document's photos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class DocPaths {

    static void register(StandInServer s) {
        Store st = s.store;

        // The stored file's id, which the portal serves; no recognition is done on it.
        s.api("zs/v1/bizCustomer/uploadFile", true, r -> {
            Req.Part photo = r.files.get("photo");
            if (photo == null) throw new StandInServer.Fail("请选择图片");
            return st.putFile(photo);
        });

        // No recognition service can be reached: the picture is checked and answered back with no
        // respMap, so the screen keeps what the user typed.
        s.api("zs/v1/bizCustomer/ocrRecognition", true, r -> {
            String url = r.need("url", "图片");
            if (!st.files.containsKey(url)) throw new StandInServer.Fail("图片不存在");
            return url;
        });

        for (String path : new String[]{"zs/v1/bizCustomer/uploadOrDelPhotoData", "zs/bizCustomer/uploadOrDelPhotoData/v1_1",
                "zs/bizCustomer/uploadOrDelPhotoData/v1_2"}) {
            s.api(path, true, r -> {
                JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
                List<String> gone = Arrays.asList(str(r.get("photoIds")).split(","));
                for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
                    for (String f : new String[]{"identityPos", "identityBak", "authorizeImg"}) {
                        if (!str(c, f).isEmpty() && gone.contains(str(c, "tid") + "-" + f)) c.addProperty(f, "");
                    }
                    if (c.has("docsDataList")) drop(c.getAsJsonArray("docsDataList"), gone);
                }
                for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("docs").entrySet()) {
                    JsonObject doc = d.getValue().getAsJsonObject();
                    if (doc.has("files")) drop(doc.getAsJsonArray("files"), gone);
                    List<String> urls = new ArrayList<>(Arrays.asList(str(doc, "urls").split(",")));
                    urls.removeAll(gone);
                    if (doc.has("urls")) doc.addProperty("urls", String.join(",", urls));
                }
                o.getAsJsonObject("docs").entrySet().removeIf(d -> DetailPaths.pictures(d.getValue().getAsJsonObject()).size() == 0
                        && !d.getValue().getAsJsonObject().has("bankNo"));
                Req.Part photo = r.files.isEmpty() ? null : r.files.values().iterator().next();
                if (photo != null) {
                    String md5 = st.putFile(photo);
                    JsonObject p = new JsonObject();
                    p.addProperty("tid", OrderPaths.id("p"));
                    p.add("dataId", p.get("tid"));
                    p.addProperty("custNo", str(r.get("custNo")));
                    p.addProperty("dataUrl", md5);
                    p.addProperty("md5", md5);
                    p.addProperty("subCategory", str(r.get("docType"))); // the page label, e.g. 户主页
                    p.addProperty("createDate", OrderPaths.now());
                    p.addProperty("createByName", str(r.user, "username"));
                    if (str(r.get("docId")).isEmpty()) {
                        JsonObject c = OrderPaths.cust(o, r.need("custNo", "客户"));
                        if (!c.has("docsDataList")) c.add("docsDataList", new JsonArray());
                        c.getAsJsonArray("docsDataList").add(p);
                    } else {
                        JsonObject docs = o.getAsJsonObject("docs");
                        if (!docs.has(r.get("docId"))) docs.add(r.get("docId"), new JsonObject());
                        JsonObject doc = docs.getAsJsonObject(r.get("docId"));
                        if (!doc.has("files")) doc.add("files", new JsonArray());
                        doc.getAsJsonArray("files").add(p);
                    }
                }
                o.addProperty("updateDate", OrderPaths.now());
                return null;
            });
        }

        // The photos of one witness document, per customer of the order.
        s.api("zs/v1/witnessOrder/queryWitnessDocDataByDocId", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderId", "订单号"));
            String docId = r.need("docId", "资料");
            JsonArray out = new JsonArray();
            for (JsonObject c : objects(o.getAsJsonArray("customers"))) {
                JsonObject e = new JsonObject();
                e.addProperty("custName", str(c, "name"));
                e.addProperty("custNo", str(c, "tid"));
                e.addProperty("releation", str(c, "releation"));
                e.add("docDataList", pictures(st, o, c, docId));
                out.add(e);
            }
            return out;
        });

        // The ticked documents are to be collected (docFlag "1"), the others not.
        s.api("zs/v1/witnessOrder/updateBeCollect", true, r -> {
            JsonObject o = OrderPaths.order(st, r.need("orderNo", "订单号"));
            List<String> ids = Arrays.asList(str(r.get("orderDocsIds")).split(","));
            StringBuilder names = new StringBuilder();
            for (JsonObject d : objects(WitnessPaths.docs(st, o))) {
                d.addProperty("docFlag", ids.contains(str(d, "docId")) ? "1" : "0");
                if (ids.contains(str(d, "docId"))) names.append(names.length() == 0 ? "" : "、").append(str(d, "docName"));
            }
            JsonObject h = new JsonObject();
            h.addProperty("tid", OrderPaths.id("h"));
            h.addProperty("docNames", names.toString());
            h.addProperty("createByName", str(r.user, "username"));
            h.addProperty("createDate", OrderPaths.now());
            if (!o.has("collectHis")) o.add("collectHis", new JsonArray());
            o.getAsJsonArray("collectHis").add(h);
            return null;
        });

        s.api("zs/witness/v1_6/queryDocsCollectHis", true, r -> {
            List<JsonObject> rows = objects(OrderPaths.order(st, r.need("orderNo", "订单号")).getAsJsonArray("collectHis"));
            Collections.reverse(rows);
            return StandInServer.page(rows, r);
        });
    }

    /**
     * A customer's photos of a witness document: the ID photos for an ID document, the
     * authorization photo for a credit authorization, then the photos uploaded for the document.
     */
    static JsonArray pictures(Store st, JsonObject o, JsonObject c, String docId) {
        JsonArray out = new JsonArray();
        String name = str(st.find("witnessDocs", "docId", docId), "docName");
        String[][] own = name.contains("身份证") ? new String[][]{{"identityPos", "正面"}, {"identityBak", "反面"}}
                : name.contains("征信授权") ? new String[][]{{"authorizeImg", "授权书"}} : new String[0][];
        for (String[] f : own) {
            if (str(c, f[0]).isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("tid", str(c, "tid") + "-" + f[0]); // the person and the field, as the delete matches it
            p.addProperty("dataUrl", str(c, f[0]));
            p.addProperty("subCategory", f[1]);
            p.addProperty("createDate", str(c, "createDate"));
            out.add(p);
        }
        JsonObject d = o.getAsJsonObject("docs").getAsJsonObject(str(o, "tid") + "-" + docId);
        if (d != null && d.has("files")) {
            for (JsonObject p : objects(d.getAsJsonArray("files"))) if (str(p, "custNo").equals(str(c, "tid"))) out.add(p);
        }
        return out;
    }

    private static void drop(JsonArray a, List<String> ids) {
        for (int i = a.size() - 1; i >= 0; i--) if (ids.contains(str(a.get(i).getAsJsonObject(), "tid"))) a.remove(i);
    }
}
