package com.dornelia.residence.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.dornelia.residence.backend.Backend.num;
import static com.dornelia.residence.backend.Backend.or;

/**
 * The backend stand-in's endpoints of the Bluetooth water meters: Kailu meters (the app opens and
 * closes them itself and uploads the record) and Zhongka meters (the server issues the device
 * commands as system_data and reads the record back), settlement, and the admin screens' activation.
 * Meters are devices of {@link HomeRoutes#devices} and their orders live in {@link HomeRoutes#orders};
 * this class keeps which devices are meters and each meter order's consumption (litres).
 * <p>Device types: "3" Kailu shower, "5" Kailu purifier, "2" Zhongka shower, "4" Zhongka purifier.
 * A meter order is open until settled (status "2"), or, when used first, until paid. Money: the
 * wallet balance pays only when it covers the amount; other channels stay unpaid (PayRoutes).
 * Register after HomeRoutes: the open-order look-up falls back to the route registered before.
 */
public final class BlueRoutes {

    /** sbm of every Bluetooth meter */
    public static final Set<String> meters = new HashSet<>();
    /** consumption (litres, text) recorded for a meter order, by orderid */
    public static final Map<String, String> consumption = new HashMap<>();
    private static int seq;

    static void register(Backend b) {
        Backend.Route homeOpenOrder = b.routes.get("/zk/UnsettledOrders");
        b.route("/zk/UnsettledOrders", call -> {
            Object own = openOrder(call);
            if (own != null) return own;
            return homeOpenOrder != null ? homeOpenOrder.handle(call) : Backend.ok(null);
        });
        b.route("/DepositOpenTime/KLOpenTime", BlueRoutes::openTime);
        b.route("/updateInformation/updateOrderInformation", BlueRoutes::uploadRecord);
        b.route("/fastdfs/updateRSOrder", BlueRoutes::settle);
        b.route("/zk/getSystemData", call -> {
            PayRoutes.isPaid(or(call.str("orderid"), ""));
            return systemData(call);
        });
        b.route("/zk/OpeningResult", call -> call.user() == null ? expired() : Backend.ok());
        b.route("/fastdfs/updateStutes", BlueRoutes::activate);
    }

    static void reset() {
        synchronized (HomeRoutes.class) {
            meters.clear();
            consumption.clear();
            seq = 0;
        }
    }

    // ------------------------------------------------------------------ seeding

    /**
     * A registered, activated, free meter (see the types above); mac is 12 hex without colons, sn
     * the Zhongka serial (code + 6 bytes, 16 hex; the sbm for Kailu meters). Change its fields as
     * needed (payfirst, prcCharge = one use's pre-paid charge, money = yuan per litre).
     */
    public static HomeRoutes.Device addMeter(String type, String sbm, String mac, String sn, String name, String address) {
        synchronized (HomeRoutes.class) {
            boolean purifier = "4".equals(type) || "5".equals(type);
            HomeRoutes.Device d = HomeRoutes.addDevice(purifier ? HomeRoutes.PURIFIER : HomeRoutes.SHOWER, sbm, mac, name, address, 0, 0);
            d.type = type;
            d.sn = sn;
            d.money = "0.30";
            d.prcCharge = "5.00";
            meters.add(sbm);
            return d;
        }
    }

    // ------------------------------------------------------------------ handlers

    /**
     * The user's open meter order: on the device sbm, or of the kind type ("1" purifier, "2"
     * shower). A pay-first order counts once it is paid. Null when there is none.
     */
    private static Object openOrder(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        String sbm = call.str("sbm");
        if (sbm != null && !meters.contains(sbm)) return null;
        synchronized (HomeRoutes.class) {
            for (HomeRoutes.Order o : HomeRoutes.orders) {
                HomeRoutes.Device d = HomeRoutes.devices.get(o.sbm);
                if (o.userId != u.id || !meters.contains(o.sbm) || !isOpen(o)) continue;
                if (sbm != null ? !sbm.equals(o.sbm) : !kind(d).equals(call.str("type"))) continue;
                if (!o.started && !o.paid && !consumption.containsKey(o.orderid)) continue;
                JsonObject data = Backend.GSON.toJsonTree(d).getAsJsonObject();
                data.addProperty("consumption", consumption.getOrDefault(o.orderid, "0"));
                data.addProperty("orderMoney", o.orderMoney);
                data.addProperty("payfirst", o.payfirst);
                Map<String, Object> m = Backend.ok(data);
                m.put("orderid", o.orderid);
                m.put("subOrderId", o.subOrderId);
                m.put("openTime", o.openTime);
                return m;
            }
        }
        return null;
    }

    /** Kailu: the valve opened at openTime (yyyyMMddHHmmss) for the order. */
    private static Object openTime(Backend.Call call) {
        if (call.user() == null) return expired();
        synchronized (HomeRoutes.class) {
            HomeRoutes.Order o = HomeRoutes.order(or(call.str("orderid"), ""));
            if (o == null || !meters.contains(o.sbm)) return Backend.fail(1, "订单不存在");
            o.started = true;
            o.openTime = call.str("openTime");
            HomeRoutes.devices.get(o.sbm).deviceStatus = "2";
            return Backend.ok();
        }
    }

