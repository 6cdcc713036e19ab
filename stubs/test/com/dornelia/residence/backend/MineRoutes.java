/*
 * Routes the Me-area request paths to static handlers in register, and most handlers first resolve
 * the caller with call.user(), answering code 401 when that is null, before they read or change
 * the static collections. reset, which the static initializer also runs, empties those collections
 * and restores the default rules text, the default version answer and the counter seq, which the
 * seeding methods and withdraw share to make fresh ids. Messages, transactions and orders are
 * listed newest first, filtered by the request's type where one applies, and handed to
 * Backend.page in pages of PAGE_SIZE.
 */
package com.dornelia.residence.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.dornelia.residence.backend.Backend.item;
import static com.dornelia.residence.backend.Backend.pageNo;
import static com.dornelia.residence.backend.Backend.num;

/**
 * The backend stand-in's endpoints of the Me area: profile edits, avatar/ID-photo upload,
 * real-name authentication, password, schools by province, messages, version check, closing the
 * account, the wallet (balance, withdraw), coupons, deposit, transactions, recharge cards and the
 * order list/detail. The user is the one the request's token belongs to. A test seeds the state
 * through the public static methods; answers are computed from the request and that state.
 * Balances are 0 unless a test sets them. WeChat recharge orders and card orders are PayRoutes'.
 * <p>
 * Orders are the home stand-in's {@link HomeRoutes#orders} (OrderBean type "1" washer, "2" shower,
 * "3" purifier, "4" air conditioner, "5" dryer). The order list takes its own type codes, as the
 * app's tabs send them: "0" all, "1" washer, "2" air conditioner, "3" shower, "4" purifier,
 * "5" dryer. Coupons are {@link HomeRoutes#coupons} (those grabbed from activities, and those a
 * test adds here), so the pay stand-in can spend them.
 * Locks: MineRoutes before HomeRoutes or PayRoutes, never the other way.
 */
public final class MineRoutes {
    public static final int PAGE_SIZE = 10;

    /** Order-list request type to OrderBean type. */
    private static final Map<String, String> ORDER_TYPES = new HashMap<>();

    static {
        ORDER_TYPES.put("1", "1");
        ORDER_TYPES.put("2", "4");
        ORDER_TYPES.put("3", "2");
        ORDER_TYPES.put("4", "3");
        ORDER_TYPES.put("5", "5");
    }

    /** Transaction-list request type to transaction name. */
    private static final String[] TRANS_NAMES = {null, "充值", "提现", "消费", "退款"};

    /** Messages by user id, newest last: {id, title, alert, creatTime}. */
    public static final Map<Integer, List<Map<String, Object>>> messages = new HashMap<>();
    /** Transactions by user id, newest last, in TransDeBean shape. */
    public static final Map<Integer, List<Map<String, Object>>> transactions = new HashMap<>();
    /** Recharge cards the user holds, by user id: {projectName, dicName, money}. */
    public static final Map<Integer, List<Map<String, Object>>> userCards = new HashMap<>();
    /** Recharge cards on sale: {title, cplb, money, projectid, agentid}. */
    public static final List<Map<String, Object>> cardsOnSale = new ArrayList<>();
    /** Deposit paid by user id, as a test sets it: {deposit, payTime, orderId}. */
    public static final Map<Integer, Map<String, Object>> deposits = new HashMap<>();
    /** Air-conditioner orders whose deposit was asked back. */
    public static final java.util.Set<String> refundedDeposits = new java.util.HashSet<>();
    /** B-class funds by user id (0 unless set). */
    public static final Map<Integer, Double> bBalances = new HashMap<>();
    /** Schools by province. */
    public static final Map<String, List<String>> schools = new LinkedHashMap<>();
    /** Extra OrderBean fields (refundMoney, refundOrderid, wxorder, ...) by order id. */
    public static final Map<String, Map<String, Object>> orderExtras = new HashMap<>();
    /** Uploaded files: file path to size in bytes. */
    public static final Map<String, Integer> uploads = new LinkedHashMap<>();
    public static String rules = "充值金额仅限在本平台消费使用，不可转赠";
    /** The answer of /app/versionControl. */
    public static final Map<String, Object> version = new LinkedHashMap<>();
    private static int seq;

