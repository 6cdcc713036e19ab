package com.dornelia.residence.devices;

import com.sollator.customizedbluetooth.utils.CMDUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * Stand-in for a Kailu (sollator) water meter on a classic Bluetooth serial link. It answers the
 * frames that CMDUtils builds, in the envelope AnalyAdminTools / AnalyTools parse
 * ('#' + ASCII hex of the inner frame + CMDUtils.FRAME_END; layouts in CMDUtils), and keeps its own
 * state: registration (productId, device type), the running session (valve, account, rate,
 * pre-paid money) and the record waiting to be collected. Plain Java, no Android or Robolectric.
 */
public class KailuMeter {

    public final String name;
    /** Bluetooth address, "00:11:22:33:44:55" */
    public final String address;
    public final int deviceId;

    /** 0 = not registered (project not written) */
    public int productId;
    public int macType;
    public int lType = 1;
    public int level = 100;

    /** 0 idle, 1 in use, 3 record waiting to be collected */
    public int charge;
    public boolean valveOpen;
    public int accountId;
    public String timeId = "00000000000000";
    public int useCount;
    /** pre-paid money of the session, 1/1000 yuan */
    public int ykMoney;
    /** Rate1 of the session (yuan per litre x 100); consumeMoney = litres x rate x 10 */
    public int rate;
    public int constype;
    public int autoDisConTime;
    /** water drawn in the running session */
    public double litres;
    /** money of the finished session (the record), 1/1000 yuan */
    public int consumeMoney;

    private final byte[] mac = new byte[6];
    private final byte[] tac = new byte[8];
    private final Random random = new Random();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public KailuMeter(String name, String address, int deviceId) {
        this.name = name;
        this.address = address;
        this.deviceId = deviceId;
        String hex = address.replace(":", "");
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
    }

    /** Water flows while the valve is open. */
    public void flow(double l) {
        if (valveOpen) {
            litres += l;
        }
    }

