/*
 * Groups three lists: carousel, sale (which reuses the Carousel element type) and brandhot.
 * Getters return the stored lists themselves and setters replace them, so changes made through a
 * returned list show up in this object.
 */
package com.garbenor.rwxchina.aichediandian.bean;

import java.util.ArrayList;

public class HomeDatas {
    ArrayList<Carousel> carousel;

    ArrayList<Carousel> sale;

    ArrayList<Brandhot> brandhot;

    public HomeDatas(ArrayList<Carousel> carousel, ArrayList<Carousel> sale, ArrayList<Brandhot> brandhot) {
        this.carousel = carousel;
        this.sale = sale;
        this.brandhot = brandhot;
    }

    public HomeDatas() {
    }

    public ArrayList<Carousel> getCarousel() {
        return carousel;
    }

    public void setCarousel(ArrayList<Carousel> carousel) {
        this.carousel = carousel;
    }

    public ArrayList<Carousel> getSale() {
        return sale;
    }

    public void setSale(ArrayList<Carousel> sale) {
        this.sale = sale;
    }

    public ArrayList<Brandhot> getBrandhot() {
        return brandhot;
    }

    public void setBrandhot(ArrayList<Brandhot> brandhot) {
        this.brandhot = brandhot;
    }
}
