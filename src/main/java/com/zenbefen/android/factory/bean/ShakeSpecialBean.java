package com.zenbefen.android.factory.bean;

/** The lottery background and the points a shake costs, of one channel. */
public class ShakeSpecialBean {
    private String need_score;
    private ImageData bg;

    public String getNeed_score() {
        return need_score;
    }

    public void setNeed_score(String need_score) {
        this.need_score = need_score;
    }

    public ImageData getBg() {
        return bg;
    }

    public void setBg(ImageData bg) {
        this.bg = bg;
    }
}
