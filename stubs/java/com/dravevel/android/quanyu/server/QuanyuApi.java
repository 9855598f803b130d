/*
 * The calls of the app's own server stand-in (QuanyuServer), by interfaceId, and WeChat's sign-in
 * stand-in. The catalogue comes from stubs/resources/server/quanyu.json; users, comments, likes,
 * collections, shares, orders and incident reports are kept in memory.
 */
package com.dravevel.android.quanyu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

class QuanyuApi {
    private static final Map<String, String> TYPE_NAMES = Map.of("scenery", "景区", "hotel", "酒店", "dining", "美食",
            "shopping", "购物", "recreation", "娱乐", "rural", "乡村旅游");
    private static final Map<String, String> GRADE_NAMES = Map.of("5", "五星级", "4", "四星级", "3", "三星级", "2", "经济型");

    private final String base;
    private final JsonObject data;
    private final List<JsonObject> places, guides, users, comments, actions, orders, reports;
    /** WeChat access token -> WeChat openid. */
    private final Map<String, String> tokens = new HashMap<>();
    /** The parameters of the call being answered. */
    private Map<String, String> q;

    QuanyuApi(String base) {
        this.base = base;
        try (InputStream in = QuanyuApi.class.getResourceAsStream("/server/quanyu.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        places = list("places");
        guides = list("guides");
        users = list("users");
        comments = list("comments");
        actions = list("actions");
        orders = list("orders");
        reports = list("reports");
        for (int i = 0; i < comments.size(); i++) comments.get(i).addProperty("id", String.valueOf(i + 1));
    }

    synchronized JsonObject call(Map<String, String> params) {
        q = params;
        switch (arg("interfaceId")) {
            case "119": return arg("id").equals(s(data.getAsJsonObject("index"), "shopid"))
                    ? obj("success", true, "data", data.get("index")) : obj("success", false, "message", "站点不存在");
            case "120": return products(true);
            case "122": return obj("data", obj("add", orEmpty(data.getAsJsonObject("banners").get(arg("stype")))));
            case "123": return obj("data", data.get("play"));
            case "124": return commentList();
            case "125": return addComment();
            case "126": return act();
            case "127": return sharesAndCollections();
            case "128": return myComments();
            case "129": return obj("success", true, "data", data.getAsJsonObject("robot").get("config"));
            case "130": return obj("success", true, "data", data.getAsJsonObject("robot").get("tags"));
            case "131": return login();
            case "132": return answer();
            case "133": return resourceList();
            case "134": return nearby();
            case "135": return resourceDetail();
            case "137": return guideList();
            case "138": return guideDetail();
            case "139": return reportList();
            case "140": return obj("rows", data.get("policeLabels"));
            case "141": return addReport();
            case "142": return reportDetail();
            case "143": return cancelReport();
            case "144": return setContact();
            case "145": return contact();
            case "146": return monitors();
            case "147": return products(false);
            case "148": case "149": return buy();
            case "150": return roomQuote();
            case "151": return myOrders(false);
            case "152": return closeOrder();
            case "153": return obj("data", groupDetail());
            case "154": return groupBuy();
            case "155": return myOrders(true);
            case "156": return channels();
            case "157": return articles();
            case "158": return article();
            case "161": return obj("data", obj("data", orEmpty(data.getAsJsonObject("topicLists").get(arg("type")))));
            case "162": return videos();
            case "163": case "165": return pay();
            case "164": return obj("total", data.getAsJsonArray("goods").size(), "rows", data.get("goods"));
            case "166": return express();
            default: return obj("success", false, "message", "未知接口");
        }
    }

    // ---- WeChat sign-in stand-in: a code becomes openid "wx_<code>" with a token for it.

    synchronized JsonObject wechatToken(Map<String, String> params) {
        String code = params.getOrDefault("code", "");
        if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        // Tokens are numbered by how many have been issued so far, so one code sent twice gets two
        // distinct tokens for the same openid. For example, code abc gives tk1_abc and then
        // tk2_abc, and both map to wx_abc.
        String token = "tk" + (tokens.size() + 1) + "_" + code;
        tokens.put(token, "wx_" + code);
        // The reply says expires_in 7200 and carries a refresh_token. However, the tokens map
        // keeps every token for the life of the object, and nothing here checks a token's age.
        // WeChat's access token stops working after that time. The scope and unionid are also
        // fixed or made from the code, not taken from any account.
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "rf_" + token, "openid", "wx_" + code,
                "scope", "snsapi_userinfo", "unionid", "un_" + code);
    }

    synchronized JsonObject wechatUser(Map<String, String> params) {
        String openid = params.getOrDefault("openid", "");
        // A profile is given only when the openid matches the one its token was issued for. A
        // missing or unknown token finds no entry and gets errcode 40001, as does a real token
        // sent with another user's openid.
        if (!openid.equals(tokens.get(params.getOrDefault("access_token", ""))))
            return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        // Profiles come from the catalogue's wechat array when an entry has the same openid. That
        // entry object itself is returned, not a copy, so anything that later changes the reply
        // changes what the next call returns.
        for (JsonElement e : data.getAsJsonArray("wechat"))
            if (openid.equals(s(e.getAsJsonObject(), "openid"))) return e.getAsJsonObject();
        // Any other openid gets a made-up profile, unlike WeChat, which returns the account's own
        // nickname, sex, location and avatar. Here sex, language, city, province and country are
        // fixed. The code is the openid after its three-character wx_ prefix. That holds because
        // wechatToken stores openids only as wx_ followed by the code, and an openid must match a
        // stored token to get this far.
        String code = openid.substring(3);
        return obj("openid", openid, "nickname", "微信用户" + code, "sex", 1, "language", "zh_CN", "city", "攀枝花",
                "province", "四川", "country", "中国", "headimgurl", base + "/img/avatar/" + openid + ".png",
                "privilege", new JsonArray(), "unionid", "un_" + code);
    }

    // ---- Users

    /** 131: finds or creates the user of a WeChat openid; its uid is the app's "openid" from then on. */
    private JsonObject login() {
        String openid = arg("openid");
        if (openid.isEmpty()) return obj("success", false, "data", "缺少openid");
        JsonObject u = first(users, x -> openid.equals(s(x, "openid")));
        if (u == null) {
            u = obj("uid", "u" + (users.size() + 1), "openid", openid, "name", "", "phone", "");
            users.add(u);
        }
        for (String k : new String[]{"nickname", "headimgurl", "sex", "city", "province", "country", "language", "unionid"})
            if (!arg(k).isEmpty()) u.addProperty(k, arg(k));
        return obj("success", true, "data", s(u, "uid"));
    }

    private JsonObject user(String uid) {
        return first(users, u -> uid.equals(s(u, "uid")));
    }

    private JsonObject setContact() {
        JsonObject u = user(arg("openid"));
        if (u == null) return obj("success", false, "message", "请先登录");
        u.addProperty("name", arg("name"));
        u.addProperty("phone", arg("phone"));
        return obj("success", true);
    }

    private JsonObject contact() {
        JsonObject u = user(arg("openid"));
        return obj("name", u == null ? "" : s(u, "name"), "phone", u == null ? "" : s(u, "phone"));
    }

    // ---- Places: sceneries, hotels, dining, shopping, recreation, rural

    private JsonObject place(String id) {
        return first(places, r -> id.equals(s(r, "id")));
    }

    /** 133: filtered and paged. Hotels send their price range in ztype too, as well as in sprice/eprice. */
    private JsonObject resourceList() {
        String type = arg("type"), key = arg("key"), ztype = arg("ztype"), theme = arg("theme"), grade = arg("grade");
        String sprice = arg("sprice"), eprice = arg("eprice");
        double[] at = at();
        double distance = num(arg("distance"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : places) {
            if (!type.isEmpty() && !type.equals(s(r, "type"))) continue;
            if (!key.isEmpty() && !(s(r, "name") + s(r, "address") + s(r, "tag")).contains(key)) continue;
            if (!ztype.isEmpty() && !ztype.contains("-") && !ztype.equals(s(r, "resourcelevel"))) continue;
            if (!theme.isEmpty() && !s(r, "tag").contains(theme)) continue;
            if (!grade.isEmpty() && !grade.equals(s(r, "grade"))) continue;
            if (!sprice.isEmpty() && (s(r, "price").isEmpty() || num(s(r, "price")) < num(sprice))) continue;
            if (!eprice.isEmpty() && (s(r, "price").isEmpty() || num(s(r, "price")) > num(eprice))) continue;
            if (at != null && distance > 0 && km(at, r) > distance) continue;
            hits.add(r);
        }
        if (at != null) hits.sort(Comparator.comparingDouble(r -> km(at, r)));
        return obj("total", hits.size(), "rows", page(hits, arg("page"), arg("rows"), 10).stream().map(this::summary).collect(Collectors.toList()));
    }

    /** A place as the lists read it (Scenery). */
    private JsonObject summary(JsonObject r) {
        JsonObject o = copy(r, "id", "type", "name", "address", "phone", "price", "exponent", "resourcelevel", "tag", "recommend",
                "summary", "views", "praise", "path", "address720", "full360", "y", "x");
        o.addProperty("logosmall", "place/" + s(r, "id") + ".png");
        o.addProperty("resourcelevelName", s(r, "resourcelevel").isEmpty() ? TYPE_NAMES.get(s(r, "type")) : s(r, "resourcelevel") + "级景区");
        o.addProperty("gradeName", GRADE_NAMES.getOrDefault(s(r, "grade"), ""));
        o.addProperty("existproduct", r.has("products") ? "1" : "0");
        return o;
    }

    /** 135: the place at the root, its pictures as [{"2": path}]; each look counts a view. */
    private JsonObject resourceDetail() {
        JsonObject r = place(arg("id"));
        if (r == null) return obj("success", false, "message", "资源不存在");
        r.addProperty("views", (long) num(s(r, "views")) + 1);
        JsonObject o = summary(r);
        for (String k : new String[]{"opentime", "bastSeason", "advicedate", "impress", "park", "maxBearing", "specialty", "culture"})
            o.addProperty(k, s(r, k));
        o.addProperty("info", "<p>" + s(r, "summary") + "</p>");
        o.addProperty("view", s(r, "views"));
        o.addProperty("ticketprice", s(r, "price"));
        o.addProperty("tags", s(r, "tag"));
        o.addProperty("resourceLevel", s(r, "resourcelevel"));
        o.addProperty("location", s(r, "address"));
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 3; i++) pics.add(obj("2", "place/" + s(r, "id") + "-" + i + ".png"));
        o.add("pics", pics);
        return o;
    }

    /** 134: every place of a type within distance km of lat/lon, nearest first. */
    private JsonObject nearby() {
        double[] at = at();
        double distance = arg("distance").isEmpty() ? 5 : num(arg("distance"));
        List<JsonObject> hits = new ArrayList<>(), rows = new ArrayList<>();
        for (JsonObject r : places)
            if (arg("type").equals(s(r, "type")) && (at == null || km(at, r) <= distance)) hits.add(r);
        if (at != null) hits.sort(Comparator.comparingDouble(r -> km(at, r)));
        for (JsonObject r : hits) {
            JsonObject o = copy(r, "id", "name", "type", "address", "phone", "price", "exponent", "views", "praise", "summary");
            o.addProperty("logosmall", "place/" + s(r, "id") + ".png");
            o.addProperty("latitude", s(r, "y"));
            o.addProperty("longitude", s(r, "x"));
            o.addProperty("juli", at == null ? "" : String.format(Locale.ROOT, "%.2fkm", km(at, r)));
            rows.add(o);
        }
        return obj("rows", rows);
    }

    /** 146: the sceneries with a live monitor in the index's cluster. */
    private JsonObject monitors() {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : places) {
            JsonObject m = r.getAsJsonObject("monitor");
            if (m == null || !arg("clustertag").isEmpty() && !arg("clustertag").equals(s(m, "clustertag"))) continue;
            JsonObject o = copy(r, "id", "name", "price", "address720");
            for (String k : m.keySet()) o.add(k, m.get(k));
            o.addProperty("summary", "<p>" + s(r, "summary") + "</p>");
            o.addProperty("logosmall", "place/" + s(r, "id") + ".png");
            o.addProperty("url", base.substring("http://".length()) + "/h5/live/" + s(r, "id") + ".m3u8");
            o.addProperty("existproduct", r.has("products") ? "1" : "0");
            o.addProperty("isplay", "1");
            o.addProperty("resourcecode", s(r, "id"));
            hits.add(o);
        }
        return obj("rows", page(hits, arg("page"), arg("rows"), 11));
    }