    /**
     * Kailu: the record collected from the meter (userid = the meter's account, orderMoney in
     * yuan, consumption in litres, openTime = the meter's time id). The order is the given one, or
     * the account's open order on the meter, or a new use-first order. A second upload answers 501.
     */
    private static Object uploadRecord(Backend.Call call) {
        if (call.user() == null) return expired();
        synchronized (HomeRoutes.class) {
            String sbm = or(call.str("sbm"), "");
            HomeRoutes.Device d = HomeRoutes.devices.get(sbm);
            int userId = (int) num(call.str("userid"));
            if (d == null || !meters.contains(sbm)) return Backend.fail(1, "设备不存在");
            HomeRoutes.Order o = HomeRoutes.order(or(call.str("orderid"), ""));
            if (o == null) {
                for (HomeRoutes.Order x : HomeRoutes.orders) {
                    if (x.userId == userId && sbm.equals(x.sbm) && isOpen(x)) o = x;
                }
            }
            if (o == null) o = newOrder(d, userId);
            if (consumption.containsKey(o.orderid)) return Backend.fail(501, "订单已更新");
            consumption.put(o.orderid, or(call.str("consumption"), "0"));
            o.orderMoney = money(num(call.str("orderMoney")));
            o.started = true;
            if (call.str("openTime") != null) o.openTime = call.str("openTime");
            d.deviceStatus = "1";
            Map<String, Object> m = Backend.ok();
            m.put("msg", "订单已更新");
            m.put("orderid", o.orderid);
            return m;
        }
    }

    /**
     * Settles a meter order. With payMoney (the settle screen, pay-first): the pre-paid charge
     * covers it and the rest goes back to the balance, or the balance pays what is missing. Without
     * it (the pay screen, use-first): orderType 1/2/4 answers that channel, unpaid; none pays from
     * the balance.
     */
    private static Object settle(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        synchronized (HomeRoutes.class) {
            HomeRoutes.Order o = HomeRoutes.order(or(call.str("orderid"), ""));
            if (o == null || o.userId != u.id || !meters.contains(o.sbm)) return Backend.fail(1, "订单不存在");
            if (!isOpen(o)) return Backend.fail(1, "订单已结算");
            Map<String, Object> coupon = coupon(u, call.str("couponid"));
            double amount;
            if (call.str("payMoney") != null) {
                amount = Math.max(0, num(call.str("payMoney")));
            } else {
                double couponMoney = coupon == null ? 0 : "0".equals(String.valueOf(coupon.get("type"))) ? num(o.orderMoney) : num(String.valueOf(coupon.get("money")));
                amount = Math.max(0, num(o.orderMoney) - couponMoney);
            }
            Map<String, Object> m = Backend.ok();
            m.put("orderid", o.orderid);
            if (call.str("payMoney") == null && call.str("orderType") != null) {
                PayRoutes.channel(m, o.orderid, amount, (int) num(call.str("orderType")), "用水订单");
                return m;
            }
            double prepaid = o.paid ? num(o.advance) : 0;
            if (amount > prepaid && u.balance < amount - prepaid) return Backend.fail(1, "余额不足，请充值后结算");
            u.balance += prepaid - amount;
            o.paid = true;
            o.payMoney = money(amount);
            o.conponMoney = money(Math.max(0, num(o.orderMoney) - amount));
            o.status = "2";
            if (coupon != null) HomeRoutes.coupons.remove(coupon);
            m.put("payType", 3);
            m.put("msg", "结算成功");
            return m;
        }
    }