    /**
     * Bytes as they arrive on the link: returns the answers to every frame completed by them
     * (empty when none).
     */
    public synchronized byte[] feed(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : bytes) {
            if (b == CMDUtils.FRAME_START) {
                pending.reset();
            }
            pending.write(b);
            if (b == CMDUtils.FRAME_END) {
                byte[] reply = answer(pending.toByteArray());
                pending.reset();
                if (reply != null) {
                    out.write(reply, 0, reply.length);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * One request frame in, its answer frame out (null for a frame that is not understood).
     */
    public synchronized byte[] answer(byte[] request) {
        if (request == null || request.length < 18 || request[0] != CMDUtils.FRAME_START
                || request[request.length - 1] != CMDUtils.FRAME_END) {
            return null;
        }
        byte[] inner = hex(new String(request, 1, request.length - 2));
        int size = inner[2] - 3;
        if (inner[0] != CMDUtils.HEAD0 || inner[1] != CMDUtils.HEAD1 || size < 0 || inner.length != size + 8) {
            return null;
        }
        byte[] data = Arrays.copyOfRange(inner, 6, 6 + size);
        int sum = 0;
        for (byte b : data) {
            sum += b;
        }
        if (inner[size + 6] != (byte) (Math.abs(sum) + inner[3] + inner[4] + inner[5])) {
            return null;
        }
        int cmd = inner[4] & 0xFF;
        switch (cmd) {
            case CMDUtils.CMD_QUERY:
                return frame(cmd, query());
            case CMDUtils.CMD_CLEAR:
                productId = 0;
                endSession();
                return ack(cmd, true);
            case CMDUtils.CMD_PROJECT:
                productId = readInt(data, 0, 4);
                return ack(cmd, true);
            case CMDUtils.CMD_DEVICE_TYPE:
                macType = data[1];
                lType = data[2];
                return ack(cmd, true);
            case CMDUtils.CMD_DOWN_RATE:
                return ack(cmd, downRate(data));
            case CMDUtils.CMD_DEAL_START:
                return ack(cmd, dealStart(data));
            case CMDUtils.CMD_END_RATE:
                boolean ended = charge == 1;
                if (ended) {
                    valveOpen = false;
                    consumeMoney = (int) Math.round(litres * rate * 10);
                    charge = 3;
                }
                return frame(cmd, concat(new byte[]{ended ? CMDUtils.ACK : 0}, int4(ended ? consumeMoney : 0)));
            case CMDUtils.CMD_COLLECT:
                return charge == 3 ? frame(cmd, record()) : ack(cmd, false);
            case CMDUtils.CMD_STORE_BACK:
                boolean stored = charge == 3 && timeId.equals(hexOf(data, 0, 7)) && readInt(data, 15, 4) == accountId;
                if (stored) {
                    endSession();
                }
                return ack(cmd, stored);
            default:
                return ack(cmd, false);
        }
    }

    private byte[] query() {
        random.nextBytes(tac);
        byte[] d = new byte[CMDUtils.QUERY_DATA_LENGTH];
        d[0] = CMDUtils.ACK;
        put(d, 1, int4(productId));
        put(d, 5, int4(deviceId));
        put(d, 9, int4(accountId));
        put(d, 13, mac);
        d[19] = (byte) level;
        d[21] = (byte) charge;
        d[22] = (byte) lType;
        d[23] = (byte) macType;
        d[25] = (byte) constype;
        put(d, 28, int4(charge == 1 ? autoDisConTime / 60000 : 0));
        put(d, 32, tac);
        return d;
    }

    private boolean downRate(byte[] d) {
        if (d.length < 55 || !startAllowed(readInt(d, 0, 4), Arrays.copyOfRange(d, 9, 15), Arrays.copyOfRange(d, 15, 23))) {
            return false;
        }
        startSession(readInt(d, 4, 4), hexOf(d, 23, 7), readInt(d, 30, 4), readInt(d, 34, 4), readInt(d, 39, 2), d[8], readInt(d, 51, 4));
        return true;
    }

    private boolean dealStart(byte[] d) {
        if (d.length < 67 || !startAllowed(readInt(d, 44, 4), Arrays.copyOfRange(d, 53, 59), Arrays.copyOfRange(d, 59, 67))) {
            return false;
        }
        startSession(0, hexOf(d, 0, 7), readInt(d, 7, 4), readInt(d, 14, 4), readInt(d, 20, 2), d[13], readInt(d, 26, 4));
        return true;
    }

    private boolean startAllowed(int product, byte[] macBuffer, byte[] tacBuffer) {
        return charge == 0 && productId != 0 && product == productId && Arrays.equals(macBuffer, mac) && Arrays.equals(tacBuffer, tac);
    }

    private void startSession(int account, String time, int count, int money, int rate1, int type, int disconnect) {
        accountId = account;
        timeId = time;
        useCount = count;
        ykMoney = money;
        rate = rate1;
        constype = type;
        autoDisConTime = disconnect;
        litres = 0;
        consumeMoney = 0;
        valveOpen = true;
        charge = 1;
    }

    private void endSession() {
        charge = 0;
        valveOpen = false;
        accountId = 0;
        litres = 0;
        consumeMoney = 0;
    }

    private byte[] record() {
        byte[] d = new byte[41];
        d[0] = CMDUtils.ACK;
        put(d, 1, hex(timeId));
        put(d, 8, int4(productId));
        put(d, 12, int4(deviceId));
        put(d, 16, int4(accountId));
        d[20] = 1;
        put(d, 21, int4(useCount));
        put(d, 25, int4(ykMoney));
        put(d, 29, int4(consumeMoney));
        d[33] = (byte) (rate >> 8);
        d[34] = (byte) rate;
        put(d, 35, mac);
        return d;
    }

    private byte[] ack(int cmd, boolean ok) {
        return frame(cmd, new byte[]{ok ? CMDUtils.ACK : 0});
    }

    /** The reply envelope: '#' + ASCII hex of HEAD0 HEAD1 L ADDR CMD SEQ DATA CHK TAIL + FRAME_END */
    private static byte[] frame(int cmd, byte[] data) {
        byte[] inner = new byte[data.length + 8];
        inner[0] = CMDUtils.HEAD0;
        inner[1] = CMDUtils.HEAD1;
        inner[2] = (byte) (data.length + 3);
        inner[3] = CMDUtils.ADDR;
        inner[4] = (byte) cmd;
        inner[5] = CMDUtils.SEQ;
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            inner[6 + i] = data[i];
            sum += data[i];
        }
        inner[data.length + 6] = (byte) (Math.abs(sum) + inner[3] + inner[4] + inner[5]);
        inner[data.length + 7] = CMDUtils.TAIL;
        String text = hexOf(inner, 0, inner.length);
        byte[] wire = new byte[text.length() + 2];
        wire[0] = CMDUtils.FRAME_START;
        for (int i = 0; i < text.length(); i++) {
            wire[i + 1] = (byte) text.charAt(i);
        }
        wire[wire.length - 1] = CMDUtils.FRAME_END;
        return wire;
    }

    private static int readInt(byte[] d, int from, int length) {
        int v = 0;
        for (int i = 0; i < length; i++) {
            v = (v << 8) | (d[from + i] & 0xFF);
        }
        return v;
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static void put(byte[] d, int at, byte[] part) {
        System.arraycopy(part, 0, d, at, part.length);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String hexOf(byte[] d, int from, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            sb.append(String.format("%02X", d[i] & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return r;
    }
}
