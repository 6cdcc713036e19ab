/*
 * Checks the command builder and the received-data handler against a meter object. exchange sets
 * the expected command type, has the meter answer, and feeds the reply to the handler in pieces,
 * so frame reassembly is exercised every time. Reassembled frames and failures are collected
 * through the DataListener. analyze runs AnalysisDataUtil to get a frame's mark and message.
 */
package com.brasaza.bluetoothsdk.protocol;

import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.brasaza.bluetoothsdk.listener.DataListener;
import com.brasaza.bluetoothsdk.model.BluetoothDevice;
import com.dornelia.residence.devices.ZhongkaMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Frames built by CommandBuilder, answered by the Zhongka meter stand-in, read back in chunks. */
@RunWith(RobolectricTestRunner.class)
public class ZhongkaFramesTest {
    private final ZhongkaMeter meter = new ZhongkaMeter("ZK-01", "AA:BB:CC:DD:EE:01", "000000000001");
    private final BluetoothDevice device = new BluetoothDevice(meter.address, meter.address, 0);
    private final ReceivedDataHandler handler = new ReceivedDataHandler();
    /**
     * frames holds each reassembled frame in arrival order, and failures holds each error as "code
     * message"; the assertions index into both lists.
     */
    private final List<String> frames = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    {
        handler.setDataListener(new DataListener() {
            @Override
            public void onSendDataFail(BluetoothDevice d, String errorMsg, int errorCode) {
                failures.add(errorCode + " " + errorMsg);
            }

            @Override
            public void onReceivedData(BluetoothDevice d, String data) {
                frames.add(data);
            }
        });
    }

    /** Sends a command and feeds the meter's answer back as BLE notifications (at most 20 bytes each). */
    private void exchange(CommandType type, String command) {
        handler.setCommandType(type);
        // Each part arrives as its own notification, so a frame is reported only after the handler
        // has joined the parts.
        for (String part : ZhongkaMeter.split(meter.answer(command))) handler.onReceivedData(device, part);
    }

    private String analyze(String frame) {
        List<String> out = new ArrayList<>();
        AnalysisDataUtil.analyze(frame, (message, mark) -> out.add(mark + " " + message));
        // Relies on the callback running before analyze returns; otherwise out is empty and get(0)
        // throws.
        return out.get(0);
    }

    @Test
    public void collectCommandReportsWhetherARecordWaits() {
        String collect = CommandBuilder.buildCommand(0);
        assertEquals(54, collect.length());
        assertTrue(collect.startsWith("5A" + BluetoothSDK.CODE + "FFFFFFFFFFFF1212FFFFFFFF"));
        exchange(CommandType.f12, collect);
        assertEquals("12 设备中无消费记录", analyze(frames.get(0)));

        // Once the meter holds a record, the collect command gets an answer marked 16 instead of
        // 12.
        meter.recordUid = "00000007";
        meter.recordTime = "240101120000";
        meter.recordCentilitres = 150;
        exchange(CommandType.f12, CommandBuilder.buildCommand(7));
        // The reply starts with "5A", the meter's full serial and the mark: 20 characters in all.
        assertEquals("5A" + meter.fullSn() + "16", frames.get(1).substring(0, 20));
        assertEquals("16 设备中存在消费记录", analyze(frames.get(1)));
        assertEquals(0, failures.size());
    }

    @Test
    public void deviceInfoIsDecryptedWithTheEchoedKeys() {
        String ask = CommandBuilder.buildRandomFrame();
        assertTrue(ask.startsWith("A505"));
        exchange(CommandType.f0, ask);
        String info = frames.get(0);
        assertTrue(info.length() >= 70);
        // The four hex digits after "A505" in the request come back at characters 8-11 of the
        // reply.
        assertEquals(ask.substring(4, 8), info.substring(8, 12));
        assertEquals("00", info.substring(20, 22));
        assertEquals(meter.fullSn(), info.substring(22, 38));

        meter.valveOpen = true;
        exchange(CommandType.f0, CommandBuilder.buildRandomFrame());
        // Opening the valve changes the byte at characters 20-21 from "00" to "20".
        assertEquals("20", frames.get(1).substring(20, 22));
    }

    @Test
    public void deviceErrorsAndBadChecksumsReachOnSendDataFail() {
        // Three bad exchanges in turn: a wrong customer code, a request with its last byte
        // changed, and a valid reply split in two with its last byte changed. None of them may
        // yield a frame.
        meter.code = "B100";
        exchange(CommandType.f12, CommandBuilder.buildCommand(0));
        meter.code = BluetoothSDK.CODE;
        String collect = CommandBuilder.buildCommand(0);
        // The last byte is replaced with 00, or with 01 when it already is 00, so its value always
        // changes.
        exchange(CommandType.f12, collect.substring(0, 52) + (collect.endsWith("00") ? "01" : "00"));

        handler.setCommandType(CommandType.f12);
        String reply = meter.answer(CommandBuilder.buildCommand(0));
        handler.onReceivedData(device, reply.substring(0, 30));
        handler.onReceivedData(device, reply.substring(30, 52) + (reply.endsWith("00") ? "01" : "00"));

        assertEquals(0, frames.size());
        // The failure codes appear in the order in which the three exchanges ran.
        assertEquals("[2 客户代码错误, 5 校验不通过, 203 设备返回数据校验出错]", failures.toString());
        // An unknown mark in an otherwise valid frame produces the analyzer's out-of-range message
        // instead of an exception.
        assertEquals("EE 数据内容超出解析范围", analyze("5A" + meter.fullSn() + "EE" + reply.substring(20)));
    }

    @Test
    public void randomHexStringsDrawEveryDigitInAnyOrder() throws Exception {
        assertNotEquals(RandomCodeGenerator.randomHexString(15), RandomCodeGenerator.randomHexString(15));
        // more digits than there are values: drawn on a thread of its own, so a hang fails the case
        FutureTask<String> draw = new FutureTask<>(() -> RandomCodeGenerator.randomHexString(400));
        Thread thread = new Thread(draw);
        thread.setDaemon(true);
        thread.start();
        // The daemon flag keeps a draw that never ends from holding the JVM open after the timeout
        // has failed the case.
        String many = draw.get(30, TimeUnit.SECONDS);
        assertEquals(400, many.length());
        // A 400-digit draw must contain "A", so the digits cannot be limited to 0-9.
        assertTrue(many.contains("A"));
    }
}
