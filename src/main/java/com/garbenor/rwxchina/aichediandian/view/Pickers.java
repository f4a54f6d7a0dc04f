package com.garbenor.rwxchina.aichediandian.view;

/**
 * One entry of a PickerScrollView: the text shown and the code it stands for.
 */
public class Pickers {

    private String showContent;
    private String showId;

    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
