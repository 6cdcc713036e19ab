package com.dornelia.residence.backend;

import com.galdarix.cashier.server.CashierServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.dornelia.residence.backend.Backend.num;

/**
 * The backend stand-in's pay endpoints: orders of the pay screen (recharge cards, washer and dryer
 * programs, the air-conditioner booking's payment), WeChat recharge, the Alipay trade query and
 * the app's payment report. Washer, dryer and air-conditioner orders live in HomeRoutes.orders
 * with the devices they belong to.
 * <p>Channels (payType): 1 the cashier, through a trade token registered with CashierServer; 2
 * WeChat (a prepay order in data); 3 the wallet balance, paid at once when it covers the amount;
 * 4 Alipay through the cashier's partner (a return_url). Nothing but the balance reports paid by
 * itself: a test marks an order paid with {@link #markPaid}, or pays its trade on CashierServer.
 * Locks: PayRoutes before HomeRoutes, never the other way.
 */
public final class PayRoutes {

    /** A recharge card bought on the pay screen (from "card"). */
    public static final class CardOrder {
        public String orderid, projectId, agentId;
        public int userId;
        public double amount;
        public int payType;
        public boolean paid;
    }

    /** A WeChat recharge of the wallet; paying it adds its amount to the balance. */
    public static final class Recharge {
        public String orderid;
        public Backend.User user;
        public double amount;
        public boolean paid;
    }

    public static final Map<String, CardOrder> cardOrders = new LinkedHashMap<>();
    public static final Map<String, Recharge> recharges = new LinkedHashMap<>();
    /** The cashier trade token issued for an order id. */
    public static final Map<String, String> tradeTokens = new ConcurrentHashMap<>();
    /** The coupon an order uses, spent when the order is paid. */
    private static final Map<String, String> orderCoupons = new ConcurrentHashMap<>();
    private static int seq;

    static void register(Backend b) {
        b.route("/fastdfs/cZOrders", PayRoutes::cardOrder);
        b.route("/fastdfs/WashingOrder", call -> programOrder(call, HomeRoutes.WASHER));
        b.route("/fastdfs/airblowOrder", call -> programOrder(call, HomeRoutes.DRYER));
        b.route("/fastdfs/payment", PayRoutes::airOrderPay);
        b.route("/fastdfs/WxPay", PayRoutes::recharge);
        b.route("/distributorSubAccount/tradeQuery", PayRoutes::tradeQuery);
        b.route("/distributorSubAccount/PaymentResults", PayRoutes::paymentResult);
    }

    static synchronized void reset() {
        cardOrders.clear();
        recharges.clear();
        tradeTokens.clear();
        orderCoupons.clear();
        seq = 0;
    }

    // ------------------------------------------------------------------ for tests and other areas