    // ---- Tickets and rooms

    /** 147 tickets of a scenery, 120 rooms of a hotel for the stay's nights. */
    private JsonObject products(boolean rooms) {
        JsonObject r = place(arg("DataId"));
        JsonArray rows = new JsonArray();
        int nights = rooms ? nights(arg("ArrivalDate"), arg("DepartureDate")) : 1;
        for (JsonElement e : r == null ? new JsonArray() : orEmpty(r.get("products"))) {
            JsonObject p = e.getAsJsonObject();
            String pid = s(p, "id");
            rows.add(obj("id", pid, "img", base + "/img/product/" + pid + ".png", "prices", p.get("prices"),
                    "productsName", s(p, "productsName"), "dayprices", rooms ? String.join(",", Collections.nCopies(nights, money(num(s(p, "prices"))))) : "",
                    "roomNum", s(p, "rooms"), "sumOrderNum", String.valueOf(orders.stream().filter(o -> pid.equals(s(o, "pid"))).count()),
                    "starCode", s(r, "grade"), "dayinfo", rooms ? arg("ArrivalDate") + "至" + arg("DepartureDate") : "", "state", "1"));
        }
        return obj("data", rows, "root", r == null ? "" : s(r, "geek"));
    }

    /** [place, product] of a product id, or null. */
    private JsonObject[] product(String pid) {
        for (JsonObject r : places)
            for (JsonElement e : orEmpty(r.get("products")))
                if (pid.equals(s(e.getAsJsonObject(), "id"))) return new JsonObject[]{r, e.getAsJsonObject()};
        return null;
    }

