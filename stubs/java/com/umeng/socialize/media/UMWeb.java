// Stand-in for the Umeng share SDK's UMWeb (a web page to share), which no registry here serves.
// Nothing is shared in this build, so the page's address, title, thumbnail and text are not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
