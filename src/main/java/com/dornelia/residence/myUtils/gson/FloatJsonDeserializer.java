/*
 * Gson deserializer for Float that never fails the parse: an element getAsFloat cannot read, such
 * as "abc" or an object, becomes 0.0f, and the raw JSON is logged through WLogger.
 */
package com.dornelia.residence.myUtils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dornelia.residence.myUtils.WLogger;

import java.lang.reflect.Type;

public class FloatJsonDeserializer implements JsonDeserializer<Float> {

	@Override
	public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		Float value = 0.0f;
		try {
			value = json.getAsFloat();
		} catch (Exception e) {
			WLogger.log("FloatJsonDeserializer-deserialize-error:"+((json!=null)?(json.toString()):("")));
		}
		return value;
	}
}
