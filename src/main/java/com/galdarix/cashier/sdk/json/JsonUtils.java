/*
 * Thin wrappers over fastjson's JSON class: they serialize any object to a string and parse a
 * string into a given reflective Type.
 */
package com.galdarix.cashier.sdk.json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonUtils {

    public static String toString(Object object) {
        return JSON.toJSONString(object);
    }
    
    public static <T> T fromJson(String json, Type type) {
		return JSON.parseObject(json, type);
    }
}
