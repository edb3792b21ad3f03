// Part of the stand-in for the app's backend server: the tools tab's tools and news (seed), the day
// sign (date, Chinese calendar date and the day's almanac, computed from the date with ICU4J), the ledger
// reports a user defines, their columns and their rows computed from the stored orders, and the web
// pages the tool screens open (three pages that compute in the browser, from
// src/main/resources/pages, and the contact list from the store).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.icu.impl.CalendarAstronomer;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static server.OrderPaths.objects;
import static server.OrderPaths.str;

class ToolPaths {

    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final String MONTHS = "正二三四五六七八九十冬腊", DIGITS = "一二三四五六七八九十";
    /** The twelve day officers, in order from the day whose branch is the month's. */
    private static final String OFFICERS = "建除满平定执破危成收开闭";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** Days since a time frame's start: 1 this month (computed), 2 30 days, 3 100 days, 4 a year, 5 all. */
    private static final int[] FRAME_DAYS = {0, 0, 30, 100, 365};

    static void register(StandInServer s) {
        Store st = s.store;
        if (!st.seed.has("ledgers")) st.seed.add("ledgers", new JsonArray());

        // The seed's groups of tools; a web tool's page path becomes a URL on this server.
        s.api("zs/tool/listTools", true, r -> {
            JsonArray out = st.list("tools").deepCopy();
            for (JsonElement g : out) {
                for (JsonObject t : objects(g.getAsJsonObject().getAsJsonArray("data"))) {
                    if (!str(t, "url").isEmpty()) t.addProperty("url", "http://127.0.0.1:" + s.port() + "/api/" + str(t, "url"));
                }
            }
            return out;
        });

        // The tools tab's news articles, newest first, as a page {content:[...]} (HomeNewsObj).
        s.api("zs/tool/listNews", true, r -> {
            List<JsonObject> rows = objects(st.list("news"));
            rows.sort((a, b) -> str(b, "pubTime").compareTo(str(a, "pubTime")));
            return StandInServer.page(rows, r);
        });

        s.api("zs/tool/getDaySign", true, r -> {
            LocalDate d = LocalDate.now(BEIJING);
            long day = d.toEpochDay() + 2440588; // Julian day number
            // Day branch from a known 甲子 day; month branch from the sun at the day's start (寅 from 315°); 建 where they meet.
            int dayBranch = (int) (Math.floorMod(day - LocalDate.of(1949, 10, 1).toEpochDay() - 2440588, 60L) % 12);
            double sun = Math.toDegrees(new CalendarAstronomer(d.atStartOfDay(BEIJING).toInstant().toEpochMilli()).getSunLongitude());
            int monthBranch = (2 + (int) (((sun - 315 + 360) % 360) / 30)) % 12;
            int officer = Math.floorMod(dayBranch - monthBranch, 12);
            JsonObject almanac = st.find("almanac", "officer", OFFICERS.substring(officer, officer + 1));
            JsonArray maxims = st.list("maxims");
            JsonObject out = new JsonObject();
            out.addProperty("solarCalendar", d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日");
            out.addProperty("lunarCalendar", lunar());
            out.addProperty("dayOfWeek", WEEK[d.getDayOfWeek().getValue() - 1]);
            out.addProperty("canDo", str(almanac, "canDo"));
            out.addProperty("cannotDo", str(almanac, "cannotDo"));
            out.addProperty("maxim", maxims.get((int) (day % maxims.size())).getAsString());
            return out;
        });

        s.api("zs/ledger/queryAccListings", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : objects(st.list("ledgers"))) if (str(l, "userTid").equals(str(r.user, "tid"))) out.add(Store.without(l, "userTid"));
            return out;
        });

        s.api("zs/ledger/addAccListing", true, r -> {
            JsonObject l = new JsonObject();
            l.addProperty("tid", OrderPaths.id("l"));
            l.addProperty("userTid", str(r.user, "tid"));
            JsonObject out = edit(st, l, r);
            st.list("ledgers").add(l);
            return out;
        });

        s.api("zs/ledger/updateAccListing", true, r -> edit(st, ledger(st, r, r.need("accListingId", "报表")), r));

