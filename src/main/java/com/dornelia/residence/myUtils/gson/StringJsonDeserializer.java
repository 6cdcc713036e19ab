/*
 * Gson deserializer for String that swallows read errors: an element getAsString cannot read, such
 * as a JSON object, yields null rather than an exception, and the raw JSON is logged through
 * WLogger.
 */
package com.dornelia.residence.myUtils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dornelia.residence.myUtils.WLogger;

import java.lang.reflect.Type;

public class StringJsonDeserializer implements JsonDeserializer<String> {

	@Override
	public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		String value = null;
		try {
			value = json.getAsString();
		} catch (Exception e) {
			WLogger.log("StringJsonDeserializer-deserialize-error:"+((json!=null)?(json.toString()):("")));
		}
		return value;

	}
}