    /**
     * Puts the answer of the chosen channel into an order answer m: the cashier's trade token
     * (registered with CashierServer for amount), the WeChat prepay order, or the Alipay return
     * url. The balance (3) is the caller's business.
     */
    public static void channel(Map<String, Object> m, String orderid, double amount, int payType, String productName) {
        m.put("payType", payType);
        if (payType == 1) {
            String token = "TT" + orderid;
            CashierServer.start().addTrade(token, orderid, String.format(Locale.US, "%.2f", amount), productName);
            tradeTokens.put(orderid, token);
            m.put("trade_token", token);
        } else if (payType == 2) {
            Map<String, Object> wx = new LinkedHashMap<>();
            // appid, partnerid, noncestr and sign are fixed or copied from the order id, and
            // prepayid is made from it. WeChat Pay issues prepayid itself, and its app payment
            // request carries a sign computed over these fields.
            wx.put("appid", "wx-stand-in");
            wx.put("partnerid", "1000");
            wx.put("prepayid", "WX" + orderid);
            wx.put("noncestr", orderid);
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "stand-in");
            m.put("data", wx);
        } else if (payType == 4) {
            m.put("return_url", "http://127.0.0.1/alipay?orderid=" + orderid);
        }
    }

    /** The order is paid (a test's call, or a payment confirmed on its channel). */
    public static synchronized void markPaid(String orderid) {
        CardOrder c = cardOrders.get(orderid);
        Recharge r = recharges.get(orderid);
        if (c != null) {
            c.paid = true;
        } else if (r != null) {
            if (!r.paid) r.user.balance += r.amount;
            r.paid = true;
        } else {
            HomeRoutes.markPaid(orderid);
        }
        String couponid = orderCoupons.remove(orderid);
        if (couponid != null) {
            synchronized (HomeRoutes.class) {
                HomeRoutes.coupons.removeIf(x -> couponid.equals(String.valueOf(x.get("id"))));
            }
        }
    }

    /** Whether the order is paid, here or through its cashier trade. */
    public static synchronized boolean isPaid(String orderid) {
        String token = tradeTokens.get(orderid);
        if (token != null) {
            CashierServer.Trade t = CashierServer.start().trades.get(token);
            if (t != null && t.paid) markPaid(orderid);
        }
        CardOrder c = cardOrders.get(orderid);
        Recharge r = recharges.get(orderid);
        HomeRoutes.Order o = HomeRoutes.order(orderid);
        return c != null ? c.paid : r != null ? r.paid : o != null && o.paid;
    }

    // ------------------------------------------------------------------ handlers

    /** A recharge card: projectId, agentId and the amount asked (payAmount). */
    private static synchronized Object cardOrder(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        double amount = num(call.str("payAmount"));
        if (call.str("projectId") == null || amount <= 0) return Backend.fail(1, "充值卡信息有误");
        int payType = (int) num(call.str("payType"));
        if (payType == 3 && u.balance < amount) return Backend.fail(1, "余额不足，请选择其他支付方式");
        CardOrder c = new CardOrder();
        c.orderid = "CZ" + (100000 + ++seq);
        c.projectId = call.str("projectId");
        c.agentId = call.str("agentId");
        c.userId = u.id;
        c.amount = amount;
        c.payType = payType;
        cardOrders.put(c.orderid, c);
        Map<String, Object> m = Backend.ok();
        m.put("orderid", c.orderid);
        channel(m, c.orderid, amount, payType, "充值卡");
        if (payType == 3) {
            u.balance -= amount;
            markPaid(c.orderid);
        }
        return m;
    }

    /**
     * One program of a washer or dryer: the program's price (HomeRoutes modes) less the coupon
     * (an experience coupon, type "0", makes it free).
     */
    private static Object programOrder(Backend.Call call, String kind) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        synchronized (PayRoutes.class) {
            synchronized (HomeRoutes.class) {
                HomeRoutes.Device d = HomeRoutes.devices.get(call.str("sbm") == null ? "" : call.str("sbm"));
                if (d == null || !kind.equals(d.kind)) return Backend.fail(1, "设备不存在");
                if ("0".equals(d.deviceStatus)) return Backend.fail(1, "设备故障，请更换设备");
                if ("2".equals(d.deviceStatus)) return Backend.fail(1, "设备使用中，请更换设备");
                List<Map<String, Object>> modes = HomeRoutes.modes.containsKey(d.sbm) ? HomeRoutes.modes.get(d.sbm) : HomeRoutes.modes.get(d.kind);
                Map<String, Object> mode = null;
                for (Map<String, Object> x : modes == null ? java.util.Collections.<Map<String, Object>>emptyList() : modes) {
                    if (String.valueOf(x.get("id")).equals(call.str("modeType"))) mode = x;
                }
                if (mode == null) return Backend.fail(1, "请选择模式");
                double price = ((Number) mode.get("money")).doubleValue();
                double couponMoney = 0;
                String couponid = call.str("couponid");
                if (couponid != null && !couponid.isEmpty()) {
                    Map<String, Object> coupon = null;
                    for (Map<String, Object> x : HomeRoutes.coupons) {
                        if (couponid.equals(String.valueOf(x.get("id"))) && Integer.valueOf(u.id).equals(x.get("userId"))) coupon = x;
                    }
                    if (coupon == null) return Backend.fail(1, "优惠券不可用");
                    couponMoney = "0".equals(String.valueOf(coupon.get("type"))) ? price : ((Number) coupon.get("money")).doubleValue();
                }
                double amount = Math.max(price - couponMoney, 0);
                int payType = (int) num(call.str("orderType"));
                if (payType == 3 && u.balance < amount) return Backend.fail(1, "余额不足，请选择其他支付方式");
                HomeRoutes.Order o = new HomeRoutes.Order();
                boolean washer = HomeRoutes.WASHER.equals(kind);
                o.orderid = (washer ? "XY" : "CF") + (100000 + ++seq);
                o.subOrderId = o.orderid + "01";
                o.userId = u.id;
                o.type = washer ? "1" : "5";
                o.orderContent = (washer ? "洗衣机-" : "吹风机-") + mode.get("state");
                o.sbm = d.sbm;
                o.deviceid = d.sbm;
                o.mac = d.mac;
                o.address = d.address;
                o.payfirst = "0";
                o.advance = money(amount);
                o.orderMoney = money(amount);
                o.conponMoney = money(Math.min(couponMoney, price));
                o.creatTime = now();
                o.registerMobile = u.mobile;
                HomeRoutes.orders.add(o);
                if (couponid != null && !couponid.isEmpty()) orderCoupons.put(o.orderid, couponid);
                Map<String, Object> m = Backend.ok();
                m.put("orderid", o.orderid);
                m.put("subOrderId", o.subOrderId);
                channel(m, o.orderid, amount, payType, o.orderContent);
                if (payType == 3) {
                    u.balance -= amount;
                    markPaid(o.orderid);
                }
                return m;
            }
        }
    }

    /** Pays an air-conditioner booking (HomeRoutes /fastdfs/KTorders) by the channel in type. */
    private static synchronized Object airOrderPay(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        HomeRoutes.Order o = HomeRoutes.order(call.str("orderid") == null ? "" : call.str("orderid"));
        if (o == null || o.userId != u.id || !"4".equals(o.type)) return Backend.fail(1, "订单不存在");
        if (o.paid) return Backend.fail(1, "订单已支付");
        double amount = num(o.orderMoney);
        synchronized (HomeRoutes.class) {
            o.advance = o.orderMoney;
        }
        Map<String, Object> m = Backend.ok();
        m.put("orderid", o.orderid);
        channel(m, o.orderid, amount, (int) num(call.str("type")), o.orderContent);
        return m;
    }

    /** A WeChat recharge of total_fee fen. */
    private static synchronized Object recharge(Backend.Call call) {
        Backend.User u = call.user();
        if (u == null) return Backend.fail(401, "登录已失效，请重新登录");
        double amount = num(call.str("total_fee")) / 100;
        if (amount <= 0) return Backend.fail(1, "请输入充值金额");
        Recharge r = new Recharge();
        r.orderid = "CZW" + (100000 + ++seq);
        r.user = u;
        r.amount = amount;
        recharges.put(r.orderid, r);
        Map<String, Object> m = Backend.ok();
        m.put("orderid", r.orderid);
        channel(m, r.orderid, amount, 2, call.str("name"));
        return m;
    }

    /** The Alipay trade of an order: TRADE_SUCCESS once paid, WAIT_BUYER_PAY until then. */
    private static synchronized Object tradeQuery(Backend.Call call) {
        if (call.user() == null) return Backend.fail(401, "登录已失效，请重新登录");
        String orderid = call.str("orderid") == null ? "" : call.str("orderid");
        Double amount = amountOf(orderid);
        if (amount == null) return Backend.fail(1, "订单不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("out_trade_no", orderid);
        data.put("status", isPaid(orderid) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        data.put("amount", money(amount));
        return Backend.ok(data);
    }

    /**
     * The app reports an order paid (after the cashier's success, or for a free order). The
     * report is taken only when the channel confirms it or the order costs nothing.
     */
    private static synchronized Object paymentResult(Backend.Call call) {
        if (call.user() == null) return Backend.fail(401, "登录已失效，请重新登录");
        String orderid = call.str("orderid") == null ? "" : call.str("orderid");
        Double amount = amountOf(orderid);
        if (amount == null) return Backend.fail(1, "订单不存在");
        if (!isPaid(orderid) && amount > 0) return Backend.fail(1, "订单未支付");
        markPaid(orderid);
        return Backend.ok();
    }

    private static synchronized Double amountOf(String orderid) {
        if (cardOrders.containsKey(orderid)) return cardOrders.get(orderid).amount;
        if (recharges.containsKey(orderid)) return recharges.get(orderid).amount;
        HomeRoutes.Order o = HomeRoutes.order(orderid);
        return o == null ? null : num(o.advance);
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
