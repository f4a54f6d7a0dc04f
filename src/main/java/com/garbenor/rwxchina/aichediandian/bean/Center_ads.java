/*
 * Data holder for one ad image with an id, title, image path and an int link. Only advspic has a
 * getter; the other three fields can only be written.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 中部广告图。
 */
public class Center_ads {
    private int id;
    private String title;
    private String advspic;
    /**
     * An int here, while Carousel keeps its link as a String.
     */
    private int link;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvspic() {
        return advspic;
    }

    public void setAdvspic(String advspic) {
        this.advspic = advspic;
    }

    public void setLink(int link) {
        this.link = link;
    }
}