    /** 150: the nightly prices of a stay. */
    private JsonObject roomQuote() {
        JsonObject[] pp = product(arg("pid"));
        if (pp == null) return obj("errcode", "10001", "data", new JsonArray(), "total", 0);
        LocalDate from = date(arg("ArrivalDate"));
        double price = num(s(pp[1], "prices"));
        int nights = nights(arg("ArrivalDate"), arg("DepartureDate"));
        JsonArray days = new JsonArray();
        for (int i = 0; i < nights; i++) days.add(obj("date", from == null ? "" : from.plusDays(i).toString(), "price", money(price)));
        return obj("errcode", "00000", "data", days, "total", money(price * nights * Math.max(1, (int) num(arg("OrderNum")))));
    }

    // ---- Orders

    /** 148 tickets and 149 rooms: an unpaid order; a room costs its price for every night. */
    private JsonObject buy() {
        String uid = arg("SourceOpenId");
        JsonObject[] pp = product(arg("pid"));
        if (user(uid) == null) return obj("errcode", "10002", "data", "请先登录", "root", "");
        if (pp == null) return obj("errcode", "10001", "data", "商品不存在", "root", "");
        boolean hotel = "hotel".equals(s(pp[0], "type"));
        int count = Math.max(1, (int) num(arg("puynum")));
        int nights = hotel ? nights(arg("startDate"), arg("endDate")) : 1;
        double price = num(s(pp[1], "prices"));
        JsonObject o = order(uid, hotel ? "1" : "2", s(pp[0], "id"), arg("pid"), s(pp[0], "name") + " " + s(pp[1], "productsName"),
                base + "/img/product/" + arg("pid") + ".png", price, count, price * count * nights,
                "PricesList", hotel ? String.join(",", Collections.nCopies(nights, money(price))) : "", "startDate", arg("startDate"),
                "endTime", arg("endDate"), "contactsName", arg("truename"), "MobileCodes", arg("mobilecode"));
        return obj("errcode", "00000", "data", "下单成功", "root", s(o, "PayCode"));
    }

