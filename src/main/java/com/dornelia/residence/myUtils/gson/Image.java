package com.dornelia.residence.myUtils.gson;

import android.text.TextUtils;

/**
 * A picture as the server describes it: thumbnail and full address with its height and width.
 */
public class Image {

    private String thumb;
    private String href;
    private int h;
    private int w;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * An image is usable when it names at least one address.
     */
    public static boolean check(Image image) {
        // Either address is enough. h and w are not checked and may be 0. TextUtils.isEmpty treats
        // null and "" alike.
        return image != null && (!TextUtils.isEmpty(image.getHref()) || !TextUtils.isEmpty(image.getThumb()));
    }
}