    /**
     * Zhongka: the command the app passes to the meter (system_data, a 5A frame for the device sn).
     * type 1 open (UID + open time), 2 close, 3 collect (nothing to send), 4 read the record in
     * machineData and answer the confirm command, 7 init and 5 water parameters (after the device's
     * keys rns).
     */
    private static Object systemData(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return expired();
        synchronized (HomeRoutes.class) {
            HomeRoutes.Device d = null;
            for (HomeRoutes.Device x : HomeRoutes.devices.values()) {
                if (meters.contains(x.sbm) && x.sn != null && x.sn.equalsIgnoreCase(or(call.str("sn"), ""))) d = x;
            }
            if (d == null || d.sn.length() != 16) return Backend.fail(1, "设备不存在");
            String uid = String.format("%08X", u.id);
            String pad = "000000000000";
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> m = Backend.ok(data);
            switch (or(call.str("type"), "")) {
                case "1": {
                    HomeRoutes.Order o = HomeRoutes.order(or(call.str("orderid"), ""));
                    if (o == null) {
                        for (HomeRoutes.Order x : HomeRoutes.orders) {
                            if (x.userId == u.id && d.sbm.equals(x.sbm) && isOpen(x) && !consumption.containsKey(x.orderid)) o = x;
                        }
                    }
                    if (o == null && "0".equals(d.payfirst)) return Backend.fail(1, "请先支付");
                    if (o == null) o = newOrder(d, u.id);
                    if ("0".equals(o.payfirst) && !o.paid) return Backend.fail(1, "订单未支付");
                    String open = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
                    o.started = true;
                    o.openTime = open;
                    d.deviceStatus = "2";
                    data.put("open_datetime", open);
                    data.put("system_data", frame(d.sn, "13", uid + open.substring(2) + pad));
                    m.put("orderid", o.orderid);
                    break;
                }
                case "2": {
                    String open = or(call.str("lastOpenDatetime"), "20000000000000");
                    data.put("system_data", frame(d.sn, "14", uid + open.substring(open.length() - 12) + pad));
                    break;
                }
                case "3":
                    data.put("system_data", "");
                    break;
                case "4": {
                    String f = or(call.str("machineData"), "");
                    if (f.length() != 54 || !f.substring(18, 20).equals("16")) return Backend.fail(1, "消费数据有误");
                    String recUid = f.substring(22, 30);
                    String posTime = "20" + f.substring(30, 42);
                    int owner = (int) Long.parseLong(recUid, 16);
                    double litres = Integer.parseInt(f.substring(42, 50), 16) / 100.0;
                    HomeRoutes.Order o = null;
                    for (HomeRoutes.Order x : HomeRoutes.orders) {
                        if (x.userId == owner && d.sbm.equals(x.sbm) && posTime.equals(x.openTime)) o = x;
                    }
                    if (o == null) return Backend.fail(1, "订单不存在");
                    if (!consumption.containsKey(o.orderid)) {
                        consumption.put(o.orderid, String.format(Locale.US, "%.2f", litres));
                        o.orderMoney = money(litres * num(d.money));
                    }
                    d.deviceStatus = "1";
                    data.put("pos_userid", String.valueOf(owner));
                    data.put("pos_datetime", posTime);
                    data.put("consumption", consumption.get(o.orderid));
                    data.put("orderMoney", o.orderMoney);
                    data.put("system_data", frame(d.sn, "15", recUid + posTime.substring(2) + pad));
                    m.put("orderid", o.orderid);
                    break;
                }
                case "7":
                    data.put("system_data", frame(d.sn, "1E", or(call.str("rns"), "0000") + "0000000000000000000000000000"));
                    break;
                case "5":
                    data.put("system_data", frame(d.sn, "11", or(call.str("rns"), "0000")
                            + String.format("%04X", Math.round(num(d.money) * 1000)) + "000000000000000000000000"));
                    break;
                default:
                    return Backend.fail(1, "不支持的操作");
            }
            return m;
        }
    }

    /** The admin screens: the meter with this sbm (or mac) is activated. */
    private static Object activate(Backend.Call call) {
        if (call.user() == null) return expired();
        synchronized (HomeRoutes.class) {
            String mac = or(call.str("mac"), "").replace(":", "");
            for (HomeRoutes.Device d : HomeRoutes.devices.values()) {
                if (meters.contains(d.sbm) && (d.sbm.equals(call.str("sbm")) || mac.equalsIgnoreCase(d.mac))) {
                    d.register = 1;
                    d.activation = 1;
                    Map<String, Object> m = Backend.ok();
                    m.put("msg", "激活成功");
                    return m;
                }
            }
            return Backend.fail(1, "设备不存在");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Open until settled; a use-first order also closes once paid. */
    private static boolean isOpen(HomeRoutes.Order o) {
        return "1".equals(o.status) && !("1".equals(o.payfirst) && o.paid && consumption.containsKey(o.orderid));
    }

    /** "1" purifier (types 4/5), "2" shower */
    private static String kind(HomeRoutes.Device d) {
        return "4".equals(d.type) || "5".equals(d.type) ? "1" : "2";
    }

    private static HomeRoutes.Order newOrder(HomeRoutes.Device d, int userId) {
        HomeRoutes.Order o = new HomeRoutes.Order();
        o.orderid = "BT" + (100000 + ++seq);
        o.subOrderId = o.orderid + "01";
        o.userId = userId;
        o.type = "1".equals(kind(d)) ? "3" : "2";
        o.orderContent = "1".equals(kind(d)) ? "净水" : "淋浴";
        o.sbm = d.sbm;
        o.deviceid = d.sbm;
        o.mac = d.mac;
        o.address = d.address;
        o.payfirst = "1";
        o.creatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        HomeRoutes.orders.add(o);
        return o;
    }

    private static Map<String, Object> coupon(Backend.User u, String couponid) {
        for (Map<String, Object> c : HomeRoutes.coupons) {
            if (String.valueOf(c.get("id")).equals(couponid) && Integer.valueOf(u.id).equals(c.get("userId"))) return c;
        }
        return null;
    }

    /** 5A | sn (code + serial, 16 hex) | cmd | data (32 hex) | sum of the bytes */
    private static String frame(String sn, String cmd, String data) {
        String body = "5A" + sn.toUpperCase() + cmd + data;
        int sum = 0;
        for (int i = 0; i < body.length(); i += 2) {
            sum += Integer.parseInt(body.substring(i, i + 2), 16);
        }
        return body + String.format("%02X", sum & 0xFF);
    }

    private static Map<String, Object> expired() {
        return Backend.fail(401, "登录已失效，请重新登录");
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }
}
