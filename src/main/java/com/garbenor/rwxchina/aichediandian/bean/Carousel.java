/*
 * Data holder for one image banner entry: an int id, a title, an image path and a link. Only id
 * and advspic can be read back through getters.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 首页轮播图和特卖商品图。
 */
public class Carousel {
    private int id;
    private String title;
    private String advspic;
    private String link;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Setter only; title and link are visible just through toString.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvspic() {
        return advspic;
    }

    public void setAdvspic(String advspic) {
        this.advspic = advspic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        // A null title prints as title='null', the same as the four-letter text "null".
        return "Carousel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", advspic='" + advspic + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