    private JsonObject group(String id) {
        for (JsonElement e : data.getAsJsonArray("groups"))
            if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** 153: the group-buy product; each look counts a click. */
    private JsonArray groupDetail() {
        JsonObject g = group(arg("id"));
        JsonArray rows = new JsonArray();
        if (g != null) {
            g.addProperty("ClickNum", String.valueOf((int) num(s(g, "ClickNum")) + 1));
            rows.add(g);
        }
        return rows;
    }

    /** 154: a group-buy order at price A, or B when class 1 is chosen and offered, plus delivery. */
    private JsonObject groupBuy() {
        String uid = arg("OpenId");
        JsonObject g = group(arg("GroupId"));
        if (user(uid) == null) return obj("errcode", "10002", "data", "请先登录");
        if (g == null) return obj("errcode", "10001", "data", "团购商品不存在");
        boolean b = "1".equals(arg("GroupClassId")) && num(s(g, "GroupCountNum")) > 1;
        double price = num(s(g, b ? "GroupPricesB" : "GroupPricesA"));
        JsonObject o = order(uid, "3", s(g, "id"), s(g, "id"), s(g, "GroupTitle"), base + "/img/" + s(g, "GroupPicList").split(",")[0],
                price, 1, price + num(s(g, "ExpressPrices")), "contactsName", arg("ContactsName"), "MobileCodes", arg("MobileCode"),
                "Address", arg("Address"));
        return obj("errcode", "00000", "data", s(o, "PayCode"));
    }

    /** A new unpaid order; more holds its other fields as key, value. */
    private JsonObject order(String uid, String classId, String id, String pid, String name, String img, double price, int count,
                             double total, Object... more) {
        JsonObject o = obj("PayCode", "QY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%05d", orders.size() + 1),
                "uid", uid, "ClassID", classId, "id", id, "pid", pid, "ProductsName", name, "img", img, "Prices", money(price),
                "PayCount", String.valueOf(count), "PayPrices", money(total), "PricesList", "", "startDate", "", "endTime", "",
                "PostTime", now(), "contactsName", "", "MobileCodes", "", "PayState", "0", "VerifyCode", "", "ExpressInfo", "",
                "Address", "", "CardCode", "", "ParentListCode", "");
        JsonObject m = obj(more);
        for (String k : m.keySet()) o.add(k, m.get(k));
        orders.add(o);
        return o;
    }

