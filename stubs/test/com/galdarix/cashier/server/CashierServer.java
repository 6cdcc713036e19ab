package com.galdarix.cashier.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cashier SDK's server (network/ApiConfig base URL): an in-process HTTP server on
 * 127.0.0.1 with in-memory trades, saved cards and payments.
 * <p>Requests arrive in the SDK's hybrid scheme
 * {@code version$RSA(HMAC key)$RSA(AES key)$iv$AES-CTR(json)$HMAC-SHA256(ciphertext)}; the server
 * decrypts them with its private key and checks the HMAC. Answers are plain JSON in the envelope
 * {@code {success, resultCode, resultMessage, model}} that KjtHttpCall parses.
 * <p>Money: a confirmed payment stays processing ("P") until a test's own call sets it paid
 * ({@link #markPaid}) or failed ({@link #markFailed}); nothing here reports paid by itself.
 * <p>Use: {@code CashierServer.start()} before {@code KjtCashierManagerHelp.init} (ApiConfig reads
 * "cashier.base.url" there), then {@code addTrade(...)} for every trade token the app will open.
 */
public final class CashierServer {

    private static final Gson GSON = new Gson();
    private static CashierServer instance;

    public static final String PARTNER_ID = "200000000001";
    public static final String SELLER_MEMBER_ID = "100000000001";
    public static final String SELLER_MEMBER_NAME = "社区生活服务";
    public static final String BIZ_PRODUCT_CODE = "QUICK_PAY";
    public static final String BIZ_PRODUCT_NAME = "快捷支付";

    /** A trade the app's backend opened; the cashier pays it. */
    public static final class Trade {
        public final String tradeToken, requestNo, amount, productName, tradeVoucherNo;
        public volatile boolean paid;

        Trade(String tradeToken, String requestNo, String amount, String productName, String tradeVoucherNo) {
            this.tradeToken = tradeToken;
            this.requestNo = requestNo;
            this.amount = amount;
            this.productName = productName;
            this.tradeVoucherNo = tradeVoucherNo;
        }
    }

    /** A card a user (partnerUserId = the SDK's bindToken) saved. */
    public static final class Card {
        public final String tokenId, owner, cardNo, bankCode, bankName, cardType, mobile;
        public volatile boolean usable = true;
        public volatile String unusableReason;

        Card(String tokenId, String owner, String cardNo, String[] bin, String mobile) {
            this.tokenId = tokenId;
            this.owner = owner;
            this.cardNo = cardNo;
            this.bankCode = bin[0];
            this.bankName = bin[1];
            this.cardType = bin[2];
            this.mobile = mobile;
        }
    }

    /** One pay attempt: "M" waits for its SMS code, then "P" processing, "S" paid or "F" failed. */
    public static final class Payment {
        public final String payToken, paymentVoucherNo, smsCode;
        public final Trade trade;
        final String mobile, partnerUserId;
        final JsonObject newCard;
        final boolean bindCard;
        public volatile String status = "M";
        public volatile String message;
        volatile boolean superseded;

        Payment(String payToken, String paymentVoucherNo, String smsCode, Trade trade, String mobile,
                String partnerUserId, JsonObject newCard, boolean bindCard) {
            this.payToken = payToken;
            this.paymentVoucherNo = paymentVoucherNo;
            this.smsCode = smsCode;
            this.trade = trade;
            this.mobile = mobile;
            this.partnerUserId = partnerUserId;
            this.newCard = newCard;
            this.bindCard = bindCard;
        }
    }

    /** Card BINs the card check knows: prefix -> {bankCode, bankName, cardType ("CC" credit, "DC" debit)}. */
    public final Map<String, String[]> bins = new ConcurrentHashMap<>();
    public final Map<String, Trade> trades = new ConcurrentHashMap<>();
    public final Map<String, Card> cards = new ConcurrentHashMap<>();
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile, for a test to read back. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every path requested, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final PrivateKey privateKey;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private CashierServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        privateKey = keyPair.getPrivate();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-api/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-api/";
        System.setProperty("cashier.public.key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        System.setProperty("cashier.base.url", baseUrl);
        addDefaultBins();
    }

    /** Starts the stand-in once (own port) and sets cashier.public.key and cashier.base.url. */
    public static synchronized CashierServer start() {
        if (instance == null) {
            try {
                instance = new CashierServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Clears trades, cards and payments between tests; the key pair and BIN table stay. */
    public synchronized void reset() {
        trades.clear();
        cards.clear();
        payments.clear();
        smsCodes.clear();
        requests.clear();
        bins.clear();
        addDefaultBins();
    }

    private void addDefaultBins() {
        bins.put("622202", new String[]{"ICBC", "中国工商银行", "DC"});
        bins.put("622848", new String[]{"ABC", "中国农业银行", "DC"});
        bins.put("621700", new String[]{"CCB", "中国建设银行", "DC"});
        bins.put("621483", new String[]{"CMB", "招商银行", "DC"});
        bins.put("601382", new String[]{"BOC", "中国银行", "DC"});
        bins.put("436742", new String[]{"CCB", "中国建设银行", "CC"});
        bins.put("622588", new String[]{"CMB", "招商银行", "CC"});
    }

    // ---------------------------------------------------------------- test / backend calls

    /** Registers a trade the app's backend issued; amount in yuan, e.g. "0.01". */
    public Trade addTrade(String tradeToken, String requestNo, String amount, String productName) {
        Trade trade = new Trade(tradeToken, requestNo, amount, productName, "T" + nextSerial());
        trades.put(tradeToken, trade);
        return trade;
    }

    /** Saves a card for a user as if bound earlier; the card number's BIN must be known. */
    public Card addCard(String partnerUserId, String cardNo, String mobile) {
        String[] bin = binOf(cardNo);
        if (bin == null) {
            throw new IllegalArgumentException("unknown BIN: " + cardNo);
        }
        Card card = new Card("TK" + nextSerial(), partnerUserId, cardNo, bin, mobile);
        cards.put(card.tokenId, card);
        return card;
    }

    public List<Card> cardsOf(String partnerUserId) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.owner.equals(partnerUserId)) {
                list.add(card);
            }
        }
        list.sort((a, b) -> a.tokenId.compareTo(b.tokenId));
        return list;
    }

    /** The trade's submitted payment is paid: queries answer "S". */
    public void markPaid(String tradeToken) {
        Payment payment = submittedPayment(tradeToken);
        payment.status = "S";
        payment.message = "付款成功";
        payment.trade.paid = true;
    }

    /** The trade's submitted payment failed: queries answer "F" with the message. */
    public void markFailed(String tradeToken, String message) {
        Payment payment = submittedPayment(tradeToken);
        payment.status = "F";
        payment.message = message;
    }

    private Payment submittedPayment(String tradeToken) {
        for (Payment payment : payments.values()) {
            if (payment.trade.tradeToken.equals(tradeToken) && "P".equals(payment.status)) {
                return payment;
            }
        }
        throw new IllegalStateException("no submitted payment for trade " + tradeToken);
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String path, JsonObject body) {
        switch (path) {
            case "payment/getCashierPageNoLogin":
                return cashierPage(body);
            case "anonymous/card/sign/cardCheck":
                return cardCheck(body);
            case "anonymous/card/sign/removeCardToken":
                return removeCard(body);
            case "payment/payApply":
                return payApply(body);
            case "payment/payConfirm":
                return payConfirm(body);
            case "payment/getPaymentResult":
                return paymentResult(body);
            default:
                return fail("NOT_FOUND", "no such endpoint: " + path);
        }
    }

    private Object cashierPage(JsonObject body) {
        Trade trade = trades.get(String.valueOf(str(body, "tradeToken")));
        if (trade == null) {
            return fail("TRADE_NOT_EXIST", "交易不存在");
        }
        if (trade.paid) {
            return fail("TRADE_PAID", "该交易已支付");
        }
        String partnerUserId = str(body, "partnerUserId");
        List<Object> cardList = new ArrayList<>();
        if (partnerUserId != null) {
            for (Card card : cardsOf(partnerUserId)) {
                cardList.add(cardJson(card));
            }
        }
        Map<String, Object> protocol = new LinkedHashMap<>();
        protocol.put("FAST_PAY_AGREEMENT_URL", baseUrl + "protocol/fastPay");
        protocol.put("LIMIT_PAGE_URL", baseUrl + "protocol/limit");
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("bizProductCode", BIZ_PRODUCT_CODE);
        model.put("bizProductName", BIZ_PRODUCT_NAME);
        model.put("totalAmount", trade.amount);
        model.put("tradeToken", trade.tradeToken);
        model.put("supportPayChannel", new String[]{"51", "52"});
        model.put("protocolMap", protocol);
        model.put("h5CardTokens", cardList);
        model.put("cashierTradeInfo", tradeInfoJson(trade));
        return ok(model);
    }

    private Object cardCheck(JsonObject body) {
        String cardNo = str(body, "bankCardNo");
        if (!luhn(cardNo)) {
            return fail("CARD_NO_ERROR", "银行卡号有误，请核对后重新输入");
        }
        String[] bin = binOf(cardNo);
        if (bin == null) {
            return fail("CARD_NOT_SUPPORT", "暂不支持该银行卡");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bankCode", bin[0]);
        info.put("bankName", bin[1]);
        info.put("cardType", bin[2]);
        info.put("cardTypeName", "CC".equals(bin[2]) ? "信用卡" : "借记卡");
        info.put("binNo", cardNo.substring(0, 6));
        info.put("cardLength", String.valueOf(cardNo.length()));
        info.put("singleMin", "0.01");
        info.put("singleMax", singleMax(bin[2]));
        info.put("usable", true);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("cardBinAndLimitInfo", info);
        model.put("institutionProtocolH5Link", baseUrl + "protocol/institution");
        model.put("institutionProtocolName", "支付机构服务协议");
        model.put("limitPageUrl", baseUrl + "protocol/limit");
        return ok(model);
    }

    private Object removeCard(JsonObject body) {
        String tokenId = str(body, "tokenId");
        if (tokenId == null || cards.remove(tokenId) == null) {
            return fail("CARD_NOT_EXIST", "银行卡不存在");
        }
        return ok("true");
    }

    private Object payApply(JsonObject body) {
        Trade trade = trades.get(String.valueOf(str(body, "tradeToken")));
        if (trade == null) {
            return fail("TRADE_NOT_EXIST", "交易不存在");
        }
        if (trade.paid) {
            return fail("TRADE_PAID", "该交易已支付");
        }
        String partnerUserId = str(body, "partnerUserId");
        String tokenId = str(body, "tokenId");
        String mobile;
        JsonObject newCard = null;
        boolean bindCard = false;
        if (tokenId != null) {
            Card card = cards.get(tokenId);
            if (card == null || !card.owner.equals(partnerUserId)) {
                return fail("CARD_NOT_EXIST", "银行卡不存在");
            }
            if (!card.usable) {
                return result("F", card.unusableReason != null ? card.unusableReason : "该卡不可用");
            }
            mobile = card.mobile;
        } else {
            newCard = body.has("bankCardInfo") ? body.getAsJsonObject("bankCardInfo") : null;
            String error = checkNewCard(newCard);
            if (error != null) {
                return result("F", error);
            }
            mobile = str(newCard, "mobileNum");
            bindCard = body.has("bindCard") && body.get("bindCard").getAsBoolean() && partnerUserId != null;
        }
        // 同一交易重新申请时，之前下发的验证码失效
        for (Payment old : payments.values()) {
            if (old.trade == trade && "M".equals(old.status)) {
                old.superseded = true;
            }
        }
        String smsCode = String.format("%06d", random.nextInt(1000000));
        Payment payment = new Payment("PT" + nextSerial() + random.nextInt(1000), "PV" + nextSerial(), smsCode,
                trade, mobile, partnerUserId, newCard, bindCard);
        payments.put(payment.payToken, payment);
        smsCodes.put(mobile, smsCode);
        Map<String, Object> extension = new LinkedHashMap<>();
        extension.put("mobileNo", mobile);
        extension.put("tradeVoucherNo", trade.tradeVoucherNo);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("status", "M");
        model.put("message", "验证码已发送");
        model.put("payToken", payment.payToken);
        model.put("tradeToken", trade.tradeToken);
        model.put("tradeVoucherNo", trade.tradeVoucherNo);
        model.put("extension", extension);
        return ok(model);
    }

    /** Checks a hand-entered card; null when it may be used. */
    private String checkNewCard(JsonObject info) {
        if (info == null) {
            return "缺少银行卡信息";
        }
        String cardNo = str(info, "bankCardNo");
        String[] bin = binOf(cardNo);
        if (!luhn(cardNo) || bin == null) {
            return "银行卡号有误";
        }
        String realName = str(info, "realName");
        if (realName == null || realName.trim().isEmpty()) {
            return "请输入持卡人姓名";
        }
        String identityNo = str(info, "identityNo");
        if (identityNo == null || !identityNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return "身份证号有误";
        }
        String mobile = str(info, "mobileNum");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "手机号有误";
        }
        if ("CC".equals(bin[2])) {
            String cvv2 = str(info, "cvv2Num");
            if (cvv2 == null || !cvv2.matches("\\d{3}")) {
                return "CVV2有误";
            }
            String month = str(info, "periodOfMonth");
            String year = str(info, "periodOfYear");
            if (month == null || year == null || !month.matches("\\d{1,2}") || !year.matches("\\d{4}")) {
                return "信用卡有效期有误";
            }
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);
            Calendar now = Calendar.getInstance();
            int nowY = now.get(Calendar.YEAR);
            int nowM = now.get(Calendar.MONTH) + 1;
            if (m < 1 || m > 12 || y < nowY || (y == nowY && m < nowM)) {
                return "信用卡有效期有误";
            }
        }
        return null;
    }

    private Object payConfirm(JsonObject body) {
        Payment payment = payments.get(String.valueOf(str(body, "payToken")));
        if (payment == null) {
            return fail("PAY_TOKEN_INVALID", "支付令牌无效");
        }
        if (payment.superseded || !"M".equals(payment.status)) {
            return fail("SMS_CODE_EXPIRED", "验证码已失效，请重新获取");
        }
        if (!payment.smsCode.equals(str(body, "checkVal"))) {
            return fail("SMS_CODE_ERROR", "验证码错误");
        }
        // 提交成功：付款处理中，等待银行结果（测试自行调用 markPaid/markFailed）
        payment.status = "P";
        payment.message = "付款处理中，请稍后查询";
        if (payment.bindCard) {
            Card card = new Card("TK" + nextSerial(), payment.partnerUserId, str(payment.newCard, "bankCardNo"),
                    binOf(str(payment.newCard, "bankCardNo")), payment.mobile);
            cards.put(card.tokenId, card);
        }
        return ok(paymentJson(payment));
    }

    private Object paymentResult(JsonObject body) {
        Payment payment = null;
        String voucherNo = str(body, "paymentVoucherNo");
        for (Payment p : payments.values()) {
            if (p.paymentVoucherNo.equals(voucherNo)) {
                payment = p;
            }
        }
        if (payment == null || !payment.trade.tradeToken.equals(str(body, "tradeToken"))) {
            return fail("PAYMENT_NOT_EXIST", "支付记录不存在");
        }
        return ok(paymentJson(payment));
    }

    // ---------------------------------------------------------------- JSON

    private Map<String, Object> paymentJson(Payment payment) {
        // 待验证码的支付对外仍为处理中
        String status = "M".equals(payment.status) ? "P" : payment.status;
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("status", status);
        model.put("message", payment.message != null ? payment.message : "付款处理中，请稍后查询");
        model.put("paymentVoucherNo", payment.paymentVoucherNo);
        model.put("tradeVoucherNo", payment.trade.tradeVoucherNo);
        model.put("tradeToken", payment.trade.tradeToken);
        model.put("outTradeNo", payment.trade.requestNo);
        return model;
    }

    private Map<String, Object> tradeInfoJson(Trade trade) {
        BigDecimal yuan = new BigDecimal(trade.amount);
        Map<String, Object> money = new LinkedHashMap<>();
        money.put("amount", yuan.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        money.put("currency", "CNY");
        money.put("cent", yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
        money.put("centFactor", "100");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bizIdentity", "SDK");
        info.put("partnerId", PARTNER_ID);
        info.put("productName", trade.productName);
        info.put("requestNo", trade.requestNo);
        info.put("sellerMemberId", SELLER_MEMBER_ID);
        info.put("sellerMemberName", SELLER_MEMBER_NAME);
        info.put("tradeVoucherNo", trade.tradeVoucherNo);
        info.put("totalAmount", money);
        return info;
    }

    private Map<String, Object> cardJson(Card card) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tokenId", card.tokenId);
        m.put("bankCardId", "BC" + card.tokenId);
        m.put("cardNoMask", card.cardNo.substring(0, 4) + "****" + card.cardNo.substring(card.cardNo.length() - 4));
        m.put("bankCode", card.bankCode);
        m.put("bankName", card.bankName);
        m.put("cardType", card.cardType);
        m.put("cardTypeName", "CC".equals(card.cardType) ? "信用卡" : "借记卡");
        m.put("dbcr", card.cardType);
        m.put("payMode", "QPAY");
        m.put("payChannel", "CC".equals(card.cardType) ? "52" : "51");
        m.put("singleMin", "0.01");
        m.put("singleMax", singleMax(card.cardType));
        m.put("usable", card.usable);
        m.put("unusableReason", card.unusableReason);
        return m;
    }

    private static String singleMax(String cardType) {
        return "CC".equals(cardType) ? "20000.00" : "50000.00";
    }

    private Map<String, Object> result(String status, String message) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("status", status);
        model.put("message", message);
        return ok(model);
    }

    private static Map<String, Object> ok(Object model) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("resultCode", "SUCCESS");
        m.put("resultMessage", "成功");
        m.put("model", model);
        return m;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("resultCode", code);
        m.put("resultMessage", message);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private String[] binOf(String cardNo) {
        if (cardNo == null || cardNo.length() < 6) {
            return null;
        }
        return bins.get(cardNo.substring(0, 6));
    }

    private static boolean luhn(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        return o.get(key).getAsString();
    }

    private long nextSerial() {
        return serial.incrementAndGet();
    }

    /**
     * Undoes the SDK's request encryption (HybridEncryptor): RSA-OAEP(SHA-1) unwraps the HMAC key
     * (part 2) and the AES key (part 3); the HMAC-SHA256 of the ciphertext must match part 6;
     * AES-128-CTR with part 4 as the counter block gives the JSON.
     */
    private String decrypt(String payload) throws Exception {
        String[] parts = payload.trim().split("\\$");
        if (parts.length != 6) {
            throw new SecurityException("请求格式错误");
        }
        Base64.Decoder b64 = Base64.getDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] hmacKey = rsa.doFinal(b64.decode(parts[1]));
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] aesKey = rsa.doFinal(b64.decode(parts[2]));
        byte[] iv = b64.decode(parts[3]);
        byte[] cipherText = b64.decode(parts[4]);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
        if (!MessageDigest.isEqual(mac.doFinal(cipherText), b64.decode(parts[5]))) {
            throw new SecurityException("请求验签失败");
        }
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return new String(aes.doFinal(cipherText), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring("/app-api/".length());
            requests.add(path);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String contentType;
            byte[] out;
            if (path.startsWith("protocol/")) {
                contentType = "text/html;charset=UTF-8";
                out = protocolPage(path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                if (!"POST".equals(ex.getRequestMethod())) {
                    answer = fail("METHOD_NOT_ALLOWED", "仅支持POST请求");
                } else {
                    JsonObject body = null;
                    String error = null;
                    try {
                        body = JsonParser.parseString(decrypt(text)).getAsJsonObject();
                    } catch (SecurityException e) {
                        error = e.getMessage();
                    } catch (Exception e) {
                        error = "请求解密失败";
                    }
                    answer = body != null ? route(path, body) : fail("DECRYPT_ERROR", error);
                }
                contentType = "application/json;charset=UTF-8";
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static String protocolPage(String path) {
        String title;
        if (path.startsWith("protocol/fastPay")) {
            title = "快捷支付服务协议";
        } else if (path.startsWith("protocol/institution")) {
            title = "支付机构服务协议";
        } else {
            title = "支持银行及限额";
        }
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3></body></html>";
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
