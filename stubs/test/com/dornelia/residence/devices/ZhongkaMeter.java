package com.dornelia.residence.devices;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for a Zhongka (brasaza) water meter on BLE. It answers the frames that
 * protocol/CommandBuilder builds and the server issues, as ReceivedDataHandler and AnalysisDataUtil
 * parse them (hex text, uppercase):
 * <ul>
 * <li>A5 F0 (device info): A5 20 K1 K2 | enc(KA KB r r r r status) | CODE SN(6) | 6 bytes | IMEI(8) | init | CS,
 * bytes 4..10 enciphered with K1^K2 (enc(x) = ((x ^ K1 ^ K2) + AA) & FF), status bit 0x20 = valve open,
 * CS = sum of bytes 2..33, escaped like the app's frames;</li>
 * <li>5A frames (27 bytes): 5A CODE SN(6) CMD DATA(16) CS. 12 collect, 13 open, 14 close, 15 confirm record,
 * 1E init, 11 water parameters, FE format; errors answer EE with the code in data byte 12.
 * The open/close/confirm data is UID(4) time(6, BCD yyMMddHHmmss); init/parameters start with the K1K2
 * of the last F0 answer, parameters then carry the price (2 bytes, 1/1000 yuan per litre).</li>
 * </ul>
 * A record (16: 16 UID time(6) centilitres(4) 00) waits until it is confirmed. Plain Java.
 */
public class ZhongkaMeter {

    public final String name;
    /** Bluetooth address, "AA:BB:CC:DD:EE:FF" */
    public final String address;
    public String code = "A208";
    /** the 6-byte serial number, 12 hex */
    public String sn;
    public String imei = "8612345678901234";
    public boolean initialised = true;
    public int priceMilli;

    public boolean valveOpen;
    public String uid;
    public String openTime;
    /** water drawn in the running session */
    public double litres;
    /** the record waiting for confirmation, or null: uid, time, centilitres */
    public String recordUid;
    public String recordTime;
    public int recordCentilitres;

    private String lastKeys = "";
    private final Random random = new Random();
    private final StringBuilder pending = new StringBuilder();

    public ZhongkaMeter(String name, String address, String sn) {
        this.name = name;
        this.address = address;
        this.sn = sn;
    }

    /** code + sn as the server and the app see it (16 hex) */
    public String fullSn() {
        return code + sn;
    }

    /** Water flows while the valve is open. */
    public void flow(double l) {
        if (valveOpen) {
            litres += l;
        }
    }

