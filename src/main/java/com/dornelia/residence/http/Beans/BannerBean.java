package com.dornelia.residence.http.Beans;

/**
 * One banner of the home carousel: pic is the image address, content the HTML shown on a tap.
 */
public class BannerBean {

    private String pic;
    /**
     * Holds HTML markup, unlike the url held by content in HotLineBean and OperateBean.
     */
    private String content;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