    static void register(Backend b) {
        // profile
        b.route("/enterprise/uploadFile", MineRoutes::upload);
        b.route("/forgetPassword/materials", call -> materials(b, call));
        b.route("/fastdfs/RealName", MineRoutes::realName);
        b.route("/updatePassword", MineRoutes::updatePassword);
        b.route("/ReturnToSchoolInfo", MineRoutes::schoolList);
        b.route("/closeAccount", call -> closeAccount(b, call));
        b.route("/app/versionControl", call -> Backend.ok(new LinkedHashMap<>(version)));
        // messages
        b.route("/fastdfs/select", call -> userPage(call, messages));
        b.route("/fastdfs/updateType", MineRoutes::deleteMessage);
        // wallet
        b.route("/fastdfs/rechargeMoney", MineRoutes::wallet);
        b.route("/forgetPassword/refund", MineRoutes::withdraw);
        b.route("/forgetPassword/userCoupon", MineRoutes::couponList);
        b.route("/fastdfs/deposit", MineRoutes::deposit);
        b.route("/conditioningRefund/KTdepositRefund", MineRoutes::depositRefund);
        b.route("/forgetPassword/transaction", MineRoutes::transactionList);
        b.route("/fastdfs/rechargeCards", MineRoutes::userCardList);
        b.route("/fastdfs/rechargeCardsInSale", call -> call.user() == null ? expired() : Backend.ok(copy(cardsOnSale)));
        // orders
        b.route("/fastdfs/findAll", MineRoutes::orderList);
        b.route("/fastdfs/findordersInfo", MineRoutes::orderInfo);
    }

    static synchronized void reset() {
        messages.clear();
        transactions.clear();
        userCards.clear();
        cardsOnSale.clear();
        deposits.clear();
        refundedDeposits.clear();
        bBalances.clear();
        schools.clear();
        orderExtras.clear();
        uploads.clear();
        rules = "充值金额仅限在本平台消费使用，不可转赠";
        version.clear();
        version.put("version", "1.0");
        version.put("remark", "");
        version.put("url", "");
        version.put("forced", 0);
        seq = 0;
    }

    static {
        reset();
    }

    // ------------------------------------------------------------------ seeding

    public static synchronized Map<String, Object> addMessage(Backend.User u, String title, String alert) {
        Map<String, Object> m = item("id", ++seq, "title", title, "alert", alert, "creatTime", now());
        messages.computeIfAbsent(u.id, k -> new ArrayList<>()).add(m);
        return m;
    }

