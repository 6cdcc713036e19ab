package com.dornelia.residence.http.Beans.home;

/**
 * One notice of the home marquee: title is the text shown, content the url it opens.
 */
public class HotLineBean {
    private String title;
    /**
     * A url to open, not body text.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
