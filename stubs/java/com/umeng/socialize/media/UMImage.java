// Stand-in for the Umeng share SDK's UMImage (a share thumbnail from a resource), which no
// registry here serves. Nothing is shared in this build, so the picture is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    public UMImage(Context context, int resId) {
    }
}
