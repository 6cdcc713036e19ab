/*
 * Gson deserializer for Integer that never fails the parse: an element getAsInt cannot read, such
 * as "abc" or an object, becomes 0, and the raw JSON is logged through WLogger.
 */
package com.dornelia.residence.myUtils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dornelia.residence.myUtils.WLogger;

import java.lang.reflect.Type;

public class IntegerJsonDeserializer implements JsonDeserializer<Integer> {

	@Override
	public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		Integer value = 0;
		try {
			value = json.getAsInt();
		} catch (Exception e) {
			WLogger.log("IntegerJsonDeserializer-deserialize-error:" + ((json != null) ? (json.toString()) : ("")));
		}
		return value;
	}
}