    /** A reply cut into notifications of at most 20 bytes. */
    public static List<String> split(String hex) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < hex.length(); i += 40) {
            parts.add(hex.substring(i, Math.min(hex.length(), i + 40)));
        }
        return parts;
    }

    /**
     * One written chunk (hex) in; the answer once a frame is complete, else null.
     */
    public synchronized String receive(String hexChunk) {
        pending.append(hexChunk.toUpperCase());
        String s = pending.toString();
        int need;
        if (s.startsWith("5A")) {
            need = 54;
        } else if (s.startsWith("A5") && s.length() >= 4) {
            String plain = unescape(s);
            if (plain.length() < (Integer.parseInt(plain.substring(2, 4), 16) + 3) * 2) {
                return null;
            }
            need = s.length();
        } else {
            pending.setLength(0);
            return null;
        }
        if (s.length() < need) {
            return null;
        }
        pending.setLength(0);
        return answer(s.substring(0, need));
    }

    public synchronized String answer(String hexFrame) {
        String f = hexFrame.toUpperCase();
        if (f.startsWith("A5")) {
            return answerA5(unescape(f));
        }
        if (f.length() != 54 || !f.startsWith("5A")) {
            return null;
        }
        if (!checksum(f.substring(0, 52)).equals(f.substring(52))) {
            return error(5);
        }
        if (!f.substring(2, 6).equals(code)) {
            return error(2);
        }
        String target = f.substring(6, 18);
        if (!target.equals("FFFFFFFFFFFF") && !target.equals(sn)) {
            return error(3);
        }
        String cmd = f.substring(18, 20);
        String data = f.substring(20, 52);
        switch (cmd) {
            case "12": {
                String wanted = data.substring(2, 10);
                if (recordUid != null && (wanted.equals("FFFFFFFF") || wanted.equals(recordUid))) {
                    return frame("16", "16" + recordUid + recordTime + String.format("%08X", recordCentilitres) + "00");
                }
                return frame("12", "12" + (recordUid == null ? "FFFFFFFF" : wanted) + repeat("00", 11));
            }
            case "13":
                if (!initialised || valveOpen || recordUid != null) {
                    return error(7);
                }
                valveOpen = true;
                uid = data.substring(0, 8);
                openTime = data.substring(8, 20);
                litres = 0;
                return frame("13", data);
            case "14":
                if (valveOpen) {
                    valveOpen = false;
                    recordUid = uid;
                    recordTime = openTime;
                    recordCentilitres = (int) Math.round(litres * 100);
                }
                return frame("14", data);
            case "15":
                if (recordUid == null || !recordUid.equals(data.substring(0, 8)) || !recordTime.equals(data.substring(8, 20))) {
                    return error(7);
                }
                recordUid = null;
                recordTime = null;
                recordCentilitres = 0;
                return frame("12", "12FFFFFFFF" + repeat("00", 11));
            case "1E":
                if (!data.startsWith(lastKeys) || lastKeys.isEmpty()) {
                    return error(6);
                }
                initialised = true;
                return frame("1E", data);
            case "11":
                if (!data.startsWith(lastKeys) || lastKeys.isEmpty()) {
                    return error(6);
                }
                priceMilli = Integer.parseInt(data.substring(4, 8), 16);
                return frame("11", data);
            case "FE":
                initialised = false;
                valveOpen = false;
                recordUid = null;
                recordTime = null;
                recordCentilitres = 0;
                priceMilli = 0;
                return frame("FE", "00" + data.substring(2));
            default:
                return error(4);
        }
    }

    private String answerA5(String f) {
        if (f.length() < 16 || f.length() != (Integer.parseInt(f.substring(2, 4), 16) + 3) * 2) {
            return null;
        }
        if (!checksum(f.substring(4, f.length() - 2)).equals(f.substring(f.length() - 2))) {
            return null;
        }
        int ka = Integer.parseInt(f.substring(4, 6), 16);
        int kb = Integer.parseInt(f.substring(6, 8), 16);
        if (dec(f, 8, ka ^ kb) != 0xFF || dec(f, 10, ka ^ kb) != 0xFF || dec(f, 12, ka ^ kb) != 0xF0) {
            return null;
        }
        String frame;
        do {
            int k1 = random.nextInt(256);
            int k2 = random.nextInt(256);
            lastKeys = String.format("%02X%02X", k1, k2);
            int[] secret = {ka, kb, random.nextInt(256), random.nextInt(256), random.nextInt(256), random.nextInt(256),
                    valveOpen ? 0x20 : 0x00};
            StringBuilder body = new StringBuilder(lastKeys);
            for (int x : secret) {
                body.append(String.format("%02X", ((x ^ k1 ^ k2) + 0xAA) & 0xFF));
            }
            body.append(code).append(sn).append("010000000000").append(imei).append(initialised ? "01" : "00");
            frame = "A520" + body + checksum(body.toString());
            // plain 1B 00 E7 would read back as an escape: draw other keys
        } while (!unescape("A5" + escape(frame.substring(2))).equals(frame));
        return "A5" + escape(frame.substring(2));
    }

    private static int dec(String f, int at, int key) {
        return ((Integer.parseInt(f.substring(at, at + 2), 16) - 0xAA) & 0xFF) ^ key;
    }

    private String frame(String cmd, String data) {
        String body = "5A" + code + sn + cmd + data;
        return body + checksum(body);
    }

    private String error(int code) {
        return frame("EE", repeat("00", 12) + String.format("%02X", code) + repeat("00", 3));
    }

    private static String checksum(String hex) {
        int sum = 0;
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", sum & 0xFF);
    }

    /** 1BE7 becomes 1B00E7, then A5 becomes 1BE7 (byte-aligned). */
    private static String escape(String hex) {
        StringBuilder a = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String b = hex.substring(i, i + 2);
            a.append(b);
            if (b.equals("1B") && hex.startsWith("E7", i + 2)) {
                a.append("00");
            }
        }
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < a.length(); i += 2) {
            String b = a.substring(i, i + 2);
            r.append(b.equals("A5") ? "1BE7" : b);
        }
        return r.toString();
    }

    /** The reverse of escape, for everything after the first byte. */
    private static String unescape(String hex) {
        StringBuilder r = new StringBuilder(hex.substring(0, 2));
        for (int i = 2; i < hex.length(); i += 2) {
            if (hex.startsWith("1BE7", i)) {
                r.append("A5");
                i += 2;
            } else if (hex.startsWith("1B00E7", i)) {
                r.append("1BE7");
                i += 4;
            } else {
                r.append(hex, i, Math.min(hex.length(), i + 2));
            }
        }
        return r.toString();
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
