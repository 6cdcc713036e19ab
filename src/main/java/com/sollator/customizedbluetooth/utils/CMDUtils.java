package com.sollator.customizedbluetooth.utils;

import android.util.Log;

import com.sollator.customizedbluetooth.BluetoothService;
import com.sollator.customizedbluetooth.DealRateInfo;
import com.sollator.customizedbluetooth.DownRateInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 凯路水表命令。请求和应答用同一种帧（AnalyAdminTools 解析的格式）：
 * <pre>
 * 线路上：'#'(0x23) | 内层帧每字节两位大写 HEX 的 ASCII 字符 | FRAME_END
 * 内层帧：HEAD0 HEAD1 | L | ADDR | CMD | SEQ | DATA[L-3] | CHK | TAIL
 *        CHK = |DATA 有符号字节之和| + ADDR + CMD + SEQ 的低字节；应答 DATA[0] = 0x80 表示成功
 * </pre>
 * 请求 DATA（多字节整数高位在前，时间为 7 字节 BCD yyyyMMddHHmmss）：
 * <pre>
 * 0x23 查询、0x19 清除、0x25 结束计费、0x26 采集：00
 * 0x20 下发项目：项目号(4) 标志(1)
 * 0x18 设置设备类型：标志(1) 大类(1) 小类(1)
 * 0x24 下发费率：productId(4) accountId(4) 消费类型(1) mac(6) tac(8) ConsumeDT(7) UseCount(4) PerMoney(4)
 *      ParaTypeID(1) Rate1(2) Rate2(2) Rate3(2) MinTime(2) MinMoney(2) MinChargeUnit(1) ChargeMethod(1) AutoDisConTime(4)
 * 0x27 返回存储：timeid(7) productId(4) deviceId(4) accountId(4) usercount(4)
 * 0x28 开始交易：timeId(7) usecount(4) 大类(1) 小类(1) Constype(1) ykMoney(4) YkTimes(2) WRate1(2) ChargeMethod(1)
 *      MinChargeUnit(1) AutoDisConTime(4) ERate1 GRate1 ERate2 Grate2 ERate3 Grate3 fullw fullTime(各2)
 *      productId(4) 流水号(4) 消费类型(1) mac(6) tac(8)
 * </pre>
 * 应答 DATA：
 * <pre>
 * 0x23 查询（48 字节）：应答(1) productId(4) deviceId(4) accountId(4) mac(6) 水位(1) 00 charge(1) 小类(1) 大类(1)
 *      00 消费类型(1) 00 00 macTime(4) tac(8) 00×8；charge：0 空闲，1 使用中，3 有待采集的记录
 * 0x18 0x19 0x20 0x24 0x27 0x28 0x29：应答(1)
 * 0x25 结束计费：应答(1) 消费金额(4)
 * 0x26 采集：应答(1) timeid(7) productId(4) deviceId(4) accountId(4) 账户类型(1) usercount(4) ykMoney(4)
 *      消费金额(4，单位 1/1000 元) 费率(2) mac(6)
 * </pre>
 */
public class CMDUtils {

    private static final String TAG = "CMDUtils";

    /**
     * '#' and 0x0A are not hex digits, so they can mark frame edges in the ASCII hex stream.
     */
    public static final byte FRAME_START = 0x23;
    public static final byte FRAME_END = 0x0A;
    public static final byte HEAD0 = 0x55;
    public static final byte HEAD1 = (byte) 0xAA;
    public static final byte ADDR = 0x01;
    public static final byte SEQ = 0x00;
    public static final byte TAIL = 0x16;
    public static final byte ACK = (byte) 0x80;

    public static final int CMD_DEVICE_TYPE = 0x18;
    public static final int CMD_CLEAR = 0x19;
    public static final int CMD_PROJECT = 0x20;
    public static final int CMD_QUERY = 0x23;
    public static final int CMD_DOWN_RATE = 0x24;
    public static final int CMD_END_RATE = 0x25;
    public static final int CMD_COLLECT = 0x26;
    public static final int CMD_STORE_BACK = 0x27;
    public static final int CMD_DEAL_START = 0x28;
    public static final int CMD_DEAL_STOP = 0x29;

    /** 查询应答的数据长度 */
    public static final int QUERY_DATA_LENGTH = 48;

