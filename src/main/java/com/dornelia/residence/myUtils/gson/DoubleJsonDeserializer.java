/*
 * Gson deserializer for Double that never fails the parse: an element getAsDouble cannot read,
 * such as "abc" or an object, becomes 0.0, and the raw JSON is logged through WLogger.
 */
package com.dornelia.residence.myUtils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dornelia.residence.myUtils.WLogger;

import java.lang.reflect.Type;

public class DoubleJsonDeserializer implements JsonDeserializer<Double> {

	@Override
	public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		Double value = 0.0;
		try {
			value = json.getAsDouble();
		} catch (Exception e) {
			WLogger.log("DoubleJsonDeserializer-deserialize-error:"+((json!=null)?(json.toString()):("")));
		}
		return value;
	}
}
