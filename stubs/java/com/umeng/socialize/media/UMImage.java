// Stand-in for the Umeng share SDK's UMImage (a share thumbnail from a resource), which no
// registry here serves.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