    /**
     * 组帧：内层帧转为 '#' + ASCII HEX + FRAME_END
     */
    public static byte[] buildFrame(int cmd, byte[] data) {
        // Eight bytes surround DATA: two heads, L, ADDR, CMD, SEQ, CHK and TAIL.
        byte[] inner = new byte[data.length + 8];
        inner[0] = HEAD0;
        inner[1] = HEAD1;
        // L counts ADDR, CMD and SEQ along with DATA, so one data byte gives L = 4.
        inner[2] = (byte) (data.length + 3);
        inner[3] = ADDR;
        inner[4] = (byte) cmd;
        inner[5] = SEQ;
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            inner[6 + i] = data[i];
            // Bytes add as signed values, so 0xFF counts as -1.
            sum += data[i];
        }
        // For a query with DATA {00}, sum is 0 and CHK = 0 + 0x01 + 0x23 + 0x00 = 0x24. Only the
        // low byte is kept.
        inner[data.length + 6] = (byte) (Math.abs(sum) + inner[3] + inner[4] + inner[5]);
        inner[data.length + 7] = TAIL;
        // That query's inner frame is 55AA04012300002416: 18 characters, so the wire frame is 20
        // bytes.
        String hex = DigitalTrans.bytesToHexString(inner);
        byte[] wire = new byte[hex.length() + 2];
        wire[0] = FRAME_START;
        for (int i = 0; i < hex.length(); i++) {
            wire[i + 1] = (byte) hex.charAt(i);
        }
        wire[wire.length - 1] = FRAME_END;
        return wire;
    }

    private static void send(BluetoothService service, int cmd, byte[] data, boolean isLog) {
        byte[] frame = buildFrame(cmd, data);
        if (isLog) {
            // Logs the hex text without '#' and the end byte.
            Log.d(TAG, "send " + Integer.toHexString(cmd) + ": " + new String(frame, 1, frame.length - 2));
        }
        // The service drops the frame silently when it is not connected.
        service.write(frame);
    }

    /**
     * yyyyMMddHHmmss 转 7 字节 BCD
     */
    private static void writeTime(DataOutputStream out, String time) throws IOException {
        // Digits pair up as hex, so "12" becomes byte 0x12 and 14 digits give 7 BCD bytes. An odd
        // digit count loses the last digit. A null or empty time makes hexStringToByte return
        // null, and this write then throws.
        out.write(DigitalTrans.hexStringToByte(time));
    }

    // 查询设备
    public static void chaxueshebei(BluetoothService service, boolean isLog) {
        // Commands without parameters send a single 00 data byte.
        send(service, CMD_QUERY, new byte[]{0}, isLog);
    }

    // 清除设备
    public static void qingchushebei(BluetoothService service, boolean isLog) {
        send(service, CMD_CLEAR, new byte[]{0}, isLog);
    }

    // 下发项目
    public static void xiafaxiangmu(BluetoothService service, int projectNo, int flag, boolean isLog) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes big-endian, matching the device's high-byte-first integers.
        out.writeInt(projectNo);
        // writeByte keeps only the low 8 bits of flag.
        out.writeByte(flag);
        send(service, CMD_PROJECT, bytes.toByteArray(), isLog);
    }

    // 设置设备类型
    public static void settingDecive(BluetoothService service, int flag, int bigType, int littleType, boolean isLog) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(flag);
        out.writeByte(bigType);
        out.writeByte(littleType);
        send(service, CMD_DEVICE_TYPE, bytes.toByteArray(), isLog);
    }

    // 采集数据
    public static void caijishuju(BluetoothService service, boolean isLog) {
        send(service, CMD_COLLECT, new byte[]{0}, isLog);
    }

    // 结束费率（关阀）
    public static void jieshufeilv(BluetoothService service, boolean isLog) {
        send(service, CMD_END_RATE, new byte[]{0}, isLog);
    }

    // 返回存储（确认记录已取走）
    public static void fanhuicunchu(BluetoothService service, boolean isLog, String timeid, int productId, int deviceId,
                                    int accountId, int usercount) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DATA is 7 + 4 × 4 = 23 bytes.
        writeTime(out, timeid);
        out.writeInt(productId);
        out.writeInt(deviceId);
        out.writeInt(accountId);
        out.writeInt(usercount);
        send(service, CMD_STORE_BACK, bytes.toByteArray(), isLog);
    }

    // 下发费率（开阀）
    public static void xiafafeilv(BluetoothService service, boolean isLog, DownRateInfo info, int productId, int accountId,
                                  int constype, byte[] macBuffer, byte[] tacBuffer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(productId);
        out.writeInt(accountId);
        out.writeByte(constype);
        // macBuffer must be 6 bytes and tacBuffer 8. Other lengths are not checked and shift every
        // later field.
        out.write(macBuffer);
        out.write(tacBuffer);
        writeTime(out, info.ConsumeDT);
        out.writeInt(info.UseCount);
        out.writeInt(info.PerMoney);
        out.writeByte(info.ParaTypeID);
        out.writeShort(info.Rate1);
        out.writeShort(info.Rate2);
        out.writeShort(info.Rate3);
        out.writeShort(info.MinTime);
        out.writeShort(info.MinMoney);
        out.writeByte(info.MinChargeUnit);
        out.writeByte(info.ChargeMethod);
        // DATA is 4+4+1+6+8+7+4+4+1+2×5+1+1+4 = 55 bytes, so L = 58.
        out.writeInt(info.AutoDisConTime);
        send(service, CMD_DOWN_RATE, bytes.toByteArray(), isLog);
    }

    // 开始交易
    public static void dealStart(BluetoothService service, DealRateInfo info, int productId, int serialNo, int constype,
                                 byte[] macBuffer, byte[] tacBuffer, boolean isLog) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        writeTime(out, info.timeId);
        out.writeInt(info.usecount);
        // MacType must be two decimal numbers joined by "&", or split or parseInt throws before
        // anything is sent.
        String[] type = info.MacType.split("&");
        out.writeByte(Integer.parseInt(type[0]));
        out.writeByte(Integer.parseInt(type[1]));
        out.writeByte(info.Constype);
        out.writeInt(info.ykMoney);
        out.writeShort(info.YkTimes);
        out.writeShort(info.WRate1);
        out.writeByte(info.ChargeMethod);
        out.writeByte(info.MinChargeUnit);
        out.writeInt(info.AutoDisConTime);
        out.writeShort(info.ERate1);
        out.writeShort(info.GRate1);
        out.writeShort(info.ERate2);
        out.writeShort(info.Grate2);
        out.writeShort(info.ERate3);
        out.writeShort(info.Grate3);
        out.writeShort(info.fullw);
        out.writeShort(info.fullTime);
        out.writeInt(productId);
        out.writeInt(serialNo);
        out.writeByte(constype);
        out.write(macBuffer);
        out.write(tacBuffer);
        // DATA is 67 bytes, so L = 70, the inner frame is 75 bytes and the wire frame is 152.
        send(service, CMD_DEAL_START, bytes.toByteArray(), isLog);
    }
}
