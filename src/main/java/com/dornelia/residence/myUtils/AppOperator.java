package com.dornelia.residence.myUtils;

import com.dornelia.residence.myUtils.gson.DoubleJsonDeserializer;
import com.dornelia.residence.myUtils.gson.FloatJsonDeserializer;
import com.dornelia.residence.myUtils.gson.Image;
import com.dornelia.residence.myUtils.gson.ImageJsonDeserializer;
import com.dornelia.residence.myUtils.gson.IntegerJsonDeserializer;
import com.dornelia.residence.myUtils.gson.StringJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson every server answer is read with: numbers and strings that do not parse become
 * 0 or null (and are logged) instead of failing the whole answer.
 */
public class AppOperator {

    /**
     * Each call builds a new Gson, so keep the result rather than building one per answer.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Gson looks up boxed and primitive types separately, so each adapter is registered twice.
        // Without the int.class line, int fields would bypass it.
        builder.registerTypeAdapter(Integer.class, new IntegerJsonDeserializer());
        builder.registerTypeAdapter(int.class, new IntegerJsonDeserializer());
        builder.registerTypeAdapter(Double.class, new DoubleJsonDeserializer());
        builder.registerTypeAdapter(double.class, new DoubleJsonDeserializer());
        builder.registerTypeAdapter(Float.class, new FloatJsonDeserializer());
        builder.registerTypeAdapter(float.class, new FloatJsonDeserializer());
        // Every String field of every bean goes through this adapter.
        builder.registerTypeAdapter(String.class, new StringJsonDeserializer());
        builder.registerTypeAdapter(Image.class, new ImageJsonDeserializer());
        return builder.create();
    }
}