    /** 151 by class, 155 the group orders; State -1 is all. */
    private JsonObject myOrders(boolean group) {
        String classId = group ? "3" : arg("ClassId");
        String state = arg("State");
        List<JsonObject> hits = newest(orders, o -> arg("SourceOpenId").equals(s(o, "uid")) && classId.equals(s(o, "ClassID"))
                && (state.isEmpty() || state.equals("-1") || state.equals(s(o, "PayState"))));
        return obj("row", page(hits, arg(group ? "page" : "Page"), arg("rows"), 10));
    }

    private JsonObject myOrder() {
        return first(orders, o -> arg("PayCode").equals(s(o, "PayCode")) && arg("SourceOpenId").equals(s(o, "uid")));
    }

    /** 152: only an unpaid order can be closed. */
    private JsonObject closeOrder() {
        JsonObject o = myOrder();
        if (o == null || !"0".equals(s(o, "PayState"))) return obj("success", false, "data", "订单不能取消");
        o.addProperty("PayState", "2");
        return obj("success", true, "data", "订单已取消");
    }

    /** 163 / 165: an unpaid order becomes paid and gets its verify code. */
    private JsonObject pay() {
        JsonObject o = myOrder();
        if (o == null || !"0".equals(s(o, "PayState"))) return obj("success", false, "message", "订单不存在或已支付");
        o.addProperty("PayState", "1");
        o.addProperty("VerifyCode", String.format(Locale.ROOT, "%06d", Math.floorMod(s(o, "PayCode").hashCode(), 1000000)));
        JsonObject g = "3".equals(s(o, "ClassID")) ? group(s(o, "pid")) : null;
        if (g != null) g.addProperty("SoldNum", String.valueOf((int) num(s(g, "SoldNum")) + 1));
        return obj("success", true);
    }

    /** 166: the traces of a shipment. */
    private JsonObject express() {
        for (JsonElement e : data.getAsJsonArray("shipments")) {
            JsonObject m = e.getAsJsonObject();
            if (arg("LogisticCode").equals(s(m, "LogisticCode")) && arg("ShipperCode").equals(s(m, "ShipperCode")))
                return obj("Success", true, "ShipperCode", s(m, "ShipperCode"), "LogisticCode", s(m, "LogisticCode"), "Traces", m.get("Traces"));
        }
        return obj("Success", false, "Reason", "暂无轨迹信息", "Traces", new JsonArray());
    }

    // ---- Comments, likes, collections, shares

