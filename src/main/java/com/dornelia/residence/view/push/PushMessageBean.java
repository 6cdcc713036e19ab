package com.dornelia.residence.view.push;

/**
 * The extras of an opened push notification; title "洗衣机" leads to the message center.
 */
public class PushMessageBean {

    /**
     * Null until setTitle runs; getTitle returns it as stored, possibly null.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
