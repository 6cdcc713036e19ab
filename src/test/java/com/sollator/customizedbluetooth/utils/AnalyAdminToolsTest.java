/*
 * Feeds admin reply frames to AnalyAdminTools.analyWaterDatas and records each
 * OnWaterAdminListener callback, in order, as a string. Most replies come from KailuMeter.answer
 * on frames built by CMDUtils.buildFrame. A hand-built query reply, a device-type frame holding
 * one zero byte, a cut-short frame and a frame with a rewritten length byte reach the other
 * branches. The final list shows the callback results, and shows that the two malformed frames add
 * nothing.
 */
package com.sollator.customizedbluetooth.utils;

import com.dornelia.residence.devices.KailuMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Admin replies of a Kailu meter, each code to its OnWaterAdminListener callback. */
@RunWith(RobolectricTestRunner.class)
public class AnalyAdminToolsTest {
    private final KailuMeter meter = new KailuMeter("KL-01", "00:11:22:33:44:55", 9);
    private final List<String> calls = new ArrayList<>();

    private void ask(int cmd, byte... data) {
        // The request frame goes through the meter, and the meter's reply is what gets parsed.
        AnalyAdminTools.analyWaterDatas(meter.answer(CMDUtils.buildFrame(cmd, data)));
    }

    @Test
    public void eachReplyCodeReachesItsCallback() {
        AnalyAdminTools.setWaterAdminListener(new OnWaterAdminListener() {
            @Override
            public void qingchushebeiOnback(boolean ok, int productId, int deviceId) {
                calls.add("clear " + ok + " " + productId + " " + deviceId);
            }

            @Override
            public void xiafaxiangmuOnback(boolean ok, int productId, int deviceId) {
                calls.add("project " + ok + " " + productId + " " + deviceId);
            }

            @Override
            public void chaxueshebeiOnback(boolean ok, int size, int waterValue) {
                calls.add("query " + ok + " " + size + " " + waterValue);
            }

            @Override
            public void settingDeciveType(boolean ok) {
                calls.add("type " + ok);
            }
        });
        // a 28-byte query answer (older meters): productId 258, deviceId 9, water value 3
        byte[] query = new byte[28];
        query[0] = (byte) 0x80;
        // Bytes 3 and 4 are read high byte first, so 1 and 2 give 1 × 256 + 2 = 258.
        query[3] = 1;
        query[4] = 2;
        query[8] = 9;
        query[23] = 3;
        // The callback's size is the data length, 28, and its water value comes from byte 23.
        AnalyAdminTools.analyWaterDatas(CMDUtils.buildFrame(CMDUtils.CMD_QUERY, query));
        ask(CMDUtils.CMD_CLEAR);
        ask(CMDUtils.CMD_PROJECT, (byte) 0, (byte) 0, (byte) 1, (byte) 2, (byte) 1);
        ask(CMDUtils.CMD_DEVICE_TYPE, (byte) 1, (byte) 2, (byte) 3);
        // A query answered by the meter reports "query false 48 0".
        ask(CMDUtils.CMD_QUERY);
        // A device-type reply whose only data byte is 0 reports "type false".
        AnalyAdminTools.analyWaterDatas(CMDUtils.buildFrame(CMDUtils.CMD_DEVICE_TYPE, new byte[]{0}));

        // a cut-off frame is dropped without a callback
        byte[] reply = meter.answer(CMDUtils.buildFrame(CMDUtils.CMD_DEVICE_TYPE, new byte[]{1, 2, 3}));
        byte[] cut = Arrays.copyOf(reply, reply.length - 5);
        // The end marker is restored after five bytes are cut, so only the length is wrong.
        cut[cut.length - 1] = CMDUtils.FRAME_END;
        AnalyAdminTools.analyWaterDatas(cut);
        // and so is one whose length byte leaves no data (03)
        byte[] empty = CMDUtils.buildFrame(CMDUtils.CMD_CLEAR, new byte[]{(byte) 0x80});
        // Only this byte changes; the rest of the frame is left as buildFrame made it.
        empty[6] = '3';
        AnalyAdminTools.analyWaterDatas(empty);

        // Eight frames were parsed, but six callbacks arrived, because the two malformed frames
        // add none.
        assertEquals(Arrays.asList("query true 28 3", "clear true 258 9", "project true 258 9", "type true",
                "query false 48 0", "type false"), calls);
    }
}