    /**
     * 124, newest first. score is the average star to one decimal ("4.5", or "4" when whole); for a
     * live spot (type video) it is its like count, and number its rank by likes among allid.
     */
    private JsonObject commentList() {
        String dataid = arg("dataid").isEmpty() ? arg("id") : arg("dataid"), type = arg("type");
        List<JsonObject> hits = newest(comments, c -> dataid.equals(s(c, "dataid")) && type.equals(s(c, "type")));
        double sum = 0;
        int rated = 0;
        for (JsonObject c : hits)
            if (num(s(c, "star")) > 0) {
                sum += num(s(c, "star"));
                rated++;
            }
        double score = rated == 0 ? 0 : Math.round(sum * 10 / rated) / 10.0;
        String number = "";
        if (type.equals("video")) {
            score = likes(dataid);
            if (!arg("allid").isEmpty()) {
                double mine = score;
                number = String.valueOf(1 + Arrays.stream(arg("allid").split(",")).filter(id -> likes(id) > mine).count());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : page(hits, arg("page"), arg("rows"), 10)) {
            JsonObject u = user(s(c, "uid"));
            rows.add(obj("nick", u == null ? "游客" : s(u, "nickname"), "img", u == null ? "" : s(u, "headimgurl"),
                    "star", s(c, "star"), "time", s(c, "time"), "info", s(c, "info")));
        }
        return obj("total", hits.size(), "score", score % 1 == 0 ? String.valueOf((long) score) : String.valueOf(score), "number", number, "root", rows);
    }

    private long likes(String id) {
        return actions.stream().filter(a -> "video".equals(s(a, "type")) && id.equals(s(a, "dataid"))).count();
    }

    private JsonObject addComment() {
        if (user(arg("openid")) == null) return obj("success", false, "message", "请先登录");
        comments.add(obj("id", String.valueOf(comments.size() + 1), "dataid", arg("dataid"), "type", arg("type"), "uid", arg("openid"),
                "star", arg("star").isEmpty() ? "0" : arg("star"), "name", arg("name"), "time", now(), "info", arg("info")));
        return obj("success", true);
    }

    /** 128: the user's own comments. */
    private JsonObject myComments() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : page(newest(comments, c -> arg("openid").equals(s(c, "uid"))), arg("page"), "", 10)) {
            JsonObject o = copy(c, "id", "time", "name", "star", "type", "info");
            o.addProperty("did", s(c, "dataid"));
            rows.add(o);
        }
        return obj("root", rows);
    }

    /** 126: col, zan, collect and video likes once per user and item; shares every time. */
    private JsonObject act() {
        String uid = arg("openid"), dataid = arg("dataid"), type = arg("type");
        if (user(uid) == null) return obj("success", false, "message", "请先登录");
        if (!type.equals("share") && first(actions, a -> uid.equals(s(a, "uid")) && dataid.equals(s(a, "dataid")) && type.equals(s(a, "type"))) != null)
            return obj("success", false, "message", "不能重复操作");
        actions.add(obj("uid", uid, "dataid", dataid, "type", type, "stype", arg("stype"), "time", now()));
        return obj("success", true);
    }

    /** 127: the user's shares or collections, each joined with the place it names (the list opens a place's detail). */
    private JsonObject sharesAndCollections() {
        String type = arg("type").equals("share") ? "share" : "col";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newest(actions, a -> arg("openid").equals(s(a, "uid")) && type.equals(s(a, "type")))) {
            JsonObject r = place(s(a, "dataid"));
            if (r != null) {
                JsonObject o = copy(r, "id", "type", "name", "address", "phone", "price", "exponent", "address720", "y", "x");
                JsonObject sum = summary(r);
                o.addProperty("info", s(r, "summary"));
                o.addProperty("logosmall", s(sum, "logosmall"));
                o.addProperty("resourceLevel", s(r, "resourcelevel"));
                o.addProperty("resourcelevelName", s(sum, "resourcelevelName"));
                o.addProperty("existProduct", s(sum, "existproduct"));
                rows.add(o);
            }
        }
        return obj("root", page(rows, arg("page"), "", 10));
    }

    // ---- Travel guides

    private JsonObject guide(String id) {
        return first(guides, g -> id.equals(s(g, "id")));
    }

    private long count(String type, String dataid) {
        return actions.stream().filter(a -> type.equals(s(a, "type")) && dataid.equals(s(a, "dataid"))).count();
    }

    private long commentCount(String dataid) {
        return comments.stream().filter(c -> "gonglue".equals(s(c, "type")) && dataid.equals(s(c, "dataid"))).count();
    }

    /** 137: type a theme word (tag or column), tui=1 recommended only, isnew=1 newest first. */
    private JsonObject guideList() {
        String key = arg("key"), type = arg("type"), isnew = arg("isnew");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : guides) {
            String about = s(g, "tag") + s(g, "column");
            if (!key.isEmpty() && !(s(g, "stitle") + s(g, "title") + s(g, "column")).contains(key)) continue;
            if (!type.isEmpty() && !about.contains(type)) continue;
            if (arg("tui").equals("1") && !"1".equals(s(g, "recommend"))) continue;
            hits.add(g);
        }
        if (isnew.equals("1")) hits.sort(Comparator.comparing((JsonObject g) -> s(g, "time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : page(hits, arg("page"), arg("rows"), 10)) {
            JsonObject o = copy(g, "id", "img", "column", "stitle", "title", "time");
            o.addProperty("zan", String.valueOf(count("zan", s(g, "id"))));
            o.addProperty("col", String.valueOf(count("collect", s(g, "id"))));
            o.addProperty("val", String.valueOf(commentCount(s(g, "id"))));
            rows.add(o);
        }
        return obj("row", obj("total", hits.size(), "root", rows));
    }

    /** 138: each look counts a view; iszan/iscol are the caller's own. */
    private JsonObject guideDetail() {
        JsonObject g = guide(arg("id"));
        if (g == null) return obj("success", "false", "message", "该攻略不存在!");
        g.addProperty("view", (long) num(s(g, "view")) + 1);
        String id = s(g, "id"), uid = arg("openid");
        Predicate<String> mine = t -> first(actions, a -> uid.equals(s(a, "uid")) && id.equals(s(a, "dataid")) && t.equals(s(a, "type"))) != null;
        return obj("info", s(g, "info"), "stitle", s(g, "stitle"), "title", s(g, "title"), "stime", s(g, "time"), "view", s(g, "view"),
                "zan", String.valueOf(count("zan", id)), "col", String.valueOf(count("collect", id)), "val", String.valueOf(commentCount(id)),
                "iszan", mine.test("zan") ? "1" : "0", "iscol", mine.test("collect") ? "1" : "0");
    }

    // ---- Videos, channels and articles

    private JsonObject videos() {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos"))
            if (arg("tag").isEmpty() || arg("tag").equals(s(e.getAsJsonObject(), "typename"))) hits.add(e.getAsJsonObject());
        return obj("total", hits.size(), "rows", page(hits, arg("page"), arg("rows"), 10));
    }

    private JsonObject channels() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels"))
            if (arg("code").isEmpty() || arg("code").equals(s(e.getAsJsonObject(), "code")))
                rows.add(fill(e.getAsJsonObject(), "state", "publicityImage", "url", "isnews", "content", "detailtemplate", "nlevel",
                        "listtemplate", "memo", "leadImage"));
        return obj("total", rows.size(), "rows", rows);
    }

    /** 157: the articles of a channel (id or code), name a word in the title; content is the tagline, the lead as text. */
    private JsonObject articles() {
        String channel = arg("channel");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject c = null;
            for (JsonElement ce : data.getAsJsonArray("channels"))
                if (s(a, "channel").equals(s(ce.getAsJsonObject(), "id"))) c = ce.getAsJsonObject();
            if (!channel.isEmpty() && !channel.equals(s(a, "channel")) && !channel.equals(s(c, "code"))) continue;
            if (!s(a, "title").contains(arg("name"))) continue;
            JsonObject o = fill(a, "source", "imgs", "author", "url", "isupstate", "inittime", "state", "tag", "besttraveltime", "praise", "sortno");
            o.addProperty("channelCode", s(c, "code"));
            o.addProperty("content", s(a, "titcont").replaceAll("<[^>]*>", ""));
            hits.add(o);
        }
        return obj("total", hits.size(), "rows", page(hits, arg("page"), arg("rows"), 10));
    }

    private JsonObject article() {
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!arg("id").equals(s(a, "id"))) continue;
            a.addProperty("views", (long) num(s(a, "views")) + 1);
            return a;
        }
        return obj("success", false, "message", "文章不存在");
    }

    // ---- The robot: the first answer whose key is in the question, and the places it names

    private JsonObject answer() {
        String question = arg("QueryKey").trim();
        JsonArray replies = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("robot").getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement k : a.getAsJsonArray("keys"))
                if (replies.size() == 0 && question.contains(k.getAsString()))
                    replies.add(obj("replyContent", s(a, "replyContent"), "postUrl", s(a, "postUrl")));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : places)
            if (!question.isEmpty() && (question.contains(s(r, "name")) || question.length() >= 2 && s(r, "name").contains(question)))
                rows.add(obj("name", s(r, "name"), "address720", s(r, "address720"), "phone", s(r, "phone"), "longitude", s(r, "x"),
                        "latitude", s(r, "y"), "dataid", s(r, "id"), "type", s(r, "type")));
        return obj("data", replies, "root", obj("state", "ok", "total", rows.size(), "rows", rows));
    }

    // ---- Incident reports (on the police URL): status 1 new, 98 in hand, 2 reviewed, 99 done, 0 cancelled

    private JsonObject report(String id) {
        return first(reports, r -> id.equals(s(r, "id")));
    }

    private JsonObject reportList() {
        String phone = arg("phone"), status = arg("type");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : reports)
            if (!phone.isEmpty() && phone.equals(s(r, "phone")) && !"0".equals(s(r, "status")) && (status.isEmpty() || status.equals(s(r, "status"))))
                hits.add(r);
        hits.sort(Comparator.comparing((JsonObject r) -> s(r, "reporttime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : page(hits, arg("pageNo"), arg("pageSize"), 10)) {
            JsonObject o = copy(r, "id", "title", "content", "address", "latitude", "longitude");
            o.addProperty("type", s(r, "status"));
            o.addProperty("time", s(r, "reporttime"));
            rows.add(o);
        }
        return obj("total", hits.size(), "rows", rows);
    }

    private JsonObject addReport() {
        if (arg("phone").isEmpty() || arg("content").isEmpty()) return obj("result", "上报失败，请填写手机号和事件描述");
        String now = now();
        reports.add(obj("id", String.valueOf(reports.size() + 1), "phone", arg("phone"), "title", arg("title"), "skey", arg("type"),
                "status", "1", "content", arg("content"), "address", arg("address"), "latitude", arg("latitude"), "longitude", arg("longitude"),
                "reporttime", now, "updatetime", now, "dealtime", ""));
        return obj("result", "上报成功");
    }

    private JsonObject reportDetail() {
        JsonObject r = report(arg("id"));
        JsonArray rows = new JsonArray();
        if (r != null)
            rows.add(obj("id", s(r, "id"), "nowstatus", s(r, "status"), "content", s(r, "content"), "happentime", s(r, "reporttime"),
                    "phone", s(r, "phone"), "reporttime", s(r, "reporttime"), "updatetime", s(r, "updatetime"), "addtime", s(r, "reporttime"),
                    "dealtime", s(r, "dealtime"), "address", s(r, "address")));
        return obj("rows", rows);
    }

    /** 143: only a report not yet taken in hand can be cancelled. */
    private JsonObject cancelReport() {
        JsonObject r = report(arg("id"));
        if (r == null || !"1".equals(s(r, "status"))) return obj("result", "false");
        r.addProperty("status", "0");
        r.addProperty("updatetime", now());
        return obj("result", "true");
    }

    // ---- Helpers

    private String arg(String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray orEmpty(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject first(List<JsonObject> l, Predicate<JsonObject> p) {
        for (JsonObject o : l) if (p.test(o)) return o;
        return null;
    }

    /** What was stored, newest first. */
    private static List<JsonObject> newest(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> hits = l.stream().filter(p).collect(Collectors.toList());
        Collections.reverse(hits);
        return hits;
    }

    /** Page (1-based) of rows (default size when absent). */
    private static List<JsonObject> page(List<JsonObject> l, String page, String rows, int size) {
        int n = rows.isEmpty() || num(rows) < 1 ? size : (int) num(rows);
        int from = Math.max(0, ((int) Math.max(1, num(page)) - 1) * n);
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + n));
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    /** A copy of o with every key it lacks set to "". */
    private static JsonObject fill(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) if (!c.has(k)) c.addProperty(k, "");
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Nights from arrival to departure, at least one. */
    private static int nights(String from, String to) {
        LocalDate a = date(from), b = date(to);
        return a == null || b == null ? 1 : (int) Math.max(1, ChronoUnit.DAYS.between(a, b));
    }

    /** The caller's lat/lon, or null when not sent. */
    private double[] at() {
        return arg("lat").isEmpty() || arg("lon").isEmpty() ? null : new double[]{num(arg("lat")), num(arg("lon"))};
    }

    /** Great-circle distance in km from a point to a place (y = lat, x = lon). */
    private static double km(double[] at, JsonObject r) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(num(s(r, "y"))), dLon = Math.toRadians(num(s(r, "x")) - at[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
}