    /**
     * A usable money coupon of the user for the picking type scene ("1" washer, "2" purifier,
     * "3" water card, "4" dryer / air conditioner, "0" any), valid from today for 30 days, added to
     * {@link HomeRoutes#coupons}; change the returned map (e.g. "type" "0" for a trial coupon,
     * "whether" 2 for expired, "modeType" for one washer/dryer program).
     */
    public static synchronized Map<String, Object> addCoupon(Backend.User u, String scene, double money) {
        String deviceType = "1".equals(scene) ? "1" : "2".equals(scene) ? "3" : "3".equals(scene) ? "2" : "4".equals(scene) ? "4" : "";
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 30);
        Map<String, Object> c = item("id", "M" + (++seq), "type", "1", "deviceType", deviceType,
                "requirew", money + "元优惠券", "claim", "无门槛使用", "startTime", day(new Date()), "endTime", day(end.getTime()),
                "whether", 1, "money", money, "scene", scene, "userId", u.id);
        synchronized (HomeRoutes.class) {
            HomeRoutes.coupons.add(c);
        }
        return c;
    }

    /** name: 充值, 提现, 消费 or 退款; refundStatus "0" none, 1 返券, 2 退款中, 3 退款成功, 4 退款失败. */
    public static synchronized Map<String, Object> addTransaction(Backend.User u, String name, String msg, String payMoney,
                                                                  String orderid, String wxorderid, String refundStatus) {
        Map<String, Object> t = item("name", name, "time", now(), "msg", msg, "wxorderid", wxorderid == null ? "" : wxorderid,
                "orderid", orderid, "payMoney", payMoney, "refundStatus", refundStatus == null ? "0" : refundStatus);
        transactions.computeIfAbsent(u.id, k -> new ArrayList<>()).add(t);
        return t;
    }

    /** A recharge card the user holds (for a test, or for the pay stand-in once a card order is paid). */
    public static synchronized Map<String, Object> addCard(Backend.User u, String projectName, String dicName, double money) {
        Map<String, Object> c = item("projectName", projectName, "dicName", dicName, "money", money);
        userCards.computeIfAbsent(u.id, k -> new ArrayList<>()).add(c);
        return c;
    }

    public static synchronized Map<String, Object> addCardOnSale(String title, String cplb, double money, String projectid, String agentid) {
        Map<String, Object> c = item("title", title, "cplb", cplb, "money", money, "projectid", projectid, "agentid", agentid);
        cardsOnSale.add(c);
        return c;
    }

    public static synchronized void setDeposit(Backend.User u, double deposit, String orderId) {
        deposits.put(u.id, item("deposit", deposit, "payTime", now(), "orderId", orderId));
    }

    public static synchronized void setBalance(Backend.User u, double aBalance, double bBalance) {
        u.balance = aBalance;
        bBalances.put(u.id, bBalance);
    }

    public static synchronized void addSchool(String province, String schoolName) {
        schools.computeIfAbsent(province, k -> new ArrayList<>()).add(schoolName);
    }

    public static synchronized void setVersion(String v, String remark, String url, int forced) {
        version.put("version", v);
        version.put("remark", remark);
        version.put("url", url);
        version.put("forced", forced);
    }

    /** The review of a real-name request: passed (flag 2) or refused with a remark (flag 3). */
    public static synchronized void reviewRealName(Backend.User u, boolean passed, String remark) {
        u.profile.addProperty("flag", passed ? 2 : 3);
        u.profile.addProperty("shremark", remark == null ? "" : remark);
    }

    /** An order of any kind for the user, added to the home stand-in's orders; change its public fields as needed. */
    public static synchronized HomeRoutes.Order addOrder(Backend.User u, String orderid, String type, String status,
                                                        String orderContent, String address, String deviceid, String orderMoney) {
        HomeRoutes.Order o = new HomeRoutes.Order();
        o.orderid = orderid;
        o.subOrderId = orderid;
        o.userId = u.id;
        o.type = type;
        o.status = status;
        o.orderContent = orderContent;
        o.address = address;
        o.deviceid = deviceid;
        o.orderMoney = orderMoney;
        o.payMoney = orderMoney;
        o.registerMobile = u.mobile;
        o.creatTime = now();
        synchronized (HomeRoutes.class) {
            HomeRoutes.orders.add(o);
        }
        return o;
    }

    // ------------------------------------------------------------------ profile

    private static synchronized Object upload(Backend.Call call) {
        if (call.user() == null) return expired();
        String type = call.headers.getOrDefault("content-type", "");
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        if (!type.contains("multipart/form-data") || !body.contains("name=\"file\"")) return Backend.fail(1, "请选择要上传的图片");
        String path = com.garrolor.AppConfig.HOST + "/upload/" + UUID.randomUUID() + ".jpg";
        uploads.put(path, call.raw.length);
        Map<String, Object> m = Backend.ok();
        m.put("msg", "上传成功");
        m.put("filePath", path);
        return m;
    }

    private static synchronized Object materials(Backend b, Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        JsonObject p = u.profile;
        if (call.body.size() == 1 && call.body.has("pic")) {
            p.addProperty("pic", call.str("pic"));
            return Backend.ok();
        }
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.fail(1, "请输入正确格式的手机号码");
        if (!mobile.equals(u.mobile)) {
            Backend.User other = b.userByMobile(mobile);
            if (other != null && other != u) return Backend.fail(1, "该手机号已被使用");
            String code = b.smsCodes.get(mobile);
            if (code == null || !code.equals(call.str("verification"))) return Backend.fail(1, "验证码错误");
            b.smsCodes.remove(mobile);
            u.mobile = mobile;
        }
        String userName = call.str("userName");
        if (userName != null && !userName.isEmpty() && !userName.equals(u.userName)) {
            if (b.users.containsKey(userName)) return Backend.fail(1, "用户名已存在");
            b.users.values().remove(u);
            u.userName = userName;
            b.users.put(userName, u);
        }
        put(p, "nickName", call.str("nickName"));
        put(p, "realName", call.str("RealName"));
        if (call.str("sex") != null) p.addProperty("sex", "1".equals(call.str("sex")) ? 1 : 2);
        put(p, "province", call.str("province"));
        put(p, "city", call.str("city"));
        put(p, "county", call.str("county"));
        put(p, "address", call.str("address"));
        put(p, "schoolName", call.str("school"));
        return Backend.ok();
    }

    private static synchronized Object realName(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        if (!String.valueOf(u.id).equals(call.str("id"))) return Backend.fail(1, "用户信息不匹配");
        String idcard = call.str("idcard");
        if (idcard == null || !idcard.matches("\\d{15}|\\d{17}[0-9Xx]")) return Backend.fail(1, "证件号码格式不正确");
        for (String k : new String[]{"positive", "side", "hold"}) {
            if (call.str(k) == null || call.str(k).isEmpty()) return Backend.fail(1, "请上传完整的证件照片");
        }
        if (u.profile.has("flag") && u.profile.get("flag").getAsInt() == 1) return Backend.fail(1, "实名认证审核中，请耐心等待");
        if (u.profile.has("flag") && u.profile.get("flag").getAsInt() == 2) return Backend.fail(1, "实名认证已通过");
        u.profile.addProperty("idcard", idcard);
        u.profile.addProperty("positive", call.str("positive"));
        u.profile.addProperty("side", call.str("side"));
        u.profile.addProperty("hold", call.str("hold"));
        u.profile.addProperty("flag", 1);
        u.profile.addProperty("shremark", "");
        return Backend.ok();
    }

    private static synchronized Object updatePassword(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        String newPassword = call.str("newPassword");
        if (u.password != null && !u.password.isEmpty() && !u.password.equals(call.str("oldPassword"))) {
            return Backend.fail(1, "原密码错误");
        }
        if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 16) return Backend.fail(1, "请输入6-16位密码");
        if (!newPassword.equals(call.str("xPassword"))) return Backend.fail(1, "密码与确认密码不一致");
        u.password = newPassword;
        u.token = null;
        return Backend.ok();
    }

    private static synchronized Object schoolList(Backend.Call call) {
        String province = call.str("province");
        List<Map<String, Object>> l = new ArrayList<>();
        if (province != null && !province.isEmpty()) {
            for (Map.Entry<String, List<String>> e : schools.entrySet()) {
                if (province.startsWith(e.getKey()) || e.getKey().startsWith(province)) {
                    for (String s : e.getValue()) l.add(item("schoolName", s));
                }
            }
        }
        Map<String, Object> m = Backend.ok();
        m.put("dataList", l);
        m.put("totalCount", l.size());
        return m;
    }

    private static synchronized Object closeAccount(Backend b, Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        b.users.values().remove(u);
        u.token = null;
        Map<String, Object> m = Backend.ok();
        m.put("msg", "账户已注销");
        return m;
    }

    // ------------------------------------------------------------------ messages

    private static synchronized Object deleteMessage(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        List<Map<String, Object>> l = messages.get(u.id);
        if (l == null || !l.removeIf(m -> String.valueOf(m.get("id")).equals(call.str("id")))) {
            return Backend.fail(1, "消息不存在");
        }
        Map<String, Object> m = Backend.ok();
        m.put("msg", "删除成功");
        return m;
    }

    // ------------------------------------------------------------------ wallet

    private static synchronized Object wallet(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        Map<String, Object> w = item("reules", rules, "aBalance", u.balance, "bBalance", bBalances.getOrDefault(u.id, 0d));
        return Backend.ok(w);
    }

    private static synchronized Object withdraw(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        double fee = num(call.str("refund_fee"));
        if (fee <= 0) return Backend.fail(1, "请输入正确的提现金额");
        if (fee > u.balance) return Backend.fail(1, "提现金额应小于可用余额");
        u.balance = Math.round((u.balance - fee) * 100) / 100d;
        addTransaction(u, "提现", "提现到微信零钱", money(fee), "TX" + (100000 + ++seq), "", "0");
        Map<String, Object> m = Backend.ok();
        m.put("msg", "提现申请已提交");
        return m;
    }

    private static synchronized Object couponList(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        String type = call.str("type") == null ? "0" : call.str("type");
        String modeType = call.str("modeType");
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (HomeRoutes.class) {
            for (Map<String, Object> c : HomeRoutes.coupons) {
                if (!Integer.valueOf(u.id).equals(c.get("userId"))) continue;
                // A coupon grabbed from a home activity has no scene: it serves every kind of payment.
                String scene = c.containsKey("scene") ? String.valueOf(c.get("scene")) : "0";
                boolean sceneOk = "0".equals(type) || "0".equals(scene) || type.equals(scene);
                boolean modeOk = modeType == null || !c.containsKey("modeType") || modeType.equals(String.valueOf(c.get("modeType")));
                if (!sceneOk || !modeOk) continue;
                if (c.containsKey("requirew")) {
                    l.add(new LinkedHashMap<>(c));
                } else {
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.DAY_OF_MONTH, 30);
                    l.add(item("id", c.get("id"), "type", c.get("type"), "deviceType", "", "requirew", c.get("name"),
                            "claim", "无门槛使用", "startTime", day(new Date()), "endTime", day(end.getTime()), "whether", 1,
                            "money", c.get("money")));
                }
            }
        }
        return Backend.page(l, pageNo(call), PAGE_SIZE);
    }

    private static synchronized Object deposit(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        Map<String, Object> d = userDeposit(u);
        return d == null ? Backend.fail(1, "暂无押金") : Backend.ok(d);
    }

    /** The deposit a test set, else that of the user's latest paid air-conditioner order not refunded. */
    private static Map<String, Object> userDeposit(Backend.User u) {
        Map<String, Object> d = deposits.get(u.id);
        if (d != null) return d;
        synchronized (HomeRoutes.class) {
            for (int i = HomeRoutes.orders.size() - 1; i >= 0; i--) {
                HomeRoutes.Order o = HomeRoutes.orders.get(i);
                if (o.userId == u.id && "4".equals(o.type) && o.paid && num(o.deposit) > 0 && !refundedDeposits.contains(o.orderid)) {
                    return item("deposit", num(o.deposit), "payTime", o.payTime == null ? o.creatTime : o.payTime, "orderId", o.orderid);
                }
            }
        }
        return null;
    }

    private static synchronized Object depositRefund(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        Map<String, Object> d = userDeposit(u);
        if (d == null) return Backend.fail(1, "暂无可退还的押金");
        deposits.remove(u.id);
        refundedDeposits.add(String.valueOf(d.get("orderId")));
        addTransaction(u, "退款", "空调押金退还", money((Double) d.get("deposit")), String.valueOf(d.get("orderId")), "", "2");
        Map<String, Object> m = Backend.ok();
        m.put("msg", "押金退还申请已提交");
        return m;
    }

    private static synchronized Object transactionList(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        int type = (int) num(call.str("type"));
        String name = type > 0 && type < TRANS_NAMES.length ? TRANS_NAMES[type] : null;
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(transactions.get(u.id))) {
            if (name == null || name.equals(t.get("name"))) l.add(t);
        }
        return Backend.page(l, pageNo(call), PAGE_SIZE);
    }

    /** The cards a test gave the user, and the cards the user bought on the pay screen and paid. */
    private static synchronized Object userCardList(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        List<Map<String, Object>> l = copy(userCards.getOrDefault(u.id, new ArrayList<>()));
        synchronized (PayRoutes.class) {
            for (PayRoutes.CardOrder c : PayRoutes.cardOrders.values()) {
                if (c.userId != u.id || !c.paid) continue;
                Map<String, Object> sale = null;
                for (Map<String, Object> s : cardsOnSale) {
                    if (String.valueOf(s.get("projectid")).equals(c.projectId)) sale = s;
                }
                l.add(item("projectName", sale == null ? "充值卡" : sale.get("title"), "dicName", sale == null ? "" : sale.get("cplb"),
                        "money", c.amount));
            }
        }
        return Backend.ok(l);
    }

    // ------------------------------------------------------------------ orders

    private static Object orderList(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        String type = call.str("type") == null ? "0" : call.str("type");
        String orderType = ORDER_TYPES.get(type);
        if (!"0".equals(type) && orderType == null) return Backend.fail(1, "订单类型错误");
        List<Object> l = new ArrayList<>();
        synchronized (HomeRoutes.class) {
            for (int i = HomeRoutes.orders.size() - 1; i >= 0; i--) {
                HomeRoutes.Order o = HomeRoutes.orders.get(i);
                if (o.userId == u.id && (orderType == null || orderType.equals(o.type))) l.add(orderJson(o));
            }
        }
        return Backend.page(l, pageNo(call), PAGE_SIZE);
    }

    private static Object orderInfo(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        HomeRoutes.Order o = HomeRoutes.order(call.str("orderid") == null ? "" : call.str("orderid"));
        if (o == null || o.userId != u.id) return Backend.fail(1, "订单不存在");
        synchronized (HomeRoutes.class) {
            return Backend.ok(orderJson(o));
        }
    }

    private static JsonObject orderJson(HomeRoutes.Order o) {
        JsonObject j = Backend.GSON.toJsonTree(o).getAsJsonObject();
        Map<String, Object> extra = orderExtras.get(o.orderid);
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) j.add(e.getKey(), Backend.GSON.toJsonTree(e.getValue()));
        }
        return j;
    }

    // ------------------------------------------------------------------ helpers

    /** A page of the user's list in the map, newest first. */
    private static synchronized Object userPage(Backend.Call call, Map<Integer, List<Map<String, Object>>> byUser) {
        Backend.User u = call.user();
        if (u == null) return expired();
        return Backend.page(newestFirst(byUser.get(u.id)), pageNo(call), PAGE_SIZE);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (l != null) {
            for (int i = l.size() - 1; i >= 0; i--) out.add(l.get(i));
        }
        return out;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
        return new ArrayList<>(l);
    }

    private static Map<String, Object> expired() {
        return Backend.fail(401, "登录已失效，请重新登录");
    }

    private static void put(JsonObject p, String key, String value) {
        if (value != null) p.addProperty(key, value);
    }

    private static String money(double yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }
}
