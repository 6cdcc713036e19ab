/*
 * Feeds malformed JSON to the Gson built by AppOperator.createGson() and checks that each bad
 * value becomes a default instead of throwing. Empty or unparsable numbers become 0, an object
 * where a string or list is expected becomes null, and numeric strings are parsed.
 */
package com.dornelia.residence.myUtils.gson;

import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.WalleatBean;
import com.dornelia.residence.myUtils.AppOperator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** AppOperator.createGson() reads what the server sends without failing on a bad field. */
@RunWith(RobolectricTestRunner.class)
public class LenientGsonTest {
    private final Gson gson = AppOperator.createGson();

    @Test
    public void badFieldsOfAnEnvelopeBecomeDefaults() {
        // Traced: code "" gives 0, msg as an object gives null, payType "2" gives 2, reules as an
        // object gives null, aBalance "abc" gives 0.0 and bBalance "12.5" gives 12.5.
        BaseDataBean<WalleatBean> bean = gson.fromJson(
                "{\"code\":\"\",\"msg\":{\"text\":\"x\"},\"payType\":\"2\","
                        + "\"data\":{\"reules\":{\"a\":1},\"aBalance\":\"abc\",\"bBalance\":\"12.5\"}}",
                new TypeToken<BaseDataBean<WalleatBean>>() {
                }.getType());
        assertEquals(0, bean.getCode());
        assertNull(bean.getMsg());
        assertEquals(2, bean.getPayType());
        assertNull(bean.getData().getReules());
        assertEquals(0.0, bean.getData().getaBalance(), 0);
        assertEquals(12.5, bean.getData().getbBalance(), 0);
    }

    @Test
    public void numbersFallBackToZero() {
        // A decimal string read as an Integer gives 0, not 12, while "7" gives 7; a boolean, an
        // empty string or an object read as a number also gives 0.
        assertEquals(Integer.valueOf(0), gson.fromJson("\"12.5\"", Integer.class));
        assertEquals(Integer.valueOf(0), gson.fromJson("true", int.class));
        assertEquals(Integer.valueOf(7), gson.fromJson("\"7\"", Integer.class));
        assertEquals(0.0, gson.fromJson("\"\"", Double.class), 0);
        assertEquals(0f, gson.fromJson("{}", float.class), 0);
        assertEquals(1.5f, gson.fromJson("\"1.5\"", Float.class), 0);
    }

    @Test
    public void imageIsNullUnlessItNamesAnAddress() {
        // Bad fields inside an Image fall back on their own: h "tall" becomes 0 while href and w
        // are kept.
        Image image = gson.fromJson("{\"href\":\"http://h/a.png\",\"h\":\"tall\",\"w\":40}", Image.class);
        assertEquals("http://h/a.png", image.getHref());
        assertEquals(0, image.getH());
        assertEquals(40, image.getW());
        // With no href, or with a bare string instead of an object, the whole Image is null, not
        // an empty object.
        assertNull(gson.fromJson("{\"thumb\":\"\",\"h\":10,\"w\":10}", Image.class));
        assertNull(gson.fromJson("\"http://h/a.png\"", Image.class));
    }
}
