package com.dornelia.residence.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dornelia.residence.backend.Backend.item;
import static com.dornelia.residence.backend.Backend.pageNo;
import static com.dornelia.residence.backend.Backend.num;
import static com.dornelia.residence.backend.Backend.or;

/**
 * The backend stand-in's endpoints of the home area: the feed (banners, notices, activities and
 * their coupons, news), nearby devices, device look-ups and scanning, server-controlled water
 * devices (order, start, stop, open orders), water cards, washer/dryer programs and the
 * air-conditioner packages and booking. A test seeds the state through the public static methods;
 * every answer is computed from the request and that state.
 */
public final class HomeRoutes {
    public static final int PAGE_SIZE = 10;

    /** Kinds of device: which list shows it and what the scan answers. */
    public static final String SHOWER = "shower", PURIFIER = "purifier", WASHER = "washer", DRYER = "dryer";

    /** A device, serialized as DeviceInfoBean. */
    public static final class Device {
        public int register = 1, activation = 1, projectId = 1;
        /** "0" fault/offline, "1" free, "2" in use. */
        public String deviceStatus = "1";
        /** DeviceInfoBean type: "2" shower, "3" purifier; the sweep type: "1" washer, "6" dryer. */
        public String type;
        public String id, mac, sbm, sn, name, address;
        /** "1" use first and pay after, "0" pay first. */
        public String payfirst = "1";
        /** Charge of one use, yuan. */
        public String prcCharge = "2.00";
        public String money = "0.10";
        public String workStatus = "";
        public transient String kind;
        public transient double lat, lon;
    }

    /** An order of a water device or an air-conditioner booking, serialized as OrderBean. */
    public static final class Order {
        public String orderid, subOrderId;
        /** OrderBean type: "2" shower, "3" purifier, "4" air conditioner. */
        public String type;
        /** "1" in use, "2" finished, "3" applied (air conditioner). */
        public String status = "1";
        public String orderContent, address, deviceid, mac, sbm, payfirst;
        public String orderMoney = "0.00", payMoney = "0.00", conponMoney = "0.00", advance = "0.00";
        public String creatTime, openTime, payTime, orderMobile, registerMobile;
        public String ktinstall, lease, deposit;
        public int userId;
        public boolean paid, started;
    }

    public static final List<Map<String, Object>> banners = new ArrayList<>();
    public static final List<Map<String, Object>> notices = new ArrayList<>();
    /** Activities of the home list; each may carry a coupon (couponMoney > 0) to grab. */
    public static final List<Map<String, Object>> activities = new ArrayList<>();
    /** News: type "1" the home list's operate positions, "0" the more-news list. */
    public static final List<Map<String, Object>> infos = new ArrayList<>();
    public static final Map<String, Device> devices = new LinkedHashMap<>();
    public static final List<Order> orders = new ArrayList<>();
    /** Programs by sbm, or by kind for every device of that kind. */
    public static final Map<String, List<Map<String, Object>>> modes = new HashMap<>();
    public static final List<Map<String, Object>> airPackages = new ArrayList<>();
    public static double airDeposit;
    /** Water cards by mac, with the id of the user each is bound to (0 = free). */
    public static final Map<String, Integer> waterCards = new LinkedHashMap<>();
    /** Coupons grabbed from activities: {id, userId, activeid, type, money, name}. */
    public static final List<Map<String, Object>> coupons = new ArrayList<>();
    private static int seq;