        s.api("zs/ledger/deleteAccListing", true, r -> {
            st.list("ledgers").remove(ledger(st, r, r.need("accListingId", "报表")));
            return null;
        });

        // The user's reports are put in the order of the list sent.
        s.api("zs/ledger/updateAccListingSequence", true, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.need("accListings", "报表")).getAsJsonArray()) {
                mine.add(ledger(st, r, str(e.getAsJsonObject(), "tid")));
            }
            for (JsonObject l : mine) {
                st.list("ledgers").remove(l);
                st.list("ledgers").add(l);
            }
            return null;
        });

        // The report's chosen columns in order, then the other seed "ledgerColumns".
        s.api("zs/ledger/queryAccListingColumns", true, r -> {
            JsonArray chosen = columns(st, ledger(st, r, r.need("accListingId", "报表"))), others = new JsonArray();
            for (JsonElement c : st.list("ledgerColumns")) if (!chosen.contains(c)) others.add(c);
            JsonObject out = new JsonObject();
            out.add("selectedList", chosen);
            out.add("unselectedList", others);
            return out;
        });

        // columns: the JSON array of the chosen column tids, in order.
        s.api("zs/ledger/updateAccListingColumns", true, r -> {
            JsonObject l = ledger(st, r, r.need("accListingId", "报表"));
            JsonArray tids = new JsonParser().parse(r.need("columns", "关键字")).getAsJsonArray();
            for (JsonElement e : tids) if (st.find("ledgerColumns", "tid", e.getAsString()) == null) throw new StandInServer.Fail("关键字不存在");
            l.add("columns", tids);
            return null;
        });

        // The report's chosen columns; one row per order of the report's product that
        // the user sees, created within its time frame.
        s.api("zs/ledger/queryAccListingData", true, r -> {
            JsonObject l = ledger(st, r, r.need("accListingId", "报表"));
            int frame = StandInServer.parseInt(str(l, "timeFrame"), 5);
            LocalDate today = LocalDate.now(BEIJING);
            String from = frame == 1 ? today.withDayOfMonth(1).toString() : frame >= 2 && frame <= 4 ? today.minusDays(FRAME_DAYS[frame]).toString() : "";
            JsonArray rows = new JsonArray();
            for (JsonObject o : objects(st.list("orders"))) {
                if (!str(o, "prdType").equals(str(l, "prdType")) || !OrderPaths.sees(r.user, o, false) || str(o, "createDate").compareTo(from) < 0) continue;
                rows.add(row(st, o));
            }
            JsonObject out = new JsonObject();
            out.add("titleList", columns(st, l));
            out.add("dataList", rows);
            return out;
        });

        for (String page : new String[]{"calculator.html", "taxCalculator.html", "qualificationTest.html"}) {
            s.html("xiaodizhu/tools/" + page, r -> {
                try (InputStream in = ToolPaths.class.getResourceAsStream("/pages/" + page)) {
                    return new String(Req.readAll(in), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new StandInServer.Fail(String.valueOf(e));
                }
            });
        }

        // The users of the store, the asking user's organisation first.
        s.html("xiaodizhu/tools/contactList.html", r -> {
            JsonObject me = st.find("users", "tid", r.need("userId", "用户"));
            if (me == null) throw new StandInServer.Fail("用户不存在");
            List<JsonObject> users = objects(st.list("users"));
            users.sort((a, b) -> Boolean.compare(!str(a, "orgnizationId").equals(str(me, "orgnizationId")), !str(b, "orgnizationId").equals(str(me, "orgnizationId"))));
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>通讯录</title><style>body{font-family:sans-serif;margin:0}h3{background:#f4f4f4;margin:0;padding:8px 12px;font-size:14px}"
                    + "a{display:block;padding:10px 12px;border-bottom:1px solid #eee;color:#333;text-decoration:none}span{color:#999;font-size:13px;margin-left:8px}</style></head><body>");
            String org = null;
            for (JsonObject u : users) {
                if (!str(u, "orgnizationName").equals(org)) h.append("<h3>").append(esc(org = str(u, "orgnizationName"))).append("</h3>");
                // The app's bridge dials the number.
                h.append("<a data-tel=\"").append(esc(str(u, "telphone"))).append("\" onclick=\"xfzinjs.contactTelephone(this.dataset.tel)\">").append(esc(str(u, "username")))
                        .append("<span>").append(esc(str(u, "roleName"))).append(" ").append(esc(str(u, "telphone"))).append("</span></a>");
            }
            return h.append("</body></html>").toString();
        });
    }

    private static JsonObject edit(Store st, JsonObject l, Req r) throws StandInServer.Fail {
        l.addProperty("name", r.need("name", "报表名称"));
        String prd = r.need("prdType", "产品");
        if (st.find("products", "prdType", prd) == null) throw new StandInServer.Fail("产品不存在");
        l.addProperty("prdType", prd);
        l.addProperty("timeFrame", r.need("timeFrame", "时间范围"));
        l.addProperty("remark", str(r.get("remark")));
        JsonObject out = new JsonObject();
        out.addProperty("tid", str(l, "tid"));
        return out;
    }

    private static JsonObject ledger(Store st, Req r, String tid) throws StandInServer.Fail {
        JsonObject l = st.find("ledgers", "tid", tid);
        if (l == null || !str(l, "userTid").equals(str(r.user, "tid"))) throw new StandInServer.Fail("报表不存在");
        return l;
    }

    /** The report's chosen columns in order; all the seed's columns until the user chooses. */
    private static JsonArray columns(Store st, JsonObject l) {
        if (!l.has("columns")) return st.list("ledgerColumns");
        JsonArray out = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("columns")) out.add(st.find("ledgerColumns", "tid", e.getAsString()));
        return out;
    }

    /** One report row: the borrower, the spouse, the order and its loan. */
    private static JsonObject row(Store st, JsonObject o) {
        JsonObject c = OrderPaths.borrower(o), mate = null, by = st.find("users", "tid", str(o, "createBy")), row = new JsonObject();
        for (JsonObject p : objects(o.getAsJsonArray("customers"))) if ("2".equals(str(p, "releation"))) mate = p;
        String id = str(c, "identityNo");
        row.addProperty("tid", str(o, "tid"));
        row.addProperty("prd_type", str(o, "prdType"));
        row.addProperty("o_state", str(o, "orderState"));
        row.addProperty("order_state", str(o, "orderState"));
        row.addProperty("user_name", str(c, "name"));
        row.addProperty("identity_no", id);
        row.addProperty("cellphone", str(c, "cellphone"));
        row.addProperty("be_marrage", new String[]{"", "未婚", "已婚", "离异", "丧偶"}[Math.max(0, Math.min(4, StandInServer.parseInt(str(c, "beMarrage"), 0)))]);
        row.addProperty("mate_name", str(mate, "name"));
        if (id.length() == 18) {
            String birth = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
            row.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            row.addProperty("birthdate", birth);
            try {
                row.addProperty("age", String.valueOf(java.time.Period.between(LocalDate.parse(birth), LocalDate.now(BEIJING)).getYears()));
            } catch (RuntimeException e) {
                row.addProperty("age", "");
            }
        }
        row.addProperty("create_user", by == null ? str(o, "agentUserName") : str(by, "username"));
        row.addProperty("create_date", str(o, "createDate"));
        for (String[] f : new String[][]{{"loan_type", "loanType"}, {"loan_amount", "loanAmount"}, {"loan_limit", "loanLimit"},
                {"contract_amount", "contractAmount"}, {"downpay_amount", "downpayAmount"}}) {
            row.addProperty(f[0], str(o, f[1]));
        }
        return row;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Today's Chinese calendar date in Beijing, e.g. 农历冬月初七. */
    static String lunar() {
        ChineseCalendar c = new ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai"), ULocale.CHINA);
        int month = c.get(ChineseCalendar.MONTH) + 1, d = c.get(ChineseCalendar.DAY_OF_MONTH);
        String name = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十"
                : "初十廿".charAt((d - 1) / 10) + DIGITS.substring((d - 1) % 10, (d - 1) % 10 + 1);
        return "农历" + (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS.charAt(month - 1) + "月" + name;
    }
}
