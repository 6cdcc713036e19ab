/*
 * Gson deserializer that builds an Image from a JSON object's thumb, href, h and w fields, reading
 * each through the context so that adapters registered on the same Gson instance apply. It returns
 * null in three cases: the element is not an object, any step throws (the element is then logged
 * at error level), or Image.check rejects the filled image. Callers must therefore expect null.
 */
package com.dornelia.residence.myUtils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornelia.residence.myUtils.WLogger;

import java.lang.reflect.Type;

public class ImageJsonDeserializer implements JsonDeserializer<Image> {

    @Override
    public Image deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            if (json.isJsonObject()) {
                Image image = new Image();
                JsonObject data = json.getAsJsonObject();
                image.setThumb(context.deserialize(data.get("thumb"),String.class));
                image.setHref(context.deserialize(data.get("href"),String.class));
                image.setH(context.deserialize(data.get("h"),Integer.TYPE));
                image.setW(context.deserialize(data.get("w"),Integer.TYPE));
                if (Image.check(image)) {
                    return image;
                }
            }
        } catch (Exception e) {
            WLogger.error("ImageJsonDeserializer-deserialize-error:"+((json!=null)?(json.toString()):("")));
        }
        return null;
    }
}