    static void register(Backend b) {
        // feed
        b.route("/fastdfs/findAllOfcBanner", call -> list(banners));
        b.route("/fastdfs/getMsg", call -> list(filter(notices, "type", or(call.str("type"), "0"))));
        b.route("/forgetPassword/coupon", call -> list(activities));
        b.route("/fastdfs/findAllOfInformation", call -> {
            List<Map<String, Object>> l = filter(infos, "type", or(call.str("type"), "0"));
            return call.str("pageNumber") == null ? list(l) : Backend.page(l, pageNo(call), PAGE_SIZE);
        });
        b.route("/forgetPassword/selectCouponByUser", HomeRoutes::grabCoupon);
        // devices
        b.route("/fastdfs/hotWaters", call -> nearby(call, SHOWER));
        b.route("/fastdfs/cleanWaters", call -> nearby(call, PURIFIER));
        b.route("/fastdfs/Washing", call -> nearby(call, WASHER));
        b.route("/fastdfs/airblow", call -> nearby(call, DRYER));
        b.route("/fastdfs/deviceInfo", call -> {
            Device d = byMac(call.str("mac"));
            return d == null ? Backend.fail(1, "设备不存在") : Backend.ok(d);
        });
        b.route("/fastdfs/sweep", call -> {
            Device d = devices.get(or(call.str("sbm"), ""));
            if (d == null) return Backend.ok(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("register", d.register);
            m.put("deviceStatus", d.deviceStatus);
            m.put("type", d.type);
            m.put("sbm", d.sbm);
            m.put("address", d.address);
            return Backend.ok(m);
        });
        b.route("/fastdfs/bindusekey", HomeRoutes::bindWaterCard);
        // server-controlled water devices
        b.route("/zk/UnsettledOrders", HomeRoutes::openOrder);
        b.route("/fastdfs/rsOrders", HomeRoutes::createDeviceOrder);
        b.route("/device/start", call -> {
            Order o = orderBySub(call.str("orderNo"));
            if (o != null) PayRoutes.isPaid(o.orderid);
            return startStop(call, true);
        });
        b.route("/device/stop", call -> startStop(call, false));
        // washer / dryer programs, air-conditioner packages and booking
        b.route("/fastdfs/pattern", HomeRoutes::pattern);
        b.route("/fastdfs/KTorders", HomeRoutes::createAirOrder);
    }

    static synchronized void reset() {
        banners.clear();
        notices.clear();
        activities.clear();
        infos.clear();
        devices.clear();
        orders.clear();
        modes.clear();
        airPackages.clear();
        airDeposit = 0;
        waterCards.clear();
        coupons.clear();
        seq = 0;
    }

    // ------------------------------------------------------------------ seeding

    public static synchronized void addBanner(String pic, String url) {
        banners.add(item("pic", pic, "content", url));
    }

    public static synchronized void addNotice(String title, String url) {
        notices.add(item("type", "0", "title", title, "content", url));
    }

    /** An activity of the home list; couponMoney > 0 gives it a coupon its page can grab. */
    public static synchronized void addActivity(String id, String title, String subtitle, String pic, String url, double couponMoney) {
        Map<String, Object> m = item("id", id, "title", title, "subtitle", subtitle, "pic", pic, "content", url);
        m.put("couponMoney", couponMoney);
        activities.add(m);
    }

    /** A news item: type "1" for the home list, "0" for the more-news list. */
    public static synchronized void addInformation(String type, String id, String title, String subtitle, String pic, String url) {
        infos.add(item("type", type, "id", id, "title", title, "subtitle", subtitle, "pic", pic, "content", url));
    }

    /** A registered, activated, free device of the kind; change its public fields as needed. */
    public static synchronized Device addDevice(String kind, String sbm, String mac, String name, String address, double lat, double lon) {
        Device d = new Device();
        d.kind = kind;
        d.type = SHOWER.equals(kind) ? "2" : PURIFIER.equals(kind) ? "3" : WASHER.equals(kind) ? "1" : "6";
        d.id = String.valueOf(devices.size() + 1);
        d.sbm = sbm;
        d.mac = mac;
        d.sn = sbm;
        d.name = name;
        d.address = address;
        d.lat = lat;
        d.lon = lon;
        devices.put(sbm, d);
        return d;
    }

    /** A program of the device with this sbm, or of every device of this kind. */
    public static synchronized void addMode(String sbmOrKind, String id, String state, String minutes, double money, String content) {
        Map<String, Object> m = item("id", id, "state", state, "time", minutes, "unit", "分钟", "content", content);
        m.put("money", money);
        modes.computeIfAbsent(sbmOrKind, k -> new ArrayList<>()).add(m);
    }

    public static synchronized void addAirPackage(String id, String state, String time, String unit, double money, String content) {
        Map<String, Object> m = item("id", id, "state", state, "time", time, "unit", unit, "content", content);
        m.put("money", money);
        airPackages.add(m);
    }

    public static synchronized void setAirDeposit(double deposit) {
        airDeposit = deposit;
    }

    public static synchronized void addWaterCard(String mac) {
        waterCards.put(mac, 0);
    }

    /** For the pay stand-in: marks a pay-first device order paid once its payment is confirmed. */
    public static synchronized void markPaid(String orderid) {
        Order o = order(orderid);
        if (o != null) {
            o.paid = true;
            o.payMoney = o.advance;
            o.payTime = now();
        }
    }

    private static synchronized Order orderBySub(String subOrderId) {
        for (Order o : orders) {
            if (o.subOrderId.equals(subOrderId)) return o;
        }
        return null;
    }

    public static synchronized Order order(String orderid) {
        for (Order o : orders) {
            if (o.orderid.equals(orderid)) return o;
        }
        return null;
    }

    // ------------------------------------------------------------------ handlers

    private static synchronized Object grabCoupon(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        String activeid = call.str("activeid");
        Map<String, Object> act = null;
        for (Map<String, Object> a : activities) {
            if (String.valueOf(a.get("id")).equals(activeid)) act = a;
        }
        if (act == null || (Double) act.get("couponMoney") <= 0) return Backend.fail(1, "该活动没有优惠券");
        for (Map<String, Object> c : coupons) {
            if (activeid.equals(c.get("activeid")) && u.id == (Integer) c.get("userId")) return Backend.fail(1, "您已领取过该优惠券");
        }
        Map<String, Object> c = item("id", "C" + (++seq), "activeid", activeid, "type", "1", "name", act.get("title"));
        c.put("userId", u.id);
        c.put("money", act.get("couponMoney"));
        coupons.add(c);
        Map<String, Object> ok = Backend.ok();
        ok.put("msg", "领取成功");
        return ok;
    }

    private static synchronized Object nearby(Backend.Call call, String kind) {
        double lat = num(call.str("lat")), lon = num(call.str("lon"));
        List<Map<String, Object>> l = new ArrayList<>();
        List<Device> ds = new ArrayList<>();
        for (Device d : devices.values()) {
            if (kind.equals(d.kind)) ds.add(d);
        }
        ds.sort(Comparator.comparingDouble(d -> meters(lat, lon, d.lat, d.lon)));
        for (Device d : ds) {
            double m = meters(lat, lon, d.lat, d.lon);
            Map<String, Object> w = item("sbm", d.sbm, "name", d.name, "address", d.address, "mac", d.mac,
                    "distance", m < 1000 ? String.format(Locale.US, "%.0fm", m) : String.format(Locale.US, "%.1fkm", m / 1000),
                    "deviceStatus", d.deviceStatus, "workStatus", d.workStatus);
            w.put("register", d.register);
            l.add(w);
        }
        return Backend.page(l, pageNo(call), PAGE_SIZE);
    }

    private static synchronized Object bindWaterCard(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        String mac = or(call.str("mac"), "");
        Integer owner = waterCards.get(mac);
        if (owner == null) return Backend.fail(1, "水卡不存在");
        if (owner != 0 && owner != u.id) return Backend.fail(1, "该水卡已被其他用户绑定");
        waterCards.put(mac, u.id);
        Map<String, Object> ok = Backend.ok();
        ok.put("msg", "绑定成功");
        return ok;
    }

    /**
     * The user's running order: on the device with this sbm, or else of the kind in type ("1"
     * purifier, "2" shower), with the device's info in data. None gives no orderid. Bluetooth
     * meters' orders are BlueRoutes' business.
     */
    private static synchronized Object openOrder(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        String sbm = call.str("sbm");
        String orderType = "1".equals(call.str("type")) ? "3" : "2";
        for (Order o : orders) {
            if (o.userId != u.id || !"1".equals(o.status) || !o.started || BlueRoutes.meters.contains(o.sbm)) continue;
            if (sbm != null ? !sbm.equals(o.sbm) : !orderType.equals(o.type)) continue;
            JsonObject data = Backend.GSON.toJsonTree(devices.get(o.sbm)).getAsJsonObject();
            data.addProperty("consumption", "0");
            data.addProperty("orderMoney", o.orderMoney);
            data.addProperty("myOderId", o.orderid);
            Map<String, Object> m = Backend.ok(data);
            m.put("orderid", o.orderid);
            m.put("subOrderId", o.subOrderId);
            m.put("openTime", o.openTime);
            return m;
        }
        return Backend.ok(null);
    }

    /**
     * Orders one use of a water device. A use-first order can start at once. A pay-first order
     * costs the device's charge less the coupon (couponid; type "0" makes it free) and is paid at
     * once from the balance when that covers it, else through the channel of payType
     * (PayRoutes.channel), staying unpaid until PayRoutes.markPaid.
     */
    private static synchronized Object createDeviceOrder(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        Device d = devices.get(or(call.str("sbm"), ""));
        if (d == null || d.register != 1) return Backend.fail(1, "设备不存在或未登记");
        if ("0".equals(d.deviceStatus)) return Backend.fail(1, "设备故障，请更换设备");
        if ("2".equals(d.deviceStatus)) return Backend.fail(1, "设备使用中，请更换设备");
        String payFirst = or(call.str("payFirst"), d.payfirst);
        int payType = (int) num(or(call.str("payType"), "3"));
        boolean payNow = "0".equals(payFirst);
        double charge = num(d.prcCharge), couponMoney = 0;
        Map<String, Object> coupon = null;
        String couponid = call.str("couponid");
        if (payNow && couponid != null && !couponid.isEmpty()) {
            for (Map<String, Object> c : coupons) {
                if (couponid.equals(String.valueOf(c.get("id"))) && Integer.valueOf(u.id).equals(c.get("userId"))) coupon = c;
            }
            if (coupon == null) return Backend.fail(1, "优惠券不可用");
            couponMoney = "0".equals(String.valueOf(coupon.get("type"))) ? charge : ((Number) coupon.get("money")).doubleValue();
        }
        double amount = Math.max(charge - couponMoney, 0);
        if (payNow && payType == 3 && u.balance < amount) return Backend.fail(1, "余额不足，请选择其他支付方式");
        Order o = new Order();
        seq++;
        o.orderid = "RS" + (100000 + seq);
        o.subOrderId = o.orderid + "01";
        o.userId = u.id;
        o.type = PURIFIER.equals(d.kind) ? "3" : "2";
        o.orderContent = PURIFIER.equals(d.kind) ? "净水" : "淋浴";
        o.sbm = d.sbm;
        o.deviceid = d.sbm;
        o.mac = d.mac;
        o.address = d.address;
        o.payfirst = payFirst;
        o.creatTime = now();
        o.registerMobile = u.mobile;
        orders.add(o);
        Map<String, Object> m = Backend.ok();
        m.put("orderid", o.orderid);
        m.put("subOrderId", o.subOrderId);
        m.put("payType", payType);
        if (payNow) {
            o.advance = String.format(Locale.US, "%.2f", amount);
            o.conponMoney = String.format(Locale.US, "%.2f", Math.min(couponMoney, charge));
            if (payType == 3) {
                u.balance -= amount;
                if (coupon != null) coupons.remove(coupon);
                markPaid(o.orderid);
            } else {
                PayRoutes.channel(m, o.orderid, amount, payType, o.orderContent);
            }
        }
        return m;
    }

    /** Opens (start) or closes (stop) the valve for the user's order, keyed by subOrderId. */
    private static synchronized Object startStop(Backend.Call call, boolean start) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        Order o = null;
        for (Order x : orders) {
            if (x.subOrderId.equals(call.str("orderNo")) && x.userId == u.id) o = x;
        }
        Device d = byMac(call.str("snCode"));
        if (o == null || d == null || !d.sbm.equals(o.sbm)) return Backend.fail(1, "订单不存在");
        if (!"1".equals(o.status)) return Backend.fail(1, "订单已结束");
        if (start) {
            if ("0".equals(o.payfirst) && !o.paid) return Backend.fail(1, "订单未支付");
            if ("0".equals(d.deviceStatus)) return Backend.fail(1, "设备故障，请更换设备");
            if (o.started) return Backend.fail(1, "设备已开启");
            o.started = true;
            o.openTime = now();
            d.deviceStatus = "2";
            Map<String, Object> ok = Backend.ok();
            ok.put("msg", "开阀成功");
            return ok;
        }
        if (!o.started) return Backend.fail(1, "设备未开启");
        d.deviceStatus = "1";
        o.status = "2";
        o.orderMoney = "0".equals(o.payfirst) ? o.advance : d.prcCharge;
        Map<String, Object> ok = Backend.ok();
        ok.put("msg", "关阀成功");
        return ok;
    }

