/*
 * Kinds of request; ReceivedDataHandler gives special routing only to f0, ffe and ffef0.
 */
package com.brasaza.bluetoothsdk.protocol;

/**
 * 协议类型
 *
 */
public enum CommandType {
    none,//无
    f0,
    f11,
    f12,
    f13,
    f14,
    f15,
    f16,
    f10,
    f17,
    f18,
    f19,
    f1A,
    f1B,
    f1C,
    f1D,
    f1E,
    ffe,
    f2,
    ffef0;
}
