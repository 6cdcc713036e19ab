/*
 * Interprets a 54-character hex reply frame by the two-character command mark at character offset
 * 18, and reports a fixed message plus that mark to an AnalysisListener. Frames of any other
 * length are only logged, and so is a null listener.
 */
package com.brasaza.bluetoothsdk.protocol;

import android.util.Log;

import com.brasaza.bluetoothsdk.listener.AnalysisListener;
import com.brasaza.bluetoothsdk.utils.StringUtils;

public class AnalysisDataUtil {

    public static void analyze(String analysisData, AnalysisListener analysisListener) {
        // Only exactly 54 hex characters, 27 bytes, are accepted; shorter or longer frames never
        // reach the listener.
        if (StringUtils.isEmpty(analysisData) || analysisData.length() != 54) {
            Log.e("AnalysisDataUtil", "analysisData is null or length is not 54");
            return;
        }
        if (analysisListener != null) {
            String commandMark = analysisData.substring(18, 20);
            if (commandMark.equals("10")) {
                analysisListener.onResult("读取设备SN成功", commandMark);
            } else if (commandMark.equals("11")) {
                analysisListener.onResult("设置用水参数成功", commandMark);
            } else if (commandMark.equals("13")) {
                analysisListener.onResult("开阀成功", commandMark);
            } else if (commandMark.equals("14")) {
                analysisListener.onResult("关阀成功", commandMark);
            } else if (commandMark.equals("12")) {
                // For mark 12 the user ID is the eight characters at offsets 22 to 29; all F, in
                // either case, means the device holds no records.
                String userID = analysisData.substring(22, 30);
                if (userID.equalsIgnoreCase("FFFFFFFF")) {
                    analysisListener.onResult("设备中无消费记录", commandMark);
                } else {
                    analysisListener.onResult("设备中不存在该用户ID的消费记录：" + userID, commandMark);
                }
            } else if (commandMark.equals("16")) {
                analysisListener.onResult("设备中存在消费记录", commandMark);
            } else if (commandMark.equals("17")) {
                analysisListener.onResult("设置网址成功", commandMark);
            } else if (commandMark.equalsIgnoreCase("1E")) {
                analysisListener.onResult("初始化成功", commandMark);
            } else {
                // Any other mark still calls back, with a fallback message.
                analysisListener.onResult("数据内容超出解析范围", commandMark);
            }
        } else {
            Log.e("AnalysisDataUtil", "AnalysisListener is null");
        }
    }
}
