package com.dornelia.residence.http.Beans.home;

/**
 * One activity or news item on the home list; content is the page url.
 */
public class OperateBean {
    private String id;
    private String pic;
    private String title;
    private String subtitle;
    /**
     * The page url, like HotLineBean's content and unlike BannerBean's HTML.
     */
    private String content;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }
}