    /** type "4": air-conditioner packages with the deposit; otherwise the programs of sbm's device. */
    private static synchronized Object pattern(Backend.Call call) {
        if ("4".equals(call.str("type"))) {
            Map<String, Object> m = list(airPackages);
            m.put("dsmoney", String.valueOf(airDeposit));
            return m;
        }
        Device d = devices.get(or(call.str("sbm"), ""));
        if (d == null) return Backend.fail(1, "设备不存在");
        List<Map<String, Object>> l = modes.get(d.sbm);
        return list(l != null ? l : modes.getOrDefault(d.kind, new ArrayList<>()));
    }

    /** Books the chosen package; the amount is the package rent plus the deposit, unpaid. */
    private static synchronized Object createAirOrder(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        Map<String, Object> pkg = null;
        for (Map<String, Object> p : airPackages) {
            if (String.valueOf(p.get("id")).equals(call.str("KTtypeId"))) pkg = p;
        }
        if (pkg == null) return Backend.fail(1, "请选择租赁套餐");
        double rent = (Double) pkg.get("money");
        Order o = new Order();
        seq++;
        o.orderid = "KT" + (100000 + seq);
        o.subOrderId = o.orderid;
        o.userId = u.id;
        o.type = "4";
        o.status = "3";
        o.orderContent = or(call.str("orderName"), "空调预约");
        o.ktinstall = call.str("KTinstall");
        o.lease = pkg.get("time") + String.valueOf(pkg.get("unit")) + ",租金" + rent + "元";
        o.deposit = String.valueOf(airDeposit);
        o.orderMoney = String.valueOf(rent + airDeposit);
        o.orderMobile = u.mobile;
        o.registerMobile = u.mobile;
        o.address = u.profile.has("address") ? u.profile.get("address").getAsString() : "";
        o.creatTime = now();
        orders.add(o);
        Map<String, Object> m = Backend.ok();
        m.put("orderid", o.orderid);
        return m;
    }

    // ------------------------------------------------------------------ helpers

    private static Device byMac(String mac) {
        String want = or(mac, "").replace(":", "");
        for (Device d : devices.values()) {
            if (d.mac != null && d.mac.replace(":", "").equalsIgnoreCase(want)) return d;
        }
        return null;
    }

    private static Map<String, Object> list(List<Map<String, Object>> l) {
        Map<String, Object> m = Backend.ok();
        m.put("dataList", new ArrayList<>(l));
        m.put("totalCount", l.size());
        return m;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> l, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) {
            if (value.equals(m.get(key))) out.add(m);
        }
        return out;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
