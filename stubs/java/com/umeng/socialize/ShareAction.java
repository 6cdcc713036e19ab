// Stand-in for the Umeng share SDK's ShareAction, which no registry here serves. No share
// service is reachable in this build: share() reports onStart, then onError saying sharing is
// not available. No network, so the page to share is not kept.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        // Both callbacks run before share() returns; Umeng reports later.
        listener.onStart(platform);
        listener.onError(platform, new UnsupportedOperationException("分享不可用：本版本没有接入分享服务"));
    }
}
