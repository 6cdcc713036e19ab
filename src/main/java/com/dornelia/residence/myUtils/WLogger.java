/*
 * Static logging helpers over android.util.Log, and every method does nothing while DEBUG is
 * false. error writes one line at error level under LOG_TAG. Both log overloads print at info
 * level, cutting long text into LOG_MAXLENGTH-sized pieces. line either wraps a message between
 * two banner rules or prints a lone rule.
 */
package com.dornelia.residence.myUtils;

import android.util.Log;

public class WLogger {
    /**
     * This is the single switch that every method checks first; setting it to false silences all
     * output.
     */
    private static boolean DEBUG = true;//是否调试环境
    private static final String LOG_TAG = "Haiyu:";//日志头部
    private static final int LOG_MAXLENGTH = 2000;//日志最长长度
    public static void error(String log) {
        if (DEBUG)
            Log.e(LOG_TAG, log);
    }
    //输出文本内容/
    public static void log(String log) {
        if (DEBUG) {
            // When DEBUG is on, log must not be null, since length() is read before anything is
            // printed.
            int strLength = log.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            if (log.length() > LOG_MAXLENGTH) {
                for (int i = 0; i < 10; i++) {//最多循环 10次，控制日志长度为 2w
                    // With 4500 characters, pass one prints 0-2000 and pass two prints 2000-4000.
                    // Pass three finds 4500 not above 6000, prints 4000-4500 and breaks. Text of
                    // exactly 2000 characters skips the loop and prints once below.
                    if (strLength > end) {
                        Log.i(LOG_TAG, log.substring(start, end));
                        start = end;
                        end = end + LOG_MAXLENGTH;
                    } else {
                        Log.i(LOG_TAG, log.substring(start, strLength));
                        break;
                    }
                }
                // Returning here keeps the whole text from being printed a second time after its
                // pieces.
                return;
            }
            Log.i(LOG_TAG, "" + log);
        }
    }
    public static void log(String Tag, String log) {
        if (DEBUG) {
            int strLength = log.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            if (log.length() > LOG_MAXLENGTH) {
                for (int i = 0; i < 10; i++) {//最多循环 10次，控制日志长度为 2w
                    if (strLength > end) {
                        Log.i(LOG_TAG, log.substring(start, end));
                        start = end;
                        end = end + LOG_MAXLENGTH;
                    } else {
                        Log.i(LOG_TAG, log.substring(start, strLength));
                        break;
                    }
                }
                return;
            }
            Log.i(LOG_TAG, "" + log);
        }
    }
    //两侧画线，中间是文本内容
    public static void line(String log) {
        if (DEBUG) {
            Log.i(LOG_TAG, "======================================Log Start=======================================");
            Log.i(LOG_TAG, "" + log);
            Log.i(LOG_TAG, "======================================Log End=========================================");
        }
    }
    //画一条线
    public static void line() {
        if (DEBUG)
            Log.i(LOG_TAG, "=======================================================================================");
    }
}
